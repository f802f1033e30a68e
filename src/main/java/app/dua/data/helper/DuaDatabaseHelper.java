package app.dua.data.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's copy of the database bundled in the assets: the duas, and one row of ad unit ids.
 */
public class DuaDatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_ADI = "dualar.db";
	private final Context context;

	public DuaDatabaseHelper(Context context) {
		// Version 1 with an empty onUpgrade, and createDatabase keeps any existing copy, so a
		// newer bundled file never replaces an installed one.
		super(context, DB_ADI, null, 1);
		this.context = context;
	}

	// Copies the bundled database only when there is no copy yet, so the ad ids stored in it
	// outlive a restart.
	public void createDatabase() throws IOException {
		File kopya = context.getDatabasePath(DB_ADI);
		if (kopya.exists()) {
			return;
		}
		// On a fresh install the databases folder may not exist yet, and FileOutputStream would
		// fail without it.
		kopya.getParentFile().mkdirs();
		try (InputStream girdi = context.getAssets().open(DB_ADI); OutputStream cikti = new FileOutputStream(kopya)) {
			byte[] tampon = new byte[8192];
			// Copies in 8 KiB blocks until read reports the end of the asset with -1.
			for (int okunan; (okunan = girdi.read(tampon)) > 0;) {
				cikti.write(tampon, 0, okunan);
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The tables come with the bundled copy that createDatabase makes.
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// Columns: 1 banner, 2 kare (square), 3 gecis (interstitial) id
	public Cursor getAdUnits() {
		// Only the row with id 1 is read or written. Without that row this cursor is empty and the
		// update changes nothing.
		return getReadableDatabase().rawQuery("SELECT id, banner, kare, gecis FROM reklam WHERE id = 1", null);
	}

	public void updateAdUnits(String banner, String kare, String gecis) {
		getWritableDatabase().execSQL("UPDATE reklam SET banner = ?, kare = ?, gecis = ? WHERE id = 1",
				new Object[] {banner, kare, gecis});
	}

	// Columns: 1 name, 2 Arabic text, 3 Turkish text, 4 reciter name, 5 asset path of the sound
	public Cursor getDua(int duaId) {
		// The id is passed as a bound argument, not put into the SQL text.
		return getReadableDatabase().rawQuery("SELECT id, isim, arapca, turkce, seslendiren, ses FROM dualar WHERE id = ?",
				new String[] {String.valueOf(duaId)});
	}

	// The duas in order: 0 id, 1 name
	public Cursor getDualar() {
		return getReadableDatabase().rawQuery("SELECT id, isim FROM dualar ORDER BY id", null);
	}
}
