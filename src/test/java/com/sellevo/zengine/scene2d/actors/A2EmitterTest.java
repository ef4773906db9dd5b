/*
 * Drives one particle emitter loaded from XML through emission, ageing, per-particle modifiers and
 * drawing, then checks what it drew. A modifier lifts each particle and fades it by age. Two emits
 * spaced 0.2 s apart give two particles of different ages, and the recording screen shows their
 * positions, frames and alpha. A later tick and a burst of emits then check expiry and the
 * MaxCount cap.
 */
package com.sellevo.zengine.scene2d.actors;

import com.dradavex.device.Device;
import com.sellevo.zengine.EngineActivity;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.scene2d.Drawn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.sellevo.zengine.config.ConfigTest.internal;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class A2EmitterTest {
	@Test
	public void particlesAreEmittedAgedChangedAndDrawn() throws Exception {
		Device.start(EngineActivity.class);
		// The 32 by 8 image named spark holds the four 8 px wide frames that the sprite cuts side
		// by side.
		Drawn.image("spark", 32, 8);
		FileHandle file = internal("emitter.xml", "<Emitter><MaxCount>3</MaxCount><Draw><Sprites default=\"spark\">"
				+ "<Sprite name=\"spark\" fps=\"10\" mode=\"PlayOnce\"><FrameList>"
				+ "<Frame textureName=\"spark\" x=\"0\" width=\"8\"/><Frame textureName=\"spark\" x=\"8\" width=\"8\"/>"
				+ "<Frame textureName=\"spark\" x=\"16\" width=\"8\"/><Frame textureName=\"spark\" x=\"24\" width=\"8\"/>"
				+ "</FrameList></Sprite></Sprites></Draw></Emitter>");
		A2Emitter emitter = new A2Emitter();
		emitter.loadFromConfig(new Config(file));
		emitter.moveTo(50, 60);
		// rises 100 px/s and fades out over its 4 frames at 10 fps (0.4 s)
		emitter.addParticleModifier(new A2Emitter.ParticleStateModifier() {
			@Override
			public void apply(A2Emitter.Particle p, float deltaSeconds) {
				p.posY -= 100 * deltaSeconds;
				p.alphaFactor = 1 - p.age / p.TTD;
			}
		});

		// At the draw the older particle has lived 0.3 s and the newer 0.1 s, so the older sits at
		// 60 - 100 * 0.3 = 30 and the newer at 60 - 10 = 50.
		emitter.emit();
		emitter.tick(0.1f);
		emitter.tick(0.1f);
		emitter.emit();
		emitter.tick(0.1f);
		Drawn.Screen screen = new Drawn.Screen();
		emitter.draw(screen, 0);
		assertEquals(2, screen.drawn.size());
		Drawn older = screen.drawn.get(0), newer = screen.drawn.get(1);
		// Draw order is not relied on: the particle that has risen further, the one with the
		// smaller y, is taken as the older.
		if (older.y > newer.y) {
			Drawn swap = older;
			older = newer;
			newer = swap;
		}
		// each particle shows its own frame
		assertEquals(16, older.region.getAbsoluteLeft(), 0);
		assertEquals(0, newer.region.getAbsoluteLeft(), 0);
		assertEquals(50, older.x, 1e-3);
		assertEquals(30, older.y, 1e-3);
		assertEquals(50, newer.y, 1e-3);
		// An alpha factor of 1 - 0.3 / 0.4 = 0.25 gives 63 of 255.
		assertEquals((int) (255 * 0.25f), older.alpha);

		// the first expires after 0.4 s; then only three can live at once
		emitter.tick(0.15f);
		for (int i = 0; i < 4; i++)
			emitter.emit();
		screen.drawn.clear();
		emitter.draw(screen, 0);
		assertEquals(3, screen.drawn.size());
	}
}
