// Stand-in for the chart library's Legend (chart renderer): the chart's legend, here only switched on or off.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
