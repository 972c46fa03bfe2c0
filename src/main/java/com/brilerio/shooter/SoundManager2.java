package com.brilerio.shooter;

import com.brilerio.platform.ObjectMap;
import com.brilerio.platform.SoundEffect;

/**
 * Static table of story sound effects keyed by sound code. Each entry is stored by loadSound as a
 * SoundEffect, and dispose relies on that when it casts the values.
 */
public class SoundManager2 {

    // =========================================================================
    // Fields
    // =========================================================================

    public static ObjectMap<Object, Object> sounds;


    // =========================================================================
    // Initialization
    // =========================================================================

    /**
     * Creates an empty sound table.
     */
    public static void init() {
        sounds = new ObjectMap<>();
    }

    /**
     * Creates a new sound table and, if sound is enabled, loads the story sounds.
     */
    public static void loadSounds() {
        // Replaces any earlier table. Sounds are registered only while sound is enabled; otherwise
        // the table stays empty and every later lookup finds nothing.
        sounds = new ObjectMap<>();

        if (GameController.soundEnabled) {
            loadSound(GameConfig.SOUND_HELICOPTER_BLADES, 100, "/Audio/Gameplay/Helicopter/helicopter_blades.ogg", -1);
            loadSound(GameConfig.SOUND_MACHINEGUN_SHOT, 100, "/Audio/Gameplay/Guns/machinegun_singleshot.ogg", -1);
            loadSound(GameConfig.SOUND_CITY_BURNING, 100, "/Audio/Story/city burning.ogg", 1);
            loadSound(GameConfig.SOUND_RELOAD, 100, "/Audio/Gameplay/Guns/reload_fx_2.ogg", 1);
        }
    }

    /**
     * Registers a sound under the given code.
     *
     * @param soundCode the key of the sound
     * @param volume the sound volume
     * @param name the sound file path
     * @param looping the loop setting passed to the sound
     */
    public static void loadSound(Object soundCode, int volume, String name, int looping) {
        if (sounds != null && sounds.containsKey(soundCode)) { ((SoundEffect) sounds.get(soundCode)).unload(); }
        sounds.put(soundCode, new SoundEffect(volume, name, looping));
    }

    public static void playSound(Object soundCode) {
        // Does nothing before init or loadSounds, after dispose, or while sound is off. An
        // unregistered code is ignored.
        if (sounds != null && GameController.soundEnabled) {

            SoundEffect sound = (SoundEffect) sounds.get(soundCode);
            if (sound != null) { sound.play(); }
        }
    }

    public static void stopSound(Object soundCode) {
        if (sounds != null) {

            SoundEffect sound = (SoundEffect) sounds.get(soundCode);
            if (sound != null) { sound.stop(); }
        }
    }

    /**
     * Unloads all sounds and clears the sound table.
     */
    public static void dispose() {
        // Sets the table to null, so a second call does nothing. Play and stop calls become no-ops
        // until loadSounds runs again.
        if (sounds != null) {

            Object[] values = sounds.values();
            for (int i = 0; i < values.length; i++) {
                ((SoundEffect) values[i]).unload();
            }
            sounds.clear();
            sounds = null;
        }
    }
}
