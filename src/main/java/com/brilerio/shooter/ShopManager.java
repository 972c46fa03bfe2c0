/*
 * Keeps the game's store catalogue, dog-tag balance and gun loadout in static state backed by
 * key/value Storage. registerItems fills storeItems with StoreItem entries, whose stored level
 * decides what is owned, and maps store product strings to item ids in both directions. buyItem
 * settles dog-tag purchases through checkUpgrade, reduceXp and upgrade, while iap items go out
 * through startStorePurchase and come back through onPurchaseSuccess. The loadout code converts
 * between gun item ids, slot numbers 43 to 51 and weapon codes 502 to 523, and keeps per-slot ammo
 * in the savedAmmoSlot fields across switches. rescaleCosts must run before registerItems for
 * scaled costs to reach the prices, because each StoreItem copies the cost values when it is
 * built.
 */
package com.brilerio.shooter;

import com.brilerio.engine.GameManager;
import com.brilerio.engine.StageManager;
import com.brilerio.engine.Vector3;
import com.brilerio.platform.IapManager;
import com.brilerio.platform.Logger;
import com.brilerio.platform.ObjectList;
import com.brilerio.platform.ObjectMap;
import com.brilerio.platform.PlatformUtils;
import com.brilerio.platform.Storage;
import com.brilerio.riextensions.iap.IapHelper;
import com.brilerio.riextensions.iap.PurchaseData;
import com.brilerio.shooter.enemy.BaseEnemy;
import com.brilerio.store.StoreScreen;
import com.brilerio.store2.BaseScreen;
import com.brilerio.store2.PurchaseScreen;

public class ShopManager {
	/**
	 * One catalogue entry with a price per level. The level is read from Storage key
	 * "STORE_ITEM_<id>", and -1 means not yet bought, so level + 1 indexes the next price. For
	 * example, prices {2000, 5000, 12000} with stored level 0 give a next price of 5000.
	 */
	public static class StoreItem {
		public int itemId;
		// in dog tags
		private int[] prices;
		private int level;
		private int levelCount;
		/**
		 * Shared by every item and applied in getNextPrice before the int cast.
		 */
		public static float priceMultiplier = 1;
		/**
		 * When true and GameController.resumeGame is false, purchaseItem sends the item to
		 * startStorePurchase instead of spending dog tags.
		 */
		public boolean iap = false;
		/**
		 * upgrade leaves oneTime items at their current level, so they keep offering prices[0] and
		 * can be bought again. getItemState reports them as 1.
		 */
		public boolean oneTime;

		public StoreItem(int itemId, boolean oneTime, int... prices) {
			this.itemId = itemId;
			this.prices = prices;
			// The stored text goes through Integer.parseInt, so text that is not a number makes
			// the constructor throw NumberFormatException.
			String st = Storage.read( "STORE_ITEM_" + itemId );
			if( st == null ) {
				level = -1;
			} else {
				level = Integer.parseInt( st );
			}
			levelCount = prices.length;
			this.oneTime = oneTime;
		}

		/**
		 * Picked for calls shaped as (id, oneTime, iap, prices...), such as new StoreItem(7,
		 * false, true, 0). It delegates the Storage read, then sets iap.
		 */
		public StoreItem(int itemId, boolean oneTime, boolean iap, int... prices) {
			this( itemId, oneTime, prices );
			this.iap = iap;
		}

		/**
		 * Returns -1 once level + 1 reaches levelCount, which checkUpgrade reads as fully bought.
		 * Under resumeGame, the multiplied price is cast to int and then divided by
		 * GameConfig.scale with integer division. For example, price 5000, multiplier 1 and scale
		 * 4 give 1250.
		 */
		public int getNextPrice() {
			if( level + 1 >= levelCount ) {
				return -1;
			}
			if( GameController.resumeGame ) {
				return (int) (prices[level + 1] * priceMultiplier) / GameConfig.scale;

			}
			return (int) (prices[level + 1] * priceMultiplier);
		}

		/**
		 * Adds one level and persists it, clamped at levelCount. A single-price item goes from -1
		 * to 0, and further calls settle at 1. Past the last price, getNextPrice keeps returning
		 * -1.
		 */
		public void upgrade() {
			if( oneTime ) {
				return;
			}
			level++;
			if( level >= levelCount ) {
				level = levelCount;
			}
			Storage.write( "STORE_ITEM_" + itemId, level + "" );
		}

		public int getLevel() {
			return level;
		}

		public int getLevelCount() {
			return levelCount;
		}

	}

	/**
	 * Keyed by item id; filled by registerItems and emptied by resetState.
	 */
	private static ObjectMap<Integer, StoreItem> storeItems = new ObjectMap<Integer, StoreItem>();
	/**
	 * Holds a gun item id (such as 12 or 34), a slot number 44 to 51, or 43. applyWeapon and
	 * currentLoadoutItem handle all three kinds.
	 */
	public static int selectedWeapon;
	/**
	 * In-memory balance written to key "XP" by saveXp. hasXpAtLeast reads the stored "XP" value,
	 * not this field.
	 */
	public static int dogTagCount = 0;
	/**
	 * Slot numbers and gun ids available for switching. It is null after releaseLoadout until
	 * reloadLoadout builds a new list.
	 */
	public static ObjectList<Integer> loadout;
	/**
	 * Rebuilt by refreshPurchasedGuns from the stored two-letter gun counters.
	 */
	public static ObjectList<Integer> purchasedGuns;
	/**
	 * The purchased guns whose "Equiped<id>" key reads true, in purchase-list order.
	 */
	public static ObjectList<Integer> equippedGuns;
	/**
	 * Maximum loadout size used by equipGun and trimEquippedGuns. setLoadoutLimit raises it to 4
	 * or 5.
	 */
	public static int loadoutLimit = 3;
	// total 6 values

	public static final int[] playerTimeMinutes = { 8, 11, 15, 18, 25, 30 };
	/**
	 * Indexed by stored level + 1 in setGameTime, like playerTimeMinutes.
	 */
	public static final int[] gameTimeMinutes = { 8, 11, 15, 18, 25, 30 };

	/**
	 * Each table holds one more entry than its item has prices in registerItems: 18 uses speed, 39
	 * damage, 19 range, 37 reload, 38 recoil and 20 spread. That way indices 0 (unbought) through
	 * levelCount all fit, so adding a price to one of these items needs an extra entry here.
	 */
	public static final int[] speedLevels = { 3, 4, 5, 6 };
	public static final int[] damageLevels = { 6, 7, 8, 9, 10, 12 };
	public static final int[] rangeLevels = { 4, 5, 6, 7, 8 };
	public static final int[] reloadLevels = { 4, 5, 6, 7, 8 };
	public static final int[] recoilLevels = { 3, 4, 5, 6 };
	public static final int[] spreadLevels = { 8, 10, 12, 14, 16 };

	public static boolean sessionFlag;

	/**
	 * Replaces every shared map and list with an empty one and clears selection, balance and
	 * sessionFlag. It leaves the cost fields, savedAmmoSlot fields, loadoutLimit and
	 * purchaseCallback as they are.
	 */
	public static void resetState() {
		storeItems = new ObjectMap<Integer, StoreItem>();
		productIds = new ObjectMap<String, Integer>();
		productNamesById = new ObjectMap<Integer, String>();
		selectedWeapon = 0;
		dogTagCount = 0;
		loadout = new ObjectList<Integer>();
		purchasedGuns = new ObjectList<Integer>();
		equippedGuns = new ObjectList<Integer>();
		sessionFlag = false;
		// store product info
		productCache = new ObjectMap<Object, Object>();
		// Same contents as the RewardTiers initialisers. rewardsById is replaced with an empty
		// map, so registerRewards, which runs at the end of registerItems, must run again to link
		// items 214 to 217 to these new arrays.
		RewardTiers.tierOneRewards = new int[] { 2200, 1, 12, 66, 77 };
		RewardTiers.tierTwoRewards = new int[] { 23000, 3, 16, 99, 10, 11, 9 };
		RewardTiers.tierThreeRewards = new int[] { 52000, 6, 35, 42, 40, 99, 99, 99, 10, 11, 9 };
		RewardTiers.tierFourRewards = new int[] { 80000, 7, 5, 6, 42, 36, 99, 99, 99, 10, 11, 9 };
		RewardTiers.rewardsById = new ObjectMap<Integer, int[]>();
	}

	/**
	 * Items 0 and 43 are put into storeItems before purchaseItem is called on them, because
	 * purchaseItem looks them up.
	 */
	public static void registerItems() {
		storeItems.put( 0, new StoreItem( 0, false, 0 ) );
		// Price 0 lets buyItem pass checkUpgrade on a first run, moving level from -1 to 0. On
		// later runs the stored level is already 0, so getNextPrice returns -1 and nothing
		// changes.
		purchaseItem( 0, null );
		// starting pistol, free
		storeItems.put( 43, new StoreItem( 43, false, 0 ) );
		purchaseItem( 43, null );
		// The extra upgrade moves item 43 one level further, up to the clamp at levelCount 1.
		getItem( 43 ).upgrade();
		// characters
		storeItems.put( 1, new StoreItem( 1, false, 5000 ) );
		storeItems.put( 2, new StoreItem( 2, false, 10000 ) );
		storeItems.put( 3, new StoreItem( 3, false, 18000 ) );
		storeItems.put( 4, new StoreItem( 4, false, 18000 ) );
		storeItems.put( 5, new StoreItem( 5, false, 22000 ) );
		storeItems.put( 8, new StoreItem( 8, false, 25000 ) );
		// Under resumeGame these ids become dog-tag items with fixed prices. Otherwise they are
		// iap items priced 0, and getPriceText shows their store price text instead.
		if( GameController.resumeGame ) {
			storeItems.put( 7, new StoreItem( 7, false, 48000 ) );
			storeItems.put( 6, new StoreItem( 6, false, 48000 ) );
			storeItems.put( 42, new StoreItem( 42, false, 64000 ) );
			storeItems.put( 36, new StoreItem( 36, false, 64000 ) );
			storeItems.put( 41, new StoreItem( 41, false, 32000 ) );
			storeItems.put( 211, new StoreItem( 211, false, 32000 ) );
			storeItems.put( 218, new StoreItem( 218, false, 32000 ) );
		} else {
			storeItems.put( 7, new StoreItem( 7, false, true, 0 ) );
			storeItems.put( 6, new StoreItem( 6, false, true, 0 ) );
			storeItems.put( 41, new StoreItem( 41, false, true, 0 ) );
			storeItems.put( 42, new StoreItem( 42, false, true, 0 ) );
			storeItems.put( 36, new StoreItem( 36, false, true, 0 ) );
			storeItems.put( 218, new StoreItem( 218, false, true, 0 ) );
			storeItems.put( 211, new StoreItem( 211, false, true, 0 ) );
		}
		// Lp packs
		storeItems.put( 99, new StoreItem( 99, true, xpCostFive ) );
		storeItems.put( 66, new StoreItem( 66, true, xpCostOne ) );
		storeItems.put( 77, new StoreItem( 77, true, xpCostTwo ) );

		// Ex packs
		storeItems.put( 9, new StoreItem( 9, true, xpCostTier3 ) );
		storeItems.put( 59, new StoreItem( 59, true, xpCostTier2 ) );

		// In packs
		storeItems.put( 10, new StoreItem( 10, true, xpCostTier5 ) );
		storeItems.put( 54, new StoreItem( 54, true, xpCostTier4 ) );

		// Fz packs
		storeItems.put( 11, new StoreItem( 11, true, xpCostTier7 ) );
		storeItems.put( 53, new StoreItem( 53, true, xpCostTier6 ) );

		// guns
		storeItems.put( 12, new StoreItem( 12, false, dogTagPriceTier1 ) );
		storeItems.put( 34, new StoreItem( 34, false, dogTagPriceTier2 ) );
		storeItems.put( 35, new StoreItem( 35, false, dogTagPriceTier3 ) );
		storeItems.put( 16, new StoreItem( 16, false, dogTagPriceTier4 ) );
		storeItems.put( 40, new StoreItem( 40, false, dogTagPriceTier5 ) );
		storeItems.put( 37, new StoreItem( 37, false, 5000, 8000, 15000, 25000 ) );
		storeItems.put( 38, new StoreItem( 38, false, 10000, 18000, 30000 ) );
		storeItems.put( 39, new StoreItem( 39, false, 2000, 5000, 12000, 20000, 30000 ) );
		storeItems.put( 25, new StoreItem( 25, false, 8000 ) );
		storeItems.put( 17, new StoreItem( 17, false, 5000 ) );
		storeItems.put( 18, new StoreItem( 18, false, 2000, 5000, 12000 ) );
		storeItems.put( 19, new StoreItem( 19, false, 2000, 5000, 12000, 20000 ) );
		storeItems.put( 20, new StoreItem( 20, false, 5000, 15000, 25000, 40000 ) );
		storeItems.put( 55, new StoreItem( 55, false, 3000 ) );
		storeItems.put( 57, new StoreItem( 57, false, 2000, 6000, 12000, 20000, 25000 ) );
		storeItems.put( 58, new StoreItem( 58, false, 1000, 3000, 6000, 10000, 15000 ) );
		storeItems.put( 56, new StoreItem( 56, false, 5000, 15000 ) );
		storeItems.put( 201, new StoreItem( 201, false, true, 0 ) );
		// With GameController.adsLocked set, item 201 gains a level here without any store
		// purchase.
		if( GameController.adsLocked ) {
			getItem( 201 ).upgrade();
		}
		storeItems.put( 214, new StoreItem( 214, true, true, 0 ) );
		storeItems.put( 215, new StoreItem( 215, true, true, 0 ) );
		storeItems.put( 216, new StoreItem( 216, true, true, 0 ) );
		storeItems.put( 217, new StoreItem( 217, true, true, 0 ) );
		storeItems.put( 219, new StoreItem( 219, false, true, 0 ) );
		storeItems.put( 202, new StoreItem( 202, true, true, 0 ) );
		storeItems.put( 203, new StoreItem( 203, true, true, 0 ) );
		storeItems.put( 204, new StoreItem( 204, true, true, 0 ) );
		storeItems.put( 205, new StoreItem( 205, true, true, 0 ) );
		storeItems.put( 210, new StoreItem( 210, true, true, 0 ) );
		storeItems.put( 207, new StoreItem( 207, true, true, 0 ) );
		storeItems.put( 208, new StoreItem( 208, true, true, 0 ) );
		storeItems.put( 209, new StoreItem( 209, true, true, 0 ) );
		storeItems.put( 206, new StoreItem( 206, true, false, 0 ) );
		storeItems.put( 27, new StoreItem( 27, true, false, 0 ) );
		storeItems.put( 28, new StoreItem( 28, true, false, 3000 ) );
		storeItems.put( 29, new StoreItem( 29, true, false, 4000 ) );
		storeItems.put( 30, new StoreItem( 30, true, false, 0 ) );
		storeItems.put( 52, new StoreItem( 52, false, 5000 ) );
		storeItems.put( 220, new StoreItem( 220, false, true, 0 ) );
		storeItems.put( 221, new StoreItem( 221, false, true, 0 ) );
		// onPurchaseSuccess turns a reported product string back into an item id through this map.
		productIds.put( IapManager.productIds[0], 214 );
		productIds.put( IapManager.productIds[1], 215 );
		productIds.put( IapManager.productIds[2], 216 );
		productIds.put( IapManager.productIds[3], 217 );
		productIds.put( IapManager.productIds[4], 218 );
		productIds.put( IapManager.productIds[5], 202 );
		productIds.put( IapManager.productIds[6], 204 );
		productIds.put( IapManager.productIds[7], 205 );
		productIds.put( IapManager.productIds[8], 207 );
		productIds.put( IapManager.productIds[9], 208 );
		productIds.put( IapManager.productIds[10], 209 );
		productIds.put( IapManager.productIds[11], 210 );
		productIds.put( IapManager.productIds[12], 211 );
		productIds.put( IapManager.productIds[13], 7 );
		productIds.put( IapManager.productIds[14], 6 );
		productIds.put( IapManager.productIds[15], 42 );
		productIds.put( IapManager.productIds[16], 36 );
		productIds.put( IapManager.productIds[17], 41 );
		// non consumable product
		productIds.put( IapManager.productIds[18], 201 );
		// The reverse map gives the Storage key under which getPriceText and getProductTitle read
		// the stored product text.
		productNamesById.put( 214, IapManager.productIds[0] );
		productNamesById.put( 215, IapManager.productIds[1] );
		productNamesById.put( 216, IapManager.productIds[2] );
		productNamesById.put( 217, IapManager.productIds[3] );
		productNamesById.put( 218, IapManager.productIds[4] );
		productNamesById.put( 202, IapManager.productIds[5] );
		productNamesById.put( 204, IapManager.productIds[6] );
		productNamesById.put( 205, IapManager.productIds[7] );
		productNamesById.put( 207, IapManager.productIds[8] );
		productNamesById.put( 208, IapManager.productIds[9] );
		productNamesById.put( 209, IapManager.productIds[10] );
		productNamesById.put( 210, IapManager.productIds[11] );
		productNamesById.put( 211, IapManager.productIds[12] );
		productNamesById.put( 7, IapManager.productIds[13] );
		productNamesById.put( 6, IapManager.productIds[14] );
		productNamesById.put( 42, IapManager.productIds[15] );
		productNamesById.put( 36, IapManager.productIds[16] );
		productNamesById.put( 41, IapManager.productIds[17] );
		// Item 201 is keyed by the literal "remove_ads", the same string startStorePurchase sends
		// for it.
		productNamesById.put( 201, "remove_ads" );
		RewardTiers.registerRewards();
	}

	/**
	 * Both lists are rebuilt from scratch. Each gun counter equal to 1 adds its gun id, and
	 * equippedGuns then keeps those whose stored equip flag is true, in the same order. Gun 43 is
	 * never added here.
	 */
	public static void refreshPurchasedGuns() {
		purchasedGuns = new ObjectList<Integer>();
		equippedGuns = new ObjectList<Integer>();
		if( getCounter( "Mg" ) == 1 ) {
			purchasedGuns.add( 12 );
		}
		if( getCounter( "Fg" ) == 1 ) {
			purchasedGuns.add( 34 );
		}
		if( getCounter( "Rg" ) == 1 ) {
			purchasedGuns.add( 35 );
		}
		if( getCounter( "Sg" ) == 1 ) {
			purchasedGuns.add( 16 );
		}
		if( getCounter( "Xg" ) == 1 ) {
			purchasedGuns.add( 36 );
		}
		if( getCounter( "Wg" ) == 1 ) {
			purchasedGuns.add( 40 );
		}
		if( getCounter( "Bg" ) == 1 ) {
			purchasedGuns.add( 41 );
		}
		if( getCounter( "Cg" ) == 1 ) {
			purchasedGuns.add( 42 );
		}
		for (int i = 0; i < purchasedGuns.size(); i++) {

			if( isEquipped( purchasedGuns.get( i ) ) ) {
				equippedGuns.add( purchasedGuns.get( i ) );
			}
		}
	}

	/**
	 * At loadoutLimit - 1 or more equipped guns, unequips the oldest one (index 0) in both Storage
	 * and the list. With limit 3 and two equipped guns, the first is dropped. reloadLoadout then
	 * builds at most 43 plus two guns, staying within the limit.
	 */
	private static void trimEquippedGuns() {
		if( equippedGuns.size() >= loadoutLimit - 1 ) {
			Storage.write( "Equiped" + equippedGuns.get( 0 ), "false" );
			equippedGuns.removeAt( 0 );
		}
	}

	/**
	 * iap items outside resumeGame are finished later by onPurchaseSuccess; everything else is
	 * settled at once by buyItem.
	 */
	public static void purchaseItem(int itemId, BaseScreen purchaseCallback) {
		if( getItem( itemId ).iap && !GameController.resumeGame ) {
			startStorePurchase( itemId, purchaseCallback );
		} else {
			buyItem( itemId, purchaseCallback );
		}
	}

	public static StoreItem getItem(int itemId) {
		return storeItems.get( itemId );
	}

	/**
	 * checkUpgrade returns 1 (can buy), -1 (no further level) or -2 (balance too low). Only 1
	 * charges and upgrades, but the callback receives whichever code came back.
	 */
	public static void buyItem(int itemId, BaseScreen purchaseCallback) {
		Logger.info( "Purchasing  item id = " + itemId );
		int result = checkUpgrade( itemId );
		StoreItem item = storeItems.get( itemId );
		// SUCCESS
		if( result == 1 ) {
			if( GameController.soundEnabled ) {
				if( StoreScreen.coinLabel != null ) {
					StoreScreen.coinLabel.play();
				}
			}
			// The price must be read before upgrade(), since afterwards getNextPrice returns the
			// following level's price or -1.
			reduceXp( item.getNextPrice() );
			item.upgrade();
		}
		if( purchaseCallback != null ) {
			purchaseCallback.onComplete2( result );
		}
	}

	/**
	 * Afterwards isInLoadout, equipGun, currentLoadoutItem and removeFromLoadout dereference a
	 * null list until reloadLoadout runs.
	 */
	public static void releaseLoadout() {
		if( loadout != null ) {
			loadout.clear();
			loadout = null;
		}
	}

	/**
	 * Stores the callback for onPurchaseSuccess, then starts the store purchase for the product
	 * string tied to the item id. Ids outside the switch start nothing but still replace
	 * purchaseCallback.
	 */
	public static void startStorePurchase(int itemId, BaseScreen purchaseCallback) {
		ShopManager.purchaseCallback = purchaseCallback;
		switch (itemId) {
		case 6:
			IapManager.purchase( IapManager.productIds[14], "" );
			break;
		case 7:
			IapManager.purchase( IapManager.productIds[13], "" );
			break;
		case 36:
			IapManager.purchase( IapManager.productIds[16], "" );
			break;
		case 41:
			IapManager.purchase( IapManager.productIds[17], "" );
			break;
		case 42:
			IapManager.purchase( IapManager.productIds[15], "" );
			break;
		case 201:
			Logger.log( "in remove Ads", (short) 1 );
			IapManager.purchase( "remove_ads", "" );
			break;
		case 202:
			IapManager.purchase( IapManager.productIds[5], "" );
			break;
		case 204:
			IapManager.purchase( IapManager.productIds[6], "" );
			break;
		case 205:
			IapManager.purchase( IapManager.productIds[7], "" );
			break;
		case 207:
			IapManager.purchase( IapManager.productIds[8], "" );
			break;
		case 208:
			IapManager.purchase( IapManager.productIds[9], "" );
			break;
		case 209:
			IapManager.purchase( IapManager.productIds[10], "" );
			break;
		case 210:
			IapManager.purchase( IapManager.productIds[11], "" );
			break;
		case 211:
			IapManager.purchase( IapManager.productIds[12], "" );
			break;
		case 214:
			IapManager.purchase( IapManager.productIds[0], "" );
			break;
		case 215:
			IapManager.purchase( IapManager.productIds[1], "" );
			break;
		case 216:
			IapManager.purchase( IapManager.productIds[2], "" );
			break;
		case 217:
			IapManager.purchase( IapManager.productIds[3], "" );
			break;
		case 218:
			IapManager.purchase( IapManager.productIds[4], "" );
			break;
		case 221:
			IapManager.purchase( IapManager.productIds[18], "" );
			break;
		default:
			break;
		}
	}

	/**
	 * Turns the weapon code into a slot with slotFromCode and saves the current slot's ammo. If
	 * the matching gun id is already in the loadout, it selects that gun with fixed ammo and
	 * returns true. Otherwise it puts the slot number into the loadout, evicting an entry when
	 * full, selects it and returns false. For example, code 503 becomes slot 44, and with 12 in
	 * the loadout the result is selectedWeapon 12. Codes outside the eight known ones become 43.
	 */
	public static boolean equipGun(int code, boolean weaponActive) {
		boolean flag = false;
		int temp = slotFromCode( code );
		saveCurrentAmmo();
		switch (temp) {
		case 43:
			break;
		case 44:
			if( isInLoadout( 12 ) ) {
				selectedWeapon = 12;
				Player.ammo = 111111;
				return true;
			}
			break;
		case 45:
			if( isInLoadout( 34 ) ) {
				selectedWeapon = 34;
				Player.ammo = 111111;
				return true;
			}
			break;
		case 47:
			if( isInLoadout( 16 ) ) {
				selectedWeapon = 16;
				Player.ammo = 111111;
				return true;
			}
			break;
		case 48:
			if( isInLoadout( 36 ) ) {
				selectedWeapon = 36;
				Player.ammo = 111111;
				return true;
			}
			break;
		case 46:
			if( isInLoadout( 35 ) ) {
				selectedWeapon = 35;
				Player.ammo = 111111;
				return true;
			}
			break;
		case 50:
			if( isInLoadout( 42 ) ) {
				selectedWeapon = 42;
				Player.ammo = 111111;
				return true;
			}
			break;
		case 49:
			if( isInLoadout( 40 ) ) {
				selectedWeapon = 40;
				Player.ammo = 111111;
				return true;
			}
			break;
		case 51:
			if( isInLoadout( 41 ) ) {
				selectedWeapon = 41;
				Player.ammo = 111111;
				return true;
			}
			break;
		default:
			break;
		}

		// Gun entries, including 43, are never evicted. At the first slot entry, if temp is
		// missing, one entry is removed and temp is appended; after that, contains(temp) skips the
		// rest. For example, loadout [43, 12, 45] with limit 3, temp 46 and selectedWeapon 12:
		// index 2 holds 45, the current item 12 is a gun, so index 2 is removed, giving [43, 12,
		// 46].
		if( loadout.size() == loadoutLimit ) {
			for (int i = 0; i < loadout.size(); i++) {
				Logger.info( "ElementID " + loadout.get( i ) );
				if( isGunItem( loadout.get( i ) ) ) {
					Logger.info( "ElementID XXX " + loadout.get( i ) );
					continue;
				}
				if( loadout.contains( temp ) ) {
					continue;
				}
				Logger.info( "cu  gun " + currentLoadoutItem() );
				if( currentLoadoutItem() == 43 || isGunItem( currentLoadoutItem() ) ) {
					loadout.removeAt( i );
				} else if( currentLoadoutItem() != -1 ) {
					loadout.removeItem( currentLoadoutItem() );
				} else {
					loadout.removeAt( i );
				}

				loadout.add( temp );
			}
		} else {
			// Below the limit the slot is appended once, and duplicates are skipped.
			if( !loadout.contains( temp ) ) {
				loadout.add( temp );
			}
		}
		selectedWeapon = temp;
		return flag;
	}

	/**
	 * True for 43 and the eight gun item ids, false for slot numbers 44 to 51.
	 */
	private static boolean isGunItem(int loadout) {
		return loadout == 43 || loadout == 12 || loadout == 16 || loadout == 34 || loadout == 35 || loadout == 36 || loadout == 40 || loadout == 41 || loadout == 42;
	}

	/**
	 * Maps 503→44, 506→45, 505→46, 504→47, 519→48, 516→49, 522→50 and 523→51, and anything else,
	 * including 502, to 43. saveOrRestoreAmmo and applyWeapon rely on the same slot-to-code pairs.
	 */
	private static int slotFromCode(int itemCode) {
		if( itemCode == 503 ) {
			return 44;
		}
		if( itemCode == 506 ) {
			return 45;
		}
		if( itemCode == 505 ) {
			return 46;
		}
		if( itemCode == 519 ) {
			return 48;
		}
		if( itemCode == 504 ) {
			return 47;
		}
		if( itemCode == 522 ) {
			return 50;
		}
		if( itemCode == 516 ) {
			return 49;
		}
		if( itemCode == 523 ) {
			return 51;
		}
		return 43;
	}

	/**
	 * Inverse of gunIdFromCode for the eight guns. Any other id gives 502, the code applyWeapon
	 * sets for 43. toggleEquip uses it to pick the next current gun.
	 */
	private static int codeFromGunId(int itemId) {
		if( itemId == 12 ) {
			return 503;
		}
		if( itemId == 34 ) {
			return 506;
		}
		if( itemId == 35 ) {
			return 505;
		}
		if( itemId == 36 ) {
			return 519;
		}
		if( itemId == 16 ) {
			return 504;
		}
		if( itemId == 42 ) {
			return 522;
		}
		if( itemId == 40 ) {
			return 516;
		}
		if( itemId == 41 ) {
			return 523;
		}
		return 502;
	}

	/**
	 * Unknown codes map to 43, the same fallback slotFromCode uses.
	 */
	public static int gunIdFromCode(int itemCode) {
		if( itemCode == 503 ) {
			return 12;
		}
		if( itemCode == 506 ) {
			return 34;
		}
		if( itemCode == 505 ) {
			return 35;
		}
		if( itemCode == 519 ) {
			return 36;
		}
		if( itemCode == 504 ) {
			return 16;
		}
		if( itemCode == 522 ) {
			return 42;
		}
		if( itemCode == 516 ) {
			return 40;
		}
		if( itemCode == 523 ) {
			return 41;
		}
		return 43;
	}

	public static boolean isInLoadout(int gunType) {
		boolean inList = false;
		for (int i = 0; i < loadout.size(); i++) {
			if( loadout.get( i ) == gunType ) {
				inList = true;
				break;
			}
		}
		return inList;
	}

	public static void removeFromLoadout(int itemId) {
		if( loadout.contains( itemId ) ) {
			loadout.removeItem( itemId );
		}
	}

	/**
	 * Ammo is saved only when the current selection is a slot 44 to 51. Gun ids and 43 always get
	 * the fixed 111111, so they are not saved. The method does nothing when selectedWeapon is not
	 * in the loadout.
	 */
	public static void saveCurrentAmmo() {
		int currentLoot = currentLoadoutItem();
		if( currentLoot == -1 ) {
			return;
		}
		if( currentLoot == 44 || currentLoot == 45 || currentLoot == 46 || currentLoot == 48 || currentLoot == 47 || currentLoot == 49 || currentLoot == 51 || currentLoot == 50 ) {
			saveOrRestoreAmmo( currentLoot, true );
		}
	}

	/**
	 * true stores Player.ammo in the slot's field, and false restores it from that field.
	 * Slot 44 uses savedAmmoSlot1, and so on up to slot 51 with savedAmmoSlot8. Any other value is
	 * ignored.
	 */
	public static void saveOrRestoreAmmo(int weaponType, boolean isWeaponSwitch) {
		if( weaponType == 44 ) {
			if( isWeaponSwitch ) {
				savedAmmoSlot1 = Player.ammo;
			} else {
				Player.ammo = savedAmmoSlot1;
			}
		} else if( weaponType == 46 ) {
			if( isWeaponSwitch ) {
				savedAmmoSlot3 = Player.ammo;
			} else {
				Player.ammo = savedAmmoSlot3;
			}
		} else if( weaponType == 45 ) {
			if( isWeaponSwitch ) {
				savedAmmoSlot2 = Player.ammo;
			} else {
				Player.ammo = savedAmmoSlot2;
			}
		} else if( weaponType == 47 ) {

			if( isWeaponSwitch ) {
				savedAmmoSlot4 = Player.ammo;
			} else {
				Player.ammo = savedAmmoSlot4;
			}
		} else if( weaponType == 48 ) {

			if( isWeaponSwitch ) {
				savedAmmoSlot5 = Player.ammo;
			} else {
				Player.ammo = savedAmmoSlot5;
			}
		} else if( weaponType == 49 ) {

			if( isWeaponSwitch ) {
				savedAmmoSlot6 = Player.ammo;
			} else {
				Player.ammo = savedAmmoSlot6;
			}
		} else if( weaponType == 50 ) {

			if( isWeaponSwitch ) {
				savedAmmoSlot7 = Player.ammo;
			} else {
				Player.ammo = savedAmmoSlot7;
			}
		} else if( weaponType == 51 ) {

			if( isWeaponSwitch ) {
				savedAmmoSlot8 = Player.ammo;
			} else {
				Player.ammo = savedAmmoSlot8;
			}
		}
	}

	/**
	 * Because indexOf finds selectedWeapon itself, the result equals selectedWeapon whenever it is
	 * in the loadout, and -1 otherwise.
	 */
	public static int currentLoadoutItem() {
		int index = loadout.indexOf( selectedWeapon );
		return index != -1 ? loadout.get( index % loadout.size() ) : -1;
	}

	/**
	 * Needs GameplayScreen.gameWorld.player to exist. Gun ids get the fixed ammo. Slots 44 to 51
	 * restore their saved ammo and also set player.shotCount.
	 */
	public static void applyWeapon() {
		// For slots, shotCount becomes the weapon's maximum ammo minus the restored ammo, which is
		// the number of shots already used. For example, a maximum of 100 with 60 saved gives 40.
		GameController.playMenuClick();
		if( selectedWeapon == 12 ) {
			Player.ammo = 111111;
			GameplayScreen.gameWorld.player.setWeapon( 503, false );
		} else if( selectedWeapon == 34 ) {
			Player.ammo = 111111;
			GameplayScreen.gameWorld.player.setWeapon( 506, false );
		} else if( selectedWeapon == 35 ) {
			Player.ammo = 111111;
			GameplayScreen.gameWorld.player.setWeapon( 505, false );
		} else if( selectedWeapon == 16 ) {
			Player.ammo = 111111;
			GameplayScreen.gameWorld.player.setWeapon( 504, false );
		} else if( selectedWeapon == 36 ) {
			Player.ammo = 111111;
			GameplayScreen.gameWorld.player.setWeapon( 519, false );
		} else if( selectedWeapon == 42 ) {
			Player.ammo = 111111;
			GameplayScreen.gameWorld.player.setWeapon( 522, false );
		} else if( selectedWeapon == 41 ) {
			Player.ammo = 111111;
			GameplayScreen.gameWorld.player.setWeapon( 523, false );
		} else if( selectedWeapon == 40 ) {
			Player.ammo = 111111;
			GameplayScreen.gameWorld.player.setWeapon( 516, false );
		} else if( selectedWeapon == 44 ) {
			Player.ammo = savedAmmoSlot1;
			GameplayScreen.gameWorld.player.setWeapon( 503, false );
			GameplayScreen.gameWorld.player.shotCount = Player.maxMachineAmmo - savedAmmoSlot1;
		} else if( selectedWeapon == 45 ) {
			Player.ammo = savedAmmoSlot2;
			GameplayScreen.gameWorld.player.setWeapon( 506, false );
			GameplayScreen.gameWorld.player.shotCount = Player.maxFlameAmmo - savedAmmoSlot2;
		} else if( selectedWeapon == 46 ) {
			Player.ammo = savedAmmoSlot3;
			GameplayScreen.gameWorld.player.setWeapon( 505, false );
			GameplayScreen.gameWorld.player.shotCount = Player.maxRocketAmmo - savedAmmoSlot3;
		} else if( selectedWeapon == 47 ) {
			Player.ammo = savedAmmoSlot4;
			GameplayScreen.gameWorld.player.setWeapon( 504, false );
			GameplayScreen.gameWorld.player.shotCount = Player.maxPlasmaAmmo - savedAmmoSlot4;
		} else if( selectedWeapon == 48 ) {
			Player.ammo = savedAmmoSlot5;
			GameplayScreen.gameWorld.player.setWeapon( 519, false );
			GameplayScreen.gameWorld.player.shotCount = Player.maxRoboAmmo - savedAmmoSlot5;
		} else if( selectedWeapon == 49 ) {
			Player.ammo = savedAmmoSlot6;
			GameplayScreen.gameWorld.player.setWeapon( 516, false );
			GameplayScreen.gameWorld.player.shotCount = Player.maxWideAmmo - savedAmmoSlot6;
		} else if( selectedWeapon == 50 ) {
			Player.ammo = savedAmmoSlot7;
			GameplayScreen.gameWorld.player.setWeapon( 522, false );
			GameplayScreen.gameWorld.player.shotCount = Player.maxChaserAmmo - savedAmmoSlot7;
		} else if( selectedWeapon == 51 ) {
			Player.ammo = savedAmmoSlot8;
			GameplayScreen.gameWorld.player.setWeapon( 523, false );
			GameplayScreen.gameWorld.player.shotCount = Player.maxBounceAmmo - savedAmmoSlot8;
		} else if( selectedWeapon == 43 ) {
			Logger.info( "Pistol set" );
			Player.ammo = 111111;
			// Only the 43 branch catches exceptions from setWeapon, printing them. Every other
			// branch lets them propagate.
			try{
				GameplayScreen.gameWorld.player.setWeapon( 502, false );
			}catch(Exception e) {
				e.printStackTrace();
			}
			
		}
	}

	/**
	 * The key spelling "Equiped" must match every writer. Boolean.parseBoolean treats any text
	 * other than "true" (ignoring case) as not equipped.
	 */
	private static boolean isEquipped(int gunId) {
		return Boolean.parseBoolean( Storage.readWithDefault( "Equiped" + gunId, "false" ) );
	}

	/**
	 * Equipping saves the gun code as current and refreshes both lists from Storage before
	 * trimming. That way trimEquippedGuns counts what is stored, then the new flag is written.
	 * Unequipping clears the flag; if this gun was current, the first remaining equipped gun's
	 * code, or 0, becomes current.
	 */
	public static void toggleEquip(int itemId, int code) {

		if( !isEquipped( itemId ) ) {
			Player.saveGun( code );
			refreshPurchasedGuns();
			trimEquippedGuns();
			Storage.write( "Equiped" + itemId, "true" );
		} else {
			equippedGuns.removeItem( itemId );
			Storage.write( "Equiped" + itemId, "false" );
			if( Player.getCurrentGun() == code ) {
				if( equippedGuns != null && equippedGuns.size() >= 1 ) {
					Player.saveGun( codeFromGunId( equippedGuns.get( 0 ) ) );
				} else {
					Player.saveGun( 0 );
				}
			}
		}
		// reloadLoadout reads equip flags from Storage through getGunState, so it sees the write
		// just made.
		reloadLoadout();
		if( StoreScreen.instance != null ) {
			StoreScreen.instance.adDialog.update();
		}
	}

	/**
	 * 1 for oneTime items, 0 for single-level items and 2 for multi-level ones. These line up with
	 * the itemTypes labels.
	 */
	public static int getItemState(int itemId) {
		StoreItem item = storeItems.get( itemId );
		if( item.oneTime ) {
			return 1;
		}
		return item.getLevelCount() == 1 ? 0 : 2;
	}

	/**
	 * For the listed ids: 1 when one of the eight gun ids is equipped, 2 when checkUpgrade finds
	 * no further level, else 0. Every other id gives 0. These line up with the equipStates labels,
	 * and reloadLoadout keeps only guns that return 1.
	 */
	public static int getGunState(int itemId) {
		int upgradeResult;
		if( (itemId == 0) || (itemId == 1) || (itemId == 2) || (itemId == 3) || (itemId == 4) || (itemId == 5) || (itemId == 6) || (itemId == 7) || (itemId == 8) || (itemId == 12) || (itemId == 16) || (itemId == 41) || (itemId == 42) || (itemId == 40) || (itemId == 36) || (itemId == 34) || (itemId == 35)
				|| (itemId == 43) ) {
			if( ((itemId == 12) || (itemId == 16) || (itemId == 41) || (itemId == 42) || (itemId == 40) || (itemId == 36) || (itemId == 34) || (itemId == 35)) && isEquipped( itemId ) ) {
				return 1;
			}
			upgradeResult = checkUpgrade( itemId );
			if( upgradeResult == -1 ) {
				return 2;
			}

		}
		return 0;
	}

	/**
	 * When a screen started the purchase, it gets result 1 and the switch's direct rewards are
	 * skipped. Otherwise 201, 202 and 204 take effect here. Either way the item gains a level, and
	 * StoreScreen.clickBlocked is set.
	 */
	public static void onPurchaseSuccess(String sku, PurchaseData pd) {
		int productId = productIds.get( sku );
		Logger.info( "onIAPSuccess productId " + sku + " " + productId );
		if( purchaseCallback != null ) {
			purchaseCallback.onComplete2( 1 );
		} else {

			switch (productId) {
			case 201:
				PurchaseScreen.removeAds();
				break;
			case 202:
				addXpReward( 10000 );
				break;
			case 204:
				addXpReward( 40000 );
				break;
			}
		}
		Logger.info( "Success for " + sku );
		StoreItem item = getItem( productId );
		item.upgrade();
		// Only oneTime items are handed to IapHelper.consumePurchase, and only when purchase data
		// came with the call.
		if( item.oneTime && pd != null ) {
			IapHelper.consumePurchase( pd );
		}
		StoreScreen.clickBlocked = true;
	}

	/**
	 * Filled by registerItems and replaced with empty maps by resetState.
	 */
	public static ObjectMap<String, Integer> productIds = new ObjectMap<String, Integer>();
	public static ObjectMap<Integer, String> productNamesById = new ObjectMap<Integer, String>();

	/**
	 * Compares the next price with the stored "XP" value. For example, price 5000 with 4800 stored
	 * gives -2, and an item with no further level gives -1 before the balance is read.
	 */
	public static int checkUpgrade(int itemId) {
		boolean y = false;
		int cost = storeItems.get( itemId ).getNextPrice();
		if( cost >= 0 ) {
			y = hasXpAtLeast( cost );
		} else {
			Logger.info( "Can't upgrade further" );
			return -1;
		}
		if( !y ) {
			Logger.info( "insufficient Dog Tags" );
			return -2;
		}
		return 1;
	}

	/**
	 * Remaps checkUpgrade onto purchaseStates positions: 0 can buy, 1 from -2 (insufficient
	 * funds), 2 from -1 (purchased).
	 */
	public static int getUpgradeResult(int itemId) {
		int res = checkUpgrade( itemId );
		if( res == -2 ) {
			return 1;
		} else if( res == -1 ) {
			return 2;
		}
		return 0;
	}

	/**
	 * Label tables whose positions match the codes from getUpgradeResult, getItemState and
	 * getGunState.
	 */
	public static final String[] purchaseStates = { "CAN_BUY", "INSUFFICIENT_FUNDS", "PURCHASED" };
	public static final String[] itemTypes = { "ONE_TIME", "CONSUMABLE", "UPGRADABLE" };
	public static final String[] equipStates = { "NON_EQUIPPABLE", "EQUIPPED", "READY_TO_EQUIP" };

	public static int getLevel(int itemId) {
		return storeItems.get( itemId ).getLevel();
	}

	/**
	 * iap items show their formatted stored product text, or "" when none is stored, and "Free"
	 * whenever pauseFlag is set. Item 206 is "Free". Other items show the next price through
	 * PlatformUtils.formatNumber.
	 */
	public static String getPriceText(int itemId) {
		StoreItem item = storeItems.get( itemId );
		if( item.iap ) {
			if( GameController.pauseFlag ) {
				return "Free";
			}
			String v = Storage.read( productNamesById.get( itemId ) );
			return v == null ? "" : formatPrice( v );
		}
		if( itemId == 206 ) {
			return "Free";
		}
		return "" + PlatformUtils.formatNumber( item.getNextPrice() );
	}

	/**
	 * Splits the stored product text on '@' and takes field 3 as the price and field 4 as the
	 * unit. Leading non-digit characters such as a currency sign are dropped, then trailing
	 * decimal zeros are trimmed. For example, "$1.990" with unit "USD" becomes " 1.99 USD".
	 */
	private static String formatPrice(String v) {
		if( !GameController.pauseFlag ) {
			String pData[] = v.split( "@" );
			String price = pData[3];
			String unit = pData[4];
			int i = 0;
			for (i = 0; i < price.length(); i++) {
				if( Character.isDigit( price.charAt( i ) ) ) {
					break;
				}
			}
			// no digit found: keep the whole price text
			if( i >= price.length() ) {
				i = 0;
			}
			price = price.substring( i, price.length() );

			price = trimTrailingZeros( price );
			price = price + " " + unit;
			return " " + price;
		}
		return "Free";
	}

	/**
	 * Scans back from the end to just past the dot and keeps everything up to the last non-zero
	 * digit. When every decimal is zero, the dot is dropped too. For example, "2.50" becomes "2.5"
	 * and "4.00" becomes "4".
	 */
	private static String trimTrailingZeros(String price) {
		int dotIndex = price.indexOf( "." );
		for (int j = price.length() - 1; j > dotIndex; j--) {
			if( price.charAt( j ) != '0' ) {
				price = price.substring( 0, j + 1 );
				return price;
			}
		}
		return price.substring( 0, dotIndex );
	}

	/**
	 * Field 2 of the '@'-separated stored product text, or "" when nothing is stored.
	 */
	public static String getProductTitle(int itemId) {
		String v = Storage.read( productNamesById.get( itemId ) );
		return v == null ? "" : v.split( "@" )[2];
	}

	public static boolean isLockedItem(int itemId) {
		return false;
	}

	/**
	 * Raises item 218 one level and stores "Dj" as 1 so restorePurchases can replay it.
	 */
	public static void grantDjUnlock() {
		getItem( 218 ).upgrade();
		setFlag( "Dj" );

	}

	/**
	 * Writes "true" under isLock:1 to isLock:10 and isLockDelta:1 to isLockDelta:9.
	 */
	public static void initLockFlags() {
		for (int i = 1; i <= 10; i++) {
			Storage.write( "isLock:" + i, "true" );
		}
		for (int i = 1; i <= 9; i++) {
			Storage.write( "isLockDelta:" + i, "true" );
		}
	}

	public static void addXpReward(int i) {
		addXp( i );
	}

	/**
	 * Touch input is enabled only while the "Dtg" counter is 1, which grantDtgUnlock sets.
	 */
	public static void refreshDtgState() {
		if( isDtgPurchased() ) {
			GameplayScreen.isTouchEnabled = true;
		} else {
			GameplayScreen.isTouchEnabled = false;
		}
	}

	/**
	 * Raises item 211 one level and stores "Dtg" as 1, which refreshDtgState reads.
	 */
	public static void grantDtgUnlock() {
		getItem( 211 ).upgrade();
		setFlag( "Dtg" );

	}

	private static boolean isDtgPurchased() {
		return getCounter( "Dtg" ) == 1;
	}

	public static void markFlag(String flagName) {
		setFlag( flagName );
	}

	// unset "Fz", "In" and "Ex" counters start at 3, all others at 0
	public static int getCounter(String key) {
		// Stored text goes through Integer.parseInt, so a key holding text that is not a number
		// throws NumberFormatException.
		int value = 0;
		String v = Storage.read( key );
		if( v != null ) {
			value = Integer.parseInt( v );
		} else if( v == null && key == "Fz" ) {
			value = 3;
		} else if( v == null && key == "In" ) {
			value = 3;
		} else if( v == null && key == "Ex" ) {
			value = 3;
		}
		return value;
	}

	public static void setCounter(String key, int flagValue) {
		Storage.write( key, flagValue + "" );
	}

	/**
	 * The "200" default lands in dogTagCount but is not written back. It reaches Storage only when
	 * saveXp next runs.
	 */
	public static void loadXp() {
		String readDogTage = Storage.readWithDefault( "XP", "200" );
		Logger.info( " ----------readDogtage == " + readDogTage );
		if( readDogTage != null ) {
			dogTagCount = Integer.parseInt( readDogTage );
		}

	}

	/**
	 * Subtracts with no lower bound; callers check the balance first through hasXpAtLeast. Any
	 * exception from the floating "-N" particle at screen centre is ignored, so saveXp still runs.
	 */
	public static void reduceXp(int xpToReduce) {
		Logger.info( "xpToReduce     ::::::::::::::::::::::" + xpToReduce );
		dogTagCount -= xpToReduce;
		try {
			StageManager.particles.add( "-" + xpToReduce, 1500, new Vector3( GameManager.screenWidth / 2, GameManager.screenHeight / 2 ), GameplayScreen.offscreenPosition, true );
		} catch (Exception e) {
		}
		saveXp();
	}

	public static void addXp(int amount) {
		dogTagCount += amount;
		saveXp();
	}

	public static void saveXp() {
		Storage.write( "XP", dogTagCount + "" );
	}

	/**
	 * Reads the stored "XP" through getCounter, so a missing key counts as 0 whatever dogTagCount
	 * holds.
	 */
	public static boolean hasXpAtLeast(int request) {
		return getCounter( "XP" ) >= request;
	}

	/**
	 * level is stored level + 1, so 0 means unbought. The single-price items 55, 17 and 25 set
	 * their timer to 2 once bought and 1 otherwise. Table items index their level table directly:
	 * item 18 at stored level 1 uses speedLevels[2] = 5. Spread is halved with integer division,
	 * so 12 gives 6.
	 */
	public static void applyUpgradeBonus(int itemId) {
		int level = getLevel( itemId ) + 1;

		switch (itemId) {
		case 55:
			if( level == 1 ) {
				GameConfig.pelletTimer = 2;
			} else {
				GameConfig.pelletTimer = 1;
			}
			break;
		case 17:

			if( level == 1 ) {
				GameConfig.shellTimer = 2;
			} else {
				GameConfig.shellTimer = 1;
			}
			break;
		case 25:
			if( level == 1 ) {
				GameConfig.splitShotTimer = 2;
			} else {
				GameConfig.splitShotTimer = 1;
			}
			break;
		case 18:
			GameConfig.spinnerTimer = speedLevels[level];
			break;
		case 19:
			BaseEnemy.tailSkin = rangeLevels[level];
			break;
		case 20:
			BaseEnemy.sunAngle = spreadLevels[level] / 2;
			break;
		case 39:
			GameConfig.PROJECTILE_TIMER = damageLevels[level];
			break;
		case 37:
			BaseEnemy.err = reloadLevels[level];
			break;
		case 38:
			BaseEnemy.hitLimit = recoilLevels[level];
			break;
		}
	}

	/**
	 * Each of the nine items writes a different field, so the call order does not change the
	 * result.
	 */
	public static void applyAllBonuses() {
		applyUpgradeBonus( 17 );
		applyUpgradeBonus( 37 );
		applyUpgradeBonus( 38 );
		applyUpgradeBonus( 18 );
		applyUpgradeBonus( 19 );
		applyUpgradeBonus( 39 );
		applyUpgradeBonus( 20 );
		applyUpgradeBonus( 25 );
		applyUpgradeBonus( 55 );
	}

	/**
	 * level + 1 of 1 gives 4 and 2 gives 5. At 0 or above 2, loadoutLimit keeps its current value,
	 * 3 by default.
	 */
	public static void setLoadoutLimit(int itemId) {
		int limit = getLevel( itemId ) + 1;
		if( limit == 1 ) {
			loadoutLimit = 4;
		}
		if( limit == 2 ) {
			loadoutLimit = 5;
		}
	}

	/**
	 * Minutes times 60 from the table. Stored level 1 reads index 2, 15 minutes, giving 900. A
	 * stored level above 4 would index past the six entries.
	 */
	public static void setPlayerTime(int itemId) {
		int playerTime = getLevel( itemId ) + 1;
		Logger.info( "" + playerTime );
		Player.shieldDuration = playerTimeMinutes[playerTime] * 60;
	}

	/**
	 * An unbought item (stored level -1) reads index 0, so 8 × 60 = 480 goes into
	 * StageManager.phaseFrames.
	 */
	public static void setGameTime(int itemId) {
		int gameTime = getLevel( itemId ) + 1;
		StageManager.phaseFrames = gameTimeMinutes[gameTime] * 60;
	}

	/**
	 * getCounter reads the written "1" back as 1, the value every flag check here compares with.
	 */
	public static void setFlag(String key) {
		Storage.write( key, "1" );
	}

	/**
	 * Replays stored unlocks into the catalogue built by registerItems. Each of the four "true"
	 * unlock keys saves a skin and upgrades its character item. Each counter key equal to 1
	 * upgrades its item and rewrites its flag; "Dj" raises both 218 and 211. Every call adds a
	 * level again, so repeated calls keep raising levels up to each item's clamp.
	 */
	public static void restorePurchases() {
		String isJimmyUnlocked = Storage.read( "isJimmyUnlocked" );
		String isJaneUnlocked = Storage.read( "isJaneUnlocked" );
		String isMystroUnlocked = Storage.read( "isMystroUnlocked" );
		String isRobbottUnlocked = Storage.read( "isRobbottUnlocked" );
		if( isJimmyUnlocked != null && Boolean.parseBoolean( isJimmyUnlocked ) ) {
			Player.saveSkin( Player.Skin.CHAR3 );
			getItem( 2 ).upgrade();
		}
		if( isJaneUnlocked != null && Boolean.parseBoolean( isJaneUnlocked ) ) {
			Player.saveSkin( Player.Skin.CHAR4 );
			getItem( 3 ).upgrade();
		}
		if( isMystroUnlocked != null && Boolean.parseBoolean( isMystroUnlocked ) ) {
			Player.saveSkin( Player.Skin.CHAR5 );
			getItem( 4 ).upgrade();
		}
		if( isRobbottUnlocked != null && Boolean.parseBoolean( isRobbottUnlocked ) ) {
			Player.saveSkin( Player.Skin.CHAR9 );
			getItem( 8 ).upgrade();
		}
		// Missing keys default to "0" and skip the branch, while stored text that is not a number
		// makes parseInt throw.
		int flagUpgrade = Integer.parseInt( Storage.readWithDefault( "Dj", "0" ) );
		if( flagUpgrade == 1 ) {
			grantDjUnlock();
			getItem( 211 ).upgrade();
		}
		flagUpgrade = Integer.parseInt( Storage.readWithDefault( "Sg", "0" ) );
		if( flagUpgrade == 1 ) {
			markFlag( "Sg" );
			getItem( 16 ).upgrade();
		}
		flagUpgrade = Integer.parseInt( Storage.readWithDefault( "Mg", "0" ) );
		if( flagUpgrade == 1 ) {
			markFlag( "Mg" );
			getItem( 12 ).upgrade();
		}
		flagUpgrade = Integer.parseInt( Storage.readWithDefault( "Fg", "0" ) );
		if( flagUpgrade == 1 ) {
			markFlag( "Fg" );
			getItem( 34 ).upgrade();
		}
		flagUpgrade = Integer.parseInt( Storage.readWithDefault( "Rg", "0" ) );
		if( flagUpgrade == 1 ) {
			markFlag( "Rg" );
			getItem( 35 ).upgrade();
		}
		flagUpgrade = Integer.parseInt( Storage.readWithDefault( "Xg", "0" ) );
		if( flagUpgrade == 1 ) {
			markFlag( "Xg" );
			getItem( 36 ).upgrade();
		}

	}

	/**
	 * Each cost is recomputed from its literal base with integer division, so repeated calls do
	 * not compound. For example, scale 3 gives 500 / 3 = 166. registerItems copies these values
	 * into prices when it runs, while upgradeWithEx, upgradeWithFz, upgradeWithXp and
	 * spendLpTokens read them at call time.
	 */
	public static void rescaleCosts() {
		xpCostOne = 500 / GameConfig.scale;
		xpCostTwo = 900 / GameConfig.scale;
		xpCostFive = 2000 / GameConfig.scale;
		xpCostTier2 = 1200 / GameConfig.scale;
		xpCostTier3 = 2800 / GameConfig.scale;
		xpCostTier4 = 1500 / GameConfig.scale;
		xpCostTier5 = 3200 / GameConfig.scale;
		xpCostTier6 = 800 / GameConfig.scale;
		xpCostTier7 = 1800 / GameConfig.scale;
		dogTagPriceTier1 = 15000 / GameConfig.scale;
		dogTagPriceTier2 = 20000 / GameConfig.scale;
		dogTagPriceTier3 = 20000 / GameConfig.scale;
		dogTagPriceTier4 = 25000 / GameConfig.scale;
		dogTagPriceTier5 = 25000 / GameConfig.scale;
	}

	/**
	 * Unscaled costs; registerItems uses them as prices for the pack items and five gun items.
	 */
	public static int xpCostOne = 500;
	public static int xpCostTwo = 900;
	public static int xpCostFive = 2000;
	public static int xpCostTier2 = 1200;
	public static int xpCostTier3 = 2800;
	public static int xpCostTier4 = 1500;
	public static int xpCostTier5 = 3200;
	public static int xpCostTier6 = 800;
	public static int xpCostTier7 = 1800;
	public static int dogTagPriceTier1 = 15000;
	public static int dogTagPriceTier2 = 20000;
	public static int dogTagPriceTier3 = 20000;
	public static int dogTagPriceTier4 = 25000;
	public static int dogTagPriceTier5 = 25000;
	// ammo slot
	public static int savedAmmoSlot1 = 1;
	public static int savedAmmoSlot2 = 2;
	public static int savedAmmoSlot3 = 3;
	public static int savedAmmoSlot4 = 4;
	public static int savedAmmoSlot5 = 5;
	public static int savedAmmoSlot6 = 6;
	public static int savedAmmoSlot7 = 7;
	public static int savedAmmoSlot8 = 8;

	/**
	 * Always starts a new list with 43, then adds each purchased gun that getGunState reports as
	 * equipped. purchasedGuns must already be current, so refreshPurchasedGuns runs first. Slot
	 * numbers are left for equipGun to add.
	 */
	public static void reloadLoadout() {
		loadout = null;
		loadout = new ObjectList<Integer>();
		Logger.info( "Purchase  Guns READ DATA   " + getCounter( "Sg" ) );
		loadout.add( 43 );
		for (int i = 0; i < ShopManager.purchasedGuns.size(); i++) {
			if( ShopManager.getGunState( ShopManager.purchasedGuns.get( i ) ) == 1 ) {
				loadout.add( ShopManager.purchasedGuns.get( i ) );
			}
		}
		Logger.info( "Purchased  Guns READ DATA   " + getCounter( "Sg" ) );
	}

	public static ObjectMap<Object, Object> productCache;
	public static BaseScreen purchaseCallback;

	public static boolean canAfford(int tierXArLe) {
		return hasXpAtLeast( tierXArLe );
	}

	public static boolean canAffordXp(int value) {
		return hasXpAtLeast( value );
	}

	/**
	 * The threshold check uses tierXExRaw, but when refundTokens is true the amount subtracted is
	 * the item's own cost field. 59 adds 2 to "Ex" and 9 adds 5. Any other id returns true with no
	 * change once the check passes.
	 */
	public static boolean upgradeWithEx(int tierXExRaw, int itemId, boolean refundTokens) {
		if( hasXpAtLeast( tierXExRaw ) ) {
			switch (itemId) {
			case 59:
				addExCount( 2 );
				if( refundTokens ) {
					reduceXp( xpCostTier2 );
				}
				break;
			case 9:
				if( refundTokens ) {
					reduceXp( xpCostTier3 );
				}
				addExCount( 5 );
				break;
			}
			return true;
		}
		return false;
	}

	/**
	 * 53 adds 2 to "Fz" at xpCostTier6, and 11 adds 5 at xpCostTier7. A cost is subtracted only
	 * when refundTokens is true.
	 */
	public static boolean upgradeWithFz(int tierXFzRaw, int itemId, boolean refundTokens) {
		if( hasXpAtLeast( tierXFzRaw ) ) {
			switch (itemId) {
			case 53:
				if( refundTokens ) {
					reduceXp( xpCostTier6 );
				}
				addFzCount( 2 );
				break;
			case 11:
				if( refundTokens ) {
					reduceXp( xpCostTier7 );
				}
				addFzCount( 5 );
				break;
			}
			return true;
		}
		return false;
	}

	/**
	 * 54 adds 2 to "In" at xpCostTier4, and 10 adds 5 at xpCostTier5. A cost is subtracted only
	 * when refundTokens is true.
	 */
	public static boolean upgradeWithXp(int tierXRaw, int itemId, boolean refundTokens) {
		if( hasXpAtLeast( tierXRaw ) ) {
			switch (itemId) {
			case 54:
				if( refundTokens ) {
					reduceXp( xpCostTier4 );
				}
				addInCount( 2 );
				break;
			case 10:
				if( refundTokens ) {
					reduceXp( xpCostTier5 );
				}
				addInCount( 5 );
				break;
			}
			return true;
		}
		return false;
	}

	/**
	 * Amounts 1, 2 and 5 map to xpCostOne, xpCostTwo and xpCostFive. Any other amount costs 0, so
	 * it passes whenever stored XP is at least 0 and adds to "Lp" without charge. For example,
	 * amount 2 with refundTokens charges 900 unscaled and adds 2.
	 */
	public static boolean spendLpTokens(int amount, boolean refundTokens) {
		int xpCost = 0;
		if( amount == 1 ) {
			xpCost = xpCostOne;
		} else if( amount == 2 ) {
			xpCost = xpCostTwo;
		} else if( amount == 5 ) {
			xpCost = xpCostFive;
		}
		if( hasXpAtLeast( xpCost ) ) {
			if( amount == 1 && refundTokens ) {
				reduceXp( xpCostOne );
			} else if( amount == 2 && refundTokens ) {
				reduceXp( xpCostTwo );
			} else if( amount == 5 && refundTokens ) {
				reduceXp( xpCostFive );
			}
			addLpCount( amount );
			return true;
		}
		return false;
	}

	/**
	 * Read-modify-write through getCounter, so adding 2 to an unset "In" starts from 3 and stores
	 * 5. The Fz and Ex helpers below behave the same way, while an unset "Lp" starts from 0.
	 */
	private static void addInCount(int i) {
		setCounter( "In", getCounter( "In" ) + i );
	}

	private static void addFzCount(int i) {
		setCounter( "Fz", getCounter( "Fz" ) + i );
	}

	private static void addExCount(int i) {
		setCounter( "Ex", getCounter( "Ex" ) + i );
	}

	private static void addLpCount(int i) {
		setCounter( "Lp", getCounter( "Lp" ) + i );
	}

	public static boolean debugFlag = false;

	/**
	 * rewardsById links iap items 214 to 217 to these arrays by reference, so replacing an array
	 * leaves the map pointing at the old one until registerRewards runs again.
	 */
	public static class RewardTiers {
		public static int[] tierOneRewards = { 2200, 1, 12, 66, 77 };
		public static int[] tierTwoRewards = { 23000, 3, 16, 99, 10, 11, 9 };
		public static int[] tierThreeRewards = { 52000, 6, 35, 42, 40, 99, 99, 99, 10, 11, 9 };
		public static int[] tierFourRewards = { 80000, 7, 5, 6, 42, 36, 99, 99, 99, 10, 11, 9 };
		public static ObjectMap<Integer, int[]> rewardsById = new ObjectMap<Integer, int[]>();

		public static void registerRewards() {
			rewardsById.put( 214, tierOneRewards );
			rewardsById.put( 215, tierTwoRewards );
			rewardsById.put( 216, tierThreeRewards );
			rewardsById.put( 217, tierFourRewards );
		}
	}
}
