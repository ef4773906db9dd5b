/*
 * Empty: World passes a new one to each preSolve as oldManifold.
 */
package com.sellevo.zengine.physics2d.box2d;

public class Manifold {

}
