package com.sellevo.zengine.physics2d.box2d;

import com.sellevo.zengine.core.math.Vector2;

/**
 * Called by World.raycast for each fixture the ray crosses. The return value clips the ray: -1
 * ignores the fixture, 0 ends the cast, fraction keeps the closest hit and 1 goes on.
 */
public interface RayCastCallback {

    float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction);

}
