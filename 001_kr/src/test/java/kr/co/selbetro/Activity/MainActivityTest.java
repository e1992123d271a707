/*
 * These tests drive MainActivity after a sign-in at (37.48, 126.89). They cover the map markers,
 * the schedule list's filters and paging, the consumables, old-machine and IoT tabs, the dialogs
 * the rows open, and the QR flow. Many tests call backend.record, then read the requests that were
 * sent through backend.call(name, n), where n is the index of the call in order. Each test starts
 * with ServiceThread polling slowed to once a minute and ends by stopping every polling thread, so
 * that no monitoring request from one test lands in another. Most waits go through reload, which
 * ends when a reply has replaced a data field.
 */
package kr.co.selbetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.client.android.Intents;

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
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Supplier;

import kr.co.selbetro.Backend;
import kr.co.selbetro.Data.ArrayItem;
import kr.co.selbetro.Data.Company.Machine.MachineItem;
import kr.co.selbetro.Data.MainViewList.IotProdData;
import kr.co.selbetro.Data.MainViewList.SubProdData;
import kr.co.selbetro.MyApplication;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.CustomView.MemberCallListDialog;
import kr.co.selbetro.Util.CustomView.ProductSearchDialog;
import kr.co.selbetro.Util.CustomView.RunningTimeResetDialog;
import kr.co.selbetro.Util.ServiceThread;
import net.daum.mf.map.api.MapPoint;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public Backend backend = new Backend();

    /** Each polling thread asks once at its start, then only after ms. */
    private static void pollEvery(int ms) throws Exception {
        // SLEEP is package-private in another package, so it is reached by reflection. A running
        // thread picks up the new value before its next sleep.
        Field sleep = ServiceThread.class.getDeclaredField("SLEEP");
        sleep.setAccessible(true);
        sleep.setInt(null, ms);
    }

    @Before
    public void pollOnce() throws Exception {
        // A minute is longer than a test runs, so each polling thread sends only the request it
        // makes at its start.
        pollEvery(60000);
    }

    @After
    public void stopPolling() {
        // stopForever does not interrupt a thread, so a thread ends only after its current sleep.
        // Replacing the list means the next test starts counting threads from zero.
        MyApplication.serviceThreads.forEach(ServiceThread::stopForever);
        MyApplication.serviceThreads = new ArrayList<>();
    }

    /** Signs in from the launch intent at (37.48, 126.89) and waits for the markers and the first rows. */
    private static MainActivity main() {
        // The static last map point is cleared so that the map does not start at a point left over
        // from an earlier test.
        MyApplication.lastMapPoint = null;
        Backend.placeDevice(37.48, 126.89);
        MainActivity main = Backend.signIn(Backend.launch(), "worker1", "1234");
        // Waiting for the map's progress bar to go away matters because a later tab switch waits
        // on it.
        Backend.waitFor(() -> main.mapView.getPOIItems().length > 0 && main.workerListRecyclerAdapter.getItemCount() > 0
                && main.mapProgress.getVisibility() != View.VISIBLE);
        return main;
    }

    /** Runs the action and waits until the reply it asked for replaced what field gives. */
    private static void reload(Supplier<Object> field, Runnable action) {
        Object before = field.get();
        action.run();
        // The field is compared by reference, so the wait ends only when a new object is assigned,
        // even if its contents match the old one. An action whose reply never replaces the field
        // keeps the wait going.
        Backend.waitFor(() -> field.get() != before);
    }

    /** Picks an entry of the single-choice dialog that the view opens. */
    private static Runnable choose(View opener, int which) {
        return () -> {
            opener.performClick();
            // which is the entry's position in the list. For example, choose(main.typeText, 0)
            // picks the first entry, which these tests use as the all entry.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        };
    }

    /** Lays the list out tall enough to bind every row, and returns the row at position. */
    private static View row(RecyclerView list, int position) {
        // 6000 pixels is enough height to bind every row of a page. Binding the last row of a full
        // page is also what makes the screen ask for the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Selects the spinner's entry with the text. */
    private static void select(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // There is no break, so when several entries share the text, the last one wins. When
            // none match, the selection stays as it was.
            if (spinner.getItemAtPosition(i).toString().equals(text)) spinner.setSelection(i);
        }
    }

    /** The cp_idx of the rows, sorted and joined. */
    private static String places(List<?> rows) {
        // The ids are sorted and duplicates removed. For example, rows of places 4, 1, 2 and 1
        // give "1,2,4". Sorting is by string, so "10" would come before "2".
        TreeSet<String> ids = new TreeSet<>();
        for (Object row : rows) {
            // For an IoT row, the place is taken from its first machine.
            ids.add(row instanceof SubProdData ? ((SubProdData) row).getCpIdx() : ((IotProdData) row).getMachineItems().get(0).getCpIdx());
        }
        return String.join(",", ids);
    }

    private static List<MachineItem> machines(List<SubProdData> rows) {
        List<MachineItem> machines = new ArrayList<>();
        for (SubProdData row : rows) {
            // Every group of every row is flattened into a single list.
            row.getMachineItems().forEach(group -> machines.addAll(group.getItems()));
        }
        return machines;
    }

    private static int position(List<SubProdData> rows, String cpIdx) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getCpIdx().equals(cpIdx)) return i;
        }
        // A missing place fails the test here, instead of leaving a -1 index to fail further on.
        throw new AssertionError("no row of place " + cpIdx);
    }

    @Test
    public void theMapShowsNearbyPlacesColouredByTheirFirstCountAndTheLocationButtonRecentres() {
        MainActivity main = main();
        assertEquals(5, main.mapView.getPOIItems().length);
        // The marker tags are place ids, and each place gets a different marker image.
        assertEquals(R.drawable.marker_service, main.mapView.findPOIItemByTag(1).getCustomImageResourceId());
        assertEquals(R.drawable.marker_a_s, main.mapView.findPOIItemByTag(3).getCustomImageResourceId());
        assertEquals(R.drawable.marker_consump, main.mapView.findPOIItemByTag(2).getCustomImageResourceId());
        assertEquals(37.4772, main.mapView.findPOIItemByTag(1).getMapPoint().getMapPointGeoCoord().latitude, 1e-9);

        // Moving the centre far away makes the screen fetch again around the new point, where
        // there are no places.
        main.mapView.setMapCenterPoint(MapPoint.mapPointWithGeoCoord(35.1, 129.0), true);
        Backend.waitFor(() -> main.mp.getMapPointGeoCoord().latitude == 35.1 && main.mapProgress.getVisibility() != View.VISIBLE);
        assertEquals(0, main.mapView.getPOIItems().length);
        main.iv_act_main_location.performClick();
        // The exact latitude comparison works because the location button brings back the very
        // value given to placeDevice.
        Backend.waitFor(() -> main.mp.getMapPointGeoCoord().latitude == 37.48 && main.mapView.getPOIItems().length == 5);
    }

    @Test
    public void scheduleRowsFollowTheStatusFilterAndTheCompanySearch() {
        MainActivity main = main();
        assertEquals(3, main.workerListRecyclerAdapter.getItemCount());
        String[] statuses = {"A", "D", "F", ""};
        int[] counts = {3, 1, 1, 5};
        // Step i picks entry (i + 1) % 4: entry 1 gives 3 rows with status A, entry 2 gives 1 row
        // with D, entry 3 gives 1 row with F, and finally entry 0 gives all 5. Every status starts
        // with "", so the last check holds for every row.
        for (int i = 0; i < 4; i++) {
            reload(() -> main.workerListDataArrayItem, choose(main.typeText, (i + 1) % 4));
            assertEquals(counts[i], main.workerListRecyclerAdapter.getItemCount());
            for (int k = 0; k < counts[i]; k++) {
                assertTrue(main.workerListData.get(k).getWrStatus().startsWith(statuses[i]));
            }
        }
        main.find_companyET.setText("대한");
        reload(() -> main.workerListDataArrayItem, main.find_companyIV::performClick);
        assertEquals(2, main.workerListRecyclerAdapter.getItemCount());
        assertEquals("1", main.workerListData.get(1).getPtIdx());
        main.find_companyET.setText("없는회사");
        reload(() -> main.workerListDataArrayItem, main.find_companyIV::performClick);
        assertEquals(0, main.workerListRecyclerAdapter.getItemCount());
        // When a search has no rows, the empty-list text is shown in place of the list.
        assertTrue(main.tv_act_main_content.isShown());
    }

    @Test
    public void theEndOfAFullPageAsksForTheNextOfTheSameSearchUntilAShortPageAndPullingRefreshesFromTheStart() throws Exception {
        backend.data(d -> {
            JsonArray records = d.getAsJsonArray("work_records");
            // Eight copies of the first record, with wr_idx 6 to 13, are added, so the default
            // filter's list grows from 3 rows to 11: a full page of 10 and then a page of 1.
            for (int i = 6; i <= 13; i++) {
                JsonObject copy = records.get(0).getAsJsonObject().deepCopy();
                copy.addProperty("wr_idx", String.valueOf(i));
                records.add(copy);
            }
        });
        backend.record();
        MainActivity main = main();
        assertEquals(10, main.workerListRecyclerAdapter.getItemCount());
        row(main.list, 0);
        // The index is 1 because this is the second call; the first one loaded the list.
        assertEquals("10", backend.call("proc_worker_list", 1).get("offset"));
        Backend.waitFor(() -> main.workerListRecyclerAdapter.getItemCount() == 11);
        // Binding the 11th row does not ask for more, because a page of 1 is shorter than 10. Only
        // three calls are counted below.
        row(main.list, 10);
        // A pull ends in a view animation that calls the listener; Robolectric never runs it, so the listener is called here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.swipe)).onRefresh();
        // The refresh starts again from offset 0 and brings the list back to the first 10 rows.
        assertEquals("0", backend.call("proc_worker_list", 2).get("offset"));
        Backend.waitFor(() -> main.workerListRecyclerAdapter.getItemCount() == 10);
        assertEquals(3, backend.calls.stream().filter(c -> c.get("").equals("proc_worker_list")).count());

        // 대한 has 10 schedules of any status: the next page is asked for with the company and has none.
        reload(() -> main.workerListDataArrayItem, choose(main.typeText, 0));
        main.find_companyET.setText("대한");
        reload(() -> main.workerListDataArrayItem, main.find_companyIV::performClick);
        assertEquals(10, main.workerListRecyclerAdapter.getItemCount());
        // Binding row 9 asks for offset 10 with the same company. The empty reply still replaces
        // the field, which ends the wait, and it adds no rows.
        reload(() -> main.workerListDataArrayItem, () -> row(main.list, 9));
        assertEquals(10, main.workerListRecyclerAdapter.getItemCount());
        assertEquals("대한", backend.call("proc_worker_list_with_company", 1).get("company_name"));
    }

    @Test
    public void theConsumablesTabOpensBeforeAnyLocationFix() {
        MyApplication.lastMapPoint = null;
        Backend.placeDevice(37.48, 126.89);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Every provider's last location is cleared, so the screen has no location fix when the
        // tab opens.
        lm.getAllProviders().forEach(provider -> shadowOf(lm).setLastKnownLocation(provider, null));
        MainActivity main = Backend.signIn(Backend.launch(), "worker1", "1234");
        // A company search puts the map's progress bar away, which a tab switch waits for.
        main.find_companyIV.performClick();
        reload(() -> main.subProdDataArrayItem, main.tv_act_main_consumables::performClick);
        assertEquals("1,2,3,4,5,6", places(main.subProdData));
    }

    @Test
    public void locationUpdatesStopOnPauseAndStartAgainOnResume() {
        MainActivity main = main();
        assertTrue(shadowOf(main.lm).getLocationUpdateListeners().contains(main.gpsLocationListener));
        // The pause and resume are called through Instrumentation, which goes straight to the
        // lifecycle callbacks without touching the views.
        getInstrumentation().callActivityOnPause(main);
        assertFalse(shadowOf(main.lm).getLocationUpdateListeners().contains(main.gpsLocationListener));
        getInstrumentation().callActivityOnResume(main);
        assertTrue(shadowOf(main.lm).getLocationUpdateListeners().contains(main.gpsLocationListener));
    }

    @Test
    public void theCameraButtonAsksForTheCameraWhileOnlyStorageIsGranted() {
        MainActivity main = main();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        main.camera.performClick();
        // With storage already granted, the request must still include CAMERA.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
    }

    @Test
    public void aPageAddedToAListKeepsItsRowsAndTheListItsOwn() {
        Type type = new TypeToken<ArrayItem<String>>(){}.getType();
        ArrayItem<String> list = new Gson().fromJson("{\"arrayItem\":[\"a\"]}", type);
        ArrayItem<String> page = new Gson().fromJson("{\"arrayItem\":[\"b\"]}", type);
        // addAll takes the page's elements, so clearing the page afterwards leaves the list with
        // both entries.
        list.addAll(page);
        page.clear();
        assertEquals(Arrays.asList("a", "b"), list.getArrayitem());
    }

    @Test
    public void aScheduleRowOpensItsDetailAndItsCallButtonListsThePlacesManagers() {
        MainActivity main = main();
        View row = row(main.list, 0);
        row.findViewById(R.id.worker_callIV).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MemberCallListDialog);
        RecyclerView managers = dialog.findViewById(R.id.member_listRV);
        // The managers arrive in a reply, so the test waits for them before checking the count.
        Backend.waitFor(() -> managers.getAdapter().getItemCount() > 0);
        assertEquals(2, managers.getAdapter().getItemCount());
        dialog.dismiss();

        row.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("plan_detail", detail.getStringExtra("type"));
        assertEquals(main.workerListData.get(0).getWrIdx(), detail.getStringExtra("value1"));
        // Opening the detail also finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void consumableRowsFollowTheirFilters() {
        MainActivity main = main();
        reload(() -> main.subProdDataArrayItem, main.tv_act_main_consumables::performClick);
        assertEquals("1,2,3,4,5,6", places(main.subProdData));
        // Each filter is tried alone: the earlier choice is set back to entry 0 before the next
        // filter is changed.
        reload(() -> main.subProdDataArrayItem, choose(main.typeText, 1));
        assertEquals("1,2,4", places(main.subProdData));
        reload(() -> main.subProdDataArrayItem, choose(main.typeText, 2));
        assertFalse(main.subProdData.isEmpty());
        machines(main.subProdData).forEach(machine -> assertTrue(machine.getMcLastHour() <= 0));
        reload(() -> main.subProdDataArrayItem, choose(main.typeText, 0));
        reload(() -> main.subProdDataArrayItem, choose(main.mc_typeText, 1));
        assertEquals("1,2,3,6", places(main.subProdData));
        reload(() -> main.subProdDataArrayItem, choose(main.mc_typeText, 0));
        reload(() -> main.subProdDataArrayItem, () -> main.sub_sidoSN.setSelection(1));
        assertEquals("1,3,5", places(main.subProdData));
        reload(() -> main.subProdDataArrayItem, () -> select(main.sub_sigunguSN, "금천구"));
        assertEquals("1", places(main.subProdData));
        // This selection is not awaited. The reload of the search text that follows covers the
        // reply.
        main.sub_sidoSN.setSelection(0);
        reload(() -> main.subProdDataArrayItem, () -> main.find_subprodET.setText("안산"));
        assertEquals("2", places(main.subProdData));
    }

    @Test
    public void resettingAMachineReloadsTheConsumablesWithItsNewRunningTime() {
        MainActivity main = main();
        reload(() -> main.subProdDataArrayItem, main.tv_act_main_consumables::performClick);
        MachineItem machine = machines(main.subProdData).get(0);
        // The first machine must not already read "0", or the later check could pass without the
        // reset having done anything.
        assertFalse("0".equals(machine.getMcRunningtime()));
        ViewGroup machines = row(main.list, 0).findViewById(R.id.sub_machineLL);
        machines.getChildAt(0).findViewById(R.id.sub_mc_resetTV).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RunningTimeResetDialog);
        assertEquals(machine.getMcRunningtime(), ((TextView) dialog.findViewById(R.id.running_timeTV)).getText().toString());

        dialog.findViewById(R.id.running_time_modifyTV).performClick();
        ((EditText) dialog.findViewById(R.id.running_timeET)).setText("abc");
        // "abc" is not accepted, so the reset fails with a toast and the dialog stays open.
        dialog.findViewById(R.id.running_time_resetTV).performClick();
        // Replies left over from an earlier test may toast too: wait for this one.
        Backend.waitFor(() -> "초기화를 실패했습니다. 다시 시도해주세요.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("초기화를 실패했습니다. 다시 시도해주세요.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.running_time_modifyTV).performClick();
        // This time the reset succeeds. The success reply reloads the consumables, which is what
        // the reload call waits for.
        reload(() -> main.subProdDataArrayItem, dialog.findViewById(R.id.running_time_resetTV)::performClick);
        assertEquals("초기화를 성공했습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("exchange", main.mode);
        // The reloaded list holds the same machine with its running time at "0".
        assertTrue(machines(main.subProdData).stream().anyMatch(m -> m.getMcIdx().equals(machine.getMcIdx()) && m.getMcRunningtime().equals("0")));
    }

    @Test
    public void aConsumableRowCentresTheMapOrOffersThePlaceEditScreenWithoutCoordinates() {
        MainActivity main = main();
        reload(() -> main.subProdDataArrayItem, main.tv_act_main_consumables::performClick);
        row(main.list, position(main.subProdData, "4")).findViewById(R.id.sub_cp_infoLL).performClick();
        // A place that has coordinates moves the map centre to them and becomes the screen's
        // cp_idx.
        Backend.waitFor(() -> main.mp.getMapPointGeoCoord().latitude == 37.4030);
        assertEquals("4", main.cp_idx);

        row(main.list, position(main.subProdData, "6")).findViewById(R.id.sub_cp_infoLL).performClick();
        // Place 6 has no coordinates, so the row asks first. The positive button opens the
        // place-edit screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals("place_adjust2", edit.getStringExtra("type"));
        assertEquals("5", edit.getStringExtra("value1"));
        assertEquals("6", edit.getStringExtra("value2"));
    }

    /** Taps "QR 인식" and answers the scanner the screen starts with the code, as the scanner does. */
    private static FragmentActivity scanAtQr(MainActivity main, String code) {
        main.tv_act_main_qr_cognition.performClick();
        FragmentActivity qr = Backend.next(main);
        // The QR screen starts the scanner for a result as soon as it opens, and the test answers
        // that request the way the scanner would.
        Intent scanner = shadowOf(qr).getNextStartedActivityForResult().intent;
        assertEquals(QRCodeActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(qr).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
        return qr;
    }

    @Test
    public void theQrButtonRunsTheQrRegistrationForTheSelectedPlace() {
        MainActivity main = main();
        FragmentActivity none = scanAtQr(main, "QR-0101");
        // With no place selected yet, the QR screen shows a toast and closes itself.
        Backend.waitFor(() -> none.isFinishing() && "장소 정보가 없습니다.".equals(ShadowToast.getTextOfLatestToast()));

        reload(() -> main.subProdDataArrayItem, main.tv_act_main_consumables::performClick);
        row(main.list, position(main.subProdData, "4")).findViewById(R.id.sub_cp_infoLL).performClick();
        FragmentActivity qr = scanAtQr(main, "QR-0101");
        // The null check comes first because the registration layout may not be inflated yet when
        // the wait begins.
        Backend.waitFor(() -> qr.findViewById(R.id.airline_cpNameTV) != null
                && ((TextView) qr.findViewById(R.id.airline_cpNameTV)).getText().toString().equals("인천공장"));
        // The expected address ends with a space, which is part of the text as it is shown.
        assertEquals("인천광역시 남동구 남동대로 1 ", ((TextView) qr.findViewById(R.id.airline_addressTV)).getText().toString());
        qr.findViewById(R.id.airline_nextTV).performClick();
        Intent machine = shadowOf(qr).getNextStartedActivity();
        assertEquals("add_machine", machine.getStringExtra("type"));
        assertEquals("4", machine.getStringExtra("value1"));
        assertEquals("QR-0101", machine.getStringExtra("value3"));
    }

    @Test
    public void theOldMachinesTabListsMachinesPastTheirYears() {
        MainActivity main = main();
        reload(() -> main.oldProdDataArrayItem, main.tv_act_main_old::performClick);
        assertEquals(2, main.oldProdRecyclerAdapter.getItemCount());
        View row = row(main.list, 0);
        assertEquals("애프터쿨러 AC10 (기본값)", ((TextView) row.findViewById(R.id.old_pd_nameTV)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.old_waitTV)).getText().toString().endsWith("경과"));
    }

    @Test
    public void theIotTabPollsEachMachineAndShowsItsReadingsUntilATabSwitch() throws Exception {
        // Polling every 100 ms makes the readings arrive quickly. It also means a stopped thread
        // ends within one short sleep.
        pollEvery(100);
        MainActivity main = main();
        reload(() -> main.iotProdDataArrayItem, main.tv_act_main_iot::performClick);
        assertEquals("1,2,4", places(main.iotProdData));
        List<ServiceThread> threads = new ArrayList<>(MyApplication.serviceThreads);
        // One polling thread runs for each listed machine, and the three IoT places each have one
        // machine.
        assertEquals(3, threads.size());
        Backend.waitFor(() -> main.iotProdData.stream().allMatch(r -> r.getMachineItems().get(0).getMonitoring() != null));
        for (IotProdData row : main.iotProdData) {
            MachineItem machine = row.getMachineItems().get(0);
            // Each reading carries its own machine's MAC, which proves that every reply updated
            // the row that asked for it.
            assertEquals(machine.getMcIotMac(), machine.getMonitoring().get(0).getMac());
        }
        RecyclerView machines = row(main.list, 0).findViewById(R.id.iot_listRV);
        assertEquals("노즐상부 97.1℃", ((TextView) machines.getChildAt(0).findViewById(R.id.iot_temp_ntcTV)).getText().toString());

        main.tv_act_main_basic.performClick();
        // Switching tabs empties the shared thread list at once, while the threads themselves end
        // after their current sleep.
        assertTrue(MyApplication.serviceThreads.isEmpty());
        Backend.waitFor(() -> threads.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void aSecondIotPageIsInsertedAfterTheFirstAndItsReadingsRefreshItsOwnRow() throws Exception {
        backend.data(d -> {
            JsonArray places = d.getAsJsonArray("places"), machines = d.getAsJsonArray("machines"), readings = d.getAsJsonArray("readings");
            // Places 7 to 14 are added, each with a machine whose mc_idx is the place id plus 2
            // and with a MAC and reading of its own. This makes 3 + 8 = 11 IoT rows: a page of 10
            // and then a page of 1.
            for (int i = 7; i <= 14; i++) {
                JsonObject place = places.get(0).getAsJsonObject().deepCopy(), machine = machines.get(0).getAsJsonObject().deepCopy(), reading = readings.get(0).getAsJsonObject().deepCopy();
                place.addProperty("cp_idx", String.valueOf(i));
                machine.addProperty("mc_idx", String.valueOf(i + 2));
                machine.addProperty("cp_idx", String.valueOf(i));
                machine.addProperty("mc_iot_mac", "00:1A:2B:3C:4D:" + i);
                reading.addProperty("mac", "00:1A:2B:3C:4D:" + i);
                places.add(place);
                machines.add(machine);
                readings.add(reading);
            }
        });
        MainActivity main = main();
        reload(() -> main.iotProdDataArrayItem, main.tv_act_main_iot::performClick);
        Backend.waitFor(() -> main.iotProdData.stream().allMatch(r -> r.getMachineItems().get(0).getMonitoring() != null));
        List<String> notified = new ArrayList<>();
        // The observer is registered after the first page's readings have all arrived, so only the
        // second page's events are recorded.
        main.iotProdRecyclerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                notified.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notified.add("changed " + start + "+" + count);
            }
        });
        row(main.list, 9);
        Backend.waitFor(() -> main.iotProdRecyclerAdapter.getItemCount() == 11 && main.iotProdData.get(0).getMachineItems().get(0).getMonitoring() != null);
        // The new row is inserted at position 10. Its own reading then changes that one row, and
        // the rest of the list is not notified.
        assertEquals(List.of("inserted 10+1", "changed 10+1"), notified);
    }

    @Test
    public void filterKeysAreLeftOutForTheAllEntries() throws Exception {
        backend.record();
        MainActivity main = main();
        main.tv_act_main_consumables.performClick();
        Map<String, String> all = backend.call("proc_subprod_list2", 0);
        // When each filter is on its all entry, the request leaves that key out entirely instead
        // of sending an empty value.
        for (String key : new String[]{"type", "cp_sido", "cp_sigungu", "search"}) {
            assertFalse(key, all.containsKey(key));
        }
        choose(main.mc_typeText, 1).run();
        assertEquals("COMP", backend.call("proc_subprod_list2", 1).get("type"));
        main.sub_sidoSN.setSelection(1);
        assertEquals("서울특별시", backend.call("proc_subprod_list2", 2).get("cp_sido"));

        // The test waits for the map's progress bar to go away before switching tabs.
        Backend.waitFor(() -> main.mapProgress.getVisibility() != View.VISIBLE);
        main.tv_act_main_iot.performClick();
        assertFalse(backend.call("proc_iotprod_list", 0).containsKey("iot_state"));
        Backend.waitFor(() -> main.iotProdData != null && main.iotProdData.stream().allMatch(r -> r.getMachineItems().get(0).getMonitoring() != null));
        choose(main.typeText, 3).run();
        assertEquals("C", backend.call("proc_iotprod_list", 1).get("iot_state"));
        choose(main.typeText, 0).run();
        assertFalse(backend.call("proc_iotprod_list", 2).containsKey("iot_state"));
    }

    @Test
    public void monitoringRepliesEchoThePositionTheyWereAskedFor() throws Exception {
        backend.record();
        MainActivity main = main();
        main.tv_act_main_iot.performClick();
        // At least three requests are waited for, one from each polling thread's first tick.
        Backend.waitFor(() -> backend.calls.stream().filter(c -> c.get("").equals("proc_monitoring")).count() >= 3);
        for (Map<String, String> call : backend.calls) {
            if (call.get("").equals("proc_monitoring")) {
                assertEquals("A", call.get("type"));
                // The recorded reply's message repeats "i<i>k<k>" from the request. That lets a
                // reply be matched to the position it was asked for.
                assertEquals("i" + call.get("i") + "k" + call.get("k"), message(call));
            }
        }
        // Polling is stopped before the calls are cleared, so no thread can add a request after
        // the clearing.
        stopPolling();
        backend.calls.clear();
        // A message without a "k" part, like one from ServiceThread's four-argument constructor,
        // sends i alone: "00:1A:2B:3C:4D:03i2" sends i 2 and no k.
        main.holder_hdr.handleMessage(Message.obtain(null, 0, "00:1A:2B:3C:4D:03i2"));
        Map<String, String> bare = backend.call("proc_monitoring", 0);
        assertFalse(bare.containsKey("k"));
        assertEquals("2", message(bare));
    }

    private static String message(Map<String, String> call) {
        // The message is read from the reply JSON that was recorded with the call, under
        // resultItem.message.
        return JsonParser.parseString(call.get("reply")).getAsJsonObject().getAsJsonObject("resultItem").get("message").getAsString();
    }

    @Test
    public void codeManagementFindsProductsByName() {
        MainActivity main = main();
        main.main_code_managementLL.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProductSearchDialog);
        EditText name = dialog.findViewById(R.id.product_search_nameET);
        RecyclerView products = dialog.findViewById(R.id.product_listRV);
        dialog.findViewById(R.id.product_searchTV).performClick();
        // An empty name is refused with a toast before any search runs.
        assertEquals("찾는 기종명을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        name.setText("컴프레셔");
        dialog.findViewById(R.id.product_searchTV).performClick();
        Backend.waitFor(() -> products.getAdapter().getItemCount() > 0);
        assertEquals(2, products.getAdapter().getItemCount());
        name.setText("없는기종");
        dialog.findViewById(R.id.product_searchTV).performClick();
        // When nothing matches, the empty-list view is shown and the adapter holds no rows.
        Backend.waitFor(() -> dialog.findViewById(R.id.product_emptyTV).isShown());
        assertEquals(0, products.getAdapter().getItemCount());
    }
}
