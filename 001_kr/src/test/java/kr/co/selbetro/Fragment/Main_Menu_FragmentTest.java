/*
 * Robolectric tests cover the My Page and Customer Centre screens reached from the main screen.
 * The version line is compared with the back-end's app_versions, and the update link shows only
 * when they differ. Menu rows open WebviewAct with a title taken from the row. The notification
 * switch is stored inverted in the "noti_x" preference. Logout clears the stored id and password
 * and returns to Intro. A version reply that arrives after My Page is left is also exercised.
 */
package kr.co.selbetro.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLDecoder;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Activity.Intro;
import kr.co.selbetro.Activity.WebviewAct;
import kr.co.selbetro.Backend;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Common;

@RunWith(RobolectricTestRunner.class)
public class Main_Menu_FragmentTest {
    @Rule
    public Backend backend = new Backend();

    /** Signs in and opens 마이페이지 (R.id.menu1) or 고객센터 (R.id.menu2) from the main screen. */
    private static Activity open(int menu) {
        // Backend.next returns the activity that the main screen's menu tap started; the device is
        // placed before launching as in the other tests.
        Backend.placeDevice(37.48, 126.89);
        Activity main = Backend.signIn(Backend.launch(), "worker1", "1234");
        main.findViewById(menu).performClick();
        return Backend.next(main);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The web screen's title must equal the tapped row's text. The last loaded URL is
     * percent-decoded as UTF-8 so that its nested url= parameter can be compared as plain text.
     */
    private static String openedUrl(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        WebviewAct web = Backend.next(from);
        assertEquals(text(from, id), text(web, R.id.title));
        return URLDecoder.decode(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl(), "UTF-8");
    }

    @Test
    public void myPageShowsTheVersionMyInfoAndTheNotificationSwitch() throws Exception {
        Activity page = open(R.id.menu1);
        // The version text stays empty until the proc reply fills it.
        Backend.waitFor(() -> text(page, R.id.menu3).length() > 0);
        assertEquals("버전정보 ( 최신버전 1.1.38 사용중 )", text(page, R.id.menu3));
        assertEquals(View.GONE, page.findViewById(R.id.updateTV).getVisibility());
        // The loaded page wraps the worker's setting page in a url= parameter of the web entry
        // address.
        assertEquals("https://agency1.portal.example/api/web/worker1/?url=https://agency1.portal.example/setting/worker1/write/11",
                openedUrl(page, R.id.menu1));

        Context context = RuntimeEnvironment.getApplication();
        Switch noti = page.findViewById(R.id.noti);
        assertTrue(noti.isChecked());
        // The switch is the inverse of noti_x: turning it off stores true, turning it on stores
        // false, and the default false shows it on.
        noti.setChecked(false);
        assertTrue(Common.getInstance().getPref(context, "noti_x", false));
        noti.setChecked(true);
        assertFalse(Common.getInstance().getPref(context, "noti_x", false));
    }

    @Test
    public void anotherServerVersionShowsTheUpdateLink() throws Exception {
        // Raising the server's WORKER version above the one the app reports switches the text to
        // the old-version wording and shows updateTV.
        backend.data(data -> data.getAsJsonObject("app_versions").addProperty("WORKER", "1.1.39"));
        Activity page = open(R.id.menu1);
        Backend.waitFor(() -> text(page, R.id.menu3).length() > 0);
        assertEquals("버전정보 ( 구버전1.1.38 사용중 )", text(page, R.id.menu3));
        assertEquals(View.VISIBLE, page.findViewById(R.id.updateTV).getVisibility());
    }

    @Test
    public void logoutAsksForgetsTheSignInAndShowsTheForm() {
        Activity page = open(R.id.menu1);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("worker1", Common.getInstance().getPref(context, "id"));
        page.findViewById(R.id.menu2).performClick();
        // Logout asks first, and only the positive button signs out.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("로그아웃 하시겠습니까?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity intro = Backend.next(page);
        assertTrue(intro instanceof Intro);
        // Both stored credentials read back as empty strings, and the intro form's id field starts
        // empty.
        assertEquals("", Common.getInstance().getPref(context, "id"));
        assertEquals("", Common.getInstance().getPref(context, "pw"));
        assertEquals("", text(intro, R.id.idET));
    }

    @Test
    public void customerCentreOpensInquiriesAndNotices() throws Exception {
        Activity page = open(R.id.menu2);
        assertEquals("1:1 문의", text(page, R.id.menu1));
        // The Customer Centre screen hides the version row.
        assertEquals(View.GONE, page.findViewById(R.id.versionLL).getVisibility());
        assertTrue(openedUrl(page, R.id.menu1).endsWith("?url=https://agency1.portal.example/board/lists/faq"));
        assertTrue(openedUrl(page, R.id.menu2).endsWith("?url=https://agency1.portal.example/board/lists/notice"));
    }

    @Test
    public void aVersionReplyAfterMyPageWasLeftIsDropped() throws Exception {
        Backend.placeDevice(37.48, 126.89);
        Activity main = Backend.signIn(Backend.launch(), "worker1", "1234");
        // Recording starts before the tap so that the version request made by the new screen is
        // captured. The screen is then built from its started intent and destroyed before
        // proc_get_app_version replies.
        backend.record();
        main.findViewById(R.id.menu1).performClick();
        backend.leaveBeforeTheReply(() -> Robolectric.buildActivity(FragmentActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().pause().stop().destroy(), "proc_get_app_version");
    }
}
