package com.sellevo.zengine.physics2d.box2d;

import org.jbox2d.common.Vec2;

public class ChainShape extends Shape {

    public ChainShape() {
        super(new org.jbox2d.collision.shapes.ChainShape());
    }

    /**
     * The vertices as x,y pairs; the chain is open.
     */
    public void createChain(float[] vertices) {
        Vec2[] vs = toVecs(vertices, 0, vertices.length);
        ((org.jbox2d.collision.shapes.ChainShape) shape).createChain(vs, vs.length);
    }

}
