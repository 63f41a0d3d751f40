/*
 * Node subclass that adds nothing beyond a no-argument constructor over XmlNode.
 */
package CynoTro.System.Xml;

public class XmlLinkedNode extends XmlNode {
	
	public XmlLinkedNode(){
		super();
	}
}
