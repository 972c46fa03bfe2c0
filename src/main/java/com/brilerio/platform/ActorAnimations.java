package com.brilerio.platform;

/**
 * Actor animation names as ids, in the one name-to-id table that Clock keeps.
 */
public class ActorAnimations {
	public static int idOf(String name) {
		return Clock.idOf(name);
	}
}
