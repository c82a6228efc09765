/*
 * Contract for presenters: one hook that loads data.
 */
package com.torritix.tsp.app.presenter;

public interface BasePresenter {
    /**
     * 获取数据
     */
    void getData();
}
