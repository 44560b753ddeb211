/*
 * Registers an account in two steps from one click handler: the send button asks the server for a
 * code for the typed phone, and the register button sends phone, code and password. Both paths
 * first pass the phone through LoginActivity.checkPhone. A successful registration is handled by
 * LoginActivity.SignInObserver, so it saves the returned user and opens MainActivity just as
 * signing in does. Each request's Disposable goes into the disposables from BaseActivity, so
 * leaving the screen cancels it.
 */
package cn.ralvotix.dazahui.activity;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jude.utils.JUtils;
import com.yby.dazahui.R;

import butterknife.BindView;
import butterknife.OnClick;
import cn.ralvotix.dazahui.bean.Result;
import cn.ralvotix.dazahui.network.ApiService;
import cn.ralvotix.dazahui.network.LogObserver;
import cn.ralvotix.dazahui.network.ServiceFactory;
import cn.ralvotix.dazahui.util.ToastUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 注册界面：先获取验证码，再用手机号、验证码和密码注册
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.edt_code)
    EditText edt_code;
    @BindView(R.id.edt_password)
    EditText edt_password;
    @BindView(R.id.btn_send)
    Button btn_send;

    private ApiService apiService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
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
            actionBar.setTitle("注册");
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * One method serves both buttons, and the view id picks the branch.
     */
    @OnClick({R.id.btn_send, R.id.btn_register})
    public void click(View view) {
        String phone = edt_phone.getText() + "";
        // The phone is checked before the switch, so neither button sends anything without a valid
        // number.
        if (!LoginActivity.checkPhone(phone)) {
            return;
        }
        JUtils.closeInputMethod(this);
        switch (view.getId()) {
            case R.id.btn_send://发送验证码
                sendCode(phone);
                break;
            case R.id.btn_register://注册
                String code = edt_code.getText() + "";
                String password = edt_password.getText() + "";
                // The code is checked before the password, so with both empty only the code
                // message shows; a request goes out only when both are non-empty.
                if (code.length() == 0) {
                    ToastUtils.showToast("验证码不能为空");
                } else if (password.length() == 0) {
                    ToastUtils.showToast("密码不能为空");
                } else {
                    // The code itself is not checked here; the server's reply decides, and its
                    // message is shown as a toast.
                    apiService.register(phone, code, password)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new LoginActivity.SignInObserver(this));
                }
                break;
        }
    }

    /**
     * Requests a verification code; on failure the server's message is shown and the button stays
     * enabled, so the user can ask again.
     */
    private void sendCode(String phone) {
        apiService.sendCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LogObserver<Result>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                        // The anonymous observer adds its Disposable to the enclosing activity's
                        // disposables directly.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Result value) {
                        super.onNext(value);
                        if (value != null) {
                            ToastUtils.showToast(value.getMessage());
                            // A code was sent: the button stays off so it is not asked for twice.
                            if (value.isSuccess()) {
                                btn_send.setEnabled(false);
                                btn_send.setText("验证码已发送");
                            }
                        }
                    }
                });
    }
}
