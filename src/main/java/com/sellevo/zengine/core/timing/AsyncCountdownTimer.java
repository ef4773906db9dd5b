package com.sellevo.zengine.core.timing;

import com.sellevo.zengine.core.Z;

/**
 * Countdown measured against engine time. It is not ticked, so the remaining time is computed
 * fresh on each call.
 */
public class AsyncCountdownTimer {
	private double countdownTime;
	private double targetTime;

	/**
	 * 
	 * @param countdownTime countdown duration in engine time units
	 */
	public AsyncCountdownTimer(double countdownTime) {
		reset(countdownTime);
	}

	/**
	 * 
	 * @return countdown time as set in constructor
	 */
	public double getCountdownTime(){
		return countdownTime;
	}
	
	/**
	 * 
	 * @return time that remains on the clock
	 */
	public double getCurrentTime(){
		return targetTime - Z.engine.getEngineTime();
	}

	/**
	 * 
	 * @return true if the countdown finished
	 */
	public boolean isFinished(){
		// Finished only once the remaining time drops strictly below zero. At exactly zero it
		// still counts as running.
		return getCurrentTime() < 0;
	}
	
	
	public double getCountdownState(){
		// Fraction of the countdown left, from 1 just after reset down to 0. For example, 2.5 left
		// of 10 gives 0.25.
		return isFinished() ? 0.0 : getCurrentTime() / countdownTime;
	}
	
	/**
	 * restart with the same initial amount of time
	 */
	public void reset(){
		targetTime = Z.engine.getEngineTime() + countdownTime;
	}	

	public void reset(double newCountdownTime){
		// The duration must be stored before reset(), which reads it to set the target time.
		this.countdownTime = newCountdownTime;
		reset();
	}	

}
