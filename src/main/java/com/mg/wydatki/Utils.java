package com.mg.wydatki;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Theme switcher. changeToTheme keeps the chosen index (0 to 7) and restarts the activity;
 * onActivityCreateSetTheme applies that index before setContentView. The index lives only in
 * this static field, so every caller also stores pref "theme" ("1" to "8") and sets the theme
 * again from it, which also covers a fresh process where the field is back at 0.
 * Also holds two helpers that the amount fields and add-category dialogs share.
 */
public class Utils {

	private static int sTheme;

	/**
	 * Position of the row named nazwa in a spinner over a category cursor, whose column 1 is the
	 * name (kategoria or kategoriad, both UNIQUE); the last row when none has that name. The
	 * add-category dialogs select the new category with it, which sorting may put anywhere.
	 */
	public static int pozycjaKategorii(Spinner spin, String nazwa) {
		for (int i = 0; i < spin.getCount(); i++) {
			if (nazwa.equals(((Cursor) spin.getItemAtPosition(i)).getString(1))) {
				return i;
			}
		}
		return spin.getCount() - 1;
	}

	/**
	 * The typed amount as a number, or null after telling the user (niewypelniono) that the text
	 * is no number, such as "." or "12,5". Callers then leave the dialog or form open.
	 */
	public static Double kwota(Context context, String tekst) {
		try {
			return Double.parseDouble(tekst);
		} catch (NumberFormatException e) {
			Toast.makeText(context, R.string.niewypelniono, Toast.LENGTH_LONG).show();
			return null;
		}
	}

	public static void changeToTheme(Activity activity, int theme) {
		sTheme = theme;
		activity.finish();
		activity.startActivity(new Intent(activity, activity.getClass()));
	}

	public static void onActivityCreateSetTheme(Activity activity) {
		switch (sTheme) {
		case 1:
			activity.setTheme(R.style.AppTheme2);
			break;
		case 2:
			activity.setTheme(R.style.AppTheme3);
			break;
		case 3:
			activity.setTheme(R.style.AppTheme4);
			break;
		case 4:
			activity.setTheme(R.style.AppTheme5);
			break;
		case 5:
			activity.setTheme(R.style.AppTheme6);
			break;
		case 6:
			activity.setTheme(R.style.AppTheme7);
			break;
		case 7:
			activity.setTheme(R.style.AppTheme8);
			break;
		default:
			activity.setTheme(R.style.AppTheme);
			break;
		}
	}
}
