/*
 * Shared constants: the events endpoint where data is sent, and the code that getCurrentActivity
 * returns for this app.
 */
package com.galvivia.steam.stat.utils;

public class Constant {
    public static final String SERVER_ADDRESS = "http://192.168.10.171:80/v1/events";    //发送数据地址
    public static final int ISCORRECTAPP = 100;           // activity是否是正确的app
}
