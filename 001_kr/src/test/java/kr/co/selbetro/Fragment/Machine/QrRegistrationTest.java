/*
 * Robolectric tests drive QR registration against the fake back-end rule. A scan result is handed
 * to the screen opened with type "qr", and the line, machine and IoT-device steps are filled in
 * order. Each step's activity is started by the one before and reached through Backend.next. What
 * was stored is then read straight from the back-end's procedures through PlanKit.ask. Further
 * tests cover a cancelled scan, a code already bound, replies that come after a step was left, and
 * the scanner's own hint text.
 */
package kr.co.selbetro.Fragment.Machine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Activity.QRCodeActivity;
import kr.co.selbetro.Backend;
import kr.co.selbetro.PlanKit;
import kr.co.selbetro.R;

@RunWith(RobolectricTestRunner.class)
public class QrRegistrationTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own rule; record and
     * leaveBeforeTheReply are called on this instance.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Builds the extras FragmentActivity reads: "title", "type" and positional values numbered
     * from 1. For example, screen(t, "qr", "1", "2", "3") puts value1="1", value2="2" and
     * value3="3".
     */
    private static Intent screen(String title, String type, String... values) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtra("title", title).putExtra("type", type);
        for (int i = 0; i < values.length; i++) intent.putExtra("value" + (i + 1), values[i]);
        return intent;
    }

    /**
     * The device is placed at fixed coordinates before launching, then the test signs in as
     * worker1; every test that opens an app screen calls this first.
     */
    private static void signIn() {
        Backend.placeDevice(37.48, 126.89);
        Backend.signIn(Backend.launch(), "worker1", "1234");
    }

    /**
     * The caller's declared type chooses T, so a wrong fragment fails with ClassCastException at
     * the caller's assignment; a container with no fragment gives null.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(FragmentActivity activity) {
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Answers the scanner that the "qr" screen started, as the scanner does after reading code (null: cancelled). */
    private static void scan(FragmentActivity qr, String code) {
        // Taking the next started-for-result intent consumes it, so each screen's scanner launch
        // can be answered once, and only after the screen has started it.
        Intent scanner = shadowOf(qr).getNextStartedActivityForResult().intent;
        assertEquals(QRCodeActivity.class.getName(), scanner.getComponent().getClassName());
        // A null code answers RESULT_CANCELED with no data; any other code answers RESULT_OK with
        // the text and "QR_CODE" format in the scanner library's Scan extras.
        shadowOf(qr).receiveResult(scanner, code == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                code == null ? null : new Intent().putExtra(Intents.Scan.RESULT, code).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
    }

    /**
     * Asks the back-end directly what the code is bound to, without any screen, so the outcome of
     * a flow can be checked.
     */
    private static JsonObject qrCode(String code) {
        return PlanKit.ask("proc_qr_code_view", "qr_code", code);
    }

    /**
     * Runs the whole flow from the machine list: scan, add a new line, keep the default product
     * with one photo, then set times and a free device.
     */
    @Test
    public void aScannedCodeBindsAMachineOfThePlaceToAFreeIotDevice() throws Exception {
        // Prepares a device photo for the picker used in the machine step.
        PlanKit.devicePhotos(1);
        signIn();
        FragmentActivity machines = Backend.start(screen("보유기종 관리", "machine", "1"));
        RecyclerView rows = machines.findViewById(R.id.machine_list);
        // The place has three line groups; row 1 is line A with one machine, and its add_qr button
        // opens the "qr" screen.
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        View row = PlanKit.row(rows, 1);
        assertEquals("A라인", ((TextView) row.findViewById(R.id.line)).getText().toString());
        assertEquals(1, ((RecyclerView) row.findViewById(R.id.list)).getAdapter().getItemCount());
        row.findViewById(R.id.add_qr).performClick();

        FragmentActivity qr = Backend.next(machines);
        scan(qr, "QR-0101");
        // The fragment is shown before its data arrives, so the wait also requires the adapter,
        // which is only set once the reply is in.
        Backend.waitFor(() -> shown(qr) instanceof Add_Airline_Fragment && ((Add_Airline_Fragment) shown(qr)).airLine_adapter != null);
        Add_Airline_Fragment airline = shown(qr);
        assertEquals("대한정밀", airline.airline_ptNameTV.getText().toString());
        assertEquals("A라인", airline.airline_airlineSP.getSelectedItem().toString());
        // A new line name is typed and added, then spinner position 2 is selected; the stored
        // binding later reads C라인, so that position holds the added line.
        airline.airline_airlineET.setText("C라인");
        airline.airline_addAirlineTV.performClick();
        airline.airline_airlineSP.setSelection(2);
        airline.airline_nextTV.performClick();

        FragmentActivity step2 = Backend.next(qr);
        Add_Machine_Fragment machine = shown(step2);
        // Both the product list and mc_idx must be filled before the spinner's default can be
        // checked.
        Backend.waitFor(() -> machine.items != null && machine.mc_idx != null);
        assertEquals("에어탱크 500L", machine.machine_productSP.getSelectedItem().toString());
        machine.machine_addPhotoLL.performClick();
        PlanKit.pick(step2, 1);
        machine.machine_nextTV.performClick();

        FragmentActivity step3 = Backend.next(step2);
        Add_Iot_Fragment iot = shown(step3);
        // Waits until the device spinner has its two entries before any input.
        Backend.waitFor(() -> iot.iot_macSP.getCount() == 2);
        iot.iot_nextTV.performClick();
        // Pressing next with empty time fields only shows the validation toast and stays on the
        // step.
        assertEquals("시간 설정을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        iot.iot_total_timeET.setText("9000");
        iot.iot_remain_timeET.setText("1500");
        iot.iot_macSP.setSelection(1);
        iot.iot_nextTV.performClick();
        // On success the step finishes and starts the place screen ("enterprise") for value1 "1".
        Backend.waitFor(step3::isFinishing);
        assertEquals("성공했습니다.", ShadowToast.getTextOfLatestToast());
        Intent place = shadowOf(step3).getNextStartedActivity();
        assertEquals("enterprise", place.getStringExtra("type"));
        assertEquals("1", place.getStringExtra("value1"));

        // The code now points at machine 2 on the new line.
        JsonObject bound = qrCode("QR-0101").getAsJsonObject("arrayItem");
        assertEquals("2", bound.get("mc_idx").getAsString());
        assertEquals("C라인", bound.get("mc_airline").getAsString());
        JsonObject view = PlanKit.ask("proc_company_view", "ag_idx", "1", "cp_idx", "1").getAsJsonObject("arrayItem");
        // The added line is appended to the place's comma-joined line list.
        assertEquals("기본값,A라인,C라인", view.get("cp_airline").getAsString());
        JsonObject group = view.getAsJsonArray("al_machine_data").get(1).getAsJsonObject();
        assertEquals("C라인", group.get("mc_airline").getAsString());
        assertEquals("00:1A:2B:3C:4D:11", group.getAsJsonArray("items").get(0).getAsJsonObject().get("mc_iot_mac").getAsString());
        // After the binding, the back-end's free-device list holds one entry.
        assertEquals(1, PlanKit.ask("proc_influx_mac_get").getAsJsonArray("arrayItem").size());
    }

    /**
     * A cancelled scan toasts and finishes with no back-end call, so it is asserted at once. An
     * in-use code finishes only after the reply, so that case waits.
     */
    @Test
    public void aCancelledScanOrACodeInUseEndsTheScreen() {
        signIn();
        FragmentActivity cancelled = Backend.start(screen("QR코드 등록", "qr", "1", "기본값"));
        scan(cancelled, null);
        assertEquals("qr코드가 정상적으로 인식되지 않았습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());

        FragmentActivity inUse = Backend.start(screen("QR코드 등록", "qr", "1", "2", "1"));
        scan(inUse, "QR-0001");
        Backend.waitFor(inUse::isFinishing);
        assertEquals("이미 등록된 QR코드입니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fromThePlaceScreenAPlaceWithoutFreeMachinesGetsANewOneOfTheChosenType() {
        signIn();
        // Opened from the place screen with values "1", "2", "3"; the stored binding later has
        // cp_idx "3".
        FragmentActivity qr = Backend.start(screen("QR코드 등록", "qr", "1", "2", "3"));
        scan(qr, "QR-0202");
        Backend.waitFor(() -> shown(qr) instanceof Add_Airline_Fragment && ((Add_Airline_Fragment) shown(qr)).airLine_adapter != null);
        Add_Airline_Fragment airline = shown(qr);
        assertEquals("서울식품", airline.airline_ptNameTV.getText().toString());
        airline.airline_nextTV.performClick();

        FragmentActivity step2 = Backend.next(qr);
        Add_Machine_Fragment machine = shown(step2);
        Backend.waitFor(() -> machine.items != null);
        // With no free machine, the product spinner shows only the placeholder and the type
        // chooser row is visible.
        assertEquals("등록된 기종 없음(기종추가)", machine.machine_productSP.getSelectedItem().toString());
        assertEquals(View.VISIBLE, machine.machine_type_noneLL.getVisibility());
        // Type position 3 becomes a new machine whose mc_ttype reads DRYER.
        machine.machine_typeSP.setSelection(3);
        machine.machine_nextTV.performClick();

        FragmentActivity step3 = Backend.next(step2);
        Add_Iot_Fragment iot = shown(step3);
        Backend.waitFor(() -> iot.iot_macSP.getCount() == 2);
        // Total 100 and remaining 2000 are entered; the remaining time is what later reads back as
        // mc_last_hour 2000.
        iot.iot_total_timeET.setText("100");
        iot.iot_remain_timeET.setText("2000");
        iot.iot_nextTV.performClick();
        Backend.waitFor(step3::isFinishing);
        JsonObject bound = qrCode("QR-0202").getAsJsonObject("arrayItem");
        assertEquals("3", bound.get("cp_idx").getAsString());
        JsonObject view = PlanKit.ask("proc_company_view", "ag_idx", "1", "cp_idx", "3").getAsJsonObject("arrayItem");
        // The new machine is the second item of the place's first line group.
        JsonObject added = view.getAsJsonArray("al_machine_data").get(0).getAsJsonObject().getAsJsonArray("items").get(1).getAsJsonObject();
        assertEquals("DRYER", added.get("mc_ttype").getAsString());
        assertEquals(2000, added.get("mc_last_hour").getAsInt());
    }

    /**
     * After record, each leaveBeforeTheReply block opens a step and destroys it before the named
     * procedure replies. This covers the line step (proc_company_view), the machine step
     * (proc_machine_list) and the IoT step (proc_influx_mac_get). The machine and IoT steps are
     * opened directly with the extras each one reads.
     */
    @Test
    public void aReplyAfterAStepWasLeftIsDropped() throws Exception {
        signIn();
        backend.record();
        // Built with a controller rather than Backend.start so the test can drive the lifecycle
        // down to destroy.
        ActivityController<FragmentActivity> qr = Robolectric.buildActivity(FragmentActivity.class, screen("QR코드 등록", "qr", "1")).setup();
        scan(qr.get(), "QR-0101");
        backend.call("proc_qr_code_view", 0);
        backend.leaveBeforeTheReply(() -> {
            Backend.waitFor(() -> shown(qr.get()) instanceof Add_Airline_Fragment);
            qr.pause().stop().destroy();
        }, "proc_company_view");
        backend.leaveBeforeTheReply(() -> Robolectric.buildActivity(FragmentActivity.class, screen("머신 등록", "add_machine", "1", "1", "QR-0101", "A라인", "기본값,A라인"))
                .setup().pause().stop().destroy(), "proc_machine_list");
        backend.leaveBeforeTheReply(() -> Robolectric.buildActivity(FragmentActivity.class, screen("머신 등록", "add_iot", "1", "1", "QR-0101", "A라인", "기본값,A라인", "COMP", "2"))
                .setup().pause().stop().destroy(), "proc_influx_mac_get");
    }

    /**
     * Only create runs, so the hint must already be in the view tree after onCreate.
     */
    @Test
    public void theScannerShowsItsHintOverTheCamera() {
        Activity scanner = Robolectric.buildActivity(QRCodeActivity.class).create().get();
        assertTrue(hint(scanner.findViewById(android.R.id.content)));
    }

    /**
     * Searches the view tree depth-first and stops at the first TextView whose text equals the
     * hint; a view that is neither TextView nor ViewGroup ends its branch with false.
     */
    private static boolean hint(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString().equals("QR코드를 사각형 안에 맞춰주세요.");
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (hint(((ViewGroup) view).getChildAt(i))) return true;
        return false;
    }
}
