/*
 * Returns an AlertDialog.Builder over a freshly inflated wybierzdate layout with only its title
 * set from a string resource id; the caller adds buttons and reads the layout's widgets.
 */
package com.mg.wydatki;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class MyDialogDD {
    static EditText kategoria,kategoriakd;

    public static AlertDialog.Builder create(Context context, LayoutInflater layoutInflater, int textTitle) {
        View view = layoutInflater.inflate(R.layout.wybierzdate, null);
        
        TextView title = (TextView) view.findViewById(R.id.textViewTitleDialog);
        title.setText(textTitle);
        
        
        
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(view);
        
        return builder;
    }
}
