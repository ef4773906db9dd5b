/*
 * Base of the shape wrappers: subclasses hand their jbox2d shape to the constructor, and toVecs
 * turns flat x,y floats into vectors.
 */
package com.sellevo.zengine.physics2d.box2d;

import org.jbox2d.common.Vec2;

public abstract class Shape {

    public enum Type {
        Circle, Edge, Polygon, Chain
    }

    final org.jbox2d.collision.shapes.Shape shape;

    Shape(org.jbox2d.collision.shapes.Shape shape) {
        this.shape = shape;
    }

    /**
     * len floats from offset, as x,y pairs, to jbox2d vectors.
     */
    static Vec2[] toVecs(float[] xy, int offset, int len) {
        // An odd len drops its last float, so len 5 gives 2 vectors.
        Vec2[] vs = new Vec2[len / 2];
        for (int i = 0; i < vs.length; i++) {
            vs[i] = new Vec2(xy[offset + 2 * i], xy[offset + 2 * i + 1]);
        }
        return vs;
    }

}
