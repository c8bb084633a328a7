/*
 * Robolectric tests drive the wallet screens from the mine tab against a test server whose state
 * ServerState seeds and reads. A grabbed red packet puts cash in the wallet, the history screen
 * lists it in pages, and the withdrawal screen moves money out after its checks. withdrawScreen
 * binds an Alipay account and walks from mine through the wallet to the withdrawal screen.
 * withdraw types an amount and taps the button. Each test calls openMine before clicking on mine,
 * so the seeded grabs exist when the tab first loads.
 */
package com.belsavan.ledian.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belsavan.ledian.R;
import com.belsavan.ledian.ui.activity.PickOutMoneyActivity;
import com.belsavan.ledian.ui.activity.UserMoneyActivity;
import com.belsavan.ledian.ui.activity.UserMoneyDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.ServerState;

/** The wallet, its paged history, and the withdrawal to Alipay with its checks. */
public class WalletTest extends MineTestBase {

    /**
     * Set by withdrawScreen so a test can later check that the wallet closed after a withdrawal;
     * the first test uses a local of the same name instead.
     */
    private UserMoneyActivity wallet;

    /**
     * The real name is fixed, but the account varies per test so each user binds a distinct one.
     */
    private PickOutMoneyActivity withdrawScreen(String account) {
        bindAlipay(account, "王小明");
        click(mine, R.id.rl_mine_ledian_money);
        wallet = open(UserMoneyActivity.class);
        click(wallet, R.id.tv_checkout_money);
        PickOutMoneyActivity screen = open(PickOutMoneyActivity.class);
        // The account number is polled for rather than asserted at once, because the screen fills
        // it in after it opens; the real name is checked only after that.
        waitFor(() -> account.equals(text(screen, R.id.tv_alipay_no)));
        assertEquals("王小明", text(screen, R.id.tv_alipay_realName));
        return screen;
    }

    /**
     * Nothing is awaited here: callers either read the latest toast at once or wait for the one
     * they expect.
     */
    private void withdraw(PickOutMoneyActivity screen, String amount) {
        ((android.widget.EditText) screen.findViewById(R.id.pick_out_amount)).setText(amount);
        click(screen, R.id.btn_pick_out);
    }

    @Test
    public void walletShowsCashHandedOnAndItsHistory() {
        // One grab of 12.34 is seeded before the mine tab opens, so the wallet shows exactly that
        // amount.
        openMine(() -> ServerState.grab(server, user.getDiandiToken(), "12.34", "1"));
        click(mine, R.id.rl_mine_ledian_money);
        UserMoneyActivity wallet = open(UserMoneyActivity.class);
        assertEquals("12.34", text(wallet, R.id.tv_mine_ledian_money));

        click(wallet, R.id.base_title_right);
        UserMoneyDetailsActivity history = open(UserMoneyDetailsActivity.class);
        RecyclerView list = history.findViewById(R.id.smrv_money_list);
        // The history list fills asynchronously, so the test waits until the adapter exists and
        // holds the single grab.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("领取红包「测试红包」 + 12.34", row(list, 0));
    }

    @Test
    public void historyPagesUntilTheLastPage() {
        // Twelve grabs, 1.00 to 12.00. With a first page of ten rows, newest first, page one holds
        // 12.0 down to 3.0 and page two holds 2.0 and 1.0.
        openMine(() -> {
            for (int i = 1; i <= 12; i++) {
                ServerState.grab(server, user.getDiandiToken(), i + ".00", "1");
            }
        });
        click(mine, R.id.rl_mine_ledian_money);
        click(open(UserMoneyActivity.class), R.id.base_title_right);
        UserMoneyDetailsActivity history = open(UserMoneyDetailsActivity.class);
        RecyclerView list = history.findViewById(R.id.smrv_money_list);
        SwipeRefreshLayout refresh = history.findViewById(R.id.srl_money_details);
        waitFor(() -> list.getAdapter() != null && !refresh.isRefreshing());
        assertEquals(10, list.getAdapter().getItemCount());
        // Row 0 is the 12.00 grab, the newest, shown with one decimal as "12.0".
        assertEquals("领取红包「测试红包」 + 12.0", row(list, 0));

        // Scrolling to the last row of the first page (position 9) makes the list fetch the next
        // page, which brings the count to 12.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12 && !refresh.isRefreshing());
        assertEquals("领取红包「测试红包」 + 1.0", row(list, 11));
        // Scrolling to the end again, with no further page, must neither start a refresh nor add
        // rows.
        list.scrollToPosition(11);
        waitFor(() -> ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() == 11);
        assertFalse(refresh.isRefreshing());
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void withdrawalTakesTheAmountAndClosesTheWallet() {
        openMine(() -> ServerState.grab(server, user.getDiandiToken(), "20.00", "1"));
        // The account is 137 followed by the user id zero-padded to eight digits. For example, id
        // 42 gives 13700000042.
        PickOutMoneyActivity screen = withdrawScreen(String.format("137%08d", user.getUserId()));
        assertEquals("20.00", text(screen, R.id.user_total_amount));

        // 20.00 minus 5 leaves 15.00, which the mine tab must later show.
        withdraw(screen, "5");
        waitForToast("√ 5元，提现需求申请成功");
        assertTrue(screen.isFinishing());
        assertTrue(wallet.isFinishing());
        backToMine();
        // The mine tab writes the balance as "¥", a tab character, then the amount.
        waitFor(() -> "¥\t15.00".equals(text(mine, R.id.tv_mine_ledian_money)));
        click(mine, R.id.rl_mine_ledian_money);
        click(open(UserMoneyActivity.class), R.id.base_title_right);
        RecyclerView list = open(UserMoneyDetailsActivity.class).findViewById(R.id.smrv_money_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The history now holds the grab and the withdrawal, and the withdrawal is row 0 as the
        // newer entry.
        assertEquals("提现 - 5.0", row(list, 0));
    }

    @Test
    public void withdrawalRefusesBadAmountsRepeatsAndMoreThanTheBalance() throws Exception {
        openMine(() -> ServerState.grab(server, user.getDiandiToken(), "3.00", "1"));
        // An e-mail style account, where the other withdrawal test uses a phone-style one.
        PickOutMoneyActivity screen = withdrawScreen("w" + user.getUserId() + "@example.com");

        // 0.5 is below the 1 yuan minimum. The toast is read without waiting, so this refusal
        // comes before any server call.
        withdraw(screen, "0.5");
        assertEquals("× 提现金额不能低于1元，0.5", ShadowToast.getTextOfLatestToast());
        // A second tap right after the first hits the repeat guard before any amount check. The
        // 1100 ms sleeps below let each later tap get past that guard.
        click(screen, R.id.btn_pick_out);
        assertEquals("请勿重复点击提现按钮！", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100);
        // 2000.01 is over the 2000 yuan cap, which is also refused at once.
        withdraw(screen, "2000.01");
        assertEquals("× 提现金额上限2000元，2000.01", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100);
        // 3.01 passes both local limits but exceeds the 3.00 balance, so the refusal comes from
        // the server and its toast is awaited.
        withdraw(screen, "3.01");
        waitForToast("× 余额不足");
        assertFalse(screen.isFinishing());
        // The server still reports the balances it held before the refused attempts, so no money
        // moved.
        assertEquals("3.00 1", ServerState.balances(server, user.getDiandiToken()));
    }
}
