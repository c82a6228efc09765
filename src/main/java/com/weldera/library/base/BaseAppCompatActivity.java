/*
 * Provides a common base screen. onCreate registers the activity with BaseAppManager, records
 * display metrics and loads the layout returned by initViewLayoutID(). The overridden
 * setContentView then binds an optional custom title bar and an optional Toolbar, and runs the
 * subclass hooks in a fixed order. A single dialog field holds the most recently created alert:
 * the loading, prompt, confirm and edit alerts all assign it, and isAlertShowing, closeAlert and
 * onBackPressed read it. The navigation helpers hide the keyboard, build intents with clearing
 * flags, and play slide animations; closing always removes the activity from BaseAppManager before
 * finish.
 */
package com.weldera.library.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldera.library.help.StringHelp;
import com.weldera.library.help.ToastHelp;
import com.weldera.library.view.progress.MyProgressBar;

/**
 * Description：公用activity
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements BaseView {

    /**
     * Set to the simple class name in onCreate and nulled in onDestroy; because it is static, all
     * instances of all subclasses share this one value.
     */
    protected static String TAG = null;
    /**
     * Root view found by R.id.activity_content; toastShow uses a Snackbar on it when it is
     * non-null and falls back to a Toast when it is null.
     */
    protected View activity_view = null;
    /**
     * Screen size in pixels and density, filled from the default display in onCreate before the
     * layout is set, so the subclass hooks can already read them.
     */
    protected int mScreenWidth = 0;
    protected int mScreenHeight = 0;
    protected float mScreenDensity = 0.0F;
    /**
     * Non-null only when the layout contains R.id.linear_top_title_bar; setTitle and setRightText
     * test it to choose between the custom bar and the framework title.
     */
    protected LinearLayout linear_top_title_bar;

    /**
     * These title bar references are assigned only inside the linear_top_title_bar branch of
     * initTitleBar and otherwise stay null.
     */
    protected FrameLayout frame_title_left, frame_title_left_extra, frame_title, frame_title_right, frame_title_right_extra;
    protected TextView text_title_left, text_title_left_extra, text_title, text_title_right, text_title_right_extra;
    protected ImageView image_title_back, image_title_left, image_title_left_extra, image_title, image_title_right, image_title_right_extra;

    protected Toolbar toolbar;

    /**
     * Holds one dialog at a time; each alert method overwrites it without dismissing the previous
     * one, so closeAlert reaches only the newest dialog.
     */
    protected Dialog dialog = null;

    /**
     * True between httpStart and httpEnd; while true, setContentView skips initAsync.
     */
    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * While true, onBackPressed ignores back presses entirely; onDestroy resets it to false.
     */
    private boolean dont_back = false;
    private boolean isLoading = false;

    //本界面样式
    public static final int ALERT_DEFALT = 0;
    /**
     * Alert style codes are consecutive: DEFALT 0, LOADING 1, PROMPT 2, CALLBACK 3, LIST 4.
     */
    public static final int ALERT_LOADING = ALERT_DEFALT + 1;
    public static final int ALERT_PROMPT = ALERT_LOADING + 1;
    public static final int ALERT_CALLBACK = ALERT_PROMPT + 1;
    public static final int ALERT_LIST = ALERT_CALLBACK + 1;

    /**
     * 定义回退按钮监听
     */
    public class OnBackListener implements View.OnClickListener {
        /**
         * Clicks go through onBackPressed, so the title-bar back arrows follow the same rules as
         * the hardware back key: dont_back blocks them, and an open alert is closed first.
         */
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        // Registration lets BaseAppManager.clear() and removeActivity() reach this screen later.
        BaseAppManager.getInstance().addActivity(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenDensity = dm.density;
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;

        // A zero resource id means no layout, so creation fails before any view binding;
        // initViewLayoutID() is called twice here and must return the same id both times.
        if (initViewLayoutID() == 0) {
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }
        setContentView(initViewLayoutID());
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Any call to setContentView(int), including one from a subclass, reruns the whole
        // sequence below. The title bar is bound first so that the hooks can use text_title and
        // the toolbar. The hooks then run in order: getData, initView, initPresenter, initData,
        // initListener. If one of them calls httpStart and httpEnd has not run yet, isLoading is
        // true and initAsync is skipped.
        super.setContentView(layoutResID);
        initTitleBar();

        getData();
        initView();
        initPresenter();
        initData();
        initListener();
        if(!isLoading()){
            initAsync();
        }
    }

    private void initTitleBar() {
        activity_view = findViewById(R.id.activity_content);

        linear_top_title_bar = (LinearLayout) findViewById(R.id.linear_top_title_bar);

        // 布局初始化
        if (linear_top_title_bar != null) {
            // 初始化标题栏
            frame_title_left = (FrameLayout) findViewById(R.id.frame_title_left);
            frame_title_left_extra = (FrameLayout) findViewById(R.id.frame_title_left_extra);
            frame_title = (FrameLayout) findViewById(R.id.frame_title);
            frame_title_right = (FrameLayout) findViewById(R.id.frame_title_right);
            frame_title_right_extra = (FrameLayout) findViewById(R.id.frame_title_right_extra);

            image_title_left = (ImageView) findViewById(R.id.image_title_left);
            text_title_left = (TextView) findViewById(R.id.text_title_left);

            image_title_back = (ImageView) findViewById(R.id.image_title_back);
            image_title = (ImageView) findViewById(R.id.image_title);
            text_title = (TextView) findViewById(R.id.text_title);

            image_title_right = (ImageView) findViewById(R.id.image_title_right);
            text_title_right = (TextView) findViewById(R.id.text_title_right);

            image_title_right_extra = (ImageView) findViewById(R.id.image_title_right_extra);
            text_title_right_extra = (TextView) findViewById(R.id.text_title_right_extra);

            image_title_left_extra = (ImageView) findViewById(R.id.image_title_left_extra);
            text_title_left_extra = (TextView) findViewById(R.id.text_title_left_extra);

            // When the custom bar is present, the back image always gets the listener; isHaveBack
            // only controls whether it is visible.
            image_title_back.setOnClickListener(new OnBackListener());
            if (isHaveBack()) {
                image_title_back.setVisibility(View.VISIBLE);
            } else {
                image_title_back.setVisibility(View.GONE);
            }
        }

        // The Toolbar is looked up independently of the custom bar, so a layout can bind both; its
        // up arrow and navigation click are wired only when isHaveBack() is true.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (isHaveBack()) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(isHaveBack());
                toolbar.setNavigationOnClickListener(new OnBackListener());
            }
        }
    }


    @Override
    protected void onDestroy() {
        // The alert is dismissed before super.onDestroy so the dialog is closed while its window
        // still exists; the state fields are then reset.
        closeAlert();
        dialog = null;
        isLoading = false;
        dont_back = false;
        TAG = null;
        activity_view = null;
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Sends the title to text_title when the custom bar exists, and otherwise to the framework
     * title; the int overload below resolves the string id first.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (linear_top_title_bar != null) {
            text_title.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (linear_top_title_bar != null) {
            text_title.setText(getString(titleId));
        } else {
            super.setTitle(titleId);
        }
    }

    public void setRightText(int string_id) {
        setRightText(getString(string_id));
    }

    /**
     * Empty text, as judged by StringHelp.isEmpty, is ignored and leaves the previous text and
     * visibility unchanged; without the custom bar the call does nothing.
     */
    public void setRightText(String text) {
        if (linear_top_title_bar != null && !StringHelp.isEmpty(text)) {
            text_title_right.setText(text);
            text_title_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Time of the last back press on MainActivity that showed the exit hint; zero until the first
     * press.
     */
    private long mExitTime = 0;

    /**
     * The menu key is consumed and never reaches super. Back on a class whose simple name is
     * exactly MainActivity needs two presses within 2000 ms: a first press at t=10000 shows the
     * hint and stores 10000; a press at 11500 (difference 1500) clears BaseAppManager and closes;
     * a press at 12500 instead (difference 2500) shows the hint again and restarts the timer. Back
     * on any other class goes to onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:

                flag = true;
                break;
            case KeyEvent.KEYCODE_BACK:
                if (getClass().getSimpleName().equals("MainActivity")) {
                    if ((System.currentTimeMillis() - mExitTime) > 2000) {
                        toastShow("在按一次退出");
                        mExitTime = System.currentTimeMillis();
                    } else {
                        BaseAppManager.getInstance().clear();
                        closeActivity();
                    }
                    flag = true;
                } else {
                    onBackPressed();
                    flag = true;
                }
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        // When an alert is showing, a back press only closes it. Otherwise the activity
        // unregisters from BaseAppManager before the default back handling finishes it.
        if (!dont_back) {
            if (isAlertShowing()) {
                closeAlert();
            } else {
                BaseAppManager.getInstance().removeActivity(this);
                super.onBackPressed();
            }
        }

    }

    @Override
    public void toastShow(int string_id) {
        String msg = getResources().getString(string_id);
        toastShow(msg);
    }

    @Override
    public void toastShow(String msg) {
        // A message that StringHelp.isEmpty considers empty shows nothing on either path.
        if (!StringHelp.isEmpty(msg) && activity_view != null) {
            Snackbar.make(activity_view, msg, Snackbar.LENGTH_SHORT).show();
        } else if (activity_view == null && !StringHelp.isEmpty(msg)) {
            ToastHelp.showShort(BaseAppCompatActivity.this, msg);
        }
    }

    @Override
    public void httpStart(boolean is_show_loading) {
        // The loading flag is set in every case. The progress dialog opens only when it is
        // requested and no alert is showing; in every other case the method only hides the
        // keyboard.
        setLoading(true);
        if (is_show_loading && !isAlertShowing()) {
            alertLoading();
        } else {
            hideKeyword();
        }
    }

    @Override
    public void httpEnd(boolean is_show_loading) {
        setLoading(false);
        // closeAlert acts on the dialog field, so this dismisses whichever alert is current, not
        // necessarily the progress dialog that httpStart opened.
        if (is_show_loading && isAlertShowing()) {
            closeAlert();
        }
    }

    @Override
    public void alertLoading() {
        // The progress dialog becomes the current dialog, so back presses and closeAlert dismiss
        // it.
        dialog = new MyProgressBar(this, "亲，请耐心等待...");
        dialog.show();
    }

    /**
     * 提示框
     * @param message
     */
    @Override
    public void alertPrompt(String message) {
        // The prompt cannot be cancelled by touching outside it or by the dialog's own back
        // handling. Its button dismisses the dialog without clearing the field; isAlertShowing
        // still reads false afterwards because it checks isShowing().
        this.dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setNeutralButton(R.string.iknow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        this.dialog.show();
    }

    @Override
    public void alertShow(String title, String message, final IAlertCallBack callBack) {
        // Empty title and message are replaced with default texts before the dialog is built.
        if (StringHelp.isEmpty(title)) title = "提示";
        if (StringHelp.isEmpty(message)) message = "操作确定？";
        // With a callback, the confirm and cancel buttons report true and false with null text.
        // Without one, a single acknowledge button only dismisses the dialog.
        if (callBack != null) {
            this.dialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (callBack != null) {
                                callBack.alertCallBack(true, null);
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (callBack != null) {
                                callBack.alertCallBack(false, null);
                            }
                        }
                    })
                    .create();

        } else {
            this.dialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(title)
                    .setMessage(message)
                    .setNeutralButton(R.string.iknow, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
        }
        this.dialog.show();
    }

    @Override
    public void alertEdit(String title, String message, IAlertCallBack iAlertCallBack) {
        // Defaults the input field to plain text.
        alertEdit(title, message, InputType.TYPE_CLASS_TEXT, iAlertCallBack);
    }

    @Override
    public void alertEdit(String title, String message, int inputType, final IAlertCallBack iAlertCallBack) {
        // 使用LayoutInflater来加载布局文件
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_edittext, null);
        final EditText edit_alert_show = (EditText) dialogView.    findViewById(R.id.edit_alert_show);
        edit_alert_show.setInputType(inputType);
        edit_alert_show.setText(message);
        edit_alert_show.setHint("请输入" + title);

        // Built with the framework android.app.AlertDialog builder rather than the support one.
        // Both buttons dereference iAlertCallBack, so it must be non-null, and both pass the
        // current field text. Confirm dismisses before calling back; cancel calls back first.
        this.dialog = new android.app.AlertDialog.Builder(this)
                .setView(dialogView)  //设置自定义的View
                .setTitle(title)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        iAlertCallBack.alertCallBack(true, StringHelp.getText(edit_alert_show));
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        iAlertCallBack.alertCallBack(false, StringHelp.getText(edit_alert_show));
                        dialog.dismiss();
                    }
                })
                .create();
        this.dialog.show();
    }

    @Override
    public boolean isAlertShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void closeAlert() {
        // The field is cleared only when the dialog is showing; a dialog dismissed by its own
        // button stays referenced until the next alert replaces it.
        if (isAlertShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 关闭当前Activity
     */
    @Override
    public void closeActivity() {
        // overridePendingTransition is called right after finish, so the closing slide animation
        // applies to this exit.
        BaseAppManager.getInstance().removeActivity(this);
        finish();
        showCloseAnim();
    }

    /**
     * 显示打开动画
     */
    protected void showOpenAnim() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 显示关闭动画
     */
    protected void showCloseAnim() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void hideKeyword() {
        // The window token comes from the focused view; with no focus, the keyboard is left as it
        // is.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 跳转Activity，可选关闭当前Activity(根据传入的类名字符串跳转, 限定当前应用包名)
     *
     * @param target
     * @param bundle
     * @param closeSelf
     */
    @Override
    public final void startActivity(String target, Bundle bundle, boolean closeSelf) {
        // target must be a fully qualified class name. An unknown name prints the stack trace and
        // starts nothing, so closeSelf has no effect in that case.
        Class<?> clazz = null;
        try {
            clazz = Class.forName(target);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (clazz != null) {
            // Order matters: the keyboard is hidden and, if requested, this screen is closed
            // before the new one starts. setPackage limits the intent to this app's package, and
            // with CLEAR_TOP an existing instance of the target already in the task has the
            // activities above it finished.
            hideKeyword();
            if (closeSelf) closeActivity();
            Intent intent = new Intent(this, clazz);
            intent.setPackage(getPackageName());
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            showOpenAnim();
        }
    }

    /**
     * 跳转Activity，可选关闭当前Activity
     *
     * @param target
     * @param bundle
     * @param closeSelf
     */
    @Override
    public final void startActivity(Class<? extends Activity> target, Bundle bundle, boolean closeSelf) {
        // Same flow as the String overload, without the package restriction or the class lookup.
        hideKeyword();
        if (closeSelf) closeActivity();
        Intent intent = new Intent(this, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        showOpenAnim();
    }

    /**
     * 跳转Activity并等待返回结果
     *
     * @param target
     * @param requestCode
     * @param bundle
     */
    @Override
    public final void startActivityForResult(Class<? extends Activity> target, int requestCode, Bundle bundle) {
        // Only CLEAR_TOP is set and the caller is never closed, because this screen must stay
        // alive to receive onActivityResult; with NEW_TASK, Android cancels the result
        // immediately.
        hideKeyword();
        Intent intent = new Intent(this, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, requestCode);
        showOpenAnim();
    }

    //是否有返回按键
    protected abstract boolean isHaveBack();

    /**
     * Must return a non-zero layout id; onCreate throws IllegalArgumentException for zero.
     */
    protected abstract int initViewLayoutID();
}
