/*
 * Home-screen widget whose button opens the Password screen. onUpdate gives the sync button a
 * broadcast addressed back to this provider, and onReceive catches that action, stores
 * "startwidget" = "0" in the default preferences, and then starts Password in a new task.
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

public class Widget extends AppWidgetProvider {
	public static String YOUR_ACTION = "YourAction";

	@Override
public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		 
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),R.layout.widget_layout);

		Intent intent = new Intent(context, Widget.class);
		intent.setAction(YOUR_ACTION);
		// Targets on Android 12 or later must declare a PendingIntent's mutability, and this one
		// is immutable. Request code 0 and an identical intent mean that every widget instance
		// shares one PendingIntent.
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_IMMUTABLE);;

		remoteViews.setOnClickPendingIntent(R.id.sync_button, pending);
		// Applies the same RemoteViews to every widget id in one call.
		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);

	}

	@Override
	public void onReceive(Context context, Intent intent) {
	super.onReceive(context, intent);
		if (intent.getAction().equals(YOUR_ACTION)) {
			SharedPreferences sp5 = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
			SharedPreferences.Editor ed = sp5.edit();
			ed.putString("startwidget","0");
			// commit writes synchronously, so the value is saved before Password starts.
			ed.commit();
			Intent i = new Intent(context, Password.class);
			// A broadcast receiver has no activity task of its own, so FLAG_ACTIVITY_NEW_TASK is
			// needed to start an activity from here.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		context.startActivity(i);
		}
	}

}
