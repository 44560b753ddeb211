/*
 * Application setup that runs in every process of the app. In the process whose name equals the
 * package name, it binds MusicService and initialises RongIM with user info attached to messages.
 * In all processes it initialises JUtils, registers activity lifecycle tracking, installs a Logger
 * adapter and configures Fresco. Fresco's disk cache is a "Dazahui" folder at the root of external
 * storage, capped at 100 MB, 50 MB on low disk space and 30 MB on very low. The static
 * musicService field stays null until the binding connects.
 */
package cn.ralvotix.dazahui;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.support.multidex.MultiDexApplication;

import cn.ralvotix.dazahui.service.MusicService;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.jude.utils.JActivityManager;
import com.jude.utils.JUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import io.rong.imkit.RongIM;

import java.util.List;

public class App extends MultiDexApplication {
    /**
     * Assigned in onServiceConnected, which runs on the main thread. onServiceDisconnected leaves
     * the value as it was.
     */
    public static MusicService musicService;//为什么是static?

    @Override
    public void onCreate() {
        super.onCreate();
        // A secondary process, one whose name differs from the package name, skips the service
        // binding and RongIM setup but still runs everything below this block.
        if (isMainProcess()) {
            //连接音乐服务
            bindMusicService();

            RongIM.init(this);//初始化融云
            //开启融云消息携带用户信息
            RongIM.getInstance().setMessageAttachedUserInfo(true);
        }

        // 初始化工具类
        JUtils.initialize(this);

        // 初始化当前Activity
        registerActivityLifecycleCallbacks(JActivityManager.getActivityLifecycleCallbacks());

        configureLogger();

        //设置图片加载时候的缓存路径等
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryPath(Environment.getExternalStorageDirectory().getAbsoluteFile())
                .setBaseDirectoryName("Dazahui")
                .setMaxCacheSize(100 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(50 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(30 * ByteConstants.MB)
                .build();

        //配置图片管道
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(this)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setDownsampleEnabled(true)//设置按下采样
                .build();

        //初始化Fresco
        Fresco.initialize(this, imagePipelineConfig);
    }

    /**
     * 配置logger
     */
    private void configureLogger() {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.
                newBuilder().
                showThreadInfo(false).
                methodCount(0).
                tag("yby").build();

        // isLoggable returns false for every priority and tag, so this adapter prints nothing. The
        // format strategy above (no thread info, no method lines, tag "yby") only matters for
        // messages that isLoggable lets through.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });

    }

    /**
     * 连接音乐服务
     */
    private void bindMusicService() {
        ServiceConnection sc = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast relies on MusicService returning a MusicService.MusicBinder from its
                // onBind.
                MusicService.MusicBinder musicBinder = (MusicService.MusicBinder) service;
                musicService = musicBinder.getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        //绑定到音乐服务
        Intent playIntent = new Intent(getApplicationContext(), MusicService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running when the bind is made.
        bindService(playIntent, sc, Service.BIND_AUTO_CREATE);
    }

    //判断当前进程是否为主进程
    private boolean isMainProcess() {
        //获得ActivityManager
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        //获得系统进程
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();

        String pkg = getPackageName();//包名
        int pid = android.os.Process.myPid();//当前进程

        //循环判断当前相同的包名下，进程是否一致
        for (ActivityManager.RunningAppProcessInfo process : processInfos) {
            // A pid match alone is not enough. The process name must also equal the package name,
            // which is the default name of the main process, so a process named like
            // "package:remote" returns false.
            if (process.pid == pid && pkg.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }
}
