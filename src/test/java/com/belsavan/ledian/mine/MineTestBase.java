package com.belsavan.ledian.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belsavan.ledian.AppTestBase;
import com.belsavan.ledian.R;
import com.belsavan.ledian.entity.User;
import com.belsavan.ledian.ui.activity.MainActivity;
import com.belsavan.ledian.ui.activity.UserInfoActivity;
import com.belsavan.ledian.ui.fragment.MineFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine tab after a fresh login, and the small screen steps the mine tests share. */
abstract class MineTestBase extends AppTestBase {
    protected User user;
    protected ActivityController<MainActivity> mainController;
    protected View mine;

    /** Logs in a new user (after the given server-side setup, if any) and opens the mine tab with its profile loaded. */
    protected void openMine(Runnable setup) {
        user = login();
        if (setup != null) {
            setup.run();
        }
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        mainController.get().findViewById(R.id.navigation_mine).performClick();
        waitFor(() -> {
            for (Fragment f : mainController.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof MineFragment && f.getView() != null) {
                    mine = f.getView();
                }
            }
            return mine != null && text(mine, R.id.tv_mine_ledian_money).startsWith("¥\t")
                    && String.valueOf(user.getUserId()).equals(text(mine, R.id.tv_mine_ledian_code));
        });
    }

    /** Waits for the app to start the activity and runs it. */
    protected <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, waitForStart(cls)).setup().get();
    }

    /** Comes back to the mine tab from another screen: MainActivity starts again, and the tab reloads. */
    protected void backToMine() {
        mainController.pause().stop().restart().start().resume();
    }

    /** Opens the profile screen from the mine tab and waits for the profile it loads. */
    protected UserInfoActivity profileScreen() {
        click(mine, R.id.iv_mine_user_info);
        UserInfoActivity info = open(UserInfoActivity.class);
        waitFor(() -> !text(info, R.id.tv_user_phone).isEmpty());
        return info;
    }

    /** Binds an Alipay account and real name on the profile screen. */
    protected void bindAlipay(String account, String name) {
        UserInfoActivity info = profileScreen();
        assertEquals("绑定支付宝账号", text(info, R.id.tv_user_alipay));
        click(info, R.id.ll_user_alipay);
        click(fill(dialog(), R.id.dlg_input_str, account, R.id.dlg_input_str2, name), R.id.dlg_input_ok);
        waitFor(() -> account.equals(text(info, R.id.tv_user_alipay)));
        info.finish();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    protected static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    protected static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    /** The dialog shown last. */
    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Fills in a dialog's fields: pairs of view id and text. */
    protected static Dialog fill(Dialog d, Object... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            ((TextView) d.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        return d;
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Row `position` of a list as its adapter binds it: "title amount". */
    @SuppressWarnings("unchecked")
    protected static String row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return text(holder.itemView, R.id.tv_title) + " " + text(holder.itemView, R.id.tv_user_amount);
    }
}
