/*
 * Tests the coin screen reached from the mine tab. coinScreen seeds the new user's coins on the
 * server, opens the screen from its row, and waits until the shown count matches. exchange submits
 * an amount through the number dialog that the pick-out button opens. The tests then check the
 * toast, whether the screen is finishing, and the balances the server reports.
 */
package com.belsavan.ledian.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.belsavan.ledian.R;
import com.belsavan.ledian.ui.activity.UserCoinDetailsActivity;
import com.belsavan.ledian.ui.activity.UserLedianCoinActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;

import server.ServerState;

/** My coins, their exchange into wallet cash and their history. */
public class CoinTest extends MineTestBase {

    private UserLedianCoinActivity coinScreen(String coins) {
        openMine(() -> ServerState.grab(server, user.getDiandiToken(), "0", coins));
        click(mine, R.id.rl_mine_ledian_coin);
        UserLedianCoinActivity screen = open(UserLedianCoinActivity.class);
        // The screen shows the count as a double, so "100" is awaited as "100.0".
        waitFor(() -> text(screen, R.id.tv_ledian_coin_count).equals(Double.parseDouble(coins) + ""));
        return screen;
    }

    private void exchange(UserLedianCoinActivity screen, String coins) {
        click(screen, R.id.btn_pick_out);
        click(fill(dialog(), R.id.dlg_input_number, coins), R.id.dlg_input_ok);
    }

    @Test
    public void coinScreenShowsCountPriceValueAndPriceChart() {
        UserLedianCoinActivity screen = coinScreen("100");
        assertEquals("100", text(mine, R.id.tv_mine_ledian_coin));
        // At 0.0152 per coin, 100 coins are worth 1.52.
        assertEquals("¥\t0.0152", text(screen, R.id.tv_ledian_coin_price));
        assertEquals("¥1.52", text(screen, R.id.tv_mine_ledian_coin_total_price));

        LineChart chart = screen.findViewById(R.id.line_chart_ledian_coin_price);
        LineDataSet prices = (LineDataSet) chart.getData().getDataSetByIndex(0);
        // The chart holds seven price points, and the last one is the current price.
        assertEquals(7, prices.getEntryCount());
        assertEquals(0.0152f, prices.getEntryForIndex(6).getY(), 0f);
        assertTrue(shadowOf(chart).wasInvalidated());
    }

    @Test
    public void exchangeTurnsCoinsIntoCashAtTheCurrentPrice() {
        UserLedianCoinActivity screen = coinScreen("100");
        exchange(screen, "40");
        waitForToast("√ 乐豆已成功转至余额");
        assertTrue(screen.isFinishing());
        backToMine();
        // 40 coins at 0.0152 make 0.608, shown as 0.61, and 60 coins remain.
        waitFor(() -> "¥\t0.61".equals(text(mine, R.id.tv_mine_ledian_money)));
        assertEquals("60", text(mine, R.id.tv_mine_ledian_coin));
    }

    @Test
    public void exchangeRefusesMoreCoinsThanHeldAndNonNumbers() {
        UserLedianCoinActivity screen = coinScreen("10");
        // "1e" fails the format check, and 10.5 parses but is more than the 10 held.
        exchange(screen, "1e");
        waitForToast("1e,请输入正确格式的乐豆个数");
        exchange(screen, "10.5");
        waitForToast("× 乐点币不足");
        assertFalse(screen.isFinishing());
        // Neither attempt changed the server's state: cash stays 0.00 and coins stay 10.
        assertEquals("0.00 10", ServerState.balances(server, user.getDiandiToken()));
    }

    @Test
    public void coinHistoryListsWhatTheServerBooked() {
        UserLedianCoinActivity screen = coinScreen("25");
        click(screen, R.id.base_title_right);
        UserCoinDetailsActivity history = open(UserCoinDetailsActivity.class);
        RecyclerView list = history.findViewById(R.id.smrv_money_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("领取红包奖励 + 25.0", row(list, 0));
        // Calling the list callback directly with null data leaves the single row in place.
        history.getMylistCoinSuccess(1, 1, 10, null);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
