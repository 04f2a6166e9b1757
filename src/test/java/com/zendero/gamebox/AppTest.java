/*
 * Robolectric tests that drive the real screens against a local Python server. The server is
 * started once for the class and logs to target/server.log. The tests read that log to learn that
 * the server is listening and to pick up the verification code it prints. JUnit makes a new
 * instance per test, so each test gets a fresh MainActivity, while LoginActivity is built on first
 * use. Replies are posted to the main looper, which Robolectric does not run by itself, so waitFor
 * advances it while polling.
 */
package com.zendero.gamebox;

import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;

import com.zendero.gamebox.db.UserLoginInfoDao;
import com.zendero.gamebox.fragment.*;
import com.zendero.gamebox.network.HttpUrl;
import com.zendero.gamebox.ui.*;
import com.zendero.gamebox.util.MyApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h300dp")
public class AppTest {
    private static final File LOG = new File("target/server.log");
    private final MainActivity main = Robolectric.setupActivity(MainActivity.class);
    private final TabLayout tabs = main.findViewById(R.id.fragment_tab_tablayout);
    /**
     * Makes a fresh 11-digit number per run so registration does not find it already taken. For
     * example, nanoTime 1234567890123 % 90000000 is 37890123, plus 10000000 is 47890123, giving
     * 13947890123. This holds while nanoTime is non-negative.
     */
    private final String phone = "139" + (System.nanoTime() % 90000000 + 10000000);
    private LoginActivity login;

    @BeforeClass
    public static void startServer() throws Exception {
        // Standard error goes into the same log, so server failures show up next to its output.
        Process server = new ProcessBuilder("python3", "stubs/server.py").redirectErrorStream(true).redirectOutput(LOG).start();
        // The server is killed when the JVM exits, since no @AfterClass stops it.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls up to 250 times 20 ms, about 5 seconds. After that the tests start anyway and fail
        // on their first request.
        for (int i = 0; i < 250 && !log().contains("listening"); i++) Thread.sleep(20);
    }

    private static String log() throws Exception {
        // Rereads the whole file on each call, so text the server wrote in the meantime is seen.
        return new String(Files.readAllBytes(LOG.toPath()), "UTF-8");
    }

    // runs the main looper, where answers arrive
    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Up to 200 rounds of 20 ms of real sleep, which gives the worker thread time, and 20 ms
        // of looper time, which delivers its reply. It returns silently on timeout, so a later
        // assertion reports the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private TextView title(int i) {
        return tabs.getTabAt(i).getCustomView().findViewById(R.id.text);
    }

    // taps a view, or with id < 4 that tab; returns what opened, with its "edition"
    private String tap(int id) {
        // Resource ids are large, so ids above 3 mean views and 0 to 3 mean tab positions. A tab
        // gets only an ACTION_UP at 0,0 on the parent of its title.
        if (id > 3) main.findViewById(id).performClick();
        else ((View) title(id).getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Example: AllGameActivity started with edition 0 gives ".ui.AllGameActivity0". A missing
        // extra shows as -1, and null means nothing was started.
        return intent == null ? null : intent.getComponent().getShortClassName() + intent.getIntExtra("edition", -1);
    }

    private RecyclerView timeline(int type) throws Exception {
        // commitNow attaches the fragment at once, so its rv exists when searched for next.
        main.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, ServiceOpenFragment.getInstance(type)).commitNow();
        RecyclerView rv = main.findViewById(R.id.rv);
        // Waits until the first row with a tv_time has been bound from the server reply. If no
        // such row comes, as with type 9, the full wait of about 4 seconds passes.
        waitFor(() -> rv.findViewById(R.id.tv_time) != null);
        return rv;
    }

    // a view of the login screen, which the message icon opens
    private TextView login(int id) {
        // Built lazily, and at most once per test, so tests that never touch the login screen skip
        // its setup.
        if (login == null) login = Robolectric.setupActivity(LoginActivity.class);
        return login.findViewById(id);
    }

    private String toastAfter(int click) throws Exception {
        // Clearing first keeps a toast from an earlier step from ending the wait at once.
        ShadowToast.reset();
        login(click).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    // on the account tab for names with letters; agreement ticked
    private String register(String name, String code, String pwd, String confirm) throws Exception {
        // The same name goes into both the phone and account fields. Names of digits only, the
        // empty name included, select tab 0 and all others tab 1.
        login(R.id.et_phone).setText(name);
        ((TabLayout) login.findViewById(R.id.tab)).getTabAt(name.matches("\\d*") ? 0 : 1).select();
        login(R.id.et_username).setText(name);
        login(R.id.et_verify).setText(code);
        login(R.id.et_password).setText(pwd);
        login(R.id.et_password_confirm).setText(confirm);
        ((CheckBox) login(R.id.checkbox)).setChecked(true);
        return toastAfter(R.id.btn_confirm);
    }

    @Test
    public void start() throws Exception {
        // Draws the decor view, sized by the h300dp qualifier, into target/screen.png. It asserts
        // nothing and fails only if drawing or writing throws.
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
    }

    @Test
    public void showsFourTitledTabsAndShakesDownload() {
        assertEquals("资讯", title(3).getText().toString());
        // The first tab starts selected and its title is drawn fake bold.
        assertTrue(title(0).getPaint().isFakeBoldText());
        assertNotNull(main.findViewById(R.id.tab_down).getAnimation());
    }

    @Test
    public void iconsAndSearchOpenTheirScreens() {
        assertEquals(".ui.GameDownloadActivity-1", tap(R.id.tab_down));
        // isLogined is static, so it is set before each step rather than left to earlier tests.
        MyApplication.isLogined = false;
        assertEquals(".ui.LoginActivity-1", tap(R.id.tab_message));
        // A signed-out tap also leaves a sticky "0" String event on the default EventBus.
        assertEquals("0", EventBus.getDefault().getStickyEvent(String.class));
        MyApplication.isLogined = true;
        assertEquals(".ui.MessageActivity-1", tap(R.id.tab_message));
        ((ViewPager) main.findViewById(R.id.fragment_tab_viewpager)).setCurrentItem(3);
        // With the pager on page 3, the search field passes 3 as edition.
        assertEquals(".ui.LookUpActivity3", tap(R.id.home_search_edit));
    }

    @Test
    public void tabsOpenTheirScreens() {
        assertEquals(".ui.AllGameActivity0", tap(1));
        assertEquals(".ui.EventActivity-1", tap(3));
        // Tab 3 is selected first, so the check below shows that tapping tab 0 moves the selection
        // back.
        tabs.getTabAt(3).select();
        tap(0);
        assertEquals(0, tabs.getSelectedTabPosition());
        tap(2);
        // Fragment commits run later, so pending ones are flushed before looking for rv.
        main.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(main.findViewById(R.id.rv));
        // The third tab replaces the content, leaving a single fragment rather than adding one.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void changeMessageSwitchesIcon() {
        // The only fragment here is the TabFragment that MainActivity.onCreate added.
        TabFragment fragment = (TabFragment) main.getSupportFragmentManager().getFragments().get(0);
        ImageView icon = main.findViewById(R.id.tab_message);
        fragment.changeMessage(true);
        // getCreatedFromResId tells which mipmap the icon's drawable came from.
        assertEquals(R.mipmap.tab_message2, shadowOf(icon.getDrawable()).getCreatedFromResId());
        fragment.changeMessage(false);
        assertEquals(R.mipmap.tab_message1, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void timelineListsGamesScrollsToNextAndOpensThem() throws Exception {
        RecyclerView rv = timeline(1);
        // Each server row holds its own nested rv of games.
        RecyclerView games = rv.getChildAt(0).findViewById(R.id.rv);
        assertEquals("仙侠奇缘", ((TextView) games.getChildAt(1).findViewById(R.id.tv_game_name)).getText().toString());
        games.getChildAt(0).performClick();
        // The first game is not h5 and opens game_url; the second is h5 and opens play_url.
        assertEquals(HttpUrl.game_url + "101", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        games.getChildAt(1).performClick();
        assertEquals(HttpUrl.play_url + "102", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        // Two seconds of looper time pass, after which the list is expected to have moved so that
        // row 2 is the last fully visible one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, ((LinearLayoutManager) rv.getLayoutManager()).findLastCompletelyVisibleItemPosition());
    }

    @Test
    public void timelineShowsEmptyViewWhenServerHasNone() throws Exception {
        // Type 9 gets no servers back, so the adapter's only child is the empty view.
        assertEquals("暂无开服信息", ((TextView) timeline(9).getChildAt(0)).getText().toString());
    }

    @Test
    public void registerFieldsSwitchBySwipeAndAgreementsOpen() {
        View screen = (View) login(R.id.et_phone).getParent();
        // DOWN at x 200 and UP at x 0 on the same row is a leftward swipe of 200 pixels. After it,
        // the account fields show and et_phone is gone.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 2000, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 2000, 0));
        assertEquals(View.GONE, login(R.id.et_phone).getVisibility());
        login(R.id.tv_user).performClick();
        assertEquals("用户协议", shadowOf(login).getNextStartedActivity().getStringExtra("title"));
        login(R.id.tv_privacy).performClick();
        assertEquals(HttpUrl.privacy_url, shadowOf(login).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void phoneRegistersWithSentCodeAndLogsIn() throws Exception {
        login(R.id.et_phone).setText(phone);
        assertEquals("验证码已发送", toastAfter(R.id.btn_verify));
        String sent = "SMS to " + phone + ": code ";
        // Takes the six characters after the newest log line for this phone. The log is truncated
        // at each server start, and lastIndexOf skips codes sent earlier.
        String code = log().substring(log().lastIndexOf(sent) + sent.length()).substring(0, 6);
        assertEquals("注册成功", register(phone, code, "secret", "secret"));
        // Registration finishes the login screen with result code 200, stores the name in the
        // local table and in the "login" preferences, and sets the signed-in flag.
        assertEquals(200, shadowOf(login).getResultCode());
        assertTrue(MyApplication.isLogined && UserLoginInfoDao.getInstance(login).findUserLoginInfoByName(phone));
        assertEquals(phone, login.getSharedPreferences("login", 0).getString("username", null));
        assertEquals("该手机号已注册", toastAfter(R.id.btn_verify));
        // The refused request leaves the countdown button showing its original label.
        assertEquals("获取验证码", login(R.id.btn_verify).getText().toString());
    }

    @Test
    public void registrationRefusesBadInputThenRegistersAccount() throws Exception {
        login(R.id.et_phone).setText("1390000");
        assertEquals("请输入正确的手机号码", toastAfter(R.id.btn_verify));
        assertEquals("请先同意用户协议及隐私协议", toastAfter(R.id.btn_confirm));
        // The passwords differ by one trailing character.
        assertEquals("请保证前后输入的密码一致", register(phone, "123456", "secret", "secrets"));
        assertEquals("验证码错误", register(phone, "000000", "secret", "secret"));
        // "short" has only five letters.
        assertEquals("账号只能由6到12位英文或数字组成", register("short", "", "secret", "secret"));
        // Built from phone, so the name is new to the server on each run.
        String name = "user" + phone;
        // main and login share the app's private user_login.db, so this row is the one
        // registration meets.
        UserLoginInfoDao.getInstance(main).saveUserLoginInfo(name, "old");
        assertEquals("注册成功", register(name, "", "secret", "secret"));
        // Reads the stored password directly, showing that registration overwrote the pre-saved
        // "old".
        assertEquals("secret", android.database.DatabaseUtils.stringForQuery(main.openOrCreateDatabase("user_login.db", 0,
                null), "select pwd from user_login where name = ?", new String[]{name})); // replaced
        // The same name a second time is refused.
        assertEquals("该账号已被注册", register(name, "", "secret", "secret"));
    }
}
