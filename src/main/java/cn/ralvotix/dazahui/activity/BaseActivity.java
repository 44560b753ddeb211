package cn.ralvotix.dazahui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 引入了Butterknife，并且管理了RxJava在Activity生命周期中的对象，防止资源泄露.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;
    /**
     * Subclasses add their subscriptions here; all are cancelled when the activity is destroyed.
     */
    protected CompositeDisposable disposables;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        disposables = new CompositeDisposable();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // The order is initData, initToolbar, loadData; subclasses rely on it.
        initData();
        initToolbar();
        loadData();
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initToolbar();

    protected abstract void loadData();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow that subclasses turn on goes back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }
}
