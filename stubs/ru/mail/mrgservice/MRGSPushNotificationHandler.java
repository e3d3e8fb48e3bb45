// Stand-in for MRGS push: only the delegate's interface.
package ru.mail.mrgservice;

public class MRGSPushNotificationHandler {
    public interface MRGSPushNotificationDelegate {
        void receivedNotification(int id, String title, String message, boolean inForeground);

        void clickOnNotification(int id, String title, String message, boolean inForeground);
    }
}
