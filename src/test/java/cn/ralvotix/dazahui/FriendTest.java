/*
 * Checks the friend features with several freshly registered users per test. Fixtures register
 * users and make friendships through the app's API client directly; the app's screens are then
 * opened to see the result. home saves a user and opens MainActivity on its chat tab, contacts
 * opens the contacts page and waits for its first load, and names reads the rows of a RecyclerView
 * after forcing a layout pass. MainActivity controllers built here are tracked in homes and
 * destroyed after each test. JUnit runs that cleanup before the base class's @After, which clears
 * the signed-in user.
 */
package cn.ralvotix.dazahui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import cn.ralvotix.dazahui.activity.*;
import cn.ralvotix.dazahui.bean.User;
import cn.ralvotix.dazahui.bean.event.FriendEvent;
import cn.ralvotix.dazahui.fragment.*;
import cn.ralvotix.dazahui.network.ApiService;
import cn.ralvotix.dazahui.network.ServiceFactory;
import cn.ralvotix.dazahui.util.AppPreferences;
import com.yby.dazahui.R;
import java.util.*;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Messages tab, friend list and private chat, add friend, applications. */
public class FriendTest extends AppTestBase {
    /**
     * home builds its controllers itself rather than through launch, so the base class does not
     * track or destroy them.
     */
    private final List<ActivityController<MainActivity>> homes = new ArrayList<>();

    @After
    public void closeHomes() {
        // Tests may destroy a host themselves; those are skipped.
        for (ActivityController<MainActivity> c : homes) if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }

    /** Signs the user in and opens MainActivity on the chat tab, as the app does. */
    private ActivityController<MainActivity> home(User.ObjBean user) {
        // The user is saved before the activity is built so it starts signed in as that user.
        AppPreferences.saveUser(user);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        homes.add(c);
        ((ViewPager) c.get().findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        return c;
    }

    /** The contacts tab (FriendFragment) of the chat tab, once its first load is over. */
    private static View contacts(MainActivity main) {
        ((ViewPager) fragmentView(main, ChatFragment.class).findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        View v = fragmentView(main, FriendFragment.class);
        // The list reads empty until the first load ends; waiting for the refresh indicator to
        // stop keeps callers from reading it too early.
        waitFor("friend list", () -> !((SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        return v;
    }

    /** Opens the screen that the host started, stopping the host as the system would. */
    private <T extends Activity> T open(ActivityController<MainActivity> host, Class<T> type) {
        // The host pauses before the next screen is launched and stops after it, in the order the
        // system uses; a stopped host can later be restarted, as
        // acceptingApplicationMakesBothFriends does.
        host.pause();
        T next = follow(host.get(), type);
        host.stop();
        return next;
    }

    private static List<String> names(View root) {
        RecyclerView rc = root.findViewById(R.id.rc);
        // RecyclerView creates row views only after measure and layout, so an exact 480 by 800
        // pass is forced before reading children.
        int w = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        rc.measure(w, View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rc.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rc.getChildCount(); i++) {
            TextView tv = rc.getChildAt(i).findViewById(R.id.tv_name);
            // Only rows with a name view count, so the result lists the names in on-screen order.
            if (tv != null) names.add(tv.getText().toString());
        }
        return names;
    }

    private static void waitForNames(View root, String... expected) {
        // Matches the whole list in order, so an extra or missing row keeps it waiting until the
        // 10 second timeout.
        waitFor("names " + Arrays.toString(expected), () -> names(root).equals(Arrays.asList(expected)));
    }

    private static String label(User.ObjBean u) {
        // Rows show the name after a fixed label, so comparisons use this labelled form.
        return "昵称：" + u.getName();
    }

    private static User.ObjBean user() {
        // Every user here has a new phone number and the same password.
        return registerUser(newPhone(), "secret");
    }

    /** Fixture: a and b become friends on the server. */
    private static void befriend(User.ObjBean a, User.ObjBean b) {
        ApiService api = ServiceFactory.getInstance().create(ApiService.class);
        // a applies to b by phone, then b accepts the first application in b's list; this requires
        // that b has no earlier pending application.
        api.addFriend(a.getId(), b.getPhone()).blockingFirst();
        api.passApply(api.getApplyList(b.getId()).blockingFirst().getObj().get(0).getId()).blockingFirst();
    }

    @Test
    public void messagesTabOpensWithEmptyView() {
        // MessageFragment's root view is itself the TextView showing the empty-list text.
        View v = fragmentView(home(user()).get(), MessageFragment.class);
        assertEquals("暂无数据", ((TextView) v).getText().toString());
    }

    @Test
    public void friendListShowsFriendsAndTapOpensPrivateChat() {
        User.ObjBean a = user(), b = user();
        befriend(a, b);
        MainActivity main = home(a).get();
        View list = contacts(main);
        waitForNames(list, label(b));

        ((RecyclerView) list.findViewById(R.id.rc)).getChildAt(0).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertNotNull("no chat started", chat);
        // The intent is resolved through the package manager, so the check covers the manifest's
        // matching of the chat URI as well as the activity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(chat, 0);
        assertNotNull("rong:// URI resolves to no activity", info);
        assertEquals(ConversationActivity.class.getName(), info.activityInfo.name);
        // targetId carries b's id as a decimal string.
        assertEquals(String.valueOf(b.getId()), chat.getData().getQueryParameter("targetId"));
        ConversationActivity conversation = launch(ConversationActivity.class, chat);
        assertEquals(b.getName(), conversation.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void friendListReloadsOnFriendEventAndPullToRefresh() {
        User.ObjBean a = user(), b = user(), c = user();
        View list = contacts(home(a).get());
        // a has no friends yet, so the list is empty.
        assertEquals(Collections.emptyList(), names(list));

        befriend(a, b);
        // Posting a FriendEvent alone makes the open list reload.
        EventBus.getDefault().post(new FriendEvent());
        waitForNames(list, label(b));

        // c applies and a accepts, so a gains c without any event.
        befriend(c, a);
        SwipeRefreshLayout refresh = list.findViewById(R.id.swipeRefreshLayout);
        // The refresh listener is read from the layout's private mListener field, and the pull is
        // imitated by setting refreshing and calling it.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(refresh, "mListener");
        refresh.setRefreshing(true);
        listener.onRefresh();
        waitForNames(list, label(b), label(c));
        // The app itself ends the refreshing state after the reload.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void addFriendSendsApplicationAndCloses() {
        User.ObjBean a = user(), b = user();
        ActivityController<MainActivity> host = home(a);
        click(contacts(host.get()), R.id.btn_add);
        AddFriendActivity add = open(host, AddFriendActivity.class);
        type(add, R.id.edt_phone, b.getPhone());
        click(add.getWindow().getDecorView(), R.id.btn_confirm);
        waitForToast("添加好友成功");
        assertTrue(add.isFinishing());
        // B now has A's application (A's screens are closed first: they would save A again).
        host.destroy();
        AppPreferences.saveUser(b);
        FriendApplyListActivity applies = launch(FriendApplyListActivity.class, null);
        // Opened as b, the application list shows a's application.
        waitForNames(applies.getWindow().getDecorView(), label(a));
    }

    @Test
    public void addFriendRefusesEmptyAndUnknownPhone() {
        AppPreferences.saveUser(user());
        AddFriendActivity add = launch(AddFriendActivity.class, null);
        View root = add.getWindow().getDecorView();
        click(root, R.id.btn_confirm);
        // The empty-phone toast is checked at once because no request is involved.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        // newPhone numbers all start with 138, so this 139 number is never registered here.
        type(add, R.id.edt_phone, "13999999999");
        click(root, R.id.btn_confirm);
        waitForToast("该用户不存在");
        // One toast per tap: the empty phone sent no request of its own.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(add.isFinishing());
    }

    @Test
    public void acceptingApplicationMakesBothFriends() {
        User.ObjBean a = user(), b = user();
        // Only the application is sent; b has not accepted it.
        ServiceFactory.getInstance().create(ApiService.class).addFriend(a.getId(), b.getPhone()).blockingFirst();
        ActivityController<MainActivity> host = home(b);
        View list = contacts(host.get());
        assertEquals(Collections.emptyList(), names(list));
        click(list, R.id.btn_apply);
        FriendApplyListActivity applies = open(host, FriendApplyListActivity.class);
        View root = applies.getWindow().getDecorView();
        waitForNames(root, label(a));
        View pass = ((RecyclerView) root.findViewById(R.id.rc)).getChildAt(0).findViewById(R.id.tv_pass);
        assertEquals(View.VISIBLE, pass.getVisibility());
        pass.performClick();
        // Accepting finishes the screen after its request completes on a background thread.
        waitFor("apply screen to close", applies::isFinishing);

        // Restarting and resuming b's host brings the contacts page back, and it now lists a.
        host.restart().resume();
        waitForNames(list, label(a));
        host.pause().stop().destroy();
        // The friendship holds both ways: a's own contacts list shows b.
        waitForNames(contacts(home(a).get()), label(b));
    }
}
