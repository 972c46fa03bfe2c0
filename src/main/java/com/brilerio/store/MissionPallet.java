/*
 * Shows a mission choice on the store as a Spine pallet, with a product image riding on its
 * "products" bone. For ids 28 and 29 it also draws a lock and a dog-tag price until the matching
 * stored flag is set. create builds the skeleton, hit box and bone reference, then refreshes the
 * static unlock flags and price strings that all instances share. update moves the image with the
 * bone and draw renders skeleton, image and lock overlay from those cached values. warnUnreachable
 * opens a mission view, queues an unlock dialog for the next update, or shows a purchase overlay.
 */
package com.brilerio.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.brilerio.engine.Label;
import com.brilerio.engine.SkeletonHitBox;
import com.brilerio.engine.SpineElement;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.Bitmap;
import com.brilerio.platform.Clock;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.platform.Storage;
import com.brilerio.platform.Validator;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameController;
import com.brilerio.shooter.ShopManager;
import com.brilerio.store2.PurchaseScreen;

public class MissionPallet extends SpineElement
{

    /**
     * Screen that received the item; warnUnreachable does nothing while it is null. create only
     * sets it for a non-null owner, which must also implement Validator because of the cast.
     */
    private BaseScreen owner;
    /**
     * Top-left drawing point of boxImage, recomputed in update from the products bone plus offset.
     */
    private final Vector3 boxPosition = new Vector3();
    /**
     * Holds the products bone scale (x, y), not a position; draw passes it as the scale of the
     * image and the price label.
     */
    private final Vector3 bonePosition = new Vector3();
    /**
     * Extra shift added to boxPosition; it is public so callers can nudge the image after create.
     */
    public final Vector3 offset = new Vector3();
    private final float scale = 0.6f;

    private Bitmap lockIcon;

    /**
     * Shared by every instance and reloaded by each constructor; create builds each skeleton from
     * whatever the latest load left here.
     */
    private static TextureAtlas atlas;
    private static SkeletonData skeletonData;
    private Bitmap boxImage;
    private Bone productBone;
    /**
     * Set by warnUnreachable when a locked mission is tapped while ads are suppressed and level
     * 221 is -1. The next update of any instance clears it and shows the purchase dialog.
     */
    private static boolean unlockPending;
    /**
     * Read from the "Mission2:" storage key in create and set by unlockFirstMission; while false
     * the item with id 28 draws as locked.
     */
    public static boolean mission2Unlocked;
    /**
     * Price text for id 28, fetched from ShopManager in create and shown both in draw and in the
     * purchase popup.
     */
    private static String costMission2;
    /**
     * Set to 4 whenever warnUnreachable queues the unlock dialog.
     */
    public static int unlockStage;
    public static boolean mission3Unlocked;
    private static String costMission3;

    protected MissionPallet(int id)
    {
        super(id);
        loadSkeleton();
    }

    /**
     * Loads the lock icon and replaces the shared atlas and skeleton data at scale 1, so
     * constructing any instance refreshes the statics that create then uses.
     */
    private void loadSkeleton()
    {
        lockIcon = new Bitmap("Images/GUI/treasureBox/lock.png");
        atlas = Assets.loadAtlas("Images/products/mission/missionPallet/skeleton" + ".atlas");
        SkeletonJson json = new SkeletonJson(atlas);
        json.setScale(1);
        skeletonData = json.readSkeletonData(Gdx.files.internal("Images/products/mission/missionPallet/skeleton" + ".json"));
    }

    /**
     * Order matters: the constructor loads the statics, the SpineSkeleton needs atlas and
     * skeletonData, and the hit box and products bone both need that skeleton.
     */
    public static MissionPallet create(int id, float x, float y, BaseScreen owner, Bitmap boxImage)
    {
        MissionPallet item = new MissionPallet(id);
        item.parseSlots(ShopItemPallet.animationNames);
        item.host = new SpineSkeleton(item, atlas, skeletonData);
        item.host.update();
        item.hitArea = new SkeletonHitBox(item.host.skeleton);
        item.setPosition((int) x, (int) y);
        if (owner != null)
        {
            item.listener = (Validator) owner;
            item.owner = owner;
        }
        item.boxImage = boxImage;
        item.productBone = item.host.skeleton.findBone("products");
        item.setState(0);
        Assets.loadAll();
        // Three update passes run before returning, so boxPosition and bonePosition hold
        // bone-derived values before the first draw unless a flash countdown is active.
        item.update();
        item.update();
        item.update();
        // The flags and prices are static, so every create refreshes them for all existing
        // pallets; a missing key reads as "false", which means locked.
        mission2Unlocked = Boolean.parseBoolean(Storage.readWithDefault("Mission2:", "false"));
        costMission2 = ShopManager.getPriceText(28);
        mission3Unlocked = Boolean.parseBoolean(Storage.readWithDefault("Mission3:", "false"));
        costMission3 = ShopManager.getPriceText(29);
        return item;
    }

    @Override
    public void update()
    {
        // The flag is cleared before the dialog is shown, so one queued request produces one
        // dialog.
        if ((GameController.adsSuppressed) && unlockPending)
        {
            unlockPending = false;
            Clock.showDialog("Unlock Full Game ", "Please purchase full game to continue playing. Would you like to buy now? ", new String[] {"Yes", "No"});
        }
        // While flashTimer is positive, update only counts it down by a fixed step; positions,
        // skeleton and hit box stay frozen until it is zero or below.
        if (flashTimer > 0)
        {
            flashTimer -= 16.6666F;
        }
        else
        {

            if (boxImage != null && boxPosition != null && host != null)
            {
                // X centres the image on the bone; Y negates the bone Y and lifts by a quarter of
                // the image height. Example: bone (100, 40), skeleton at (300, 500), a 200x80
                // image and zero offset give (300, 440).
                boxPosition.x = productBone.getX() + host.skeleton.getX() - boxImage.getWidth() / 2 + offset.x;
                boxPosition.y = -productBone.getY() + host.skeleton.getY() - boxImage.getHeight() / 4 + offset.y;
                bonePosition.x = productBone.getScaleX();
                bonePosition.y = productBone.getScaleY();
            }
            if (host != null)
                host.update();
            if (hitArea != null)
                hitArea.update();
        }
    }

    @Override
    public void draw(PolygonSpriteBatch batch)
    {
        if (host != null)
        {
            SpineSkeleton.draw(batch, host.skeleton);
            if (boxImage != null)
            {
                // Only ids 28 and 29 can be shown locked; any other id, or an unlocked mission,
                // takes the plain draw in the last branch.
                if (!mission2Unlocked && this.id == 28)
                {
                    // The locked image gets the extra 255, 255, 255, 50 arguments that the plain
                    // draw omits. It is followed by the lock icon offset from the image centre and
                    // the price with the dog-tag icon at that centre, both using the bone scale.
                    Bitmap.draw(batch, boxImage, (int) boxPosition.x, (int) boxPosition.y + 20, -1, -1, -1, -1, 255, 255, 255, 50, boxImage.getWidth() / 2, boxImage.getHeight() / 2, 0, bonePosition.x, bonePosition.y);
                    Bitmap.draw(batch, lockIcon, (int) boxPosition.x + boxImage.getWidth() / 2 - 70, (int) boxPosition.y + boxImage.getHeight() / 2 - 15);
                    StoreScreen.drawLabelWithIcon(batch, StoreScreen.countFont, costMission2, StoreScreen.dogTagImage, (int) boxPosition.x + boxImage.getWidth() / 2, (int) boxPosition.y + boxImage.getHeight() / 2, bonePosition.x, bonePosition.y);
                }
                else if (!mission3Unlocked && this.id == 29)
                {
                    Bitmap.draw(batch, boxImage, (int) boxPosition.x, (int) boxPosition.y + 20, -1, -1, -1, -1, 255, 255, 255, 50, boxImage.getWidth() / 2, boxImage.getHeight() / 2, 0, bonePosition.x, bonePosition.y);
                    Bitmap.draw(batch, lockIcon, (int) boxPosition.x + boxImage.getWidth() / 2 - 70, (int) boxPosition.y + boxImage.getHeight() / 2 - 15);
                    StoreScreen.drawLabelWithIcon(batch, StoreScreen.countFont, costMission3, StoreScreen.dogTagImage, (int) boxPosition.x + boxImage.getWidth() / 2, (int) boxPosition.y + boxImage.getHeight() / 2, bonePosition.x, bonePosition.y);
                }

                else
                {
                    Bitmap.draw(batch, boxImage, (int) boxPosition.x, (int) boxPosition.y + 20, boxImage.getWidth() / 2, boxImage.getHeight() / 2, 0, bonePosition.x, bonePosition.y);
                }
            }

        }
        // The hit area is drawn even when host is null, with Vector3.ZERO as offset.
        if (hitArea != null)
        {
            hitArea.draw(batch, Vector3.ZERO);
        }
    }

    /**
     * A point counts as a hit only when the attachment under it is named "boundingbox". A hit also
     * switches to state 2 and plays the menu click, so testing a point changes the item.
     */
    @Override
    public boolean containsPoint(int x, int y)
    {
        String string = hitArea.getAttachmentName(x, y);
        boolean contained = "boundingbox".equals(string);
        if (contained)
        {
            setState(2);
            GameController.playMenuClick();
        }
        return contained;
    }

    /**
     * Acts only when an owner was supplied. Id 27 always requests view 205. Ids 28 and 29 request
     * their view when unlocked, or queue the unlock dialog when ads are suppressed and level 221
     * is -1; otherwise they show a purchase popup.
     */
    @Override
    public void warnUnreachable()
    {
        if (owner != null)
        {
            if (id == 27)
            {
                GameController.requestView(205);
            }
            else if (id == 28)
            {

                if (mission2Unlocked)
                {
                    GameController.requestView(210);
                }
                else if (GameController.adsSuppressed && ShopManager.getLevel(221) == -1)
                {
                    unlockPending = true;
                    unlockStage = 4;
                }
                else
                {

                    // The title and price labels become the popup content; the price text reuses
                    // costMission2 as loaded in create.
                    Label l = new Label(StoreScreen.countFont, 300, 140, "Unlock Mission Delta " + "???", 1.f);
                    l.setAlignment(1);
                    Label price = new Label(StoreScreen.countFont, 150, 150, "Cost : " + costMission2 + " Dog-tags", 0.5f);
                    price.setAlignment(1);
                    StoreScreen.setOverlay(PurchaseScreen.createWithPopups(id, owner, l, price));
                }

            }
            else if (id == 29)
            {

                if (mission3Unlocked)
                {
                    GameController.requestView(213);
                }
                else if (GameController.adsSuppressed && ShopManager.getLevel(221) == -1)
                {
                    unlockPending = true;
                    unlockStage = 4;
                }
                else
                {

                    Label l = new Label(StoreScreen.countFont, 300, 140, "Unlock Mission Bravo " + "???", 1.f);
                    l.setAlignment(1);
                    Label price = new Label(StoreScreen.countFont, 150, 150, "Cost : " + costMission3 + " Dog-tags", 0.5f);
                    price.setAlignment(1);
                    StoreScreen.setOverlay(PurchaseScreen.createWithPopups(id, owner, l, price));
                }

            }
        }
    }

    /**
     * Writes "true" under profile plus a colon, so passing "Mission2" sets the key create reads
     * back. It also updates the in-memory flag at once, so draw stops showing the lock.
     */
    public static void unlockFirstMission(String profile)
    {
        Storage.write(profile + ":", "true");
        mission2Unlocked = true;
    }
    /**
     * Same as unlockFirstMission but for the flag and lock of id 29; passing "Mission3" matches
     * the key create reads.
     */
    public static void unlockSecondMission(String profile)
    {
        Storage.write(profile + ":", "true");
        mission3Unlocked = true;
    }

}
