/*
 * Static wrapper around one private SharedPreferences file that holds sounds, music, coins, unlock
 * flags and various counters. InitializePrefs must run before any other method, because every
 * getter reads myPref and every setter writes through myprefEdit; isNull lets a caller check this
 * first. Every setter commits at once. Many unlock getters return true whenever the master
 * "setunlockAll" flag is set, before they read their own key. setSounds and setMusic also update
 * the matching Settings field so the in-memory value and the saved value agree.
 */
package com.melvomex.dentist.zombie;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Random;

public class Prefs {

	/**
	 * Kept only so isInternetOn can look up the connectivity system service.
	 */
	static Context myCxt;
	public static SharedPreferences myPref;
	/**
	 * One editor is shared by all setters; each put is followed by its own commit.
	 */
	public static SharedPreferences.Editor myprefEdit;
	static Random rand;

	public static void InitializePrefs(Context cxt) {
		// The file name is this literal string, not a resource id.
		myPref = cxt.getSharedPreferences("R.values.prefs", Context.MODE_PRIVATE);
		myprefEdit = myPref.edit();
		myCxt = cxt;
		rand = new Random();
	}

	/**
	 * Returns true while InitializePrefs has not yet set both the preferences and the editor.
	 */
	public static boolean isNull() {
		if (myPref == null || myprefEdit == null) {
			return true;
		} else {
			return false;
		}
	}

	public static void setSounds(boolean x) {
		Settings.SoundsEnable = x;
		myprefEdit.putBoolean("Sounds", x).commit();
	}

	public static boolean getSounds() {
		// Sounds default to on until a value has been saved.
		return myPref.getBoolean("Sounds", true);

	}

	public static boolean getFirstTime() {
		return myPref.getBoolean("isFirstTime", true);
	}

	/**
	 * One-way: no method in this class writes true back to this key.
	 */
	public static void setFirstTime() {
		myprefEdit.putBoolean("isFirstTime", false).commit();
	}

	public static boolean getobama() {
		return myPref.getBoolean("obama", true);
	}

	public static void setobama() {
		myprefEdit.putBoolean("obama", false).commit();
	}

	public static String getToolsPower() {
		// Tool power is stored as a string, with "1" as the default.
		return myPref.getString("ToolPower", "1");
	}

	public static void setToolsPower(String power) {
		myprefEdit.putString("ToolPower", power).commit();
	}

	public static int getPatientsNo() {
		return myPref.getInt("Patients", 0);
	}

	public static void setPatientsNo(int x) {
		myprefEdit.putInt("Patients", x).commit();
	}

	public static boolean getunlockallpatients() {
		if (getunlockAll()) {
			return true;
		}	else {
			return myPref.getBoolean("unlockallpatients", false);}
		
	}

	/**
	 * Writes the four patient flags and then the master patient flag; each write commits
	 * separately.
	 */
	public static void setunlockallpatients() {
		setpatient3();
		setpatient4();
		setpatient5();
		setpatient6();
		myprefEdit.putBoolean("unlockallpatients", true).commit();
	}

	public static boolean getunlockallgifts() {
		if (getunlockAll()) {
			return true;
		}	else {
		return myPref.getBoolean("unlockallgifts", false);
	}
	}

	public static int getboostNo() {
		// Boost count defaults to 3 when it has never been saved.
		return myPref.getInt("boost", 3);
	}

	public static void setboostNo(int x) {
		myprefEdit.putInt("boost", x).commit();
	}

	/**
	 * Sets gifts 1 to 12 one by one, then the master gift flag.
	 */
	public static void setunlockallgifts() {
		setunlockgift1();
		setunlockgift2();
		setunlockgift3();
		setunlockgift4();
		setunlockgift5();
		setunlockgift6();
		setunlockgift7();
		setunlockgift8();
		setunlockgift9();
		setunlockgift10();
		setunlockgift11();
		setunlockgift12();
		myprefEdit.putBoolean("unlockallgifts", true).commit();
	}

	/**
	 * Same pattern for each patient: the master unlock wins, otherwise the stored flag is used,
	 * defaulting to false.
	 */
	public static boolean getpatient3() {
		if (getunlockAll()) {
			return true;
		}	else {
			return myPref.getBoolean("patient3", false);
		}
	}

	public static void setpatient3() {
		myprefEdit.putBoolean("patient3", true).commit();
	}

	public static boolean getpatient4() {
		if (getunlockAll()) {
			return true;
		}	else {
			return myPref.getBoolean("patient4", false);
		}
	}

	public static void setpatient4() {
		myprefEdit.putBoolean("patient4", true).commit();
	}

	public static boolean getpatient5() {
		if (getunlockAll()) {
			return true;
		}	else {
			return myPref.getBoolean("patient5", false);
		}
	}

	public static void setpatient5() {
		myprefEdit.putBoolean("patient5", true).commit();
	}

	public static boolean getpatient6() {
		if (getunlockAll()) {
			return true;
		}	else { 
			return myPref.getBoolean("patient6", false);
		}
	}

	public static void setpatient6() {
		myprefEdit.putBoolean("patient6", true).commit();
	}

	/**
	 * Keys are case-sensitive, so "unlocktoolbox1/2" here and "unlockToolbox2/3" below are
	 * separate flags.
	 */
	public static boolean gettoolbox2() {
		if (getunlockAll()) {
			return true;
		}	else {
			return myPref.getBoolean("unlocktoolbox2", false);
		}
	}

	public static void setunlocktoolbox2() {
		myprefEdit.putBoolean("unlocktoolbox2", true).commit();
	}

	public static boolean gettoolbox1() {
		if (getunlockAll()) {
			return true;
		}	else {
			return myPref.getBoolean("unlocktoolbox1", false);
		}
	}

	public static void setunlocktoolbox1() {
		myprefEdit.putBoolean("unlocktoolbox1", true).commit();
	}

	public static void setMusic(boolean x) {
		Settings.MusicEnable = x;
		myprefEdit.putBoolean("Music", x).commit();
	}

	public static boolean getMusic() {
		return myPref.getBoolean("Music", true);
	}

	public static int getFileName() {

		// Returns the current value and stores the next one: the first call returns 0 and saves 1,
		// the second returns 1.
		int x = myPref.getInt("FileName", 0);
		myprefEdit.putInt("FileName", x + 1).commit();
		return x;
	}

	public static void setRating() {
		// Rating is saved only when isInternetOn reports a connection; offline, the stored value
		// stays unchanged.
		if (isInternetOn()) {
			myprefEdit.putBoolean("Rating", true).commit();
		}
	}

	public static boolean getboostdialog() {
		return myPref.getBoolean("boostdialog", true);
	}

	public static void setboostdialog(boolean check) {
		if (check) {
			myprefEdit.putBoolean("boostdialog", true).commit();
		} else if (!check) {
			myprefEdit.putBoolean("boostdialog", false).commit();
		}

	}

	public static boolean getsmaatoad() {
		return myPref.getBoolean("smaato", true);
	}

	public static void setsmaatoad(boolean smaato) {
		if (smaato) {
			myprefEdit.putBoolean("smaato", true).commit();
		} else if (!smaato) {
			myprefEdit.putBoolean("smaato", false).commit();
		}

	}

	public static boolean getRating() {
		return myPref.getBoolean("Rating", false);
	}

	public static int getCoins() {
		return myPref.getInt("Coinss", 0);
	}

	/**
	 * Adds x to the stored balance; a negative x deducts, and nothing
	 * here stops the balance going below zero.
	 */
	public static void addCoins(int x) {
		// Reads the current balance through getCoins and writes the sum; e.g. 230 plus 500 stores
		// 730 under "Coinss".
		myprefEdit.putInt("Coinss", getCoins() + x).commit();
	}

	public static boolean getunlockgift1() {
		if (getunlockAll()) {
			return true;
		}	else {
		// Gift 1 defaults to true, so it reads as unlocked even before anything has been saved.
		return myPref.getBoolean("unlockgift1", true);
	}}

	public static void setunlockgift1() {
		myprefEdit.putBoolean("unlockgift1", true).commit();
	}

	public static boolean getunlockgift2() {
		if (getunlockAll()) {
			return true;
		}	else {
		return myPref.getBoolean("unlockgift2", false);}
	}

	public static void setunlockgift2() {
		myprefEdit.putBoolean("unlockgift2", true).commit();
	}

	public static boolean getunlockgift3() {
		if (getunlockAll()) {
			return true;
		}	else {
		return myPref.getBoolean("unlockgift3", false);
	}}

	public static void setunlockgift3() {
		myprefEdit.putBoolean("unlockgift3", true).commit();
	}

	public static boolean getunlockgift4() {
		if (getunlockAll()) {
			return true;
		}	else {
		return myPref.getBoolean("unlockgift4", false);
	}}

	public static void setunlockgift4() {
		myprefEdit.putBoolean("unlockgift4", true).commit();
	}

	public static boolean getunlockgift5() {
		if (getunlockAll()) {
			return true;
		}	else {
		return myPref.getBoolean("unlockgift5", false);}
	}

	public static void setunlockgift5() {
		myprefEdit.putBoolean("unlockgift5", true).commit();
	}

	public static boolean getunlockgift6() {
		if (getunlockAll()) {
			return true;
		}	else {
		return myPref.getBoolean("unlockgift6", false);
	}}

	public static void setunlockgift6() {
		myprefEdit.putBoolean("unlockgift6", true).commit();
	}

	public static boolean getunlockgift7() {
		if (getunlockAll()) {
			return true;
		}	else {
		return myPref.getBoolean("unlockgift7", false);
	}}

	public static void setunlockgift7() {
		myprefEdit.putBoolean("unlockgift7", true).commit();
	}

	public static boolean getunlockgift8() {
		if (getunlockAll()) {
			return true;
		}	else {
		return myPref.getBoolean("unlockgift8", false);}
	}

	public static void setunlockgift8() {
		myprefEdit.putBoolean("unlockgift8", true).commit();
	}

	public static boolean getunlockgift9() {
		if (getunlockAll()) {
			return true;
		}	else {
		return myPref.getBoolean("unlockgift9", false);}
	}

	public static void setunlockgift9() {
		myprefEdit.putBoolean("unlockgift9", true).commit();
	}

	public static boolean getunlockgift10() {
		if (getunlockAll()) {
			return true;
		}	else {
		return myPref.getBoolean("unlockgift10", false);
	}}

	public static void setunlockgift10() {
		myprefEdit.putBoolean("unlockgift10", true).commit();
	}

	public static boolean getunlockgift11() {
		if (getunlockAll()) {
			return true;
		}	else {
		return myPref.getBoolean("unlockgift11", false);
	}}

	public static void setunlockgift11() {
		myprefEdit.putBoolean("unlockgift11", true).commit();
	}

	public static boolean getunlockgift12() {
		if (getunlockAll()) {
			return true;
		}	else {
		return myPref.getBoolean("unlockgift12", false);
	}}

	public static void setunlockgift12() {
		myprefEdit.putBoolean("unlockgift12", true).commit();
	}

	public static void setFB() {
		myprefEdit.putBoolean("FB", true).commit();
	}

	public static boolean getFB()

	{
		return myPref.getBoolean("FB", false);
	}

	// true on every other call
	public static boolean ShowChartboost() {
		// The counter defaults to 1, so the first call reads 1 and returns false, then stores 2;
		// the second reads 2 and returns true.
		int x = getChartboost();
		setChartboost();
		if (x % 2 == 0) {
			return true;
		} else {
			return false;
		}
	}

	private static int getChartboost() {
		return myPref.getInt("Charboost", 1);
	}

	private static void setChartboost() {
		// Reads through getChartboost and stores one more under the "Charboost" key.
		myprefEdit.putInt("Charboost", getChartboost() + 1).commit();
	}

	public static String getDate() {
		return myPref.getString("Date", "");
	}

	public static void setDate(String x) {
		myprefEdit.putString("Date", x);
		myprefEdit.commit();
	}

	public static void setShortcut() {
		myprefEdit.putBoolean("isshortcutCreated", true).commit();
	}

	static void setThemes(int number) {
		// The key is built from the number, e.g. 2 gives "Themes2".
		myprefEdit.putBoolean("Themes" + number, true).commit();
	}


	// TOOLBOXES
	public static boolean getunlockToolbox2() {
		if (getunlockAll()) {
			return true;
		}	else {
			return myPref.getBoolean("unlockToolbox2", false);
		}
	}

	public static void setunlockToolbox2() {

		myprefEdit.putBoolean("unlockToolbox2", true).commit();
	}

	public static boolean getunlockToolbox3() {
		if (getunlockAll()) {
			return true;
		}	else {
			return myPref.getBoolean("unlockToolbox3", false);
		}
	}

	public static void setunlockToolbox3() {

		myprefEdit.putBoolean("unlockToolbox3", true).commit();
	}

	public static boolean getunlockAll() {
		// Master flag read by most unlock getters; no method in this class clears it.
		return myPref.getBoolean("setunlockAll", false);
	}

	public static void setunlockAll() {

		myprefEdit.putBoolean("setunlockAll", true).commit();
	}

	/**
	 * Checks the mobile and Wi-Fi networks only; a type the device lacks (null NetworkInfo) is skipped.
	 */
	private static boolean isInternetOn() {
		// Starts as false; any exception during the lookup leaves it false, because the catch
		// block is empty.
		boolean connected = false;
		try {
			ConnectivityManager connec = (ConnectivityManager) myCxt
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A network that is CONNECTING also counts as connected, for mobile and Wi-Fi alike.
			if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == android.net.NetworkInfo.State.CONNECTED
					|| connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == android.net.NetworkInfo.State.CONNECTING)
					|| connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && (connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == android.net.NetworkInfo.State.CONNECTING
					|| connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == android.net.NetworkInfo.State.CONNECTED)) {
				connected = true;
			} else if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == android.net.NetworkInfo.State.DISCONNECTED
					|| connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == android.net.NetworkInfo.State.DISCONNECTED) {
			}

		} catch (Exception e) {
		}

		// Only the first condition can set the result; the DISCONNECTED branch has an empty body.
		return connected;
	}

}
