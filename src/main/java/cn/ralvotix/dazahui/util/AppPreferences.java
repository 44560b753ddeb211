/*
 * Gives static access to two preference files. One holds the signed-in user's id, name, phone and
 * token; the other holds the last track's title, singer, cover, path and lyrics link. Every getter
 * falls back to 0 or an empty string, so ChatFragment reads id 0 as no user. clearUser wipes only
 * the user file and leaves the track values.
 */
package cn.ralvotix.dazahui.util;

import android.content.SharedPreferences;
import android.net.Uri;

import cn.ralvotix.dazahui.bean.User;

import com.jude.utils.JUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * 应用的偏好设置类
 */
public class AppPreferences {

    /**
     * Both files are opened once, when the class is first used.
     */
    private static SharedPreferences lastPrefs = JUtils.getSharedPreference("last");
    private static SharedPreferences appPrefs = JUtils.getSharedPreference("app");

    public static void saveUser(User.ObjBean obj) {
        int userId = obj.getId();
        String userName = obj.getName();
        // apply() updates memory at once and writes to disk in the background, so a getUserId
        // right after this already sees the new id.
        appPrefs.edit()
                .putInt("userId", userId)
                .putString("name", userName)
                .putString("phone", obj.getPhone())
                .putString("token", obj.getToken())
                .apply();
        // The avatar address ends in 20 plus the id's last digit, e.g. id 57 gives a suffix of
        // 207, so non-negative ids map onto ten addresses.
        UserInfo user = new UserInfo("" + userId, userName, Uri.parse("https://unsplash.it/20" + userId % 10));
        RongIM.getInstance().setCurrentUserInfo(user);
    }

    /**
     * 清空用户信息
     */
    public static void clearUser(){
        appPrefs.edit().clear().apply();
    }

    public static int getUserId() {
        return appPrefs.getInt("userId", 0);
    }

    public static void setUserId(int id) {
        appPrefs.edit().putInt("userId", id).apply();
    }

    public static String getUserName() {
        return appPrefs.getString("name", "");
    }

    public static String getToken() {
        return appPrefs.getString("token", "");
    }

    public static String getTitle() {
        return lastPrefs.getString("title", "");
    }

    public static void setTitle(String title) {
        lastPrefs.edit().putString("title", title).apply();
    }

    public static String getSinger() {
        return lastPrefs.getString("singer", "");
    }

    public static void setSinger(String singer) {
        lastPrefs.edit().putString("singer", singer).apply();
    }

    public static String getCover() {
        return lastPrefs.getString("cover", "");
    }

    public static void setCover(String cover) {
        lastPrefs.edit().putString("cover", cover).apply();
    }

    public static String getPath() {
        return lastPrefs.getString("path", "");
    }

    public static void setPath(String path) {
        lastPrefs.edit().putString("path", path).apply();
    }

    public static void setLrcLink(String lrcLink) {
        lastPrefs.edit().putString("lrclink", lrcLink).apply();
    }
}
