/*
 * Stand-in for in-app billing (not the real service): every purchase is answered as unpaid,
 * unless a test's own call to payNextPurchase() has said that the next one is paid. The answer
 * comes after launchPurchaseFlow has returned, posted to the main looper, as a purchase screen's
 * would.
 */
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {

	private static boolean nextPurchasePaid = false;

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	/** For tests only: the next purchase is answered as paid. */
	public static void payNextPurchase() {
		nextPurchasePaid = true;
	}

	/**
	 * Ignores act, requestCode and extraData, and no purchase screen starts.
	 */
	public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		final boolean paid = nextPurchasePaid;
		nextPurchasePaid = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (paid) {
					listener.onIabPurchaseFinished(new IabResult(true, "Purchase paid"), new Purchase(sku));
				} else {
					listener.onIabPurchaseFinished(new IabResult(false, "Purchase not paid"), null);
				}
			}
		});
	}
}
