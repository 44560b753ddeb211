/*
 * Drives account flows through real screens under Robolectric, against the shared server set up by
 * AppTestBase. Each test launches or follows activities, types into fields and clicks, then checks
 * toasts, view visibility or AppPreferences. Requests finish on background threads, so results are
 * awaited with waitFor and waitForToast rather than read at once. AppPreferences holds the
 * signed-in user and is cleared after every test, so each test starts signed out unless it saves a
 * user.
 */
package cn.ralvotix.dazahui;

import static org.junit.Assert.*;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import cn.ralvotix.dazahui.activity.LoginActivity;
import cn.ralvotix.dazahui.activity.MainActivity;
import cn.ralvotix.dazahui.activity.RegisterActivity;
import cn.ralvotix.dazahui.activity.SetNameActivity;
import cn.ralvotix.dazahui.bean.User;
import cn.ralvotix.dazahui.fragment.ChatFragment;
import cn.ralvotix.dazahui.fragment.SettingFragment;
import cn.ralvotix.dazahui.util.AppPreferences;
import com.yby.dazahui.R;
import org.junit.Test;

/** App start, register, log in, the chat tab, settings and the nickname. */
public class AccountTest extends AppTestBase {

    /**
     * The chat screen is page index 2, the third page, of the main pager; idling lets ChatFragment
     * build its view before fragmentView looks it up.
     */
    private MainActivity openChat() {
        MainActivity main = launch(MainActivity.class, null);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        return main;
    }

    /**
     * findViewById returns the first tabLayout under root, so the decor view yields the main tabs
     * while the chat fragment's view yields its own inner tabs. Each title is followed by a space
     * and trim drops the last one: three tabs give "x y z".
     */
    private static String tabs(View root) {
        TabLayout tabs = root.findViewById(R.id.tabLayout);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            text.append(tabs.getTabAt(i).getText()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void appStartsWithThreeTabsAndTheMusicService() {
        MainActivity main = launch(MainActivity.class, null);
        assertEquals("音乐 图片 聊天", tabs(main.getWindow().getDecorView()));
        // The launch idled the main looper, so App's service binding has completed by this check.
        assertNotNull(App.musicService);
    }

    @Test
    public void chatTabPromptsForLoginWithoutUser() {
        // No user is saved, so the login prompt view must be visible.
        View chat = fragmentView(openChat(), ChatFragment.class);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.view_login).getVisibility());
        assertEquals("消息 联系人 设置", tabs(chat));
    }

    @Test
    public void registerWithTheServersCodeSignsIn() {
        MainActivity main = openChat();
        click(fragmentView(main, ChatFragment.class), R.id.btn_register);
        RegisterActivity register = follow(main, RegisterActivity.class);
        String phone = newPhone();
        type(register, R.id.edt_phone, phone);
        // Clicks go through the content root because click finds the id under a view, not an
        // activity.
        click(register.findViewById(android.R.id.content), R.id.btn_send);
        waitForToast("验证码已发送");
        // Once a code has been sent, the send button stays disabled.
        assertFalse(register.findViewById(R.id.btn_send).isEnabled());
        // codeFor returns the code the server issued for this phone.
        type(register, R.id.edt_code, server.codeFor(phone));
        type(register, R.id.edt_password, "secret");
        click(register.findViewById(android.R.id.content), R.id.btn_register);
        waitForToast("注册成功");
        assertEquals(phone, AppPreferences.getUserName());
        assertTrue(main.isFinishing() && register.isFinishing());
        // The new MainActivity that RegisterActivity started is launched and moved to chat, where
        // the login prompt is now gone.
        View chat = fragmentView(openChatOf(follow(register, MainActivity.class)), ChatFragment.class);
        assertEquals(View.GONE, chat.findViewById(R.id.view_login).getVisibility());
    }

    /**
     * Does what openChat does, but for an activity already obtained, for example through follow.
     */
    private MainActivity openChatOf(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        return main;
    }

    @Test
    public void registerRefusesEmptyOrMalformedPhoneBeforeAnyRequest() {
        RegisterActivity register = launch(RegisterActivity.class, null);
        click(register.findViewById(android.R.id.content), R.id.btn_send);
        waitForToast("手机号不能为空");
        type(register, R.id.edt_phone, "12345");
        click(register.findViewById(android.R.id.content), R.id.btn_send);
        waitForToast("手机号格式不正确");
        // codeFor is null for "12345", so the format check stopped the request before it reached
        // the server.
        assertNull(server.codeFor("12345"));
        assertTrue(register.findViewById(R.id.btn_send).isEnabled());
    }

    @Test
    public void loginShowsServerMessageOnWrongPasswordAndSignsInOtherwise() {
        String phone = newPhone();
        // registerUser goes through the API client only and saves nothing, so the app itself stays
        // signed out.
        registerUser(phone, "right");
        MainActivity main = openChat();
        click(fragmentView(main, ChatFragment.class), R.id.btn_login);
        LoginActivity login = follow(main, LoginActivity.class);
        type(login, R.id.edt_phone, phone);
        type(login, R.id.edt_password, "wrong");
        click(login.findViewById(android.R.id.content), R.id.btn_login);
        waitForToast("手机号或密码错误");
        // A user id of 0 means nobody is signed in; the failed attempt must neither store a user
        // nor close the screen.
        assertEquals(0, AppPreferences.getUserId());
        assertFalse(login.isFinishing());

        type(login, R.id.edt_password, "right");
        click(login.findViewById(android.R.id.content), R.id.btn_login);
        waitForToast("登录成功");
        assertEquals(phone, AppPreferences.getUserName());
        View chat = fragmentView(openChatOf(follow(login, MainActivity.class)), ChatFragment.class);
        assertEquals(View.GONE, chat.findViewById(R.id.view_login).getVisibility());
    }

    @Test
    public void settingsShowsNameChangesItAndLogsOut() {
        // Saving the user before launch makes MainActivity start signed in.
        User.ObjBean user = registerUser(newPhone(), "pw");
        AppPreferences.saveUser(user);
        MainActivity main = openChat();
        ((ViewPager) fragmentView(main, ChatFragment.class).findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        View setting = fragmentView(main, SettingFragment.class);
        TextView name = setting.findViewById(R.id.tv_name);
        // A freshly registered user's name shows as their phone number.
        assertEquals(user.getPhone(), name.getText().toString());

        click(setting, R.id.ll_name);
        SetNameActivity setName = follow(main, SetNameActivity.class);
        // The first confirm, with the field untouched, must be refused with the same-name toast.
        click(setName.findViewById(android.R.id.content), R.id.btn_confirm);
        waitForToast("昵称一样好吧");
        type(setName, R.id.edt_name, "");
        click(setName.findViewById(android.R.id.content), R.id.btn_confirm);
        waitForToast("昵称不能为空");
        type(setName, R.id.edt_name, "小明");
        click(setName.findViewById(android.R.id.content), R.id.btn_confirm);
        waitForToast("修改成功");
        assertTrue(setName.isFinishing());
        assertEquals("小明", AppPreferences.getUserName());

        // Back in settings: onResume asks the server again.
        name.setText("");
        comeBack(main);
        // The reload runs on a background thread, so this polls until the cleared view shows the
        // new name again.
        waitFor("name reloaded", () -> "小明".equals(name.getText().toString()));

        click(setting, R.id.btn_logout);
        assertEquals(0, AppPreferences.getUserId());
        // Logging out clears the user id and finishes MainActivity, which starts a new one whose
        // chat tab shows the login prompt again.
        assertTrue(main.isFinishing());
        View chat = fragmentView(openChatOf(follow(main, MainActivity.class)), ChatFragment.class);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.view_login).getVisibility());
    }
}
