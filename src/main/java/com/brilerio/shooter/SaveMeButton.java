/*
 * Revive prompt drawn as a Spine skeleton whose current animation name serves as its state.
 * handleTouch turns a touched attachment plus the current animation into the next animation, and
 * update acts on whichever animation it finds. The ad path counts a save and shows an ad, the paid
 * path spends cost through ShopManager and respawns the player, and the back path ends the run.
 * cost and saveCount are static, so they persist across instances until resetCounters.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.BitmapFont;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Rect;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Clock;
import com.brilerio.platform.Logger;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;

public class SaveMeButton extends GameObject {

    public SpineSkeleton skeleton;
    public Rect bounds2;
    /**
     * Set when a purchase fails for lack of funds; nothing in this class clears it.
     */
    public static boolean showBuyPrompt;
    Bone anchorBone;
    /**
     * Static, so cuts made by reduceCost carry over to later buttons until resetCounters restores
     * 600.
     */
    static int cost = 600;
    /**
     * After 6 ad saves, or while ads are locked, the idle state becomes the cost-only variant.
     */
    final int maxSaves = 6;

    private BitmapFont font;

    public static int saveCount;

    public static void resetCounters() {
        saveCount = 0;
        cost = 600;
    }

    public SaveMeButton(float x, float y) {
        skeleton = new SpineSkeleton("Images/GUI/GamePlayView/saveme/", "skeleton", 0.5f, this);
        skeleton.setAnimation("saveMeIdle", true);
        skeleton.skeleton.setPosition(x, y);
        bounds2 = new Rect(this, column, row);
        anchorBone = skeleton.skeleton.findBone("bone3");
        position = new Vector3(x, y);
        playIdleAnimation();
        // A font load failure is logged and leaves font null.
        try {
            font = new BitmapFont("Images/GUI/loading_bar/fonts");
        } catch (Exception ex) {
            Logger.info("Ex in saveMeButton " + ex.toString());
            ex.printStackTrace();
        }
    }

    public static void reduceCost() {
        // Integer division: 600 becomes 150, then 37, then 9.
        cost /= 4;
    }

    @Override
    public void onEvent(int id, float animationTime, String eventName) {
    }

    @Override
    public void onComplete(int animationId) {
    }

    @Override
    public void update() {
        skeleton.update();
        bounds2.setFromSpriteCenter(this, column, row);
        // Called on every update and branches on skeleton.currentName; its parameter is never
        // read.
        onAnimationEnd(skeleton.currentName);
    }

    /**
     * Each branch leaves its animation at once: idle01 moves to idle, while video and fruits end
     * in playIdleAnimation, so each action runs a single time per touch.
     */
    private void onAnimationEnd(String animationName) {
        if (skeleton.currentName.equalsIgnoreCase("idle01")) {
            skeleton.setAnimation("idle", true);
        } else if (skeleton.currentName.equalsIgnoreCase("video")) {
            saveCount++;
            GameController.pendingRewardType = 2;
            GameController.showDefaultAd();
            playIdleAnimation();
        } else if (skeleton.currentName.equalsIgnoreCase("fruits")) {
            buyWithDogtages();
        }
    }

    private void buyWithDogtages() {
        // Example: when hasXpAtLeast(600) holds, lives rises by one, 600 is spent, screenState
        // becomes 400 and the player respawns; otherwise showBuyPrompt is set and the buy dialog
        // opens. Both outcomes return to an idle animation.
        if (ShopManager.hasXpAtLeast(cost)) {
            GameplayScreen.lives++;
            ShopManager.reduceXp(cost);
            GameplayScreen.screenState = 400;
            GameplayScreen.gameWorld.player.respawn();
        } else {
            showBuyPrompt = true;
            Clock.showDialog("Insufficient Dogtages", "Would you like to buy Dogtages?", new String[] {"Yes", "No"});
        }
        playIdleAnimation();
    }

    private void playIdleAnimation() {
        // Picks the free idle while ad saves remain and ads are unlocked, else the cost-only idle.
        if (saveCount < maxSaves && !GameController.adsLocked) {
            skeleton.setAnimation("saveMeIdle", true);
            skeleton.update();
        } else {
            skeleton.setAnimation("saveMeIdleCost", true);
            skeleton.update();
        }
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        SpineSkeleton.draw(batch, skeleton.skeleton);
        // The price is drawn only in idle and saveMeIdleCost: in idle at anchorBone's world
        // position, centred on it vertically; in the cost variant offset from the button position
        // by the text width, with a last argument of 0.7 instead of 1.0.
        if (skeleton.currentName.equalsIgnoreCase("idle")) {
            font.draw(""+ cost, batch,position.x + anchorBone.getWorldX(), position.y + anchorBone.getWorldY() - font.getLineHeight()/2,255,255,255,255,1.0f);
        }else if (skeleton.currentName.equalsIgnoreCase("saveMeIdleCost")) {
            font.draw(""+ cost, batch, position.x + font.measureWidth(""+cost)-40, position.y - font.getLineHeight()/2+2, 255,255,255,255,0.7f);
        }
    }

    @Override
    public boolean collidesWith(GameObject o) {
        return false;
    }

    /**
     * Returns true whenever any attachment is under the touch, even if no branch matches the
     * current animation, and false only when none is hit. Pairs: saveMeBox in saveMeIdle opens
     * idle01, freeAd or cost in idle start video or fruits, saveMeBox in saveMeIdleCost buys at
     * once, and back in idle ends the run.
     */
    public boolean handleTouch(int x, int y) {
        boolean hitAttachment = true;
        String attachmentName = PlatformUtils.hitAttachmentName(x, y, skeleton);
        Logger.info(skeleton.currentName);
        if (attachmentName != null) {
            if (attachmentName.equalsIgnoreCase("saveMeBox") && skeleton.currentName.equalsIgnoreCase("saveMeIdle")) {
                skeleton.setAnimation("idle01", false);
            } else if (attachmentName.equalsIgnoreCase("freeAd") && skeleton.currentName.equalsIgnoreCase("idle")) {
                skeleton.setAnimation("video", false);
            } else if (attachmentName.equalsIgnoreCase("cost") && skeleton.currentName.equalsIgnoreCase("idle")) {
                skeleton.setAnimation("fruits", false);
            } else if (attachmentName.equalsIgnoreCase("saveMeBox") && skeleton.currentName.equalsIgnoreCase("saveMeIdleCost")) {
                buyWithDogtages();
            } else if (attachmentName.equalsIgnoreCase("back") && skeleton.currentName.equalsIgnoreCase("idle")) {
                // Back path: the player's death, revive and timer flags are set and game-over
                // music starts before gameOverPanel.show and tryRevive run.
                GameplayScreen.screenState = 400;
                GameplayScreen.gameWorld.player.deathFallPending = true;
                GameplayScreen.gameWorld.player.reviveStarted = true;
                GameplayScreen.gameWorld.player.reviveTimer.start();
                MusicManager.playGameOverMusic();
                GameplayScreen.gameWorld.player.dead = true;
                GameplayScreen.gameWorld.player.gameOverPanel.show();
                GameplayScreen.gameWorld.player.tryRevive();
            }
        } else {
            hitAttachment = false;
        }
        return hitAttachment;
    }
}
