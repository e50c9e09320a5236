/*
 * Builds an AlertDialog.Builder around the dialog_l layout, with its title and body text set from
 * string resource ids; callers add buttons and show it.
 */
package com.mg.wydatki;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class MyDialog {
    public static AlertDialog.Builder create(Context context, LayoutInflater layoutInflater, int textTitle, int textContent) {
        // Inflated with a null parent, so the dialog frame lays out the root view.
        View view = layoutInflater.inflate(R.layout.dialog_l, null);
        
        TextView title = (TextView) view.findViewById(R.id.textViewTitleDialog);
        title.setText(textTitle);
        
        TextView content = (TextView) view.findViewById(R.id.textViewContentDialog);
        content.setText(textContent);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(view);
        
        return builder;
    }
}
