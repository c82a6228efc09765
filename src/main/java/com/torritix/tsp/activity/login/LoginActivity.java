/*
 * Login screen that builds its views, creates a LoginPresenterImpl and hands every user action to
 * it. The presenter fills the fields back in through initData(Map). One TextWatcher on both fields
 * re-runs the presenter's delete-icon logic after each edit. One click handler routes the two
 * clear icons, the password-visibility icon, the OK button and the forgot-password link by view
 * id. Every handler uses the presenter reference, so it must be built by initPresenter before
 * initData and initListener run. It is dropped in onDestroy.
 */
package com.torritix.tsp.activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torritix.tsp.R;
import com.torritix.tsp.activity.login.presenter.LoginPresenter;
import com.torritix.tsp.activity.login.presenter.LoginPresenterImpl;
import com.torritix.tsp.activity.login.view.LoginView;
import com.torritix.tsp.activity.main.MainActivity;
import com.torritix.tsp.app.AppActivity;
import com.torritix.tsp.data.Constants;

import java.util.Map;

public class LoginActivity extends AppActivity implements LoginView, View.OnClickListener {
    private EditText edit_user;
    private EditText edit_password;
    private ImageView image_delete_user;
    private ImageView image_delete_password;
    private ImageView image_show_password;
    private Button button_ok;

    /**
     * Stays null until initPresenter runs; showDeleteImageView and onClick both dereference it.
     */
    private LoginPresenter mLoginPresenter = null;

    @Override
    protected void onDestroy() {
        // The reference is released before the base class tears the screen down.
        this.mLoginPresenter = null;
        super.onDestroy();
    }

    @Override
    protected int initViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        setTitle(R.string.login);
        edit_user = (EditText) findViewById(R.id.edit_user);
        edit_password = (EditText) findViewById(R.id.edit_password);
        image_delete_user = (ImageView) findViewById(R.id.image_delete_user);
        image_delete_password = (ImageView) findViewById(R.id.image_delete_password);
        image_show_password = (ImageView) findViewById(R.id.image_show_password);
        button_ok = (Button) findViewById(R.id.button_ok);
    }

    @Override
    public void initPresenter() {
        // Defaults to false when the screen is started without extras. JPushReceiver sets the same
        // "isFault" key when a notification is opened.
        boolean isFault = false;
        if (getIntent().getExtras() != null) {
            isFault = getIntent().getExtras().getBoolean("isFault", false);
        }
        this.mLoginPresenter = new LoginPresenterImpl(this, this, isFault);
    }

    @Override
    public void initData() {
        // The presenter loads the saved credentials and is expected to return them through
        // initData(Map) below.
        mLoginPresenter.getData();
    }

    @Override
    public void initData(Map<String, String> map) {
        // The map is keyed by the same preference constants the presenter reads, so a missing key
        // simply leaves that field with no text.
        edit_user.setText(map.get(Constants.SP_LOGIN_USER));
        edit_password.setText(map.get(Constants.SP_LOGIN_PASSWORD));
    }

    @Override
    public void initListener() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDeleteImageView();
            }
        };
        // Both fields share one watcher, because the presenter looks at both fields together each
        // time either one changes.
        edit_user.addTextChangedListener(textWatcher);
        edit_password.addTextChangedListener(textWatcher);
        // Called once here so the icons and the OK button match any text that initData has already
        // filled in, before the user types.
        showDeleteImageView();

        image_delete_user.setOnClickListener(this);
        image_delete_password.setOnClickListener(this);
        image_show_password.setOnClickListener(this);
        button_ok.setOnClickListener(this);
        findViewById(R.id.text_forget_password).setOnClickListener(this);
    }

    private void showDeleteImageView() {
        mLoginPresenter.showDeleteImageView(edit_user, image_delete_user, edit_password, image_delete_password, button_ok);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_delete_user:
                mLoginPresenter.clearText(edit_user);
                break;
            case R.id.image_delete_password:
                mLoginPresenter.clearText(edit_password);
                break;
            case R.id.image_show_password:
                // The icon's current selected state is passed in, so the presenter can toggle from
                // it.
                mLoginPresenter.showPassword(image_show_password.isSelected(), image_show_password, edit_password);
                break;
            case R.id.button_ok:
                // MainActivity's class name is passed as the screen to open after a successful
                // login.
                mLoginPresenter.httpLogin(MainActivity.class.getName(), edit_user, edit_password);
                break;
            case R.id.text_forget_password:
                mLoginPresenter.forgetPassword();
                break;
        }
    }

    @Override
    public void LoginOK() {
    }
}
