package com.sellevo.zengine.physics2d.box2d;

/**
 * Collision filtering bits: two fixtures collide when each one's category is in the other's mask.
 */
public class Filter {

    public short categoryBits = 0x0001;
    public short maskBits = (short) 0xFFFF;

}
