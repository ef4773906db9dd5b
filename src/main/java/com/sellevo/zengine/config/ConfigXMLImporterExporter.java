/*
 * Reads an XML document into a Config tree by recursion: each element becomes a node whose id is
 * the tag name, its text becomes the raw value and its attributes become the params, with child
 * elements appended in document order.
 */
package com.sellevo.zengine.config;

import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.core.exceptions.EngineNotImplementedException;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.utils.XmlReader;

import java.io.IOException;
import java.io.InputStream;

public class ConfigXMLImporterExporter implements ConfigImporterExporter {
	@Override
	public boolean read(FileHandle fileHandle, Config config) {
		try {
			InputStream inputStream = fileHandle.read();
			XmlReader xmlReader = new XmlReader();
			XmlReader.Element rootNode = xmlReader.parse(inputStream);
			// The root element fills the passed config itself, so its tag name replaces that
			// config's id.
			populate(config, rootNode);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private void populate(Config config, XmlReader.Element node) {
		config.id = node.getName();
		String text = node.getText();
		// Elements without text leave raw null, and getParamByPath then returns null for a path
		// naming that node.
		if (text != null) {
			config.raw = new Config.Data(text);
		} 
		if (node.getAttributes() != null) {
			for (TMap.Entry<String, String> att : node.getAttributes()
					.entries()) {
				config.setParam(att.key, att.value);
			}
		}
		if (node.getChildCount() > 0) {
			int nChilds = node.getChildCount();
			for (int i = 0; i < nChilds; i++) {
				Config child = new Config();
				XmlReader.Element childNode = node.getChild(i);
				populate(child, childNode);
				config.children.addItem(child);
			}
		}
	}

	@Override
	public boolean write(FileHandle fileHandle, Config config) {
		throw new EngineNotImplementedException(
				"ConfigXMLImporterExporter.write");
	}
}
