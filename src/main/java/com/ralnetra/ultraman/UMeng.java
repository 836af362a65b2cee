/*
 * Static pass-through wrappers that send game analytics events to UMGameAgent with their arguments
 * unchanged. The events are item use and purchase, level start, fail and finish, real-money
 * payments for coins or items, and the player level. This gives callers plain static methods
 * instead of direct calls to the analytics library.
 */
package com.ralnetra.ultraman;

import com.umeng.analytics.game.UMGameAgent;

public class UMeng {
    public static void umengUse(String itemId, int itemCount, float price) {
        UMGameAgent.use(itemId, itemCount, price);
    }

    public static void umengBuy(String itemId, int itemCount, float price) {
        UMGameAgent.buy(itemId, itemCount, price);
    }

    public static void umengStartLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    public static void umengFailLevel(String level) {
        UMGameAgent.failLevel(level);
    }

    public static void umengFinishLevel(String level) {
        UMGameAgent.finishLevel(level);
    }

    /**
     * cash is the real-money amount and coin the virtual currency granted; source is forwarded
     * as-is, so its meaning is whatever UMGameAgent.pay defines.
     */
    public static void umengPayForCoin(float cash, float coin, int source) {
        UMGameAgent.pay(cash, coin, source);
    }

    public static void umengPayForItem(float cash, String itemId, int itemCount, float price, int source) {
        UMGameAgent.pay(cash, itemId, itemCount, price, source);
    }

    public static void umengSetPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }
}
