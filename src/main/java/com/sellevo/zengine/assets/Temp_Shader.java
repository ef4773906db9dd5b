/*
 * Shader asset whose dispose, invalidate and isValid all delegate to glShader, while isLoaded
 * always reports false.
 */
package com.sellevo.zengine.assets;

import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.graphics.GLShader;

public class Temp_Shader extends Asset {
	GLShader glShader;

	public Temp_Shader(FileHandle fileHandle) {
		super(fileHandle);
	}

	@Override
	public void dispose() {
		glShader.dispose();
	}

	@Override
	public boolean isLoaded() {
		return false;
	}

	@Override
	public void invalidate() {
		glShader.invalidate();
	}

	@Override
	public boolean isValid() {
		return glShader.isValid();
	}

}
