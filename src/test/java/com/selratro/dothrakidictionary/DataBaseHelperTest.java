/*
 * Robolectric test of DataBaseHelper against the bundled asset: load runs create, open and read in
 * the required order and closes the helper each time. The test checks the row count and the
 * column-to-getter mapping on one row, then deletes that row from the copy and checks that a
 * second load reads the existing copy rather than copying the asset again.
 */
package com.selratro.dothrakidictionary;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {
	private List<DictionaryEntry> load(Context context) throws Exception {
		DataBaseHelper helper = new DataBaseHelper(context);
		helper.createDataBase();
		helper.openDataBase();
		List<DictionaryEntry> entries = helper.getAllEntries();
		helper.close();
		return entries;
	}

	@Test
	public void readsEveryRowWithEachColumnUnderItsGetterAndKeepsTheCopy() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		List<DictionaryEntry> entries = load(context);
		assertEquals(6, entries.size());
		// Index 5 is the last of six rows; the query has no ORDER BY, so this relies on the
		// table's stored row order.
		DictionaryEntry ride = entries.get(5);
		assertEquals("ride", ride.getWord());
		assertEquals("dothralat", ride.getTranslation());
		assertEquals("doθɾaˈlat", ride.getPhonetics());
		assertEquals("v.", ride.getType());
		// A row dropped from the copy stays dropped: the second run does not copy the assets again.
		SQLiteDatabase copy = SQLiteDatabase.openDatabase(context.getDatabasePath("dothraki.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		copy.delete("entries", "word = ?", new String[] {"ride"});
		copy.close();
		assertEquals(5, load(context).size());
	}
}
