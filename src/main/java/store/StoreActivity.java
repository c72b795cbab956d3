package store;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import java.util.Arrays;

import billing.IabHelper;
import billing.IabResult;
import billing.Purchase;

import com.melvomex.dentist.zombie.Prefs;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * The store: StoreScene holds the items bought with coins, inAppScene the coin offers bought
 * through billing. Back leads from the offers to the items, and from the items out of the store.
 */
public class StoreActivity extends BaseGameActivity {

	public static final int showToastId = 0;
	StoreScene mStoreScene;
	inAppScene mInAppScene;
	Handler myHandler;
	private String message;

	/** False while a purchase flow is open, so no second one starts. */
	public boolean ClickEnabled = true;
	public IabHelper mHelper = new IabHelper();

	public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// Re-enabled before the failure check, so a cancelled or failed purchase does not
			// leave the offers dead to touches.
			ClickEnabled = true;
			if (result.isFailure()) {
				makeToast("Purchase was not completed.");
				return;
			}
			// Offer 1 unlocks everything. Offers 2 to 6 add 1000, 2000, 5000, 10000 and 20000
			// coins. Any other SKU changes nothing but still refreshes the coin text.
			String sku = purchase.getSku();
			if (sku.equals("cure_zombie_offer1")) {
				Prefs.setunlockAll();
				// Shown as owned, and no longer taking touches (each may be registered twice), as
				// StoreScene shows unlock-all.
				mStoreScene.UnlockAll.setCurrentTileIndex(2);
				mStoreScene.Toolbox2.setCurrentTileIndex(2);
				mStoreScene.Toolbox3.setCurrentTileIndex(2);
				mStoreScene.Zombies.setCurrentTileIndex(2);
				// removeAll drops every occurrence of each sprite, not only the first.
				mStoreScene.getTouchAreas().removeAll(Arrays.asList(mStoreScene.UnlockAll,
						mStoreScene.Toolbox2, mStoreScene.Toolbox3, mStoreScene.Zombies));
			} else if (sku.equals("cure_zombie_offer2")) {
				Prefs.addCoins(1000);
			} else if (sku.equals("cure_zombie_offer3")) {
				Prefs.addCoins(2000);
			} else if (sku.equals("cure_zombie_offer4")) {
				Prefs.addCoins(5000);
			} else if (sku.equals("cure_zombie_offer5")) {
				Prefs.addCoins(10000);
			} else if (sku.equals("cure_zombie_offer6")) {
				Prefs.addCoins(20000);
			}
			// Reached on every successful purchase, unlock-all included.
			mStoreScene.UpdateCoinText();
		}
	};

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The same fixed 540x960 camera as the other screens, stretched to the real screen.
		Camera camera = new ZoomCamera(0, 0, 540, 960);
		EngineOptions EO = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),
				camera);
		EO.getAudioOptions().setNeedsMusic(true);
		EO.getAudioOptions().setNeedsSound(true);
		// Toasts asked for from engine callbacks are shown on the thread that made this handler.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == showToastId) {
					Toast.makeText(StoreActivity.this, message,
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		return EO;
	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		// Both scenes read Prefs as they are built.
		Prefs.InitializePrefs(this);
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		mStoreScene = new StoreScene(this);
		mInAppScene = new inAppScene(this);
		// inAppScene is built here too, so setScene(2) can show it at once. The store's items come
		// up first.
		pOnCreateSceneCallback.onCreateSceneFinished(mStoreScene);
	}

	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		// Runs once the store scene has been handed to the engine.
		mStoreScene.showRating();
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/** 1 shows the store's items, 2 the coin offers. */
	public void setScene(int scene) {
		// Any other number leaves the current scene as it is.
		if (scene == 1) {
			// The balance may have changed on the offers scene, so it is refreshed before the
			// items come back.
			mStoreScene.UpdateCoinText();
			mEngine.setScene(mStoreScene);
		} else if (scene == 2) {
			mEngine.setScene(mInAppScene);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mEngine.getScene() == mInAppScene) {
				setScene(1);
			} else {
				finish();
			}
			// Back is always consumed here. Every other key returns false and gets the default
			// handling.
			return true;
		}
		return false;
	}

	public void makeToast(String Msg) {
		message = Msg;
		myHandler.sendEmptyMessage(showToastId);
	}

	/** Connected only through a WIFI or MOBILE network. */
	public boolean isInternetOn() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Other network types, such as Ethernet, count as offline even when connected.
		for (NetworkInfo ni : cm.getAllNetworkInfo()) {
			if ((ni.getType() == ConnectivityManager.TYPE_WIFI
					|| ni.getType() == ConnectivityManager.TYPE_MOBILE) && ni.isConnected()) {
				return true;
			}
		}
		return false;
	}
}
