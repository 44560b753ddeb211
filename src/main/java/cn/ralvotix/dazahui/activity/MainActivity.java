/*
 * Shows three tab pages in a ViewPager with a matching TabLayout. initData builds the titles, the
 * fragments and the adapter over them; initToolbar then reads titles to add one tab each and wires
 * the two views together, so it must run after initData, as BaseActivity orders them. The adapter
 * is attached last, after both listeners are in place.
 */
package cn.ralvotix.dazahui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.yby.dazahui.R;

import butterknife.BindView;
import cn.ralvotix.dazahui.adapter.TabPagerAdapter;
import cn.ralvotix.dazahui.fragment.ChatFragment;
import cn.ralvotix.dazahui.fragment.MusicFragment;
import cn.ralvotix.dazahui.fragment.PhotoFragment;

/**
 * 主界面：音乐、图片、聊天三个标签页
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private String[] titles;
    private TabPagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        titles = new String[]{"音乐", "图片", "聊天"};
        // The fragments are kept in the same order as titles, index for index: music, photos,
        // chat.
        Fragment[] fragments = {new MusicFragment(), new PhotoFragment(), new ChatFragment()};
        adapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragments);
    }

    @Override
    protected void initToolbar() {
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // The two listeners work in both directions: picking a tab moves the pager, and swiping
        // the pager selects the matching tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void loadData() {

    }
}
