/*
 * Base fragment that turns visibility hints and view creation into onFirstVisible and
 * onVisibilityChanged calls for subclasses. It also offers shared helpers for toasts, the soft
 * keyboard, a loading dialog and RxPermissions. The host activity must implement
 * BackKeyFragmentListener: onCreate checks this, and onStart reports the fragment to it.
 * initVariable resets the visibility flags and the saved root view in both onCreate and onDestroy.
 */
package com.belsavan.ledian.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belsavan.ledian.ui.view.LoadingDialog;
import com.belsavan.ledian.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vise.log.ViseLog;

/*
 * 封装Fragment基类
 */
public abstract class BaseFragment extends Fragment{
    private static final String TAG = BaseFragment.class.getSimpleName();
    // 1. 复用视图
    private View rootView;
    /**
     * Chooses which view onViewCreated hands to the superclass; initVariable sets it to true.
     */
    private boolean isReuseView;
    // 2. 首次可见
    private boolean isFirstVisible;
    // 3. 当前可见
    private boolean isFragmentVisible;

    private InputMethodManager  inputMethodManager;         //输入法管理器
    protected BackKeyFragmentListener backKeyListener;
    private LoadingDialog dialog;                       //提示框
    private RxPermissions rxPermissions;                //动态权限管理


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are ignored here; onViewCreated checks the hint
        // itself once the view is ready.
        if (rootView == null) {
            return;
        }
        // 5.1 首次可见
        if (isFirstVisible && isVisibleToUser) {
            // Clearing the flag after the call makes onFirstVisible run once per lifecycle, until
            // onDestroy resets it.
            onFirstVisible();
            isFirstVisible = false;

        }
        // 5.2 当前可见
        if (isVisibleToUser) {
            onVisibilityChanged(true);
            isFragmentVisible = true;
        } else if (isFragmentVisible) {
            // Hiding is reported only after a visible state, so repeated false hints give no extra
            // callbacks.
            isFragmentVisible = false;
            onVisibilityChanged(false);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast in onCreate, because onStart later calls backKeyListener without a null
        // check.
        if (getActivity() instanceof BackKeyFragmentListener) {
            backKeyListener = (BackKeyFragmentListener) getActivity();
        } else {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }

        //实例化输入法管理器
        inputMethodManager      = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        //初始化变量
        initVariable();

        //初始化动态权限管理类
        rxPermissions   = new RxPermissions(getActivity());

        ViseLog.w("--" + getClass().getSimpleName() + ":onCreate--");
    }

    public RxPermissions getRxPermissions() {
        return rxPermissions;
    }

    /**
     * 复用 rootView
     * 防止多次创建Fragment
     *
     * @param rootView
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        // Only the first view is stored, and visibility is checked here for the case where the
        // hint was already true before the view existed.
        if (this.rootView == null) {
            this.rootView = rootView;
            if (getUserVisibleHint()) {
                if (isFirstVisible) {
                    onFirstVisible();
                    isFirstVisible = false;
                }
                onVisibilityChanged(true);
                isFragmentVisible = true;
            }
        }
        ViseLog.w("--" + getClass().getSimpleName() + ":onViewCreated--");
        // With reuse on, the stored first view is passed on rather than the one just created.
        super.onViewCreated(isReuseView ? this.rootView : rootView, savedInstanceState);
    }


    /**
     * *************************共有方法**********************************
     */



    public void showMsg(int TYPE, String msg){
        // Type 0 shows a success toast, 1 an error toast, and 2 or any other value an info toast,
        // all on the application context.
        switch (TYPE){
            case 0:
                ToastUtils.showSuccessSingleMsg(MyApp.getApp().getApplicationContext(),msg);
                break;
            case 1:
                ToastUtils.showErrorSingleMsg(MyApp.getApp().getApplicationContext(),msg);
                break;
            case 2:
                ToastUtils.showInfoSingleMsg(MyApp.getApp().getApplicationContext(),msg);
                break;
            default:
                ToastUtils.showInfoSingleMsg(MyApp.getApp().getApplicationContext(),msg);
                break;
        }
    }

    //是否有输入法编辑状态
    public boolean inputStatus(){
        // Relies on the manager obtained in onCreate.
        return inputMethodManager.isActive();
    }
    //关闭键盘
    public void clseInput(View view){
        // Fetches the manager again if it is missing, so this works even before onCreate has set
        // it.
        if (inputMethodManager==null){
            inputMethodManager  = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager.isActive()){
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //开启或关闭键盘
    public void openOrCloseInput(View view){
        // Hides the keyboard when input is active, otherwise asks the manager to toggle it open.
        if (inputMethodManager.isActive()){
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }else{
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * A single dialog is created on first use; later calls only change its message before showing
     * it again.
     */
    public void showDialog(String msg){
        if (dialog!=null){
            dialog.setMsg(msg);
        }else {
            dialog  = new LoadingDialog(getContext(),msg);
        }
        dialog.show();
    }

    public void closeDialog(){
        if (dialog!=null)
            dialog.close();
    }

    @Override
    public void onStart() {
        super.onStart();
        ViseLog.w("--" + getClass().getSimpleName() + ":onStart--");
        // Each start tells the host activity that this fragment is now the selected one.
        backKeyListener.setSelectedFragment(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ViseLog.w("--" + getClass().getSimpleName() + ":onHiddenChanged--" + hidden);
    }

    @Override
    public void onDestroyView() {
        ViseLog.w("--" + getClass().getSimpleName() + ":onDestroyView--");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        ViseLog.w("--" + getClass().getSimpleName() + ":onDestroy--");
        super.onDestroy();
        // Resetting after destroy means a retained instance starts again with a first-visible
        // state and no stored view.
        initVariable();
    }

    private void initVariable() {
        isFirstVisible = true;
        isFragmentVisible = false;
        rootView = null;
        isReuseView = true;
    }

    /**
     * Subclasses can turn off reuse so the superclass receives the freshly created view.
     */
    protected void setReuseView(boolean isReuse) {
        isReuseView = isReuse;
    }


    /**
     * 视图是否可见
     *
     * @return true：可见
     */
    protected boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    /**
     * 首次可见
     */
    protected void onFirstVisible() {
    }

    /**
     * 视图可见改变
     *
     * @param isVisible true：可见 false：不可见
     */
    protected void onVisibilityChanged(boolean isVisible) {
    }

    /**
     * Each subclass decides how to handle the back key.
     */
    public abstract boolean onBackPressed();
}
