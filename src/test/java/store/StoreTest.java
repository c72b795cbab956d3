/*
 * Checks the store scene: items bought with coins, unlock-all through billing, the rate offer
 * shown on opening, Get More and Back. The tests fix the prices through their coin traces:
 * Toolbox2 500, Toolbox3 1000, Zombies 2000 and each boost 40. Tile index 2 marks an owned item
 * and 0 an unowned one. The static helpers open and connected are shared with CoinOffersTest,
 * which builds its stores the same way.
 */
package store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import billing.IabHelper;

import com.melvomex.dentist.zombie.Finger;
import com.melvomex.dentist.zombie.Prefs;
import com.melvomex.dentist.zombie.Settings;

import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The store: items bought with coins, unlock-all through billing, the rate offer, Get More and Back. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	static final String TOO_FEW = "You dont have enough Coins to Purchase these Items. Get More Coins.";

	@Before
	public void setUp() {
		Settings.SoundsEnable = true;
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
	}

	/** Opens the store; with closeRate the rate offer it shows on opening is put away with Not Now. */
	static StoreActivity open(boolean closeRate) {
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
		// Taps come only after this idle, so the store has finished opening before the rate
		// offer's Not Now is pressed.
		Finger.idle(1.5);
		if (closeRate) {
			Finger.tap(store, store.mStoreScene.NotNowButton);
		}
		return store;
	}

	/** Switches the device's mobile network, its only connected one, on or off. */
	static void connected(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The state set here holds across later store openings in the same test until connected is
		// called again.
		shadowOf(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE))
				.setConnectionStatus(on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	@Test
	public void unlockAllGoesThroughBilling() {
		StoreActivity store = open(true);
		StoreScene s = store.mStoreScene;
		Finger.tap(store, s.UnlockAll);
		assertFalse(store.ClickEnabled);
		Finger.idle(0.5);
		assertEquals("Purchase was not completed.", ShadowToast.getTextOfLatestToast());
		assertFalse(Prefs.getunlockAll());
		assertTrue(store.ClickEnabled);
		// After the unpaid answer the button still shows tile 0, unowned.
		assertEquals(0, s.UnlockAll.getCurrentTileIndex());

		// The button still works: a paid answer unlocks everything, shown as owned.
		IabHelper.payNextPurchase();
		Finger.tap(store, s.UnlockAll);
		Finger.idle(0.5);
		// Unlock-all also sets the Toolbox3 and patient6 unlocks, not only its own flag.
		assertTrue(Prefs.getunlockAll() && Prefs.getunlockToolbox3() && Prefs.getpatient6());
		for (AnimatedSprite item : new AnimatedSprite[] { s.UnlockAll, s.Toolbox2, s.Toolbox3, s.Zombies }) {
			Finger.tap(store, item);
			assertEquals(2, item.getCurrentTileIndex());
		}
		Finger.idle(0.1);
		// The only toast is the earlier failure, so the paid purchase and the taps on owned items
		// show none.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void itemsBoughtWithCoinsStayOwned() {
		// 3580 is exactly the cost of everything bought below: 3580 − 500 = 3080, − 1000 = 2080, −
		// 2000 = 80, then two boosts at 40 each reach 0. The boost count goes from its starting 3
		// to 5.
		Prefs.addCoins(3580);
		StoreActivity store = open(true);
		StoreScene s = store.mStoreScene;
		Finger.tap(store, s.Toolbox2);
		assertEquals(3080, Prefs.getCoins());
		Finger.tap(store, s.Toolbox3);
		assertEquals(2080, Prefs.getCoins());
		Finger.tap(store, s.Zombies);
		assertEquals(80, Prefs.getCoins());
		Finger.tap(store, s.boost);
		Finger.tap(store, s.boost);
		assertEquals(0, Prefs.getCoins());
		assertEquals(5, Prefs.getboostNo());
		assertEquals("5", s.boosttext.getText().toString());
		assertEquals("0", s.CoinsText.getText().toString());
		assertTrue(Prefs.getunlockToolbox2() && Prefs.getunlockToolbox3() && Prefs.getpatient6());
		Finger.idle(0.1);
		assertNull(ShadowToast.getLatestToast());

		// A fresh store reads ownership back from Prefs: the three bought items show tile 2, while
		// UnlockAll stays 0 because it was never bought.
		StoreScene again = open(true).mStoreScene;
		assertEquals(2, again.Toolbox2.getCurrentTileIndex());
		assertEquals(2, again.Toolbox3.getCurrentTileIndex());
		assertEquals(2, again.Zombies.getCurrentTileIndex());
		assertEquals(0, again.UnlockAll.getCurrentTileIndex());
	}

	@Test
	public void tooFewCoinsBuysNothing() {
		// 39 coins is one short of the cheapest item, a 40-coin boost, so both taps fail and
		// nothing changes.
		Prefs.addCoins(39);
		StoreActivity store = open(true);
		StoreScene s = store.mStoreScene;
		Finger.tap(store, s.Toolbox2);
		Finger.idle(0.1);
		assertEquals(TOO_FEW, ShadowToast.getTextOfLatestToast());
		assertFalse(Prefs.getunlockToolbox2());
		assertEquals(0, s.Toolbox2.getCurrentTileIndex());
		Finger.tap(store, s.boost);
		Finger.idle(0.1);
		assertEquals(TOO_FEW.replace("these Items", "this item"), ShadowToast.getTextOfLatestToast());
		assertEquals(3, Prefs.getboostNo());
		assertEquals(39, Prefs.getCoins());
	}

	@Test
	public void rateOfferPaysOnceWithConnection() {
		Prefs.addCoins(500);
		connected(false);
		StoreActivity store = open(false);
		StoreScene s = store.mStoreScene;
		assertTrue(s.bgGray.hasParent());
		// While the rate offer's gray overlay is up, taps on items buy nothing.
		Finger.tap(store, s.Toolbox2);
		assertFalse(Prefs.getunlockToolbox2());
		// Offline, OK gives no reward and starts no activity, but it still closes the overlay.
		Finger.tap(store, s.OkButton);
		Finger.idle(0.1);
		assertEquals("No Internet Connection Available.", ShadowToast.getTextOfLatestToast());
		assertEquals(500, Prefs.getCoins());
		assertNull(shadowOf(store).getNextStartedActivity());
		assertFalse(s.bgGray.hasParent());

		connected(true);
		store = open(false);
		s = store.mStoreScene;
		// Because no reward was given before, the offer shows again, and OK now adds 500 coins
		// (500 → 1000) and opens the store's market page for this package.
		Finger.tap(store, s.OkButton);
		assertEquals(1000, Prefs.getCoins());
		assertEquals("1000", s.CoinsText.getText().toString());
		assertEquals("market://details?id=" + store.getPackageName(),
				shadowOf(store).getNextStartedActivity().getDataString());
		Finger.tap(store, s.Toolbox2);
		assertTrue(Prefs.getunlockToolbox2());
		// Once the reward is given, the next store opens without the rate offer.
		assertFalse(open(false).mStoreScene.bgGray.hasParent());

		// With no app for the store page the reward still stands and the store runs on.
		Prefs.myprefEdit.putBoolean("Rating", false).commit();
		// With Rating cleared the offer returns. checkActivities(true) makes the market launch
		// fail, since nothing resolves it here.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		store = open(false);
		Finger.tap(store, store.mStoreScene.OkButton);
		// Toolbox2 took 500 of the 1000, so 1000 here shows the 500 reward was still added despite
		// the failed launch.
		assertEquals("1000", store.mStoreScene.CoinsText.getText().toString());
		assertFalse(store.mStoreScene.bgGray.hasParent());
	}

	@Test
	public void getMoreAndBack() {
		StoreActivity store = open(true);
		Finger.tap(store, store.mStoreScene.GetMore);
		// Get More swaps the engine's scene in place rather than starting another activity.
		assertSame(store.mInAppScene, store.getEngine().getScene());
		Finger.back(store);
		assertSame(store.mStoreScene, store.getEngine().getScene());
		assertFalse(store.isFinishing());
		// The first Back only returns to the store scene, and the second one finishes the
		// activity.
		Finger.back(store);
		assertTrue(store.isFinishing());
	}
}
