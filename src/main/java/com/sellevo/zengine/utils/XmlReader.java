/*
 * Builds an in-memory element tree from SAX events. The handler keeps a stack of open elements. A
 * start event makes an Element under the stack's top, and text gathers into the top element. An
 * end event pops that element and settles its text. Element then offers lookups by name, attribute
 * and child.
 */
package com.sellevo.zengine.utils;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads an XML document into a tree of Elements with the platform's SAX parser.
 */
public class XmlReader {

	public XmlReader() {
	}

	/**
	 * Returns the root element. Malformed XML is reported as an IOException.
	 */
	public Element parse(InputStream input) throws IOException {
		// Elements started but not yet ended; the top is the parent of the next element and the
		// receiver of text.
		final ArrayDeque<Element> open = new ArrayDeque<Element>();
		// A one-slot array, so the anonymous handler can set the root despite the
		// effectively-final rule.
		final Element[] root = new Element[1];
		DefaultHandler handler = new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				// Falls back to the local name when the parser leaves qName empty. peek gives null
				// for the first element, which makes it the root.
				Element element = new Element(qName.length() > 0 ? qName : localName, open.peek());
				for (int i = 0; i < attributes.getLength(); i++) {
					// Made only on the first attribute, so an element without any keeps null
					// attributes.
					if (element.attributes == null)
						element.attributes = new TMap<String, String>();
					String name = attributes.getQName(i);
					element.attributes.set(name.length() > 0 ? name : attributes.getLocalName(i), attributes.getValue(i));
				}
				if (element.parent != null)
					element.parent.children.addItem(element);
				else
					root[0] = element;
				open.push(element);
			}

			@Override
			public void characters(char[] ch, int start, int length) {
				// Text may arrive in chunks, so it is appended. Text around children also lands
				// here: <a>x<b/>y</a> gives a the text "xy".
				open.peek().textBuilder.append(ch, start, length);
			}

			@Override
			public void endElement(String uri, String localName, String qName) {
				Element element = open.pop();
				// Whitespace-only text becomes null. Dropping the builder frees it; afterwards
				// only text is read.
				String text = element.textBuilder.toString().trim();
				element.text = text.length() > 0 ? text : null;
				element.textBuilder = null;
			}
		};
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(input), handler);
		} catch (SAXException e) {
			throw new IOException(e);
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		}
		return root[0];
	}

	/**
	 * One element: its name, attributes (null when it has none), trimmed text (null when it has
	 * none) and child elements in document order.
	 */
	public static class Element {
		private final String name;
		private final Element parent;
		private TMap<String, String> attributes;
		private final TArray<Element> children = new TArray<Element>();
		private String text;
		private StringBuilder textBuilder = new StringBuilder();

		Element(String name, Element parent) {
			this.name = name;
			this.parent = parent;
		}

		public String getName() {
			return name;
		}

		public String getText() {
			return text;
		}

		public TMap<String, String> getAttributes() {
			return attributes;
		}

		/**
		 * Null when absent.
		 */
		public String getAttribute(String name) {
			return attributes != null ? attributes.get(name) : null;
		}

		public int getIntAttribute(String name) {
			String value = getAttribute(name);
			if (value == null)
				throw new EngineRuntimeException("Element " + this.name + " has no attribute: " + name);
			// Spaces are trimmed first; a value that is not an integer throws
			// NumberFormatException.
			return Integer.parseInt(value.trim());
		}

		public int getIntAttribute(String name, int defaultValue) {
			String value = getAttribute(name);
			// The default applies only when the attribute is absent; a present but malformed value
			// still throws.
			return value != null ? Integer.parseInt(value.trim()) : defaultValue;
		}

		public float getFloatAttribute(String name, float defaultValue) {
			String value = getAttribute(name);
			return value != null ? Float.parseFloat(value.trim()) : defaultValue;
		}

		public int getChildCount() {
			return children.getNum();
		}

		public Element getChild(int index) {
			return children.get(index);
		}

		/**
		 * The first child with this name, or null.
		 */
		public Element getChildByName(String name) {
			for (Element child : children) {
				if (child.name.equals(name))
					return child;
			}
			return null;
		}

		public TArray<Element> getChildrenByName(String name) {
			TArray<Element> result = new TArray<Element>();
			for (Element child : children) {
				if (child.name.equals(name))
					result.addItem(child);
			}
			return result;
		}
	}
}
