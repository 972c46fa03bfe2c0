/*
 * Keeps a static registry from keys to loaded sound effects. Load methods add entries, and the
 * first load of a key wins. Play and pause look entries up, while stop methods unload and remove
 * them. initSounds loads the shared gameplay set, and the feature-specific load and stop pairs add
 * and tear down further sounds as needed. Lookups on a missing key quietly do nothing, and
 * playback is gated on GameController.soundEnabled.
 */
package com.brilerio.shooter;

import com.brilerio.enemies.BossEnemy;
import com.brilerio.enemies.VomitEnemy;
import com.brilerio.platform.Clock;
import com.brilerio.platform.Logger;
import com.brilerio.platform.ObjectMap;
import com.brilerio.platform.SoundEffect;

public class SoundManager
{
    /**
     * Entries are added in this class only by loadSound, so every lookup here casts the value to
     * SoundEffect.
     */
    public static ObjectMap<Object, Object> sounds;

    /**
     * Holds the five enemy death keys. loadEnemyDeathSounds fills it and reset clears it, and it
     * must be non-null whenever playRandomEnemyDeath runs.
     */
    private static Integer[] dieSoundIds;

    public static void initSounds()
    {
        // The map is created here because loadSound never creates it; without a map every loader
        // below would add nothing.
        if (sounds == null) sounds = new ObjectMap<Object, Object>();

        loadGuns();

        loadExplosions();

        loadDeathSounds();

        loadLevelClear();

        loadTruck();

        loadPowerUps();
    }

    public static void loadSound(Object key, int priority, String file, int loopCount)
    {
        // An existing key is left untouched. Reloading is therefore cheap, but a second load of
        // the same key with another file or loop count is ignored.
        if (sounds != null && !sounds.containsKey(key)) sounds.put(key, new SoundEffect(priority, file, loopCount));
    }

    public static void stopSound(Object key)
    {
        if (sounds != null)
        {
            // Stopping both unloads the sound and removes its entry. The key must be loaded again
            // before playSound makes any sound for it.
            SoundEffect sound = (SoundEffect) sounds.remove(key);
            if (sound != null) sound.unload();
        }
    }

    public static void playSound(Object key)
    {
        // A key that was never loaded, or was stopped, plays nothing instead of failing.
        if (sounds != null && GameController.soundEnabled)
        {
            SoundEffect sound = (SoundEffect) sounds.get(key);
            if (sound != null)
            {
                Logger.info("play: " + key);
                sound.play();
            }
        }
    }

    public static void playRandomEnemyDeath()
    {
        if (GameController.soundEnabled)
        {
            // Picks one of the five keys in dieSoundIds. If loadEnemyDeathSounds has not run since
            // the last reset, this array access fails.
            Integer randomIndex = Clock.randomIndex(dieSoundIds.length);
            SoundManager.playSound(dieSoundIds[randomIndex]);
        }
    }

    public static void playPlayerDeath()
    {
        // A death also requests a replay. It marks the boss unlock as sent, or the vomit enemy
        // achievement when no boss is active, so at most one of those two flags is set.
        GameplayScreen.replayRequested = true;

        if (BossEnemy.bossActive) BossEnemy.unlockSent = true;
        else if (VomitEnemy.isActive) VomitEnemy.achievementSent = true;

        // The key played here must match the one loadDeathSounds loaded for the same name, because
        // only that key is in the registry. If the name changes after loading, nothing plays.
        if (GameController.soundEnabled)
        {
            // The robot character gets robotDie.
            if (GameController.playerName.equalsIgnoreCase("TurboTed-Green")) SoundManager.playSound(GameConfig.robotDie);
            else if (GameController.playerName.equalsIgnoreCase("GabrielCaine")) SoundManager.playSound(GameConfig.gabrielCaineDie);
            else if (GameController.playerName.equalsIgnoreCase("Assassin")) SoundManager.playSound(GameConfig.assassinDie);
            else if (GameController.playerName.equalsIgnoreCase("YoungBuck")) SoundManager.playSound(GameConfig.youngBuckDie);
            else if (GameController.playerName.equalsIgnoreCase("PamelaFrost")) SoundManager.playSound(GameConfig.pamelaFrostDie);
            else if (GameController.playerName.equalsIgnoreCase("PamelaFrost-05")) SoundManager.playSound(GameConfig.pamelaFrost05Die);
            else if (GameController.playerName.equalsIgnoreCase("TurboTed-Green")) SoundManager.playSound(GameConfig.robotDie);
            else if (GameController.playerName.equalsIgnoreCase("Player7")) SoundManager.playSound(GameConfig.player7Die);
            else if (GameController.playerName.equalsIgnoreCase("Player8")) SoundManager.playSound(GameConfig.player8Die);
            else if (GameController.playerName.equalsIgnoreCase("Player9")) SoundManager.playSound(GameConfig.player9Die);
        }
    }

    public static void pauseSound(Object key)
    {
        if (sounds != null)
        {
            // Unlike stopSound, this keeps the entry loaded so it can be played again later.
            SoundEffect sound = (SoundEffect) sounds.get(key);
            if (sound != null) sound.stop();
        }
    }

    public static void pauseAll()
    {
        if (sounds != null)
        {
            // The local array shadows the static field, which is why the map is reached through
            // the class name.
            Object[] sounds = SoundManager.sounds.values();
            for (int i = 0; i < sounds.length; i++) ((SoundEffect) sounds[i]).stop();
        }
    }

    public static void disposeAll()
    {
        if (sounds != null)
        {
            Object[] sounds = SoundManager.sounds.values();
            // Every entry is unloaded before the map is dropped. Afterwards loadSound adds nothing
            // until initSounds, reset or a loader that recreates the map runs.
            for (int i = 0; i < sounds.length; i++) ((SoundEffect) sounds[i]).unload();
            SoundManager.sounds.clear();
            SoundManager.sounds = null;
        }
    }

    public static boolean isPlaying(Object key)
    {
        // Returns false both when the registry is gone and when the key was never loaded or has
        // been stopped.
        if (sounds == null) return false;

        SoundEffect sound = (SoundEffect) sounds.get(key);
        if (sound != null) return sound.isPlaying();

        return false;
    }

    /**
     * Unlike most loaders, these three do not create the map, so they add nothing while it is
     * null.
     */
    public static void loadAcidDrop()
    {
        loadSound(GameConfig.acidDrop, 100, "/Audio/Gameplay/acidDrop/acidDrop.ogg", 1);
    }

    public static void loadMachaBee()
    {
        loadSound(GameConfig.machaBee, 100, "/Audio/Gameplay/machaBee/machaBee.ogg", 1);
    }

    public static void loadSteamWheeler()
    {
        loadSound(GameConfig.steamWheeler, 100, "/Audio/Gameplay/steamWheeler/steamWheeler.ogg", 1);
    }

    public static void loadCrawler()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();
        // Several of these reuse Ant and Skull files under separate Alt or crawler keys. Because
        // of that, stopAnt leaves them loaded.
        loadSound(GameConfig.crawlerWalk, 100, "/Audio/Gameplay/Crawler/crawlerQuadWalk.ogg", 1);
        loadSound(GameConfig.antWalk, 100, "/Audio/Gameplay/Ant/standupwalk.ogg", 1);
        loadSound(GameConfig.skullAttack, 100, "/Audio/Gameplay/Skull/skull_attack.ogg", 1);
        loadSound(GameConfig.antLandForwardAlt, 100, "/Audio/Gameplay/Ant/land-forward.ogg", 1);
        loadSound(GameConfig.antJumpBackwardsAlt, 100, "/Audio/Gameplay/Ant/jump-backwards.ogg", 1);
        loadSound(GameConfig.antTankIdleAlt, 100, "/Audio/Gameplay/Ant/anttank_idle.ogg", 1);
        loadSound(GameConfig.crawlerMultishoot, 100, "/Audio/Gameplay/Crawler/multishoot.ogg", 1);
    }

    public static void loadCybog()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();

        loadSound(GameConfig.cybogGrenadeThrow, 100, "/Audio/Gameplay/Cybog/grenadeThrow.ogg", 1);
        loadSound(GameConfig.cybogLaugh, 100, "/Audio/Gameplay/Cybog/laugh.ogg", 1);
        loadSound(GameConfig.cybogDie, 100, "/Audio/Gameplay/Cybog/die.ogg", 1);
        // Reuses the machine-gun file under its own key, so it is loaded and stopped independently
        // of machineGunShot.
        loadSound(GameConfig.cybogGunShot, 100, "/Audio/Gameplay/Guns/machinegun_singleshot.ogg", 1);
    }

    public static void loadGiantRobo()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();

        loadSound(GameConfig.giantRoboLaser, 100, "/Audio/Gameplay/GaintRobo/laser.ogg", 1);
        loadSound(GameConfig.giantRoboMultishot, 100, "/Audio/Gameplay/GaintRobo/multishoot.ogg", 1);
        loadSound(GameConfig.giantRoboHandAnticipation, 100, "/Audio/Gameplay/GaintRobo/handAnticipation.ogg", 1);
        loadSound(GameConfig.giantRoboHandStomp, 100, "/Audio/Gameplay/GaintRobo/handStomp.ogg", 1);
        loadSound(GameConfig.giantRoboBigShot, 100, "/Audio/Gameplay/GaintRobo/bigshot.ogg", 1);
    }

    public static void loadAnt()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();

        loadSound(GameConfig.antJumpBackwards, 100, "/Audio/Gameplay/Ant/jump-backwards.ogg", 1);
        loadSound(GameConfig.antLandForward, 100, "/Audio/Gameplay/Ant/land-forward.ogg", 1);
        loadSound(GameConfig.antStandUpLand, 100, "/Audio/Gameplay/Ant/standupland.ogg", 1);
        // The run, walk, shooting, bomb-attack and idle entries pass -1 as loop count, while the
        // others pass 1.
        loadSound(GameConfig.antStandUpRun, 100, "/Audio/Gameplay/Ant/standuprun.ogg", -1);
        loadSound(GameConfig.antStandUpWalk, 100, "/Audio/Gameplay/Ant/standupwalk.ogg", -1);
        loadSound(GameConfig.antShootThreeBullets, 100, "/Audio/Gameplay/Ant/shooting-3-bullets.ogg", -1);
        loadSound(GameConfig.antTankWalking, 100, "/Audio/Gameplay/Ant/anttank-walking.ogg", 1);
        loadSound(GameConfig.antBombAttackFast, 100, "/Audio/Gameplay/Ant/bomb-attack-fast.ogg", -1);
        loadSound(GameConfig.antTankDie, 100, "/Audio/Gameplay/Ant/anttank-die.ogg", 1);
        loadSound(GameConfig.antTankIdle, 100, "/Audio/Gameplay/Ant/anttank_idle.ogg", -1);
    }

    public static void stopAnt()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();

        // Each call unloads and removes one key that loadAnt added. The Alt keys from loadCrawler
        // are not touched.
        SoundManager.stopSound(GameConfig.antJumpBackwards);
        SoundManager.stopSound(GameConfig.antLandForward);
        SoundManager.stopSound(GameConfig.antStandUpLand);
        SoundManager.stopSound(GameConfig.antStandUpRun);
        SoundManager.stopSound(GameConfig.antStandUpWalk);
        SoundManager.stopSound(GameConfig.antShootThreeBullets);
        SoundManager.stopSound(GameConfig.antTankWalking);
        SoundManager.stopSound(GameConfig.antBombAttackFast);
        SoundManager.stopSound(GameConfig.antTankDie);
        SoundManager.stopSound(GameConfig.antTankIdle);
    }

    public static void loadSkullAttack()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();
        // Uses skullAttackLoop, a key separate from the crawler's skullAttack, though both load
        // the same file.
        loadSound(GameConfig.skullAttackLoop, 100, "/Audio/Gameplay/Skull/skull_attack.ogg", 1);
    }

    public static void playSkullAttack()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();
        // The key plays only if loadSkullAttack has run since it was last removed; playSound
        // checks soundEnabled again.
        if (GameController.soundEnabled) playSound(GameConfig.skullAttackLoop);
    }

    public static void loadBugBoss()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();

        loadSound(GameConfig.bugMissileLaunch, 100, "/Audio/Gameplay/BugBoss/bug-missile-launching.ogg", 1);
        loadSound(GameConfig.bugSpecialAttack, 100, "/Audio/Gameplay/BugBoss/bug-special-attack.ogg", 1);
        loadSound(GameConfig.bugSpinningAttack, 100, "/Audio/Gameplay/BugBoss/bug-spinning-attack.ogg", 1);
        loadSound(GameConfig.bugStep, 100, "/Audio/Gameplay/BugBoss/one_extra_step_bugboss.ogg", 1);
    }

    public static void stopBugBoss()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();
        // Unloading each bug-boss key means the next loadBugBoss reads the files again, since
        // loadSound skips only keys still present.
        stopSound(GameConfig.bugMissileLaunch);
        stopSound(GameConfig.bugSpecialAttack);
        stopSound(GameConfig.bugSpinningAttack);
        stopSound(GameConfig.bugStep);
    }

    public static void loadGuns()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();

        loadSound(GameConfig.pistol, 100, "/Audio/Gameplay/Guns/pistol.ogg", 1);
        loadSound(GameConfig.machineGunShot, 100, "/Audio/Gameplay/Guns/machinegun_singleshot.ogg", 1);
        loadSound(GameConfig.shotgunShot, 100, "/Audio/Gameplay/Guns/shot-gun.ogg", 1);
        loadSound(GameConfig.bazookaShot, 100, "/Audio/Gameplay/Guns/bazooka-3.ogg", 1);
        loadSound(GameConfig.bulletHit, 100, "/Audio/Gameplay/Guns/bullet-hit.ogg", 1);
        loadSound(GameConfig.reloadFx, 100, "/Audio/Gameplay/Guns/reload_fx_2.ogg", 1);
        loadSound(GameConfig.fireGun, 100, "/Audio/Gameplay/Guns/fire_gun.ogg", 1);
        loadSound(GameConfig.bounceGun, 100, "/Audio/Gameplay/Guns/bounceGun.ogg", 1);
    }

    public static void loadHelicopter()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();

        // The blades pass -1 as loop count and the missile passes 1; stopHelicopter unloads both.
        loadSound(GameConfig.helicopterBlades, 100, "/Audio/Gameplay/Helicopter/helicopter_blades.ogg", -1);
        loadSound(GameConfig.helicopterMissile, 100, "/Audio/Gameplay/Helicopter/missile_launch_fx.ogg", 1);
    }

    public static void stopHelicopter()
    {
        // Like the other stop helpers without a map check, this relies on stopSound returning
        // quietly when the registry is null.
        stopSound(GameConfig.helicopterBlades);
        stopSound(GameConfig.helicopterMissile);
    }

    public static void loadSunBoss()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();

        loadSound(GameConfig.sunBounce, 100, "/Audio/Gameplay/SunBoss/sun_bounce.ogg", 1);
        loadSound(GameConfig.sunAttack, 100, "/Audio/Gameplay/SunBoss/sun_attack.ogg", 1);
        loadSound(GameConfig.sunSpikeAttack, 100, "/Audio/Gameplay/SunBoss/sun_spike_attack.ogg", 1);
    }

    public static void loadHandDirection()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();

        loadSound(GameConfig.handDirection, 100, "/Audio/Gameplay/HandDirection/direction.ogg", 1);
    }

    public static void loadBike()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();

        // The run loop passes -1 and the wheelie passes 1; stopBike removes both.
        loadSound(GameConfig.bikeRun, 100, "/Audio/Gameplay/bike/bike_run.ogg", -1);
        loadSound(GameConfig.bikeWheelee, 100, "/Audio/Gameplay/bike/wheelee.ogg", 1);
    }

    public static void stopBike()
    {
        stopSound(GameConfig.bikeRun);
        stopSound(GameConfig.bikeWheelee);
    }

    public static void loadTank()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();
        // The walk passes -1 as loop count and the rocket passes 1.
        loadSound(GameConfig.tankWalk, 100, "/Audio/Gameplay/Tank/walk.ogg", -1);
        loadSound(GameConfig.tankRocket, 100, "/Audio/Gameplay/Tank/tank_firerocket_single_shoot.ogg", 1);
    }

    public static void loadBull()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();
        loadSound(GameConfig.bullAngry, 100, "/Audio/Gameplay/Bull/bull_boss_angry.ogg", 1);
        // The run passes -1 and the angry sound passes 1; stopBull removes both.
        loadSound(GameConfig.bullRun, 100, "/Audio/Gameplay/Bull/bull_boss_run.ogg", -1);
    }

    public static void stopBull()
    {
        stopSound(GameConfig.bullAngry);
        stopSound(GameConfig.bullRun);
    }

    public static void loadExplosions()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();

        loadSound(GameConfig.explosionSmall, 100, "/Audio/Gameplay/Explosion/exposion-small.ogg", 1);
        loadSound(GameConfig.explosionBig, 100, "/Audio/Gameplay/Explosion/exposion-big.ogg", 1);
        loadSound(GameConfig.explosionBomb, 100, "/Audio/Gameplay/Explosion/runningbomb_explosion.ogg", 1);
    }

    public static void loadDeathSounds()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();

        // The enemy death keys are loaded for every player, but the player death sound below is
        // loaded for one name only.
        loadEnemyDeathSounds();

        // Names are compared case-insensitively, and GameController.playerName must be non-null
        // here. Several names share one file, but each name has its own key, matching the key
        // playPlayerDeath picks for that name.
        if (GameController.playerName.equalsIgnoreCase("YoungBuck")) loadSound(GameConfig.youngBuckDie, 100, "/Audio/Gameplay/Die/male_1.ogg", 1);
        else if (GameController.playerName.equalsIgnoreCase("PamelaFrost")) loadSound(GameConfig.pamelaFrostDie, 100, "/Audio/Gameplay/Die/female_1.ogg", 1);
        else if (GameController.playerName.equalsIgnoreCase("PamelaFrost-05")) loadSound(GameConfig.pamelaFrost05Die, 100, "/Audio/Gameplay/Die/female_1.ogg", 1);
        else if (GameController.playerName.equalsIgnoreCase("Assassin")) loadSound(GameConfig.assassinDie, 100, "/Audio/Gameplay/Die/male_2.ogg", 1);
        else if (GameController.playerName.equalsIgnoreCase("GabrielCaine")) loadSound(GameConfig.gabrielCaineDie, 100, "/Audio/Gameplay/Die/male_2.ogg", 1);
        else if (GameController.playerName.equalsIgnoreCase("TurboTed-Green")) loadSound(GameConfig.robotDie, 100, "/Audio/Gameplay/Die/robot-die.ogg", 1);
        else if (GameController.playerName.equalsIgnoreCase("Player7")) loadSound(GameConfig.player7Die, 100, "/Audio/Gameplay/Die/male_1.ogg", 1);
        else if (GameController.playerName.equalsIgnoreCase("Player8")) loadSound(GameConfig.player8Die, 100, "/Audio/Gameplay/Die/male_2.ogg", 1);
        else if (GameController.playerName.equalsIgnoreCase("Player9")) loadSound(GameConfig.player9Die, 100, "/Audio/Gameplay/Die/female_1.ogg", 1);
    }

    public static void reset()
    {
        // Starts over with an empty map, so every key must be loaded again. dieSoundIds is cleared
        // too, so loadEnemyDeathSounds must rerun before playRandomEnemyDeath.
        sounds = new ObjectMap<Object, Object>();
        dieSoundIds = null;
    }

    private static void loadEnemyDeathSounds()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();

        // The array is set before loading, so the random pick chooses only among these five keys.
        // enemyOnFire and fearMale are loaded below but are never picked at random.
        dieSoundIds = new Integer[]{
            GameConfig.enemyDie1,
            GameConfig.enemyDie2,
            GameConfig.enemyDie3,
            GameConfig.enemyDie4,
            GameConfig.enemyDie5
        };

        loadSound(GameConfig.enemyDie1, 100, "/Audio/Gameplay/Die/enemy1.ogg", 1);
        loadSound(GameConfig.enemyDie2, 100, "/Audio/Gameplay/Die/enemy2.ogg", 1);
        loadSound(GameConfig.enemyDie3, 100, "/Audio/Gameplay/Die/enemy3.ogg", 1);
        loadSound(GameConfig.enemyDie4, 100, "/Audio/Gameplay/Die/enemy4.ogg", 1);
        loadSound(GameConfig.enemyDie5, 100, "/Audio/Gameplay/Die/enemy5.ogg", 1);
        loadSound(GameConfig.enemyOnFire, 100, "/Audio/Gameplay/Die/enemy_on_fire.ogg", 1);
        loadSound(GameConfig.fearMale, 100, "/Audio/Gameplay/Die/fear_male.ogg", 1);
    }

    public static void loadPowerUps()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();

        // Box-break and the power-up pickups are loaded once through initSounds and have no
        // matching stop method here.
        loadSound(GameConfig.boxBreakPowerUp, 100, "/Audio/Gameplay/Box Breaking Power Up/box_break_power_up.ogg", 1);
        loadSound(GameConfig.machineGunPowerUp, 100, "/Audio/Gameplay/PowerUp/machine_gun_robin.ogg", 1);
        loadSound(GameConfig.fireGunPowerUp, 100, "/Audio/Gameplay/PowerUp/fire_gun_robin.ogg", 1);
        loadSound(GameConfig.rocketLauncherPowerUp, 100, "/Audio/Gameplay/PowerUp/rocket_launcher_robin.ogg", 1);
        loadSound(GameConfig.weaponX, 100, "/Audio/Gameplay/PowerUp/weapon_x.ogg", 1);
        loadSound(GameConfig.shotgunPowerUp, 100, "/Audio/Gameplay/PowerUp/shotgun.ogg", 1);
        loadSound(GameConfig.invisibility, 100, "/Audio/Gameplay/PowerUp/invisibility.ogg", 1);
        loadSound(GameConfig.oneUp, 100, "/Audio/Gameplay/PowerUp/oneup.ogg", 1);
        loadSound(GameConfig.blobShot, 100, "/Audio/Gameplay/PowerUp/blobShot.ogg", 1);
        loadSound(GameConfig.enemyChaser, 100, "/Audio/Gameplay/PowerUp/enemyChaser.ogg", 1);
        loadSound(GameConfig.wideGun, 100, "/Audio/Gameplay/PowerUp/wideGun.ogg", 1);
        loadSound(GameConfig.ok, 100, "/Audio/Gameplay/PowerUp/ok.ogg", 1);
    }

    public static void loadSpider()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();

        // Both spider entries pass -1 as loop count. stopSpider removes them together with
        // smallSpiderWalk.
        loadSound(GameConfig.spiderSitShoot, 100, "/Audio/Gameplay/Spider/spider_sit_shoot.ogg", -1);
        loadSound(GameConfig.spiderBigWalk, 100, "/Audio/Gameplay/Spider/spider_big_walk.ogg", -1);
    }

    public static void loadSmallSpider()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();
        loadSound(GameConfig.smallSpiderWalk, 100, "/Audio/Gameplay/Spider/small_spider_walk.ogg", -1);
    }

    public static void stopSpider()
    {
        // stopSound ignores keys that are absent, so this is harmless when only one of the spider
        // loaders ran.
        stopSound(GameConfig.smallSpiderWalk);
        stopSound(GameConfig.spiderSitShoot);
        stopSound(GameConfig.spiderBigWalk);
    }

    public static void loadLevelClear()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();
        loadSound(GameConfig.levelClear, 100, "/Audio/level_clear.ogg", 1);
        loadSound(GameConfig.missionClear, 100, "/Audio/Gameplay/mission clear/mission_clear.ogg", 1);
    }

    private static void loadTruck()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();
        // This method is private and called only from initSounds in this class, so the truck sound
        // is part of the shared startup set.
        loadSound(GameConfig.truck, 100, "/Audio/Gameplay/Truck/truck.ogg", -1);
    }

    public static void loadPlane()
    {
        if (sounds == null) sounds = new ObjectMap<Object, Object>();
        // The levitate sound passes -1 as loop count and the fly sound passes 1; stopPlane unloads
        // both.
        loadSound(GameConfig.planeLevitate, 100, "/Audio/Gameplay/smallPlane/plane_levitate.ogg", -1);
        loadSound(GameConfig.planeFly, 100, "/Audio/Gameplay/smallPlane/planeFly.ogg", 1);
    }

    public static void stopPlane()
    {
        stopSound(GameConfig.planeLevitate);
        stopSound(GameConfig.planeFly);
    }
}
