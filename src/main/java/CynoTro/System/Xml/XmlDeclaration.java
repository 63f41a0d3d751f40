package CynoTro.System.Xml;

public class XmlDeclaration {
	/** Holds the value of property Version. */
    public String version = "";

    /** Holds the value of property Encoding. */
    public String encoding = "";
	

    /** Holds the value of property Standalone. */
    public String standalone = "";
    
    /**
     * Stores the three values as given; null arguments replace the empty-string defaults.
     */
    public XmlDeclaration (String inVersion, String inEncoding, String inStandalone){
    	version = inVersion;
    	encoding = inEncoding;
    	standalone = inStandalone;   	
    }
}
