package CynoTro.System.Xml;

/**
 * The writer type that IXmlSerializable.WriteXml takes.
 */
public abstract class XmlWriter {
}
