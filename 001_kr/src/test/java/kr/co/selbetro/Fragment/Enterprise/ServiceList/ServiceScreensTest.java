/*
 * Robolectric tests drive the enterprise service screens (the service request form, the work
 * history list and the service photo list) against the Backend rule, which answers the app's
 * procedure calls. Replies arrive asynchronously, so every check that depends on one waits in
 * Backend.waitFor, or on a recorded call through backend.call, before asserting. The helpers are
 * shared across tests: register and build open the request form, either from the place screen or
 * with the lifecycle under the test's control. pickDay and schedule drive and read the form and
 * the main screen's list, and settle simply lets time pass for replies still in flight.
 */
package kr.co.selbetro.Fragment.Enterprise.ServiceList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashMap;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Activity.MainActivity;
import kr.co.selbetro.Backend;
import kr.co.selbetro.Fragment.Enterprise.Enterprise_FragmentTest;
import kr.co.selbetro.Fragment.Enterprise.Place;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Api.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class ServiceScreensTest {
    @Rule
    public Backend backend = new Backend();

    @After
    public void stopPolling() {
        // Runs after every test, pass or fail, so the threads that
        // Enterprise_FragmentTest.stopThreads stops do not run on into the next test.
        Enterprise_FragmentTest.stopThreads();
    }

    private static String text(View parent, int id) {
        // The cast fails with a ClassCastException if id names a view that is not a TextView, and
        // the call fails with a NullPointerException if parent has no view with that id.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Opens 서비스 접수 of place 1 as the place screen does, once its engineers are shown and both
     * place replies (create and resume) are in.
     */
    private Service_Register_Fragment register(int engineers) throws Exception {
        FragmentActivity place = Place.load("1");
        // Recording starts only after the place screen has loaded, so the recorded
        // proc_company_view calls counted below are the form's own.
        backend.record();
        FragmentActivity screen = Place.tap(place, R.id.ll_act_enterprise_work_accept);
        Service_Register_Fragment f = (Service_Register_Fragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        // Index 1, counting from 0, is the second recorded proc_company_view call: the resume
        // reply that follows the create one.
        backend.call("proc_company_view", 1);
        long settled = System.currentTimeMillis() + 500;
        // The 500 ms floor keeps waiting after the engineers appear, so replies still in flight
        // land before the test edits the form and cannot overwrite its choices.
        Backend.waitFor(() -> System.currentTimeMillis() > settled && f.engineerRG.getChildCount() == engineers);
        return f;
    }

    /** The screen of the title and type with its values, its lifecycle in the test's hands. */
    private static ActivityController<FragmentActivity> build(String title, String type, String... values) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtra("title", title).putExtra("type", type);
        // Extras are numbered from 1, so build("서비스 사진", "service_image", "1", "5") puts value1 =
        // "1" and value2 = "5".
        for (int i = 0; i < values.length; i++) intent.putExtra("value" + (i + 1), values[i]);
        // Nothing is created yet, so each caller runs exactly the lifecycle steps it needs.
        return Robolectric.buildActivity(FragmentActivity.class, intent);
    }

    /** Lets the replies in flight arrive for ms milliseconds. */
    private static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // The predicate only turns true once the wall clock passes end, which makes waitFor a
        // timed pause.
        Backend.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Picks 5 March of next year in the form's day picker and returns that year. */
    private static int pickDay(View v) {
        v.findViewById(R.id.date_picker).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Using next year keeps the picked day in the future whatever day the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // The month is 0-based here, so 2 is March, which the form shows as "3월".
        picker.updateDate(year, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued date listener so picker_text is updated before the assertion.
        ShadowLooper.idleMainLooper();
        assertEquals(year + "년 3월 5일", text(v, R.id.picker_text));
        return year;
    }

    /** The rows of the main screen's schedule list once it holds count rows. */
    private static RecyclerView schedule(MainActivity main, int count) {
        RecyclerView list = main.findViewById(R.id.list);
        // The count must match exactly, not just be reached, so a list still filling in does not
        // pass.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // Lays the list out so findViewHolderForAdapterPosition returns holders for the rows.
        Place.layout(list);
        return list;
    }

    @Test
    public void aRequestWithAPhotoIsStoredAndScheduled() throws Exception {
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "compressor.png");
        // Creates DCIM in the sandbox file system if it is missing, so the write below can
        // succeed.
        photo.getParentFile().mkdirs();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 PNG gives the bottom picker exactly one image to offer, and its bytes are
        // compared again at the end of the test.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(photo.toPath(), png.toByteArray());

        // Place 1 shows two engineers, and the first of them is preselected.
        Service_Register_Fragment f = register(2);
        View v = f.getView();
        assertEquals("대한정밀", text(v, R.id.tv_act_service_name));
        assertEquals("02-851-1000", text(v, R.id.sv_register_telTV));
        assertEquals("김현수", f.engineer_name);
        assertTrue(((RadioButton) f.engineerRG.getChildAt(0)).isChecked());

        int year = pickDay(v);
        f.check_01.setChecked(true);
        f.check_09.setChecked(true);

        v.findViewById(R.id.tv_act_service_picture).performClick();
        ShadowLooper.idleMainLooper();
        // The photo sheet is the dialog of the fragment tagged TedBottomPicker, and its views are
        // searched through the dialog window's decor view.
        View sheet = ((DialogFragment) f.getActivity().getSupportFragmentManager().findFragmentByTag("TedBottomPicker")).getDialog().getWindow().getDecorView();
        Place.views(sheet, ImageView.class).get(0).performClick();
        // Tapping the first image and then the first button adds exactly one photo to f.Adapter.
        Place.views(sheet, Button.class).get(0).performClick();
        assertEquals(1, f.Adapter.getItemCount());

        // The user's hour, "오후 15" (or "오후 16" when that is the preset), stands.
        RadioButton hour = f.radio_16.isChecked() ? f.radio_17 : f.radio_16;
        hour.performClick();
        v.findViewById(R.id.service_register_btn).performClick();
        // A successful request leads to MainActivity, which Backend.next returns from the form's
        // activity.
        MainActivity main = Backend.next(f.getActivity());
        assertEquals("서비스 접수가 완료되었습니다.", ShadowToast.getTextOfLatestToast());
        // The new request is the fourth schedule row, at position 3.
        View row = schedule(main, 4).findViewHolderForAdapterPosition(3).itemView;
        // substring(3) drops the first three characters of the hour label, so "오후 15" becomes "15"
        // and the row reads, for example, "2025-03-05 15:00".
        assertEquals(year + "-03-05 " + hour.getText().toString().substring(3) + ":00", text(row, R.id.worker_dateTV));
        // Checks check_01 and check_09 appear in the memo as their labels, in that order.
        assertEquals("(압력 저하)(정기점검)", text(row, R.id.worker_memoTV));
        assertEquals("김현수", text(row, R.id.worker_nameTV));

        // The photo is kept as the request's own photo of the new work and served back.
        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", "1");
        data.put("cp_idx", "1");
        data.put("sfield", "wo_memo");
        data.put("skeyword", "정기점검");
        Backend.Recorder recorder = new Backend.Recorder();
        // Queries the work log directly for agent 1 and place 1, with wo_memo containing 정기점검,
        // which finds the work just created.
        new ApiClient(data, "proc_worker_list_log", recorder);
        JsonArray files = JsonParser.parseString(recorder.next().obj.toString()).getAsJsonObject()
                .getAsJsonArray("arrayItem").get(0).getAsJsonObject().getAsJsonArray("file_before");
        assertEquals(1, files.size());
        // Downloads the stored photo from its served URL and requires it to match the PNG bytes
        // written at the start, byte for byte.
        assertArrayEquals(png.toByteArray(), new URL(files.get(0).getAsJsonObject().get("url").getAsString()).openStream().readAllBytes());
    }

    @Test
    public void aRequestNeedsAnEngineer() throws Exception {
        // worker1 is no engineer here, so nobody is preselected.
        backend.data(d -> d.getAsJsonArray("members").get(0).getAsJsonObject().addProperty("mb_type", "ADMIN"));
        // With the first member no longer an engineer, the form shows only one engineer.
        Service_Register_Fragment f = register(1);
        assertNull(f.engineer_name);
        View button = f.getView().findViewById(R.id.service_register_btn);
        button.performClick();
        assertEquals("방문기사를 선택하세요.", ShadowToast.getTextOfLatestToast());
        // A failed check leaves the button enabled, so the second click below can still send the
        // request.
        assertTrue(button.isEnabled());

        f.engineerRG.getChildAt(0).performClick();
        button.performClick();
        MainActivity main = Backend.next(f.getActivity());
        // 이지은 is the engineer picked just above, and the request again lands in row 3.
        assertEquals("이지은", text(schedule(main, 4).findViewHolderForAdapterPosition(3).itemView, R.id.worker_nameTV));
    }

    @Test
    public void theUsersDayAndHourStayWhenTheScreenComesBack() throws Exception {
        Place.load("1");
        backend.record();
        // setup runs create, start and resume, like a normal launch.
        ActivityController<FragmentActivity> c = build("서비스 접수", "service_register", "1").setup();
        Service_Register_Fragment f = (Service_Register_Fragment) c.get().getSupportFragmentManager().findFragmentById(R.id.container);
        backend.call("proc_company_view", 1);
        // Unlike register, this wait has no time floor, so settle adds one.
        Backend.waitFor(() -> f.engineerRG.getChildCount() == 2);
        settle(300);
        int year = pickDay(f.getView());
        RadioButton hour = f.radio_16.isChecked() ? f.radio_17 : f.radio_16;
        hour.performClick();

        // Takes the activity through stop and restart without destroying it, which triggers
        // another company fetch.
        c.pause().stop().restart().start().resume();
        // Waits for that third proc_company_view call (index 2), so the check below runs after its
        // reply and proves the reply does not reset the user's day and hour.
        backend.call("proc_company_view", 2);
        settle(300);
        assertEquals(year + "년 3월 5일", text(f.getView(), R.id.picker_text));
        assertTrue(hour.isChecked());
    }

    /**
     * Starts the screen, which sends its requests as its view is made, and leaves it before the
     * procedure's reply comes (the loopback replies arrive while a full setup still runs), then lets
     * the reply arrive.
     */
    private void leave(ActivityController<FragmentActivity> screen, String procedure) {
        screen.create().start().stop().destroy();
        // Waits for the procedure's first recorded call, which is made during create, so the
        // screen is already destroyed when its reply arrives.
        backend.call(procedure, 0);
        // The test passes if that late reply throws nothing.
        settle(300);
    }

    @Test
    public void aReplyAfterTheScreenWasLeftHasNoScreenToShow() throws Exception {
        // Place 6 has no service history and its partner (5) no service photos: both lists fail.
        Place.load("6");
        backend.record();
        leave(build("서비스 접수", "service_register", "6"), "proc_engineer_view");
        leave(build("서비스 사진", "service_image", "1", "5"), "proc_service_img_view");
        // The history screen needs no value extras.
        leave(build("서비스 내역", "service_list"), "proc_worker_list_log");
    }

    @Test
    public void theHistoryListsThePlacesWorkByRequestOrAirline() throws Exception {
        FragmentActivity screen = Place.tap(Place.load("2"), R.id.ll_act_enterprise_work_list);
        RecyclerView list = screen.findViewById(R.id.list);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // countText shows the total number of works found, 1 for place 2.
        assertEquals("1", text(screen.getWindow().getDecorView(), R.id.countText));
        Place.layout(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("(필터 교체)", text(row, R.id.service_memoTV));
        assertEquals("완료", text(row, R.id.service_statusTV));
        // The price is shown with a thousands separator and the 원 suffix.
        assertEquals("242,000원", text(row, R.id.service_priceTV));

        screen.findViewById(R.id.sort).performClick();
        // The sort dialog's item 1 switches the search field to AIRLINE, as its hint confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        EditText find = screen.findViewById(R.id.findText);
        assertEquals("AIRLINE 을 입력하세요.", find.getHint().toString());
        find.setText("A라인");
        screen.findViewById(R.id.find).performClick();
        // An airline with no work shows noneList, a toast and an empty adapter.
        Backend.waitFor(() -> screen.findViewById(R.id.noneList).getVisibility() == View.VISIBLE);
        assertEquals("서비스 내역이 없습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());

        find.setText("기본");
        // The keyboard's done action starts the same search as the find button, and "기본" finds the
        // one work again.
        find.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getVisibility() == View.VISIBLE);
    }

    private static JsonObject afterPhoto(String wo, String wr, String name) {
        // Builds an "after" photo record for work wo, with wr as its second id.
        JsonObject f = new JsonObject();
        f.addProperty("table_type", "after");
        f.addProperty("post_id", wo);
        f.addProperty("post_id2", wr);
        f.addProperty("pfi_filename", name);
        f.addProperty("url", "http://127.0.0.1:9/files/" + name);
        return f;
    }

    @Test
    public void photosByMonthAndKeyword() throws Exception {
        // Replaces the photo records with three after photos, one for work 1 and two for work 3.
        backend.data(d -> {
            JsonArray files = new JsonArray();
            files.add(afterPhoto("1", "1", "after_0000001.jpg"));
            files.add(afterPhoto("3", "3", "after_0000002.jpg"));
            files.add(afterPhoto("3", "3", "after_0000003.jpg"));
            d.add("files", files);
        });
        FragmentActivity screen = Place.tap(Place.load("1"), R.id.ll_act_enterprise_picture_list);
        RecyclerView list = screen.findViewById(R.id.service_imgRV);
        // Photos are grouped per work, so three photos give two rows.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        Place.layout(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("(압력 저하)(소음)", text(row, R.id.service_img_memoTV));
        assertEquals(1, ((RecyclerView) row.findViewById(R.id.service_img_listRV)).getAdapter().getItemCount());

        TextView month = screen.findViewById(R.id.search_service_dateTV);
        month.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog picker = (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("MyPickerDialog")).getDialog();
        ((NumberPicker) picker.findViewById(R.id.picker_year)).setValue(2024);
        ((NumberPicker) picker.findViewById(R.id.picker_month)).setValue(4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2024년 4월", month.getText().toString());
        // Keeps the old adapter because a search installs a new one, and waiting for a different
        // adapter tells the fresh result apart from the old list.
        RecyclerView.Adapter<?> before = list.getAdapter();
        screen.findViewById(R.id.search_serviceIV).performClick();
        // The month label is reset to "날짜 선택" as soon as the search is tapped, before the reply
        // arrives.
        assertEquals("날짜 선택", month.getText().toString());
        Backend.waitFor(() -> list.getAdapter() != before && list.getAdapter().getItemCount() == 1);
        Place.layout(list);
        row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("(필터 교체)", text(row, R.id.service_img_memoTV));
        // The row for work 3 holds its two photos.
        assertEquals(2, ((RecyclerView) row.findViewById(R.id.service_img_listRV)).getAdapter().getItemCount());

        ((EditText) screen.findViewById(R.id.search_service_orderET)).setText("없는 작업");
        screen.findViewById(R.id.search_serviceIV).performClick();
        // A keyword that matches nothing shows service_noneTV and a toast.
        Backend.waitFor(() -> screen.findViewById(R.id.service_noneTV).getVisibility() == View.VISIBLE);
        assertEquals("검색된 서비스 사진이 없습니다.", ShadowToast.getTextOfLatestToast());
    }
}
