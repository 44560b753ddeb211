package cn.ralvotix.dazahui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.ralvotix.dazahui.bean.User;
import cn.ralvotix.dazahui.network.ApiService;
import cn.ralvotix.dazahui.network.ServiceFactory;
import cn.ralvotix.dazahui.util.AppPreferences;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/**
 * Shared setup: the app (App from the manifest) under Robolectric, pointed at one in-process
 * stand-in server; helpers to wait for the app's network calls and to drive screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final StubServer server;

    static {
        try {
            server = StubServer.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String url = "http://localhost:" + server.port() + "/";
        System.setProperty("dazahui.api.url", url);
        System.setProperty("dazahui.photo.url", url);
    }

    private final java.util.List<ActivityController<?>> started = new java.util.ArrayList<>();

    /** Creates, starts and resumes an activity; it is destroyed after the test. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** The user comes back to an activity that another one covered: it pauses and resumes. */
    protected void comeBack(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
        idle();
    }

    /** Opens the activity that the app last started from the given one. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " to start", next != null
                && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName()));
        return launch(type, next);
    }

    /** The view of the first fragment of that type in the activity, nested ones included. */
    protected static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        java.util.ArrayDeque<Fragment> queue = new java.util.ArrayDeque<>(activity.getSupportFragmentManager().getFragments());
        while (!queue.isEmpty()) {
            Fragment fragment = queue.poll();
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
            queue.addAll(fragment.getChildFragmentManager().getFragments());
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        AppPreferences.clearUser();
        idle();
    }

    private static int phones;

    /** A new phone number that the app's phone check accepts. */
    protected static String newPhone() {
        return String.format("138%08d", ++phones);
    }

    /** Registers a user through the app's API client, with the code the stand-in sent. */
    protected static User.ObjBean registerUser(String phone, String password) {
        ApiService api = ServiceFactory.getInstance().create(ApiService.class);
        api.sendCode(phone).blockingFirst();
        return api.register(phone, server.codeFor(phone), password).blockingFirst().getObj();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's requests run on io threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }
}
