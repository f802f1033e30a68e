/*
 * Sits between the dua list and the detail screen, showing an interstitial ad when a network is
 * up. onCreate loads the ad with the interstitial id from the database, then checks the
 * connection. With a network, the ad listener shows the ad once loaded and moves on when it is
 * closed; without one, openDetail runs at once. The close image and the back key also call
 * openDetail, which forwards the dua extras to AdimDetay and finishes this screen.
 */
package com.minoza.zopoz.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.dua.data.helper.DuaDatabaseHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class Ads extends Activity {
	public InterstitialAd interstitialAd;
	public DuaDatabaseHelper dbHelper;

	/**
	 * The close image goes through here to reach the detail screen; openDetail also finishes this
	 * screen.
	 */
	public static void dismissAd(Ads activity) {
		activity.openDetail();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adsscreen);

		ImageView kapatButton = findViewById(R.id.kapat);
		kapatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissAd(Ads.this);
			}
		});

		dbHelper = new DuaDatabaseHelper(this);
		try {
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
		// Column 3 of the ad-units row is read as the interstitial unit id.
		final String interstitialAdUnitId = controlCursor.getString(3);
		controlCursor.close();

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(interstitialAdUnitId);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

		Context context = getApplicationContext();
		boolean networkAvailable = false;

		// Only wifi or mobile connections count as available
		try {
			// When there is no active network, the lookup fails inside this try and the flag stays
			// false.
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
				networkAvailable = true;
				System.out.println(ni.getTypeName());
			}
			if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
				networkAvailable = true;
				System.out.println(ni.getTypeName());
			}
		} catch (Exception e) {
			System.out.println("Exception at network connection....." + e);
		}

		if (networkAvailable) {
			// onAdClosed is called when the ad is closed and onAdLoaded when it has loaded; either
			// way the user ends up on the detail screen.
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					dismissAd(Ads.this);
				}

				@Override
				public void onAdLoaded() {
					// Showing the ad as soon as it loads means the user sees it without a further
					// tap; if it is not loaded the user moves on with a short notice.
					if (interstitialAd != null && interstitialAd.isLoaded()) {
						interstitialAd.show();
					} else {
						openDetail();
						Toast.makeText(getApplicationContext(), "Ad did not load", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			// Without a network the ad is not waited for and the detail screen opens straight
			// away.
			openDetail();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the detail screen rather than leaving; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openDetail();
		}
		return false;
	}

	/**
	 * Forwards "duaid" and "duaisim", the two extras that AdimDetay reads.
	 */
	public final void openDetail() {
		// duaid and duaisim are read from the intent that started this screen and passed on
		// unchanged.
		Intent intentExtra = getIntent();
		String duaId = intentExtra.getStringExtra("duaid");
		Intent duaDetailIntent = new Intent(getApplicationContext(), AdimDetay.class);
		duaDetailIntent.putExtra("duaid", duaId);
		duaDetailIntent.putExtra("duaisim", intentExtra.getStringExtra("duaisim"));
		startActivity(duaDetailIntent);
		finish();
	}
}
