/*
 * Declares an object that inspects a given scene each time watch is called.
 */
package com.sellevo.zengine.scene2d;

public interface ISceneWatcher
{
	public void watch ( Scene2 scene );
}
