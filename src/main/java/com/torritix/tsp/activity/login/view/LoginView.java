/*
 * Extends BaseView with initData for the saved account and password map, plus LoginOK.
 */
package com.torritix.tsp.activity.login.view;

import com.weldera.library.base.BaseView;

import java.util.Map;

public interface LoginView extends BaseView {
    /**
     * 初始化数据
     * @param map 保存的信息
     */
    void initData(Map<String, String> map);

    /**登录验证成功**/
    void LoginOK();

}
