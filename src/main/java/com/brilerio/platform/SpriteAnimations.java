package com.brilerio.platform;

/**
 * Sprite animation names as ids, in the one name-to-id table that Clock keeps.
 */
public class SpriteAnimations {
	public static int idOf(String name) {
		return Clock.idOf(name);
	}
}
