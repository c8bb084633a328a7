/*
 * Builds and shows the app's modal dialogs and one bottom popup. Each is made from an inflated
 * layout whose views are looked up by id, wired with click or text listeners, and shown at once.
 * The user's choice goes back through one of the nested callback interfaces, usually just before
 * the dialog dismisses itself, so callers receive values rather than views. Input dialogs check
 * their fields first and, when a check fails, keep the dialog open and show a toast. Every method
 * creates a new window on each call and the class keeps no static state; the two timed dialogs
 * drive their labels from a MyTimeCount they own.
 */
package com.belsavan.ledian.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import com.belsavan.ledian.Adapter.CommonStrAdapter;
import com.belsavan.ledian.Adapter.CommonStrListAdapter;
import com.belsavan.ledian.Adapter.DialogListSelectAdapter;
import com.belsavan.ledian.R;
import com.belsavan.ledian.listener.CommonItemOnClickListener;
import com.belsavan.ledian.ui.view.WrapContentLinearLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * All methods are static and take the context they need as a parameter.
 */
public class DialogUtils {
    /**
     * 选择电话号码
     */
    public static void callPhone(Activity context, List<String> list, final PhoneClickListener listener) {
        // Inflated with no parent, so the layout params passed to setContentView below decide the
        // width rather than the root's XML attributes.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_layout_call_phone, null, false);
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The integer division happens first: a 1080-pixel-wide screen gives 1080 / 5 = 216, times
        // 4 = 864 pixels. The remainder is dropped, so a 1084-pixel screen also gives 864.
        int width = ScreenUtils.getScreenWidth(context) / 5 * 4;
        params.width = width;
        dialog.setContentView(dialogView, params);
        dialog.setCanceledOnTouchOutside(true);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.rlv_phone_list);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(context);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        CommonStrListAdapter commonStrListAdapter = new CommonStrListAdapter(context);
        commonStrListAdapter.setData(list);
        recyclerView.setAdapter(commonStrListAdapter);
        // The adapter reports only a position, and the phone is read back from the caller's list
        // by that position. That list must therefore still hold the same items in the same order
        // the adapter was given.
        commonStrListAdapter.setListener(new CommonItemOnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The listener runs before dismiss, so it sees the dialog still on screen; a null
                // listener fails only when an item is tapped.
                listener.action(list.get(position));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 中间提示type
     */
    public static void hintTextDialog(Activity context, String title, String content, final DialogActionListner listener) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_layout_hint, null, false);
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int width = ScreenUtils.getScreenWidth(context) / 5 * 4;
        params.width = width;
        dialog.setContentView(dialogView, params);
        // Tapping outside closes the dialog in the same way as the cancel text, without notifying
        // the listener.
        dialog.setCanceledOnTouchOutside(true);
        TextView txTitle = (TextView) dialogView.findViewById(R.id.dlg_title);
        TextView txContent = (TextView) dialogView.findViewById(R.id.dlg_content);
        TextView txNo = (TextView) dialogView.findViewById(R.id.dlg_cancel_tv);
        TextView txYes = (TextView) dialogView.findViewById(R.id.dlg_ok_tv);
        txTitle.setText(title);
        txContent.setText(content);
        txNo.setOnClickListener(v -> dialog.dismiss());
        // On confirm the listener receives the title string passed in, not the content.
        txYes.setOnClickListener(v -> {
            listener.actionString(title);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Shows an update prompt built with the support AlertDialog builder. The download text hands
     * the given url to the listener and closes; cancel only closes.
     */
    public static void showUpdataDialog(Context mContext, String msg, final String url, final DownListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_layout_update, null);
        builder.setView(view);
        TextView dlgUpdateTextView = (TextView) view.findViewById(R.id.dlg_update_desc);
        dlgUpdateTextView.setText(msg);
        TextView dlgDownTextView = (TextView) view.findViewById(R.id.dlg_tv_down);
        final Dialog dialog = builder.create();
        // Called after create() but before show(). AlertDialog installs its content during show,
        // and a window feature must be requested before content is set, so this order lets the
        // title bar be removed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlgDownTextView.setOnClickListener(v -> {
            // The url comes from the parameters, not from any view, so the listener gets exactly
            // what the caller passed.
            listener.downUrl(url);
            dialog.dismiss();
        });
        TextView dlgCancelTextView = (TextView) view.findViewById(R.id.dlg_tv_cancel);
        dlgCancelTextView.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * 选择性别
     */
    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void showSexPopupWindow(Activity activity, View parent, TextView commonText, DlalogInputStringListener2 listener) {
        // Shows a popup of screen width under the anchor view with two choices and a cancel, and
        // dims the activity while it is open.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view;
        view = inflater.inflate(R.layout.pop_layout_select_sex, null);
        PopupWindow pop = new PopupWindow(activity);
        TextView txMan;
        TextView txWoMan;
        TextView txCancel;
        txMan = (TextView) view.findViewById(R.id.pop_tv_man);
        txWoMan = (TextView) view.findViewById(R.id.pop_tv_woman);
        txCancel = (TextView) view.findViewById(R.id.pop_tv_cancel);
        txCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        txMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the fixed string 男 or 女, depending on which text was
                // tapped.
                listener.input2("男");
                pop.dismiss();
            }
        });
        txWoMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.input2("女");
                pop.dismiss();
            }
        });
        pop.setWidth(ScreenUtils.getScreenWidth(activity));
        pop.setHeight(ScreenUtils.getScreenWidth(activity));
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        // The background is dimmed by halving the alpha of the activity's own window. The
        // attributes object is written back with setAttributes so the change takes effect.
        final WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
        wl.alpha = 0.5f;
        activity.getWindow().setAttributes(wl);
        pop.setFocusable(true);
        pop.setTouchable(true);
        // Together with setOutsideTouchable and setFocusable, a non-null background drawable lets
        // outside touches and the back key close the popup. Transparent keeps the layout's own
        // look.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setAnimationStyle(R.style.take_photo_anim);
        pop.update();
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // The four-argument showAsDropDown that takes a gravity exists only from API 19, which is
        // why the method carries the KITKAT requirement.
        pop.showAsDropDown(parent, 0, 0, Gravity.BOTTOM);
        // The dismiss listener restores full alpha however the popup closes: either choice,
        // cancel, an outside touch or the back key. This way the activity does not stay dimmed.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
                wl.alpha = 1.0f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(wl);
            }
        });
    }

    /**
     * 中间弹出提示，自定义文案
     */
    public static void centerDialog(Context context, String title, String content1, String content2) {
        // A message-only dialog with a title and two text lines. The ok text just closes it, and
        // nothing is reported to the caller.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_layout_custom_center, null);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView mTitle = (TextView) dialogView.findViewById(R.id.dlg_center_title);
        mTitle.setText(title);
        TextView mContent1 = (TextView) dialogView.findViewById(R.id.dlg_center_text_1);
        mContent1.setText(content1);
        TextView mContent2 = (TextView) dialogView.findViewById(R.id.dlg_center_text_2);
        mContent2.setText(content2);
        TextView yes = (TextView) dialogView.findViewById(R.id.dlg_center_text_ok);
        dialog.setCancelable(true);
        yes.setOnClickListener(v -> dialog.dismiss());
        int width = ScreenUtils.getScreenWidth(context) / 5 * 4;
        // The content is set last, after requestWindowFeature and the listeners. Its width is four
        // fifths of the screen and its height follows the content.
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * 列表选择
     */
    public static void commonStringListSelect(Activity activity, String title, List<String> list, CommonReturnStringListener listener) {
        // Dialog.requestWindowFeature must come before setContentView, which here happens near the
        // end of the method.
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dlg_layout_list_select, null);
        TextView mTitle = (TextView) dialogView.findViewById(R.id.dlg_list_select_title);
        mTitle.setText(title);
        RecyclerView mList = (RecyclerView) dialogView.findViewById(R.id.dlg_list_select_content);
        WrapContentLinearLayoutManager mListManager = new WrapContentLinearLayoutManager(activity);
        mListManager.setOrientation(OrientationHelper.VERTICAL);
        mList.setLayoutManager(mListManager);
        DividerItemDecoration did = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        mList.addItemDecoration(did);
        DialogListSelectAdapter listSelectAdapter = new DialogListSelectAdapter(activity);
        listSelectAdapter.setDatas(list);
        mList.setAdapter(listSelectAdapter);
        // As in callPhone, the chosen string is looked up in the caller's list by position and
        // delivered before the dialog closes.
        listSelectAdapter.setCommonListSelectListener(new DialogListSelectAdapter.CommonListSelectListener() {
            @Override
            public void selectStr(View view, int position) {
                listener.getStr(list.get(position));
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        int width = ScreenUtils.getScreenWidth(activity) / 5 * 4;
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * Shows a calendar where the user picks a single day or a range. Results go to the listener on
     * each selection. The finish and cancel controls send request() or cancel() separately and
     * close the dialog.
     */
    public static void dataSelectDialog(final Activity context, final DataSelectListener listener) {
        final Dialog dialog = new Dialog(context, R.style.popupDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = LayoutInflater.from(context).inflate(R.layout.dlg_layout_select_date, null);
        RelativeLayout dlgSelectDateTitle = (RelativeLayout) content.findViewById(R.id.dlg_select_date_title);
        // Tapping the title bar closes the dialog without calling request or cancel.
        dlgSelectDateTitle.setOnClickListener(view -> dialog.dismiss());
        TextView finish = (TextView) content.findViewById(R.id.dlg_select_date_finish);
        finish.setOnClickListener(view -> {
            listener.request();
            dialog.dismiss();
        });
        LinearLayout cancel = (LinearLayout) content.findViewById(R.id.ll_cancel);
        cancel.setOnClickListener(view -> {
            listener.cancel();
            dialog.dismiss();
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        // Outside touches do not close this dialog, but the back key still does because it stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        MaterialCalendarView materialCalendarView = (MaterialCalendarView) content.findViewById(R.id.dlg_select_date_mcv);
        materialCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
        materialCalendarView.setHeaderTextAppearance(R.style.TextAppearance_AppCompat_Large);
        materialCalendarView.setDateTextAppearance(R.style.TextAppearance_AppCompat_Medium);
        materialCalendarView.setWeekDayTextAppearance(R.style.TextAppearance_AppCompat_Medium);
        // The maximum date is today, so no later day can be selected. The month is lowered by one
        // because CalendarDay.from counts months from zero.
        materialCalendarView.state().edit().setMaximumDate(CalendarDay.from(CalendarUtil.getYear(), CalendarUtil.getMonth() - 1, CalendarUtil.getDayOfMonth())).commit();
        materialCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        materialCalendarView.setSelectionColor(ContextCompat.getColor(context, R.color.color_blue_778df1));
        // In range mode the library supplies the days of the chosen span. Only the first and last
        // entries are formatted, giving start and end as yyyy-MM-dd. A list running from day 3 to
        // day 7 reports day 3 as start and day 7 as end.
        materialCalendarView.setOnRangeSelectedListener(new OnRangeSelectedListener() {
            @Override
            public void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates) {
                // A new SimpleDateFormat is created for each callback, using the default locale
                // and time zone.
                SimpleDateFormat instance = new SimpleDateFormat("yyyy-MM-dd");
                listener.result(instance.format(dates.get(0).getDate()), instance.format(dates.get(dates.size() - 1).getDate()));
            }
        });
        // A single-day selection reports that day as both start and end, so the listener always
        // receives a pair.
        materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                SimpleDateFormat instance = new SimpleDateFormat("yyyy-MM-dd");
                listener.result(instance.format(date.getDate()), instance.format(date.getDate()));
            }
        });
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Rect rect = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // The height is the display height minus the top of the activity's visible frame: a
        // 1920-pixel display with a frame top of 63 gives 1857. The width is the full display
        // width.
        attributes.height = displayMetrics.heightPixels - rect.top;
        attributes.width = displayMetrics.widthPixels;
        dialog.show();
    }

    /**
     * 提示输入内容, 自定义取消、确定文字
     */
    public static void showInputStringDialog(Activity activity, String title, String hint, String return_text, String ok_text, DialogInputStringListener litener) {
        // Prompts for one line of text. The caller chooses the hint and both button labels, and
        // the hint is reused in the empty-input toast.
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dlg_layout_input_string, null);
        TextView mTitle = (TextView) dialogView.findViewById(R.id.dlg_input_title);
        mTitle.setText(title);
        EditText mContent = (EditText) dialogView.findViewById(R.id.dlg_input_str);
        mContent.setHint(hint);
        TextView txReturn = (TextView) dialogView.findViewById(R.id.dlg_input_return);
        txReturn.setText(return_text);
        txReturn.setOnClickListener(v -> {
            dialog.dismiss();
        });
        TextView txOk = (TextView) dialogView.findViewById(R.id.dlg_input_ok);
        txOk.setText(ok_text);
        txOk.setOnClickListener(v -> {
            // The input is trimmed before the check, so whitespace-only text counts as empty. In
            // that case the dialog stays open and shows a toast reading 请输入 followed by the hint.
            if (TextUtils.isEmpty(mContent.getText().toString().trim())) {
                Toast.makeText(activity, "请输入" + hint, Toast.LENGTH_LONG).show();
            } else {
                // The listener receives the trimmed value, so "  abc " arrives as "abc".
                litener.input0(mContent.getText().toString().trim());
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        int width = ScreenUtils.getScreenWidth(activity) / 5 * 4;
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * 验证码
     */
    public static void showInputCheckCodeDialog(final Activity activity, String title, Bitmap bitmap, String return_text, String ok_text, DialogInputStringListener litener) {
        // Same flow as showInputStringDialog, but a caller-supplied bitmap is shown above the
        // field. The toast text is fixed because there is no hint parameter.
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dlg_layout_input_code, null);
        TextView mTitle = (TextView) dialogView.findViewById(R.id.dlg_input_title);
        mTitle.setText(title);
        ImageView ivCode = (ImageView) dialogView.findViewById(R.id.iv_check_code);
        ivCode.setImageBitmap(bitmap);
        EditText mContent = (EditText) dialogView.findViewById(R.id.dlg_input_str);
        TextView txReturn = (TextView) dialogView.findViewById(R.id.dlg_input_return);
        txReturn.setText(return_text);
        txReturn.setOnClickListener(v -> {
            dialog.dismiss();
        });
        TextView txOk = (TextView) dialogView.findViewById(R.id.dlg_input_ok);
        txOk.setText(ok_text);
        txOk.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mContent.getText().toString().trim())) {
                Toast.makeText(activity, "请输入验证码", Toast.LENGTH_LONG).show();
            } else {
                litener.input0(mContent.getText().toString().trim());
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        int width = ScreenUtils.getScreenWidth(activity) / 5 * 4;
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * 提示输入一个内容, 自定义取消、确定文字
     */
    public static void showInputDialog(Context mContext, String title, String hint, String return_text, String ok_text, DialogInputStringListener1 litener) {
        // Matches showInputStringDialog, except that it inflates another layout, reads a different
        // field id and reports through DialogInputStringListener1.input1.
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dlg_layout_input, null);
        TextView mTitle = (TextView) dialogView.findViewById(R.id.dlg_input_title);
        mTitle.setText(title);
        EditText mContent = (EditText) dialogView.findViewById(R.id.dlg_input_number);
        mContent.setHint(hint);
        TextView txReturn = (TextView) dialogView.findViewById(R.id.dlg_input_return);
        txReturn.setText(return_text);
        txReturn.setOnClickListener(v -> {
            dialog.dismiss();
        });
        TextView txOk = (TextView) dialogView.findViewById(R.id.dlg_input_ok);
        txOk.setText(ok_text);
        txOk.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mContent.getText().toString().trim())) {
                Toast.makeText(mContext, "请输入" + hint, Toast.LENGTH_LONG).show();
            } else {
                litener.input1(mContent.getText().toString().trim());
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        int width = ScreenUtils.getScreenWidth(mContext) / 5 * 4;
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * 提示输入内容4个数字, 自定义取消、确定文字
     */
    public static void showInputPassWord4Dialog(Context mContext, String title, String return_text, String ok_text, DialogInputStringListener litener) {
        // Collects a four-character code. One EditText receives the typing, and four TextViews
        // show it one character per box.
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dlg_layout_input_password4, null);
        TextView mTitle = (TextView) dialogView.findViewById(R.id.dlg_input_title);
        mTitle.setText(title);

        TextView tvInputPickupNum1 = (TextView) dialogView.findViewById(R.id.tv_inputPickupNum1);
        TextView tvInputPickupNum2 = (TextView) dialogView.findViewById(R.id.tv_inputPickupNum2);
        TextView tvInputPickupNum3 = (TextView) dialogView.findViewById(R.id.tv_inputPickupNum3);
        TextView tvInputPickupNum4 = (TextView) dialogView.findViewById(R.id.tv_inputPickupNum4);
        // The list order matches the box order, so index i shows the character at position i.
        List<TextView> inputNum = new ArrayList<>();
        inputNum.add(tvInputPickupNum1);
        inputNum.add(tvInputPickupNum2);
        inputNum.add(tvInputPickupNum3);
        inputNum.add(tvInputPickupNum4);
        EditText mContent = (EditText) dialogView.findViewById(R.id.ed_input_number);

        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // All boxes are cleared first, so deleting a character empties its box; then the
                // trimmed text is copied one character at a time. The copy needs the text to be at
                // most four characters, since only four boxes exist. Typing "12" fills the first
                // two boxes and leaves the last two blank.
                for (TextView tx : inputNum) {
                    tx.setText("");
                }
                String pwd = s.toString().trim();
                if (!StringUtils.isEmpty(pwd)) {
                    for (int i = 0; i < pwd.length(); i++) {
                        inputNum.get(i).setText(pwd.substring(i, i + 1));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        TextView txReturn = (TextView) dialogView.findViewById(R.id.dlg_input_return);
        txReturn.setText(return_text);
        txReturn.setOnClickListener(v -> {
            dialog.dismiss();
        });
        TextView txOk = (TextView) dialogView.findViewById(R.id.dlg_input_ok);
        txOk.setText(ok_text);
        txOk.setOnClickListener(v -> {
            String str = mContent.getText().toString().trim();
            // Exactly four characters after trimming are required. Three or five characters both
            // show the same toast and keep the dialog open.
            if (TextUtils.isEmpty(str) || str.length() != 4) {
                Toast.makeText(mContext, "请输入四位红包密码", Toast.LENGTH_LONG).show();
            } else {
                litener.input0(mContent.getText().toString().trim());
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        int width = ScreenUtils.getScreenWidth(mContext) / 5 * 4;
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * 提示输入手机号码或邮箱，自定义取消、确定文字
     */
    public static void showInputPhoneOrEmailDialog(Activity activity, String title, String hint1, String label, String hint2, String return_text, String ok_text, DialogInputPhoneOrEmailListener litener) {
        // Takes two values. The first must pass StringUtils.isChinaPhoneLegal or
        // StringUtils.isEmail; the second only has to be non-empty.
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dlg_layout_input_phone_email, null);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.dlg_input_title);
        tvTitle.setText(title);
        EditText edStr1 = (EditText) dialogView.findViewById(R.id.dlg_input_str);
        edStr1.setHint(hint1);
        EditText edStr2 = (EditText) dialogView.findViewById(R.id.dlg_input_str2);
        edStr2.setHint(hint2);
        // The label is the caption shown for the second field.
        TextView tvInputStr2 = (TextView) dialogView.findViewById(R.id.tv_input_str2);
        tvInputStr2.setText(label);
        TextView txReturn = (TextView) dialogView.findViewById(R.id.dlg_input_return);
        txReturn.setText(return_text);
        txReturn.setOnClickListener(v -> {
            dialog.dismiss();
        });
        TextView txOk = (TextView) dialogView.findViewById(R.id.dlg_input_ok);
        txOk.setText(ok_text);
        txOk.setOnClickListener(v -> {
            String value1 = edStr1.getText().toString().trim();
            String value2 = edStr2.getText().toString().trim();
            // Checks run in this order: first field empty, second field empty, first field neither
            // phone nor email. The first failing check shows its toast and stops. An invalid first
            // value gets the same 请输入 plus hint1 toast as an empty one.
            if (TextUtils.isEmpty(value1)) {
                Toast.makeText(activity, "请输入" + hint1, Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(value2)) {
                Toast.makeText(activity, "请输入" + hint2, Toast.LENGTH_LONG).show();
            } else if (!StringUtils.isChinaPhoneLegal(value1) && !StringUtils.isEmail(value1)) {
                Toast.makeText(activity, "请输入" + hint1, Toast.LENGTH_LONG).show();
            } else {
                litener.input4(value1, value2);
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        int width = ScreenUtils.getScreenWidth(activity) / 5 * 4;
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * 提示输入手机号和短信验证码, 自定义取消、确定文字
     */
    public static void showInputPhoneDialog(Activity activity, String title, String phone_hint, String code_hint, String return_text, String ok_text, DialogInputStringListener3 litener) {
        // Has two steps. The send-code text asks the listener to send a code to a checked phone
        // number and starts a 60-second countdown. Confirm checks the phone again and requires a
        // non-empty code.
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dlg_layout_input_phone, null);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.dlg_input_title);
        tvTitle.setText(title);
        EditText edPhone = (EditText) dialogView.findViewById(R.id.dlg_input_phone);
        edPhone.setHint(phone_hint);
        EditText edCode = (EditText) dialogView.findViewById(R.id.dlg_input_msg);
        edCode.setHint(code_hint);
        TextView txCode = (TextView) dialogView.findViewById(R.id.dlg_send_msg);
        // The countdown runs 60,000 ms in steps of 1,000 ms. Each step writes the remaining whole
        // seconds, so 42,700 ms shows 42秒后可重发.
        MyTimeCount mtc = new MyTimeCount(60 * 1000L, 1000L, new MyTimeCount.TimeCountListener() {
            @Override
            public void everySecond(long millisUntilFinished) {
                txCode.setText(millisUntilFinished / 1000 + "秒后可重发");
            }

            @Override
            public void finish() {
                // Resetting the label to 获取验证码 is what allows the next tap to send again.
                txCode.setEnabled(true);
                txCode.setText("获取验证码");
            }
        });
        txCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text doubles as the state. Sending happens only when it reads 获取验证码,
                // so taps during the countdown, when it shows seconds, do nothing.
                if (txCode.getText().toString().equals("获取验证码")) {
                    String phone = edPhone.getText().toString().trim();
                    // The number is validated before sendMsg, so the listener never receives an
                    // empty or rejected number from this path.
                    if (TextUtils.isEmpty(phone) || !StringUtils.isChinaPhoneLegal(phone)) {
                        Toast.makeText(activity, "请输入" + phone_hint, Toast.LENGTH_LONG).show();
                    } else {
                        litener.sendMsg(phone);
                        mtc.start();
                    }
                }
            }
        });
        TextView txReturn = (TextView) dialogView.findViewById(R.id.dlg_input_return);
        txReturn.setText(return_text);
        // The countdown is cancelled before dismissing, so its callbacks stop writing to the
        // closed dialog's label.
        txReturn.setOnClickListener(v -> {
            if (mtc != null) {
                mtc.cancel();
            }
            dialog.dismiss();
        });
        TextView txOk = (TextView) dialogView.findViewById(R.id.dlg_input_ok);
        txOk.setText(ok_text);
        txOk.setOnClickListener(v -> {
            String phone = edPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || !StringUtils.isChinaPhoneLegal(phone)) {
                Toast.makeText(activity, "请输入" + phone_hint, Toast.LENGTH_LONG).show();
            } else {
                String code = edCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(activity, "请输入" + code_hint, Toast.LENGTH_LONG).show();
                } else {
                    // The phone and code are read fresh from the fields at confirm time. The timer
                    // is stopped after the listener returns.
                    litener.input3(phone, code);
                    if (mtc != null) {
                        mtc.cancel();
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.setCancelable(true);
        int width = ScreenUtils.getScreenWidth(activity) / 5 * 4;
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * 联系我们
     */
    public static void callUs(Context content, String title, String phone, DialogClickListener listener) {
        // Shows a title and a phone number with two actions. The number is only displayed, because
        // actionStart takes no arguments.
        View view = LayoutInflater.from(content).inflate(R.layout.dlg_layout_callus, null);
        Dialog cancelOrderDialog = new Dialog(content);
        cancelOrderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView tvTitle = (TextView) view.findViewById(R.id.dlg_callus_title);
        tvTitle.setText(title);
        TextView phoneNum = (TextView) view.findViewById(R.id.dlg_callus_phone);
        phoneNum.setText(phone);
        TextView tvOk = (TextView) view.findViewById(R.id.dlg_callus_ok);
        TextView noTx = (TextView) view.findViewById(R.id.dlg_callus_no);
        noTx.setOnClickListener(v -> {
            cancelOrderDialog.dismiss();
        });
        cancelOrderDialog.setCancelable(true);
        // The listener is called before dismiss. The no text and the back key close the dialog
        // without calling it.
        tvOk.setOnClickListener(v -> {
            listener.actionStart();
            cancelOrderDialog.dismiss();
        });
        int width = ScreenUtils.getScreenWidth(content) / 5 * 4;
        cancelOrderDialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        cancelOrderDialog.show();
    }

    /**
     * 取消登录
     */
    public static void cancelLoginDialog(Context content, String title, DialogClickListener listener) {
        // Same confirm-or-close shape as callUs, showing only a title.
        View view = LayoutInflater.from(content).inflate(R.layout.dlg_layout_cancel_login, null);
        Dialog cancelOrderDialog = new Dialog(content);
        cancelOrderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView tvTitle = (TextView) view.findViewById(R.id.dlg_cancel_order_title);
        tvTitle.setText(title);
        TextView tvOk = (TextView) view.findViewById(R.id.dlg_cancel_order_ok);
        TextView noTx = (TextView) view.findViewById(R.id.dlg_cancel_order_no);
        noTx.setOnClickListener(v -> {
            cancelOrderDialog.dismiss();
        });
        cancelOrderDialog.setCancelable(true);
        tvOk.setOnClickListener(v -> {
            listener.actionStart();
            cancelOrderDialog.dismiss();
        });
        int width = ScreenUtils.getScreenWidth(content) / 5 * 4;
        cancelOrderDialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        cancelOrderDialog.show();
    }

    /**
     * Used by showInputPhoneDialog: sendMsg fires when a validated phone asks for a code, and
     * input3 fires on confirm with the phone and code.
     */
    public interface DialogInputStringListener3 {
        void input3(String phone, String code);

        void sendMsg(String phone);
    }

    /**
     * value1 is the first field, already accepted as phone or email; value2 is the non-empty
     * second field. Both are trimmed.
     */
    public interface DialogInputPhoneOrEmailListener {
        void input4(String value1, String value2);
    }

    public interface DialogInputStringListener1 {
        void input1(String str);
    }

    /**
     * Receives trimmed text from showInputStringDialog, showInputCheckCodeDialog and
     * showInputPassWord4Dialog.
     */
    public interface DialogInputStringListener {
        void input0(String str);
    }

    public interface DlalogInputStringListener2 {
        void input2(String str);
    }

    public interface SelectAreaListener {
        void select(String province, String city, String district);
    }

    public interface CommonReturnStringListener {
        void getStr(String str);
    }

    /**
     * Used by dataSelectDialog. result may fire several times as the selection changes, always
     * with yyyy-MM-dd strings; request and cancel come from the finish and cancel controls.
     */
    public interface DataSelectListener {
        void result(String startDate, String endDate);

        void request();

        void cancel();
    }

    public interface PhoneClickListener {
        void action(String phone);
    }

    public interface DialogActionListner {
        void actionString(String titile);
    }

    public interface DialogClickListener<T> {
        void actionStart();
    }

    public interface DownListener {
        void downUrl(String url);
    }

    public interface ListSelectRedPacketListener {
        void selectRedPacket(String redPacketId, int position);
    }

    public interface ListSelectRedPacketListener1 {
        void selectRedPacket1(String redPacketId, int position);
    }

    /**
     * Used by openRedPacketJM. isTrue is true with the typed four characters as pwd when the
     * packet is opened by password. It is false with an empty pwd when the packet is opened
     * through the open text.
     */
    public interface ListSelectRedPacketListener2 {
        void selectRedPacket2(String redPacketId, boolean isTrue, String pwd, int position);
    }

    public interface ListSelectListener {
        void selectStr(String str);
    }

    /**
     * type is 1 for the wallet row and 2 for the alipay row. amount and orderNo are returned as
     * they were passed to selectPayTypeDialog.
     */
    public interface ListSelectPayTypeListener {
        void selectPayType(int type, double amount, String orderNo);
    }

    /**
     * 打开红包
     */
    public static void openRedPacketGF(Context context, final String redPacketId, final int position, final ListSelectRedPacketListener listener) {
        // Not cancelable, so neither the back key nor an outside touch closes it. Only the close
        // image, which reports nothing, or the open text, which reports the id and position,
        // closes it.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_layout_gf_redpacket, null);
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView mOpenTextView = (TextView) dialogView.findViewById(R.id.tv_open_redpacket);
        ImageView redNoImageView = (ImageView) dialogView.findViewById(R.id.dlg_red_packet0_no);
        redNoImageView.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setCancelable(false);
        mOpenTextView.setOnClickListener(v -> {
            listener.selectRedPacket(redPacketId, position);
            dialog.dismiss();
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * 打开红包，显示发送者头像和昵称
     */
    public static void openRedPacketGR(Context context, final String redPacketId, String userName,
                                       String userHeadImage, final int position, final ListSelectRedPacketListener1 listener) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_layout_gr_redpacket, null);
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        CircleImageView headImage = (CircleImageView) dialogView.findViewById(R.id.cv_head_image);

        // Glide shows the default head while loading and on failure and skips the fade-in. With no
        // disk cache, a later dialog fetches the image again unless it is still held in memory.
        Glide.with(context)
                .load(userHeadImage)
                .placeholder(R.drawable.icon_default_head)
                .dontAnimate()
                .error(R.drawable.icon_default_head)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(headImage);

        TextView tvUserName = (TextView) dialogView.findViewById(R.id.tv_user_name);
        // The name is trimmed before display; a null userName throws here.
        tvUserName.setText(userName.trim());
        TextView mOpenTextView = (TextView) dialogView.findViewById(R.id.tv_open_redpacket);
        ImageView redNoImageView = (ImageView) dialogView.findViewById(R.id.dlg_red_packet0_no);
        redNoImageView.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setCancelable(false);
        mOpenTextView.setOnClickListener(v -> {
            listener.selectRedPacket1(redPacketId, position);
            dialog.dismiss();
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * 选择支付方式：钱包、支付宝
     **/
    public static void selectPayTypeDialog(Activity context, String title, double amount, String orderNo, ListSelectPayTypeListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_layout_select_paytype, null);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        LinearLayout ll_paytype_qianbao = (LinearLayout) view.findViewById(R.id.ll_paytype_qianbao);
        LinearLayout ll_paytype_alipay = (LinearLayout) view.findViewById(R.id.ll_paytype_alipay);
        // Each row sends its fixed type code with the amount and order number unchanged. cancel()
        // closes the dialog like dismiss and would also fire a cancel listener, but none is set
        // here.
        ll_paytype_qianbao.setOnClickListener(view1 -> {
            listener.selectPayType(1, amount, orderNo);
            dialog.cancel();
        });
        ll_paytype_alipay.setOnClickListener(view12 -> {
            listener.selectPayType(2, amount, orderNo);
            dialog.cancel();
        });
        // The close image reports nothing to the listener.
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setCancelable(true);
        int width = ScreenUtils.getScreenWidth(context) / 5 * 4;
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * 视图list,自定义字符串显示
     **/
    public static void selectDialog(Activity context, String title, List<String> list, String cancelTitile, String okTitle, ListSelectListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_layout_select, null);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView tvTitle = (TextView) view.findViewById(R.id.dlg_select_title);
        tvTitle.setText(title);
        final RecyclerView mRlv = (RecyclerView) view.findViewById(R.id.rlv_select_content);
        final WrapContentLinearLayoutManager mllm = new WrapContentLinearLayoutManager(context);
        mllm.setOrientation(OrientationHelper.VERTICAL);
        mRlv.setLayoutManager(mllm);
        // The app's own DividerItemDecoration is used by its full name because the support library
        // class of the same name is imported. It is given the activity's base context.
        RecyclerView.ItemDecoration itemDecoration = new com.belsavan.ledian.ui.view.DividerItemDecoration(context.getBaseContext(), DividerItemDecoration.VERTICAL);
        mRlv.addItemDecoration(itemDecoration);
        CommonStrAdapter commonStrAdapter = new CommonStrAdapter(context);
        mRlv.setAdapter(commonStrAdapter);
        commonStrAdapter.setData(list);
        // Tapping an item is the only way a value reaches the listener; both buttons below just
        // close the dialog.
        commonStrAdapter.setListener(new CommonItemOnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                listener.selectStr(list.get(position));
                dialog.dismiss();
            }
        });
        TextView tvOk = (TextView) view.findViewById(R.id.dlg_common_ok);
        TextView tvCancel = (TextView) view.findViewById(R.id.dlg_common_cancel);
        // A null or empty label hides that button entirely. With null for both, only an item tap,
        // the back key or an outside touch closes the dialog.
        if (cancelTitile == null || cancelTitile.isEmpty()) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setText(cancelTitile);
            tvCancel.setOnClickListener(v -> {
                dialog.dismiss();
            });
        }
        dialog.setCancelable(true);
        if (okTitle == null || okTitle.isEmpty()) {
            tvOk.setVisibility(View.GONE);
        } else {
            tvOk.setText(okTitle);
            tvOk.setOnClickListener(v -> {
                dialog.dismiss();
            });
        }
        int width = ScreenUtils.getScreenWidth(context) / 5 * 4;
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * 修改密码
     **/

    public static void changePasswordDialog(Activity context) {
        // Only inflates the layout and shows it at four fifths of the screen width. No views are
        // looked up and no listeners are attached in this method.
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_layout_change_password, null);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int width = ScreenUtils.getScreenWidth(context) / 5 * 4;
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * 红包提示，关闭时回调
     */
    public static void getRedPacketTD(Context context, String title, String content, final DialogClickListener listener) {
        // Shows a title and content. The close image calls actionStart and then closes; the back
        // key closes without the callback because the dialog is cancelable.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_layout_td_redpacket, null);
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView mOpenTextView0 = (TextView) dialogView.findViewById(R.id.tv_open_redpacket0);
        mOpenTextView0.setText(title);
        TextView mOpenTextView1 = (TextView) dialogView.findViewById(R.id.tv_open_redpacket1);
        mOpenTextView1.setText(content);
        ImageView redNoImageView = (ImageView) dialogView.findViewById(R.id.dlg_red_packet0_no);
        dialog.setCancelable(true);
        redNoImageView.setOnClickListener(v -> {
            listener.actionStart();
            dialog.dismiss();
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * 限时红包，倒计时内输入四位密码领取
     */
    public static void openRedPacketJM(Context context, String userHeadImage, String userName, final String redPacketId, final int position, final Long createRedPacketTime, final ListSelectRedPacketListener2 listener) {
        // Shows the sender's head image and name with a five-minute window measured from
        // createRedPacketTime. While the window lasts, the user types a four-character password;
        // after it ends, the open text lets them claim without one.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_layout_jm_redpacket, null);
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        CircleImageView headImage = (CircleImageView) dialogView.findViewById(R.id.cv_head_image);
        // Same Glide setup as openRedPacketGR, but the name below is shown untrimmed.
        Glide.with(context)
                .load(userHeadImage)
                .placeholder(R.drawable.icon_default_head)
                .dontAnimate()
                .error(R.drawable.icon_default_head)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(headImage);
        TextView tvUserName = (TextView) dialogView.findViewById(R.id.tv_user_name);
        tvUserName.setText(userName);
        final TextView millisFinishTextView = (TextView) dialogView.findViewById(R.id.tv_millis);
        TextView openTextView = (TextView) dialogView.findViewById(R.id.tv_open_redpacket);
        final RelativeLayout rlInputPwd = (RelativeLayout) dialogView.findViewById(R.id.rl_input_pwd);
        TextView tvInputPickupNum1 = (TextView) dialogView.findViewById(R.id.tv_inputPickupNum1);
        TextView tvInputPickupNum2 = (TextView) dialogView.findViewById(R.id.tv_inputPickupNum2);
        TextView tvInputPickupNum3 = (TextView) dialogView.findViewById(R.id.tv_inputPickupNum3);
        TextView tvInputPickupNum4 = (TextView) dialogView.findViewById(R.id.tv_inputPickupNum4);
        final List<TextView> inputNum = new ArrayList<>();
        inputNum.add(tvInputPickupNum1);
        inputNum.add(tvInputPickupNum2);
        inputNum.add(tvInputPickupNum3);
        inputNum.add(tvInputPickupNum4);
        EditText mContent = (EditText) dialogView.findViewById(R.id.ed_input_number);
        ImageView redNoImageView = (ImageView) dialogView.findViewById(R.id.dlg_red_packet0_no);
        // Not cancelable, so the back key cannot close the dialog while the countdown runs. The
        // close image is the way out, and it also stops the timer.
        dialog.setCancelable(false);

        // This is the time elapsed in milliseconds since the packet was created; a null
        // createRedPacketTime throws on unboxing here.
        final long createTime = System.currentTimeMillis() - createRedPacketTime;
        // The remaining time is 300,000 ms minus the elapsed time. A packet created 90,000 ms ago
        // gives a 210,000 ms countdown that ticks once a second, and DateUtil.long2time6 formats
        // the remaining time.
        final MyTimeCount mtc = new MyTimeCount(5 * 60 * 1000L - createTime, 1000L, new MyTimeCount.TimeCountListener() {
            @Override
            public void everySecond(long millisUntilFinished) {
                millisFinishTextView.setText("剩余时间：" + DateUtil.long2time6(millisUntilFinished));
            }

            @Override
            public void finish() {
                // When the countdown ends, the password area and timer label hide and the open
                // text appears. This matches the layout of the expired branch below.
                rlInputPwd.setVisibility(View.GONE);
                millisFinishTextView.setVisibility(View.GONE);
                openTextView.setVisibility(View.VISIBLE);
            }
        });
        // If less than five minutes have passed, the password input and timer are shown and the
        // countdown starts. At 300,000 ms or more the timer never starts and the open text shows
        // straight away.
        if (createTime < 5 * 60 * 1000L) {
            rlInputPwd.setVisibility(View.VISIBLE);
            millisFinishTextView.setVisibility(View.VISIBLE);
            openTextView.setVisibility(View.GONE);
            mtc.start();
        } else {
            rlInputPwd.setVisibility(View.GONE);
            millisFinishTextView.setVisibility(View.GONE);
            openTextView.setVisibility(View.VISIBLE);
        }

        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the typing into the boxes as in showInputPassWord4Dialog, one character
                // per box, which needs at most four characters.
                for (TextView tx : inputNum) {
                    tx.setText("");
                }
                String pwd = s.toString().trim();
                if (!StringUtils.isEmpty(pwd)) {
                    for (int i = 0; i < pwd.length(); i++) {
                        inputNum.get(i).setText(pwd.substring(i, i + 1));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reaching four characters submits at once, with no confirm button. The untrimmed
                // text goes to the listener with isTrue set, then the timer stops and the dialog
                // closes.
                if (s.length() == 4) {
                    listener.selectRedPacket2(redPacketId, true, s.toString(), position);
                    if (mtc != null) {
                        mtc.cancel();
                    }
                    dialog.dismiss();
                }
            }
        });
        // The close image stops the countdown and reports nothing to the listener.
        redNoImageView.setOnClickListener(v -> {
            if (mtc != null) {
                mtc.cancel();
            }
            dialog.dismiss();
        });
        // Opening by this text reports isTrue false with an empty password, then stops the timer
        // and closes.
        openTextView.setOnClickListener(v -> {
            listener.selectRedPacket2(redPacketId, false, "", position);
            if (mtc != null) {
                mtc.cancel();
            }
            dialog.dismiss();
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Recolors a NumberPicker's selection divider through reflection. It scans NumberPicker's
     * declared fields for one named mSelectionDivider, makes it accessible, and sets a
     * ColorDrawable of the given color on this picker only. The loop stops at the first match. If
     * no field has that name nothing changes, and any reflection failure is printed and ignored.
     */
    private static void setDividerColor(NumberPicker picker, int color) {

        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);                                   //设置分割线的颜色值
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
