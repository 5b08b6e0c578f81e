// Stand-in for the OpenFeint game-network SDK: a score submitted to a leaderboard kept in memory.
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

public class Score {

	public interface SubmitToCB {
		void onSuccess(boolean newHighScore);

		void onFailure(String exceptionMessage);
	}

	private final long score;

	public Score(long score, String displayText) {
		this.score = score;
	}

	/** Fails while offline; otherwise tells whether the score beat the leaderboard's best. */
	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		if (!OpenFeint.isNetworkConnected()) {
			cb.onFailure("offline");
			return;
		}
		Long best = Leaderboard.bestScores.get(leaderboard.id);
		boolean newHighScore = best == null || score > best;
		if (newHighScore)
			Leaderboard.bestScores.put(leaderboard.id, score);
		cb.onSuccess(newHighScore);
	}

}
