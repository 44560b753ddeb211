// Stand-in for the RongCloud IM SDK (the IM service is not rebuilt here): it keeps the current
// user and opens the app's conversation screen the way the SDK does, by its rong:// URI.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.model.UserInfo;

public class RongIM {

    private static final RongIM instance = new RongIM();
    private UserInfo currentUserInfo;

    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return instance;
    }

    public void setMessageAttachedUserInfo(boolean attached) {
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public void logout() {
        currentUserInfo = null;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                .appendEncodedPath("conversation/private")
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
