// Stand-in for Google Play games' leaderboards: keeps the submitted scores with their time in
// memory and answers top and player-centred pages per time span from them. Prints one line to
// stdout when a score is submitted and when the leaderboard is shown. With one local player, the
// social collection holds the same players as the public one.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Leaderboards {
	public static class LoadScoresResult {
		private final Leaderboard leaderboard;
		private final LeaderboardScoreBuffer scores;

		LoadScoresResult(Leaderboard leaderboard, LeaderboardScoreBuffer scores) {
			this.leaderboard = leaderboard;
			this.scores = scores;
		}

		public Leaderboard getLeaderboard() {
			return leaderboard;
		}

		public LeaderboardScoreBuffer getScores() {
			return scores;
		}
	}

	private static class Submission {
		final Player player;
		final long score;
		final long time;

		Submission(Player player, long score, long time) {
			this.player = player;
			this.score = score;
			this.time = time;
		}
	}

	private final Map<String, List<Submission>> submissions = new HashMap<>();

	public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		Player player = client.getPlayer();
		List<Submission> list = submissions.get(leaderboardId);
		if (list == null) {
			list = new ArrayList<>();
			submissions.put(leaderboardId, list);
		}
		list.add(new Submission(player, score, System.currentTimeMillis()));
		System.out.println("gms: score submitted: " + leaderboardId + " " + score);
	}

	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		client.getPlayer(); // signed in only
		System.out.println("gms: leaderboard shown: " + leaderboardId);
		return new Intent().putExtra("leaderboardId", leaderboardId);
	}

	public synchronized PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId,
			int timeSpan, int collection, int maxResults, boolean forceReload) {
		client.getPlayer(); // signed in only
		return page(leaderboardId, rank(leaderboardId, timeSpan), 0, maxResults);
	}

	/**
	 * The page of maxResults entries around the player's rank; the top page when the player has no
	 * score in the time span.
	 */
	public synchronized PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient client,
			String leaderboardId, int timeSpan, int collection, int maxResults, boolean forceReload) {
		String playerId = client.getPlayer().getPlayerId();
		List<LeaderboardScore> ranked = rank(leaderboardId, timeSpan);
		int start = 0;
		for (int i = 0; i < ranked.size(); i++) {
			if (ranked.get(i).getScoreHolder().getPlayerId().equals(playerId)) {
				start = Math.max(0, Math.min(i - maxResults / 2, ranked.size() - maxResults));
			}
		}
		return page(leaderboardId, ranked, start, maxResults);
	}

	private PendingResult<LoadScoresResult> page(String leaderboardId, List<LeaderboardScore> ranked, int start,
			int maxResults) {
		List<LeaderboardScore> page = ranked.subList(start, Math.min(ranked.size(), start + maxResults));
		return new PendingResult<>(new LoadScoresResult(new Leaderboard(leaderboardId),
				new LeaderboardScoreBuffer(page)));
	}

	/**
	 * Each player's best score submitted within the time span (today, this week or all time), best
	 * first, ranked from 1.
	 */
	private List<LeaderboardScore> rank(String leaderboardId, int timeSpan) {
		long since = 0;
		if (timeSpan == LeaderboardVariant.TIME_SPAN_DAILY || timeSpan == LeaderboardVariant.TIME_SPAN_WEEKLY) {
			Calendar start = Calendar.getInstance();
			start.set(Calendar.HOUR_OF_DAY, 0);
			start.set(Calendar.MINUTE, 0);
			start.set(Calendar.SECOND, 0);
			start.set(Calendar.MILLISECOND, 0);
			if (timeSpan == LeaderboardVariant.TIME_SPAN_WEEKLY) {
				while (start.get(Calendar.DAY_OF_WEEK) != start.getFirstDayOfWeek()) {
					start.add(Calendar.DAY_OF_MONTH, -1);
				}
			}
			since = start.getTimeInMillis();
		}

		Map<String, Submission> best = new LinkedHashMap<>();
		List<Submission> list = submissions.get(leaderboardId);
		if (list != null) {
			for (Submission s : list) {
				Submission b = best.get(s.player.getPlayerId());
				if (s.time >= since && (b == null || s.score > b.score)) {
					best.put(s.player.getPlayerId(), s);
				}
			}
		}
		List<Submission> sorted = new ArrayList<>(best.values());
		sorted.sort((a, b) -> a.score != b.score ? Long.compare(b.score, a.score) : Long.compare(a.time, b.time));
		List<LeaderboardScore> ranked = new ArrayList<>();
		for (int i = 0; i < sorted.size(); i++) {
			ranked.add(new LeaderboardScore(sorted.get(i).player, i + 1, sorted.get(i).score));
		}
		return ranked;
	}
}
