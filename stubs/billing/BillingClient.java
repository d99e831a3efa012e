/*
 * Stand-in for the payment provider's client SDK that PayActivity hands an order to. No payment
 * service can be reached here, so every payment answers "not paid". Only test code may switch it
 * to paid (by reflection on the private field below); nothing in the app does.
 */
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class BillingClient {

    public interface PayListener {
        void onPayResult(boolean paid);
    }

    private static boolean paid = false;

    private BillingClient() {
    }

    /**
     * Answers on the main thread, as a payment SDK's callback would.
     */
    public static void pay(Activity activity, String orderCode, int amount, final PayListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(paid);
            }
        });
    }
}
