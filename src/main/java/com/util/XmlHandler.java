/*
 * Fetches the service status feed as text through HttpProcess, parses it with the platform DOM
 * parser and builds one RssFeedStructure for each line element, filled from its name, status and
 * text children.
 */
package com.util;

import com.connection.HttpProcess;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the service status feed: one RssFeedStructure per line element, in document order.
 */
public class XmlHandler {

	public List<RssFeedStructure> getLatestArticles(String url) throws Exception {
		String xml = HttpProcess.postDataOnServer(url);
		// HttpProcess answers "-1" when the request fails, so that answer is turned into an
		// IOException here instead of being handed to the XML parser.
		if (xml.equals("-1")) {
			throw new IOException("Service status feed not reachable: " + url);
		}
		// getElementsByTagName searches every descendant in document order, so line elements at
		// any depth are collected, and the list keeps feed order.
		NodeList lines = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getElementsByTagName("line");
		List<RssFeedStructure> feed = new ArrayList<RssFeedStructure>();
		for (int i = 0; i < lines.getLength(); i++) {
			Element line = (Element) lines.item(i);
			RssFeedStructure item = new RssFeedStructure();
			item.setName(text(line, "name"));
			item.setStatus(text(line, "status"));
			item.setText(text(line, "text"));
			feed.add(item);
		}
		return feed;
	}

	private static String text(Element line, String tag) {
		NodeList nodes = line.getElementsByTagName(tag);
		// A missing child gives "" rather than null, and only the first match counts; text is
		// trimmed, so " Good Service \n" becomes "Good Service".
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}
}
