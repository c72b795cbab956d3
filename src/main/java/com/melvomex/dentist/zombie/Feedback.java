package com.melvomex.dentist.zombie;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opened by the rating dialog's bug button: hands the player to an e-mail composer with the
 * feedback subject, then finishes.
 */
public class Feedback extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SENDTO with a bare mailto: offers only mail apps and leaves the recipient for the player
		// to fill in.
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		i.putExtra(Intent.EXTRA_SUBJECT, Settings.AppName + " feedback");
		startActivity(i);
		finish();
	}
}
