package com.sellevo.zengine.lightning2d;

import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.core.math.Vector2;

public class PointLight2D extends Light2D {
    private Rect aabb;

    public PointLight2D(Vector2 position, Color color, float intensity, float radius) {
        super(position, 0, color, intensity, radius);
        // A square of side 2 × radius, centred on the position; getAABB moves it with the light.
        // Example: radius 10 at (0, 0) gives (-10, -10, 20, 20).
        aabb = new Rect(position.x - radius, position.y - radius, 2 * radius, 2 * radius);
    }

    @Override
    protected Rect getAABB() {
        aabb.set(position.x - radius, position.y - radius, 2 * radius, 2 * radius);
        return aabb;
    }

    @Override
    protected Vector2 getLightMapCenter() {
        return getAABB().getCenter();
    }
}
