/*
 * Bodies come from a BodyDef and move on step. jbox2d's contact and ray cast callbacks are adapted
 * to the engine's listener types. Their fixtures are mapped back through the jbox2d user data,
 * which each Fixture wrapper sets to itself.
 */
package com.sellevo.zengine.physics2d.box2d;

import com.sellevo.zengine.core.math.Vector2;
import org.jbox2d.common.Vec2;

import java.util.ArrayList;
import java.util.List;

/**
 * The physics world, done by jbox2d. Vectors are copied in and out in the engine's Vector2.
 */
public class World {

    final org.jbox2d.dynamics.World world;

    public World(Vector2 gravity, boolean doSleep) {
        world = new org.jbox2d.dynamics.World(new Vec2(gravity.x, gravity.y));
        world.setAllowSleep(doSleep);
    }

    public void setGravity(Vector2 gravity) {
        world.setGravity(new Vec2(gravity.x, gravity.y));
    }

    /**
     * jbox2d reuses its contacts, so each callback gets a fresh wrapper.
     */
    public void setContactListener(final ContactListener listener) {
        // A null listener clears the jbox2d listener instead of being wrapped, so no callback can
        // reach a missing listener.
        if (listener == null) {
            world.setContactListener(null);
            return;
        }
        world.setContactListener(new org.jbox2d.callbacks.ContactListener() {
            @Override
            public void beginContact(org.jbox2d.dynamics.contacts.Contact c) {
                listener.beginContact(new Contact(c));
            }

            @Override
            public void endContact(org.jbox2d.dynamics.contacts.Contact c) {
                listener.endContact(new Contact(c));
            }

            @Override
            public void preSolve(org.jbox2d.dynamics.contacts.Contact c, org.jbox2d.collision.Manifold m) {
                // The jbox2d manifold and impulse are not passed on; listeners get empty Manifold
                // and ContactImpulse objects.
                listener.preSolve(new Contact(c), new Manifold());
            }

            @Override
            public void postSolve(org.jbox2d.dynamics.contacts.Contact c, org.jbox2d.callbacks.ContactImpulse i) {
                listener.postSolve(new Contact(c), new ContactImpulse());
            }
        });
    }

    public List<Contact> getContactList() {
        List<Contact> contacts = new ArrayList<>();
        // Walks jbox2d's linked contact list through getNext. Each wrapper still refers to the
        // live jbox2d contact, which jbox2d may reuse once that contact ends.
        for (org.jbox2d.dynamics.contacts.Contact c = world.getContactList(); c != null; c = c.getNext()) {
            contacts.add(new Contact(c));
        }
        return contacts;
    }

    /**
     * Returns null while the world is locked (inside step or a contact callback).
     */
    public Body createBody(BodyDef def) {
        org.jbox2d.dynamics.BodyDef bd = new org.jbox2d.dynamics.BodyDef();
        // Only the type crosses over, so every other jbox2d body setting keeps its jbox2d default.
        bd.type = def.type.jboxType;
        org.jbox2d.dynamics.Body b = world.createBody(bd);
        // jbox2d gives null while the world is locked, and that null is returned as is rather than
        // wrapped.
        return b == null ? null : new Body(b);
    }

    public void destroyBody(Body body) {
        world.destroyBody(body.body);
    }

    public void step(float dt, int velocityIterations, int positionIterations) {
        world.step(dt, velocityIterations, positionIterations);
    }

    public void clearForces() {
        world.clearForces();
    }

    /**
     * Casts a ray from p1 to p2 (body units); fixtures are reported in no particular order.
     */
    public void raycast(final RayCastCallback callback, Vector2 p1, Vector2 p2) {
        world.raycast(new org.jbox2d.callbacks.RayCastCallback() {
            @Override
            public float reportFixture(org.jbox2d.dynamics.Fixture f, Vec2 point, Vec2 normal, float fraction) {
                // The Fixture comes back from the jbox2d user data. The returned fraction goes to
                // jbox2d unchanged, so it clips the ray as RayCastCallback describes.
                return callback.reportRayFixture((Fixture) f.getUserData(), new Vector2(point.x, point.y),
                        new Vector2(normal.x, normal.y), fraction);
            }
        }, new Vec2(p1.x, p1.y), new Vec2(p2.x, p2.y));
    }

}
