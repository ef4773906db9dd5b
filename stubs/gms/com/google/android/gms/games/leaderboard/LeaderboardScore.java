// Stand-in for one entry of a Google Play games leaderboard page.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public class LeaderboardScore {
	private final Player scoreHolder;
	private final long rank;
	private final long rawScore;

	public LeaderboardScore(Player scoreHolder, long rank, long rawScore) {
		this.scoreHolder = scoreHolder;
		this.rank = rank;
		this.rawScore = rawScore;
	}

	public Player getScoreHolder() {
		return scoreHolder;
	}

	public String getScoreHolderDisplayName() {
		return scoreHolder.getDisplayName();
	}

	public long getRank() {
		return rank;
	}

	public long getRawScore() {
		return rawScore;
	}

	/**
	 * Plain digits here; real services format by leaderboard settings.
	 */
	public String getDisplayScore() {
		return Long.toString(rawScore);
	}
}
