/*
 * Drives the Dothraki activity through Robolectric: start builds and focuses it and finds the
 * autocomplete field inside the action bar's custom view, pick types a prefix and chooses the
 * first suggestion, and tap sends a touch at a horizontal position in the field. Tests cover the
 * launch state, English and Dothraki lookups, switching language, and the field's placeholder and
 * clear icon. The expected words and counts depend on the contents of the bundled database.
 */
package com.selratro.dothrakidictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DothrakiTest {
	private ActivityController<Dothraki> controller;
	private Dothraki activity;
	private AutoCompleteTextView search;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(Dothraki.class).setup().windowFocusChanged(true);
		activity = controller.get();
		search = (AutoCompleteTextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.autocompleteSearch);
	}

	private TextView text(int id) {
		return (TextView) activity.findViewById(id);
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	/** Types the text and picks the first suggestion, as a user would. */
	private void pick(String typed, int suggestions) throws InterruptedException {
		search.requestFocus();
		search.setText(typed);
		// Suggestions are filtered off the main thread, so the loop waits up to 50 rounds of 20
		// ms, idling the main looper to deliver results, until the count matches.
		for (int i = 0; i < 50 && search.getAdapter().getCount() != suggestions; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(suggestions, search.getAdapter().getCount());
		search.showDropDown();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
	}

	private void tap(float x) {
		long now = SystemClock.uptimeMillis();
		// Both events share one timestamp and y is 1, so the pair reads as a tap at x near the top
		// edge.
		search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
		search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
	}

	@Test
	public void launchShowsSearchFieldButtonsAndLogo() {
		assertEquals("Type A Word Here", search.getText().toString());
		// Index 2 is the right-hand compound drawable, the clear icon.
		assertNotNull(search.getCompoundDrawables()[2]);
		assertEquals(Color.WHITE, text(R.id.buttonEnglish).getCurrentTextColor());
		assertEquals(Color.GRAY, text(R.id.buttonDothraki).getCurrentTextColor());
		assertEquals(View.VISIBLE, visibility(R.id.dothrakiLogo));
		assertEquals("", text(R.id.word).getText().toString());
		assertEquals("", text(R.id.phonetics).getText().toString());
		assertEquals("", text(R.id.translation).getText().toString());
		controller.pause().stop().destroy();
		// The EasyTracker stub logs start then stop, so entry 1 is the stop reported during the
		// teardown above.
		assertEquals("activityStop " + Dothraki.class.getName(), ShadowLog.getLogsForTag("EasyTracker").get(1).msg);
	}

	@Test
	public void englishLookupShowsDothrakiTranslation() throws InterruptedException {
		pick("mo", 2);
		assertEquals("moon", text(R.id.word).getText().toString());
		assertEquals("[ˈd͡ʒalan]", text(R.id.phonetics).getText().toString());
		// The translation view joins part of speech and translation with a space, and the
		// phonetics view adds square brackets.
		assertEquals("n. jalan", text(R.id.translation).getText().toString());
		assertEquals(View.INVISIBLE, visibility(R.id.dothrakiLogo));
	}

	@Test
	public void dothrakiLookupShowsEnglishWord() throws InterruptedException {
		pick("mo", 2);
		activity.findViewById(R.id.buttonDothraki).performClick();
		assertEquals(Color.WHITE, text(R.id.buttonDothraki).getCurrentTextColor());
		assertEquals(Color.GRAY, text(R.id.buttonEnglish).getCurrentTextColor());
		assertEquals("", text(R.id.word).getText().toString());
		pick("do", 1);
		assertEquals("dothralat", text(R.id.word).getText().toString());
		assertEquals("[doθɾaˈlat]", text(R.id.phonetics).getText().toString());
		assertEquals("v. ride", text(R.id.translation).getText().toString());
	}

	@Test
	public void switchingBackToEnglishClearsResultAndShowsLogo() throws InterruptedException {
		activity.findViewById(R.id.buttonDothraki).performClick();
		pick("zh", 1);
		activity.findViewById(R.id.buttonEnglish).performClick();
		assertEquals(Color.WHITE, text(R.id.buttonEnglish).getCurrentTextColor());
		assertEquals("", text(R.id.word).getText().toString());
		assertEquals("", text(R.id.translation).getText().toString());
		assertEquals(View.VISIBLE, visibility(R.id.dothrakiLogo));
		// Back in English mode, the prefix dr finds one word, whose translation is zhavvorsa.
		pick("dr", 1);
		assertEquals("n. zhavvorsa", text(R.id.translation).getText().toString());
	}

	@Test
	public void searchFieldDropsPlaceholderAndClearsOnlyFromItsIcon() {
		search.setText("h");
		assertEquals("h", search.getText().toString());
		assertNotNull(search.getCompoundDrawables()[2]);
		// x 10 is far from the icon, so the text stays.
		tap(10);
		assertEquals("h", search.getText().toString());
		// Five pixels inside the right padding lands on the clear icon, which empties the field
		// and hides the icon.
		tap(search.getWidth() - search.getPaddingRight() - 5);
		assertEquals("", search.getText().toString());
		assertNull(search.getCompoundDrawables()[2]);
		search.setText("fire");
		assertNotNull(search.getCompoundDrawables()[2]);
		search.setText("Type A Word Here");
		// With the placeholder text, any tap clears the field, not only one on the icon.
		tap(10);
		assertEquals("", search.getText().toString());
	}
}
