/*
 * Home-screen widget that shows the big layout with two caption texts and a button; a tap
 * broadcasts back to this class, which writes "0" under "startwidget" in the default shared
 * preferences and then opens the Password activity.
 */
package com.mg.wydatki;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

public class WidgetBig extends AppWidgetProvider {

	public static String YOUR_ACTION = "YourAction";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout_big);
		Intent intent = new Intent(context, WidgetBig.class);
		intent.setAction(YOUR_ACTION);
		// Request code 0 and the same explicit intent on every update mean the same pending intent
		// is reused rather than a new one being made.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_IMMUTABLE);
		updateViews.setOnClickPendingIntent(R.id.sync_button, pendingIntent);
		updateViews.setTextViewText(R.id.bmWydT, context.getText(R.string.dziennie));
		updateViews.setTextViewText(R.id.bmWydT2, context.getText(R.string.miesiecznie));
		// Instruct the widget manager to update the widget
		appWidgetManager.updateAppWidget(appWidgetIds, updateViews);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class still routes update broadcasts to onUpdate before the tap check runs.
		super.onReceive(context, intent);

		if (intent.getAction().equals(YOUR_ACTION)) {
	        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
			final SharedPreferences.Editor prefsE = prefs.edit();
			prefsE.putString("startwidget", "0");
			// commit writes synchronously, so the flag is stored before Password starts.
			prefsE.commit();
            Intent myIntent = new Intent(context, Password.class);
            // A receiver context has no task of its own, so the activity must start in a new one.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(myIntent);
		}
	}

}
