package com.sellevo.zengine.physics2d.box2d;

/**
 * A joint between two bodies. The engine creates none yet (B2DJointFactory).
 */
public class Joint {

}
