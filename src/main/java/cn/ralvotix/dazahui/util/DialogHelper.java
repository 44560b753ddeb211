/*
 * Shows two-button alert dialogs. showConfirmDialog fills in a fixed title and delegates to
 * showDialog, which builds the dialog and shows it at once. Only the confirm button runs the
 * caller's listener.
 */
package cn.ralvotix.dazahui.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 对话框管理类
 */
public class DialogHelper {

    public void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener){
        showDialog(context, "温馨提示", message, listener);
    }

    /**
     * @param context  上下文环境
     * @param title    对话框标题
     * @param message  对话框消息
     * @param listener 点击确认按钮时的事件监听
     */
    public void showDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.show();
    }
}
