/*
 * Holds the user id and token from a successful login response. Both are read through getters, and
 * toString is used for logging.
 */
package com.torritix.tsp.bean;

/**
 * 登录成功的返回
 */
public class LoginTokenBean {
    private String userId;
    private String tokenStr;

    public String getUserId() {
        return userId;
    }

    public String getTokenStr() {
        return tokenStr;
    }

    @Override
    public String toString() {
        // The token is printed as asterisks, so logging the bean never shows its value.
        return "LoginTokenBean{" +
                "userId='" + userId + '\'' +
                ", tokenStr='***'" +
                '}';
    }
}
