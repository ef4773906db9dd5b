// Stand-in for a Google Play games leaderboard's metadata. There is no games console to name it,
// so its display name is its id.
package com.google.android.gms.games.leaderboard;

public class Leaderboard {
	private final String displayName;

	public Leaderboard(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
