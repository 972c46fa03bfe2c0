/*
 * Keeps a local catalog of in-app products in Storage, one '@'-separated string per sku, and runs
 * purchases through IapService. refreshProductCache seeds default entries when none exist and
 * then, on a background thread, replaces the price fields with the values the store reports while
 * keeping the stored name and description. purchase runs one store request at a time on its own
 * thread, keeps the outcome in the static lastPurchase and lastResponseCode fields and passes
 * results to ShopManager. The getters split a stored entry and return one field, or an empty
 * string when the sku has no entry.
 */
package com.brilerio.platform;

import com.brilerio.riextensions.iap.IapService;
import com.brilerio.riextensions.iap.Product;
import com.brilerio.riextensions.iap.Purchase;
import com.brilerio.riextensions.utilities.DebugLog;
import com.brilerio.shooter.GameController;
import com.brilerio.shooter.ShopManager;
import com.brilerio.store2.PurchaseScreen;

public class IapManager {


    /**
     * Written by the purchase thread; also handed to ShopManager as it stands when a purchase is
     * requested while the game is paused.
     */
    public static Purchase lastPurchase;
    public static int lastResponseCode = 0;
    public static ObjectMap cache;
    /**
     * Order matters: refreshProductCache writes defaults by index, and index 18, "remove_ads", is
     * the key whose absence triggers seeding.
     */
    public static final String[] productIds = {
            "bundle_pack_1_new", "bundle_pack_2_new", "bundle_pack_3_new", "bundle_pack_4_new","double_jump",
            "tags_pack_1_new","tags_pack_3_new","tags_pack_4_new", "tags_pack_5_new","tags_pack_6_new","tags_pack_7_new","tags_pack_8_new",
            "dog_tags_x2", "scarlett_character","roger_character", "chasing_gun", "weapon_x", "bounce_gun", "remove_ads"
    };

    /**
     * Set on a not-consumed (103) or failed (105) result; nothing in this class clears it.
     */
    public static boolean purchaseBlocked = false;
    /**
     * Holds the running purchase request so that a second request can be refused while it is
     * alive.
     */
    static Thread purchaseThread;
    public static boolean cacheLoading = false;

    // Cached entries have the form name@sku@description@price@currency
    public static void refreshProductCache() {
        cacheLoading = false;
        cache = new ObjectMap<>();
        if (Storage.read("ADS_REMOVED") == null) {
        }
        // The remove_ads entry is itself written in this block, so the defaults are seeded only on
        // the first run and later runs keep whatever the refresh thread stored.
        if (Storage.read(productIds[18]) == null) {
            Storage.write(productIds[0], "Recruit @bundle_pack_1_new@SONYA + Machine Gun with infinite bullets + 3 Lives + 2200 Dog Tags @$ 2.99@USD");
            Storage.write(productIds[1], "Soldier@bundle_pack_2_new@JANE + Shot Gun with infinite bullets + 5 Lives + 5x Invisibility + 5x FR + 5x Execute + 23000 Dog Tags@$ 7.99@USD");
            Storage.write(productIds[2], "Major@bundle_pack_3_new@Roger + Rocket Gun + Chaser Gun + Wide gun + with infinite bullets+ 15 Lives + 5x Invisibility + 5x Freeze + 5x Execute + 52000 Dog Tags@$14.99@USD");
            Storage.write(productIds[3], "General @bundle_pack_4_new@Scarlett + Roger + Bruce + Chaser Gun + Weapon X +  with unlimited ammo's + 15 Lives + 5x Invisibility + 5x Freeze + 5x Execute + 80000 Dog Tags@$19.99@USD");
            Storage.write(productIds[4], "Double Jump @double_jump@Gives ability to double jump permanently@$ 1.99@USD");
            Storage.write("remove_ads", "Remove ads@remove_ads@this will remove all of ads and help developers@$ 0.99@USD");

            Storage.write(productIds[5], "Some of tags@tags_pack_1_new@Get 10K Dog Tags@$ 2.00@USD");
            Storage.write(productIds[6], "Pocket of tags@tags_pack_3_new@Get 18K Dog Tags@$ 3.00@USD");
            Storage.write(productIds[7], " Handful of tags @tags_pack_4_new@Get 40K Dog Tags@$ 5.00@USD");
            Storage.write(productIds[8], "Pile of Tags k@tags_pack_5_new@Get 90K Dog Tags@$ 10.00@USD");
            Storage.write(productIds[9], "Sack of Tags @tags_pack_6_new@Get 200K Dog Tags@$ 20.00@USD");

            Storage.write(productIds[10], "Case of Tags@tags_pack_7_new@Get 320K Dog Tags@$ 30.00@USD");
            Storage.write(productIds[11], "Safe of tags@fruit_pack_8_new@Get 600K Dog Tags@$ 50.00@USD");

            Storage.write(productIds[12], "Dog tags X2@dog_tags_x2@Gives you 2 dog tags for each tag earned@$ 1.99@USD");
            Storage.write(productIds[13], "Scarlett@scarlett_character@Play as SCARLETT.\n Gun-WeaponX@$ 2.99 @USD");
            Storage.write(productIds[14], "skin_Roger@roger_character@Play as Roger.\n Gun-ChaserGun@$ 2.99 @USD");

            Storage.write(productIds[15], "chaser@chasing_gun@Unlocks Chaser Gun with infinite bullets permanently.@$ 3.99@USD");
            Storage.write(productIds[16], "weaponX@weapon_x@Unlocks Weapon X with infinite bullet permanently.@$ 3.99@USD");
            Storage.write(productIds[17], "bounce_Gun@bounce_gun@Unlocks Bounce Gun with infinite bullet permanently.@$ 1.99@USD");

        }
        // No refresh starts while GameController.resumeGame is set; the stored entries then stay
        // as they are.
        if (!cacheLoading && !GameController.resumeGame) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        cacheLoading = true;
                        // Runs off the calling thread, and each entry is rewritten in Storage as
                        // soon as its product is processed.
                        Product[] products = IapService.getProducts(productIds);
                        DebugLog.log("*-*- IAP_PRODUCT  " + products.length + "   ");
                        for (int i = 0; i < products.length; i++) {
                            // The store details are split on '@' in the same five-field layout,
                            // and only fields 3 and 4 are taken from them.
                            String[] p_details = products[i].getDetails().split("@");
                            String old_string = Storage.readWithDefault(products[i].sku, null);
                            String[] or_details = old_string.split("@");
                            // keep the cached name, sku and description, take price and currency from the store
                            String newString = or_details[0] + "@" + or_details[1] + "@" + or_details[2] + "@" + p_details[3] + "@"
                                    + p_details[4];

                            Logger.info("**IAP**  ID " + products[i].sku + "  string " + newString);
                            Storage.write(products[i].sku, newString);
                        }
                        DebugLog.log("*-*- Iap Caching successful  " + products.length + "   ");
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.log("*-*- Error While refreshing IAP cache");
                    }
                }
            }).start();
        }
    }

    public static void purchase(final String sku, final String payload) {
        Logger.log("IAP request made : " + sku, (short) 1);

        // While paused the store is not contacted at all; ShopManager is told of success with
        // whatever lastPurchase currently holds, possibly an earlier purchase or null.
        if (GameController.pauseFlag) {
            ShopManager.onPurchaseSuccess(sku,lastPurchase);
        } else {
            try {
                // A second call while the thread is alive only logs; the request is not queued.
                if (purchaseThread == null || !purchaseThread.isAlive()) { // check for double click
                    purchaseThread = new Thread(new Runnable() {

                        @Override
                        public void run() {

                            lastPurchase = IapService.purchase(
                                    sku, payload);
                            DebugLog.log("<<IAP>> " + lastPurchase);
                            // The response code is read straight after the purchase call and kept
                            // for the branches below.
                            lastResponseCode = IapService.getResponseCode();
                            Logger.info("IAPManager 28 : " +getResponseMessage());


                            // A returned purchase whose sku matches the request counts as success
                            // whatever the response code; other outcomes, such as a user cancel
                            // (102), match no branch and report nothing.
                            if (lastPurchase != null && lastPurchase.sku.equals(sku)) {
                                ShopManager.onPurchaseSuccess(sku,lastPurchase);
                            } else if (lastPurchase!=null && lastResponseCode==103){
                                // not consumed
                                purchaseBlocked = true;
                                ShopManager.onPurchaseSuccess(sku,lastPurchase);
                                // The item is applied directly, using the integer id that
                                // ShopManager.productIds maps to this sku.
                                PurchaseScreen.applyItemPurchase(ShopManager.productIds.get(sku).intValue());
                            } else if (lastResponseCode==105){
                                // failed
                                purchaseBlocked = true;
                            }
                        }
                    });
                    purchaseThread.start();
                } else {
                    Logger.info("Purchase is already in progress");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Queries IapService again instead of using lastResponseCode and maps codes 101 to 105 to
     * fixed labels; any other code is echoed in the text.
     */
    public static String getResponseMessage() {
        String m;
        int v = IapService.getResponseCode();
        switch (v) {
            case 101:
                m = "RESPONSE_OK";
                break;
            case 102:
                m = "RESPONSE_USER_CANCELLED";
                break;
            case 103:
                m = "RESPONSE_NOT_CONSUMED";
                break;
            case 104:
                m = "RESPONSE_NOT_OWNED";
                break;
            case 105:
                m = "RESPONSE_FAILED";
                break;
            default:
                m = "Unknown response : " + IapService.getResponseCode();
                break;
        }
        return m;
    }

    public static String getPrice(String sku) {

        String str = Storage.read(sku);
        if(str == null) return "";
        return formatPrice(str);
    }

    private static String formatPrice(String str){
        String[] p = str.split("@");
        String currency = p[3];
        String price = p[4];
        String finalPrice =  normalizeTitle(currency.substring(2, currency.length())) + price;

        finalPrice = " " +   finalPrice;
        return finalPrice;
    }

    private static String normalizeTitle(String str){
        return str;
    }


    /**
     * Returns field 2 of the stored entry, or an empty string when the sku has nothing stored.
     */
    public static String getDescription(String sku) {
        String str = Storage.read(sku);
        if(str == null) return "";
        String[] p = str.split("@");
        String desc = p[2];
        return desc;
    }

    /**
     * Field 0 is returned exactly as stored, including any trailing space such as in "Recruit ".
     */
    public static String getName(String sku) {
        String str = Storage.read(sku);
        if(str == null) return "";
        String[] p = str.split("@");
        String n = p[0];
        return n;
    }

    /**
     * Only the exact stored string "TRUE" counts; a missing entry or any other value, including
     * "true", gives false.
     */
    public static boolean isAdsRemoved(){
        String v = Storage.readWithDefault("ADS_REMOVED", null);
        if(v==null) v = "";
        return v.equals("TRUE");
    }



}
