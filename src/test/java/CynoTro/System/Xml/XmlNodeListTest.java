/*
 * Parses a two-child document and checks that XmlNodeList keeps the DOM order and nodes, wraps the
 * comment as XmlComment and the element as a plain XmlNode, and that each wrapper writes back its
 * own markup.
 */
package CynoTro.System.Xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class XmlNodeListTest {

	@Test
	void wrapsEachNodeAndACommentAsXmlComment() throws Exception {
		// There is no white space between the children, so the root has exactly two child nodes
		// and no text nodes to count.
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream("<r><!--note--><a b=\"c\"/></r>".getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		XmlNodeList list = new XmlNodeList(root.getChildNodes());
		assertEquals(2, list.size());
		assertFalse(list.isEmpty());
		assertTrue(new XmlNodeList(list.get(1).getNode().getChildNodes()).isEmpty());
		assertTrue(list.get(0) instanceof XmlComment);
		assertFalse(list.get(1) instanceof XmlComment);
		assertSame(root.getFirstChild().getNextSibling(), list.get(1).getNode());
		StringBuffer xml = new StringBuffer();
		list.get(0).getOuterXml(xml);
		list.get(1).getOuterXml(xml);
		assertEquals("<!--note--><a b=\"c\"/>", xml.toString());
	}
}
