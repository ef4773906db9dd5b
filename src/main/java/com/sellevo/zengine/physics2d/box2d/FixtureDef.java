/*
 * Settings for one fixture: a shape plus friction, restitution and density.
 */
package com.sellevo.zengine.physics2d.box2d;

public class FixtureDef {

    public Shape shape;
    public float friction = 0.2f;
    public float restitution = 0;
    public float density = 0;

}
