/*
 * Writes a message to the Android debug log under one fixed tag.
 */
package cn.ralvotix.dazahui.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

    public static void log(String s){
        Log.d("yby", s);
    }

}
