package com.sellevo.zengine.physics2d.box2d;

import com.sellevo.zengine.core.math.Vector2;

/**
 * Wraps a jbox2d contact, which jbox2d reuses once the contact ends: keep the fixtures, not this.
 */
public class Contact {

    final org.jbox2d.dynamics.contacts.Contact contact;

    Contact(org.jbox2d.dynamics.contacts.Contact contact) {
        this.contact = contact;
    }

    public Fixture getFixtureA() {
        return (Fixture) contact.getFixtureA().getUserData();
    }

    public Fixture getFixtureB() {
        return (Fixture) contact.getFixtureB().getUserData();
    }

    public boolean isTouching() {
        return contact.isTouching();
    }

    /**
     * A new manifold each call. Without contact points (e.g. at the end of a contact) the normal is (0,0).
     */
    public WorldManifold getWorldManifold() {
        org.jbox2d.collision.WorldManifold wm = new org.jbox2d.collision.WorldManifold();
        contact.getWorldManifold(wm);
        return new WorldManifold(new Vector2(wm.normal.x, wm.normal.y));
    }

}
