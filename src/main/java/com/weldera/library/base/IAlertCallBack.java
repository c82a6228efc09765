/*
 * Callback through which alert dialogs report the pressed button and any typed text.
 */
package com.weldera.library.base;

/**
 * Description：提示框回调，isOk 为确定，text 为输入框内容
 */
public interface IAlertCallBack {
    void alertCallBack(boolean isOk, String text);
}
