/*
 * Builds each endpoint by appending a path to one of two base hosts: one for the version check,
 * one for the portal's data service and pages.
 */
package com.torritix.tsp.data;

public abstract class Url {
    public static final String HTTP = "http://dev.vendor-one.example:388/";
    /**
     * 检查版本号
     */
    public static final String HTTP_CHKVERSION = HTTP + "api/Cmd/ChkVersionTsp";

    public static final String HTTP_WEB = "http://test.portal-two.example:8077/";

    /**
     * Ends without a slash, so paths appended to it start with "/"; LOGIN_URL becomes the web root
     * plus data/login/tokenDuration.do.
     */
    public static final String HTTP_SERVICE = HTTP_WEB+"data";

    public static final String LOGIN_URL = HTTP_SERVICE+"/login/tokenDuration.do";

    /**
     * 修改redis数据
     */
    public static final String LOGIN_EDITREDISDATAONLOGIN = HTTP_SERVICE+"/RedisDataEdit/editRedisDataOnLogin.do";

    /**
     * 消息通知url
     */
    public static final String WEB_TONGZHI = HTTP_WEB+"fault.html";

    /**
     * 首页
     */
    public static final String WEB_INDEX = HTTP_WEB+"index.html";
}
