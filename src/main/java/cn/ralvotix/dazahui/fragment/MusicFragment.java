/*
 * Lists audio files found in the device media store and drives a small now-playing bar. Tapping a
 * row stores its title and singer, with a blank cover and lyrics link, in AppPreferences and tells
 * App.musicService to switch to that file. The bar then reads those stored values back. It is
 * refreshed in onResume and on each PlayEvent. PlayEvents arrive only between onStart and onStop,
 * so onResume covers changes made while the screen was stopped.
 */
package cn.ralvotix.dazahui.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvotix.dazahui.App;
import cn.ralvotix.dazahui.activity.PlayActivity;
import cn.ralvotix.dazahui.adapter.MusicAdapter;
import cn.ralvotix.dazahui.bean.Music;
import cn.ralvotix.dazahui.bean.event.PlayEvent;
import cn.ralvotix.dazahui.util.AppPreferences;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yby.dazahui.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本地音乐库页面
 */
public class MusicFragment extends BaseFragment {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rc)
    RecyclerView rc;
    @BindView(R.id.iv)
    SimpleDraweeView iv;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_singer)
    TextView tv_singer;
    @BindView(R.id.ibtn_play)
    ImageButton ibtn_play;

    /**
     * Owned here and shared with the adapter, so getData refills it in place instead of replacing
     * it.
     */
    private List<Music> musicList;
    private MusicAdapter adapter;

    @Override
    public void initData() {

        musicList = new ArrayList<>();
        adapter = new MusicAdapter(musicList);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);
        adapter.setEmptyView(View.inflate(context, R.layout.layout_empty, null));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Music music = musicList.get(position);
                // Blanking the cover and lyrics link keeps an earlier track's values from pairing
                // with this one.
                AppPreferences.setCover("");
                AppPreferences.setTitle(music.getTitle());
                AppPreferences.setSinger(music.getSinger());
                AppPreferences.setLrcLink("");
                // apply() updates the in-memory values at once, so the bar sees the new title as
                // soon as it reads them, even before the disk write ends.
                App.musicService.switchSong(music.getPath());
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
    }

    @Override
    protected void getData() {

        // Clearing first makes a pull-to-refresh a full reload rather than an append.
        musicList.clear();
        // A null projection returns every column, and sorting by TITLE_KEY orders rows by the
        // media store's normalized title key.
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, MediaStore.Audio.AudioColumns.TITLE_KEY);
        // A null cursor leaves the list empty, so the empty view appears after the notify below.
        if (c != null) {
            while (c.moveToNext()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing.
                String title = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE)); // 标题
                String singer = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST)); // 艺术家
                String album = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM)); // 专辑
                String path = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)); // 路径
                Music music = new Music(title, singer, album, path);
                musicList.add(music);
            }
            c.close();
        }
        // The spinner is stopped even when no cursor came back.
        swipeRefreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needed because PlayEvents sent while stopped are not received, so the bar could be stale
        // on return.
        updateViews();
    }

    /**
     * onResume中更新界面
     */
    private void updateViews() {

        // With no music service yet the icon is left as is, but the title, singer and cover are
        // still read from preferences.
        if (App.musicService != null) {
            if (App.musicService.isPlaying()) {
                ibtn_play.setBackgroundResource(R.mipmap.pause);
            } else {
                ibtn_play.setBackgroundResource(R.mipmap.play);
            }
        }
        iv.setImageURI(AppPreferences.getCover());
        tv_title.setText(AppPreferences.getTitle());
        tv_singer.setText(AppPreferences.getSinger());
    }

    /**
     * 初始化播放视图
     * @param event 播放事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initPlayView(PlayEvent event) {

        // The event's flag, not a fresh query of the service, chooses the icon here.
        if (event.isPlaying()) {
            ibtn_play.setBackgroundResource(R.mipmap.pause);
        } else {
            ibtn_play.setBackgroundResource(R.mipmap.play);
        }
        iv.setImageURI(AppPreferences.getCover());
        tv_title.setText(AppPreferences.getTitle());
        tv_singer.setText(AppPreferences.getSinger());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits delivery to the visible period
        // and avoids registering twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 播放按钮
     */
    @OnClick(R.id.ibtn_play)
    public void play() {
        // The icon changes only when the service has a media player; a state that is neither
        // playing nor paused keeps the old icon.
        App.musicService.togglePlayback();
        if (App.musicService.getMediaPlayer() != null) {
            if (App.musicService.isPlaying()) {
                ibtn_play.setBackgroundResource(R.mipmap.pause);
            } else if (App.musicService.isPaused()) {
                ibtn_play.setBackgroundResource(R.mipmap.play);
            }
        }
    }

    /**
     * 点击播放视图跳转到播放页面
     */
    @OnClick(R.id.ll_to_play)
    public void toPlay() {
        startActivity(new Intent(context, PlayActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_local;
    }
}
