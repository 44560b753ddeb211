/*
 * Signs a user in: the button click reads phone and password from the two fields, rejects empty or
 * malformed input with a toast, then sends apiService.login on an IO thread and handles the reply
 * on the main thread in SignInObserver. checkPhone and SignInObserver are static and
 * package-visible, so RegisterActivity uses the same phone check and the same sign-in handling.
 * The API service is created in initData, which BaseActivity runs before any click can arrive.
 */
package cn.ralvotix.dazahui.activity;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;

import com.jude.utils.JActivityManager;
import com.jude.utils.JUtils;
import com.yby.dazahui.R;

import butterknife.BindView;
import butterknife.OnClick;
import cn.ralvotix.dazahui.bean.User;
import cn.ralvotix.dazahui.network.ApiService;
import cn.ralvotix.dazahui.network.LogObserver;
import cn.ralvotix.dazahui.network.ServiceFactory;
import cn.ralvotix.dazahui.util.AppPreferences;
import cn.ralvotix.dazahui.util.ImageLoader;
import cn.ralvotix.dazahui.util.ToastUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.edt_password)
    EditText edt_password;

    private ApiService apiService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        apiService = ServiceFactory.getInstance().create(ApiService.class);
    }

    @Override
    protected void initToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("登录");
        }
    }

    @Override
    protected void loadData() {

    }

    @OnClick(R.id.btn_login)
    public void click(View view) {
        // Concatenating with an empty string converts the field's Editable text to a String, which
        // the length checks below work on.
        String phone = edt_phone.getText() + "";
        String password = edt_password.getText() + "";
        // checkPhone has already shown its own toast, so returning here needs no message of its
        // own.
        if (!checkPhone(phone)) {
            return;
        }
        if (password.length() == 0) {
            ToastUtils.showToast("密码不能为空");
            return;
        }
        JUtils.closeInputMethod(this);
        // subscribeOn(io) runs the network call off the main thread and observeOn(mainThread)
        // brings onNext back to it, which the toast and startActivity in SignInObserver need.
        apiService.login(phone, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SignInObserver(this));
    }

    /**
     * 检查手机号：不能为空，且格式正确
     */
    static boolean checkPhone(String phone) {
        // The checks run in order, so an empty number gets only the empty message and never the
        // format one; true comes back only when both pass, and each failure shows exactly one
        // toast.
        if (phone.length() == 0) {
            ToastUtils.showToast("手机号不能为空");
            return false;
        }
        if (!ImageLoader.getInstance().isPhoneNumber(phone)) {
            ToastUtils.showToast("手机号格式不正确");
            return false;
        }
        return true;
    }

    /**
     * Shows the server's message; on success saves the user and, as logout does the other way
     * round, closes the open screens and opens MainActivity again, so the chat tabs show.
     */
    static class SignInObserver extends LogObserver<User> {
        /**
         * Held as BaseActivity rather than LoginActivity, so RegisterActivity can pass itself as
         * well.
         */
        private final BaseActivity activity;

        SignInObserver(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {
            super.onSubscribe(d);
            // Adding the Disposable to the activity's set lets onDestroy cancel the request if the
            // screen closes before the reply arrives.
            activity.disposables.add(d);
        }

        @Override
        public void onNext(@NonNull User user) {
            super.onNext(user);
            // A reply with success false still shows its message but saves nothing and stays on
            // this screen; saving needs both success and a non-null obj.
            if (user != null) {
                ToastUtils.showToast(user.getMessage());
                if (user.isSuccess() && user.getObj() != null) {
                    AppPreferences.saveUser(user.getObj());
                    new JActivityManager().closeAllActivity();
                    activity.startActivity(new Intent(activity, MainActivity.class));
                }
            }
        }
    }
}
