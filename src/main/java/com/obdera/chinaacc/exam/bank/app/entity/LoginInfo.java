/*
 * Holds an account and password pair; the account is fixed at construction, while the password can
 * be replaced.
 */
package com.obdera.chinaacc.exam.bank.app.entity;

/**
 * 本地保存的登录信息
 */
public class LoginInfo {

    private String account;
    private String password;

    public LoginInfo(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
