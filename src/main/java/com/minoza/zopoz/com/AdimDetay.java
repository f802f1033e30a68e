/*
 * Shows one dua: the id and name arrive as intent extras, the row is read from the local database,
 * and the screen shows a banner ad, the texts and a sound control. A switch swaps between two
 * texts read from the row. The static player and flag are shared by every instance of this screen,
 * so a sound started on one screen is still known to the next, and onCreate sets the icon from
 * them. toggleSound and returnToMain both stop playback and clear that shared state; returnToMain
 * then opens Adim1.
 */
package com.minoza.zopoz.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.SQLException;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.dua.data.helper.DuaDatabaseHelper;
import app.dua.data.helper.SoundCompletionListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class AdimDetay extends Activity {
	public DuaDatabaseHelper dbHelper;
	/**
	 * Static, so the player outlives a single screen: a new AdimDetay created while a sound plays
	 * finds it here and shows the stop icon instead of the play icon.
	 */
	public static MediaPlayer mediaPlayer = null;
	/**
	 * Kept alongside the player; toggleSound and returnToMain clear both together whenever they
	 * stop playback.
	 */
	public static boolean isSoundPlaying = false;

	// Starts the sound from the assets, or stops it when it is already playing
	public static void toggleSound(AdimDetay activity, String soundPath) {
		ImageView soundControl = activity.findViewById(R.id.seskontrol);
		// While the flag is set, a tap stops the sound only if the player is still playing; the
		// seson background marks the idle state and sesoff the playing one.
		if (isSoundPlaying) {
			if (mediaPlayer.isPlaying() && isSoundPlaying) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				isSoundPlaying = false;
				soundControl.setBackgroundResource(R.drawable.seson);
			}
		} else {
			// Set before the try; the catch puts it back when the asset cannot be opened or prepared.
			isSoundPlaying = true;
			try {
				mediaPlayer = new MediaPlayer();
				// soundPath is an asset path taken from column 5 of the dua row; the descriptor's
				// offset and length let the player read that entry inside the packaged assets.
				AssetFileDescriptor audioFile = activity.getAssets().openFd(soundPath);
				mediaPlayer.setDataSource(audioFile.getFileDescriptor(), audioFile.getStartOffset(), audioFile.getLength());
				audioFile.close();
				mediaPlayer.prepare();
				mediaPlayer.start();
				soundControl.setBackgroundResource(R.drawable.sesoff);
				mediaPlayer.setOnCompletionListener(new SoundCompletionListener(activity, soundControl));
			} catch (Exception e) {
				// The player is let go and the control stays idle, so a later tap tries again.
				mediaPlayer.release();
				mediaPlayer = null;
				isSoundPlaying = false;
			}
		}
	}

	@Override
	public void onBackPressed() {
		returnToMain();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dua_oku);

		final Intent intent = getIntent();
		final String duaId = intent.getStringExtra("duaid");
		final String duaAdi = intent.getStringExtra("duaisim");
		// duaid arrives as a string, so a missing or non-numeric extra makes parseInt throw and
		// the screen does not open.
		final int duaIndex = Integer.parseInt(duaId);

		dbHelper = new DuaDatabaseHelper(this);
		try {
			// The database has to be created and opened before either query below; an IOException
			// while creating it is rethrown as an Error.
			dbHelper.createDatabase();
		} catch (IOException ioe) {
			throw new Error("UnableToUpdateDatabase");
		}
		try {
			dbHelper.getWritableDatabase();
		} catch (SQLException sqle) {
			throw sqle;
		}
		Cursor controlCursor = dbHelper.getAdUnits();
		controlCursor.moveToFirst();
		// Column 1 of the first ad-units row is used as the banner unit id; Splash fills this row
		// before any screen that reads it opens.
		final String bannerAdUnitId = controlCursor.getString(1);
		controlCursor.close();
		AdView adView = new AdView(this);
		AdSize adSize = AdSize.BANNER;
		adView.setAdSize(adSize);
		adView.setAdUnitId(bannerAdUnitId);
		int adHeight = adSize.getHeightInPixels(this);

		RelativeLayout adContainer = findViewById(R.id.banner);
		// The container's height is set to the banner's pixel height before the ad view is added,
		// so the space is reserved before the ad has loaded.
		ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
		layoutParams.height = adHeight;
		adContainer.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		Button backButton = findViewById(R.id.butona);
		Button shareButton = findViewById(R.id.butonb);
		Button emailButton = findViewById(R.id.butonc);
		ImageView soundControl = findViewById(R.id.seskontrol);
		ImageView soundControlYeni = findViewById(R.id.seskontrolyeni);
		ImageView hoca = findViewById(R.id.hoca);

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The shared text is a store address built from this app's package name, sent as
				// plain text to whatever app the user picks.
				String packageName = getApplicationContext().getPackageName();
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						"https://play.google.com/store/apps/details?id=" + packageName);
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}
		});

		// Column 2 is shown while the switch is checked, column 3 with column 4 appended under it
		// while it is unchecked, and column 5 is the sound path; the header uses the duaisim
		// extra, not column 1.
		Cursor duaCursor = dbHelper.getDua(duaIndex);
		duaCursor.moveToFirst();
		final String duaIsmi = duaCursor.getString(1);
		final String duaMetni_ar = duaCursor.getString(2);
		final String duaMetni_tr = duaCursor.getString(3);
		final String seslendirenIsmi = duaCursor.getString(4);
		final String soundPath = duaCursor.getString(5);
		duaCursor.close();

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		soundControl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleSound(AdimDetay.this, soundPath);
			}
		});

		// The icon follows the shared player: idle when there is none, stop when a player carried
		// over from an earlier screen is still playing.
		if (mediaPlayer == null) {
			soundControl.setBackgroundResource(R.drawable.seson);
		}
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying() && isSoundPlaying) {
				soundControl.setBackgroundResource(R.drawable.sesoff);
				// The end of the sound resets this screen's icon, and the old screen is let go.
				mediaPlayer.setOnCompletionListener(new SoundCompletionListener(this, soundControl));
			}
		}

		TextView headerText = findViewById(R.id.header_text);
		final TextView tv = findViewById(R.id.detay);
		headerText.setText(duaAdi);

		final Switch turkcetoarapca = findViewById(R.id.arapca);
		// The two HTML breaks put a blank line between the text and the appended name; this
		// version is shown first because the switch starts unchecked.
		final String turkceMetin = duaMetni_tr + "<br><br>" + seslendirenIsmi;

		tv.setText(Html.fromHtml(turkceMetin));
		tv.setMovementMethod(new ScrollingMovementMethod());

		turkcetoarapca.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					tv.setText(Html.fromHtml(duaMetni_ar));
					// The movement method is set again after each setText so the new text can
					// still be scrolled.
					tv.setMovementMethod(new ScrollingMovementMethod());
				} else {
					tv.setText(Html.fromHtml(turkceMetin));
					tv.setMovementMethod(new ScrollingMovementMethod());
				}
			}
		});
	}

	public void returnToMain() {
		// Playback is stopped only while it runs; then Adim1 opens with the btisim extra and
		// finish() takes this screen off the back stack.
		if (mediaPlayer != null && mediaPlayer.isPlaying() && isSoundPlaying) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			isSoundPlaying = false;
		}

		Intent mainIntent = new Intent(getApplicationContext(), Adim1.class);
		String btIntentName = getString(R.string.ana_bt_txt_1);
		mainIntent.putExtra("btisim", btIntentName);
		startActivity(mainIntent);
		finish();
	}
}
