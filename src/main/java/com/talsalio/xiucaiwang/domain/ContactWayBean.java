/*
 * Holds phone, email and username as flat strings read only through getters; each is null when not
 * supplied.
 */
package com.talsalio.xiucaiwang.domain;

/**
 * 联系方式
 */
public class ContactWayBean {

    private String phone;
    private String email;
    private String username;

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }
}
