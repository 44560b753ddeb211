/*
 * Settings screen that shows the signed-in user's name, refreshes it from the server each time the
 * fragment resumes, and handles logout and the change-name row. initData reads the stored user id
 * and builds the API service before onResume can use them. Logout ends the chat session, clears
 * the stored user, closes the open activities and starts MainActivity.
 */
package cn.ralvotix.dazahui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvotix.dazahui.activity.MainActivity;
import cn.ralvotix.dazahui.activity.SetNameActivity;
import cn.ralvotix.dazahui.bean.User;
import cn.ralvotix.dazahui.network.ApiService;
import cn.ralvotix.dazahui.network.LogObserver;
import cn.ralvotix.dazahui.network.ServiceFactory;
import cn.ralvotix.dazahui.util.AppPreferences;

import com.jude.utils.JActivityManager;
import com.yby.dazahui.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

/**
 * 设置界面
 */
public class SettingFragment extends BaseFragment {

    @BindView(R.id.tv_name)
    TextView tv_name;

    private ApiService api;
    /**
     * Read once in initData. A value of 0 is treated as no signed-in user, and onResume then makes
     * no request.
     */
    private int userId;

    @Override
    public void initData() {
        //初始化
        userId = AppPreferences.getUserId();
        api = ServiceFactory.getInstance().create(ApiService.class);
    }

    @Override
    public void initView() {
        // Shows the stored name at once; loadUserInfo replaces it when the server answers.
        tv_name.setText(AppPreferences.getUserName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from SetNameActivity, so a changed name is
        // fetched and shown.
        if (userId != 0) {
            loadUserInfo();
        }
    }

    /**
     * 重新加载用户信息
     */
    private void loadUserInfo() {
        // Asks with the id stored now rather than the userId field cached in initData.
        api.getUserInfo(AppPreferences.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LogObserver<User>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull User user) {
                        super.onNext(user);
                        // Only a successful reply that carries a user object updates storage and
                        // the label; any other reply leaves the current name shown.
                        if (user != null && user.isSuccess()) {
                            User.ObjBean objBean = user.getObj();
                            if (objBean != null) {
                                AppPreferences.saveUser(objBean);
                                tv_name.setText(objBean.getName());
                            }
                        }
                    }
                });
    }

    @OnClick({R.id.btn_logout, R.id.ll_name})
    public void click(View view) {
        switch (view.getId()) {
            // Clears the chat session and the saved user first, then closes the open activities
            // and starts MainActivity.
            case R.id.btn_logout://注销登录
                //退出融云
                RongIM.getInstance().logout();
                //清除用户信息
                AppPreferences.clearUser();
                //销毁所有已经打开的界面
                new JActivityManager().closeAllActivity();
                //打开主界面
                startActivity(new Intent(context, MainActivity.class));
                break;

            // The name is changed in SetNameActivity, and this screen picks it up in onResume.
            case R.id.ll_name://修改名字
                startActivity(new Intent(context, SetNameActivity.class));

                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    /**
     * Nothing is loaded at creation, because loading happens in onResume.
     */
    @Override
    protected void getData() {

    }
}
