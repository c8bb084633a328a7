// Stand-in for the chart library's Highlight (chart renderer): a highlighted point of the chart.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
