/*
 * Shows a DOM NodeList as a java.util.List; get wraps the item through XmlNode.wrapNode on each
 * call, and size and isEmpty read the live length.
 */
package CynoTro.System.Xml;

import java.util.AbstractList;

import org.w3c.dom.NodeList;

public class XmlNodeList extends AbstractList<XmlNode> {

	private NodeList ns;
	protected XmlNodeList()
	{
		
	}
	public XmlNodeList(NodeList in_ns){
		ns = in_ns;
	}
	@Override
	public XmlNode get(int arg0) {
		return XmlNode.wrapNode(ns.item(arg0));
	}
	@Override
	public boolean isEmpty()
	{
		if (ns.getLength() > 0)
			return false;
		return true;
	}
	@Override
	public int size() {
		return ns.getLength();
	}
}
