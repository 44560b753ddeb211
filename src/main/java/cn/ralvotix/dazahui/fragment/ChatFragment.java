/*
 * Hosts a three-tab pager of message, friend and setting pages, and shows a login panel when no
 * user id is stored. The panel's buttons open the login or register screens. initData reads the
 * user id and builds the titles, child fragments and adapter. initView uses all three, so it must
 * run after initData. A listener in each direction keeps tabs and pages in step.
 */
package cn.ralvotix.dazahui.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvotix.dazahui.activity.LoginActivity;
import cn.ralvotix.dazahui.activity.RegisterActivity;
import cn.ralvotix.dazahui.adapter.TabPagerAdapter;
import cn.ralvotix.dazahui.util.AppPreferences;

import com.yby.dazahui.R;

public class ChatFragment extends BaseFragment {

    @BindView(R.id.view_login)
    LinearLayout view_login;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Zero means no user is stored, since AppPreferences.getUserId falls back to 0.
     */
    private int userId;
    private String[] titles;
    private TabPagerAdapter pagerAdapter;

    @Override
    protected void initData() {
        userId = AppPreferences.getUserId();
        // Titles pair with the fragments by index: titles[1] labels the FriendFragment at
        // fragments[1].
        titles = new String[]{"消息", "联系人", "设置"};
        Fragment[] fragments = {new MessageFragment(), new FriendFragment(), new SettingFragment()};
        // The child fragment manager ties the three pages to this fragment rather than to the
        // activity.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), titles, fragments);
    }

    @Override
    protected void initView() {
        // A visitor with id 0 gets the login panel made visible.
        if (userId == 0) {
            view_login.setVisibility(View.VISIBLE);
        }
        // Tabs are added by hand, one per title, so they match the adapter's pages only while
        // titles and fragments stay the same length.
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // Tab taps select the page and page swipes select the tab; without either listener the two
        // would drift apart.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void getData() {

    }

    @OnClick({R.id.btn_login, R.id.btn_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                startActivity(new Intent(context, LoginActivity.class));
                break;
            case R.id.btn_register:
                startActivity(new Intent(context, RegisterActivity.class));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_page;
    }
}
