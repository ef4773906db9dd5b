/*
 * Tells whether game services exist and whether the player signed in.
 */
package com.sellevo.zengine.gamingservices;

public enum GameServiceState {
	NotAvailable,NotLoggedIn, LoggedIn
	
}
