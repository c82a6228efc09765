/*
 * Shows the first-launch guide screen. Its only behaviour is the start button, which records in
 * shared preferences that the guide has been seen and then opens the login screen.
 */
package com.torritix.tsp.activity.guide;

import android.view.View;

import com.torritix.tsp.R;
import com.torritix.tsp.activity.login.LoginActivity;
import com.torritix.tsp.app.AppActivity;
import com.torritix.tsp.data.Constants;
import com.weldera.library.help.SharedPreferencesHelp;

/**
 * 第一次启动的引导页
 */
public class GuideActivity extends AppActivity {

    @Override
    protected int initViewLayoutID() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initListener() {
        findViewById(R.id.button_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written as false before leaving, so it is already cleared when the
                // next screen starts. startActivity is called with closeSelf set to true.
                SharedPreferencesHelp.put(GuideActivity.this, Constants.SP_IS_FIRST_USR_APP, false);
                startActivity(LoginActivity.class, null, true);
            }
        });
    }
}
