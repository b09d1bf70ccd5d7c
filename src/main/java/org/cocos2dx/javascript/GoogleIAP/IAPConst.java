/*
 * Static purchase catalogue: three arrays hold readable item names, product IDs and product type
 * codes, alongside the type constants and a Base64 key string. Each array holds 24 entries in the
 * same order, so one index lines up a name, an ID and a type. All fields are public and non-final,
 * so any class can read or replace them.
 */
package org.cocos2dx.javascript.GoogleIAP;

public class IAPConst {

    public static final int CONSUMABLE = 0;
    public static final int NON_CONSUMABLE = 1;
    public static final int SUBSCRIPTION = 2;

    public static String apiKey = "MIIBIjANBgkqhkiG9w0AAJDLAERCQG3PHYEGGdEADTOIc+m5OOpRk730dw/0eJ8tjL26X11M9V3jREjlyK9Kpr+Wf4IroId2PAVt6yMFPqovC00pEs8GAvNHxG3cPfiyz5z9ulz2G0/PURcPTgStgFTKQdY2EI8WxQHUmIu1pszmYuupY1Oj9ZvSwB3FjxwVjsfA5Uj9eNnsMIr8ogYe0WXvv4jCKZByugIvKDWQ2FE3AgI5oC1bPFjPcP7n453LPnlDynCidoCcP3r1O+Q+PsRYdukaCfNvexvxCgxwKKX0cFCyP0L/UpUf1feTZr8+uYIkmNh+582yxjsWkU9OjFJ7AnD1IyvroHJlJzjOD8gcyEgIsIPGNXCearu0sleTmfLYXWMT";

    public static String []items = {
            "package_50",
            "package_100",
            "package_250",
            "package_500",
            "package_1100",
            //冰晶
            "20 coins",
            "50 coins",
            "100 coins",
            "250 coins",
            "500 coins",
            "1100 coins",

            //礼包
            "Starter Package",
            "One Time Only",
            "Special Gift",
            "Gifts Package",
            "90% OFF",
            "Season Pass",
            "Starter's Bundle",
            "Gold Bank",
            "Power\u00a0Pack",
            "Special\u00a0Offer",
            "Golden\u00a0Park",


            "VIP Subscription",
            "Season Pass",


    };

    public static String []itemIDs = {
            "package_50",
            "package_100",
            "package_250",
            "package_500",
            "package_1100",
            //冰晶
            "20coins",
            "50coins",
            "100coins",
            "250coins",
            "500coins",
            "1100coins",

            //礼包
            "package_starter",
            "package_one_time",
            "package_special_gift",
            "package_gift",
            "package_90_off",
            "season_pass",
            "package_starter_once",
            "piggy_bank",
            "ice_package1",
            "ice_package2",
            "ice_package3",


            "weekly_sub",
            "season_pass_1",

    };

    /**
     * Index 17 (package_starter_once) is NON_CONSUMABLE and index 22 (weekly_sub) is SUBSCRIPTION;
     * every other entry is CONSUMABLE. Adding a product means appending it to all three arrays at
     * the same position.
     */
    public static int [] itemTypes = {
            CONSUMABLE,
            CONSUMABLE,
            CONSUMABLE,
            CONSUMABLE,
            CONSUMABLE,
            CONSUMABLE,
            CONSUMABLE,
            CONSUMABLE,
            CONSUMABLE,
            CONSUMABLE,
            CONSUMABLE,
            CONSUMABLE,
            CONSUMABLE,
            CONSUMABLE,
            CONSUMABLE,
            CONSUMABLE,
            CONSUMABLE,
            NON_CONSUMABLE,
            CONSUMABLE,
            CONSUMABLE,
            CONSUMABLE,
            CONSUMABLE,
            SUBSCRIPTION,
            CONSUMABLE,
    };
}
