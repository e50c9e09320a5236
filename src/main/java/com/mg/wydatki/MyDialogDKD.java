/*
 * Inflates the dodajkategorie layout, writes the given string resource into its title view and
 * returns an AlertDialog builder holding that view, leaving buttons and show() to the caller.
 */
package com.mg.wydatki;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class MyDialogDKD {

    static EditText kategoria, kategoriakd;
    public static AlertDialog.Builder create(Context context,
                                             LayoutInflater inflater, int title) {
        View view;


        // This example shows how to add a custom layout to an AlertDialog
        view = inflater.inflate(R.layout.dodajkategorie, null);

        // title is a resource id, and setText(int) looks it up, so a number that is not a string
        // resource throws.
        TextView tvTitle =  view.findViewById(R.id.textViewTitleDialog);
        tvTitle.setText(title);

        return new AlertDialog.Builder(context).setView(view);
    }

}
