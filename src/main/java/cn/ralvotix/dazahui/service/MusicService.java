/*
 * Plays one audio track in a bound service and keeps a notification and EventBus subscribers in
 * step with its state. Clients bind, take the service from MusicBinder and call switchSong or
 * togglePlayback, which move the player between stopped, playing and paused through startPlayback,
 * pausePlayback and stopPlayback. Each of those sets the three state flags, posts a PlayEvent and
 * redraws the notification. The notification's buttons send broadcasts that receivers registered
 * in onBind turn back into a toggle, or into a stop and cancel. The track URL starts from
 * AppPreferences and is written back there when a different track is chosen.
 */
package cn.ralvotix.dazahui.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.ralvotix.dazahui.activity.PlayActivity;
import cn.ralvotix.dazahui.bean.event.PlayEvent;
import cn.ralvotix.dazahui.bean.event.ProgressEvent;
import cn.ralvotix.dazahui.util.AppPreferences;

import com.yby.dazahui.R;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class MusicService extends Service {

    private MediaPlayer mediaPlayer;
    private NotificationManager notificationManager;
    private Timer timer;
    /**
     * Exactly one of paused, playing and stopped is true at any time, because every state change
     * sets all three together; togglePlayback tests them in the order stopped, paused, playing.
     */
    private boolean paused;
    /**
     * Volatile because the progress timer reads it from its own thread.
     */
    private volatile boolean playing;
    private boolean stopped = true;

    /**
     * Read once when the service is created; this is the track a toggle from the stopped state
     * loads.
     */
    private String songUrl = AppPreferences.getPath();


    public boolean isPaused() {
        return paused;
    }

    public boolean isPlaying() {
        return playing;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Polls once a second and posts the player position in milliseconds, only while playing.
        // It runs on the timer's thread, not the main thread, and holds the service's lock so
        // stopPlayback cannot release the player between the check and the read.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (MusicService.this) {
                    if (playing) {
                        int currentPosition = mediaPlayer.getCurrentPosition();                                    //获得当前进度
                        EventBus.getDefault().post(new ProgressEvent(currentPosition));
                    }
                }
            }
        }, 0, 1000);
        // onDestroy and closeReceiver use this manager and onDestroy this timer, so they depend on
        // onBind having run first.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //注册动作播放的广播
        IntentFilter playFilter = new IntentFilter();
        playFilter.addAction("com.yby.play");
        registerReceiver(playReceiver, playFilter);
        //注册动作关闭的广播
        IntentFilter closeFilter = new IntentFilter();
        closeFilter.addAction("com.yby.close");
        registerReceiver(closeReceiver, closeFilter);
        return new MusicBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // What onBind started is released with the service; stopPlayback re-posts the
        // notification, so the cancel comes after it.
        timer.cancel();
        unregisterReceiver(playReceiver);
        unregisterReceiver(closeReceiver);
        if (!stopped) {
            stopPlayback();
        }
        notificationManager.cancel(888);
    }

    /**
     * Rebuilds the whole notification on every state change, with a collapsed and an expanded
     * layout that get the same title, singer, icon and click targets.
     */
    private void updateNotification() {
        String songName = AppPreferences.getTitle();
        String singerName = AppPreferences.getSinger();
        RemoteViews baseRv = new RemoteViews(getPackageName(), R.layout.layout_notification);
        RemoteViews bigRv = new RemoteViews(getPackageName(), R.layout.layout_notification_big);
        // The button shows pause while playing and play otherwise, so it always offers the action
        // playReceiver will perform.
        if (playing) {
            baseRv.setImageViewResource(R.id.ibtn_play, R.mipmap.pause_notification);
            bigRv.setImageViewResource(R.id.ibtn_play, R.mipmap.pause_notification);
        } else {
            baseRv.setImageViewResource(R.id.ibtn_play, R.mipmap.play_notification);
            bigRv.setImageViewResource(R.id.ibtn_play, R.mipmap.play_notification);
        }
        baseRv.setTextViewText(R.id.tv_title, songName);
        baseRv.setTextViewText(R.id.tv_singer, singerName);
        bigRv.setTextViewText(R.id.tv_title, songName);
        bigRv.setTextViewText(R.id.tv_singer, singerName);
//跳转
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, PlayActivity.class), 0);
        baseRv.setOnClickPendingIntent(R.id.ll_to_play, pendingIntent);
        bigRv.setOnClickPendingIntent(R.id.ll_to_play, pendingIntent);
//播放和暂停
        Intent playIntent = new Intent("com.yby.play");
        PendingIntent playPendingIntent = PendingIntent
                .getBroadcast(this, 0, playIntent, 0);
        baseRv.setOnClickPendingIntent(R.id.ibtn_play, playPendingIntent);
        bigRv.setOnClickPendingIntent(R.id.ibtn_play, playPendingIntent);
//关闭
        Intent closeIntent = new Intent("com.yby.close");
        PendingIntent closePendingIntent = PendingIntent
                .getBroadcast(this, 0, closeIntent, 0);
        baseRv.setOnClickPendingIntent(R.id.ibtn_close, closePendingIntent);
        bigRv.setOnClickPendingIntent(R.id.ibtn_close, closePendingIntent);
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.icon)
                .setContent(baseRv)
                .setCustomBigContentView(bigRv)
                .setContentIntent(pendingIntent)
                .build();
        // Plain assignment replaces any flags the builder set and keeps the notification ongoing,
        // so the user cannot swipe it away and only the close button removes it.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // Reusing id 888 replaces the previous notification in place; the cancels in onDestroy and
        // closeReceiver use the same id.
        notificationManager.notify(888, notification);
    }


    /**
     * Returns the service object itself, so bound clients call its public methods directly.
     */
    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    public void switchSong(String url) {
        // Only the part before the first "?" is compared, so "a.mp3?t=1" and "a.mp3?t=2" count as
        // the same track and just toggle play and pause.
        if (url.split("[?]")[0].equals(songUrl.split("[?]")[0])) {
            togglePlayback();
        } else {
            songUrl = url;
            AppPreferences.setPath(url);
            // Stopping releases the old player and sets stopped, so the toggle below creates a
            // player for the new URL instead of resuming the old one.
            if (!stopped) {
                stopPlayback();
            }
            togglePlayback();
        }
    }

    /**
     * Receives the notification's play/pause button broadcast.
     */
    private BroadcastReceiver playReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            togglePlayback();
        }
    };
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stop first, since stopPlayback re-posts the notification; the cancel afterwards
            // removes it even when there was no player.
            stopPlayback();
            notificationManager.cancel(888);
        }
    };


    /**
     * From stopped it loads songUrl and starts; from paused it resumes; from playing it pauses.
     */
    public void togglePlayback() {
        if (stopped) {
            if (!TextUtils.isEmpty(songUrl)) {
                // MediaPlayer.create prepares the player before returning, so start can follow at
                // once.
                mediaPlayer = MediaPlayer.create(MusicService.this, Uri.parse(songUrl));
            }
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        pausePlayback();
                    }
                });
                // Looping makes the track repeat rather than end.
                mediaPlayer.setLooping(true);
            }
            startPlayback();
        } else if (paused) {
            startPlayback();
        } else if (playing) {
            pausePlayback();
        }
    }

    private void startPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            playing = true;
            paused = false;
            stopped = false;
            EventBus.getDefault().post(new PlayEvent(playing));
            updateNotification();
        }
    }

    private void pausePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            playing = false;
            paused = true;
            stopped = false;
            EventBus.getDefault().post(new PlayEvent(playing));
            updateNotification();
        }
    }

    /**
     * Synchronized on the service, the same lock the progress timer holds, so the timer never
     * reads the position of a released player.
     */
    private synchronized void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // After release the field still holds the released player; stopped being true makes
            // the next toggle create a fresh one before starting.
            mediaPlayer.release();
            playing = false;
            paused = false;
            stopped = true;
            EventBus.getDefault().post(new PlayEvent(playing));
            updateNotification();
        }
    }
}
