package com.sellevo.zengine.physics2d.box2d;

public class ContactImpulse {

    final org.jbox2d.callbacks.ContactImpulse impulse;

    ContactImpulse(org.jbox2d.callbacks.ContactImpulse impulse) {
        this.impulse = impulse;
    }

}
