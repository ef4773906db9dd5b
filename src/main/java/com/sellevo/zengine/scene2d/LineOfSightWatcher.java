package com.sellevo.zengine.scene2d;

/**
 * watch does nothing, so registering this watcher has no effect on the scene.
 */
public class LineOfSightWatcher implements ISceneWatcher
{
	public LineOfSightWatcher ( )
	{
	}
	
	@Override
	public void watch( Scene2 scene ) 
	{
	}
	
	
}
