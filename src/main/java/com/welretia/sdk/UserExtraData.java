package com.welretia.sdk;

/**
 * 角色数据；OPPO渠道不上报，故无字段
 */
public class UserExtraData {
}
