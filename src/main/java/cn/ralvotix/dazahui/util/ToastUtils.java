/*
 * Shows a message as a toast through the JUtils helper library.
 */
package cn.ralvotix.dazahui.util;

import com.jude.utils.JUtils;

public class ToastUtils {

    public static void showToast(String s){
        JUtils.Toast(s);
    }
}
