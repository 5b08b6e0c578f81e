// Stand-in for the OpenFeint game-network SDK: an achievement, unlocked in memory.
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

import java.util.HashSet;
import java.util.Set;

public class Achievement {

	public interface UnlockCB {
		void onSuccess(boolean newUnlock);

		void onFailure(String exceptionMessage);
	}

	/** Ids of the achievements unlocked so far. */
	public static final Set<String> unlocked = new HashSet<String>();

	public final String id;

	public Achievement(String id) {
		this.id = id;
	}

	/** Fails while offline; otherwise tells whether it was locked until now. */
	public void unlock(UnlockCB cb) {
		if (!OpenFeint.isNetworkConnected()) {
			cb.onFailure("offline");
			return;
		}
		cb.onSuccess(unlocked.add(id));
	}

}
