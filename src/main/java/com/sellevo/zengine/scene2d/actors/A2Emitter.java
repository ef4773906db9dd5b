/*
 * Particle emitter actor with a fixed pool sized by MaxCount. Pooled particles start hidden, with
 * their indices in the available list. emit takes one, shows it at the emitter position and
 * restarts its sprite. Each tick ages visible particles and frees those past TTD. The rest move
 * and pass through the modifiers. When emitting forever, every free slot is refilled at once.
 * ParticleSetDrawer draws the visible ones.
 */
package com.sellevo.zengine.scene2d.actors;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics2d.AnimatedSprite;
import com.sellevo.zengine.graphics2d.AnimatedSpriteDrawer;
import com.sellevo.zengine.graphics2d.Viewport2D;
import com.sellevo.zengine.scene2d.Actor2;

public class A2Emitter extends Actor2 {
	public final class Particle {
		boolean visible;
		public float age;
		/**
		 * Lifetime in seconds, from the sprite's frame count and fps.
		 */
		public float TTD;
		public float posX;
		public float posY;
		public float scaleFactorX;
		public float scaleFactorY;
		public float rotationFactor;
		public float alphaFactor;
		public float speedX;
		public float speedY;
		AnimatedSprite sprite;

		void tick(float DeltaSeconds) {
			sprite.tick(DeltaSeconds);
			posX += speedX * DeltaSeconds;
			posY += speedY * DeltaSeconds;
		}
	}

	final TArray<Particle> particles;
	final TArray<Integer> available;
	final TArray<ParticleStateModifier> particleModifiers;
	boolean emittingForever;

	public boolean isEmittingForever() {
		return emittingForever;
	}

	public void setEmittingForever(boolean emittingForever) {
		this.emittingForever = emittingForever;
	}

	public A2Emitter() {
		particles = new TArray<>();
		available = new TArray<>();
		particleModifiers = new TArray<>();
		emittingForever = false;
	}

	@Override
	public void tick(float DeltaSeconds) {
		for (int i = 0; i < particles.getNum(); i++) {
			Particle p = particles.get(i);
			if (!p.visible)
				continue;
			p.age += DeltaSeconds;
			if (p.age > p.TTD) {
				p.visible = false;
				available.addItem(i);
			} else {
				p.tick(DeltaSeconds);
				for (int j = 0; j < particleModifiers.getNum(); j++) {
					particleModifiers.get(j).apply(p, DeltaSeconds);
				}
			}
		}
		// A particle that expired in this tick is re-emitted in the same tick.
		if (emittingForever) {
			while (available.getNum() > 0)
				emit();
		}
	}

	public void addParticleModifier(ParticleStateModifier modifier) {
		particleModifiers.addItem(modifier);
	}

	public void emit() {
		if (available.getNum() == 0)
			return;
		int firstAvailable = available.pop();
		particles.get(firstAvailable).visible = true;
		particles.get(firstAvailable).sprite.reset();
		// Speed, scale, rotation and alpha factors are not reset, so a reused particle keeps what
		// modifiers left.
		particles.get(firstAvailable).posX = this.getX();
		particles.get(firstAvailable).posY = this.getY();
		particles.get(firstAvailable).age = 0;
	}

	@Override
	public void loadFromConfig(Config configNode) {
		int maxCount = configNode.readInt("MaxCount", 1);
		// The drawer draws every particle, each with its own sprite made from the same Draw node.
		this.drawer = new ParticleSetDrawer(particles);
		drawer.loadFromConfig(configNode.getFirstChild("Draw"));

		particles.add(maxCount);
		for (int i = 0; i < maxCount; i++) {
			available.addItem(i);
			Particle p = new Particle();
			// Each particle animates its own copy of the default sprite.
			AnimatedSpriteDrawer spriteSource = new AnimatedSpriteDrawer();
			spriteSource.loadFromConfig(configNode.getFirstChild("Draw"));
			p.sprite = spriteSource.getCurrentSprite();
			p.TTD = p.sprite.getNumFrames() / p.sprite.getFps();
			p.posY = 0;
			p.posX = 0;
			p.speedY = 0;
			p.speedX = 0;
			// Factors of 1 leave the configured scale and rotation unchanged, and alpha 1 draws as
			// 255.
			p.scaleFactorY = 1f;
			p.scaleFactorX = 1f;
			p.rotationFactor = 1f;
			p.alphaFactor = 1;
			particles.set(i, p);
		}
	}

	/**
	 * Called once per tick for each live particle, in the order added, after its sprite and
	 * position advance.
	 */
	public interface ParticleStateModifier {
		public void apply(Particle p, float DeltaSeconds);
	}

	public static class ParticleSetDrawer extends AnimatedSpriteDrawer {
		TArray<Particle> particles;
		Vector2 _scale;
		Color _color;

		ParticleSetDrawer(TArray<Particle> pSet) {
			super();
			_scale = new Vector2();
			_color = new Color(255, 255, 255, 0);
			particles = pSet;
		}

		@Override
		protected void protectedDraw(Viewport2D vp, float layer) {
			for (int i = 0; i < particles.getNum(); i++) {
				Particle p = particles.get(i);
				if (!p.visible)
					continue;
				// Drawn scale is the configured scale times the particle factor, e.g. 2 times 0.5
				// gives 1.
				_scale.x = scale.get().x * p.scaleFactorX;
				_scale.y = scale.get().y * p.scaleFactorY;
				// alphaFactor 0.5 gives 127.5, truncated to 127.
				_color.a = (int) (p.alphaFactor * 255);
				p.sprite.draw(vp, p.posX, p.posY, _scale, rotation.get() * p.rotationFactor, _color, true, layer);
			}
		}
	}
}
