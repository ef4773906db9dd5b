/*
 * Turns a parsed TMX map into a playable 2D scene. loadFromFile parses the map and creates a
 * physics world, then loadDataFromMapContainer adds obstacles from the HARDNESS object layer,
 * builds actors from ACTOR layers and, when the framebuffer extension is present, prerenders
 * camera-layer-0 tile layers into a grid of chunk textures. Each draw pass draws that prerendered
 * background, then draws tile layers tile by tile over the visible area, then hands over to the
 * base scene. The map container and the usePrerenderMap flag are shared by all these steps, so a
 * map must be loaded before the scene is drawn.
 */
package com.sellevo.zengine.scene2d.tmxmap;

import com.sellevo.zengine.assets.Image;
import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.Logger;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics.Flip;
import com.sellevo.zengine.graphics.FrameBuffer;
import com.sellevo.zengine.graphics.Texture;
import com.sellevo.zengine.graphics2d.TextureRegion;
import com.sellevo.zengine.graphics2d.TiledTextureDrawer;
import com.sellevo.zengine.graphics2d.Viewport2D;
import com.sellevo.zengine.physics2d.B2DWorld;
import com.sellevo.zengine.scene2d.A2Factory;
import com.sellevo.zengine.scene2d.Actor2;
import com.sellevo.zengine.scene2d.Scene2;
import com.sellevo.zengine.utils.MathUtils;

public class TmxMapScene extends Scene2 {
	protected TmxMapContainer mapContainer;

	/**
	 * Map size in pixels, e.g. 100 tiles of 32 px give 3200.
	 */
	public int getWidth() {
		return mapContainer.width * mapContainer.tileWidth;
	}

	public int getHeight() {
		return mapContainer.height * mapContainer.tileHeight;
	}

	/**
	 * Grid of prerendered chunk textures; it is created only when prerendering is used.
	 */
	TiledTextureDrawer background;
	/**
	 * Set at the end of loadDataFromMapContainer from the availability of the framebuffer
	 * extension.
	 */
	boolean usePrerenderMap;

	/**
	 * Draws each visible tile layer directly for the viewport's area, one texture region per
	 * non-empty cell, at the layer's CameraLayer property or at the pass layer if there is none.
	 */
	protected void drawNonZeroLayers(Viewport2D vp, float layer) {
		for (TmxMapTileLayerContainer tileLayer : mapContainer.tileLayers) {
			if (tileLayer.visible) {
				// Render extra layers
				float camLayer = layer;
				if (tileLayer.properties != null) {
					String cameraLayerStr = tileLayer.properties.properties.get("CameraLayer");
					if (cameraLayerStr != null) {
						camLayer = Float.parseFloat(cameraLayerStr);
					}
				}
				// With prerendering on, a layer whose camera layer equals this pass's layer is
				// skipped rather than drawn a second time.
				if (usePrerenderMap && camLayer == layer) {
					continue;
				}
				
				// Visible tile range, clamped to the map; the +1 covers a partly visible last
				// tile, e.g. left 100, right 420, tile width 32 give columns 3 to 13 (maxX 14,
				// exclusive).
				int minX = Math.max((int) vp.getWorldRect().getLeft() / mapContainer.tileWidth, 0);
				int maxX = Math.min((int) vp.getWorldRect().getRight() / mapContainer.tileWidth + 1, mapContainer.width);
				int minY = Math.max((int) vp.getWorldRect().getTop() / mapContainer.tileHeight, 0);
				int maxY = Math.min((int) vp.getWorldRect().getBottom() / mapContainer.tileHeight + 1, mapContainer.height);

				Image currentTexture = null;
				String currentTextureName = null;

				for (int x = minX; x < maxX; x++) {
					for (int y = minY; y < maxY; y++) {
						// Skips cells past the end of the layer's data, which can be shorter than
						// the map grid.
						if (tileLayer.width * y + x >= tileLayer.dataLength)
							continue;
						int tileID = tileLayer.data[tileLayer.width * y + x];
						if (tileID != 0) {
							TmxMapTileSetContainer tileSet = null;
							// Tilesets are scanned in order and the last one whose firstId is not
							// above the tile id wins, which relies on ascending firstIds: with
							// sets starting at 1 and 65, id 70 maps to the second set, local index
							// 5.
							int tileSetIndex = 0;
							// Find tile tileset
							while (tileSetIndex < mapContainer.tileSets.getNum() && mapContainer.tileSets.get(tileSetIndex).firstId <= tileID) {
								tileSet = mapContainer.tileSets.get(tileSetIndex);
								tileSetIndex++;
							}

							// Ids past the end of the chosen tileset's tiles are not drawn.
							if (tileSet != null && tileID - tileSet.firstId < tileSet.tiles.length) {
								TmxMapTileSetContainer.TmxTile tile = tileSet.tiles[tileID - tileSet.firstId];
								// Position is the cell's pixel origin plus half the tile's source
								// size, e.g. column 3, tile width 32, source width 32 gives 112.
								float posX = mapContainer.tileWidth * x + tile.source.width / 2f;
								float posY = mapContainer.tileHeight * y + tile.source.height / 2f;

								// The image asset is looked up again only when the tileset image
								// changes from the previous tile's.
								if (currentTextureName == null || !currentTextureName.equals(tileSet.image)) {
									currentTexture = Z.assets.getAsset(Image.class, tileSet.image);
									currentTextureName = tileSet.image;
								}
								TextureRegion region = new TextureRegion(currentTexture, tile.source);	
								vp.drawTextureRegion(region, posX, posY, Vector2.One, 0, null, Color.White, true, Flip.None, camLayer);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Renders camera-layer-0 tile layers into framebuffer chunks; chunk size is the smaller of the
	 * renderer's max texture size and the map size rounded up to a power of two. E.g. a 3200x1920
	 * px map rounds to 4096x2048; with a 2048 limit the chunks are 2048x2048 in a 2x1 grid.
	 * Unforced runs only fill chunks without a valid texture.
	 */
	protected void preRenderBackground(boolean force) {
		int textureSizeWidth = Z.renderer.getMaxTextureSize();
		int textureSizeHeight = Z.renderer.getMaxTextureSize();
		int mW = MathUtils.nextPowerOfTwo(getWidth());
		int mH = MathUtils.nextPowerOfTwo(getHeight());
		if (textureSizeWidth > mW) {
			textureSizeWidth = mW;
		}
		if (textureSizeHeight > mH) {
			textureSizeHeight = mH;
		}

		if (force && background != null) {
			background.dispose();
		}

		if (background == null) {
			background = new TiledTextureDrawer((int) Math.ceil((double) getWidth() / (double) textureSizeWidth), (int) Math.ceil((double) getHeight() / (double) textureSizeHeight), textureSizeWidth, textureSizeHeight, Vector2.Zero);
		}
		for (int i = 0; i < background.getMapSizeWidth(); i++) {
			for (int j = 0; j < background.getMapSizeHeight(); j++) {
				// Unless forced, chunks that already hold a valid texture are kept.
				if (background.textureIsValid(i, j) && !force) {
					continue;
				}

				FrameBuffer renderTarget = new FrameBuffer(Texture.TextureFormat.RGBA8888, textureSizeWidth, textureSizeHeight);
				Viewport2D vp = renderTarget.createFullFrameBufferViewport();
				for (TmxMapTileLayerContainer tileLayer : mapContainer.tileLayers) {
					if (tileLayer.visible) {
						// Only camera layer 0 is prerendered
						String cameraLayerStr = tileLayer.properties.properties.get("CameraLayer");
						float camLayer = 0f;
						if (cameraLayerStr != null) {
							camLayer = Float.parseFloat(cameraLayerStr);
						}

						if (camLayer != 0) {
							continue;
						}

						// Tiles overlapping chunk (i, j); the +1 includes a tile straddling the
						// chunk's far edge.
						int minX = Math.max(i * textureSizeWidth / mapContainer.tileWidth, 0);
						int maxX = Math.min((i + 1) * textureSizeWidth / mapContainer.tileWidth + 1, mapContainer.width);
						int minY = Math.max(j * textureSizeHeight / mapContainer.tileHeight, 0);
						int maxY = Math.min((j + 1) * textureSizeHeight / mapContainer.tileHeight + 1, mapContainer.height);

						Image currentTexture = null;
						String currentTextureName = null;

						for (int x = minX; x < maxX; x++) {
							for (int y = minY; y < maxY; y++) {
								if (tileLayer.width * y + x >= tileLayer.dataLength)
									continue;
								int tileID = tileLayer.data[tileLayer.width * y + x];
								if (tileID != 0) {
									TmxMapTileSetContainer tileSet = null;
									int tileSetIndex = 0;
									// Find tile tileset
									while (tileSetIndex < mapContainer.tileSets.getNum() && mapContainer.tileSets.get(tileSetIndex).firstId <= tileID) {
										tileSet = mapContainer.tileSets.get(tileSetIndex);
										tileSetIndex++;
									}

									if (tileSet == null || tileID - tileSet.firstId >= tileSet.tiles.length) {
										continue;
									}

									TmxMapTileSetContainer.TmxTile tile = tileSet.tiles[tileID - tileSet.firstId];
									// Subtracting the chunk origin converts map pixels into the
									// chunk's own coordinates.
									float posX = mapContainer.tileWidth * x + tile.source.width / 2f - i * textureSizeWidth;
									float posY = mapContainer.tileHeight * y + tile.source.height / 2f - j * textureSizeHeight;

									if (currentTextureName == null || !currentTextureName.equals(tileSet.image)) {
										currentTexture = Z.assets.getAsset(Image.class, tileSet.image);
										currentTextureName = tileSet.image;
									}
									TextureRegion region = new TextureRegion(currentTexture, tile.source);	
									vp.drawTextureRegion(region, posX, posY, Vector2.One, 0, null, Color.White, false, Flip.None, 0);
								}
							}
						}
					}
				}
				// The draws collected in vp reach the framebuffer only while it is bound; its
				// texture then becomes chunk (i, j).
				renderTarget.bind();
				vp.render();
				renderTarget.unbind();
				background.setTexture(i, j, renderTarget.getTexture());
			}
		}
	}

	@Override
	public void set(Config config) {
	}

	/**
	 * Needs physics to exist, because HARDNESS objects are added to it as obstacles from their
	 * bounding rectangles.
	 */
	protected void loadDataFromMapContainer() {
		if (mapContainer != null && mapContainer.getObjectLayerByName("HARDNESS") != null) {
			TmxMapObjectLayerContainer hardnessLayer = mapContainer.getObjectLayerByName("HARDNESS");
			for (int i = 0; i < hardnessLayer.objects.getNum(); i++) {
				Rect r = hardnessLayer.objects.get(i).getBounds();
				physics.addObstacle(r.getVertices());
			}
		}

		if (mapContainer != null) {
			for (TmxMapObjectLayerContainer mapLayer : mapContainer.objectLayers) {
				// Any object layer whose name contains ACTOR spawns actors; they are only built
				// when that layer has a properties collection, whose optional Layer value becomes
				// each actor's tmxLayer.
				if (mapLayer.name.contains("ACTOR")) {
					for (TmxMapObjectContainer o : mapLayer.objects) {
						float layer = 0f;
						if (mapLayer.properties != null) {
							String layerProperty = mapLayer.properties.properties.get("Layer");
							if (layerProperty != null) {
								layer = Float.parseFloat(layerProperty);
							}

							Actor2 actor;
							// A gid of 0 means a plain object, so the actor type comes from the
							// object's name; otherwise it comes from the tile's Name property.
							if (o.gid == 0) {
								actor = A2Factory.buildActor2D(o.name);
								if (actor instanceof TmxMapActor2D) {
									TmxMapActor2D tmxActor = (TmxMapActor2D) actor;
									tmxActor.tmxLayer = layer;
									for (TMap.Entry<String, String> p : o.properties.properties.entries()) {
										addTiledPropertyToScript(p.key, p.value, tmxActor);
									}

									// The actor is added and placed before initFromTmxProperties
									// runs, so that init sees its properties and final position.
									addActor(actor);
									Vector2 oCenter = o.getBounds().getCenter();
									actor.moveTo(oCenter.x, oCenter.y);
									tmxActor.initFromTmxProperties();
								} else {
									throw new EngineRuntimeException("Actor must be instance of TmxMapActor2D: " + o.name);
								}
							} else {
								// The mask clears the top three gid bits before the tile lookup.
								TmxMapTileSetContainer.TmxTile tile = mapContainer.getTile(o.gid & 0x1FFFFFFF);
								if (tile.properties != null) {
									String name = tile.properties.properties.get("Name");
									if (name == null) {
										throw new EngineRuntimeException("No propertiy Name for tile: index " + o.gid);
									}

									actor = A2Factory.buildActor2D(name);
									if (actor instanceof TmxMapActor2D) {
										TmxMapActor2D tmxActor = (TmxMapActor2D) actor;
										tmxActor.tmxLayer = layer;
										// Tile properties are applied first and object properties
										// afterwards, so for a shared key the object's value is
										// set last; Name only selects the actor type.
										for (TMap.Entry<String, String> p : tile.properties.properties.entries()) {
											if (!p.key.equals("Name")) {
												addTiledPropertyToScript(p.key, p.value, tmxActor);
											}
										}

										// Overrides
										for (TMap.Entry<String, String> p : o.properties.properties.entries()) {
											addTiledPropertyToScript(p.key, p.value, tmxActor);
										}

										addActor(actor);
										Vector2 oCenter = o.getBounds().getCenter();
										// Tile objects are shifted by half a tile right and up
										// from their bounds center, e.g. center (200, 300) with
										// 32x32 tiles gives (216, 284).
										actor.moveTo(oCenter.x + mapContainer.tileWidth / 2, oCenter.y - mapContainer.tileHeight / 2);
										tmxActor.initFromTmxProperties();
									} else {
										throw new EngineRuntimeException("Actor must be instance of TmxMapActor2D: " + name);
									}
								} else {
									throw new EngineRuntimeException("No properties for tile: index " + o.gid);
								}
							}
						}
					}
				}
			}
		}

		// Runs once all actors have been added and initialised.
		updateActors();

		if (Z.gl11fboEXT != null) {
			usePrerenderMap = true;
		} else {
			usePrerenderMap = false;
		}

		if (usePrerenderMap) {
			preRenderBackground(true);
		} else {
			Logger.info("Renderer", "GL not supports framebuffers");
		}
	}

	/**
	 * The first two characters of the value select its type: b: boolean, s: string, d: float, v: a
	 * comma-separated vector, e.g. "v:3,4" gives (3, 4). A value shorter than two characters makes
	 * substring throw, and an unknown prefix throws.
	 */
	private void addTiledPropertyToScript(String key, String value, TmxMapActor2D actor) {
		String type = value.substring(0, 2);
		String val = value.substring(2);
		if (type.equals("b:")) {
			actor.tmxProperties.set(key, new TmxMapActorProperty(key, TmxMapActorProperty.Type.Boolean, Boolean.valueOf(val)));
		} else if (type.equals("s:")) {
			actor.tmxProperties.set(key, new TmxMapActorProperty(key, TmxMapActorProperty.Type.String, val));
		} else if (type.equals("d:")) {
			actor.tmxProperties.set(key, new TmxMapActorProperty(key, TmxMapActorProperty.Type.Float, Float.valueOf(val)));
		} else if (type.equals("v:")) {
			String[] values = val.split(",");
			actor.tmxProperties.set(key, new TmxMapActorProperty(key, TmxMapActorProperty.Type.Vector2, new Vector2(Float.valueOf(values[0]), Float.valueOf(values[1]))));
		} else {
			throw new EngineRuntimeException("unknown type for tmx actor property: " + key);
		}
	}

	@Override
	public void draw(Viewport2D vp, float layer) {
		// The background is drawn first, then directly drawn tile layers, then the base scene's
		// drawing, in that order; invalid chunks are rerendered lazily here.
		if (usePrerenderMap) {
			if (!background.isValid()) {
				preRenderBackground(false);
			}
			background.draw(vp, layer);
		}

		drawNonZeroLayers(vp, layer);

		super.draw(vp, layer);
	}

	@Override
	public void dispose() {
		if (background != null) {
			background.dispose();
		}
	}

	public void loadFromFile(FileHandle fileHandle) {
		mapContainer = new TmxMapContainer();
		mapContainer.loadFromTmxFile(fileHandle);

		// Physics must exist before loadDataFromMapContainer adds the HARDNESS obstacles; gravity
		// points along +y, scaled into the world's units.
		physics = new B2DWorld(new Vector2(0, 25f * B2DWorld.getStaticInvScale()));

		loadDataFromMapContainer();
	}
}
