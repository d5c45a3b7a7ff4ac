package com.ixriza.sdk.base.env;

/**
 * 用于管理服务器环境
 */

public enum ServerMode {

    DEBUG,//测试

    BETA,//beta

    RELEASE,//线上

    ;
}
