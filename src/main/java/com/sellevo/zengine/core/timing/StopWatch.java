package com.sellevo.zengine.core.timing;

import com.sellevo.zengine.utils.TimeUtils;

public class StopWatch {
	
	private final long start;
	private long lastElapse;
	private long totalTime;
	private long lastSplitTime;
	
	private StopWatch(){
		start = getCurrentTime();
		lastSplitTime = start;
	}
	
	public static StopWatch start(){
		return new StopWatch();
	}
	
	public void split(){
		final long now = getCurrentTime();
		// Measures from the last split (or from start), adds it to the total, then moves the split
		// mark so the next interval begins now.
		lastElapse = now - lastSplitTime;
		totalTime += lastElapse;
		lastSplitTime = now;
	}
	
	public void stop(){
		final long now = getCurrentTime();
		lastElapse = now - lastSplitTime;
		// Adds the interval since the last split to totalTime and moves the split mark. Values
		// are in TimeUtils.nanoTime units.
		totalTime += lastElapse;		
		lastSplitTime = now;
	}
	
	
	public long getLastElapse(){
		return lastElapse;
	}
	
	public long getTotalTime(){
		return totalTime;		
	}

	
	private static long getCurrentTime(){
		return TimeUtils.nanoTime();
	}



	
	
	@Override
	public String toString() {
		return "Total time: "+totalTime;
	}
	
}
