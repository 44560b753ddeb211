/*
 * Conversation screen whose toolbar title comes from the "title" query parameter of the launching
 * intent's data Uri.
 */
package cn.ralvotix.dazahui.activity;

import android.net.Uri;
import android.support.v7.app.ActionBar;

import com.yby.dazahui.R;

public class ConversationActivity extends BaseActivity {

    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    public void initData() {
        Uri uri = getIntent().getData();//获得intent中传递的Uri

        // title is null when the Uri has no such parameter. initToolbar reads this field, so
        // initData has to run first.
        title = uri.getQueryParameter("title");
    }

    @Override
    public void initToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }
    }

    @Override
    public void loadData() {

    }
}
