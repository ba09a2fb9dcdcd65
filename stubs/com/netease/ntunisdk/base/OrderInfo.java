package com.netease.ntunisdk.base;

/**
 * STAND-IN for the UniSDK framework's order; this channel takes no payments (INNER_MODE_NO_PAY).
 */
public class OrderInfo {
}
