/*
 * Shows the 8-color grid from ColorPickerAdapter2 in a dialog and reports the tapped color through
 * its own OnColorPickedListener. It reuses the color_picker layout and grid id that
 * ColorPickerDialog uses, and only the adapter differs.
 */
package com.mg.wydatki;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Dialog wyboru koloru korzystajacy z ColorPickerAdapter2
 */
public class ColorPickerDialog2 extends Dialog {

    /**
     * Stays null until setOnColorPickedListener is called; a tap with no listener only closes the
     * dialog.
     */
    OnColorPickedListener colorPickedListener;

    public ColorPickerDialog2(Context context) {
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
        ColorPickerAdapter2 adapter = new ColorPickerAdapter2(getContext());
        colorGridView.setAdapter(adapter);
        colorGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // The dialog is dismissed first, then the listener is called.
                ColorPickerDialog2.this.dismiss();
                if (colorPickedListener != null) {
                    // A new adapter holds the same 8 colors in the same order, so pos, from 0 to
                    // 7, picks the color of the tapped cell.
                    ColorPickerAdapter2 theAdapter = new ColorPickerAdapter2(getContext());
                    // Unboxed from Integer to the int parameter of colorPicked.
                    colorPickedListener.colorPicked((Integer) theAdapter.getItem(pos));
                }
            }
        });

    }

    /**
     * Separate from ColorPickerDialog.OnColorPickedListener, so a listener written for one dialog
     * cannot be passed to the other.
     */
    public interface OnColorPickedListener {
        void colorPicked(int color);
    }
}
