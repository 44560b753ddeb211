/*
 * Shows the current song's cover, title and singer, read from AppPreferences, together with a
 * progress bar and a play/pause button. The screen listens to EventBus only between onStart and
 * onStop: PlayEvent switches the button icon and ProgressEvent moves the bar. loadData sets the
 * button once at creation from App.musicService, because events posted before registration do not
 * reach this screen. Clicks go straight to the service's togglePlayback.
 */
package cn.ralvotix.dazahui.activity;

import android.support.v7.app.ActionBar;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yby.dazahui.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.OnClick;
import cn.ralvotix.dazahui.App;
import cn.ralvotix.dazahui.bean.event.PlayEvent;
import cn.ralvotix.dazahui.bean.event.ProgressEvent;
import cn.ralvotix.dazahui.util.AppPreferences;

/**
 * 播放界面：当前歌曲、播放进度和播放/暂停按钮
 */
public class PlayActivity extends BaseActivity {

    @BindView(R.id.iv)
    SimpleDraweeView iv;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_singer)
    TextView tv_singer;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.ibtn_play)
    ImageButton ibtn_play;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("正在播放");
        }
    }

    @Override
    protected void loadData() {
        iv.setImageURI(AppPreferences.getCover());
        tv_title.setText(AppPreferences.getTitle());
        tv_singer.setText(AppPreferences.getSinger());
        // With no service yet, the button keeps its layout image until a PlayEvent arrives.
        if (App.musicService != null) {
            initPlayView(new PlayEvent(App.musicService.isPlaying()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initPlayView(PlayEvent event) {
        // Playing shows the pause icon and stopped shows the play icon, so the button always
        // offers the opposite action.
        ibtn_play.setBackgroundResource(event.isPlaying() ? R.mipmap.pause : R.mipmap.play);
    }

    /**
     * Posted once a second while playing, so the player exists and has its duration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProgress(ProgressEvent event) {
        // The max is reset from the player's duration on every event, so a new song's length takes
        // effect on its first tick; App.musicService must be non-null whenever this runs.
        progressBar.setMax(App.musicService.getMediaPlayer().getDuration());
        progressBar.setProgress(event.getCurrentPosition());
    }

    @OnClick(R.id.ibtn_play)
    public void play() {
        App.musicService.togglePlayback();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the calls paired, since
        // EventBus refuses to register the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
