/*
 * Single byte-transfer operation for readers and writers: a reader fills the range, a writer sends
 * it out.
 */
package com.sellevo.zengine.core.io;

public interface ISerializer {
	public boolean serialize(byte[] b,int offset,int lenght);//read()|write()
}
