/*
 * Wraps a DOM comment node and writes it out as markup, putting its text between comment
 * delimiters.
 */
package CynoTro.System.Xml;

import org.w3c.dom.Comment;

public class XmlComment extends XmlNode {
	protected XmlComment() 
	{
	}
	public XmlComment(Comment c)
	{
		setNode(c);
	}
	private Comment getComment () {
		return (Comment) getNode();
	}
	protected void getOuterXml(StringBuffer sb) {
		String val = getComment ().getNodeValue();
		sb.append("<!--" + val + "-->");
	}
}
