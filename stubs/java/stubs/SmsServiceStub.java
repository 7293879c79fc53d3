// Stands in for the phone's SMS service ("isms") so SmsManager works under Robolectric.
package stubs;

import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;

import org.robolectric.shadows.ShadowServiceManager;

public class SmsServiceStub {

    /** Registers an "isms" binder; sent messages are then recorded by ShadowSmsManager. */
    public static void install() {
        TelephonyManager.disableServiceHandleCaching();
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default());
        ShadowServiceManager.setServiceAvailability("isms", true);
    }
}
