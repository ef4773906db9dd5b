/*
 * Loader that only checks the asset is a Temp_Shader, throwing otherwise, and loads nothing.
 */
package com.sellevo.zengine.assets;

import com.sellevo.zengine.core.exceptions.EngineRuntimeException;

public class Temp_ShaderLoader extends AssetLoader {

	@Override
	public void protectedLoad(Asset asset) {
		if (asset == null || !(asset instanceof Temp_Shader))
			throw new EngineRuntimeException("invalid texture atlas");
	}

}
