// Stand-in for MPAndroidChart 3.0.x written for this app. The app only ever passes null to
// Chart.setDescription, so a description draws nothing.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
