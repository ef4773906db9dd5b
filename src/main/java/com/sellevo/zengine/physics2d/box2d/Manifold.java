package com.sellevo.zengine.physics2d.box2d;

public class Manifold {

    final org.jbox2d.collision.Manifold manifold;

    Manifold(org.jbox2d.collision.Manifold manifold) {
        this.manifold = manifold;
    }

}
