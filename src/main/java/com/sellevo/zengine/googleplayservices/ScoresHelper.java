/*
 * Wraps the Google Play Games client of a GooglePlayActivity for leaderboards and achievements.
 * Score submission and the leaderboard screen run only when the activity reports a signed-in
 * player, while the loads do not check. Each load maps the engine's leaderboard type code to a
 * Play Games collection and time span, starts a pending request, and when Play Games calls back
 * converts the LeaderboardScore buffer into engine Score objects. The sender-based loads reply
 * through an engine message, whereas the AsyncResult variant fills a Scores object it has already
 * returned and then notifies its callback.
 */
package com.sellevo.zengine.googleplayservices;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.sellevo.zengine.core.AsyncResult;
import com.sellevo.zengine.core.EngineMessage;
import com.sellevo.zengine.core.IEngineMessageHandler;
import com.sellevo.zengine.core.Logger;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.gamingservices.GamingMessageBody;
import com.sellevo.zengine.gamingservices.IGameServices;
import com.sellevo.zengine.gamingservices.Score;
import com.sellevo.zengine.gamingservices.Scores;

import java.util.Iterator;

public class ScoresHelper {
	/**
	 * Page size for asyncGetPlayerCenteredScores, which takes no count argument; the other two
	 * loads use the caller's numScores.
	 */
	private final static int MAX_SCORES_LOADED = 10;
	boolean silent = true;

	GooglePlayActivity app;

	public ScoresHelper(GooglePlayActivity activity) {
		app = activity;

	}

	/**
	 * Unlike setScore and showScore, no sign-in check is made before unlocking.
	 */
	public void unlockAchievement(String achievementId) {
		 Games.Achievements.unlock(app.getApiClient(), achievementId);
	}

	private boolean checkSignedIn() {
		return app.isSignedIn();
	}

	public void setScore(String leaderboardId, long score) {
		if (checkSignedIn()) {
			 Games.Leaderboards.submitScore(app.getApiClient(),
					leaderboardId, score);
		}
	}

	public void showScore(String leaderboardId) {
		if (checkSignedIn()) {
			// Opens the Play Games leaderboard screen through the activity; the request code
			// passed lets the activity recognise the returning result.
			app.startActivityForResult(Games.Leaderboards
					.getLeaderboardIntent(app.getApiClient(), leaderboardId),
					16);
		}
	}

	/**
	 * Shared by the two sender-based loads: isCentered picks which message id is sent, and mode is
	 * handed back unchanged so the receiver knows which leaderboard type it asked for.
	 */
	private void processLoadScoresResult(Leaderboards.LoadScoresResult result,
			IEngineMessageHandler sender, boolean isCentered, int mode) {

		// A null result sends no message, so the sender gets no reply. A failed load, which has no
		// leaderboard, is answered with no scores.
		if (result != null) {
			Scores scores = result.getLeaderboard() == null ? null : new Scores(result.getLeaderboard()
					.getDisplayName());
			Iterator<LeaderboardScore> it = result.getScores().iterator();
			LeaderboardScore leaderboardScore;

			// The scores != null guard skips conversion when there is no leaderboard, so the
			// receiver's GamingMessageBody.isAvailable reports false.
			while (scores != null && it.hasNext()) {
				leaderboardScore = it.next();
				Score score = new Score();
				score.playerName = leaderboardScore.getScoreHolderDisplayName();
				score.playerId = leaderboardScore.getScoreHolder().getPlayerId();
				score.rank = leaderboardScore.getRank();
				score.score = leaderboardScore.getRawScore();
				score.scoreString = leaderboardScore.getDisplayScore();
				scores.addScore(score);
			}

			if (isCentered) {
				Z.engine.sendMessage(
						EngineMessage.GAMING_RESULT_CENTEREDSCORES,
						this, sender, new GamingMessageBody(scores, mode));
			} else {
				Z.engine.sendMessage(
						EngineMessage.GAMING_RESULT_TOPSCORES, this,
						sender, new GamingMessageBody(scores, mode));
			}
		}

	}

	/**
	 * Appends the loaded entries to a Scores the caller already handed out, then closes the score
	 * buffer; a null result leaves the Scores unchanged.
	 */
	private void processLoadScoresResult(Leaderboards.LoadScoresResult result,
			Scores scores) {
		if (result != null) {
			LeaderboardScoreBuffer buffer = result.getScores();
			Iterator<LeaderboardScore> it = buffer.iterator();
			LeaderboardScore leaderboardScore;
			while (it.hasNext()) {
				leaderboardScore = it.next();
				Score score = new Score();
				score.playerName = leaderboardScore.getScoreHolderDisplayName();
				score.playerId = leaderboardScore.getScoreHolder().getPlayerId();
				score.rank = leaderboardScore.getRank();
				score.score = leaderboardScore.getRawScore();
				scores.addScore(score);

			}
			buffer.close();
		}
	}

	public void getPlayerCenteredScores(String leadeboardId,
			final int leaderboardType, int numScores,
			final IEngineMessageHandler sender) {
		// -1 marks a type that no case maps. Example: LEADERBOARD_SOCIAL_WEEKLY (5) falls into the
		// social case of the first switch and the weekly case of the second, giving
		// COLLECTION_SOCIAL and TIME_SPAN_WEEKLY.
		int timeSpan = -1, collection = -1;
		switch (leaderboardType) {
		case IGameServices.LEADERBOARD_ALL_ALLTIMES:
		case IGameServices.LEADERBOARD_ALL_WEEKLY:
		case IGameServices.LEADERBOARD_ALL_DAILY:
			collection = LeaderboardVariant.COLLECTION_PUBLIC;
			break;
		case IGameServices.LEADERBOARD_SOCIAL_ALLTIMES:
		case IGameServices.LEADERBOARD_SOCIAL_WEEKLY:
		case IGameServices.LEADERBOARD_SOCIAL_DAILY:
			collection = LeaderboardVariant.COLLECTION_SOCIAL;
			break;
		}

		switch (leaderboardType) {
		case IGameServices.LEADERBOARD_ALL_ALLTIMES:
		case IGameServices.LEADERBOARD_SOCIAL_ALLTIMES:
			timeSpan = LeaderboardVariant.TIME_SPAN_ALL_TIME;
			break;
		case IGameServices.LEADERBOARD_ALL_WEEKLY:
		case IGameServices.LEADERBOARD_SOCIAL_WEEKLY:
			timeSpan = LeaderboardVariant.TIME_SPAN_WEEKLY;
			break;
		case IGameServices.LEADERBOARD_ALL_DAILY:
		case IGameServices.LEADERBOARD_SOCIAL_DAILY:
			timeSpan = LeaderboardVariant.TIME_SPAN_DAILY;
			break;
		}

		// An unknown type is only logged; the request below still goes out with -1 for whichever
		// value was not mapped.
		if (timeSpan == -1 || collection == -1) {
			Logger.error("GamingServices",
					"Error withget getPlayerCenteredScores");
		}
		// The final true is the forceReload flag, asking Play Games to fetch fresh data instead of
		// a cached copy.
		PendingResult<Leaderboards.LoadScoresResult> p = Games.Leaderboards
				.loadPlayerCenteredScores(app.getApiClient(), leadeboardId,
						timeSpan, collection, numScores, true);
		// The reply is sent from this callback, so the method returns before any scores exist and
		// the sender learns of them only through the engine message.
		p.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {

			@Override
			public void onResult(Leaderboards.LoadScoresResult result) {

				processLoadScoresResult(result, sender, true, leaderboardType);
			}
		});
	}

	/**
	 * Returns at once with an empty Scores named by the leaderboard id rather than its display
	 * name; entries appear only once the load completes, which the callback signals.
	 */
	public AsyncResult<Scores> asyncGetPlayerCenteredScores(String leadeboardId,
			final int leaderboardType,
			final AsyncResult.IResultUpdateCallback callback) {
		int timeSpan = -1, collection = -1;
		switch (leaderboardType) {
		case IGameServices.LEADERBOARD_ALL_ALLTIMES:
		case IGameServices.LEADERBOARD_ALL_WEEKLY:
		case IGameServices.LEADERBOARD_ALL_DAILY:
			collection = LeaderboardVariant.COLLECTION_PUBLIC;
			break;
		case IGameServices.LEADERBOARD_SOCIAL_ALLTIMES:
		case IGameServices.LEADERBOARD_SOCIAL_WEEKLY:
		case IGameServices.LEADERBOARD_SOCIAL_DAILY:
			collection = LeaderboardVariant.COLLECTION_SOCIAL;
			break;
		}

		switch (leaderboardType) {
		case IGameServices.LEADERBOARD_ALL_ALLTIMES:
		case IGameServices.LEADERBOARD_SOCIAL_ALLTIMES:
			timeSpan = LeaderboardVariant.TIME_SPAN_ALL_TIME;
			break;
		case IGameServices.LEADERBOARD_ALL_WEEKLY:
		case IGameServices.LEADERBOARD_SOCIAL_WEEKLY:
			timeSpan = LeaderboardVariant.TIME_SPAN_WEEKLY;
			break;
		case IGameServices.LEADERBOARD_ALL_DAILY:
		case IGameServices.LEADERBOARD_SOCIAL_DAILY:
			timeSpan = LeaderboardVariant.TIME_SPAN_DAILY;
			break;
		}

		if (timeSpan == -1 || collection == -1) {
			Logger.error("GamingServices",
					"Error withget getTopPlayerScores");
		}

		PendingResult<Leaderboards.LoadScoresResult> p = Games.Leaderboards
				.loadPlayerCenteredScores(app.getApiClient(), leadeboardId,
						timeSpan, collection, MAX_SCORES_LOADED, true);
		// The same Scores instance is returned inside result and later filled by the load
		// callback, so readers holding it see the entries appear in place.
		final Scores scores = new Scores(leadeboardId); 
		 // getResult always returns the shared Scores and getError always returns null, so a
		 // failed load shows up as an empty score list rather than an error.
		 AsyncResult<Scores> result =new AsyncResult<Scores>(null) {

			@Override
			public Scores getResult() {

				return scores;
			}

			@Override
			public String getError() {
				
				return null;
			}
		};
		p.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {

			@Override
			public void onResult(Leaderboards.LoadScoresResult loadResult) {

				processLoadScoresResult(loadResult, scores);
				// Notified only after the entries are appended, so the callback sees the complete
				// list.
				callback.onUpdate(result);
			}
		});

		return result;
	}

	/**
	 * Same type mapping as getPlayerCenteredScores, but loads the top of the leaderboard and
	 * replies with GAMING_RESULT_TOPSCORES.
	 */
	public void getTopPlayerScores(String leadeboardId,
			final int leaderboardType, int numScores,
			final IEngineMessageHandler sender) {
		int timeSpan = -1, collection = -1;
		switch (leaderboardType) {
		case IGameServices.LEADERBOARD_ALL_ALLTIMES:
		case IGameServices.LEADERBOARD_ALL_WEEKLY:
		case IGameServices.LEADERBOARD_ALL_DAILY:
			collection = LeaderboardVariant.COLLECTION_PUBLIC;
			break;
		case IGameServices.LEADERBOARD_SOCIAL_ALLTIMES:
		case IGameServices.LEADERBOARD_SOCIAL_WEEKLY:
		case IGameServices.LEADERBOARD_SOCIAL_DAILY:
			collection = LeaderboardVariant.COLLECTION_SOCIAL;
			break;
		}

		switch (leaderboardType) {
		case IGameServices.LEADERBOARD_ALL_ALLTIMES:
		case IGameServices.LEADERBOARD_SOCIAL_ALLTIMES:
			timeSpan = LeaderboardVariant.TIME_SPAN_ALL_TIME;
			break;
		case IGameServices.LEADERBOARD_ALL_WEEKLY:
		case IGameServices.LEADERBOARD_SOCIAL_WEEKLY:
			timeSpan = LeaderboardVariant.TIME_SPAN_WEEKLY;
			break;
		case IGameServices.LEADERBOARD_ALL_DAILY:
		case IGameServices.LEADERBOARD_SOCIAL_DAILY:
			timeSpan = LeaderboardVariant.TIME_SPAN_DAILY;
			break;
		}

		if (timeSpan == -1 || collection == -1) {
			Logger.error("GamingServices",
					"Error withget getTopPlayerScores");
		}

		PendingResult<Leaderboards.LoadScoresResult> p = Games.Leaderboards
				.loadTopScores(app.getApiClient(), leadeboardId, timeSpan,
						collection, numScores, true);

		p.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {

			@Override
			public void onResult(Leaderboards.LoadScoresResult result) {

				processLoadScoresResult(result, sender, false, leaderboardType);
			}
		});

	}

}
