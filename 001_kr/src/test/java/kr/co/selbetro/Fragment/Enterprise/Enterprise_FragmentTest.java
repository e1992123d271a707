/*
 * Tests the place screen reached from the map balloon: partner details, yearly amounts, the live
 * machine list with its monitoring chart, memo editing, outgoing links, the limited view for
 * another user, and a reply that arrives after the screen was left. open signs in, starts
 * FragmentActivity with the place extras and hands the screen to shown. shown waits for the
 * partner name and stores the Enterprise_Fragment in the static place field so stopThreads can
 * reach its thread. Before each test, pollOnce rewrites ServiceThread's SLEEP by reflection and
 * clears MyApplication.finishMonitoring. Other test classes reuse open, mapView and stopThreads
 * through Place.
 */
package kr.co.selbetro.Fragment.Enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

import kr.co.selbetro.Activity.ActivityBasic;
import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Activity.WebviewAct;
import kr.co.selbetro.Backend;
import kr.co.selbetro.MyApplication;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.CustomView.MonitoringDialog;
import kr.co.selbetro.Util.CustomView.PartnerMemoDialog;
import kr.co.selbetro.Util.ServiceThread;
import net.daum.mf.map.api.MapView;

@RunWith(RobolectricTestRunner.class)
public class Enterprise_FragmentTest {
    @Rule
    public Backend backend = new Backend();

    /** Each polling thread asks once at its start, then only after a minute. */
    @Before
    public void pollOnce() throws Exception {
        // SLEEP is a private static field, hence setAccessible and the null target; the new value
        // stays in place for the whole run, not just this test.
        Field sleep = ServiceThread.class.getDeclaredField("SLEEP");
        sleep.setAccessible(true);
        sleep.setInt(null, 60000);
        // Resets the static flag so a value left by one test cannot carry into the next.
        MyApplication.finishMonitoring = false;
    }

    @After
    public void stopPolling() {
        stopThreads();
    }

    /** Stops the place screen's polling threads. */
    public static void stopThreads() {
        // Every registered thread is stopped, and the list is then replaced so later registrations
        // start from an empty list.
        MyApplication.serviceThreads.forEach(ServiceThread::stopForever);
        MyApplication.serviceThreads = new ArrayList<>();
        // The fragment's own thread is stopped separately; place is null when no screen reached
        // shown, e.g. when a test failed before that point.
        if (place != null && place.thread != null) place.thread.stopForever();
        // Clearing the field keeps a later call from reaching the fragment of a destroyed screen.
        place = null;
    }

    /**
     * Set by shown to the fragment in R.id.container; it is static so the static stopThreads and
     * the Place helpers can reach it.
     */
    static Enterprise_Fragment place;

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Signs in as the user, then opens the place screen as the map balloon does, and waits for the place. */
    public static FragmentActivity open(String id, String pw, String cpIdx) {
        // Every test sets the same device location before launch.
        Backend.placeDevice(37.48, 126.89);
        Backend.signIn(Backend.launch(), id, pw);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FragmentActivity.class);
        intent.putExtra("title", "설치장소 정보").putExtra("type", "enterprise").putExtra("value1", cpIdx);
        return shown(Backend.start(intent));
    }

    static FragmentActivity shown(FragmentActivity fa) {
        // The name stays empty until the place reply has been applied, so a non-empty name marks
        // the screen as loaded.
        Backend.waitFor(() -> !text(fa, R.id.tv_act_enterprise_name).isEmpty());
        // The fragment is looked up only after the wait, so it is the one that loaded the place.
        place = (Enterprise_Fragment) fa.getSupportFragmentManager().findFragmentById(R.id.container);
        return fa;
    }

    /** Lays the machine list out and returns the row at position. */
    static View row(RecyclerView list, int position) {
        // An exact 480×4000 measure and layout makes RecyclerView bind its rows; rows that are not
        // laid out have no holder and would give null below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Searches depth-first and returns the first MapView found under the view, or null if there is
     * none.
     */
    public static MapView mapView(View view) {
        if (view instanceof MapView) return (MapView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MapView found = mapView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theMapBalloonOpensThePlaceWithItsPartnerSalesAndLiveMachines() throws Exception {
        Backend.placeDevice(37.48, 126.89);
        Activity main = Backend.signIn(Backend.launch(), "worker1", "1234");
        MapView map = mapView(main.getWindow().getDecorView());
        // Polls until the main map holds the POI item tagged 1 before touching its balloon.
        Backend.waitFor(() -> map.findPOIItemByTag(1) != null);
        // The private listener field is read by reflection, and its balloon callback is invoked
        // directly, as a tap on the balloon would invoke it.
        Field listener = MapView.class.getDeclaredField("poiListener");
        listener.setAccessible(true);
        ((MapView.POIItemEventListener) listener.get(map)).onCalloutBalloonOfPOIItemTouched(map, map.findPOIItemByTag(1));
        FragmentActivity fa = shown(Backend.next(main));
        assertEquals("설치장소 정보", text(fa, R.id.title));

        assertEquals("대한정밀", text(fa, R.id.tv_act_enterprise_name));
        assertEquals("본사", text(fa, R.id.tv_act_enterprise_office));
        assertEquals("113-81-11111", text(fa, R.id.tv_act_enterprise_corporate_number));
        assertEquals("서울특별시 금천구 가산디지털1로 1", text(fa, R.id.tv_act_enterprise_address1));
        // The year label uses the current year, so the expected text is built from Calendar rather
        // than fixed.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "년", text(fa, R.id.year));
        // In this data the three amounts agree: 12,500,000 − 9,000,000 = 3,500,000.
        assertEquals("12,500,000원", text(fa, R.id.mae));
        assertEquals("9,000,000원", text(fa, R.id.su));
        assertEquals("3,500,000원", text(fa, R.id.misu));

        RecyclerView machines = fa.findViewById(R.id.rv_act_enterprise_list);
        assertEquals(2, machines.getAdapter().getItemCount());
        View second = row(machines, 1);
        assertEquals("A라인", ((TextView) second.findViewById(R.id.content_airlineTV)).getText().toString());
        assertTrue(second.findViewById(R.id.content_airlineLL).isShown());
        // Live values arrive later through polling; row 0 is fetched again on each check because a
        // reply can rebind it.
        Backend.waitFor(() -> row(machines, 0).findViewById(R.id.content_valueLL).isShown());
        View first = row(machines, 0);
        assertEquals("기동중", ((TextView) first.findViewById(R.id.content_stateTV)).getText().toString());
        TextView ntc = first.findViewById(R.id.content_temp_ntcTV);
        assertEquals("노즐상부 97.1℃", ntc.getText().toString());
        // This reading is drawn in red in this data.
        assertEquals(Color.RED, ntc.getCurrentTextColor());

        ntc.performClick();
        MonitoringDialog chart = (MonitoringDialog) ShadowDialog.getLatestDialog();
        ViewGroup readings = chart.findViewById(R.id.monitoring_listLL);
        // The chart fills its readings after the request returns, so the test waits for both child
        // views.
        Backend.waitFor(() -> readings.getChildCount() == 2);
        assertTrue(((TextView) readings.getChildAt(0)).getText().toString().endsWith("78.2℃"));
        assertEquals(Color.RED, ((TextView) readings.getChildAt(1)).getCurrentTextColor());
        chart.dismiss();
        second.findViewById(R.id.content_chartTV).performClick();
        // A machine without an IoT device shows a toast instead of a chart; the latest dialog is
        // still the chart dismissed above, so it is not showing.
        assertEquals("연결된 IoT 기기가 없습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thePartnerMemoIsEditedSavedAndShownAgain() {
        FragmentActivity fa = open("worker1", "1234", "1");
        fa.findViewById(R.id.enterprise_partner_memoTV).performClick();
        Dialog memo = ShadowDialog.getLatestDialog();
        assertTrue(memo instanceof PartnerMemoDialog);
        assertEquals("대한정밀 메모", ((TextView) memo.findViewById(R.id.title)).getText().toString());
        EditText contents = memo.findViewById(R.id.contents);
        assertEquals("월말 정기점검", contents.getText().toString());
        contents.setText("분기 점검으로 변경");
        memo.findViewById(R.id.save).performClick();
        // A successful save writes the memo into ActivityBasic.enterpriseItem; the test waits for
        // that before checking the toast.
        Backend.waitFor(() -> "분기 점검으로 변경".equals(ActivityBasic.enterpriseItem.getArrayitem().getPtMemo()));
        assertEquals("저장되었습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navigationSalesAndCardLinksOpenTheirScreens() {
        FragmentActivity fa = open("worker1", "1234", "1");
        fa.findViewById(R.id.tv_act_enterprise_navigation).performClick();
        Intent chooser = shadowOf(fa).getNextStartedActivity();
        // Navigation starts a chooser, and the geo intent is its EXTRA_INTENT; the label is the
        // partner name, percent-encoded.
        Intent geo = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("geo:37.4772,126.8876?q=37.4772,126.8876(%EB%8C%80%ED%95%9C%EC%A0%95%EB%B0%80)", geo.getDataString());

        fa.findViewById(R.id.ll_act_enterprise_year_list).performClick();
        Intent sales = shadowOf(fa).getNextStartedActivity();
        // The sales link opens WebviewAct with a url extra built for the signed-in user.
        assertEquals(WebviewAct.class.getName(), sales.getComponent().getClassName());
        assertTrue(sales.getStringExtra("url").startsWith("https://agency1.portal.example/api/web/worker1/?url="));

        fa.findViewById(R.id.enterprise_card_list).performClick();
        Intent cards = shadowOf(fa).getNextStartedActivity();
        // The card link opens the business card screen, passing the place index as value1.
        assertEquals("business_card_management", cards.getStringExtra("type"));
        assertEquals("1", cards.getStringExtra("value1"));
    }

    @Test
    public void anEngineerSeesOnlyTheOutstandingAmountAndAPlaceWithoutCoordinatesCannotNavigate() {
        FragmentActivity fa = open("worker2", "5678", "6");
        // Signed in as worker2, both amount frames are hidden and only misu remains, at 0원.
        assertFalse(fa.findViewById(R.id.maeFrame).isShown());
        assertFalse(fa.findViewById(R.id.suFrame).isShown());
        assertEquals("0원", text(fa, R.id.misu));
        fa.findViewById(R.id.tv_act_enterprise_navigation).performClick();
        // Place 6 has no coordinates, so navigation shows an alert and starts no activity.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(null, shadowOf(fa).getNextStartedActivity());
    }

    @Test
    public void aPlaceReplyAfterTheScreenWasLeftIsDropped() throws Exception {
        Backend.placeDevice(37.48, 126.89);
        Backend.signIn(Backend.launch(), "worker1", "1234");
        // Recording starts before the screen is built, so the place reply caused by the refresh
        // tap can be released after the screen is destroyed.
        backend.record();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FragmentActivity.class);
        intent.putExtra("title", "설치장소 정보").putExtra("type", "enterprise").putExtra("value1", "1");
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class, intent).setup();
        shown(c.get()).findViewById(R.id.refresh).performClick();
        c.pause().stop().destroy();
        // The held proc_company_view reply is released only once the activity is destroyed.
        backend.call("proc_company_view", 2);
        // Idles the main looper for about 300 ms so the late reply's callback runs; the test
        // passes if nothing throws.
        for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
        }
    }
}
