/*
 * Widget provider for the d layout that works like WidgetBig but has one button and no caption
 * texts; a tap writes "0" under "startwidgetd" in the default shared preferences, then opens the
 * Password activity.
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

public class WidgetD extends AppWidgetProvider {

	/**
	 * Same string as WidgetBig's action; the explicit target class in each intent keeps the two
	 * widgets' taps apart.
	 */
	public static String YOUR_ACTION = "YourAction";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout_d);
		Intent intent = new Intent(context, WidgetD.class);
		intent.setAction(YOUR_ACTION);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_IMMUTABLE);
		updateViews.setOnClickPendingIntent(R.id.sync_button_d, pendingIntent);
		// Instruct the widget manager to update the widget
		appWidgetManager.updateAppWidget(appWidgetIds, updateViews);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Lets the base class dispatch update broadcasts to onUpdate.
		super.onReceive(context, intent);

		if (intent.getAction().equals(YOUR_ACTION)) {
	        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
			final SharedPreferences.Editor prefsE = prefs.edit();
			prefsE.putString("startwidgetd", "0");
			// Synchronous write, finished before the activity launches.
			prefsE.commit();
            Intent myIntent = new Intent(context, Password.class);
            // Needed because the start comes from a receiver context, not from an activity.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(myIntent);
		}
	}

}
