// Stand-in for the OpenFeint game-network SDK: the game's name and credentials given to initialize,
// which the stand-in, having no server, does not need.
package com.openfeint.api;

public class OpenFeintSettings {

	public OpenFeintSettings(String name, String key, String secret, String id) {
	}

}
