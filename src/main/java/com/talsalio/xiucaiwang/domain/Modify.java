package com.talsalio.xiucaiwang.domain;

/**
 * 发送验证码、修改密码（只按返回码处理）
 */
public class Modify {
}
