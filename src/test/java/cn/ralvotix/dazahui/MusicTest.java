/*
 * Checks local music playback. MediaProvider replaces the media store, ShadowMediaPlayer is given
 * a duration for each track path, and the MusicService that App binds is reached through
 * App.musicService. Tests drive the service from the music list, the bottom bar, PlayActivity,
 * broadcasts or direct calls. They observe results through Robolectric shadows: player state and
 * data source, the drawable id behind the play button, and notification 888. One test builds a
 * separate service instance to check its teardown, and @After pauses the App-bound service so its
 * timer stops posting events.
 */
package cn.ralvotix.dazahui;

import static android.provider.MediaStore.Audio.Media.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvotix.dazahui.activity.MainActivity;
import cn.ralvotix.dazahui.activity.PlayActivity;
import cn.ralvotix.dazahui.bean.event.ProgressEvent;
import cn.ralvotix.dazahui.fragment.MusicFragment;
import cn.ralvotix.dazahui.service.MusicService;
import cn.ralvotix.dazahui.util.AppPreferences;
import com.yby.dazahui.R;
import java.util.Arrays;
import java.util.Comparator;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

/** Local music list, MusicService and its notification, PlayActivity. */
public class MusicTest extends AppTestBase {
    /**
     * The two track paths serve both as the data column of the rows and as the player's data
     * sources.
     */
    static final String A = "/sdcard/Music/alpha.mp3", B = "/sdcard/Music/bravo.mp3";

    /** The host's media store: two audio rows, listed in the order the query asks for. */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Any other URI yields null. Rows start as Bravo then Alpha, so a list showing Alpha first
         * proves the app asked for TITLE_KEY ordering.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String sort) {
            if (!EXTERNAL_CONTENT_URI.equals(uri)) return null;
            String[][] rows = {{"Bravo", "Singer B", "Album", B, "bravo"}, {"Alpha", "Singer A", "Album", A, "alpha"}};
            // Sorts on the fifth field, the title key: "alpha" before "bravo".
            if (TITLE_KEY.equals(sort)) Arrays.sort(rows, Comparator.comparing((String[] r) -> r[4]));
            MatrixCursor c = new MatrixCursor(new String[]{TITLE, ARTIST, ALBUM, DATA, TITLE_KEY});
            for (String[] r : rows) c.addRow(r);
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Writes are ignored and report no rows changed.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    Application app;
    ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registered under the authority "media", which EXTERNAL_CONTENT_URI uses, so the app's
        // query reaches this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // The durations are 200000 ms for A and 300000 ms for B; B's becomes the progress bar
        // maximum in the play screen test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(A)), new MediaInfo(200_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(B)), new MediaInfo(300_000, 0));
        notifications = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
        idle();
        // The idle above lets App finish binding before any test uses the service.
        assertNotNull("App binds MusicService", App.musicService);
    }

    @After
    public void pausePlayback() {
        // The service of this test outlives it; paused, its timer posts no more ProgressEvents.
        if (App.musicService != null && App.musicService.isPlaying()) App.musicService.togglePlayback();
        // Flushes anything the pause posted to the main looper before the next test.
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int background(View root, int id) {
        // getCreatedFromResId gives the resource the drawable came from, so it can be compared
        // with R.mipmap ids.
        return shadowOf(root.findViewById(id).getBackground()).getCreatedFromResId();
    }

    static View row(View root, int position) {
        RecyclerView rc = root.findViewById(R.id.rc);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
        // visible rows can be used here.
        return rc.findViewHolderForAdapterPosition(position).itemView;
    }

    static ShadowMediaPlayer.State state(MediaPlayer player) {
        return shadowOf(player).getState();
    }

    @Test
    public void localMusic_listsTapPlaysButtonPausesSameSongToggles() {
        MainActivity main = launch(MainActivity.class, null);
        View root = fragmentView(main, MusicFragment.class), bar = root.findViewById(R.id.ll_to_play);
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.rc)).getAdapter().getItemCount());
        assertEquals("Alpha", text(row(root, 0), R.id.tv_title));
        assertEquals("Singer A", text(row(root, 0), R.id.tv_singer));
        assertEquals("Bravo", text(row(root, 1), R.id.tv_title));
        assertEquals("Singer B", text(row(root, 1), R.id.tv_singer));

        // Tapping row 0 (Alpha) plays A through the shared service.
        row(root, 0).performClick();
        idle();
        MusicService service = App.musicService;
        MediaPlayer player = service.getMediaPlayer();
        assertTrue(service.isPlaying());
        assertEquals(ShadowMediaPlayer.State.STARTED, state(player));
        assertEquals(DataSource.toDataSource(A), shadowOf(player).getDataSource());
        // The bar shows the pause icon while playing and the play icon while paused.
        assertEquals(R.mipmap.pause, background(bar, R.id.ibtn_play));
        assertEquals("Alpha", text(bar, R.id.tv_title));
        assertEquals("Singer A", text(bar, R.id.tv_singer));
        // Playback posts notification id 888.
        assertNotNull("notification 888", notifications.getNotification(888));

        click(bar, R.id.ibtn_play);
        assertTrue(service.isPaused());
        assertFalse(service.isPlaying());
        assertEquals(ShadowMediaPlayer.State.PAUSED, state(player));
        assertEquals(R.mipmap.play, background(bar, R.id.ibtn_play));

        // Tapping the song that is already loaded resumes the paused player rather than creating a
        // new one.
        row(root, 0).performClick();
        idle();
        assertTrue(service.isPlaying());
        assertSame("same song: no new player", player, service.getMediaPlayer());
        assertEquals(ShadowMediaPlayer.State.STARTED, state(player));
        assertEquals(R.mipmap.pause, background(bar, R.id.ibtn_play));
    }

    @Test
    public void musicService_stateRulesAndNotificationActions() {
        MusicService s = App.musicService;
        // No song has been chosen yet, so there is no player and no notification.
        assertFalse(s.isPlaying() || s.isPaused());
        assertNull(s.getMediaPlayer());
        assertNull(notifications.getNotification(888));

        s.switchSong(A);
        MediaPlayer first = s.getMediaPlayer();
        assertTrue(s.isPlaying());
        s.togglePlayback();
        assertTrue(s.isPaused() && !s.isPlaying());
        assertEquals(ShadowMediaPlayer.State.PAUSED, state(first));
        s.togglePlayback();
        assertTrue(s.isPlaying() && !s.isPaused());

        // Tracks are compared by path without the query, so A with "?x=1" counts as the current
        // song and only toggles playback: playing becomes paused, and "?x=2" makes it play again.
        s.switchSong(A + "?x=1");
        assertTrue("same path, other query: toggles", s.isPaused());
        assertSame(first, s.getMediaPlayer());
        s.switchSong(A + "?x=2");
        assertTrue(s.isPlaying());
        assertSame(first, s.getMediaPlayer());

        // A different path releases the old player, to END, creates a new one and stores the path
        // in AppPreferences.
        s.switchSong(B);
        MediaPlayer second = s.getMediaPlayer();
        assertNotSame(first, second);
        assertEquals(ShadowMediaPlayer.State.END, state(first));
        assertEquals(ShadowMediaPlayer.State.STARTED, state(second));
        assertEquals(DataSource.toDataSource(B), shadowOf(second).getDataSource());
        assertEquals(B, AppPreferences.getPath());
        assertTrue(s.isPlaying());

        s.togglePlayback();
        assertTrue(s.isPaused());
        // The "com.yby.play" broadcast resumes a paused track.
        app.sendBroadcast(new Intent("com.yby.play"));
        idle();
        assertTrue("play broadcast resumes", s.isPlaying());
        assertEquals(ShadowMediaPlayer.State.STARTED, state(second));
        assertNotNull(notifications.getNotification(888));

        // The "com.yby.close" broadcast stops playback, releases the player and removes the
        // notification.
        app.sendBroadcast(new Intent("com.yby.close"));
        idle();
        assertFalse(s.isPlaying() || s.isPaused());
        assertEquals(ShadowMediaPlayer.State.END, state(second));
        assertNull("close broadcast removes the notification", notifications.getNotification(888));
    }

    @Test
    public void musicService_destroyReleasesPlayerReceiversAndNotification() {
        // A second service instance, separate from App's, so it can be destroyed without affecting
        // other tests.
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create().bind();
        Intent play = new Intent("com.yby.play");
        // The receiver count for the play action is taken after this instance registered its own.
        int receivers = shadowOf(app).getReceiversForIntent(play).size();
        controller.get().switchSong(B);
        MediaPlayer player = controller.get().getMediaPlayer();
        assertEquals(ShadowMediaPlayer.State.STARTED, state(player));
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, state(player));
        // Destroying the service unregisters exactly one receiver for the play action, its own.
        assertEquals(receivers - 1, shadowOf(app).getReceiversForIntent(play).size());
        assertNull(notifications.getNotification(888));
    }

    @Test
    public void playScreen_opensFromBarShowsTrackProgressAndToggles() {
        MainActivity main = launch(MainActivity.class, null);
        View root = fragmentView(main, MusicFragment.class);
        // Row 1 is Bravo, track B, so the play screen should show its 300000 ms duration.
        row(root, 1).performClick();
        idle();
        assertTrue(App.musicService.isPlaying());

        click(root, R.id.ll_to_play);
        PlayActivity play = follow(main, PlayActivity.class);
        View screen = play.getWindow().getDecorView();
        assertEquals("Bravo", text(screen, R.id.tv_title));
        assertEquals("Singer B", text(screen, R.id.tv_singer));
        assertEquals(R.mipmap.pause, background(screen, R.id.ibtn_play));

        // The event carries a position of 1234 ms; the bar's maximum comes from the current
        // track's duration.
        EventBus.getDefault().post(new ProgressEvent(1234));
        ProgressBar progress = play.findViewById(R.id.progressBar);
        assertEquals(300_000, progress.getMax());
        assertEquals(1234, progress.getProgress());

        // The play screen's button toggles the same service as the bar, switching its icon each
        // time.
        click(screen, R.id.ibtn_play);
        assertTrue(App.musicService.isPaused());
        assertEquals(R.mipmap.play, background(screen, R.id.ibtn_play));
        click(screen, R.id.ibtn_play);
        assertTrue(App.musicService.isPlaying());
        assertEquals(R.mipmap.pause, background(screen, R.id.ibtn_play));
    }
}
