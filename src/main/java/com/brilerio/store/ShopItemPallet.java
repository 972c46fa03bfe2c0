/*
 * Renders a shop product as a Spine pallet with a description label, a product icon or nested
 * animated skeleton on its "products" bone, a stars effect and a price label. It picks the
 * purchase and equip badge attachments from ShopManager state. loadSkeletons must fill the shared
 * atlas and skeleton data before create builds the skeleton, bones and labels and calls
 * refreshLabels. refreshLabels stores item, upgrade and gun state in slotIndices, builds the level
 * and price text, then applies the badges, and it must run before update and draw read priceLabel
 * and slotIndices. warnUnreachable opens a purchase overlay or mission view chosen by id.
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
import com.brilerio.platform.Logger;
import com.brilerio.platform.SpineSkeleton;
import com.brilerio.platform.Validator;
import com.brilerio.shooter.Assets;
import com.brilerio.shooter.GameController;
import com.brilerio.shooter.ShopManager;
import com.brilerio.store2.PurchaseScreen;

public class ShopItemPallet extends SpineElement
{

    /**
     * Shared with skeletonData; only loadSkeletons sets them, and every create reads them.
     */
    public static TextureAtlas atlas;

    public static final String[] animationNames = new String[] {"entry",
            "idle",
            "clicked",
            "exit"};
    /**
     * Index 0 is null, so setting it clears the slot; applySlotAnimations also uses it to clear
     * "purchaseSlot".
     */
    public static final String[] equipSlotNames = new String[] {null,
            "equippedGreen",
            "availableYellow",
            "green tick"};
    /**
     * Indexed by applySlotAnimations from the item state, the upgrade result and the current
     * StoreScreen mode.
     */
    public static final String[] purchaseSlotNames = new String[] {"buyGreen",
            "upgradeGreen",
            "buyGray",
            "upgradeGray",
            "purchasedYellow",
            "upgradedYellow",
            "unlockGrey",
            "unlockGreen"};

    protected Vector3 headerPosition = new Vector3();
    protected Vector3 iconPosition = new Vector3();
    protected Vector3 iconScale = new Vector3();
    protected Bone headerBone;
    protected Bone productsBone;
    protected Bone descriptionBone;
    protected boolean owned;

    protected Vector3 rowPosition = new Vector3();
    Label priceLabel;
    protected Vector3 levelPosition = new Vector3();
    protected Vector3 labelPosition = new Vector3();
    public Vector3 textOffset = new Vector3();
    public Vector3 iconOffset = new Vector3();
    /**
     * Despite its name, holds the header-anchored position where infoLabel is drawn, computed in
     * update.
     */
    protected Vector3 labelScale = new Vector3();
    private Bitmap iconImage;

    protected SpineSkeleton stars;
    public static SkeletonData skeletonData;
    /**
     * Vertical lift that places extraSkeleton above the products bone point, used both in the
     * second create and in update.
     */
    private static float slotYOffset = 50;
    private int animationIndex;
    BaseScreen host2;
    Label nextLabel;
    Label infoLabel;
    /**
     * Item state, upgrade result and gun state, in that order, from slotIndicesFor; it stays null
     * for negative ids.
     */
    protected int[] slotIndices;
    SpineSkeleton extraSkeleton;
    /**
     * Per-level names; refreshLabels shows the entry after the current level, clamped to the last
     * one.
     */
    String[] nextNames;

    private float scale = 0.6f;
    public int rowGap = 130;

    private ShopItemPallet(int id)
    {
        super(id);
    }

    public static ShopItemPallet create(int id, float x, float y, BaseScreen owner, Bitmap iconImage, String[] nextNames, String description)
    {
        ShopItemPallet item = new ShopItemPallet(id);
        item.parseSlots(animationNames);
        item.host = new SpineSkeleton(item, atlas, skeletonData);
        // The main store gets "palette"; a category or the about view gets "bluePalette".
        if (!StoreScreen.inCategory && !StoreScreen.showingAbout)
        {
            item.host.skeleton.setAttachment("palette", "palette");
        }
        else
        {
            item.host.skeleton.setAttachment("palette", "bluePalette");
        }
        item.host.update();
        item.hitArea = new SkeletonHitBox(item.host.skeleton);
        item.setPosition((int) x, (int) y);
        if (owner != null)
        {
            // The owner is kept as host2, which the default branch of warnUnreachable requires
            // before opening anything.
            item.listener = (Validator) owner;
            item.host2 = owner;
        }
        item.iconImage = iconImage;
        item.headerBone = item.host.skeleton.findBone("header");
        item.productsBone = item.host.skeleton.findBone("products");
        item.setState(0);
        Assets.loadAll();
        // stars uses the shared Assets skeleton data, loaded by Assets.loadAll just before, and
        // loops the "stars" animation.
        item.stars = new SpineSkeleton(item, Assets.atlas, Assets.skeletonData);
        item.stars.setAnimation("stars", true);
        item.owned = ShopManager.isLockedItem(id);
        item.descriptionBone = item.host.skeleton.findBone("description");
        item.infoLabel = new Label(StoreScreen.countFont, 120, 80, description, 0.45f);
        item.infoLabel.setAlignment(1);
        item.nextNames = nextNames;
        // Must run after nextNames and the bones are set: it builds priceLabel, which update
        // dereferences whenever descriptionBone exists.
        item.refreshLabels();
        item.update();
        item.update();
        item.update();
        return item;
    }

    /**
     * Builds a normal pallet with no icon, then attaches the caller's skeleton at the products
     * bone, lifted by slotYOffset and looping animation defaultAnimation; extraSkeleton must be
     * non-null.
     */
    public static ShopItemPallet create(int id, float x, float y, BaseScreen owner, SpineSkeleton extraSkeleton, int defaultAnimation, String[] nextNames, String description)
    {
        ShopItemPallet item = ShopItemPallet.create(id, x, y, owner, null, nextNames, description);
        item.extraSkeleton = extraSkeleton;
        item.extraSkeleton.skeleton.setPosition(item.productsBone.getX() + item.host.skeleton.getX(), -item.productsBone.getY() + item.host.skeleton.getY() + slotYOffset);
        item.animationIndex = defaultAnimation;
        Logger.info("defautl animation " + defaultAnimation);
        item.extraSkeleton.setAnimationByIndex(defaultAnimation, true);
        return item;
    }

    /**
     * Three passes run in order, and each may overwrite the one before: the purchase badge from
     * item and upgrade state, the equip badge from gun state, then per-id overrides. Example: {2,
     * 1, 0} on the main store gives "upgradeGray" and a cleared equipSlot. {0, 0, 1} in a category
     * first sets "unlockGreen", then the gun pass clears both slots.
     */
    private void applySlotAnimations()
    {
        // State 2 picks upgradeGreen, upgradeGray or purchasedYellow by upgrade result. States 0
        // and 1 pick buy or unlock badges by screen mode. Any other value leaves purchaseSlot as
        // it was.
        switch (slotIndices[0])
        {
        case 2:
            switch (slotIndices[1])
            {
            case 0:
                host.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[1]);
                break;
            case 1:
                host.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[3]);
                break;
            case 2:
                host.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[4]);
                break;
            }
            break;
        case 0:
        case 1:
            switch (slotIndices[1])
            {
            case 0:
                if (!StoreScreen.inCategory && !StoreScreen.showingAbout)
                {
                    host.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[0]);
                }
                else
                {
                    host.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[7]);
                }
                break;
            case 1:
                if (!StoreScreen.inCategory && !StoreScreen.showingAbout)
                {
                    host.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[2]);
                }
                else
                {
                    host.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[6]);
                }
                break;
            case 2:
                host.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[4]);
                break;
            }
            break;
        }

        // Gun state 1 clears both slots in a category, shows the tick in the about view and the
        // green equipped badge otherwise. State 2 clears both slots in a category and shows the
        // yellow available badge elsewhere.
        switch (slotIndices[2])
        {
        case 0:
            host.skeleton.setAttachment("equipSlot", equipSlotNames[0]);
            break;
        case 1:
            if (StoreScreen.inCategory)
            {
                host.skeleton.setAttachment("equipSlot", equipSlotNames[0]);
                host.skeleton.setAttachment("purchaseSlot", equipSlotNames[0]);
            }
            else if (StoreScreen.showingAbout)
            {
                host.skeleton.setAttachment("equipSlot", equipSlotNames[3]);
                host.skeleton.setAttachment("purchaseSlot", equipSlotNames[0]);
            }
            else
            {
                host.skeleton.setAttachment("equipSlot", equipSlotNames[1]);
            }
            break;
        case 2:
            if (StoreScreen.inCategory)
            {
                host.skeleton.setAttachment("equipSlot", equipSlotNames[0]);
                host.skeleton.setAttachment("purchaseSlot", equipSlotNames[0]);
            }
            else
            {
                host.skeleton.setAttachment("equipSlot", equipSlotNames[2]);
            }
            break;
        }

        // The id overrides run last and so win: id 201 shows "purchasedYellow" when ads are
        // disabled, and 206 always shows the "watch" attachment.
        switch (id)
        {
        case 43:
            if (StoreScreen.showingAbout)
            {
                host.skeleton.setAttachment("equipSlot", equipSlotNames[3]);
                host.skeleton.setAttachment("purchaseSlot", equipSlotNames[0]);
            }
            else
            {
                host.skeleton.setAttachment("equipSlot", equipSlotNames[1]);
            }
            break;
        case 201:
            if (GameController.adsDisabled)
            {
                host.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[4]);
            }
            break;
        case 206:
            host.skeleton.setAttachment("purchaseSlot", "watch");
        default:
            break;
        }

    }

    /**
     * Reloads when nothing is loaded yet or whenever the about view is active, scaling the
     * skeleton data to 0.85 there and to 1 otherwise.
     */
    public static void loadSkeletons()
    {
        if (atlas == null || StoreScreen.showingAbout)
        {
            float scale = StoreScreen.showingAbout ? 0.85f : 1.f;
            atlas = Assets.loadAtlas("Images/storeScreen/palette/skeleton" + ".atlas");
            SkeletonJson json = new SkeletonJson(atlas);
            json.setScale(scale);
            skeletonData = json.readSkeletonData(Gdx.files.internal("Images/storeScreen/palette/skeleton" + ".json"));
        }
    }

    @Override
    public void update()
    {
        if (flashTimer > 0)
        {
            flashTimer -= 16.6666F;
        }
        else
        {
            // boneFlags bits copy state from the followed bone: value 4 copies its scale to the
            // root bone, 8 copies its rotation, and 16 copies its skeleton's colour.
            if (this.boneFlags != 0 && bone != null)
            {
                if ((boneFlags & 1 << 2) != 0)
                {
                    host.skeleton.getRootBone().setScale(bone.getScaleX(), bone.getScaleY());
                }
                if ((boneFlags & 1 << 3) != 0)
                {
                    host.skeleton.getRootBone().setRotation(bone.getRotation());
                }
                if ((boneFlags & 1 << 4) != 0)
                {
                    host.skeleton.setColor(bone.getSkeleton().getColor());
                }
            }
            if (iconImage != null)
            {
                // Centres the icon on the products bone horizontally; Y negates the bone Y and
                // raises by a quarter of the icon height, plus iconOffset. Example: bone (80, 20),
                // skeleton at (400, 300) and a 120x60 icon give (420, 265).
                iconPosition.x = productsBone.getX() + host.skeleton.getX() - iconImage.getWidth() / 2 + iconOffset.x;
                iconPosition.y = -productsBone.getY() + host.skeleton.getY() - iconImage.getHeight() / 4 + iconOffset.y;

                iconScale.x = productsBone.getScaleX();
                iconScale.y = productsBone.getScaleY();
            }
            if (extraSkeleton != null)
            {
                extraSkeleton.update();
                // Re-placed and rescaled on every update, so the nested skeleton follows the
                // products bone as the pallet animates.
                extraSkeleton.skeleton.setPosition(productsBone.getX() + host.skeleton.getX(), -productsBone.getY() + host.skeleton.getY() + slotYOffset);
                extraSkeleton.skeleton.getRootBone().setScale(productsBone.getScaleX(), productsBone.getScaleY());
            }
            if (stars != null)
            {
                // The stars sit 30 units below the pallet origin.
                stars.skeleton.setPosition(host.skeleton.getX(), host.skeleton.getY() - 30);
                stars.update();
            }
            // host, the hit area and the header label point advance only while activeSlot is not
            // -999; the label point is 58 left of and 8 below the header bone.
            if (activeSlot != -999)
            {
                host.update();
                hitArea.update();

                labelScale.x = headerBone.getX() + host.skeleton.getX() - 58;
                labelScale.y = -headerBone.getY() + host.skeleton.getY() - 8;
            }

            if (descriptionBone != null)
            {
                // Centres priceLabel on the description bone, 40 above it, and sets its scale to
                // 0.8 on every update, replacing the 0.7 or 0.65 chosen in refreshLabels.
                labelPosition.x = descriptionBone.getX() + host.skeleton.getX() - priceLabel.width / 2 + textOffset.x;
                labelPosition.y = -descriptionBone.getY() + host.skeleton.getY() + 40;
                priceLabel.scale = 0.8f;
            }
        }
    }

    @Override
    public void draw(PolygonSpriteBatch batch)
    {
        // Nothing is drawn during a flash countdown; otherwise the parts are drawn in this order,
        // so later ones land on top.
        if (!(flashTimer > 0))
        {
            SpineSkeleton.draw(batch, host.skeleton);

            infoLabel.draw(batch, labelScale.x, labelScale.y);
            if (stars != null)
            {
                SpineSkeleton.draw(batch, stars.skeleton);

            }
            if (iconImage != null)
            {
                Bitmap.draw(batch, iconImage, (int) iconPosition.x, (int) iconPosition.y, iconImage.getWidth() / 2, iconImage.getHeight() / 2, 0, iconScale.x, iconScale.y);
            }
            hitArea.draw(batch, Vector3.ZERO);
            if (extraSkeleton != null)
            {
                SpineSkeleton.draw(batch, extraSkeleton.skeleton);
            }
            // The price is hidden once the upgrade result is 2 or the gun state is 1. For negative
            // ids nextLabel stays null, so the short circuit never reads the unset slotIndices.
            if (nextLabel != null && slotIndices[1] != 2 && slotIndices[2] != 1)
            {
                priceLabel.draw(batch, labelPosition.x, labelPosition.y);
            }

        }
    }

    /**
     * Only the "boundingbox" attachment counts as a hit, and a hit switches to state 2 and plays
     * the menu click.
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

    public void refreshLabels()
    {
        // Negative ids get both badges cleared and an empty price label, and skip every
        // ShopManager lookup.
        if (id < 0)
        {
            host.skeleton.setAttachment("equipSlot", null);
            host.skeleton.setAttachment("purchaseSlot", null);
            priceLabel = new Label(StoreScreen.countFont, 150, 100, "", 1.f);
        }
        else
        {
            slotIndices = slotIndicesFor(id);
            String types = ShopManager.getPriceText(id);
            String text = "";
            // Example: with nextNames {"A","B","C"}, level 1 gives index 2 and "C", level 4 gives
            // 5, past the end, so the last name "C" is used, and level -1 gives "A".
            int nextIndex = ShopManager.getLevel(id) + 1;
            if (nextNames != null && nextNames.length > 0)
            {
                if (nextIndex >= nextNames.length)
                {
                    text += nextNames[nextNames.length - 1];
                }
                else
                {
                    text += nextNames[nextIndex];
                }
            }
            Label next = new Label(StoreScreen.countFont, 300, 140, "" + text, 0.7f);
            nextLabel = next;
            nextLabel.setAlignment(1);
            // The name only feeds nextLabel; text is rebuilt here. In item state 2 a price without
            // "-1" shows one level higher, e.g. level 1 and price "100" give "Level:3\nCost:100",
            // while a "-1" price gives "Level:2\n" with no cost.
            if (slotIndices[0] == 2)
            {
                if (!types.contains("-1"))
                {
                    text = "Level:" + ++nextIndex + "\n";
                }
                else
                {
                    text = "Level:" + nextIndex + "\n";
                }
            }
            else
            {
                text = " " + "\n";
            }
            if (!types.contains("-1"))
            {
                // A "Free" price, in any letter case, replaces the whole text with "\nFree",
                // dropping the level line.
                if (types.equalsIgnoreCase("Free"))
                {
                    text = "\n" + types;
                }
                else
                {
                    text += "Cost:" + types;
                }
            }

            priceLabel = new Label(StoreScreen.countFont, 130, 100, "" + text, 0.7f);
            // Text that wraps past two lines at width 130 is rebuilt wider and slightly smaller.
            if (priceLabel.layout.getLineCount() > 2)
            {
                priceLabel = new Label(StoreScreen.countFont, 160, 100, "" + text, 0.65f);
            }
            priceLabel.setAlignment(1);
            applySlotAnimations();
        }
    }

    /** Item, upgrade and gun states that select the purchase and equip slot attachments. */
    public int[] slotIndicesFor(int id)
    {
        return new int[] {ShopManager.getItemState(id),
                ShopManager.getUpgradeResult(id),
                ShopManager.getGunState(id)};
    }

    /**
     * Calls the base handler first, then acts by id: 206 goes through ShopManager.purchaseItem
     * with a popup, 217 shows a popup at half scale, and other ids need host2. The popups read
     * nextLabel and priceLabel, so refreshLabels must have run for a non-negative id.
     */
    @Override
    public void warnUnreachable()
    {
        super.warnUnreachable();
        switch (id)
        {

        case 206:
            ShopManager.purchaseItem(id, PurchaseScreen.createWithPopups(id, host2, nextLabel, priceLabel.getPopup()));
            break;
        case 217:
            StoreScreen.setOverlay(PurchaseScreen.createWithPopupScales(id, host2, nextLabel, priceLabel.getPopup(), 0.5f, 0.5f));
            break;
        default:
            if (host2 != null)
            {
                // Ids 27, 28 and 29 request their views directly, without the unlock checks that
                // MissionPallet makes.
                if (id == 27)
                {
                    GameController.requestView(205);
                }
                else if (id == 28)
                {
                    GameController.requestView(210);
                }
                else if (id == 29)
                {
                    GameController.requestView(213);
                }
                else if (nextNames != null && nextNames.length > 0)
                {
                    // Id 201 with ads disabled opens nothing, in line with the purchased badge
                    // that applySlotAnimations shows for it.
                    if ((id == 201) && GameController.adsDisabled)
                    {
                        return;
                    }
                    StoreScreen.setOverlay(PurchaseScreen.createWithPopups(id, host2, nextLabel, priceLabel.getPopup()));
                }
                else
                {
                    // Items without nextNames get the plain purchase screen, with no name or price
                    // popup.
                    StoreScreen.setOverlay(PurchaseScreen.create(id, host2));
                }

            }
        }
    }
}
