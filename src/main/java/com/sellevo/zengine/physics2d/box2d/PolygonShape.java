package com.sellevo.zengine.physics2d.box2d;

import org.jbox2d.common.Vec2;

public class PolygonShape extends Shape {

    public PolygonShape() {
        super(new org.jbox2d.collision.shapes.PolygonShape());
    }

    /**
     * Takes len floats from offset, as x,y pairs. jbox2d keeps the convex hull, 8 vertices at most.
     */
    public void set(float[] vertices, int offset, int len) {
        Vec2[] vs = toVecs(vertices, offset, len);
        ((org.jbox2d.collision.shapes.PolygonShape) shape).set(vs, vs.length);
    }

}
