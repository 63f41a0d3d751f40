package CynoTro.System.Xml;

import org.w3c.dom.Comment;
import org.w3c.dom.Node;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSSerializer;

/**
 * Wraps one DOM node.
 */
public class XmlNode {

	private Node node;

	protected XmlNode() {
	}

	/**
	 * Wraps n in the class that matches its kind: a Comment as XmlComment, any other node as
	 * XmlNode.
	 */
	public static XmlNode wrapNode(Node n) {
		if (n instanceof Comment)
			return new XmlComment((Comment) n);
		XmlNode wrapped = new XmlNode();
		wrapped.setNode(n);
		return wrapped;
	}

	public void setNode(Node node) {
		this.node = node;
	}

	public Node getNode() {
		return node;
	}

	/**
	 * Appends the node's markup, without an XML declaration, to sb.
	 */
	protected void getOuterXml(StringBuffer sb) {
		LSSerializer serializer = ((DOMImplementationLS) node.getOwnerDocument().getImplementation()).createLSSerializer();
		serializer.getDomConfig().setParameter("xml-declaration", false);
		sb.append(serializer.writeToString(node));
	}
}
