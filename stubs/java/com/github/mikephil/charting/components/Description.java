// Stand-in for the chart library's Description (chart renderer): the chart's description text, here only switched on or off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
