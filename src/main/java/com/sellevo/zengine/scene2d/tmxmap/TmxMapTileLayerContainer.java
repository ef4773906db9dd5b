/*
 * Reads one TMX tile layer's grid of tile ids from XML, either as tile tags or as base64 text that
 * may be zlib- or gzip-compressed. Each cell holds a little-endian 32-bit id with its top three
 * flag bits cleared, stored row by row in data. Cells that the input does not supply stay 0, which
 * the scene treats as empty.
 */
package com.sellevo.zengine.scene2d.tmxmap;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.core.datacoding.Base64Coder;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.utils.CoreUtils;
import com.sellevo.zengine.utils.XmlReader;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;

public class TmxMapTileLayerContainer extends TmxMapLayerContainer {
	/**
	 * Row-major tile ids: cell (x, y) is at width * y + x.
	 */
	int[] data;
	int dataLength;

	@Override
	public void populate(XmlReader.Element xmlNode) {
		super.populate(xmlNode);

		XmlReader.Element dataNode = xmlNode.getChildByName("data");

		// The size limit keeps the width * height * 4 byte buffer used for decompression within
		// int range.
		if (width < 0 || height < 0 || (long) width * height * 4 > Integer.MAX_VALUE) {
			throw new EngineRuntimeException("error reading TMX, invalid layer size: " + width + "x" + height);
		}
		dataLength = width * height;
		data = new int[dataLength];
		// Base64 encoded data, otherwise read as xml tags
		String encoding = dataNode.getAttribute("encoding");
		if (encoding != null) {
			if (encoding.equals("base64")) {
				// size is the cell count; each cell takes four bytes.
				readAsBase64(dataNode.getText(), dataNode.getAttribute("compression"), dataLength);
			} else {
				throw new EngineRuntimeException("error reading TMX, enconding not supported: " + encoding);
			}
		} else {
			int i = 0;
			TArray<XmlReader.Element> childrenTile = dataNode.getChildrenByName("tile");
			// Tags beyond the grid size are ignored.
			for (XmlReader.Element childTile : childrenTile) {
				if (i >= dataLength)
					break;
				// gids with flip bits are unsigned 32-bit values
				data[i++] = (int) Long.parseLong(childTile.getAttribute("gid")) & 0x1FFFFFFF;
			}
		}
	}

	private void readAsBase64(String base64data, String compression, int size) {
		byte[] data = null;
		data = Base64Coder.decode(base64data);

		if (compression != null) {
			// The inflated output is read into a buffer of exactly four bytes per cell.
			byte[] buffer = new byte[size * 4];
			if (compression.equals("zlib")) {
				Inflater zlib = new Inflater();
				zlib.setInput(data, 0, data.length);
				try {
					zlib.inflate(buffer, 0, buffer.length);
				} catch (DataFormatException e) {
					throw new EngineRuntimeException("error reading TMX layer data: " + e.getMessage());
				}
			} else if (compression.equals("gzip")) {
				try {
					new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(data), data.length)).readFully(buffer);
				} catch (IOException e) {
					throw new EngineRuntimeException("error reading TMX layer data: " + e.getMessage());
				}
			} else {
				throw new EngineRuntimeException("error reading TMX, compression not supported: " + compression);
			}

			for (int i = 0, j = 0; i < buffer.length; i += 4, j++) {
				// Little-endian assembly, e.g. bytes 05 00 00 80 give 0x80000005, and the mask
				// leaves 5.
				this.data[j] = CoreUtils.unsignedByteToInt(buffer[i]) | CoreUtils.unsignedByteToInt(buffer[i + 1]) << 8 | CoreUtils.unsignedByteToInt(buffer[i + 2]) << 16 | CoreUtils.unsignedByteToInt(buffer[i + 3]) << 24;
				// Replace modifiers for simple id
				this.data[j] = this.data[j] & 0x1FFFFFFF;
			}
		} else {
			// plain data
			for (int i = 0, j = 0; i + 3 < data.length && j < this.data.length; i += 4, j++) {
				this.data[j] = CoreUtils.unsignedByteToInt(data[i]) | CoreUtils.unsignedByteToInt(data[i + 1]) << 8 | CoreUtils.unsignedByteToInt(data[i + 2]) << 16 | CoreUtils.unsignedByteToInt(data[i + 3]) << 24;
				this.data[j] = this.data[j] & 0x1FFFFFFF;
			}
		}
	}
}
