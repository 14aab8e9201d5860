/*
 * The two sign-in services a login can go through.
 */
package com.we.modoo.core;

public enum LoginType {
    Wechat,
    AliPay
}
