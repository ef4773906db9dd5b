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
			// Reads until lenght bytes arrived or the stream ended, as a read may return fewer.
			int bytes=0, read;
			while(bytes<lenght && (read=stream.read(b, offset+bytes, lenght-bytes))>0)
				bytes+=read;
			// Zero bytes, end of stream and an IOException all report false.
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
