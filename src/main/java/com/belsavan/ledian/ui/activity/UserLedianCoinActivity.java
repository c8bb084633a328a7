/*
 * Shows the user's coin balance, current price and total value, draws the price history as a line
 * chart, and lets the user convert coins into balance. onCreate sets up the views and presenter,
 * requests the price list, then configures the chart. getCoinListPriceSuccess fills in the labels
 * and hands the history to setCoinPriceList. The right menu opens the detail list, and the convert
 * button opens an amount dialog whose input1 callback checks the amount and sends the exchange. A
 * successful exchange closes the screen.
 */
package com.belsavan.ledian.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseActivity;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.entity.CoinPrice;
import com.belsavan.ledian.listener.CommonActionListener;
import com.belsavan.ledian.presenter.UserLedianCoinPresenter;
import com.belsavan.ledian.presenter.viewInterface.IUserLedianCoinView;
import com.belsavan.ledian.ui.view.MyDateFormatter;
import com.belsavan.ledian.ui.view.MyMarkerView;
import com.belsavan.ledian.utils.DialogUtils;
import com.belsavan.ledian.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>用户乐豆</p>
 */

public class UserLedianCoinActivity extends BaseActivity implements View.OnClickListener, CommonActionListener, IUserLedianCoinView.View, DialogUtils.DialogInputStringListener1 {


    private TextView tvMineLedianCoinTotalPrice;
    private TextView tvLedianCoinPrice;
    private TextView tvLedianCoinCount;
    private LineChart lineChartLedianCoinPrice;
    private Button btnPickOut;
    private IUserLedianCoinView.IUserLedianCoinPresenter presenter;
    /**
     * Kept as a field so setCoinPriceList can raise its minimum after initLineChart has configured
     * it.
     */
    private YAxis leftAxis;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledian_coin);
        initView();
        setTitleText("我的乐豆");
        showRightMenu("明细", this);
        initListener();
        initData();
        initLineChart();
    }

    private void initData() {
      // The response arrives in getCoinListPriceSuccess, which draws into the chart set up by
      // initLineChart.
      presenter.getCoinListPrice(MyApp.getSavedUser().getDiandiToken());
    }

    private void initLineChart() {

        lineChartLedianCoinPrice.setDrawGridBackground(false);

        // no description text
        lineChartLedianCoinPrice.getDescription().setEnabled(false);

        // enable touch gestures
        lineChartLedianCoinPrice.setTouchEnabled(true);

        // enable scaling and dragging
        lineChartLedianCoinPrice.setDragEnabled(true);
        // Scaling is turned on here, but the scale limits set below hold both axes at 1x.
        lineChartLedianCoinPrice.setScaleEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChartLedianCoinPrice.setPinchZoom(true);
        // The marker built from custom_marker_view appears when a point is highlighted by touch.
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);

// Set the marker to the chart
        mv.setChartView(lineChartLedianCoinPrice);
        lineChartLedianCoinPrice.setMarker(mv);

        LimitLine ll = new LimitLine(10f, "Index 10");
        ll.setLineWidth(4f);
        ll.enableDashedLine(10f, 10f, 0f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll.setTextSize(10f);

        XAxis xAxis = lineChartLedianCoinPrice.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);


        leftAxis = lineChartLedianCoinPrice.getAxisLeft();

        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        // Seven labels without forcing, so the library may adjust the count to fit the value
        // range.
        leftAxis.setLabelCount(7, false);
        leftAxis.setDrawZeroLine(true);

        lineChartLedianCoinPrice.getAxisRight().setDrawGridLines(false);

        // The left axis is hidden, but its minimum still bounds the plotted range.
        lineChartLedianCoinPrice.getAxisLeft().setEnabled(false);


        // Setting both the minimum and maximum scale to 1 fixes the zoom at the fitted view, so
        // pinch zoom has no visible effect.
        lineChartLedianCoinPrice.getViewPortHandler().setMinMaxScaleX(1f, 1f);
        lineChartLedianCoinPrice.getViewPortHandler().setMinMaxScaleY(1f,1f);
        leftAxis.setAxisMinimum(0f);
        // Draws the line in over 1500 ms.
        lineChartLedianCoinPrice.animateX(1500);
    }

    /**
     * Turns the price list into chart points, with the list position as x and the price as y. If a
     * data set already exists, its values are updated in place; otherwise a new set is built and
     * styled.
     */
    private void setCoinPriceList(List<CoinPrice> coinPriceList){
        ArrayList<Entry> values = new ArrayList<>();
        final List<String> dayLabels = new ArrayList<>();
        float minPrice = Float.MAX_VALUE;

        for (int i = 0; i < coinPriceList.size(); i++) {

            float val = (float) coinPriceList.get(i).getPrice();
            minPrice = Math.min(minPrice, val);
            // Day labels are stored at the same index as each point's x, so MyDateFormatter can
            // map x back to a day string.
            dayLabels.add(i,coinPriceList.get(i).getDay());
            values.add(new Entry(i, val));
        }

        lineChartLedianCoinPrice.getXAxis().setValueFormatter(new MyDateFormatter(dayLabels,0f));

        LineDataSet set1;

        // Second and later calls reuse the first data set and only replace its values, which keeps
        // the earlier styling and axis floor.
        if (lineChartLedianCoinPrice.getData() != null &&
                lineChartLedianCoinPrice.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) lineChartLedianCoinPrice.getData().getDataSetByIndex(0);
            set1.setValues(values);
            lineChartLedianCoinPrice.getData().notifyDataChanged();
            lineChartLedianCoinPrice.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(values, "DataSet 1");

            // Toggles the set's mode; a newly made set is linear, so this picks cubic Bézier
            // curves.
            set1.setMode(set1.getMode() == LineDataSet.Mode.CUBIC_BEZIER
                    ? LineDataSet.Mode.LINEAR
                    :  LineDataSet.Mode.CUBIC_BEZIER);

            set1.setValueTextColor(getResources().getColor(R.color.color_red_ledian));
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setColor(getResources().getColor(R.color.color_red_ledian));
            set1.setCircleColor(getResources().getColor(R.color.color_red_ledian));

            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);
            set1.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                   // Each point is labelled with its raw float text, so 1.25f becomes "1.25".
                   return value+"";
                }
            });

            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            set1.setDrawFilled(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            // create a data object with the data sets
            LineData data = new LineData(dataSets);

            // Only when the data is first built, the axis floor is set just under the lowest
            // price so the whole line shows. For example, a lowest price of 2.5 gives a minimum
            // of 2.4999. An empty list keeps the floor of 0 from initLineChart.
            if (!coinPriceList.isEmpty()) {
                leftAxis.setAxisMinimum((float) (minPrice - 0.0001));
            }
            lineChartLedianCoinPrice.getLegend().setEnabled(false);

            // set data
            lineChartLedianCoinPrice.setData(data);

        }
        // Neither branch redraws the chart, and the start-up animation may be over by now.
        lineChartLedianCoinPrice.invalidate();
    }

    private void initListener() {
        btnPickOut.setOnClickListener(this);
    }



    private void initView() {
        tvMineLedianCoinTotalPrice = (TextView) findViewById(R.id.tv_mine_ledian_coin_total_price);
        tvLedianCoinPrice = (TextView) findViewById(R.id.tv_ledian_coin_price);
        tvLedianCoinCount = (TextView) findViewById(R.id.tv_ledian_coin_count);
        lineChartLedianCoinPrice = (LineChart) findViewById(R.id.line_chart_ledian_coin_price);
        btnPickOut = (Button) findViewById(R.id.btn_pick_out);
        presenter = new UserLedianCoinPresenter(this);
    }



    /**
     * Restyles every data set and both axis grids with thin, light-grey solid lines, then redraws;
     * the chart must already hold LineData or getLineData has nothing to iterate.
     */
    public void updateLineData(LineChart mLineChart) {

        for(ILineDataSet iSet : mLineChart.getLineData().getDataSets()) {
            LineDataSet set = (LineDataSet) iSet;
            set.setFillAlpha(255);
            set.setDrawCircleHole(true);
        }


        mLineChart.getAxisLeft().setDrawGridLines(true);
        // A space length of zero makes the dashed grid draw as a solid line.
        mLineChart.getAxisLeft().enableGridDashedLine(10f, 0f, 0f);
        mLineChart.getAxisLeft().setGridLineWidth(0.5f);
        mLineChart.getAxisLeft().setGridColor(Color.parseColor("#f5f5f5"));

        mLineChart.getXAxis().setDrawGridLines(true);
        mLineChart.getXAxis().enableGridDashedLine(10f, 0f, 0f);
        mLineChart.getXAxis().setGridLineWidth(0.5f);
        mLineChart.getXAxis().setGridColor(Color.parseColor("#f5f5f5"));
        mLineChart.invalidate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pick_out:
                // Confirming the dialog calls input1 with the typed amount.
                DialogUtils.showInputDialog(UserLedianCoinActivity.this,"乐豆转至余额","需转出乐豆个数","取消","转出",this);
                break;
            default:
                break;
        }
    }

    @Override
    public void action() {
        // Triggered by the right-side menu registered in onCreate.
        Intent coinDetails = new Intent(this, UserCoinDetailsActivity.class);
        startActivity(coinDetails);
    }

    @Override
    public void showLoading(String loadMessage) {
        showDialog(loadMessage);
    }

    @Override
    public void cancelLoading() {
        closeDialog();
    }

    @Override
    public void msg(int err, String msg) {
        showMsg(err,msg);
    }

    @Override
    public void getCoinListPriceSuccess(double amount,double price,double total_money,List<CoinPrice> list) {
        // A total of zero or less leaves the label as laid out instead of showing that value.
        if (total_money > 0){
            tvMineLedianCoinTotalPrice.setText("¥"+total_money);
        }
        // Price and count are shown as plain double text, so 3 shows as "3.0".
        tvLedianCoinPrice.setText("¥\t"+price);
        tvLedianCoinCount.setText(""+amount);
        setCoinPriceList(list);
    }



    @Override
    public void coinExChangeSuccess() {
        showMsg(0,"乐豆已成功转至余额");
        // Closes the screen after showing the confirmation; the balance on this screen is not
        // refreshed.
        finish();
    }

    @Override
    public void input1(String amount) {
        // Rejects empty or non-numeric input with a message that repeats the input, so only
        // amounts that parse as a double reach the presenter.
        if (!StringUtils.isEmpty(amount) && StringUtils.isDouble(amount)){
           presenter.coinExChange(MyApp.getSavedUser().getDiandiToken(),Double.parseDouble(amount));
        }else {
            showMsg(2,amount + ",请输入正确格式的乐豆个数");
        }
    }
}
