// Stand-in for MPAndroidChart 3.0.x written for this app: the left or right value axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
