// Stand-in for MPAndroidChart 3.0.x written for this app. The charts here keep their
// viewport themselves; this type only exists for the IValueFormatter signature.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
