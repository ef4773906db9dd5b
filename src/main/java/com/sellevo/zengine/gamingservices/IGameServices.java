/*
 * Contract a platform backend implements to report sign-in state, submit scores, unlock
 * achievements and fetch top or player-centered scores asynchronously, with the AsyncResult
 * variants notifying their callback when the result updates.
 */
package com.sellevo.zengine.gamingservices;

import com.sellevo.zengine.core.AsyncResult;

public interface IGameServices {

	public abstract GameServiceState getState();

	public abstract void updateScore(String leaderboardId, long score);

	public abstract void setAchievement(String achievementId);

	public AsyncResult<Achievement> asyncGetPlayerAchievement(
			String achievementId, AsyncResult.IResultUpdateCallback callback);

	public abstract AsyncResult<Scores> asyncGetPlayerCenteredScores(
			String leaderboardId, int leaderboardType, int numScores,
			AsyncResult.IResultUpdateCallback callback);

	public abstract AsyncResult<Scores> asyncGetTopScores(
			String leaderboardId, int leaderboardType, int numScores,
			AsyncResult.IResultUpdateCallback callback);

	/**
	 * The six type codes pair a collection, everyone (1 to 3) or social (4 to 6), with an
	 * all-time, weekly or daily span.
	 */
	public final static int LEADERBOARD_ALL_ALLTIMES = 1;
	public final static int LEADERBOARD_ALL_WEEKLY = 2;
	public final static int LEADERBOARD_ALL_DAILY = 3;

	public final static int LEADERBOARD_SOCIAL_ALLTIMES = 4;
	public final static int LEADERBOARD_SOCIAL_WEEKLY = 5;
	public final static int LEADERBOARD_SOCIAL_DAILY = 6;

}
