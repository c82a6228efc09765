/*
 * Applies a shared look to widgets through one eagerly created instance. Here it sets the three
 * colours that a SwipeRefreshLayout's spinner cycles through.
 */
package com.weldera.library.help;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Description：控件统一初始化
 */
public class InitViewHelp {
    private static final InitViewHelp instance = new InitViewHelp();

    public static InitViewHelp getInstance() {
        return instance;
    }

    public void initSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
    }
}
