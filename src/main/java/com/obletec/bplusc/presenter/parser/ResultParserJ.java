package com.obletec.bplusc.presenter.parser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Parses a cached platform answer into its fields: each element that holds only text gives an
 * entry (tag name to text; the first one wins).
 */
public class ResultParserJ {

	/**
	 * @return the fields of the cached answer, or null when the file can't be read
	 */
	public static Object parse(String cacheFileName) {
		// A null name or a missing file gives null without an exception.
		if (cacheFileName == null || !new File(cacheFileName).exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(cacheFileName);
			try {
				return fieldsOf(in);
			} finally {
				// The stream is closed even when parsing throws, and the exception then becomes
				// null.
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static HashMap<String, String> fieldsOf(InputStream in) throws Exception {
		return fields(root(in));
	}

	static Element root(InputStream in) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
	}

	static Element root(String xml) throws Exception {
		// The string is handed to the parser as UTF-8 bytes.
		return root(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	static HashMap<String, String> fields(Element element) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The "*" tag lists every descendant in document order, but not the element itself. A root
		// holding only text therefore gives an empty map.
		NodeList all = element.getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			// Only leaf elements count, so a parent's combined text never becomes a field. Of two
			// <name> leaves anywhere in the tree, the first is kept.
			if (!hasChildElements(e) && !map.containsKey(e.getTagName())) {
				map.put(e.getTagName(), e.getTextContent());
			}
		}
		return map;
	}

	/**
	 * @return the fields of each element with the given tag
	 */
	static ArrayList<HashMap<String, String>> items(Element element, String tag) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// Matching elements are found at any depth, nested ones included.
		NodeList nodes = element.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add(fields((Element) nodes.item(i)));
		}
		return list;
	}

	private static boolean hasChildElements(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return true;
			}
		}
		return false;
	}
}
