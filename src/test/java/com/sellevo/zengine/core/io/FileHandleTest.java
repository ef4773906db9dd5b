/*
 * Robolectric tests of the engine's file layer. They cover writing and reading text lines and
 * binary values in internal storage, append mode, reads from a stream that returns one byte at a
 * time, asset files that can be read but not written, and listing and searching files with Z.io.
 * Each test starts the device first. Each writer is closed before a reader opens the same file.
 */
package com.sellevo.zengine.core.io;

import com.dradavex.device.Device;
import com.sellevo.zengine.EngineActivity;
import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FilenameFilter;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FileHandleTest {
	@Before
	public void boot() {
		Device.start(EngineActivity.class);
	}

	@Test
	public void textLinesAndBinaryValuesRoundTripInInternalStorage() {
		FileHandle text = new FileHandle("notes.txt", FileManager.INTERNAL_STORAGE);
		assertFalse(text.exists());
		FileWriter writer = new FileWriter(text);
		writer.writeln("11");
		// Both "\r\n" and a lone "\n" end a line for the reader. The result is "two" followed by
		// an empty line.
		writer.write("two\r\n\n");
		writer.close();
		// With true the writer appends, so "last" comes after the earlier lines instead of
		// replacing them.
		writer = new FileWriter(text, true);
		writer.writeln("last");
		writer.close();
		assertTrue(text.exists());
		assertEquals("txt", text.getExtension());
		FileReader reader = new FileReader(text);
		assertEquals("11", reader.readLine());
		assertEquals("two", reader.readLine());
		assertEquals("", reader.readLine());
		assertEquals("last", reader.readLine());
		// Reading past the last line returns null.
		assertNull(reader.readLine());
		reader.close();

		FileHandle data = new FileHandle("data.bin", FileManager.INTERNAL_STORAGE);
		writer = new FileWriter(data);
		// Values are read back in the same order and with the same widths they were written in.
		writer.write(-123456789);
		writer.write((short) -2);
		writer.write(1L << 40);
		writer.write(2.5f);
		writer.write(-0.125);
		writer.write(true);
		// This writes 2 bytes starting at index 1, which are elements 2 and 3.
		writer.write(new byte[] { 1, 2, 3, 4 }, 1, 2);
		writer.write((byte) 9);
		writer.close();
		reader = new FileReader(data);
		assertEquals(-123456789, reader.readInt());
		assertEquals(-2, reader.readShort());
		assertEquals(1L << 40, reader.readLong());
		assertEquals(2.5f, reader.readFloat(), 0);
		assertEquals(-0.125, reader.readDouble(), 0);
		assertTrue(reader.readBoolean());
		assertArrayEquals(new byte[] { 2, 3 }, reader.readBytes(2));
		assertEquals(9, reader.readByte());
		reader.close();

		// a stream may hand over fewer bytes than asked for in one read
		reader = new FileReader(new FileHandle("data.bin", FileManager.INTERNAL_STORAGE) {
			@Override
			public InputStream read() {
				return new FilterInputStream(super.read()) {
					@Override
					public int read(byte[] b, int off, int len) throws IOException {
						// Each read is capped at one byte. readInt must keep reading until all 4
						// bytes have arrived, or the value comes out wrong.
						return super.read(b, off, Math.min(len, 1));
					}
				};
			}
		});
		assertEquals(-123456789, reader.readInt());
		reader.close();
	}

	@Test
	public void assetsAreReadOnlyAndAMissingOneDoesNotExist() {
		assertTrue(new FileHandle("ini/config.ini", FileManager.ASSETS_STORAGE).exists());
		assertEquals("[", new FileReader(new FileHandle("ini/config.ini", FileManager.ASSETS_STORAGE)).readLine().substring(0, 1));
		assertFalse(new FileHandle("ini/missing.ini", FileManager.ASSETS_STORAGE).exists());
		try {
			// Opening a writer on an asset throws EngineRuntimeException.
			new FileWriter(new FileHandle("ini/config.ini", FileManager.ASSETS_STORAGE));
			fail();
		} catch (EngineRuntimeException e) {
		}
	}

	@Test
	public void eachStorageListsAndFindsFilesThatOpen() {
		new FileWriter(new FileHandle("kept.png", FileManager.INTERNAL_STORAGE)).close();
		new FileWriter(new FileHandle("other.bin", FileManager.INTERNAL_STORAGE)).close();
		FilenameFilter images = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".png");
			}
		};
		// The search covers the root of internal storage without sub-folders. The filter rejects
		// other.bin, and paths come back relative, so the result is "kept.png".
		TArray<FileHandle> found = Z.io.findFiles("", FileManager.INTERNAL_STORAGE, images, false);
		assertEquals(1, found.getNum());
		assertEquals("kept.png", found.get(0).getPath());

		TArray<FileHandle> listed = Z.io.listFiles("images", FileManager.ASSETS_STORAGE);
		assertTrue(listed.getNum() > 0);
		for (FileHandle file : listed)
			assertTrue(file.getPath(), file.exists());
		// searched with sub-folders, images only
		found = Z.io.findFiles("images", FileManager.ASSETS_STORAGE, images, true);
		// The counts are equal, which shows that every file listed under images also passes the
		// png filter.
		assertEquals(listed.getNum(), found.getNum());
		assertTrue(found.get(0).exists());
	}
}
