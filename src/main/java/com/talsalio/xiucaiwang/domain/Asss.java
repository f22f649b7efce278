package com.talsalio.xiucaiwang.domain;

/**
 * 检查播放权限（只按返回码处理）
 */
public class Asss {
}
