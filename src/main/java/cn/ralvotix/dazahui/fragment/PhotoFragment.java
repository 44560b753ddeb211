/*
 * Tab page that shows one PhotoListFragment for each category title and keeps the tabs and the
 * pager in step. initData builds the titles and the child fragments, passing each its category
 * under the argument 'tag1'. initView, which runs after it, adds the tabs and links them to the
 * pager.
 */
package cn.ralvotix.dazahui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import cn.ralvotix.dazahui.adapter.TabPagerAdapter;

import com.yby.dazahui.R;

public class PhotoFragment extends BaseFragment {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private TabPagerAdapter adapter;
    private String[] titles;

    @Override
    protected void initData() {

        titles = new String[]{"动漫", "摄影", "明星", "汽车", "美女"};

        // Index i of fragments matches tab i. PhotoListFragment reads 'tag1' to choose the
        // category it loads.
        Fragment[] fragments = new Fragment[titles.length];
        for (int i = 0; i < titles.length; i++) {
            PhotoListFragment fragment = new PhotoListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tag1", titles[i]);
            fragment.setArguments(bundle);
            fragments[i] = fragment;
        }
        // The child fragment manager is used because the pages live inside this fragment.
        adapter = new TabPagerAdapter(getChildFragmentManager(), titles, fragments);

    }


    @Override
    protected void initView() {
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // The listeners work in both directions: swiping the pager selects the matching tab, and
        // selecting a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_page;
    }

    /**
     * Nothing is fetched here, because each child page loads its own photos.
     */
    @Override
    protected void getData() {

    }

}
