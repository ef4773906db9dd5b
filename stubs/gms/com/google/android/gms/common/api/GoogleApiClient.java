// Stand-in for Google Play services' API client: connecting always signs the one local player in.
package com.google.android.gms.common.api;

import com.google.android.gms.games.Player;

public class GoogleApiClient {
	private static final Player LOCAL_PLAYER = new Player("local", "Player");

	private Player player;

	public void connect() {
		if (player == null) {
			player = LOCAL_PLAYER;
			System.out.println("gms: signed in as " + player.getDisplayName());
		}
	}

	public void disconnect() {
		player = null;
	}

	public boolean isConnected() {
		return player != null;
	}

	/**
	 * The signed-in player. Like the real services, a Games call on a client that is not connected
	 * throws.
	 */
	public Player getPlayer() {
		if (player == null) {
			throw new IllegalStateException("GoogleApiClient is not connected");
		}
		return player;
	}
}
