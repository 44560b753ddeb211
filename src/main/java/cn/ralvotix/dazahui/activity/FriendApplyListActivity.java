/*
 * Lists incoming friend applications and lets the user accept one. initData builds the adapter
 * over the applies list, and initToolbar attaches it to the RecyclerView and starts the refresh
 * spinner. loadData, also run by pull-to-refresh, fetches the current user's applications and
 * replaces the contents of applies in place. Tapping a child view in a row sends passApply for
 * that row's id; on success a FriendEvent is posted and the activity finishes.
 */
package cn.ralvotix.dazahui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.ralvotix.dazahui.adapter.ApplyAdapter;
import cn.ralvotix.dazahui.bean.Apply;
import cn.ralvotix.dazahui.bean.Result;
import cn.ralvotix.dazahui.bean.event.FriendEvent;
import cn.ralvotix.dazahui.network.ApiService;
import cn.ralvotix.dazahui.network.LogObserver;
import cn.ralvotix.dazahui.network.ServiceFactory;
import cn.ralvotix.dazahui.util.AppPreferences;
import cn.ralvotix.dazahui.util.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yby.dazahui.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendApplyListActivity extends BaseActivity {

    private ApiService friendService;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.rc)
    RecyclerView rc;

    /**
     * The adapter holds this same list instance, so loadData clears and refills it rather than
     * assigning a new list; a new list would leave the adapter showing the old rows.
     */
    private List<Apply.ObjBean> applies;
    private ApplyAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_apply_list;
    }

    @Override
    protected void initData() {
        friendService = ServiceFactory.getInstance().create(ApiService.class);

        applies = new ArrayList<>();

        adapter = new ApplyAdapter(applies);
        adapter.openLoadAnimation();

        View emptyView = View.inflate(context, R.layout.layout_empty, null);
        // Shown by the adapter whenever applies is empty, including after a successful load that
        // returned no rows.
        adapter.setEmptyView(emptyView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // position indexes applies directly; this lines up with the adapter because both
                // share one list and no header is added here.
                Apply.ObjBean bean = applies.get(position);
                acceptFriendApply(bean.getId());
            }
        });
    }

    @Override
    protected void initToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("添加好友");
        }
        // The adapter is created in initData, so initData must have run before this point.
        rc.setLayoutManager(new LinearLayoutManager(context));
        rc.setAdapter(adapter);

        // 设置下拉刷新的按钮的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        // 设置下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // Shows the spinner before the first load; the spinner is turned off in onNext or onError.
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    protected void loadData() {
        friendService.getApplyList(AppPreferences.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LogObserver<Apply>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Apply value) {
                        super.onNext(value);
                        swipeRefreshLayout.setRefreshing(false);
                        if (value != null) {
                            if (value.isSuccess()) {
                                List<Apply.ObjBean> datas = value.getObj();
                                // The list is cleared before datas is checked. A successful reply
                                // with a null or empty list therefore empties the screen and
                                // reveals the empty view.
                                applies.clear();
                                if (datas != null && datas.size() != 0) {
                                    applies.addAll(datas);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // A non-success reply keeps the previous rows and only shows the
                                // server's message.
                                ToastUtils.showToast(value.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        // Stops the spinner after a network or parse failure; the rows already
                        // shown are kept.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void acceptFriendApply(int applyId) {
        friendService.passApply(applyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LogObserver<Result>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Result value) {
                        super.onNext(value);
                        if (value != null) {
                            if (value.isSuccess()) {
                                //通知好友列表刷新数据
                                EventBus.getDefault().post(new FriendEvent());
                                finish();
                            }
                            // The message is toasted whether or not the accept succeeded; on
                            // success this happens after finish has already been requested.
                            ToastUtils.showToast(value.getMessage());
                        }
                    }
                });
    }
}
