/*
 * Holds the Flag and Message fields of a failed login response. Only Message has a getter, and
 * toString shows both fields for logging.
 */
package com.torritix.tsp.bean;

/**
 * 登录失败的返回
 */
public class LoginFlagBean {
    private String Flag;
    private String Message;

    public String getMessage() {
        return Message;
    }

    @Override
    public String toString() {
        return "LoginFlagBean{" +
                "Flag='" + Flag + '\'' +
                ", Message='" + Message + '\'' +
                '}';
    }
}
