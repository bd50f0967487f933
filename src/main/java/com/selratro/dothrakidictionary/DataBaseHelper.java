/*
 * Copies a prebuilt SQLite file from the assets into the app's database path, then opens it
 * read-only and reads every row of the entries table into DictionaryEntry objects. Callers must
 * run createDataBase, then openDataBase, before getAllEntries, and close releases the handle
 * openDataBase made. The SQLiteOpenHelper callbacks are empty, so the helper itself builds no
 * schema and runs no migration.
 */
package com.selratro.dothrakidictionary;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Ships the dictionary as a ready database in the assets, copied into the app's databases folder on first run. */
public class DataBaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "dothraki.db";
	private final Context myContext;
	/**
	 * Set only by openDataBase; getAllEntries needs it non-null, while close tolerates null.
	 */
	private SQLiteDatabase myDataBase;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		myContext = context;
	}

	/** Copies the database from the assets unless the copy is already there. */
	public void createDataBase() throws IOException {
		File dbFile = myContext.getDatabasePath(DB_NAME);
		// An existing file is kept as is, so a changed asset is not copied over an older copy, and
		// rows edited in the copy survive later runs.
		if (dbFile.exists()) return;
		// The databases folder may not exist before anything was opened, and FileOutputStream
		// would fail without it.
		dbFile.getParentFile().mkdirs();
		InputStream in = myContext.getAssets().open(DB_NAME);
		OutputStream out = new FileOutputStream(dbFile);
		try {
			byte[] buffer = new byte[1024];
			int length;
			// Copies in chunks of up to 1024 bytes until read returns -1 at the end of the stream.
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	public void openDataBase() throws SQLException {
		// Opens the copied file directly, bypassing getReadableDatabase; it fails with an
		// exception if createDataBase has not run.
		myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	public List<DictionaryEntry> getAllEntries() {
		List<DictionaryEntry> entries = new ArrayList<DictionaryEntry>();
		// No ORDER BY, so rows come in the table's own order; columns are read by position, so the
		// select list must match the constructor's parameter order.
		Cursor cursor = myDataBase.rawQuery("SELECT word, translation, phonetics, type FROM entries", null);
		try {
			while (cursor.moveToNext()) {
				entries.add(new DictionaryEntry(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
			}
		} finally {
			cursor.close();
		}
		return entries;
	}

	@Override
	public synchronized void close() {
		// Closes the directly opened handle, which the parent close does not track.
		if (myDataBase != null) myDataBase.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
