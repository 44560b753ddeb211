package cn.ralvotix.dazahui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import cn.ralvotix.dazahui.activity.MainActivity;
import cn.ralvotix.dazahui.fragment.*;
import com.yby.dazahui.R;
import java.net.URLDecoder;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import java.util.logging.*;
import java.util.stream.*;
import org.junit.*;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Photo tabs, search, paging, preview, download. Requests come from the JDK HTTP server's debug log. */
public class PhotoTest extends AppTestBase {
    static final Path DATA = Paths.get("stubs/server/data");
    static final Logger ACCESS = Logger.getLogger("com.sun.net.httpserver");
    /**
     * Copy-on-write because the server's threads append while the test thread streams over the
     * list.
     */
    final List<String> listed = new java.util.concurrent.CopyOnWriteArrayList<>();
    final java.util.logging.Handler tap = new java.util.logging.Handler() {
        public void publish(LogRecord r) { // "Exchange request line: {0}" carries the whole line
            // The first parameter looks like "GET /listjson?rn=15&tag1=... HTTP/1.1". Records
            // without parameters give "" and are dropped. split(" ")[1] keeps only the path and
            // query, and decoding lets the Chinese tags compare as plain text.
            String line = r.getParameters() == null ? "" : r.getParameters()[0].toString();
            if (line.startsWith("GET /listjson")) listed.add(URLDecoder.decode(line.split(" ")[1], UTF_8));
        }
        public void flush() {}
        public void close() {}
    };
    /**
     * Launched once per test and reused, so eachCategoryTabListsItsPhotos switches tags within one
     * activity.
     */
    MainActivity main;
    Fragment frag;
    View page;
    RecyclerView rc;

    /**
     * Request lines reach the handler only at FINE or finer. Setting the level back to null makes
     * the logger inherit its parent's level again.
     */
    @Before public void listen() { ACCESS.setLevel(Level.FINE); ACCESS.addHandler(tap); }
    @After public void unlisten() { ACCESS.removeHandler(tap); ACCESS.setLevel(null); }

    /** Catalogue rows of a category: id, category, abs, file. */
    static List<String[]> catalogue(String tag) throws Exception {
        // Keeps only rows with exactly four tab-separated fields whose second field is the tag.
        // Other lines are skipped.
        return Files.readAllLines(DATA.resolve("photos.tsv")).stream().map(l -> l.split("\t"))
                .filter(f -> f.length == 4 && f[1].equals(tag)).collect(Collectors.toList());
    }

    /** Opens the photo tab, then the category's tab, and waits for its first page. */
    void open(String tag) {
        if (main == null) main = launch(MainActivity.class, null);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        TabLayout tabs = fragmentView(main, PhotoFragment.class).findViewById(R.id.tabLayout);
        // Tab text is a CharSequence, hence contentEquals. A tag with no matching tab selects
        // nothing.
        for (int i = 0; i < tabs.getTabCount(); i++) if (tag.contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        idle();
        // Fragment index 1 of the activity is taken to be the photo section. Its child pages are
        // told apart by their "tag1" argument.
        frag = main.getSupportFragmentManager().getFragments().get(1).getChildFragmentManager().getFragments().stream()
                .filter(f -> tag.equals(f.getArguments().getString("tag1"))).findFirst().get();
        rc = (page = frag.getView()).findViewById(R.id.rc);
        // The first page counts as loaded once a request for the tag was logged and the spinner
        // has stopped.
        waitFor(tag + " first page", () -> requests(tag) > 0 && !refreshing());
    }

    /**
     * The trailing "&" keeps a tag from also matching a longer tag that begins with it.
     */
    long requests(String tag) { return listed.stream().filter(q -> q.contains("tag1=" + tag + "&")).count(); }
    /**
     * The query ends with tag2 and pn, so a suffix such as "tag1=动漫&tag2=猫&pn=0" names one
     * request.
     */
    void waitRequest(String query) { waitFor(query, () -> listed.stream().anyMatch(q -> q.endsWith(query))); }
    boolean refreshing() { return ((SwipeRefreshLayout) page.findViewById(R.id.swipeRefreshLayout)).isRefreshing(); }
    int count() { return rc.getAdapter().getItemCount(); }

    /** Scrolls as a finger does (no relayout); returns the last adapter position on screen. */
    int scrollToEnd() {
        // Twenty steps of 400 px, 8000 px in all, each followed by an idle so the adapter's posted
        // load-more request can run.
        for (int i = 0; i < 20; i++) { rc.scrollBy(0, 400); idle(); }
        // Gives -1 when no child is attached.
        return IntStream.range(0, rc.getChildCount()).map(i -> rc.getChildAdapterPosition(rc.getChildAt(i))).max().orElse(-1);
    }

    static void touch(View v, int action, float y) {
        // The touch sits at x = 5 with down time 0. Only the action and y change between calls.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5, y, 0));
    }

    @Test
    public void eachCategoryTabListsItsPhotos() throws Exception {
        for (String tag : new String[]{"动漫", "摄影", "明星", "汽车", "美女"}) {
            open(tag);
            assertTrue(listed.contains("/listjson?rn=15&tag1=" + tag + "&tag2=全部&pn=0"));
            // A category with fewer than 15 photos fills one short page, hence the min.
            assertEquals(tag, Math.min(15, catalogue(tag).size()), count());
            assertTrue(tag + " shown", rc.getChildCount() > 0);
        }
    }

    @Test
    public void keywordNarrowsEmptyBoxSearchesAll() throws Exception {
        open("动漫");
        EditText edt = page.findViewById(R.id.edt);
        edt.setText("猫");
        edt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitRequest("tag1=动漫&tag2=猫&pn=0");
        // The expected hits are the rows whose third field (abs) contains the keyword.
        long cats = catalogue("动漫").stream().filter(f -> f[2].contains("猫")).count();
        waitFor("猫 results", () -> count() == cats);
        // Cleared so that waitRequest matches only the request made after this point.
        listed.clear();
        edt.setText("");
        click(page, R.id.btn);
        waitRequest("tag1=动漫&tag2=全部&pn=0");
        // 15 means a full first page again, not the three or so keyword hits.
        waitFor("全部 results", () -> count() == 15);
    }

    @Test
    public void scrollLoadsNextPageUntilTotalAndPullRestarts() throws Exception {
        open("动漫");
        assertEquals("one page until the end is reached", 1, requests("动漫"));
        scrollToEnd();
        waitRequest("tag1=动漫&tag2=全部&pn=15");
        waitFor("17 photos", () -> count() == 17);
        // 17 photos with a 15-row page give a second page of 2, so the last position is 16.
        assertEquals("the next page is shown", 16, scrollToEnd());
        // This gives any extra load-more time to fire. The count staying at 2 shows loading
        // stopped at the server's total.
        Thread.sleep(300);
        idle();
        assertEquals("stops at totalNum", 2, requests("动漫"));
        listed.clear();
        // The pull only takes effect from the top of the list.
        rc.scrollToPosition(0);
        idle();
        View swipe = page.findViewById(R.id.swipeRefreshLayout);
        touch(swipe, MotionEvent.ACTION_DOWN, 10);
        // A finger drag from y = 10 down to 600 in 30 px steps.
        for (int y = 30; y <= 600; y += 30) touch(swipe, MotionEvent.ACTION_MOVE, y);
        touch(swipe, MotionEvent.ACTION_UP, 600);
        assertTrue("the pull starts the spinner", refreshing());
        // The host draws no frames, so the spinner's settle animation never ends: end it as its last frame would.
        java.lang.reflect.Field circle = swipe.getClass().getDeclaredField("mCircleView");
        // View.onAnimationEnd is protected, so it is reached by reflection.
        java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
        circle.setAccessible(true);
        end.setAccessible(true);
        end.invoke(circle.get(swipe));
        waitRequest("tag1=动漫&tag2=全部&pn=0");
        // 15 rather than 17 shows the refreshed page replaced the list instead of being appended
        // to it.
        waitFor("first page again, replacing the list", () -> count() == 15 && !refreshing());
    }

    @Test
    public void tapOpensPreviewOfThatPhoto() throws Exception {
        open("动漫");
        rc.getLayoutManager().findViewByPosition(1).performClick();
        idle();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        // The expected URI is the photo base URL plus "img/" and the fourth field (file) of the
        // same catalogue row.
        assertEquals(System.getProperty("dazahui.photo.url") + "img/" + catalogue("动漫").get(1)[3], preview.getDataString());
    }

    @Test
    public void imageLoaderWithNoUrlShowsNoImage() {
        com.facebook.drawee.view.SimpleDraweeView view = new com.facebook.drawee.view.SimpleDraweeView(RuntimeEnvironment.getApplication());
        cn.ralvotix.dazahui.util.ImageLoader.getInstance().loadImage(view, null, 400, 599);
        assertNotNull(view.getController());
    }

    /** Long-presses the item with a finger, then confirms the dialog. */
    void longPressAndConfirm(int position) {
        View item = rc.getLayoutManager().findViewByPosition(position);
        touch(item, MotionEvent.ACTION_DOWN, 5);
        // Holds the finger 200 ms of looper time past the long-press timeout, so the long click
        // fires before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        touch(item, MotionEvent.ACTION_UP, 5);
        idle();
        assertNull("a long press opens no preview", shadowOf(main).getNextStartedActivity());
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("confirm dialog", confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Gives null on any read error, such as a file not yet written, so waitFor keeps polling
     * instead of failing.
     */
    static byte[] read(Path p) { try { return Files.readAllBytes(p); } catch (java.io.IOException e) { return null; } }

    @Test
    public void longPressConfirmedDownloadsWithProgressIntoPictureOnly() throws Exception {
        open("动漫");
        String[] photo = catalogue("动漫").get(2);
        longPressAndConfirm(2);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue("progress dialog shown", progress instanceof ProgressDialog);
        Path folder = Environment.getExternalStorageDirectory().toPath().resolve("Dazahui/Picture");
        byte[] expected = read(DATA.resolve(photo[3]));
        // The saved name is abs_id.jpg from the catalogue row. It is compared byte for byte with
        // the file the server serves.
        waitFor("download", () -> Arrays.equals(expected, read(folder.resolve(photo[2] + "_" + photo[0] + ".jpg"))));
        waitFor("progress dialog closes", () -> !progress.isShowing());
        assertEquals(100, ((ProgressDialog) progress).getProgress());
        // Path check, now that the folder exists: a server name holding ".." is not written outside it.
        java.lang.reflect.Field infos = PhotoListFragment.class.getDeclaredField("infos");
        infos.setAccessible(true);
        ((List<String>) infos.get(frag)).set(0, "../../escaped_1");
        longPressAndConfirm(0);
        // Polls for 2 s. Each pass walks two levels above Picture and fails on any "escaped" file
        // found outside the Picture folder.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            try (Stream<Path> all = Files.walk(folder.getParent().getParent())) {
                assertFalse(all.anyMatch(p -> p.getFileName().toString().startsWith("escaped") && !p.getParent().equals(folder)));
            }
        }
    }
}
