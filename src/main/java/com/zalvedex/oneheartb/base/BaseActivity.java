/*
 * Base for the app's activities. onCreate inflates the subclass layout from bindLayout(), binds
 * views, registers the activity with the application through a weak reference and creates the
 * dialogs it reuses, then calls initView and doBusiness in that order. Lifecycle callbacks report
 * to JPushInterface and MobclickAgent and forward to the subclass hooks start, stop, resume and
 * destroy. Every show* helper except showNetWorkErrorDialog checks first whether the application
 * still counts this activity as alive and shows a toast instead of a dialog if not. Custom dialogs
 * come from one reused builder and are stored in mCustomDialog, which dismissLoading closes.
 */
package com.zalvedex.oneheartb.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.bean.SettingItemRecord;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.handler.BaseHttpPostHandler;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.ToastUtils;
import com.zalvedex.oneheartb.widget.dialog.CustomDialog;
import com.zalvedex.oneheartb.widget.dialog.NetworkErrorDialog;
import com.zalvedex.oneheartb.widget.dialog.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class BaseActivity extends Activity implements IBaseActivity {
    /**
     * Static, so one list is shared by all activities and outlives each one; nothing in this class
     * assigns it, so it stays null until other code does.
     */
    public static ArrayList<SettingItemRecord> settingItemRecord;
    /**
     * Process-wide flag read and written only through the two static accessors below; destroying
     * an activity does not reset it.
     */
    private static boolean flagWaitingForOpenUsage = false;
    /**
     * Uses the runtime class, so each subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Set in onCreate and handed to the application's task list; until then getContext returns
     * null, as it does once the activity has been collected.
     */
    protected WeakReference<Activity> context = null;
    /**
     * Strong reference to this activity, set in onCreate and used as the Context for dialogs and
     * toasts.
     */
    public Context mContext;
    // 视图容器
    protected View mContextView = null;
    /**
     * Created in onCreate and reused by all showDHProgress calls; only the text and cancelable
     * flag change between uses.
     */
    public ProgressDialog progressDialog;
    /**
     * Assigned in onCreate; getMApplication falls back to the application context before that.
     */
    private MApplication mApplication = null;
    private Operation mBaseOperation = null;
    private NetworkErrorDialog networkErrorDialog;
    /**
     * Holds only the most recently built custom dialog. Each show* call replaces the reference, so
     * dismissLoading can reach only the latest one.
     */
    private CustomDialog mCustomDialog;
    /**
     * A single builder is reused for every custom dialog this activity shows.
     */
    private CustomDialog.Builder builder;
    /**
     * Handler for requests whose outcome is ignored: success, finish and failure do nothing, and
     * only the reply is parsed into AckBase.
     */
    protected BaseHttpPostHandler handler_nothing = new BaseHttpPostHandler() {
        @Override
        public void success(AckBase ackBase) {

        }

        @Override
        public void finish() {

        }

        @Override
        public void failure(int tag,int result) {

        }

        @Override
        public AckBase ansyJson(String str_json) {
            return JSONUtils.parser(str_json, AckBase.class);
        }

        @Override
        public String start() {
            return "";
        }
    };

    public static boolean isFlagWaitingForOpenUsage() {
        return flagWaitingForOpenUsage;
    }

    public static void setFlagWaitingForOpenUsage(boolean flagWaitingForOpenUsage) {
        BaseActivity.flagWaitingForOpenUsage = flagWaitingForOpenUsage;
    }

    //关闭自定义对话框
    public void dismissLoading() {
        try {

            if ((mCustomDialog != null) && (mCustomDialog.isShowing())) {//关闭当前窗口
                mCustomDialog.dismiss();
            }

            if ((progressDialog != null) && (progressDialog.isShowing())) {//关闭进度条
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "mCustomDialog progressDialog dismissLoading 不能为空");
        }
    }

    /**
     * Does nothing when the dialog was never created or is not showing.
     */
    public void dismissNetworkErrorDialog() {
        if ((networkErrorDialog != null) && (networkErrorDialog.isShowing())) {
            networkErrorDialog.dismiss();
        }
    }

    /**
     * Closes only the progress dialog and leaves mCustomDialog as it is.
     */
    public void dismissProgressLoading() {
        try {
            if ((progressDialog != null) && (progressDialog.isShowing())) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "mCustomDialog progressDialog dismissLoading 不能为空");
        }
    }

    protected Activity getContext() {
        return this.context != null ? this.context.get() : null;
    }

    /**
     * Before onCreate has run, the field is still null, so this casts the application context,
     * which assumes the app's Application class is MApplication.
     */
    public MApplication getMApplication() {
        if (mApplication != null) {
            return mApplication;
        }
        return (MApplication) getApplicationContext();
    }

    /**
     * Null until onCreate creates the Operation for this activity.
     */
    public Operation getOperation() {
        return this.mBaseOperation;
    }


    /**
     * Reads the focused view through the weak reference, so it relies on onCreate having run.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果输入法已激活且有焦点控件，则隐藏输入法
        if (imm.isActive() && getContext().getCurrentFocus() != null) {
            // A view that is not attached to a window has no token, and hiding the keyboard needs
            // one.
            if (getCurrentFocus().getWindowToken() != null) {
                // HIDE_NOT_ALWAYS hides the keyboard unless it was opened with SHOW_FORCED.
                imm.hideSoftInputFromWindow(getContext().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(TAG, "BaseActivity-->onCreate()");
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated with no parent, so the layout root is not attached to anything until
        // setContentView adds it.
        mContextView = layoutInflater.inflate(bindLayout(), null);
        setContentView(mContextView);
        mContext = this;
        // Binding has to follow setContentView so that the annotated views can be found in the
        // hierarchy.
        ButterKnife.bind(this);
        mApplication = (MApplication) getApplicationContext();
        context = new WeakReference<Activity>(this);
        // The same WeakReference object is later passed to removeTask in onDestroy, so the field
        // must not be replaced in between.
        mApplication.pushTask(context);
        mBaseOperation = new Operation(this);
        // All three dialog objects are created here, so the show* helpers work only after
        // onCreate.
        networkErrorDialog = new NetworkErrorDialog(mContext);
        progressDialog = new ProgressDialog(mContext);
        builder = new CustomDialog.Builder(this);

        // Called last, after every field above is set, so subclass setup code can use the dialogs,
        // the Operation and the context.
        initView(mContextView);
        doBusiness(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "BaseActivity-->onDestroy()");
        // The subclass destroy hook runs before the activity leaves the application's task list.
        destroy();
        mApplication.removeTask(context);

        // Hands the destroyed activity to the leak watcher, which reports it if it stays
        // reachable.
        MApplication.getRefWatcher().watch(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are reported. Whether the key is handled is super's answer, so the window
        // still handles the keys the activity leaves alone, as volume.
        boolean handled = super.onKeyDown(keyCode, event);
        // Reported on every back key down, whether or not super handled it.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Api.notifyActionInfo(ActionCode.SYSTEM_BACK, "", "点击按钮-手机返回键");
          }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both SDKs are told of the pause after super.onPause.
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
        Log.d(TAG, "BaseActivity-->onPause()");

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "BaseActivity-->onRestart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
        // The subclass resume hook runs after both SDKs have been told of the resume.
        resume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "BaseActivity-->onStart()");
        // The subclass start hook runs after super.onStart.
        start();

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "BaseActivity-->onStop()");
        // The subclass stop hook runs after super.onStop.
        stop();
    }

    public void showDHProgress() {
        // Passes null, so the default message below is used.
        showDHProgress(null);
    }

    public void showDHProgress(String text) {

        // The alive check runs before the default text is filled in, so the toast gets the
        // caller's text as given, which is null for the no-argument overload.
        if (!MApplication.getInstance().isActivityAlive(context)) {
            ToastUtils.show(mContext, text, Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(text)) {
            text = "加速中...";
        }

        progressDialog.setMessage(text);
        // Not cancelable: only dismissLoading or dismissProgressLoading can close it.
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    /**
     * networkError is used only for the toast when the activity is gone; text is shown in the
     * dialog with no default. Exceptions from showing are logged and swallowed.
     */
    public void showDHProgress(String networkError, String text) {

        if (!MApplication.getInstance().isActivityAlive(context)) {
            ToastUtils.show(mContext, networkError, Toast.LENGTH_LONG);
            return;
        }
        try {
            progressDialog.setMessage(text);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }catch (Exception e){
            Log.e(TAG, "progressDialog 不能为空");
        }

    }

    public void showLoading() {
        showDHProgress();
    }

    /**
     * Has no alive check. The dialog is recreated if it is null, and a showing one is dismissed
     * before being shown again.
     */
    public void showNetWorkErrorDialog() {

        if (networkErrorDialog == null) {
            networkErrorDialog = new NetworkErrorDialog(mContext);
        }
        if (networkErrorDialog.isShowing()) {//关闭窗口
            dismissNetworkErrorDialog();
        }
        networkErrorDialog.show();
    }

    public void showSingleBtnBGDialog(int backgroundResId, final String message) {

        // The default listener reports an ALERT_BACK action that includes the message, then closes
        // the dialogs.
        showSingleBtnBGDialog(backgroundResId, message, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Api.notifyActionInfo(ActionCode.ALERT_BACK, "", "按钮点击-" + message + "弹窗-返回");
                dismissLoading();
            }
        });
    }

    /**
     * message is used only for the toast; the dialog shows just the background and a single
     * button.
     */
    public void showSingleBtnBGDialog(int backgroundResId, String message, View.OnClickListener onClickListener) {


        if (!MApplication.getInstance().isActivityAlive(context)) {
            ToastUtils.show(mContext, message, Toast.LENGTH_LONG);
            return;
        }

        mCustomDialog = builder
                .setBG(backgroundResId)
                .setSingleButton(onClickListener)
                .createSingleButtonDialogWithBG();
        mCustomDialog.show();
    }

    public void showSingleBtnDialog(int messageResId) {
        // Unlike the String overload, this listener only closes the dialog and reports nothing.
        showSingleBtnDialog(getResources().getString(messageResId), new View.OnClickListener() {
            public void onClick(View view) {
                dismissLoading();
            }
        });
    }

    public void showSingleBtnDialog(int messageResId, String btnText, View.OnClickListener onClickListener) {

        if (!MApplication.getInstance().isActivityAlive(context)) {
            ToastUtils.show(mContext, getResources().getString(messageResId), Toast.LENGTH_LONG);
            return;
        }

        mCustomDialog =
                builder
                        .setMessage(getResources().getString(messageResId))
                        .setDescription("")
                        .setSingleButton(btnText, onClickListener)
                        .createSingleButtonDialog();

        mCustomDialog.show();
    }

    /**
     * The cancels flag is applied to the built dialog before it is shown.
     */
    public void showSingleBtnDialog(int messageResId, String btnText, boolean cancels, View.OnClickListener onClickListener) {

        if (!MApplication.getInstance().isActivityAlive(context)) {
            ToastUtils.show(mContext, getResources().getString(messageResId), Toast.LENGTH_LONG);
            return;
        }

        mCustomDialog =
                builder
                        .setMessage(getResources().getString(messageResId))
                        .setDescription("")
                        .setSingleButton(btnText, onClickListener)
                        .createSingleButtonDialog();
        mCustomDialog.setCancelable(cancels);
        mCustomDialog.show();
    }

    public void showSingleBtnDialog(final String detailText) {
        // The listener reports ALERT_BACK with detailText in the description, then closes the
        // dialogs.
        showSingleBtnDialog(detailText, new View.OnClickListener() {
            public void onClick(View view) {
                Api.notifyActionInfo(ActionCode.ALERT_BACK, "", "按钮点击-" + detailText + "弹窗-返回");
                dismissLoading();
            }
        });

    }


    public void showSingleBtnDialog(String text, View.OnClickListener onClickListener) {

        if (!MApplication.getInstance().isActivityAlive(context)) {
            ToastUtils.show(mContext, text, Toast.LENGTH_LONG);
            return;
        }

        mCustomDialog =
                builder
                        .setMessage(text)
                        .setDescription("")
                        .setSingleButton(null, onClickListener)
                        .createSingleButtonDialog();

        mCustomDialog.show();
    }

    /**
     * Two text lines; the button only closes the dialogs.
     */
    public void showSingleBtnDialog(String text, String description) {

        if (!MApplication.getInstance().isActivityAlive(context)) {
            ToastUtils.show(mContext, text, Toast.LENGTH_LONG);
            return;
        }

        mCustomDialog =
                builder
                        .setMessage(text)
                        .setDescription(description)
                        .setSingleButton(null, new View.OnClickListener() {
                            public void onClick(View view) {
                                dismissLoading();
                            }
                        })
                        .createSingleButtonDialog();

        mCustomDialog.show();
    }

    /**
     * Both resource strings go into the dialog, but the toast fallback uses only the message.
     */
    public void showSingleBtnDialogWithTitle(int messageResId, int descriptionResId, String btnText, View.OnClickListener onClickListener) {

        if (!MApplication.getInstance().isActivityAlive(context)) {
            ToastUtils.show(mContext, getResources().getString(messageResId), Toast.LENGTH_LONG);
            return;
        }

        mCustomDialog =
                builder
                        .setMessage(getResources().getString(messageResId))
                        .setDescription(getResources().getString(descriptionResId))
                        .setSingleButton(btnText, onClickListener)
                        .createSingleButtonDialog();

        mCustomDialog.show();
    }

    public void showSingleBtnDialogYellow(int messageResId) {

        if (!MApplication.getInstance().isActivityAlive(context)) {
            // The toast is given the resource id, not the resolved string.
            ToastUtils.show(mContext, messageResId, Toast.LENGTH_LONG);
            return;
        }

        mCustomDialog =
                builder
                        .setMessage(getResources().getString(messageResId))
                        .setDescription("")
                        .setSingleButton(null, new View.OnClickListener() {
                            public void onClick(View view) {
                                dismissLoading();
                            }
                        })
                        .createSingleButtonYellowDialog();
        mCustomDialog.show();
    }

    public void showSingleBtnDialogYellow(String text) {

        if (!MApplication.getInstance().isActivityAlive(context)) {
            ToastUtils.show(mContext, text, Toast.LENGTH_LONG);
            return;
        }

        mCustomDialog =
                builder
                        .setMessage(text)
                        .setDescription("")
                        .setSingleButton(null, new View.OnClickListener() {
                            public void onClick(View view) {
                                dismissLoading();
                            }
                        })
                        .createSingleButtonYellowDialog();
        mCustomDialog.show();
    }

    //有背景，有内容
    public void showTwoBtnBGDialog(int backgroundResId, int messageResId, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {

        // messageResId only feeds the toast when the activity is gone. The dialog shows just the
        // background and two buttons.
        if (!MApplication.getInstance().isActivityAlive(context)) {
            ToastUtils.show(mContext, messageResId, Toast.LENGTH_LONG);
            return;
        }

        mCustomDialog = builder
                .setBG(backgroundResId)
                .setPositiveButton(onClickListener)
                .setNegativeButton(onClickListener2)
                .createTwoButtonDialogWithBG();
        mCustomDialog.show();

    }

    //有背景，有内容
    public void showTwoBtnBGDialog(int backgroundResId, String message, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {

        if (!MApplication.getInstance().isActivityAlive(context)) {
            ToastUtils.show(mContext, message, Toast.LENGTH_LONG);
            return;
        }

        mCustomDialog = builder
                .setBG(backgroundResId)
                .setPositiveButton(onClickListener)
                .setNegativeButton(onClickListener2)
                .createTwoButtonDialogWithBG();
        mCustomDialog.show();

    }

    /**
     * Same as the overload above, plus the cancels flag applied before showing.
     */
    public void showTwoBtnBGDialog(int backgroundResId, String message, boolean cancels, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {

        if (!MApplication.getInstance().isActivityAlive(context)) {
            ToastUtils.show(mContext, message, Toast.LENGTH_LONG);
            return;
        }

        mCustomDialog =
                builder
                        .setBG(backgroundResId)
                        .setPositiveButton(onClickListener)
                        .setNegativeButton(onClickListener2)
                        .createTwoButtonDialogWithBG();
        mCustomDialog.setCancelable(cancels);
        mCustomDialog.show();

    }

    public void showTwoBtnBGDialog(String message, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {

        if (!MApplication.getInstance().isActivityAlive(context)) {
            ToastUtils.show(mContext, message, Toast.LENGTH_LONG);
            return;
        }

        // Sets the message and both listeners but no background, then builds with the
        // background-style factory.
        mCustomDialog =
                builder
                        .setMessage(message)
                        .setPositiveButton(onClickListener)
                        .setNegativeButton(onClickListener2)
                        .createTwoButtonDialogWithBG();
        mCustomDialog.show();

    }

    /**
     * message and description become the two text lines as they are given.
     */
    public void showTwoBtnBGDialog(String message, String description, String positiveText, String negativeText, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {

        if (!MApplication.getInstance().isActivityAlive(context)) {
            ToastUtils.show(mContext, message, Toast.LENGTH_LONG);
            return;
        }

        mCustomDialog = builder
                .setMessage(message)
                .setDescription(description)
                .setPositiveButton(positiveText, onClickListener)
                .setNegativeButton(negativeText, onClickListener2)
                .createTwoButtonDialog();
        mCustomDialog.show();

    }

    /**
     * maxlen is passed straight to the builder's createTwoButtonDialog overload.
     */
    public void showTwoBtnDialog(String text, String btnText1, String btnText2, int maxlen, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {

        if (!MApplication.getInstance().isActivityAlive(context)) {
            ToastUtils.show(mContext, text, Toast.LENGTH_LONG);
            return;
        }

        mCustomDialog =
                builder
                        .setMessage(text)
                        .setDescription("")
                        .setPositiveButton(btnText1, onClickListener)
                        .setNegativeButton(btnText2, onClickListener2)
                        .createTwoButtonDialog(maxlen);
        mCustomDialog.show();
    }

    //弹出两个按钮对话框
    public void showTwoBtnDialogYellow(int messageResId, String btnText1, String btnText2,
                                       View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {

        if (!MApplication.getInstance().isActivityAlive(context)) {
            ToastUtils.show(mContext, messageResId, Toast.LENGTH_LONG);
            return;
        }

        mCustomDialog =
                builder
                        .setMessage(getResources().getString(messageResId))
                        .setDescription("")
                        .setPositiveButton(btnText1, onClickListener)
                        .setNegativeButton(btnText2, onClickListener2)
                        .createTwoButtonYellowDialog();
        mCustomDialog.show();
    }

    //弹出两个按钮对话框
    public void showTwoBtnDialogYellow(String message, String btnText1, String btnText2,
                                       View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {

        if (!MApplication.getInstance().isActivityAlive(context)) {
            ToastUtils.show(mContext, message, Toast.LENGTH_LONG);
            return;
        }

        mCustomDialog =
                builder
                        .setMessage(message)
                        .setDescription("")
                        .setPositiveButton(btnText1, onClickListener)
                        .setNegativeButton(btnText2, onClickListener2)
                        .createTwoButtonYellowDialog();
        mCustomDialog.show();
    }

    /**
     * Hook called from onStart, after the framework's onStart.
     */
    protected abstract void start();

    /**
     * Hook called from onStop, after the framework's onStop.
     */
    protected abstract void stop();
}
