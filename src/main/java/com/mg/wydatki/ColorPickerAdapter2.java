/*
 * Supplies a short palette of 8 opaque colors to a grid as square ImageViews filled with each
 * color. Rows of 6 and 2 entries are flattened in order, so index 6 is 8BC34A and index 7 is
 * 3F51B5; the square's side comes from its own integer resource.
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
 * Adapter drugiej, krotszej listy kolorow do dialogu wyboru koloru
 */
public class ColorPickerAdapter2 extends BaseAdapter {

    int colorGridColumnWidth2;
    private List<Integer> colorList = new ArrayList<>();
    private Context context;

    public ColorPickerAdapter2(Context c) {
        context = c;
        // Read from a resource separate from the one ColorPickerAdapter uses, so the two grids can
        // size their squares differently.
        colorGridColumnWidth2 = c.getResources().getInteger(R.integer.colorGridColumnWidth2);
        String[][] colors = {{"374c90","F44336","2196F3","009688","795548","607D8B"},
                {"8BC34A","3F51B5"}};
        colorList = new ArrayList<>();
        // The bound 2 equals the row count; the rows differ in length, so the inner loop uses each
        // row's own length.
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < colors[i].length; j++) {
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

        // Only newly made views get the square size; recycled ones keep theirs.
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(colorGridColumnWidth2, colorGridColumnWidth2));
        } else {
            imageView = (ImageView) convertView;
        }

        // Background is reset on each call, since a recycled view may still show another
        // position's color.
        imageView.setBackgroundColor(colorList.get(position));
        // The id equals the position, from 0 to 7.
        imageView.setId(position);
        return imageView;
    }
}
