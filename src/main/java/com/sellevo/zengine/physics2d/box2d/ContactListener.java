package com.sellevo.zengine.physics2d.box2d;

/**
 * Called by World.step; bodies can not be created or destroyed from these methods.
 */
public interface ContactListener {

    void beginContact(Contact contact);

    void endContact(Contact contact);

    void preSolve(Contact contact, Manifold oldManifold);

    void postSolve(Contact contact, ContactImpulse impulse);

}
