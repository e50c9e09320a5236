/*
 * Shows the 32-color grid from ColorPickerAdapter in a dialog and reports the tapped color through
 * OnColorPickedListener. The listener can be set at any time before a tap; if none is set, a tap
 * only closes the dialog.
 */
package com.mg.wydatki;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Dialog wyboru koloru korzystajacy z ColorPickerAdapter
 */
public class ColorPickerDialog extends Dialog {

    /**
     * Null until setOnColorPickedListener is called; it is checked on each tap.
     */
    OnColorPickedListener colorPickedListener;

    public ColorPickerDialog(Context context) {
        super(context);
        this.setTitle("ColorPickerDialog");
    }

    public void setOnColorPickedListener(OnColorPickedListener listener) {
        this.colorPickedListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_picker);

        GridView colorGridView = (GridView) findViewById(R.id.gridViewColors);
        ColorPickerAdapter adapter = new ColorPickerAdapter(getContext());
        colorGridView.setAdapter(adapter);
        colorGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Dismisses before the callback, so the listener runs while the dialog is already
                // closing.
                ColorPickerDialog.this.dismiss();
                if (colorPickedListener != null) {
                    // A new adapter rebuilds the same list in the same order, so pos selects the
                    // same color the tapped cell shows.
                    ColorPickerAdapter theAdapter = new ColorPickerAdapter(getContext());
                    // The Integer from getItem is unboxed to the int the listener takes.
                    colorPickedListener.colorPicked((Integer) theAdapter.getItem(pos));
                }
            }
        });

    }

    /**
     * Receives the color as an ARGB int, as produced by Color.parseColor.
     */
    public interface OnColorPickedListener {
        void colorPicked(int color);
    }
}
