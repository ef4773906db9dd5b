/*
 * Decodes an Image asset's file into a bitmap and uploads it as the asset's GL texture. The input
 * stream is closed whatever decoding does. A null bitmap is logged and leaves the texture
 * untouched. Otherwise the bitmap's GL type and internal format pick a TextureFormat, and the
 * upload is posted to the GL thread through AndroidRenderer, where Texture.resolve receives a
 * resolver that supplies the pixels, size and format.
 */
package com.sellevo.zengine.assets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.sellevo.zengine.core.Logger;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.graphics.AndroidRenderer;
import com.sellevo.zengine.graphics.Texture;

import java.io.IOException;
import java.io.InputStream;

public class AndroidImageLoader extends AssetLoader
{
    @Override
    public void protectedLoad(Asset asset)
    {
        // Null or any other asset type is rejected before the file is opened.
        if (null == asset ||
                !(asset instanceof Image))
        {
            throw new EngineRuntimeException("invalid texture");
        }

        InputStream is = asset.getFileHandle().read();
        Bitmap bitmap = null;
        try
        {
            bitmap = BitmapFactory.decodeStream(is);
        }
        finally
        {
            try
            {
                // A failing close is ignored, so only the decode result decides the outcome.
                is.close();
            }
            catch (IOException e)
            {
            }
        }

        if (null == bitmap)
        {
            Logger.error("Assets", "Error loading android bitmap");
        }
        else
        {
            Image texture2D = (Image) asset;
            // Final copies let the anonymous GL-thread classes capture the bitmap and the format.
            final Bitmap bmp = bitmap;
            final int internalFormat = GLUtils.getInternalFormat(bitmap);
            final int type = GLUtils.getType(bitmap);
            // A GL type and internal format pair with no matching TextureFormat gives null, which
            // aborts the load below with the file's path.
            final Texture.TextureFormat tf = Texture.TextureFormat.fromGLTypeAndInternalFormat(type, internalFormat);

            if (tf == null)
            {
                throw new EngineRuntimeException("Cannot resolve image format for " + asset.getFileHandle().getPath());
            }

            final Texture texture = texture2D.texture;
            // The upload needs the GL context, which only the GL thread has.
            ((AndroidRenderer) Z.renderer).runOnGlThread(new Runnable()
            {
                @Override
                public void run()
                {
                    texture.resolve(new Texture.TextureResolver()
                    {
                        @Override
                        public void resolve()
                        {
                            // Mipmap level 0 and border 0; the pixels go to whichever 2D texture
                            // is bound at this point.
                            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
                        }

                        @Override
                        public int getTextureWidth()
                        {
                            return bmp.getWidth();
                        }

                        @Override
                        public int getTextureHeight()
                        {
                            return bmp.getHeight();
                        }

                        @Override
                        public Texture.TextureFormat getFormat()
                        {
                            return tf;
                        }
                    });
                }
            });

            bitmap.recycle();

        }
    }
}
