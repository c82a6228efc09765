package com.torritix.tsp.activity.splash.view;

import android.view.animation.Animation;

import com.weldera.library.base.BaseView;

/**
 * 启动页界面接口类
 */

public interface SplashView extends BaseView {

    /**
     * 开启动画
     */
    void startAnim(Animation mAnim);

    /**
     * 设置下载完成
     */
    boolean downApkOK();

    /**
     * 设置下载错误，下载失败
     */
    void setDownError(String errorMsg);

    /**
     * 下载进度
     * @param currentSize
     * @param totalSize
     * @param progress
     * @param networkSpeed
     */
    void setDownProgress(long currentSize, long totalSize, float progress,long networkSpeed);

    /**
     * 显示进度条
     */
    void showDownloadDialog();

}
