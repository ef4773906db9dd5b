package com.sellevo.zengine.physics2d.box2d;

import com.sellevo.zengine.core.math.Vector2;

public class WorldManifold {

    private final Vector2 normal;

    WorldManifold(Vector2 normal) {
        this.normal = normal;
    }

    /**
     * The contact normal in world coordinates, from fixture A to fixture B.
     */
    public Vector2 getNormal() {
        return normal;
    }

}
