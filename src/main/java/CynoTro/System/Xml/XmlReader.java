package CynoTro.System.Xml;

/**
 * The reader type that IXmlSerializable.ReadXml takes.
 */
public abstract class XmlReader {
}
