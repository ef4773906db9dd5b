package com.sellevo.zengine.physics2d.box2d;

/**
 * The definition of a joint. The engine creates none yet (B2DJointFactory).
 */
public class JointDef {

}
