package com.sellevo.zengine.gamingservices;

/**
 * Plain data holder. Its fields are package-private, so only this package fills them.
 */
public class Achievement {
	/***
	 * If false not yet unlocked
	 */
	boolean gotIt;	
	
	String description;
	String name;
	
	
}
