package com.sellevo.zengine.physics2d;

import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.physics2d.box2d.BodyDef;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class B2DWorldTest {

	static B2DEntity ball(B2DWorld world, float x, float y) {
		B2DEntity ball = new B2DEntity();
		ball.createBody(BodyDef.BodyType.DynamicBody, "ball");
		ball.addCircleFixture(null, new Vector2(), 15, 0, 1, 1, "ball", false);
		world.addEntity(ball);
		ball.moveTo(x, y);
		return ball;
	}

	static void run(B2DWorld world, float seconds) {
		for (int i = 0; i < seconds * 60; i++)
			world.tick(1 / 60f);
	}

	@Test
	public void ballFallsInWorldUnitsAndRestsOnObstacle() {
		Vector2 gravity = new Vector2(0, 100);
		B2DWorld world = new B2DWorld(gravity);
		world.setGravity(new Vector2(0, 600));
		assertEquals(600, world.getGravity().y, 0);
		assertEquals(100, gravity.y, 0);

		B2DEntity ball = ball(world, 90, 60);
		assertEquals(3, ball.body.getPosition().x, 1e-5);
		assertEquals(90, ball.getX(), 1e-3);
		B2DEntity ghost = ball(world, 300, 60);
		ghost.setCollisionMask((short) 0);
		B2DEntity far = ball(world, 600, -3000);
		// a circle's center is in world units: 30 px below the body, it rests 30 px higher
		B2DEntity low = new B2DEntity();
		low.createBody(BodyDef.BodyType.DynamicBody, "low");
		low.addCircleFixture(null, new Vector2(0, 30), 15, 0, 1, 1, "low", false);
		world.addEntity(low);
		low.moveTo(200, 60);
		world.addObstacle(new Rect(0, 200, 400, 40).getVertices());

		// 0.5 * 600 * 0.5^2 = 75 px in the first half second
		run(world, 0.5f);
		assertEquals(75, far.getY() + 3000, 5);
		run(world, 1.5f);
		assertEquals(185, ball.getY(), 1);
		assertEquals(155, low.getY(), 1);
		assertTrue(ball.hasContacts());
		assertTrue(ball.hasContactsTouching());
		// a later contact that does not touch comes first in the list; the ball still touches
		world.addObstacle(new Rect(106, 150, 30, 40).getVertices());
		world.tick(1 / 60f);
		assertTrue(ball.hasContactsTouching());
		// no collisions for a mask of 0, and no contacts for an entity far from the obstacle
		assertTrue(ghost.getY() > 400);
		assertFalse(far.hasContacts());

		// gravity given to the constructor is in world units too
		B2DWorld other = new B2DWorld(new Vector2(0, 600));
		B2DEntity drop = ball(other, 0, 0);
		run(other, 0.5f);
		assertEquals(75, drop.getY(), 5);
	}

	@Test
	public void ballSlidesSmoothlyOverJoinedEdges() {
		B2DWorld world = new B2DWorld(new Vector2(0, 600));
		// a frictionless floor of edges 30 px (1 body unit) long, each given its neighbours' far ends as
		// ghost vertices
		B2DEntity floor = new B2DEntity();
		floor.createBody(BodyDef.BodyType.StaticBody, "floor");
		for (int i = 0; i < 10; i++)
			floor.bodySchema.fixtureSchemas.addItem(B2DFixtureFactory.createEdgeFixtureSchema(new Vector2(i, 5), new Vector2(i + 1, 5),
					new Vector2(i - 1, 5), new Vector2(i + 2, 5), 0, 0, 0, "floor"));
		world.addEntity(floor);
		B2DEntity ball = ball(world, 45, 135);
		ball.setLinearVelocity(100, 0);
		// over three joints in a second, none bumps it
		run(world, 1);
		assertEquals(145, ball.getX(), 0.5f);
	}

	@Test
	public void removingTwiceDestroysOneBody() {
		B2DWorld world = new B2DWorld(new Vector2(0, 600));
		world.addObstacle(new Rect(0, 200, 400, 40).getVertices());
		B2DEntity first = ball(world, 50, 100);
		B2DEntity second = ball(world, 250, 100);
		B2DEntity third = ball(world, 50, 40);
		world.removeEntity(second);
		world.removeEntity(second);
		// jbox2d sizes its islands by its body count: a second destroy would undercount the
		// island of the stacked balls and the obstacle
		run(world, 1);
		assertEquals(185, first.getY(), 1);
		assertEquals(155, third.getY(), 1);
		assertEquals(3, world.entities.getNum());
	}
}
