/*
 * Five methods with no arguments and no result; each implementation decides what they do.
 */
package com.welretia.sdk;

/**
 * 渠道扩展方法
 */
public interface IExtraUser {

    void extMethodOne();

    void extMethodTwo();

    void extMethodThree();

    void extMethodFour();

    void extMethodFive();
}
