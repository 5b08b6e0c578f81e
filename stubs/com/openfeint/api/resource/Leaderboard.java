// Stand-in for the OpenFeint game-network SDK: a leaderboard, whose best score is kept in memory.
package com.openfeint.api.resource;

import java.util.HashMap;
import java.util.Map;

public class Leaderboard {

	/** Best score of each leaderboard, by its id. */
	public static final Map<String, Long> bestScores = new HashMap<String, Long>();

	public final String id;

	public Leaderboard(String id) {
		this.id = id;
	}

}
