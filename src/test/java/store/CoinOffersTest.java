/*
 * Checks the coin offers page reached through the store's Get More button. A billed offer adds
 * coins only on a paid billing answer, which arrives on the main looper after the tap returns.
 * While that flow is open, other offers are ignored. A page offer needs a connection, pays 100
 * coins once, opens an https page and refuses any repeat. Both tests reach the page through
 * StoreTest.open with the rate offer dismissed.
 */
package store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import billing.IabHelper;

import com.melvomex.dentist.zombie.Finger;
import com.melvomex.dentist.zombie.Prefs;
import com.melvomex.dentist.zombie.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The coin offers page, reached from the store's Get More. */
@RunWith(RobolectricTestRunner.class)
public class CoinOffersTest {

	StoreActivity store;
	inAppScene offers;

	@Before
	public void setUp() {
		Settings.SoundsEnable = true;
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
	}

	/**
	 * Fills the store and offers fields that both tests share, so it must run before any offer is
	 * tapped.
	 */
	private void openOffers() {
		store = StoreTest.open(true);
		Finger.tap(store, store.mStoreScene.GetMore);
		offers = store.mInAppScene;
	}

	@Test
	public void offersGoThroughBilling() {
		openOffers();
		Finger.tap(store, offers.Offer1);
		// The billing answer is posted, not returned, so the failure toast and the coin count are
		// checked only after this idle.
		Finger.idle(0.5);
		assertEquals("Purchase was not completed.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Prefs.getCoins());

		// Paid, it adds its coins; a second offer tapped while the flow is open starts none.
		IabHelper.payNextPurchase();
		Finger.tap(store, offers.Offer1);
		Finger.tap(store, offers.Offer5);
		Finger.idle(0.5);
		assertEquals(1000, Prefs.getCoins());
		assertEquals("1000", store.mStoreScene.CoinsText.getText().toString());
		// The one toast is the earlier failure, so the paid purchase and the ignored Offer5 tap
		// showed none.
		assertEquals(1, ShadowToast.shownToastCount());
		// Clicks are enabled again once the paid answer has been handled.
		assertTrue(store.ClickEnabled);
	}

	@Test
	public void pageOfferPaysOnceWithConnection() {
		openOffers();
		StoreTest.connected(false);
		Finger.tap(store, offers.FB_offer);
		Finger.idle(0.1);
		assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Prefs.getCoins());
		assertNull(shadowOf(store).getNextStartedActivity());

		StoreTest.connected(true);
		Finger.tap(store, offers.FB_offer);
		// The 100 coins are credited at the tap itself, with no idle before this check.
		assertEquals(100, Prefs.getCoins());
		assertTrue(shadowOf(store).getNextStartedActivity().getDataString().startsWith("https://"));
		Finger.tap(store, offers.FB_offer);
		Finger.idle(0.1);
		assertEquals("Offer Already Availed.", ShadowToast.getTextOfLatestToast());
		assertEquals(100, Prefs.getCoins());
		// back on the store page, its coin text shows them
		Finger.back(store);
		assertEquals("100", store.mStoreScene.CoinsText.getText().toString());
	}
}
