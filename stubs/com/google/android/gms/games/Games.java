// Stand-in for Google Play Games services' Games (com.google.android.gms.games): Achievements and Leaderboards.
// No server: unlocks, increments and scores are kept in memory in the public static collections below, which a
// test can read; the achievements and leaderboards intents are plain intents that nothing answers.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Games {

	/** Ids of the achievements unlocked so far. */
	public static final Set<String> unlockedAchievements = new LinkedHashSet<String>();
	/** Total steps incremented so far, by achievement id. */
	public static final Map<String, Integer> achievementSteps = new HashMap<String, Integer>();
	/** Every score submitted so far, in order, by leaderboard id. */
	public static final Map<String, List<Long>> submittedScores = new HashMap<String, List<Long>>();

	public static final AchievementsApi Achievements = new AchievementsApi();
	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

	private Games() {
	}

	public static class AchievementsApi {
		/**
		 * The client is ignored here; Play Games requires a connected one.
		 */
		public void unlock(GoogleApiClient client, String id) {
			unlockedAchievements.add(id);
		}

		public void increment(GoogleApiClient client, String id, int numSteps) {
			Integer steps = achievementSteps.get(id);
			// Steps add without limit, unlike Play Games, which stops at the total.
			achievementSteps.put(id, (steps == null ? 0 : steps) + numSteps);
		}

		public Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}
	}

	public static class LeaderboardsApi {
		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			List<Long> scores = submittedScores.get(leaderboardId);
			if (scores == null) {
				scores = new ArrayList<Long>();
				submittedScores.put(leaderboardId, scores);
			}
			scores.add(score);
		}

		public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}
	}
}
