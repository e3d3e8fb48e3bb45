/*
 * Forwards MRGS billing outcomes to Unity through one shared, stateless delegate. Each callback
 * sends the sku unchanged to MainObject, under PurchaseComplete or PurchaseFail.
 */
package com.my.hustlecastle;

import com.unity3d.player.UnityPlayer;

import ru.mail.mrgservice.MRGSBilling;

/**
 * Hands each purchase's outcome to Unity with its sku.
 */
public class Billing implements MRGSBilling.MRGSBillingDelegate {

    public static final Billing instance = new Billing();

    @Override
    public void onPurchaseComplete(String sku) {
        UnityPlayer.UnitySendMessage("MainObject", "PurchaseComplete", sku);
    }

    @Override
    public void onPurchaseFail(String sku) {
        UnityPlayer.UnitySendMessage("MainObject", "PurchaseFail", sku);
    }
}
