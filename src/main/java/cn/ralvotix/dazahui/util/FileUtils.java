/*
 * File helpers: one returns the primary external storage path, and the other copies an input
 * stream into a file on a new background thread.
 */
package cn.ralvotix.dazahui.util;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * 获取外存文件夹
     */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * @param is 读取的输入流
     * @param f  写入的目标文件
     */
    public static void writeStreamToFile(final InputStream is, final File f) {
        // The copy runs on its own thread and the method returns at once, so callers get no signal
        // when the file is complete or when it failed; the given stream is closed by that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File parentFile = f.getParentFile();
                    // Missing parent folders are created first, since FileOutputStream cannot
                    // create them.
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    // The streams are closed also when the copy fails.
                    try (InputStream in = is;
                         FileOutputStream fos = new FileOutputStream(f);
                         BufferedInputStream bis = new BufferedInputStream(in)) {
                        int len;
                        byte[] buf = new byte[1024];
                        while ((len = bis.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                    }
                } catch (IOException e) {
                    // An IO error ends the copy and is only logged.
                    LogUtils.log(e.toString());
                }
            }
        }).start();
    }
}
