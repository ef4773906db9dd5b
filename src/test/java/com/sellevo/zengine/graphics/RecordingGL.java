package com.sellevo.zengine.graphics;

import com.sellevo.zengine.core.Z;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Test double: stands between the engine and the device's GL, recording every call as "name(arg,...)" (a buffer
 * argument shows as "buf"), and records copies of the sprites handed to the renderer's SpriteBatch.
 */
public class RecordingGL implements InvocationHandler {
	public final List<String> calls = new ArrayList<String>();
	public final List<SpriteBatchItem> sprites = new ArrayList<SpriteBatchItem>();
	/** Calls answered here instead of by the device's GL (as a driver in another state would). */
	public final Map<String, Function<Object[], Object>> answers = new HashMap<String, Function<Object[], Object>>();
	private final Object gl;
	private final Object fbo;

	private RecordingGL(Object gl, Object fbo) {
		this.gl = gl;
		this.fbo = fbo;
	}

	/** Wraps the GL the renderer made (in its mode) in Z and the renderer, and gives it a recording SpriteBatch. */
	public static RecordingGL install() {
		final RecordingGL r = new RecordingGL(Z.gl, Z.gl11fboEXT);
		Object p = Proxy.newProxyInstance(RecordingGL.class.getClassLoader(),
				new Class<?>[] { GL11.class, GL20.class, GL11FBOExt.class }, r);
		Renderer renderer = Z.renderer;
		Z.gl = renderer.gl = (GLCommon) p;
		if (Z.gl11 != null) {
			Z.gl10 = renderer.gl10 = (GL11) p;
			Z.gl11 = renderer.gl11 = (GL11) p;
		}
		if (Z.gl20 != null)
			Z.gl20 = renderer.gl20 = (GL20) p;
		if (Z.gl11fboEXT != null)
			Z.gl11fboEXT = (GL11FBOExt) p;
		renderer.spriteBatch = new SpriteBatch() {
			@Override
			public void draw(SpriteBatchItem i) {
				SpriteBatchItem c = new SpriteBatchItem();
				c.left = i.left; c.right = i.right; c.top = i.top; c.bottom = i.bottom;
				c.centerX = i.centerX; c.centerY = i.centerY;
				c.positionX = i.positionX; c.positionY = i.positionY;
				c.scaleX = i.scaleX; c.scaleY = i.scaleY; c.rotation = i.rotation;
				c.transform = i.transform; c.texture = i.texture; c.color.set(i.color);
				r.sprites.add(c);
				super.draw(i);
			}
		};
		r.calls.clear();
		return r;
	}

	@Override
	public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
		StringBuilder s = new StringBuilder(m.getName()).append('(');
		for (int i = 0; args != null && i < args.length; i++)
			s.append(i > 0 ? "," : "").append(args[i] instanceof Buffer ? "buf" : String.valueOf(args[i]));
		calls.add(s.append(')').toString());
		if (answers.containsKey(m.getName()))
			return answers.get(m.getName()).apply(args);
		for (Object target : new Object[] { gl, fbo })
			for (Class<?> type : new Class<?>[] { GL11.class, GL20.class, GL11FBOExt.class })
				if (type.isInstance(target)) {
					try {
						return type.getMethod(m.getName(), m.getParameterTypes()).invoke(target, args);
					} catch (NoSuchMethodException e) {
						// not in this interface
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				}
		return m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null;
	}

	/** The calls whose text starts with prefix, in order. */
	public List<String> calls(String prefix) {
		List<String> found = new ArrayList<String>();
		for (String c : calls)
			if (c.startsWith(prefix))
				found.add(c);
		return found;
	}
}
