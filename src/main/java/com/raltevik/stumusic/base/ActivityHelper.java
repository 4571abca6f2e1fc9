/*
 * Gives each Activity one place to start other activities with slide animations, keep login
 * details in ConfigPrefs, read session values held by MyApp, and show dialogs and toasts. Every
 * dialog method goes through getDialog, which creates one LoadingDialog the first time and reuses
 * it, so all dialogs share that instance until dismissDialog closes it. Session and user reads
 * cast the activity's Application to MyApp, so the app must run with MyApp as its Application
 * class.
 */
package com.raltevik.stumusic.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.User;
import com.raltevik.stumusic.util.ConfigPrefs;
import com.raltevik.stumusic.view.dialog.BaseDialog;
import com.raltevik.stumusic.view.dialog.DialogClickListener;
import com.raltevik.stumusic.view.dialog.LoadingDialog;
import com.raltevik.stumusic.view.dialog.ToastUtil;

import java.util.concurrent.TimeoutException;

public class ActivityHelper {

    /**
     * The Activity that every navigation, dialog and Application lookup works on.
     */
    public Activity activity;
    /**
     * Left null until getDialog first creates it, so null means no dialog has been shown through
     * this helper yet.
     */
    protected LoadingDialog dialog;

    public ActivityHelper(Activity context) {
        this.activity = context;
    }

    /**
     * overridePendingTransition is called right after startActivity, so the slide-in-from-right
     * animation applies to that transition instead of the default one.
     */
    public void startAnimatedActivity(Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startAnimatedActivity(new Intent(activity, clazz));
    }

    /**
     * The int is passed as the request code, which the calling Activity gets back in
     * onActivityResult to tell which screen returned.
     */
    public void startActivityForResult(Class<? extends Activity> clazz, int resultCode) {
        Intent intent = new Intent(activity, clazz);
        activity.startActivityForResult(intent, resultCode);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Same as the overload above, but copies the extras Bundle into the Intent first so the
     * started Activity can read them.
     */
    public void startActivityForResult(Class<? extends Activity> clazz, int resultCode,
                                       Bundle extras) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, resultCode);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void startActivity(Class<? extends Activity> clazz, Bundle extras) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtras(extras);
        startAnimatedActivity(intent);
    }


    /**
     * Saves nothing unless both values are non-empty, so a half-filled login form never overwrites
     * a stored pair.
     */
    public void savePhoneAndPassword(String phone, String password) {
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            ConfigPrefs.putString2("phone", phone);
            ConfigPrefs.putString2("psw", password);
        }
    }

    public void savePassword(String psw) {
        if (!TextUtils.isEmpty(psw)) {
            ConfigPrefs.putString2("psw", psw);
        }
    }

    public void clearPassword() {
        ConfigPrefs.remove2("psw");
    }

    /**
     * Returns "1" when no phone has been saved; getPassword below does the same for "psw".
     */
    public String getPhone() {
        return ConfigPrefs.getStringOr("phone", "1");
    }

    public String getPassword() {
        return ConfigPrefs.getStringOr("psw", "1");
    }


    /**
     * Reads the value MyApp keeps in ConfigPrefs, so it stays the same across activities and
     * restarts.
     */
    public String getSessionId() {
        return ((MyApp) activity.getApplication()).getSessionId();
    }

    public String getThUserId() {
        return ((MyApp) activity.getApplication()).getThUserId();
    }

    /**
     * Forwards to MyApp.setThUserId, which calls equals on the value, so it must not be null.
     */
    public void saveThUserId(String thUserIdCache) {
        ((MyApp) activity.getApplication()).setThUserId(thUserIdCache);
    }

    /**
     * Uses showConfirm with fixed title and button texts, and binds the listener only to the sure
     * button.
     */
    public void showConfirmDialog(String message, DialogClickListener clickListener) {
        getDialog().showConfirm("提示", message, "取消", "确定").bindClickListener(R.id.btn_sure, clickListener);
    }

    public void showMidButtonDialog(String title, String mid, DialogClickListener clickListener) {
        getDialog().showMessage(title, mid).bindClickListener(R.id.btn_mid, clickListener);
    }

    /**
     * The three texts go to showConfirm after the fixed title, in the order given, and only the
     * sure button gets a listener.
     */
    public void showTwoButtonDialog(String cancleButText, String title, String sureButText, DialogClickListener clickListener) {
        getDialog().showConfirm("提示", cancleButText, title, sureButText).bindClickListener(R.id.btn_sure, clickListener);
    }

    public void showConfirmCancelDialog(String message, DialogClickListener cancelClickListener, DialogClickListener clickListener) {
        getDialog().showConfirm("提示", message, "取消", "确定").bindClickListener(R.id.btn_cancle, cancelClickListener)
                .bindClickListener(R.id.btn_sure, clickListener);
    }

    public void showThreeFieldCancelDialog(String cancleButText, String title, String sureButText, DialogClickListener cancelClickListener,
                                           DialogClickListener clickListener) {
        getDialog().showConfirm("提示", cancleButText, title, sureButText).bindClickListener(R.id.btn_cancle, cancelClickListener)
                .bindClickListener(R.id.btn_sure, clickListener);
    }

    /**
     * All four strings go to showConfirm unchanged and in order; only the sure button gets a
     * listener.
     */
    public void showFourFieldDialog(String cancleButText, String sureButText, String mid, String title, DialogClickListener clickListener) {
        getDialog().showConfirm(cancleButText, sureButText, mid, title).bindClickListener(R.id.btn_sure, clickListener);
    }

    public void showFourFieldCancelDialog(String cancleButText, String sureButText, String mid, String title,
                                          DialogClickListener cancelClickListener, DialogClickListener clickListener) {
        getDialog().showConfirm(cancleButText, sureButText, mid, title).bindClickListener(R.id.btn_cancle, cancelClickListener)
                .bindClickListener(R.id.btn_sure, clickListener);
    }

    public void showMidDialog(String message, DialogClickListener clickListener) {
        getDialog().showMessage(message, "确定").bindClickListener(R.id.btn_mid, clickListener);
    }

    public void showToast(String text) {
        ToastUtil.showInfo(text);
    }

    public void showLongToast(String text) {
        ToastUtil.showError(text);
    }

    public void showShortToast(String text) {
        ToastUtil.showSuccess(text);
    }


    /**
     * Turns off cancel after showing, so the back key does not close the loading dialog; the
     * caller must call dismissDialog.
     */
    public void showProgress(String text) {
        getDialog().showLoading(text);
        getDialog().setCancelable(false);
    }

    public void showLoading(String title, boolean outside) {
        getDialog().showProgress(title, outside);
        getDialog().setCancelable(false);
    }

    public void setLoadingMessage(String title) {
        getDialog().showMessageOnly(title);
    }

    /**
     * Checks the field, not getDialog(), so no dialog is created just to be dismissed.
     */
    public void dismissDialog() {
        if (dialog != null) {
            getDialog().dismiss();
        }
    }

    /**
     * The cast works only when showConfirm returns a LoadingDialog, such as the shared instance
     * that getDialog creates.
     */
    public LoadingDialog showExitDialog() {
        return (LoadingDialog) getDialog().showConfirm("退出提示", "是否要离开了呢？", "取消", "确定");
    }

    /**
     * Lazily creates and caches one LoadingDialog for this activity; later calls return the same
     * object.
     */
    public BaseDialog getDialog() {
        return dialog != null ? dialog : (dialog = new LoadingDialog(activity));
    }

    /**
     * Calls finish first and then uses the reverse slide animations, so the closing screen slides
     * out to the right.
     */
    public void finishWithAnim() {
        activity.finish();
        activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Returns MyApp's in-memory user, which is null until MyApp.setUser has run in this process.
     */
    public User getCurrentUser() throws TimeoutException {

        return ((MyApp) activity.getApplication()).getCurrentUser();
    }


}
