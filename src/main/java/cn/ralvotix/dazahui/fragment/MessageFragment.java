/*
 * Placeholder tab: every setup hook is empty and the layout is layout_empty, so the page shows no
 * content of its own.
 */
package cn.ralvotix.dazahui.fragment;

import com.yby.dazahui.R;

/**
 * 消息界面：会话列表由融云提供，这里不重建，只显示空视图
 */
public class MessageFragment extends BaseFragment {

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void getData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_empty;
    }
}
