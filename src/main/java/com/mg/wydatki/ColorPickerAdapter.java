/*
 * Supplies a fixed palette of 32 opaque colors to a grid, each shown as a square ImageView filled
 * with that color. The constructor reads the square's side from an integer resource and parses the
 * hex table row by row, so a color's list index is row*4 + column; getItem and getView both read
 * that list by position.
 */
package com.mg.wydatki;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter listy kolorow do wyswietlenia w dialogu wyboru koloru
 */
public class ColorPickerAdapter extends BaseAdapter {

    /**
     * Side length used for both the width and the height in AbsListView.LayoutParams.
     */
    int colorGridColumnWidth;
    private List<Integer> colorList = new ArrayList<>();
    private Context context;

    public ColorPickerAdapter(Context c) {
        context = c;
        colorGridColumnWidth = c.getResources().getInteger(R.integer.colorGridColumnWidth);
        String[][] colors = {
                {"F44336", "f77b72", "FF4081", "ff79a6"},
                {"9C27B0", "b967c7", "7C4DFF", "a382ff"},
                {"3F51B5", "7885cb", "448AFF", "7cadff"},
                {"03A9F4", "4ec2f7", "00BCD4", "4cd0e0"},
                {"009688", "4cb5ab", "4CAF50", "81c784"},
                {"8BC34A", "add580", "CDDC39", "dce674"},
                {"FFEB3B", "FFC107", "FF9800", "ffb64c"},
                {"FF5722", "795548", "a1887e", "FFFFFF"}};
        colorList = new ArrayList<>();
        // The bound 8 matches the number of rows in the table; the inner loop follows each row's
        // own length.
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < colors[i].length; j++) {
                // Six hex digits after # parse as fully opaque, e.g. F44336 gives 0xFFF44336.
                colorList.add(Color.parseColor("#" + colors[i][j]));
            }
        }
    }

    @Override
    public int getCount() {
        return colorList.size();
    }

    @Override
    public Object getItem(int i) {
        return colorList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;

        // Layout params are set only on newly made views; a recycled view keeps the square size it
        // was given when it was created.
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(colorGridColumnWidth, colorGridColumnWidth));
        } else {
            imageView = (ImageView) convertView;
        }

        // Set on every call, because a recycled view may still show the color of another position.
        imageView.setBackgroundColor(colorList.get(position));
        // The view id becomes the position, e.g. the fifth swatch gets id 4.
        imageView.setId(position);
        return imageView;
    }
}
