// Stand-in for MPAndroidChart 2.x's Legend (MPAndroidChart 2.x is not served): the stand-in chart
// draws no legend; it keeps the enabled flag.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
