/*
 * Lists the signed-in user's friends from the server and opens a private chat when one is tapped.
 * initData builds the adapter around the friends list, and initView binds the list and starts the
 * refresh spinner. getData fetches on an IO thread, then on the main thread replaces the list and
 * stops the spinner. The add and apply buttons open the screens for adding friends and for friend
 * requests.
 */
package cn.ralvotix.dazahui.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvotix.dazahui.activity.AddFriendActivity;
import cn.ralvotix.dazahui.activity.FriendApplyListActivity;
import cn.ralvotix.dazahui.adapter.FriendAdapter;
import cn.ralvotix.dazahui.network.ApiService;
import cn.ralvotix.dazahui.network.LogObserver;
import cn.ralvotix.dazahui.network.ServiceFactory;
import cn.ralvotix.dazahui.bean.Friends;
import cn.ralvotix.dazahui.bean.event.FriendEvent;
import cn.ralvotix.dazahui.util.AppPreferences;
import cn.ralvotix.dazahui.util.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yby.dazahui.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Friend list that reloads on pull-to-refresh and on any FriendEvent, also one posted while covered.
 */
public class FriendFragment extends BaseFragment {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rc)
    RecyclerView rc;

    /**
     * Shared by the adapter and the request callback: the callback edits this same list in place,
     * and the adapter shows it after notifyDataSetChanged.
     */
    private List<Friends.ObjBean> friends;
    private FriendAdapter adapter;


    @Override
    public void initData() {

        friends = new ArrayList<>();
        adapter = new FriendAdapter(friends);
        adapter.openLoadAnimation();
        adapter.setEmptyView(View.inflate(context, R.layout.layout_empty, null));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows map one-to-one to friends, so position indexes straight into the list.
                Friends.ObjBean friend = friends.get(position);
                int id = friend.getId();
                String username = friend.getName();
                // The chat target id is the numeric friend id turned into a string, e.g. 42
                // becomes "42".
                RongIM.getInstance().startPrivateChat(getActivity(), id + "", username);
            }
        });
    }

    @Override
    public void initView() {

        rc.setLayoutManager(new LinearLayoutManager(context));
        rc.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // The spinner shows until a getData response or error calls setRefreshing(false).
        swipeRefreshLayout.setRefreshing(true);
        // Registered once the views are bound and kept until onDestroy, so a FriendEvent posted
        // while AddFriendActivity or FriendApplyListActivity covers this screen still reloads it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void getData() {

        // An id of 0, the stored default when no user is saved, is still sent as is.
        int userId = AppPreferences.getUserId();
        ApiService apiService = ServiceFactory.getInstance().create(ApiService.class);
        apiService.getFriendList(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LogObserver<Friends>() {
                    @Override
                    public void onNext(@NonNull Friends value) {
                        handleFriends(value);
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                        // Collected into disposables so the request can be disposed together with
                        // the fragment's other work.
                        disposables.add(d);
                    }

                    public void handleFriends(@NonNull Friends obj){
                        // LogObserver's own onNext runs first with the same value.
                        super.onNext(obj);
                        // The spinner stops for any reply, including a null or unsuccessful one.
                        swipeRefreshLayout.setRefreshing(false);
                        if (obj != null) {
                            if (obj.isSuccess()) {
                                List<Friends.ObjBean> list = obj.getObj();

                                // Clearing before adding means a success with a null or empty list
                                // empties the screen and shows the empty view.
                                friends.clear();
                                if (list != null && list.size() != 0) {
                                    friends.addAll(list);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // A failed reply keeps the old list and only shows the server's
                                // message.
                                ToastUtils.showToast(obj.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        // Error handling is left to LogObserver; here only the spinner is stopped,
                        // and the list keeps its last contents.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @OnClick({R.id.btn_add, R.id.btn_apply})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                startActivity(new Intent(context, AddFriendActivity.class));
                break;
            case R.id.btn_apply:
                startActivity(new Intent(context, FriendApplyListActivity.class));
                break;
        }
    }

    /**
     * MAIN mode calls this on the UI thread even when the event is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadFriends(FriendEvent event) {
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; EventBus throws if the same object is
        // registered twice, so initView must not run again before this.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friend;
    }
}
