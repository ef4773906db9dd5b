package com.sellevo.zengine.core.io;

import java.io.IOException;
import java.io.InputStream;

public class FileReader extends DataReader {

	InputStream stream;

	public FileReader(FileHandle file) {
		super();
		this.stream = file.read();
	}

	@Override
	public boolean serialize(byte[] b, int offset, int lenght) {
		boolean result=false;
		try {
			int bytes=stream.read(b, offset, lenght);
			// Zero bytes, end of stream (-1) and an IOException all report false.
			if(bytes>0)
				result=true;
		} catch (IOException e) {
			result=false;
		}
		return result;
	}
	
	public void close(){
		try {
			this.stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
