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

    /**
     * The ghost vertex before v1, from the neighbouring edge, for smooth collision; null for none.
     */
    public void setVertex0(Vector2 v0) {
        org.jbox2d.collision.shapes.EdgeShape edge = (org.jbox2d.collision.shapes.EdgeShape) shape;
        edge.m_hasVertex0 = v0 != null;
        if (v0 != null) {
            edge.m_vertex0.set(v0.x, v0.y);
        }
    }

    /**
     * The ghost vertex after v2, from the neighbouring edge; null for none.
     */
    public void setVertex3(Vector2 v3) {
        org.jbox2d.collision.shapes.EdgeShape edge = (org.jbox2d.collision.shapes.EdgeShape) shape;
        edge.m_hasVertex3 = v3 != null;
        if (v3 != null) {
            edge.m_vertex3.set(v3.x, v3.y);
        }
    }

}
