/*
 * Broadcast receiver that, on any intent, opens and closes BazaWydatkow and then writes the fixed
 * text "0,00" into the bmWyd view of every WidgetBig home-screen widget.
 */
package com.mg.wydatki;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class CheckWidget extends BroadcastReceiver {

    private BazaWydatkow db;

    @Override
    public void onReceive(Context context, Intent intent) {
        db = new BazaWydatkow(context);
        db.open();
        db.close();

        String w = "0,00";

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_big);
        ComponentName watchWidget = new ComponentName(context, WidgetBig.class);
        remoteViews.setTextViewText(R.id.bmWyd, w);
        // Updating by ComponentName pushes the same RemoteViews to all instances of that widget
        // provider at once.
        appWidgetManager.updateAppWidget(watchWidget, remoteViews);

    }

}
