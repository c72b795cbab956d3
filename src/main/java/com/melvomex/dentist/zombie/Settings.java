package com.melvomex.dentist.zombie;

/**
 * Static, process-wide game state shared between screens; it is not saved and resets when the
 * process restarts.
 */
public class Settings {

	/**
	 * Fixed 540x960 logical resolution, in portrait orientation.
	 */
	public static int CameraWidth = 540;
	public static int CameraHeight = 960;

	public static String ItemName = "My Patient";
	public static String AppName = "Cure Zombies";
	public static boolean SoundsEnable = true;
	public static boolean MusicEnable = true;

	static boolean FirstTime = true;
	static boolean CommingFromPlay = false;
	static boolean hasdialogue = false;
	/**
	 * Overwritten by Patient just before the next screen opens, so this value only applies until a
	 * patient is chosen.
	 */
	static String PatientNumber = "4";
	static String backgroundNumber="1";
	static int patients_treated = 0;
	static boolean has_gift = false;

	static boolean p0locked = true;

	static boolean p1locked = true;

	static boolean p2locked = true;

	static boolean p3locked = true;

	static boolean p4locked = false;

	static boolean p5locked = false;
	static int no_ofteeth = 4;
	static int ad = 1;
	static int nextcattap = 0;
	static String toolpower = "1";
	static int treated_teeth = 0;

	public static int adtype = 0;
	public static int adtype2 = 0;

	static int RatingValue = 50;
	static int logomove = 3;

	static boolean nextcat = false;
	/**
	 * The tap counters pair up: next counts up from 0 while back starts at the far end, e.g. 5 for
	 * patients and 9 for molds.
	 */
	static int nexttap = 0; // control num of tapping at next

	static int backtap = 3; // control num of tapping at back

	// For Mold selection
	static int nextmoldtap = 0; // control num of tapping at next

	static int backmoldtap = 9; // control num of tapping at back

	// For Patient selection
	public static boolean patientselected = false;
	static int nextpatienttap = 0; // control num of tapping at next

	static int backpatienttap = 5; // control num of tapping at back

	static int jumpnno = 0;
	static int jumpbno = 2;
	static int currentselectedbtn = 0;

	/**
	 * Placeholder identifiers; they must be replaced with real keys before the services can work.
	 */
	public static String FaceBookID = "YOUR_FACEBOOK_APP_ID";

	public static String FlurryID = "YOUR_FLURRY_API_KEY";

	public static boolean pFirstTime = true;

	protected static boolean testingEnable = false;

}
