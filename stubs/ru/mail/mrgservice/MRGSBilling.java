// Stand-in for MRGS billing: it keeps the delegate and sells nothing.
package ru.mail.mrgservice;

public class MRGSBilling {
    public interface MRGSBillingDelegate {
        void onPurchaseComplete(String sku);

        void onPurchaseFail(String sku);
    }

    private static final MRGSBilling instance = new MRGSBilling();
    private MRGSBillingDelegate delegate;

    public static MRGSBilling instance() {
        return instance;
    }

    public void setDelegate(MRGSBillingDelegate delegate) {
        this.delegate = delegate;
    }
}
