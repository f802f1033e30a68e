package com.minoza.zopoz.com;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.dua.data.helper.DuaDatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Dua list: the duas of the database by name; a tap opens Ads on the way to that dua.
 */
public class Adim1 extends Activity {
	public DuaDatabaseHelper dbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adim1);

		// Splash sends no title, so the list shows the same string that AdimDetay sends.
		String btIsim = getIntent().getStringExtra("btisim");
		TextView baslik = findViewById(R.id.baslik);
		baslik.setText(btIsim != null ? btIsim : getString(R.string.ana_bt_txt_1));

		dbHelper = new DuaDatabaseHelper(this);
		try {
			// Must run before the first query, because the tables exist only in the copied file.
			dbHelper.createDatabase();
		} catch (IOException ioe) {
			// A failed copy ends the screen with an Error rather than showing an empty list.
			throw new Error("UnableToUpdateDatabase");
		}
		final List<String> duaIdleri = new ArrayList<>();
		final List<String> duaIsimleri = new ArrayList<>();
		Cursor duaCursor = dbHelper.getDualar();
		while (duaCursor.moveToNext()) {
			// Ids and names are added in the same order, so a list position picks the matching
			// entry from both.
			duaIdleri.add(duaCursor.getString(0));
			duaIsimleri.add(duaCursor.getString(1));
		}
		// Everything the screen needs is now in the two lists.
		duaCursor.close();

		ListView liste = findViewById(R.id.liste);
		liste.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, duaIsimleri));
		liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent adsIntent = new Intent(getApplicationContext(), Ads.class);
				// The id goes as a string extra under "duaid", and that is how the next screens
				// read it.
				adsIntent.putExtra("duaid", duaIdleri.get(position));
				adsIntent.putExtra("duaisim", duaIsimleri.get(position));
				startActivity(adsIntent);
				// AdimDetay comes back by starting a new list, so this one does not stay behind it.
				finish();
			}
		});
	}
}
