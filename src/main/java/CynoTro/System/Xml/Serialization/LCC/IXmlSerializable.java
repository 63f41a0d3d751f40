/*
 * Same schema, read and write contract as the sibling interface, but with method names that start
 * in lower case.
 */
package CynoTro.System.Xml.Serialization.LCC;

import CynoTro.System.Xml.XmlReader;
import CynoTro.System.Xml.XmlWriter;

public abstract interface IXmlSerializable 
{
	public abstract Object getSchema() throws Throwable;
	public abstract void readXml(XmlReader r) throws Throwable;
	public abstract void writeXml(XmlWriter w) throws Throwable;
}
