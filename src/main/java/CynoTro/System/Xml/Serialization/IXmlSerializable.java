/*
 * Contract for types that give a schema and can read themselves from, and write themselves to,
 * XML.
 */
package CynoTro.System.Xml.Serialization;

import CynoTro.System.Xml.XmlReader;
import CynoTro.System.Xml.XmlWriter;

public abstract interface IXmlSerializable 
{
	public abstract Object GetSchema() throws Throwable;
	public abstract void ReadXml(XmlReader r) throws Throwable;
	public abstract void WriteXml(XmlWriter w) throws Throwable;
}
