/*
 * Draws a Spine-animated weapon selector for the HUD and turns touches and number keys into weapon
 * changes in ShopManager. The board animation state drives everything. In STATE_IN_IDLE, draw
 * shows only the selected weapon's icon. In every other state it shows a panel and an icon for
 * each loadout slot. onComplete chains the transition clips back to an idle clip. Input handlers
 * read board.width as the current clip id, then switch ShopManager.selectedWeapon and start clips.
 * When no GameplayScreen.instance exists they instead set promptPending, which update turns into a
 * purchase dialog.
 */
package com.brilerio.shooter;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.brilerio.engine.AnimationState2;
import com.brilerio.engine.GameObject;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.Clock;
import com.brilerio.platform.Logger;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.SpineSkeleton;

public class GunSwitcherView extends GameObject {
    /**
     * Animation ids are resolved by name through Clock.nameToId once, at class load, and are
     * compared with board.width and with the id passed to onComplete.
     */
    public static final int STATE_IN = Clock.nameToId("in");
    public static final int STATE_IN_IDLE = Clock.nameToId("inIdle");

    public static final int STATE_OUT = Clock.nameToId("out");
    public static final int STATE_OUT_IDLE = Clock.nameToId("outIdle");

    /**
     * Ids of the five per-slot clips started after a slot is picked; onComplete sends each of them
     * on to STATE_IN.
     */
    public static final int SLOT_1 = Clock.nameToId("1");
    public static final int SLOT_2 = Clock.nameToId("2");
    public static final int SLOT_3 = Clock.nameToId("3");
    public static final int SLOT_4 = Clock.nameToId("4");
    public static final int SLOT_5 = Clock.nameToId("5");

    SpineSkeleton skeleton;
    /**
     * Indexes 0 to 4 hold bones "1" to "5", one per loadout slot, and index 5 holds bone "0",
     * where the single selected-weapon icon is centred.
     */
    Bone[] slotBones;
   
    /**
     * Null when the view is built outside gameplay; the constructor then opens in STATE_OUT_IDLE,
     * and draw gives every unlocked slot a panel, filled or not.
     */
    public GameplayScreen screen;

    /**
     * Set by the input handlers and cleared by update, so the purchase dialog opens once per
     * request and from the update pass rather than inside an input callback.
     */
    private boolean  promptPending;
    /**
     * Becomes true when the dialog is shown; nothing in this class sets it back to false.
     */
    public boolean purchasePrompted;
		
    public GunSwitcherView(GameplayScreen screen, float x, float y) {
        this.screen = screen;
        position = new Vector3(x, y);
        skeleton = null;
        // Atlas package, skeleton data and weapon icons must be loaded before the SpineSkeleton is
        // built from Assets.gunSwitcherAtlas and Assets.gunSwitcherSkeletonData, and before draw
        // reads the icon bitmaps.
        Bitmap.loadAtlasPackage("/Images/GUI/HUD/package");
        Assets.loadGunSwitcherSkeleton();
        Assets.loadWeaponIcons();
        skeleton = new SpineSkeleton(this, Assets.gunSwitcherAtlas, Assets.gunSwitcherSkeletonData);

        if (skeleton != null) {
            board = new AnimationState2(this, skeleton);
        }

        // Icons in draw are placed at position plus each bone's world coordinates.
        board.tileSet.skeleton.setPosition(position.x, position.y);

        
        // The starting clip depends on context: with no gameplay screen the slots are laid out for
        // purchase, otherwise only the selected weapon is shown.
        if(screen == null){
        	board.setTile(STATE_OUT_IDLE, false, -1);
        }else{
        	board.setTile(STATE_IN_IDLE, false, -1);
        }
       
		

        // advance the animation a few frames before use
        for (int i = 0; i < 3; i++) { board.update(); }

        // The loadout is reloaded before any drawing, because draw and the input handlers index
        // ShopManager.loadout directly.
        ShopManager.reloadLoadout();
       
		// initBones runs last because it looks up bones in the skeleton built above; slotBones
		// stays null until this call.
		initBones();
		Logger.info("GunSwitcher const end ");

    }

    private void initBones() {
        slotBones = new Bone[6];

        slotBones[0] = skeleton.skeleton.findBone("1");
        slotBones[1] = skeleton.skeleton.findBone("2");
        slotBones[2] = skeleton.skeleton.findBone("3");
        slotBones[3] = skeleton.skeleton.findBone("4");
        slotBones[4] = skeleton.skeleton.findBone("5");
        slotBones[5] = skeleton.skeleton.findBone("0");
    }
  
    @Override
    public void update() {
        // Example: a tap on a slot box outside gameplay sets promptPending. The next update clears
        // it, marks purchasePrompted and opens a YES/NO dialog. Two taps before that update still
        // give one dialog.
        if (promptPending) {
            promptPending = false;
            purchasePrompted = true;
            //Show dialog
            Clock.showDialog("Alpha Guns", "Do you  want to purchase Slots for more Guns??", new String[]{"YES", "NO"});
        }

        board.update();
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        // The skeleton is drawn before the attachments below are changed, so slot panels set in
        // the else branch appear in the skeleton on the following frame.
        SpineSkeleton.draw(batch, board.tileSet.skeleton);

        // A single icon at bone "0" is drawn only in STATE_IN_IDLE. Every other state, including
        // STATE_IN, STATE_OUT and the slot clips, shows the per-slot layout.
        if (board.width == GunSwitcherView.STATE_IN_IDLE) {
            // weapon ids mapped to their icons
            switch (ShopManager.selectedWeapon) {
                // Each icon is chosen by two weapon ids and centred on bone "0" by subtracting
                // half its width and height from the bone position.
                case 12:
                case 44:
                    Bitmap.draw(batch, Assets.shotgunIcon, (int) (position.x + slotBones[5].getWorldX() - Assets.shotgunIcon.getWidth()/2), (int) (position.y + slotBones[5].getWorldY() - Assets.shotgunIcon.getHeight()/2));
                    break;

                case 16:
                case 47:
                    Bitmap.draw(batch, Assets.mp5Icon, (int) (position.x + slotBones[5].getWorldX() - Assets.mp5Icon.getWidth()/2), (int) (position.y + slotBones[5].getWorldY() - Assets.mp5Icon.getHeight()/2));
                    break;

                case 34:
                case 45:
                    Bitmap.draw(batch, Assets.grenadeIcon, (int) (position.x + slotBones[5].getWorldX() - Assets.grenadeIcon.getWidth()/2), (int) (position.y + slotBones[5].getWorldY() - Assets.grenadeIcon.getHeight()/2));
                    break;

                case 35:
                case 46:
                    Bitmap.draw(batch, Assets.crossbowIcon, (int) (position.x + slotBones[5].getWorldX() - Assets.crossbowIcon.getWidth()/2), (int) (position.y + slotBones[5].getWorldY() - Assets.crossbowIcon.getHeight()/2));
                    break;

                // These four icons use the longer Bitmap.draw overload, passing half the icon size
                // and the values 0, 0.5f and 0.4f. Here the cast to int happens before the half
                // size is subtracted.
                case 36:
                case 48:	
                    Bitmap.draw(batch, Assets.beamGunIcon, (int) (position.x + slotBones[5].getWorldX()) - Assets.beamGunIcon.getWidth()/2, (int) (position.y + slotBones[5].getWorldY()) - Assets.beamGunIcon.getHeight()/2, Assets.beamGunIcon.getWidth()/2, Assets.beamGunIcon.getHeight()/2, 0, 0.5f, 0.4f);
                    break;

                case 40:
                case 49:
                    Bitmap.draw(batch, Assets.laserRayIcon, (int) (position.x + slotBones[5].getWorldX()) - Assets.laserRayIcon.getWidth()/2, (int) (position.y + slotBones[5].getWorldY()) - Assets.laserRayIcon.getHeight()/2, Assets.laserRayIcon.getWidth()/2, Assets.laserRayIcon.getHeight()/2, 0, 0.5f, 0.4f);
                    break;

                case 41:
                case 51:
                    Bitmap.draw(batch, Assets.blueGunIcon, (int) (position.x + slotBones[5].getWorldX()) - Assets.blueGunIcon.getWidth()/2, (int) (position.y + slotBones[5].getWorldY()) - Assets.blueGunIcon.getHeight()/2, Assets.blueGunIcon.getWidth()/2, Assets.blueGunIcon.getHeight()/2, 0, 0.5f, 0.4f);
                    break;

                case 42:
                case 50:
                    Bitmap.draw(batch, Assets.laserRifleIcon, (int) (position.x + slotBones[5].getWorldX()) - Assets.laserRifleIcon.getWidth()/2, (int) (position.y + slotBones[5].getWorldY()) - Assets.laserRifleIcon.getHeight()/2, Assets.laserRifleIcon.getWidth()/2, Assets.laserRifleIcon.getHeight()/2, 0, 0.5f, 0.4f);
                    break;

                case 43:
                    Bitmap.draw(batch, Assets.smgIcon, (int) (position.x + slotBones[5].getWorldX() - Assets.smgIcon.getWidth()/2), (int) (position.y + slotBones[5].getWorldY() - Assets.smgIcon.getHeight()/2));
                    break;

                // Any id not listed falls back to smgIcon, the same icon as id 43.
                default:
                    Bitmap.draw(batch, Assets.smgIcon, (int) (position.x + slotBones[5].getWorldX() - Assets.smgIcon.getWidth()/2), (int) (position.y + slotBones[5].getWorldY() - Assets.smgIcon.getHeight()/2));
                    break;
            }
        } else {
        
        	// All five slot attachments are cleared first, so a slot emptied since the last frame
        	// loses its panel.
        	for(int i=0; i<5; i++){
        		skeleton.skeleton.setAttachment(""+(i+1), null);
        	}
        	
        	// Only the first loadoutLimit slots are considered; slots beyond it keep the cleared
        	// attachment.
        	for (int i = 0; i < ShopManager.loadoutLimit; i++) {

        		// Outside gameplay every unlocked slot gets a panel, even when it is empty.
        		if (screen == null) {
        			skeleton.skeleton.setAttachment(""+(i+1), "panel");
                }

            	// Slot i is filled when i + 1 <= loadout.size(). Example: with three weapons and a
            	// limit of four during gameplay, slots 0 to 2 get a panel and an icon, and slot 3
            	// gets neither.
            	if (i + 1 <= ShopManager.loadout.size()) {
                   
            		skeleton.skeleton.setAttachment(""+(i+1), "panel");
            		
            		// Unlike the single-icon case there is no default here, so an id not listed
            		// draws only the panel.
            		switch (ShopManager.loadout.get(i).intValue()) {
                        case 12:
                        case 44:
                            Bitmap.draw(batch, Assets.shotgunIcon, (int) (position.x + slotBones[i].getWorldX() - Assets.shotgunIcon.getWidth()/2), (int) (position.y + slotBones[i].getWorldY() - Assets.shotgunIcon.getHeight()/2));
                            break;

                        case 16:
                        case 47:
                            Bitmap.draw(batch, Assets.mp5Icon, (int) (position.x + slotBones[i].getWorldX() - Assets.mp5Icon.getWidth()/2), (int) (position.y + slotBones[i].getWorldY() - Assets.mp5Icon.getHeight()/2));
                            break;

                        case 34:
                        case 45:
                            Bitmap.draw(batch, Assets.grenadeIcon, (int) (position.x + slotBones[i].getWorldX() - Assets.grenadeIcon.getWidth()/2), (int) (position.y + slotBones[i].getWorldY() - Assets.grenadeIcon.getHeight()/2));
                            break;

                        case 35:
                        case 46:
                            Bitmap.draw(batch, Assets.crossbowIcon, (int) (position.x + slotBones[i].getWorldX() - Assets.crossbowIcon.getWidth()/2), (int) (position.y + slotBones[i].getWorldY() - Assets.crossbowIcon.getHeight()/2));
                            break;

                        case 36:
                        case 48:
                            Bitmap.draw(batch, Assets.beamGunIcon, (int) (position.x + slotBones[i].getWorldX()) - Assets.beamGunIcon.getWidth()/2, (int) (position.y + slotBones[i].getWorldY()) - Assets.beamGunIcon.getHeight()/2, Assets.beamGunIcon.getWidth()/2, Assets.beamGunIcon.getHeight()/2, 0, 0.5f, 0.4f);
                            break;

                        case 40:
                        case 49:
                            Bitmap.draw(batch, Assets.laserRayIcon, (int) (position.x + slotBones[i].getWorldX()) - Assets.laserRayIcon.getWidth()/2, (int) (position.y + slotBones[i].getWorldY()) - Assets.laserRayIcon.getHeight()/2, Assets.laserRayIcon.getWidth()/2, Assets.laserRayIcon.getHeight()/2, 0, 0.5f, 0.4f);
                            break;

                        case 41:
                        case 51:
                            Bitmap.draw(batch, Assets.blueGunIcon, (int) (position.x + slotBones[i].getWorldX()) - Assets.blueGunIcon.getWidth()/2, (int) (position.y + slotBones[i].getWorldY()) - Assets.blueGunIcon.getHeight()/2, Assets.blueGunIcon.getWidth()/2, Assets.blueGunIcon.getHeight()/2, 0, 0.5f, 0.4f);
                            break;

                        case 42:
                        case 50:
                            Bitmap.draw(batch, Assets.laserRifleIcon, (int) (position.x + slotBones[i].getWorldX()) - Assets.laserRifleIcon.getWidth()/2, (int) (position.y + slotBones[i].getWorldY()) - Assets.laserRifleIcon.getHeight()/2, Assets.laserRifleIcon.getWidth()/2, Assets.laserRifleIcon.getHeight()/2, 0, 0.5f, 0.4f);
                            break;

                        case 43:
                            Bitmap.draw(batch, Assets.smgIcon, (int) (position.x + slotBones[i].getWorldX() - Assets.smgIcon.getWidth()/2), (int) (position.y + slotBones[i].getWorldY() - Assets.smgIcon.getHeight()/2));
                            break;
                    }
                }
            }
        }
    }

    @Override
    public boolean collidesWith(GameObject other) {
        return false;
    }

    @Override
    public void onComplete(int animationId) {
        // Clip chain: STATE_IN ends in STATE_IN_IDLE, STATE_OUT ends in STATE_OUT_IDLE, and each
        // slot clip goes on to STATE_IN. Picking a slot therefore ends in the single-icon view.
        if (animationId == STATE_IN) {
            board.setTile(STATE_IN_IDLE, false, 1);
        } else if (animationId == STATE_OUT) {
            board.setTile(STATE_OUT_IDLE, false, 1);
        } else if (animationId == SLOT_1 || animationId == SLOT_2 ||
                animationId == SLOT_3 || animationId == SLOT_4 || animationId == SLOT_5) {
            board.setTile(STATE_IN, false, 1);
        }
    }

    @Override
    public void onEvent(int eventId, float val, String type) {}

    public void onTouchReleased(int x, int y) {
        String hitBone = PlatformUtils.hitAttachmentName(x, y, skeleton);

        // A null hit name means the touch is ignored.
        if (hitBone != null) {
            // In STATE_IN_IDLE any hit starts STATE_OUT, which lays out the slots.
            if (board.width == STATE_IN_IDLE) {
                startClose();
            } else {
            	// With no GameplayScreen.instance, a hit on optionButton or on a box numbered 1 to
            	// loadoutLimit only raises promptPending; several matches in the loop set the same
            	// flag.
            	if(GameplayScreen.instance == null){
            		for(int i=1; i<=ShopManager.loadoutLimit; i++){
            			if(hitBone.equalsIgnoreCase(i+"box") || hitBone.equalsIgnoreCase("optionButton")) {
                            promptPending = true;
                        }
                	}
                }
            	else if(board.width == STATE_OUT_IDLE){
            		if (hitBone.equalsIgnoreCase("optionButton")) {
            			// optionButton plays STATE_IN to return to the single-icon view without
            			// changing the weapon.
            			board.setTile(STATE_IN, false, 1);
            		}
            		
            		else if (hitBone.equalsIgnoreCase("1box")) {
            			// Slot 1 reads loadout.get(0) without a size check, so this path needs at
            			// least one weapon in the loadout; slots 2 to 5 check the size first.
            			if (ShopManager.selectedWeapon != ShopManager.loadout.get(0).intValue()) {
                            // saveCurrentAmmo runs while selectedWeapon still holds the outgoing
                            // weapon, before applyWeapon switches to the new one. Picking the
                            // weapon already selected skips all three calls but still plays the
                            // clip and the click.
                            ShopManager.saveCurrentAmmo();
                            ShopManager.selectedWeapon = ShopManager.loadout.get(0).intValue();
                            ShopManager.applyWeapon();
                        }
            			board.setTile(SLOT_1, false, 1);
            			GameController.playMenuClick();
            		}
            		else if (hitBone.equalsIgnoreCase("2box")) {
            			// A tap on an empty slot box does nothing: no clip and no click.
            			if(ShopManager.loadout.size()>=2){
            				if (ShopManager.selectedWeapon != ShopManager.loadout.get(1).intValue()) {
                                ShopManager.saveCurrentAmmo();
                                ShopManager.selectedWeapon = ShopManager.loadout.get(1).intValue();
                                ShopManager.applyWeapon();
                            }
            				board.setTile(SLOT_2, false, 1);
            				GameController.playMenuClick();
            			}
            		}
            		if (hitBone.equalsIgnoreCase("3box")) {
            			if(ShopManager.loadout.size()>=3){
    	    				if (ShopManager.selectedWeapon != ShopManager.loadout.get(2).intValue()) {
    	                        ShopManager.saveCurrentAmmo();
    	                        ShopManager.selectedWeapon = ShopManager.loadout.get(2).intValue();
    	                        ShopManager.applyWeapon();
    	                    }
    	    				board.setTile(SLOT_3, false, 1);
    	    				GameController.playMenuClick();
    	    			}
            		}
            		if (hitBone.equalsIgnoreCase("4box")) {
            			if(ShopManager.loadout.size()>=4){
    	    				if (ShopManager.selectedWeapon != ShopManager.loadout.get(3).intValue()) {
    	                        ShopManager.saveCurrentAmmo();
    	                        ShopManager.selectedWeapon = ShopManager.loadout.get(3).intValue();
    	                        ShopManager.applyWeapon();
    	                    }
    	    				board.setTile(SLOT_4, false, 1);
    	    				GameController.playMenuClick();
    	    			}
            		}
            		if (hitBone.equalsIgnoreCase("5box")) {
            			if(ShopManager.loadout.size()>=5){
            				if (ShopManager.selectedWeapon != ShopManager.loadout.get(4).intValue()) {
                                ShopManager.saveCurrentAmmo();
                                ShopManager.selectedWeapon = ShopManager.loadout.get(4).intValue();
                                ShopManager.applyWeapon();
                            }
            				board.setTile(SLOT_5, false, 1);
            				GameController.playMenuClick();
            			}
            		}
            	}
            }
        }
    }

    /**
     * Plays STATE_OUT; onComplete then moves to STATE_OUT_IDLE, where every slot is drawn.
     */
    public void startClose() {
        board.setTile(GunSwitcherView.STATE_OUT, false, 1);
    }

    /**
     * Keyboard counterpart of onTouchReleased. Code 104 acts as optionButton and codes 105 to 109
     * select slots 1 to 5, with the same size checks and ammo handling.
     */
    public void onNumberKey(int keyCode) {
        if (board.width == STATE_IN_IDLE) {
            startClose();
        } else {
        	// Outside gameplay any key raises the purchase prompt, but only while loadoutLimit is
        	// below 5.
        	if(GameplayScreen.instance == null){
        		if(ShopManager.loadoutLimit<5){
    	            promptPending = true;
    	        }
        	}else if(board.width == STATE_OUT_IDLE){    		
    			if (keyCode == 104) {
        			board.setTile(STATE_IN, false, 1);
        		}
        		else if (keyCode == 105) {
        			if (ShopManager.selectedWeapon != ShopManager.loadout.get(0).intValue()) {
        				ShopManager.saveCurrentAmmo();
                        ShopManager.selectedWeapon = ShopManager.loadout.get(0).intValue();
                        ShopManager.applyWeapon();
                    }
        			board.setTile(SLOT_1, false, 1);
        			GameController.playMenuClick();
        		}
        		else if (keyCode == 106) {
        			if(ShopManager.loadout.size()>=2){
        				if (ShopManager.selectedWeapon != ShopManager.loadout.get(1).intValue()) {
                            ShopManager.saveCurrentAmmo();
                            ShopManager.selectedWeapon = ShopManager.loadout.get(1).intValue();
                            ShopManager.applyWeapon();
                        }
        				board.setTile(SLOT_2, false, 1);
        				GameController.playMenuClick();
        			}
        		}
        		if (keyCode == 107) {
        			if(ShopManager.loadout.size()>=3){
	    				if (ShopManager.selectedWeapon != ShopManager.loadout.get(2).intValue()) {
	                        ShopManager.saveCurrentAmmo();
	                        ShopManager.selectedWeapon = ShopManager.loadout.get(2).intValue();
	                        ShopManager.applyWeapon();
	                    }
	    				board.setTile(SLOT_3, false, 1);
	    				GameController.playMenuClick();
	    			}
        		}
        		if (keyCode == 108) {
        			if(ShopManager.loadout.size()>=4){
	    				if (ShopManager.selectedWeapon != ShopManager.loadout.get(3).intValue()) {
	                        ShopManager.saveCurrentAmmo();
	                        ShopManager.selectedWeapon = ShopManager.loadout.get(3).intValue();
	                        ShopManager.applyWeapon();
	                    }
	    				board.setTile(SLOT_4, false, 1);
	    				GameController.playMenuClick();
	    			}
        		}
        		if (keyCode == 109) {
        			if(ShopManager.loadout.size()>=5){
        				if (ShopManager.selectedWeapon != ShopManager.loadout.get(4).intValue()) {
                            ShopManager.saveCurrentAmmo();
                            ShopManager.selectedWeapon = ShopManager.loadout.get(4).intValue();
                            ShopManager.applyWeapon();
                        }
        				board.setTile(SLOT_5, false, 1);
        				GameController.playMenuClick();
        			}
        		}
        	}
        }
    }
    
    public void cycleSelection(int keyCode) {
        // indexOf boxes selectedWeapon and returns -1 when it is not in the loadout, which the
        // step below turns into index 0.
        int index = ShopManager.loadout.indexOf(ShopManager.selectedWeapon);

        // Wraps from the last entry to the first: with three weapons, index 2 goes to 0 and index
        // 0 goes to 1. An empty loadout gives -1 == -1, so index becomes 0 and get(0) fails; a
        // non-empty loadout is required.
        if (index == ShopManager.loadout.size() - 1) {
            index = 0;
        } else {
            index += 1;
        }

        // Ammo is saved and the weapon applied even when the loadout holds one weapon and the
        // index does not change; no clip is started here.
        ShopManager.saveCurrentAmmo();
        ShopManager.selectedWeapon = ShopManager.loadout.get(index).intValue();
        ShopManager.applyWeapon();
    }
}
