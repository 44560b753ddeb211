/*
 * Screen for changing the signed-in user's nickname. initData builds the API client and reads the
 * stored name, and initToolbar then puts that name in the text field, so initData must run first.
 * Confirming checks the input, then sends the update off the main thread. On a successful response
 * it saves the returned user record to preferences and closes the screen.
 */
package cn.ralvotix.dazahui.activity;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvotix.dazahui.network.ApiService;
import cn.ralvotix.dazahui.network.LogObserver;
import cn.ralvotix.dazahui.network.ServiceFactory;
import cn.ralvotix.dazahui.bean.User;
import cn.ralvotix.dazahui.util.AppPreferences;
import cn.ralvotix.dazahui.util.ToastUtils;

import com.jude.utils.JUtils;
import com.yby.dazahui.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SetNameActivity extends BaseActivity {


    @BindView(R.id.edt_name)EditText edt_name;

    private ApiService apiService;

    /**
     * Read once at startup and used only to prefill the field; click compares against a fresh read
     * of preferences instead.
     */
    private String nickname;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_name;
    }

    @Override
    protected void initData() {
        apiService = ServiceFactory.getInstance().create(ApiService.class);
        nickname = AppPreferences.getUserName();
    }

    @Override
    protected void initToolbar() {
        ActionBar actionBar=getSupportActionBar();
        if (actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("修改昵称");
        }
        edt_name.setText(nickname);
    }

    @Override
    protected void loadData() {

    }

    @OnClick(R.id.btn_confirm)
    public void click(View view){
        // Concatenating with an empty string turns the Editable into a String. The checks see the
        // raw text, so a name made only of spaces passes both.
        String name=""+edt_name.getText();
        if (name.length()==0){
            ToastUtils.showToast("昵称不能为空");
            return;
        }else if (name.equals(AppPreferences.getUserName())){
            ToastUtils.showToast("昵称一样好吧");
            return;
        }
        JUtils.closeInputMethod(this);
        updateNickname(name);
    }

    private void updateNickname(String name){
        apiService.updateName(AppPreferences.getUserId(),name).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LogObserver<User>(){
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                        // Adding the subscription to the inherited disposables collection lets it
                        // be disposed along with the others held there.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull User user) {
                        super.onNext(user);
                        if(user!=null){
                            // The server message is shown whether or not the update worked. Only
                            // success closes the screen, and a success without an obj still closes
                            // without saving.
                            ToastUtils.showToast(user.getMessage());
                            if (user.isSuccess()){
                                User.ObjBean userBean = user.getObj();
                                if(userBean!=null)
                                    AppPreferences.saveUser(userBean);
                                finish();
                            }
                        }
                    }
                });
    }

}
