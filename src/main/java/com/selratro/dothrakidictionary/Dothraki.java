/*
 * Runs a one-screen dictionary lookup. At start-up it loads every entry from a database helper
 * into memory and puts an autocomplete search bar in the action bar. Two buttons flip the
 * dothrakiSelected flag. setSearchBar then rebuilds the suggestions from either getWord or
 * getTranslation values and resets the result views. Choosing a suggestion scans the list for a
 * case-insensitive match and shows the word, its bracketed phonetics, and its type followed by the
 * opposite-side text. Touch and text listeners manage a placeholder text and a clear icon inside
 * the search bar, and analytics tracking follows onStart and onStop.
 */
package com.selratro.dothrakidictionary;

import android.content.Context;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Dothraki extends SherlockActivity {
	private TextView word, phonetics, translation;
	private LinearLayout buttons;
	private AutoCompleteTextView searchBar;
	/**
	 * Filled once in onCreate and never reloaded; setSearchBar and the suggestion click handler
	 * both read only this in-memory list.
	 */
	private List<DictionaryEntry> entries;
	private Button buttonEnglish, buttonDothraki;
	private ImageView logo;
	/**
	 * False means suggestions and matching use getWord; true means they use getTranslation. It
	 * starts false, matching the white English button.
	 */
	private boolean dothrakiSelected;
	/**
	 * Assigned in onCreate before the first setSearchBar call, which passes it to the adapter when
	 * dothrakiSelected is true.
	 */
	private Context context;
	private ActionBar actionBar;
	private AdView adView;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dothraki);
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		// The inflated search layout replaces the action bar title, so the search bar is looked up
		// in v rather than in the activity layout.
		actionBar.setDisplayShowCustomEnabled(true);
		LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.search, null);  
		actionBar.setCustomView(v);
		DataBaseHelper myDbHelper = new DataBaseHelper(this);
        try {
            myDbHelper.createDataBase();
        } catch (IOException ioe) {
            // A failed createDataBase becomes an Error, which ends start-up instead of continuing
            // with no entries.
            throw new Error("Unable to create database");
        }
        try {
            myDbHelper.openDataBase();
        }  catch(SQLException sqle){
            throw sqle;
        }
        // The helper is closed right after loading, so later lookups never touch the database.
        entries = myDbHelper.getAllEntries();
        myDbHelper.close();
        context = this;
        dothrakiSelected = false;
        buttons = (LinearLayout) this.findViewById(R.id.buttons);
        translation = (TextView) this.findViewById(R.id.translation);
        word = (TextView) this.findViewById(R.id.word);
        phonetics = (TextView) this.findViewById(R.id.phonetics);
    	Typeface tf = Typeface.createFromAsset(getAssets(),"GentiumPlus-R.ttf");
    	phonetics.setTypeface(tf);
        logo = (ImageView) this.findViewById(R.id.dothrakiLogo);
        searchBar = (AutoCompleteTextView) v.findViewById(R.id.autocompleteSearch);
        // Only below API 14 is the text colour forced to black.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        	searchBar.setTextColor(Color.BLACK);
        }
        // Must run after word, phonetics, translation, logo and buttons are found, because
        // setSearchBar clears them and uses the buttons window token.
        setSearchBar();
        final String initialText = "Type A Word Here";
        searchBar.setText(initialText);
        
        // Clear button shown inside the search bar
        Drawable x = getResources( ).getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is drawn at two thirds of its intrinsic size; for example a 48x48 icon draws as
        // 32x32. The tap zone in onTouch still uses the full 48 width.
        x.setBounds(0, 0, x.getIntrinsicWidth()*2/3, x.getIntrinsicHeight()*2/3); 
        String clearButtonMode = "editing";
        Drawable shownIcon;
        // With the mode fixed to editing and a non-empty placeholder, this chain always picks x at
        // start-up.
        if (clearButtonMode.equals("never")) shownIcon = null;
        else if (clearButtonMode.equals("always")) shownIcon = x;
        else if (clearButtonMode.equals("editing")) shownIcon = (!initialText.equals("") ? x : null);
        else if (clearButtonMode.equals("unlessEditing")) shownIcon = (!initialText.equals("") ? null : x);
        else shownIcon = null;      
		String icon = "right";
        // The icon goes in the right slot (index 2), the slot that onTouch checks.
        searchBar.setCompoundDrawables(icon.equals("left") ? shownIcon : null, null, icon.equals("right") ? shownIcon : null, null);
        searchBar.setOnTouchListener(new View.OnTouchListener() {
        	@Override
        	public boolean onTouch(View v, MotionEvent event) {       
        		// Any touch removes the placeholder, before the clear-icon test runs.
        		if (searchBar.getText().toString().equals(initialText)) searchBar.setText("");
        		if (searchBar.getCompoundDrawables()[("right".equals("left") ? 0 : 2)] != null) {
        			if (event.getAction() == MotionEvent.ACTION_UP) {
        				// With the side fixed to right, only the second test can hold. For
        				// example, width 600, right padding 10 and icon width 48 give a hit when x
        				// > 542 on ACTION_UP.
        				if (("right".equals("left") && event.getX() < searchBar.getPaddingLeft() + x.getIntrinsicWidth()) 
        						|| ("right".equals("right") && event.getX() > searchBar.getWidth() - searchBar.getPaddingRight() - x.getIntrinsicWidth())) {
        					
        					Drawable shownIcon;
        					String clearButtonMode = "editing";
        					// In editing mode this resolves to null, so the icon disappears once
        					// the text is cleared.
        					if (clearButtonMode.equals("never")) shownIcon = null;
        					else if (clearButtonMode.equals("always")) shownIcon = x;
        					else if (clearButtonMode.equals("editing")) shownIcon = (!initialText.equals("") ? null : null);
        					else if (clearButtonMode.equals("unlessEditing")) shownIcon = (!initialText.equals("") ? x : x);
        					else shownIcon = null;        				           					
        					searchBar.setText("");
        					String icon2 = "right";
        	        		searchBar.setCompoundDrawables(icon2.equals("left") ? shownIcon : null, null, icon2.equals("right") ? shownIcon : null, null); 
        				}
        			}
        		}
        		// Returning false lets the normal touch handling (focus, cursor, keyboard) still
        		// run.
        		return false;
	        }
	    });
        searchBar.addTextChangedListener(new TextWatcher()
        {

    		@Override
    		public void onTextChanged(CharSequence s, int start, int before,
    				int count) {
    			Drawable shownIcon;
    			String clearButtonMode = "editing";
    			
    				// The icon is shown only while the text is non-empty, so typing brings it back
    				// after a clear.
    				if (clearButtonMode.equals("never")) shownIcon = null;
    		        else if (clearButtonMode.equals("always")) shownIcon = x;
    		        else if (clearButtonMode.equals("editing")) shownIcon = (searchBar.getText().toString().equals("") ? null : x);
    		        else if (clearButtonMode.equals("unlessEditing")) shownIcon = (searchBar.getText().toString().equals("") ? x : null);
    		        else shownIcon = null;      
    				String icon2 = "right"; 
    		        searchBar.setCompoundDrawables(icon2.equals("left") ? shownIcon : null, null, icon2.equals("right") ? shownIcon : null, null);
    			}

    		@Override
    		public void afterTextChanged(Editable s) {
    			
    		}

    		@Override
    		public void beforeTextChanged(CharSequence s, int start, int count,
    				int after) {
    			
    				// Drop the placeholder text once the user starts typing
    				if (searchBar.getText().toString().equalsIgnoreCase(initialText)){
    						// The listener is detached around setText so that clearing the
    						// placeholder does not re-enter these callbacks.
    						searchBar.removeTextChangedListener(this); 
    						searchBar.setText("");
    						searchBar.addTextChangedListener(this);
    				}
    		}
        	
        });
        searchBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    			// The keyboard is hidden and the logo is hidden before the lookup. If no entry
    			// matches, the views keep their previous text while the logo stays hidden.
    			imm.hideSoftInputFromWindow(buttons.getWindowToken(), 0);
    			logo.setVisibility(View.INVISIBLE);
        		String selectedItem = (String) parent.getItemAtPosition(position);
        		if (dothrakiSelected){	
        			for(DictionaryEntry ent: entries){
        				// In this mode suggestions are translations, so the entry's word is shown
        				// as the result. return stops at the first match, so with duplicate
        				// translations only the earliest entry is shown.
        				if (ent.getTranslation().equalsIgnoreCase(selectedItem)){
        					word.setText(selectedItem);
        					phonetics.setText("["+ent.getPhonetics()+"]");
    						translation.setText(ent.getType() + " " + ent.getWord());
    						return;
        				}
        			}
        		}
    			else{
    				for (DictionaryEntry ent: entries){
    					// break likewise keeps the first entry whose word matches, ignoring case.
    					if (ent.getWord().equalsIgnoreCase(selectedItem)){
							word.setText(selectedItem);
							phonetics.setText("["+ent.getPhonetics()+"]");
							translation.setText(ent.getType() + " " + ent.getTranslation());
							break;
						}
    				}
    			}
        	}
        });
        buttonEnglish = (Button) this.findViewById(R.id.buttonEnglish);
        buttonEnglish.setTextColor(Color.WHITE);
        buttonEnglish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each button sets the flag and the highlight before setSearchBar rebuilds the
				// suggestions for that direction.
				dothrakiSelected = false;
				buttonEnglish.setTextColor(Color.WHITE);
				buttonDothraki.setTextColor(Color.GRAY);
				setSearchBar();
			}        	
        });
        buttonDothraki = (Button) this.findViewById(R.id.buttonDothraki);
        buttonDothraki.setTextColor(Color.GRAY);
        buttonDothraki.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dothrakiSelected = true;
				buttonEnglish.setTextColor(Color.GRAY);
				buttonDothraki.setTextColor(Color.WHITE);
				setSearchBar();
			}        	
        });
	}
	
	/**
	 * Builds one suggestion per entry in list order; duplicate strings appear as separate
	 * suggestions. Switching direction also clears the last result, shows the logo and hides the
	 * keyboard.
	 */
	private void setSearchBar() {
		if (dothrakiSelected){
			List<String> dothrakiEntries = new ArrayList<String>();
			for (DictionaryEntry ent: entries)
				dothrakiEntries.add(ent.getTranslation());
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, dothrakiEntries);
			searchBar.setAdapter(adapter);
		}else{
			List<String> englishEntries = new ArrayList<String>();
			for (DictionaryEntry ent: entries)
				englishEntries.add(ent.getWord());
			// this and context refer to the same activity, so both branches build the adapter the
			// same way.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, englishEntries);
			searchBar.setAdapter(adapter);
		}
		word.setText("");
		phonetics.setText("");
		translation.setText("");
		logo.setVisibility(View.VISIBLE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(buttons.getWindowToken(), 0);
	}

	@Override
	 public void onStart() {
	    super.onStart();
	    // Tracking starts and stops in step with onStart and onStop, so each visible period is
	    // reported as one activity session.
	    EasyTracker.getInstance().activityStart(this);
	  }

	  @Override
	  public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this); 
	  }
	  
	  @Override
	  public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
