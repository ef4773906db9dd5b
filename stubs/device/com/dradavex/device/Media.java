// Device stand-in: the media decoders behind android.media.MediaPlayer and SoundPool. Robolectric's MediaPlayer plays
// only what the host registered (ShadowMediaPlayer.addMediaInfo), and its SoundPool loads nothing from a descriptor.
// This reads a file's WAV header, as a decoder would: MediaPlayer gets the duration it gives, and SoundPool a fresh
// sample id for each file it can read (0, Android's failure, for one it cannot). Nothing is played.
package com.dradavex.device;

import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

public class Media {
	/** Every MediaPlayer source set from a descriptor is registered with the duration its header gives. */
	static void install() {
		DataSource.setFileDescriptorTransform((fd, offset) -> {
			String name = fd + "@" + offset;
			int ms = duration(fd, offset);
			if (ms >= 0)
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(name), new ShadowMediaPlayer.MediaInfo(ms, 0));
			return name;
		});
	}

	/** Milliseconds of the WAV file at offset in fd, or -1 when it is not one. */
	static int duration(FileDescriptor fd, long offset) {
		// the descriptor belongs to the caller: read at positions and leave it open
		FileChannel channel = new FileInputStream(fd).getChannel();
		ByteBuffer chunk = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
		try {
			if (channel.read(chunk, offset) < 12 || chunk.getInt(0) != 0x46464952 || chunk.getInt(8) != 0x45564157)
				return -1; // "RIFF" ... "WAVE"
			long byteRate = 0;
			for (long pos = offset + 12; channel.read(chunk.clear(), pos) >= 8; ) {
				long size = chunk.getInt(4) & 0xffffffffL;
				if (chunk.getInt(0) == 0x20746d66) { // "fmt "
					channel.read(chunk.clear(), pos + 16);
					byteRate = chunk.getInt(0) & 0xffffffffL;
				} else if (chunk.getInt(0) == 0x61746164) // "data"
					return byteRate > 0 ? (int) (size * 1000 / byteRate) : -1;
				pos += 8 + size + (size & 1);
			}
		} catch (IOException e) {
			return -1;
		}
		return -1;
	}

	@Implements(SoundPool.class)
	public static class Pool extends ShadowSoundPool {
		int lastSample;

		@Implementation
		protected int _load(FileDescriptor fd, long offset, long length, int priority) {
			return duration(fd, offset) >= 0 ? ++lastSample : 0;
		}
	}
}
