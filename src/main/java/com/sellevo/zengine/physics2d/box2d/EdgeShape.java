package com.sellevo.zengine.physics2d.box2d;

import com.sellevo.zengine.core.math.Vector2;
import org.jbox2d.common.Vec2;

public class EdgeShape extends Shape {

    public EdgeShape() {
        super(new org.jbox2d.collision.shapes.EdgeShape());
    }

    public void set(Vector2 v1, Vector2 v2) {
        ((org.jbox2d.collision.shapes.EdgeShape) shape).set(new Vec2(v1.x, v1.y), new Vec2(v2.x, v2.y));
    }

}
