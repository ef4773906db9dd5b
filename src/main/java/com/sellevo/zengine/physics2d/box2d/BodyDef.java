/*
 * Describes a body for World.createBody, which reads only type and maps it to jbox2d through the
 * constant's jboxType.
 */
package com.sellevo.zengine.physics2d.box2d;

public class BodyDef {

    public enum BodyType {
        StaticBody(org.jbox2d.dynamics.BodyType.STATIC),
        KinematicBody(org.jbox2d.dynamics.BodyType.KINEMATIC),
        DynamicBody(org.jbox2d.dynamics.BodyType.DYNAMIC);

        final org.jbox2d.dynamics.BodyType jboxType;

        BodyType(org.jbox2d.dynamics.BodyType jboxType) {
            this.jboxType = jboxType;
        }
    }

    public BodyType type = BodyType.StaticBody;

}
