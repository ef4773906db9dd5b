/*
 * Pairs a joint definition with user data in a schema, next to a static build entry point taking a
 * destination world.
 */
package com.sellevo.zengine.physics2d;

import com.sellevo.zengine.physics2d.box2d.Joint;
import com.sellevo.zengine.physics2d.box2d.JointDef;
import com.sellevo.zengine.physics2d.box2d.World;

public class B2DJointFactory {

    public static class JointSchema {
        JointDef definition;
        Object userData;
    }

    public static Joint buildJoint(World worldDest, JointSchema jSchema) {
        return null;
    }

}
