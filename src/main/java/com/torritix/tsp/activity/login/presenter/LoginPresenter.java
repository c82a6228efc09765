/*
 * Defines the login screen actions the view hands to its presenter: clearing an input, toggling
 * password visibility, updating delete icons and the login button as text changes, and checking
 * input before a login request.
 */
package com.torritix.tsp.activity.login.presenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torritix.tsp.app.presenter.BasePresenter;

/**
 * Methods beyond these, such as getData, which the implementation uses to fill in saved
 * credentials, come from the base presenter types.
 */
public interface LoginPresenter extends BasePresenter{
    /**
     * 清空文本 图片
     * @param view 清空的View
     */
    void clearText(View view);

    /**
     * 显示或隐藏密码
     * @param isSelected 密码显示状态
     * @param view 切换图片
     * @param editText 密码输入框
     */
    void showPassword(boolean isSelected, ImageView view, EditText editText);

    /**
     * 忘记密码
     */
    void forgetPassword();

    /**
     * 控制显示删除图片
     * @param edit_user 账号输入框
     * @param image_delete_user 账号删除按钮
     * @param edit_password 密码输入框
     * @param image_delete_password 密码删除按钮
     * @param button_ok 登录按钮
     */
    void showDeleteImageView(EditText edit_user, ImageView image_delete_user, EditText edit_password, ImageView image_delete_password, Button button_ok);

    /**
     * 点击登录
     * @param edit_user 账号输入框
     * @param edit_password 密码输入框
     */
    void httpLogin(String targetActivity, EditText edit_user, EditText edit_password);

}
