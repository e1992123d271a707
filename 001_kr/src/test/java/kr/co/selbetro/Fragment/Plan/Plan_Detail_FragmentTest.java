/*
 * Robolectric tests that drive the schedule detail screen against the local backend rule and check
 * both the screen's views and the server's stored record. Each test signs in, opens the screen
 * through FragmentActivity with type plan_detail, and waits until the fragment holds its data and
 * machine adapter before touching any view. The server's side is read back through PlanKit.ask, so
 * every check after an action polls until the asynchronous request has landed. The @Before hook
 * slows ServiceThread polling and the @After hook stops every thread, so background ticks from one
 * test never run into the next.
 */
package kr.co.selbetro.Fragment.Plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Backend;
import kr.co.selbetro.Fragment.Plan.Img.BeforeImg_Fragment;
import kr.co.selbetro.MyApplication;
import kr.co.selbetro.PlanKit;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.CustomView.MyProgress;
import kr.co.selbetro.Util.ServiceThread;

@RunWith(RobolectricTestRunner.class)
public class Plan_Detail_FragmentTest {
    /**
     * Tests use this rule's record, calls, call and data to watch the requests the screen sends
     * and to edit the server's stored data in the middle of a test.
     */
    @Rule
    public Backend backend = new Backend();

    @Before
    public void pollOnce() throws Exception {
        // SLEEP is a static int that isn't public, so reflection with setAccessible is needed, and
        // setInt gets null because there is no instance; 60000 ms makes a thread wait a minute
        // between ticks, far longer than any test here.
        Field sleep = ServiceThread.class.getDeclaredField("SLEEP");
        sleep.setAccessible(true);
        sleep.setInt(null, 60000);
    }

    @After
    public void stopPolling() {
        // Stops every thread the screens started and swaps in a fresh list, so the next test
        // starts with no pollers left ticking from this one.
        MyApplication.serviceThreads.forEach(ServiceThread::stopForever);
        MyApplication.serviceThreads = new ArrayList<>();
    }

    private static String text(View view) {
        // Throws ClassCastException if the view isn't a TextView.
        return ((TextView) view).getText().toString();
    }

    /** The schedule wr_idx as the server has it now. */
    static JsonObject schedule(String wrIdx) {
        // Goes through the app's own client with ag_idx 1 and takes element 0 of arrayItem, so it
        // fails if the server returns no schedule for that wr_idx.
        return PlanKit.ask("proc_worker_view", "ag_idx", "1", "wr_idx", wrIdx).getAsJsonArray("arrayItem").get(0).getAsJsonObject();
    }

    /** Signs in, opens the schedule wr_idx as a schedule row does, and waits for it and its place. */
    static Plan_Detail_Fragment open(String wrIdx) {
        // The device position is set before signing in, and the extras title, type and value1 are
        // the ones a schedule row sends.
        Backend.placeDevice(37.48, 126.89);
        Backend.signIn(Backend.launch(), "worker1", "1234");
        return loaded(Backend.start(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("title", "서비스일정 상세").putExtra("type", "plan_detail").putExtra("value1", wrIdx)));
    }

    private static Plan_Detail_Fragment loaded(FragmentActivity fa) {
        Plan_Detail_Fragment f = (Plan_Detail_Fragment) fa.getSupportFragmentManager().findFragmentById(R.id.container);
        // Both data and machine_adapter must be set before the caller asserts anything, or it
        // would read empty views.
        Backend.waitFor(() -> f.data != null && f.machine_adapter != null);
        return f;
    }

    @Test
    public void aScheduleRowOpensItsDetailWithThePlaceAndItsMachines() {
        Backend.placeDevice(37.48, 126.89);
        Activity main = Backend.signIn(Backend.launch(), "worker1", "1234");
        RecyclerView rows = main.findViewById(R.id.list);
        Backend.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // row lays the list out first so that the view holder at position 0 exists and can be
        // clicked.
        PlanKit.row(rows, 0).performClick();
        Plan_Detail_Fragment f = loaded(Backend.next(main));
        assertEquals("대한정밀", text(f.tv_act_plan_detail_name));
        assertEquals("본사", text(f.tv_act_plan_detail_office));
        assertEquals("서울특별시 금천구 가산디지털1로 1", text(f.tv_act_plan_detail_address1));
        assertEquals("박정민", text(f.tv_act_plan_detail_applicant));
        assertEquals("2024-05-02", text(f.tv_act_plan_detail_request_date));
        assertEquals("(압력 저하)(소음)", text(f.tv_act_plan_detail_receipt_content));
        assertEquals("2024-05-10", text(f.tv_act_plan_detail_schedule_date));
        assertEquals("10:00", text(f.tv_act_plan_detail_schedule_time));
        assertEquals(2, f.machine_adapter.getItemCount());
        // Nothing was reported yet, so "점검 완료" is ticked and saved.
        assertTrue(f.check_07.isChecked());
        // The fragment saves the ticked work on its own, so this polls the server until
        // wr_memo_report_sub reads "(점검 완료)".
        Backend.waitFor(() -> schedule("1").get("wr_memo_report_sub").getAsString().equals("(점검 완료)"));
    }

    @Test
    public void theAssignmentIsConfirmedOrCancelledAfterAsking() {
        // Index 0 holds the confirm prompt and expected value, and index 1 holds the cancel ones;
        // press % 2 picks between them.
        String[] asks = {"배정확인 하시겠습니까?", "배정취소 하시겠습니까?"};
        String[] after = {"Y", "N"};
        // For i = 0, schedule 1 is pressed at press 0 and then 1, expecting Y and then N; for i =
        // 1, schedule 2 is pressed at press 1 and then 2, expecting N and then Y, so schedule 2
        // must start already confirmed.
        for (int i = 0; i < 2; i++) {
            String wrIdx = String.valueOf(i + 1);
            Plan_Detail_Fragment f = open(wrIdx);
            // The detail is reloaded after the change, so a second press undoes it.
            for (int press = i; press < i + 2; press++) {
                // Copied into a local variable because the lambdas below need an effectively final
                // value.
                String check = after[press % 2];
                f.check.performClick();
                AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals(asks[press % 2], shadowOf(ask).getMessage().toString());
                ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // The server's work_data flag is awaited first, then wr_check must match it, and
                // finally the reloaded fragment must show the same value before the next press
                // reads it.
                Backend.waitFor(() -> schedule(wrIdx).getAsJsonObject("work_data").get("wo_worker_check").getAsString().equals(check));
                assertEquals(check, schedule(wrIdx).get("wr_check").getAsString());
                Backend.waitFor(() -> f.data.getWorkData().getWoWorkerCheck().equals(check));
            }
        }
    }

    @Test
    public void aPlaceGoneWhenTheDetailReloadsClosesTheScreen() throws Exception {
        Plan_Detail_Fragment f = open("1");
        // Recording starts only here, so calls holds just the requests of this reload.
        backend.record();
        f.Get_Contents();
        // The detail's reply is on its way (the main looper waits); the place is gone before the company request.
        for (int i = 0; i < 1000 && backend.calls.stream().noneMatch(c -> "proc_worker_view".equals(c.get(""))); i++) {
            Thread.sleep(10);
        }
        // Removing the first place between the detail reply and the company request is what makes
        // the screen find no place; the toast and the finishing activity are the expected outcome.
        backend.data(d -> d.getAsJsonArray("places").remove(0));
        Backend.waitFor(() -> "장소 정보가 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(f.getActivity().isFinishing());
    }

    @Test
    public void navigationNeedsThePlaceCoordinatesOfTheCompanyData() throws Exception {
        // Schedule 5 is at 파주공장, a place without coordinates; opening it loads that company data.
        backend.data(d -> d.getAsJsonArray("work_orders").get(4).getAsJsonObject().addProperty("cp_idx", "6"));
        Plan_Detail_Fragment f = open("1");
        // The second screen loads the company data of cp_idx 6; the click below goes to the first
        // screen's button, so the test expects navigation to read the company data loaded last,
        // whose place has no coordinates.
        open("5");
        f.tv_act_plan_detail_navigation.performClick();
        assertEquals("우편번호 혹은 주소가 잘못되어 연결이 불가합니다.\n주소를 복사하여 외부 네비게이션을 사용해주세요.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theTickedWorkAndTheReportAreSaved() throws Exception {
        Plan_Detail_Fragment f = open("1");
        Backend.waitFor(() -> schedule("1").get("wr_memo_report_sub").getAsString().equals("(점검 완료)"));
        f.check_01.setChecked(true);
        // The text lists the ticks in checkbox order, not tick order: check_01 ticked after
        // check_07 still gives "(소모품 교환)(점검 완료)".
        Backend.waitFor(() -> schedule("1").get("wr_memo_report_sub").getAsString().equals("(소모품 교환)(점검 완료)"));
        f.tv_act_plan_detail_order_content.setText("필터 교체, 압력 정상");
        f.memo_saveTV.performClick();
        Backend.waitFor(() -> "저장되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // Checked only after the toast, which marks that the save reply has come back.
        assertEquals("필터 교체, 압력 정상", schedule("1").get("wr_memo_report").getAsString());

        Plan_Detail_Fragment again = open("1");
        // A fresh screen must restore the ticks from wr_memo_report_sub: 01 and 07 on, 02 off.
        assertTrue(again.check_01.isChecked() && again.check_07.isChecked() && !again.check_02.isChecked());
        // The deal button saves the restored choices again.
        backend.record();
        again.tv_act_plan_detail_deal.performClick();
        // Index 0 is the first proc_worker_edit call since record was called, which the deal
        // button sends.
        assertEquals("(소모품 교환)(점검 완료)", backend.call("proc_worker_edit", 0).get("wr_memo_report_sub"));
    }

    @Test
    public void servicePhotosAreUploadedWithProgressAndDeletedOneByOne() throws Exception {
        // Three photos are on the device and only the first two are picked.
        PlanKit.devicePhotos(3);
        Plan_Detail_Fragment f = open("1");
        f.tv_act_plan_detail_picture.performClick();
        PlanKit.pick(f.getActivity(), 2);
        // The progress dialog must be up at once, while the upload runs.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyProgress);
        MyProgress progress = (MyProgress) ShadowDialog.getLatestDialog();
        // Waiting for the dialog to close and the adapter to reach 2 means the upload has finished
        // and the list has reloaded.
        Backend.waitFor(() -> !progress.isShowing() && f.afterImageAdapter.getItemCount() == 2);
        assertFalse(MyApplication.uploadError);
        JsonArray after = schedule("1").getAsJsonObject("work_data").getAsJsonArray("file_data_after").get(0).getAsJsonObject().getAsJsonArray("items");
        assertEquals(2, after.size());
        // The second upload's URL is kept so that after the first photo is deleted, the test can
        // check which one stayed.
        String second = after.get(1).getAsJsonObject().get("url").getAsString();

        PlanKit.row(f.workImage_after, 0).findViewById(R.id.remove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> schedule("1").getAsJsonObject("work_data").getAsJsonArray("file_data_after").get(0).getAsJsonObject().getAsJsonArray("items").size() == 1);
        // Deleting row 0 must leave only the second photo, now at index 0, both on the server and
        // in the adapter's items.
        Backend.waitFor(() -> f.afterImageAdapter.items.size() == 1 && f.afterImageAdapter.items.get(0).equals(second));
    }

    @Test
    public void savingThePickerWithNothingChosenUploadsNothing() throws Exception {
        PlanKit.devicePhotos(1);
        Plan_Detail_Fragment f = open("1");
        f.tv_act_plan_detail_picture.performClick();
        // Zero picks still presses the complete button, so the screen must answer with the toast
        // and start no upload.
        PlanKit.pick(f.getActivity(), 0);
        Backend.waitFor(() -> "사진을 선택해주세요.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof MyProgress);
        assertEquals(0, schedule("1").getAsJsonObject("work_data").getAsJsonArray("file_data_after").get(0).getAsJsonObject().getAsJsonArray("items").size());
    }

    @Test
    public void theRequestPhotosOpenFromTheDetailOrSayThereAreNone() throws Exception {
        // Two "before" files are added for post_id 1 only, so schedule 1 has two request photos
        // and schedule 2 has none.
        backend.data(d -> d.add("files", JsonParser.parseString("[{\"pfi_idx\": \"1\", \"table_type\": \"before\", \"post_id\": \"1\", \"pfi_order\": \"1\","
                + " \"pfi_filename\": \"request_0001.jpg\", \"pfi_filesize_mb\": 0.1, \"url\": \"http://127.0.0.1:9/files/request_0001.jpg\"},"
                + " {\"pfi_idx\": \"2\", \"table_type\": \"before\", \"post_id\": \"1\", \"pfi_order\": \"2\", \"pfi_filename\": \"request_0002.jpg\","
                + " \"pfi_filesize_mb\": 0.1, \"url\": \"http://127.0.0.1:9/files/request_0002.jpg\"}]")));
        for (String wrIdx : new String[]{"1", "2"}) {
            Plan_Detail_Fragment f = open(wrIdx);
            // The detail's own adapter already counts 2 for schedule 1 and 0 for schedule 2.
            assertEquals(wrIdx.equals("1") ? 2 : 0, f.beforeImageAdapter.getItemCount());
            f.viewImage.performClick();
            FragmentActivity before = Backend.next(f.getActivity());
            assertEquals("접수사진 보기", text(before.findViewById(R.id.title)));
            assertTrue(before.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BeforeImg_Fragment);
            View none = before.findViewById(R.id.noneImg);
            RecyclerView images = before.findViewById(R.id.list);
            // Schedule 1 must fill the list with 2 images; schedule 2 must show the empty-state
            // view instead, and the next assertion makes sure the other state doesn't show too.
            Backend.waitFor(() -> wrIdx.equals("1") ? images.getAdapter().getItemCount() == 2 : none.getVisibility() == View.VISIBLE);
            assertEquals(wrIdx.equals("1") ? View.GONE : View.VISIBLE, none.getVisibility());
        }
    }
}
