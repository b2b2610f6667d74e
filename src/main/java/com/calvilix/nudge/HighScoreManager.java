package com.calvilix.nudge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The name field of the game-over screen, the scores kept on the device, and sharing a score
 * through the Facebook app.
 */
public class HighScoreManager {
	/** As many scores as the highscores screen shows above its home button. */
	static final int MAX_SCORES = 5;
	/**
	 * Request code of the share; onActivityResult uses it to recognise the return.
	 */
	static final int SHARE_REQUEST = 1;
	static final String FACEBOOK_PACKAGE = "com.facebook.katana";
	static final String KEY_NAME = "highscore_name";

	public static class Highscore {
		public String hiscorename;
		public int highscore;

		public Highscore(String hiscorename, int highscore) {
			this.hiscorename = hiscorename;
			this.highscore = highscore;
		}
	}

	Activity activity;
	ViewGroup layout;
	SharedPreferences preferences;
	EditText nameField;
	/** The name typed so far, kept while the activity is away or created anew. */
	String typedName;

	public HighScoreManager(Activity activity, Bundle savedInstanceState, ViewGroup layout) {
		this.activity = activity;
		this.layout = layout;
		// One private preferences file holds the count and the name and score of each place.
		preferences = activity.getSharedPreferences("highscores", Context.MODE_PRIVATE);
		// A name typed before the activity was created anew is restored here and put into the next
		// field.
		if (savedInstanceState != null) typedName = savedInstanceState.getString(KEY_NAME);
	}

	/** Shows a field for the player's name, width pixels wide, centred at height y. */
	public void AddName_Editview(int width, String hint, int y) {
		nameField = new EditText(activity);
		nameField.setSingleLine();
		nameField.setHint(hint);
		if (typedName != null) nameField.setText(typedName);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		params.topMargin = y;
		layout.addView(nameField, params);
		nameField.requestFocus();
		// SHOW_IMPLICIT asks for the soft keyboard without forcing it, as though the user had
		// focused the field.
		keyboard().showSoftInput(nameField, InputMethodManager.SHOW_IMPLICIT);
	}

	/** Saves the score under the typed name, or defaultName when none is typed, and takes the field away. */
	public void newScore(int score, String defaultName) {
		// With no field shown, the name is empty and defaultName is used. A name of only spaces
		// also trims to empty.
		String name = nameField == null ? "" : nameField.getText().toString().trim();
		List<Highscore> scores = new ArrayList<Highscore>(Arrays.asList(load_localscores()));
		int at = 0;
		while (at < scores.size() && scores.get(at).highscore >= score) at++;
		scores.add(at, new Highscore(name.isEmpty() ? defaultName : name, score));

		// clear() drops every key of the file, so the list is written anew. Only the first
		// MAX_SCORES are kept, and a sixth, lowest score falls off.
		SharedPreferences.Editor editor = preferences.edit().clear();
		int count = Math.min(scores.size(), MAX_SCORES);
		editor.putInt("count", count);
		for (int i = 0; i < count; i++) {
			editor.putString("name" + i, scores.get(i).hiscorename);
			editor.putInt("score" + i, scores.get(i).highscore);
		}
		// apply updates the preferences in memory at once and writes the file later, so the next
		// load already sees the list.
		editor.apply();

		if (nameField != null) {
			keyboard().hideSoftInputFromWindow(nameField.getWindowToken(), 0);
			layout.removeView(nameField);
			nameField = null;
		}
		// A typed name is used for one score only; the next field starts empty.
		typedName = null;
	}

	/** The saved scores, highest first. */
	public Highscore[] load_localscores() {
		// An empty file gives a count of 0 and so an empty array.
		Highscore[] scores = new Highscore[preferences.getInt("count", 0)];
		for (int i = 0; i < scores.length; i++)
			scores[i] = new Highscore(preferences.getString("name" + i, ""), preferences.getInt("score" + i, 0));
		return scores;
	}

	/** Shares the score with the link and the description through the Facebook app, or shows errorText. */
	public void postToFacebook(String score, String link, String description, String errorText) {
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(FACEBOOK_PACKAGE)
				.putExtra(Intent.EXTRA_TEXT, description + " " + score + " " + link);
		try {
			// With the package set, a missing Facebook app leaves no activity for the intent, and
			// the start throws.
			activity.startActivityForResult(share, SHARE_REQUEST);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, errorText, Toast.LENGTH_LONG).show();
		}
	}

	InputMethodManager keyboard() {
		return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	//////////////////////////////
	/* Lifecycle of the activity */
	//////////////////////////////

	/** Back from the share: the name field takes the keys again. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SHARE_REQUEST && nameField != null) nameField.requestFocus();
	}

	public void onResume() {
		if (nameField != null) keyboard().showSoftInput(nameField, InputMethodManager.SHOW_IMPLICIT);
	}

	public void onPause() {
		// Kept here because onSaveInstanceState comes after the pause and the field may be gone by
		// a later creation.
		if (nameField != null) typedName = nameField.getText().toString();
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putString(KEY_NAME, typedName);
	}

	/** The field belongs to the activity that ends here. */
	public void onDestroy() {
		// The name already sits in typedName from onPause; only the reference to the old view
		// goes.
		nameField = null;
	}
}
