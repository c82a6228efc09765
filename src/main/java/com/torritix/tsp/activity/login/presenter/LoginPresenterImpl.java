/*
 * Drives the login screen. It checks the typed account and password, then sends them through a
 * LoginModelImpl created with the isFault flag. On a token reply it registers the stored push ID
 * with the server, and only in that second reply does it save the credentials and open
 * MainActivity. A failed login, a Flag reply or a missing push ID therefore leaves stored data
 * unchanged. All screen changes go through LoginView.
 */
package com.torritix.tsp.activity.login.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldera.library.help.AppHelp;
import com.weldera.library.help.LogHelp;
import com.weldera.library.help.SharedPreferencesHelp;
import com.weldera.library.help.StringHelp;
import com.google.gson.Gson;
import com.torritix.tsp.R;
import com.torritix.tsp.activity.login.model.LoginModel;
import com.torritix.tsp.activity.login.model.LoginModelImpl;
import com.torritix.tsp.activity.login.view.LoginView;
import com.torritix.tsp.activity.main.MainActivity;
import com.torritix.tsp.app.AppActivity;
import com.torritix.tsp.app.presenter.BasePresenterImpl;
import com.torritix.tsp.bean.LoginFlagBean;
import com.torritix.tsp.bean.LoginTokenBean;
import com.torritix.tsp.data.Constants;

import okhttp3.Request;
import okhttp3.Response;

public class LoginPresenterImpl extends BasePresenterImpl implements LoginPresenter {
    private AppActivity appActivity = null;
    private LoginView mLoginView = null;
    private LoginModel mLoginModel = null;

    /**
     * The view is checked only after the super call, so a null view still reaches
     * BasePresenterImpl first. Every callback here writes to mLoginView, which is why it must not
     * be null.
     */
    public LoginPresenterImpl(AppActivity appActivity, LoginView loginView, boolean isFault) {
        super(appActivity,loginView);
        if(loginView == null){
            throw new IllegalArgumentException("Constructor's parameters must not be Null");
        }
        this.appActivity = appActivity;
        this.mLoginView = loginView;
        this.mLoginModel = new LoginModelImpl(isFault);
    }

    @Override
    public void getData() {
        // The model has already decrypted the password, so the view gets it in plain form to
        // prefill the input.
        mLoginView.initData(mLoginModel.getUserAndPassword(appActivity));
    }

    @Override
    public void clearText(View view) {
        mLoginView.hideKeyword();
        // A view that is not a TextView is left unchanged, though the keyboard is still hidden
        // first.
        if(view instanceof TextView) {
            ((TextView) view).setText("");
        } else if(view instanceof AutoCompleteTextView) {
            ((AutoCompleteTextView) view).setText("");
        } else if(view instanceof EditText) {
            ((EditText) view).setText("");
        }
    }

    @Override
    public void showPassword(boolean isSelected, ImageView imageView, EditText editText) {
        mLoginView.hideKeyword();

        //替换图片，和变化
        imageView.setSelected(!isSelected);
        // isSelected is the icon state before the tap, and selected means visible. Example: if it
        // was selected, the icon is deselected and the field goes back to hidden password input;
        // otherwise the text is shown.
        if(isSelected) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if(!isSelected) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    @Override
    public void showDeleteImageView(EditText edit_user, ImageView image_delete_user, EditText edit_password, ImageView image_delete_password, Button button_ok) {
        //控制显示删除按钮
        boolean isPasswordOk = false, isUserOk = false;
        int length;
        // The button is enabled only when both fields are non-empty, while each delete icon
        // follows just its own field. Example: user "a" with an empty password disables the button
        // and shows only the user icon. INVISIBLE keeps the icon's layout space.
        length = edit_user.getText().length();
        if(length > 0)
            isUserOk = true;
        length = edit_password.getText().length();
        if(length > 0)
            isPasswordOk = true;
        if(isUserOk && isPasswordOk) {
            button_ok.setEnabled(true);
        } else {
            button_ok.setEnabled(false);
        }
        image_delete_user.setVisibility(isUserOk?View.VISIBLE:View.INVISIBLE);
        image_delete_password.setVisibility(isPasswordOk?View.VISIBLE:View.INVISIBLE);
    }
    @Override
    public void httpLogin(String targetActivity, EditText edit_user, EditText edit_password) {
        mLoginView.hideKeyword();
        // A second tap while a request is running gets a toast and returns before any input is
        // read.
        if(mLoginView.isLoading()) {
            mLoginView.toastShow(R.string.http_is_loading);
            return;
        }
        //判断账号和密码
        String user = StringHelp.getText(edit_user);
        String password = StringHelp.getText(edit_password);
        // The checks stop at the first failure, marking that field with an error and focusing it:
        // empty account, then empty password.
        if (StringHelp.isEmpty(user)) {
            edit_user.setError(appActivity.getString(R.string.prompt_user));
            edit_user.requestFocus();
        } else if (StringHelp.isEmpty(password)) {
            edit_password.setError(appActivity.getString(R.string.prompt_password));
            edit_password.requestFocus();
        } else if(password.length() < 6) {
            edit_password.setError(appActivity.getString(R.string.error_invalid_password));
            edit_password.requestFocus();
        } else {
            httpLogin(targetActivity, user, password);
        }
    }

    /**
     * 请求网络登录
     * @param targetActivity 跳转到的Activity，目前没用
     * @param user 账号
     * @param password 密码
     */
    private void httpLogin(final String targetActivity, final String user, final String password) {
        mLoginModel.httpLogin(appActivity, user, password, new TSPAsyncCallBack<String>() {
            @Override
            public void onResponse(boolean isFromCache, String string, Request request, @Nullable Response response) {
                super.onResponse(isFromCache, string, request, response);
                //判断返回的是否是登录异常的格式，错误状态时 string 为 null
                if (string == null) {
                    mLoginView.toastShow("登录失败");
                } else if (string.contains("Flag")) {
                    LoginFlagBean loginFlagBean = new Gson().fromJson(string, LoginFlagBean.class);
                    LogHelp.d(loginFlagBean.toString());
                    mLoginView.toastShow(loginFlagBean.getMessage());
                } else {
                    final LoginTokenBean loginTokenBean = new Gson().fromJson(string, LoginTokenBean.class);
                    LogHelp.d(loginTokenBean.toString());
                    // The push ID comes from preferences under SP_REGISTRATION_ID. If it is empty,
                    // the flow ends with a toast and nothing is saved or opened.
                    String push_id = SharedPreferencesHelp.get(appActivity, Constants.SP_REGISTRATION_ID, "");
                    String user_id = loginTokenBean.getUserId();
                    String device_id = AppHelp.getDeviceId(appActivity);
                    LogHelp.d(push_id);
                    LogHelp.d(user_id);
                    LogHelp.d(device_id);
                    if(!StringHelp.isEmpty(push_id)) {
                        // This callback's parseNetworkResponse returns the body text for a
                        // successful status and an empty string otherwise; the false argument goes
                        // to the base callback.
                        mLoginModel.httpPushID(appActivity, user_id, push_id, device_id, loginTokenBean.getTokenStr(), new TSPAsyncCallBack<String>(false) {
                            @Override
                            public String parseNetworkResponse(Response response) throws Exception {
                                return response.isSuccessful()?response.body().string():"";
                            }

                            @Override
                            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                                // The reply body is only logged, so any response delivered here
                                // leads to saving the credentials and opening MainActivity.
                                super.onResponse(isFromCache, s, request, response);
                                LogHelp.d(s);
                                // user and password are the captured method arguments in plain
                                // form, and saveLoginData encrypts the password before storing it.
                                mLoginModel.saveLoginData(appActivity, user, password, loginTokenBean.getTokenStr());
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isFault", mLoginModel.getIsFault());
                                mLoginView.startActivity(MainActivity.class, bundle,true);
                            }
                        });
                    } else {
                        mLoginView.toastShow("机关推送注册失败，没有得到pushid");
                    }
                }
            }
        });
    }

    @Override
    public void forgetPassword() {
        // Only shows the R.string.function_no toast.
        mLoginView.toastShow(R.string.function_no);
    }
}
