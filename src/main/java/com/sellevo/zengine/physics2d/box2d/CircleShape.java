/*
 * Wraps a jbox2d circle shape, and writes the radius and the body-relative center straight into
 * the wrapped jbox2d object.
 */
package com.sellevo.zengine.physics2d.box2d;

import com.sellevo.zengine.core.math.Vector2;

public class CircleShape extends Shape {

    public CircleShape() {
        super(new org.jbox2d.collision.shapes.CircleShape());
    }

    public void setRadius(float radius) {
        shape.setRadius(radius);
    }

    /**
     * The center, relative to the body.
     */
    public void setPosition(Vector2 position) {
        ((org.jbox2d.collision.shapes.CircleShape) shape).m_p.set(position.x, position.y);
    }

}
