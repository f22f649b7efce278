/*
 * Wraps one login flag, which stays false until setLogin(true) is called; it is read through
 * getLogin.
 */
package com.talsalio.xiucaiwang.domain;

public class QuitInfo {

    private boolean isLogin ;

    public void setLogin(boolean login){
        isLogin = login;
    }

    public boolean getLogin(){
        return isLogin;
    }
}
