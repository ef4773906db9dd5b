// Stand-in for Google Play games' achievements: records each player's unlocks in memory and prints
// one line to stdout when an achievement is first unlocked.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashSet;
import java.util.Set;

public class Achievements {
	private final Set<String> unlocked = new HashSet<>();

	public synchronized void unlock(GoogleApiClient client, String achievementId) {
		if (unlocked.add(client.getPlayer().getPlayerId() + "/" + achievementId)) {
			System.out.println("gms: achievement unlocked: " + achievementId);
		}
	}
}
