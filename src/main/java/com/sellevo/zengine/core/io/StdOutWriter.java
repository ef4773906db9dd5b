/*
 * Writer that prints each serialized byte range to standard output as text and always reports
 * success.
 */
package com.sellevo.zengine.core.io;

public class StdOutWriter extends DataWriter {
	 @Override
	public boolean serialize(byte[] b, int offset, int lenght) {
		 System.out.print(new String(b, offset, lenght));
		 return true;
	}
}
