/*
 * Base class for the app's fragments: it inflates the layout a subclass names, binds its annotated
 * views, and then runs the subclass hooks initData, initView and getData in that order. It also
 * holds one disposable container for subclasses to add their subscriptions to.
 */
package cn.ralvotix.dazahui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 引入了Butterknife，并且管理了RxJava在Fragment生命周期中的对象，防止资源泄露.
 */

public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected CompositeDisposable disposables;
    protected View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        disposables = new CompositeDisposable();
    }

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void getData();

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final @Nullable ViewGroup container, final @Nullable Bundle savedInstanceState) {
        // The inflated view is cached and returned again when the view is recreated, so binding
        // and the three hooks run only on the first call; initData comes first so that initView
        // can use what it builds.
        if (rootView == null) {
            //加载布局视图
            rootView = inflater.inflate(getLayoutId(), container, false);
            //绑定Butterknife
            ButterKnife.bind(this, rootView);
            initData();
            initView();
            getData();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes every subscription that subclasses added, so callbacks stop touching views that
        // are gone. The container itself stays usable for later subscriptions.
        disposables.clear();
    }
}
