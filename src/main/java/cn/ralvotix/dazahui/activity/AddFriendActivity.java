/*
 * Screen for sending a friend request by phone number. The confirm button reads the number,
 * rejects an empty field, hides the keyboard and sends addFriend with the current user id on an IO
 * thread. Each non-null reply's message is toasted on the main thread. When that message equals
 * the exact success text, the activity posts a FriendEvent so the friend list can refresh, then
 * closes.
 */
package cn.ralvotix.dazahui.activity;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvotix.dazahui.bean.Result;
import cn.ralvotix.dazahui.bean.event.FriendEvent;
import cn.ralvotix.dazahui.network.ApiService;
import cn.ralvotix.dazahui.network.LogObserver;
import cn.ralvotix.dazahui.network.ServiceFactory;
import cn.ralvotix.dazahui.util.AppPreferences;
import cn.ralvotix.dazahui.util.ToastUtils;

import com.jude.utils.JUtils;
import com.yby.dazahui.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class AddFriendActivity extends BaseActivity {

    /**
     * Created in initData; click depends on it being set before the confirm button can be pressed.
     */
    private ApiService friendService;

    @BindView(R.id.edt_phone)
    EditText edt_phone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initData() {
        friendService = ServiceFactory.getInstance().create(ApiService.class);
    }

    @Override
    protected void initToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("添加好友");
        }
    }

    @Override
    protected void loadData() {

    }

    @OnClick(R.id.btn_confirm)
    public void click(View view) {
        // Concatenating with "" turns the Editable into a String. Only a zero length is rejected,
        // so input made of spaces still goes to the server.
        String phone = edt_phone.getText() + "";

        if (phone.length() == 0) {
            ToastUtils.showToast("手机号不能为空");
            return;
        }

        JUtils.closeInputMethod(this);

        sendFriendRequest(phone);
    }

    private void sendFriendRequest(String phone) {
        friendService.addFriend(AppPreferences.getUserId(), phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LogObserver<Result>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                        // Added to the base activity's disposables so the base class can dispose
                        // of the subscription.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Result value) {
                        super.onNext(value);
                        if (value != null) {
                            String message = value.getMessage();
                            ToastUtils.showToast(message);

                            // Success is recognised only by this exact server message; any other
                            // text is just shown as a toast and the screen stays open.
                            if ("添加好友成功".equals(message)) {
                                //通知好友列表刷新数据
                                EventBus.getDefault().post(new FriendEvent());
                                finish();
                            }
                        }
                    }
                });
    }
}
