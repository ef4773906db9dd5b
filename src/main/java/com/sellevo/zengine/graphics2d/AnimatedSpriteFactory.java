/*
 * Keeps a static registry of named sprite schemas, each a frame list with an fps and an animation
 * mode, and builds AnimatedSprite instances from it. populateFromXmlFile reads SpriteSchema nodes
 * and turns their TextureRegion and Frame children into Frame objects. The atlases and images it
 * uses must already be loaded in Z.assets. It registers each schema through createSchema, and
 * buildSprite later looks one up by name. All callers share the registry until wipeData clears it.
 */
package com.sellevo.zengine.graphics2d;

import com.sellevo.zengine.assets.Image;
import com.sellevo.zengine.assets.TextureAtlas;
import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.Logger;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineNotImplementedException;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics.AnimationMode;

import java.util.List;

public final class AnimatedSpriteFactory {

	/**
	 * Split modes named by a Split node's mode attribute; the string must match a constant
	 * exactly, including case, or RegionSplit.valueOf throws IllegalArgumentException.
	 */
	private enum RegionSplit {
		Grid, Columns, Rows, RectangleList
	}

	static class SpriteSchema {
		AnimationMode animMode;
		float fps;
		final TArray<Frame> frames;

		public SpriteSchema() {
			frames = new TArray<>();
		}
	}

	/**
	 * Registry keyed by schema name; being static, it is filled by both createSchema and
	 * populateFromXmlFile and lives until wipeData empties it.
	 */
	static final TMap<String, SpriteSchema> schemas = new TMap<>();

	/**
	 * A name already registered is rejected instead of replaced. The frames are copied into the
	 * schema's own array, so the caller may reuse or empty its list afterwards, as
	 * populateFromXmlFile does.
	 */
	public static void createSchema(String schemaName, TArray<Frame> frames, float fps, AnimationMode animMode) {
		if (schemas.containsKey(schemaName))
			throw new EngineRuntimeException("sprite schema name already used: " + schemaName);

		final SpriteSchema schema = new SpriteSchema();
		schema.frames.addAllItems(frames);
		schema.fps = fps;
		schema.animMode = animMode;
		schemas.set(schemaName, schema);
	}

	public static AnimatedSprite buildSprite(final String schemaName) {
		final SpriteSchema schema = schemas.get(schemaName);
		if (schema == null)
			throw new EngineRuntimeException("sprite schema does not exists: " + schemaName);
		final AnimatedSprite sprite = new AnimatedSprite();
		sprite.setFps(schema.fps);
		sprite.animMode = schema.animMode;
		// The sprite gets the schema's frame array itself, not a copy, so every sprite built from
		// one schema shares that array and an edit to it shows in all of them.
		sprite.frames = schema.frames;
		return sprite;
	}

	/**
	 * Only clears the registry; sprites already built keep their frame arrays.
	 */
	public static void wipeData() {
		schemas.empty();
	}

	public static void populateFromXmlFile(final FileHandle fileHandle) {
		Logger.info("Assets", "populating SpriteFactory from file " + fileHandle.getPath());

		final Config node = new Config();
		node.load(fileHandle);

		// A missing child list means the file has no schemas, and nothing is registered. Schemas
		// parsed before a failing one stay registered, because each is added as soon as it is
		// parsed.
		List<Config> schemasNodeList = node.getChildrenByName("SpriteSchema");
		if (schemasNodeList == null) {
			Logger.debug("Assets", "No schemas found.");
			return;
		}

		// One buffer is reused for every schema; this works because createSchema copies the frames
		// out before the next iteration empties it.
		final TArray<Frame> schemaFrames = new TArray<>();
		for (Config schemaNode : schemasNodeList) {
			schemaFrames.empty();
			schemaNode.assertParamsExists("name");
			final String schemaName = schemaNode.readString("name", null);
			// fps is read as an integer, so a fractional value in the file is not kept; the
			// default is 0.
			final float schemaFps = schemaNode.readInt("Animation.fps", 0);
			final AnimationMode schemaAnimMode;
			final String animModeStr = schemaNode.readString("Animation.mode", "None");
			try {
				schemaAnimMode = AnimationMode.valueOf(animModeStr);
			} catch (IllegalArgumentException e) {
				throw new EngineRuntimeException("invalid animation mode: " + animModeStr);
			}

			final Config framesNode = schemaNode.getFirstChild("Frames");
			if (framesNode == null) {
				throw new EngineRuntimeException("no frames defined for sprite schema:" + schemaName);
			}

			final List<Config> regionsNodeList = framesNode.getChildrenByName("TextureRegion");
			// TextureRegion children are processed before Frame children, so a schema mixing both
			// lists its atlas frames first.
			if (regionsNodeList.size() != 0) {
				for (Config regionNode : framesNode.getChildrenByName("TextureRegion")) {
					regionNode.assertParamsExists("atlasName", "regionName");

					final String atlasName = regionNode.readString("atlasName", null);
					final String regionName = regionNode.readString("regionName", null);

					final TextureAtlas atlas = Z.assets.getAsset(TextureAtlas.class, atlasName);
					if (atlas == null)
						throw new EngineRuntimeException("invalid atlas name " + atlasName);

					final Image texture = atlas.getTexture();
					final TextureRegion region = atlas.getRegionByName(regionName);
					if (region == null)
						throw new EngineRuntimeException("invalid region name: " + regionName);

					final Config splitNode = regionNode.getFirstChild("Split");
					// Without a Split node the whole atlas region becomes one frame, pivoting at
					// half its size.
					if (splitNode == null) {
						final Frame singleFrame = new Frame();
						singleFrame.textureRegion = region;
						singleFrame.sourceCenter = new Vector2(region.getAbsoluteWidth() / 2.0f, region.getAbsoluteHeight() / 2.0f);
						singleFrame.size = new Vector2(region.getAbsoluteWidth(), region.getAbsoluteHeight());
						schemaFrames.addItem(singleFrame);
						continue;
					}
					splitNode.assertParamsExists("mode");

					final String splitModeStr = splitNode.readString("mode", null);
					final RegionSplit splitMode = RegionSplit.valueOf(splitModeStr);
					switch (splitMode) {
					case Grid:
						final Config gridNode = splitNode.getFirstChild("Grid");
						if (gridNode == null)
							throw new EngineRuntimeException("no grid defined for sprite schema:" + schemaName);
						gridNode.assertParamsExists("width", "height");
						final float gridWidth = gridNode.readFloat("width", 0);
						final float gridHeight = gridNode.readFloat("height", 0);
						// Grid width and height are cell counts, not pixels: a 128x64 region with
						// width 4 and height 2 gives 32x32 frames.
						final float frameWidth = region.getAbsoluteWidth() / gridWidth;
						final float frameHeight = region.getAbsoluteHeight() / gridHeight;
						final int initFrame = gridNode.readInt("initFrame", 0);
						final int endFrame = gridNode.readInt("endFrame", (int) (gridWidth * gridHeight));

						for (int j = 0; j < gridHeight; j++)
							for (int i = 0; i < gridWidth; i++) {
								// Cells are numbered from 1 in row-major order and kept when their
								// number lies in [initFrame, endFrame]. In the 4x2 example,
								// initFrame 2 and endFrame 5 keep cells (1,0), (2,0), (3,0) and
								// (0,1), while the defaults keep all eight.
								if ((j * gridWidth + i + 1 >= initFrame) && (j * gridWidth + i + 1 <= endFrame)) {
									final Frame frame = new Frame();
									frame.textureRegion = new TextureRegion(texture, new Rect(region.getAbsoluteLeft() + (i * frameWidth), region.getAbsoluteTop() + (j * frameHeight),
											frameWidth, frameHeight));
									frame.sourceCenter = new Vector2(frameWidth / 2.0f, frameHeight / 2.0f);
									frame.size = new Vector2(frameWidth, frameHeight);
									schemaFrames.addItem(frame);
								}
							}
						break;
					case RectangleList:
						final Config rectListNode = splitNode.getFirstChild("RectangleList");
						if (rectListNode == null)
							throw new EngineRuntimeException("no rectangle list defined for sprite schema:" + schemaName);
						final List<Config> rectNodeList = rectListNode.getChildrenByName("Rectangle");
						for (Config rectNode : rectNodeList) {
							rectNode.assertParamsExists("x", "y", "width", "height");

							float x = rectNode.readFloat("x", 0f);
							// Rectangle coordinates are relative to the region's top-left corner;
							// centerX and centerY default to the rectangle's middle.
							x += region.getAbsoluteLeft();
							float y = rectNode.readFloat("y", 0f);
							y += region.getAbsoluteTop();
							final float width = rectNode.readFloat("width", 0f);
							final float height = rectNode.readFloat("height", 0f);
							final float centerX = rectNode.readFloat("centerX", width / 2);
							final float centerY = rectNode.readFloat("centerY", height / 2);
							final Frame frame = new Frame();
							frame.textureRegion = new TextureRegion(texture, new Rect(x, y, width, height));
							frame.sourceCenter = new Vector2(centerX, centerY);
							frame.size = new Vector2(width, height);
							schemaFrames.addItem(frame);
						}
						break;
					case Columns:
					case Rows:
						throw new EngineNotImplementedException("Columns and Rows.");
					}
				}
			}

			final List<Config> framesNodeList = framesNode.getChildrenByName("Frame");
			if (framesNodeList.size() != 0) {
				for (Config frameNode : framesNode.getChildrenByName("Frame")) {
					frameNode.assertParamsExists("texture");
					final String textureName = frameNode.readString("texture", null);
					final Image texture = Z.assets.getAsset(Image.class, textureName);
					if (texture == null)
						throw new EngineRuntimeException("texture does not exists:" + textureName);

					// Frame coordinates are absolute within the image; width and height default to
					// the whole image.
					float x = frameNode.readFloat("x", 0f);
					float y = frameNode.readFloat("y", 0f);
					final float width = frameNode.readFloat("width", texture.getWidth());
					final float height = frameNode.readFloat("height", texture.getHeight());

					final float centerX = frameNode.readFloat("centerX", width / 2);
					final float centerY = frameNode.readFloat("centerY", height / 2);

					final Frame frame = new Frame();
					frame.textureRegion = new TextureRegion(texture, new Rect(x, y, width, height));
					frame.sourceCenter = new Vector2(centerX, centerY);
					frame.size = new Vector2(width, height);
					schemaFrames.addItem(frame);
				}
			}

			// A schema whose Frames node yields no frames is an error, not an empty animation.
			if (schemaFrames.getNum() == 0)
				throw new EngineRuntimeException("No frames found for schema:" + schemaName);

			createSchema(schemaName, schemaFrames, schemaFps, schemaAnimMode);
		}
	}

}
