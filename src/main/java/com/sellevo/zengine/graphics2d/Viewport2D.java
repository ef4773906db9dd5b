package com.sellevo.zengine.graphics2d;

import com.sellevo.zengine.assets.SpriteFont;
import com.sellevo.zengine.collection.Pool;
import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.core.math.Matrix4;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics.BlendState;
import com.sellevo.zengine.graphics.Flip;
import com.sellevo.zengine.graphics.FrameBuffer;
import com.sellevo.zengine.graphics.GLCommon;
import com.sellevo.zengine.graphics.GLProgram;
import com.sellevo.zengine.graphics.SpriteBatch;
import com.sellevo.zengine.graphics.SpriteBatchItem;

import java.util.Comparator;

/**
 * A camera over a rectangle of the screen (in preferred-resolution units, y down) or over a whole
 * frame buffer. Draw calls are queued with a layer and drawn by render(), larger layers first. The
 * world is y down too; the focus is the world point shown at the rectangle's centre.
 */
public class Viewport2D {

	public interface IRenderable2D {
		void draw(Viewport2D vp, float layer);
	}

	private static class Item extends SpriteBatchItem {
		float layer;
	}

	private static class Registration {
		IRenderable2D renderable;
		float layer;
	}

	private static final BlendState defaultBlend = new BlendState();
	private static final Matrix4 scratch = new Matrix4();
	/** Stable, so items on one layer keep the order they were queued in. */
	private static final Comparator<Item> byLayerDescending = new Comparator<Item>() {
		@Override
		public int compare(Item a, Item b) {
			return Float.compare(b.layer, a.layer);
		}
	};

	private final Rect screenRect;
	/** Null for a screen viewport. */
	private final FrameBuffer frameBuffer;
	private Color backgroundColor;
	private float focusX, focusY;
	private float zoomX = 1, zoomY = 1;
	private final Matrix4 screenTransform = new Matrix4();
	private final Matrix4 worldTransform = new Matrix4();
	private final TArray<Item> queue = new TArray<Item>();
	private final TArray<Registration> autorender = new TArray<Registration>();
	private final Pool<Item> itemPool = new Pool<Item>() {
		@Override
		protected Item newObject() {
			return new Item();
		}
	};

	public Viewport2D(String name, Rect screenRect, float focusX, float focusY, FrameBuffer frameBuffer,
			Color backgroundColor) {
		this.screenRect = new Rect(screenRect);
		this.focusX = focusX;
		this.focusY = focusY;
		this.frameBuffer = frameBuffer;
		this.backgroundColor = backgroundColor;
	}

	/**
	 * A viewport covering the whole frame buffer, focused on its centre. It renders into whatever
	 * frame buffer is bound when render() runs.
	 */
	public Viewport2D(FrameBuffer frameBuffer) {
		this(null, new Rect(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight()), frameBuffer.getWidth() / 2f,
				frameBuffer.getHeight() / 2f, frameBuffer, Color.TransparentBlack);
	}

	public float getScreenX() {
		return screenRect.x;
	}

	public float getScreenY() {
		return screenRect.y;
	}

	public int getScreenWidth() {
		return (int) screenRect.width;
	}

	public int getScreenHeight() {
		return (int) screenRect.height;
	}

	public void setBackgroundColor(Color color) {
		backgroundColor = color;
	}

	public void setFocus(float x, float y) {
		focusX = x;
		focusY = y;
	}

	/**
	 * Screen units per world unit; below 1 shows more of the world.
	 */
	public void setZoom(float zoomX, float zoomY) {
		this.zoomX = zoomX;
		this.zoomY = zoomY;
	}

	/**
	 * Takes other's camera (focus and zoom), so world positions land where they do on other.
	 */
	public void wrap(Viewport2D other) {
		setFocus(other.focusX, other.focusY);
		setZoom(other.zoomX, other.zoomY);
	}

	public Rect getWorldRect() {
		float w = screenRect.width / zoomX;
		float h = screenRect.height / zoomY;
		return new Rect(focusX - w / 2, focusY - h / 2, w, h);
	}

	public void registerForAutorender(IRenderable2D renderable, float layer) {
		Registration r = new Registration();
		r.renderable = renderable;
		r.layer = layer;
		autorender.addItem(r);
	}

	public void unregisterForAutorender(IRenderable2D renderable) {
		for (int i = autorender.getNum() - 1; i >= 0; i--) {
			if (autorender.get(i).renderable == renderable)
				autorender.remove(i, 1);
		}
	}

	/**
	 * Registrants are ticked by their owners, and the camera moves only through its setters, so
	 * there is nothing to advance here.
	 */
	public void tick(float deltaSeconds) {
	}

	/**
	 * Queues a region with its pivot (center, in region pixels from its top-left; null is the
	 * middle) at (x, y), scaled about the pivot and rotated by rotation radians. color is a
	 * 0..255 tint. useWorldTransform selects world (camera) or this viewport's screen units.
	 */
	public void drawTextureRegion(TextureRegion region, float x, float y, Vector2 scale, float rotation,
			Vector2 center, Color color, boolean useWorldTransform, Flip flip, float layer) {
		Item item = itemPool.getOne();
		item.texture = region.getTexture();
		boolean flipH = flip == Flip.Horizontally || flip == Flip.VerticallyAndHorizontally;
		boolean flipV = flip == Flip.Vertically || flip == Flip.VerticallyAndHorizontally;
		item.left = flipH ? region.getNormalizedRight() : region.getNormalizedLeft();
		item.right = flipH ? region.getNormalizedLeft() : region.getNormalizedRight();
		item.top = flipV ? region.getNormalizedBottom() : region.getNormalizedTop();
		item.bottom = flipV ? region.getNormalizedTop() : region.getNormalizedBottom();
		item.centerX = center != null ? center.x : region.getAbsoluteWidth() / 2;
		item.centerY = center != null ? center.y : region.getAbsoluteHeight() / 2;
		item.positionX = x;
		item.positionY = y;
		item.scaleX = scale.x;
		item.scaleY = scale.y;
		item.rotation = rotation;
		item.color.set(color);
		item.transform = useWorldTransform ? worldTransform : screenTransform;
		item.layer = layer;
		queue.addItem(item);
	}

	/**
	 * Lays glyphs out as TextDrawer does: (x, y) is the left end of the centre line.
	 */
	public void drawTextString(SpriteFont font, float x, float y, String text, Color color, Vector2 scale,
			boolean useWorldTransform, float layer) {
		if (text == null || text.length() == 0)
			return;
		float offset = (font.getCharRegion(text.charAt(0)).getAbsoluteWidth() / 2) * scale.x;
		for (int i = 0; i < text.length(); i++) {
			drawTextureRegion(font.getCharRegion(text.charAt(i)), x + offset, y, scale, 0, null, color,
					useWorldTransform, Flip.None, layer);
			if (i != text.length() - 1)
				offset += (font.getHalfWidth(text.charAt(i)) + font.getHalfWidth(text.charAt(i + 1))) * scale.x;
		}
	}

	public void render() {
		render(defaultBlend, null);
	}

	/**
	 * Gathers the registrants' draws, then clears this viewport's area to the background colour and
	 * draws the queue with the blend state and shader (null: the SpriteBatch default).
	 */
	public void render(BlendState blend, GLProgram shader) {
		// A registrant may render another viewport (into a frame buffer), so this runs before the
		// batch begins.
		for (int i = 0; i < autorender.getNum(); i++) {
			Registration r = autorender.get(i);
			r.renderable.draw(this, r.layer);
		}
		queue.sort(byLayerDescending);

		GLCommon gl = Z.gl;
		int x = 0, y = 0, w = getScreenWidth(), h = getScreenHeight();
		if (frameBuffer == null) {
			Rect game = Z.renderer.getGameViewportRect();
			Vector2 scale = Z.renderer.getGameScale();
			x = (int) (game.x + screenRect.x * scale.x);
			w = (int) (screenRect.width * scale.x);
			h = (int) (screenRect.height * scale.y);
			// GL counts rows from the bottom of the surface
			y = Z.renderer.getScreenHeight() - (int) (game.y + screenRect.y * scale.y) - h;
		}
		gl.glViewport(x, y, w, h);
		if (backgroundColor != null) {
			gl.glScissor(x, y, w, h);
			gl.glEnable(GLCommon.GL_SCISSOR_TEST);
			gl.glClearColor(backgroundColor.r / 255f, backgroundColor.g / 255f, backgroundColor.b / 255f,
					backgroundColor.a / 255f);
			gl.glClear(GLCommon.GL_COLOR_BUFFER_BIT);
			gl.glDisable(GLCommon.GL_SCISSOR_TEST);
		}
		blend.set();
		updateTransforms();

		SpriteBatch batch = Z.renderer.getSpriteBatch();
		batch.begin(shader);
		for (int i = 0; i < queue.getNum(); i++) {
			batch.draw(queue.get(i));
		}
		batch.end();

		for (int i = 0; i < queue.getNum(); i++) {
			itemPool.free(queue.get(i));
		}
		queue.empty();
	}

	/**
	 * Orthographic projections to clip space, y down on the screen. A frame buffer's rows start at
	 * the bottom, so its projection is flipped, and its texture then shows upright when drawn.
	 */
	private void updateTransforms() {
		float w = screenRect.width, h = screenRect.height;
		float flipY = frameBuffer == null ? -1 : 1;
		setOrtho(screenTransform, 2 / w, -1, flipY * 2 / h, -flipY);
		setOrtho(worldTransform, 2 * zoomX / w, -2 * zoomX * focusX / w, flipY * 2 * zoomY / h,
				-flipY * 2 * zoomY * focusY / h);
	}

	private static void setOrtho(Matrix4 m, float scaleX, float translateX, float scaleY, float translateY) {
		float[] d = scratch.data;
		for (int i = 0; i < 16; i++)
			d[i] = 0;
		d[0] = scaleX;
		d[5] = scaleY;
		d[10] = 1;
		d[12] = translateX;
		d[13] = translateY;
		d[15] = 1;
		// Copied through set() so the matrix refreshes its GL buffer.
		m.set(scratch);
	}
}
