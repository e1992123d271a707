/*
 * Robolectric tests cover the 보유기종 등록 screen: signing in, opening the screen, searching for and
 * choosing a place, picking or adding an airline, and searching for or adding a product before
 * saving a machine. open performs the steps every test shares and leaves a place chosen. machineOf
 * reads the saved machine back through PlanKit.ask, so each save is checked against the Backend's
 * data and not just the screen. Asynchronous replies are awaited with Backend.waitFor, and the
 * paging tests also advance the main looper's clock so delayed work runs.
 */
package kr.co.selbetro.Fragment.Machine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Backend;
import kr.co.selbetro.PlanKit;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.CustomView.AddAirLineDialog;
import kr.co.selbetro.Util.CustomView.AddProductDialog;
import kr.co.selbetro.Util.CustomView.SearchMachineDialog;

@RunWith(RobolectricTestRunner.class)
public class Add_Machine_Fragment2Test {
    @Rule
    public Backend backend = new Backend();

    /** Signs in, opens 보유기종 등록 from the main screen and picks the first place found for "대한". */
    private static Add_Machine_Fragment2 open() {
        // The device location is set before the app launches and the user signs in.
        Backend.placeDevice(37.48, 126.89);
        Activity main = Backend.signIn(Backend.launch(), "worker1", "1234");
        main.findViewById(R.id.tv_act_main_mc_registration).performClick();
        FragmentActivity fa = Backend.next(main);
        Add_Machine_Fragment2 f = (Add_Machine_Fragment2) fa.getSupportFragmentManager().findFragmentById(R.id.container);
        f.add_machine_search_companyET.setText("대한");
        // Typing into the company field starts the search, and this waits for its first rows.
        Backend.waitFor(() -> f.company_list_adapter.getItemCount() > 0);
        // The last row shown asks for more: a short page ends that after the progress row's 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, f.company_list_adapter.getItemCount());
        // Tapping the first result selects that place, which shows as 본사.
        PlanKit.row(f.search_company_listRV, 0).performClick();
        assertEquals("본사", f.add_machine_cp_nameTV.getText().toString());
        return f;
    }

    private static JsonObject machineOf(String cpIdx, String pdIdx) {
        // Lists the machines of place cpIdx for agent 1 and returns the first one whose pd_idx
        // matches as a string.
        for (JsonElement e : PlanKit.ask("proc_machine_list", "ag_idx", "1", "cp_idx", cpIdx).getAsJsonArray("arrayItem")) {
            if (e.getAsJsonObject().get("pd_idx").getAsString().equals(pdIdx)) return e.getAsJsonObject();
        }
        // A save that stored nothing fails here with the product id in the message, not with a
        // later NullPointerException.
        throw new AssertionError("no machine of product " + pdIdx);
    }

    @Test
    public void aMachineOfASearchedProductIsSavedWithItsAirlineHoursAndPhoto() throws Exception {
        // Prepares the device photos that PlanKit.pick chooses from below.
        PlanKit.devicePhotos(2);
        Add_Machine_Fragment2 f = open();
        assertEquals(2, f.add_machine_select_lineSN.getCount());
        // Index 1 of the two airlines is A라인, which is the value checked after saving.
        f.add_machine_select_lineSN.setSelection(1);
        f.add_machine_search_productET.setText("컴프레셔");
        f.add_machine_search_productIV.performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SearchMachineDialog);
        RecyclerView products = ShadowDialog.getLatestDialog().findViewById(R.id.search_machine_listRV);
        assertEquals(2, products.getAdapter().getItemCount());
        // Row 1 of the two matches is SC55.
        PlanKit.row(products, 1).performClick();
        assertEquals("SC55", f.add_machine_product_nameTV.getText().toString());
        assertEquals("Compressor", f.add_machine_product_typeTV.getText().toString());

        f.add_machine_add_photoLL.performClick();
        PlanKit.pick(f.getActivity(), 1);
        assertEquals(1, f.photo_adapter.getItemCount());
        f.add_machine_running_totalET.setText("1200");
        f.add_machine_remain_timeET.setText("4000");
        f.add_machine_saveTV.performClick();
        // A successful save finishes the activity, so this waits until the activity is either
        // finishing or already detached.
        Backend.waitFor(() -> f.getActivity() == null || f.getActivity().isFinishing());
        assertEquals("등록되었습니다.", ShadowToast.getTextOfLatestToast());
        JsonObject machine = machineOf("1", "2");
        assertEquals("A라인", machine.get("mc_airline").getAsString());
        // The type shown as Compressor is stored as COMP.
        assertEquals("COMP", machine.get("mc_ttype").getAsString());
        assertEquals("1200", machine.get("mc_runningtime_total").getAsString());
        // mc_last_hour is read as a number, while mc_runningtime_total is compared as a string.
        assertEquals(4000, machine.get("mc_last_hour").getAsInt());
    }

    @Test
    public void savingNeedsAProductAndHoursAndAnUnknownNameFindsNothing() {
        Add_Machine_Fragment2 f = open();
        // With no product chosen, the save stops at the product check before either hours field is
        // looked at.
        f.add_machine_saveTV.performClick();
        assertEquals("등록할 기종을 검색 또는 추가해주세요.", ShadowToast.getTextOfLatestToast());
        f.add_machine_search_productIV.performClick();
        // The search asks for a name before it sends anything.
        assertEquals("찾는 기종명을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        f.add_machine_search_productET.setText("없는기종");
        f.add_machine_search_productIV.performClick();
        // The no-match toast only comes after the search reply arrives, so this waits instead of
        // asserting right away.
        Backend.waitFor(() -> "일치하는 기종이 없습니다.".equals(ShadowToast.getTextOfLatestToast()));

        f.add_machine_search_productET.setText("탱크");
        f.add_machine_search_productIV.performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SearchMachineDialog);
        PlanKit.row(ShadowDialog.getLatestDialog().findViewById(R.id.search_machine_listRV), 0).performClick();
        f.add_machine_saveTV.performClick();
        // The remaining time is checked before the running total, as the next two toasts show.
        assertEquals("기기 사용 만료시간을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        f.add_machine_remain_timeET.setText("500");
        f.add_machine_saveTV.performClick();
        assertEquals("기기 현재 사용시간을 입력해주세요.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewAirlineAndANewProductAreSavedFirst() {
        Add_Machine_Fragment2 f = open();
        f.add_machine_add_lineTV.performClick();
        ShadowLooper.idleMainLooper();
        Dialog line = ShadowDialog.getLatestDialog();
        assertTrue(line instanceof AddAirLineDialog);
        ((EditText) line.findViewById(R.id.dlg_air_line_nameET)).setText("B라인");
        // Keeps the current list because saving an airline replaces companyItems, and waiting for
        // a different object tells that the reload has come.
        Object found = f.companyItems;
        line.findViewById(R.id.dlg_air_line_saveTV).performClick();
        Backend.waitFor(() -> !line.isShowing() && f.companyItems != found);
        // Tapping the place again reloads its airlines, which now number 3, with B라인 selected.
        PlanKit.row(f.search_company_listRV, 0).performClick();
        Spinner lines = f.add_machine_select_lineSN;
        assertEquals(3, lines.getCount());
        assertEquals("B라인", lines.getSelectedItem().toString());

        f.add_machine_add_productTV.performClick();
        Dialog product = ShadowDialog.getLatestDialog();
        assertTrue(product instanceof AddProductDialog);
        product.findViewById(R.id.add_product_saveTV).performClick();
        // An empty name is rejected without a reply, so this asserts at once.
        assertEquals("기종명을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        ((EditText) product.findViewById(R.id.add_product_nameET)).setText("에어탱크 1000L");
        ((EditText) product.findViewById(R.id.add_product_codeET)).setText("AT-500");
        ((Spinner) product.findViewById(R.id.add_product_typeSN)).setSelection(1);
        product.findViewById(R.id.add_product_saveTV).performClick();
        // A code already in use is refused and the dialog stays open, so the code can be changed
        // in place.
        Backend.waitFor(() -> "이미 등록된 코드입니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(product.isShowing());
        ((EditText) product.findViewById(R.id.add_product_codeET)).setText("AT-1000");
        product.findViewById(R.id.add_product_saveTV).performClick();
        Backend.waitFor(() -> !product.isShowing());
        // Type index 1 is Tank, which is stored as TANK.
        assertEquals("Tank", f.add_machine_product_typeTV.getText().toString());
        assertEquals("AT-1000", f.add_machine_product_codeTV.getText().toString());

        f.add_machine_running_totalET.setText("0");
        f.add_machine_remain_timeET.setText("8000");
        f.add_machine_saveTV.performClick();
        Backend.waitFor(() -> f.getActivity() == null || f.getActivity().isFinishing());
        // The new product's pd_idx comes from productData, since it did not exist before this
        // test.
        JsonObject machine = machineOf("1", f.productData.getPdIdx());
        assertEquals("B라인", machine.get("mc_airline").getAsString());
        assertEquals("TANK", machine.get("mc_ttype").getAsString());
    }

    @Test
    public void aSearchOfMoreThanAPageLoadsTheNextPage() throws Exception {
        backend.data(data -> {
            // Adds 24 copies of the sixth place, with cp_idx 100 to 123, so a search that matches
            // it finds 25 places.
            JsonArray places = data.getAsJsonArray("places");
            JsonObject print = places.get(5).getAsJsonObject();
            for (int i = 0; i < 24; i++) {
                JsonObject place = print.deepCopy();
                place.addProperty("cp_idx", String.valueOf(100 + i));
                places.add(place);
            }
        });
        Add_Machine_Fragment2 f = open();
        backend.record();
        f.add_machine_search_companyET.setText("동방");
        // The first page asks for 20 rows.
        assertEquals("20", backend.call("proc_company_search", 0).get("per_page"));
        Backend.waitFor(() -> f.company_list_adapter.getItemCount() >= 20);
        // The last row shown asks for the next page.
        f.search_company_listRV.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second page adds the remaining 5, for 20 + 5 = 25 rows.
        Backend.waitFor(() -> f.company_list_adapter.getItemCount() >= 25);
        // Idling once more lets the paging row's delayed work finish, so the count is exactly 25.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(25, f.company_list_adapter.getItemCount());
        // The second request starts at offset 20, right after the first page.
        assertEquals("20", backend.call("proc_company_search", 1).get("offset"));
    }

    @Test
    public void aFailedAirlineSaveLeavesNoNameInTheNextSave() {
        Add_Machine_Fragment2 f = open();
        f.add_machine_add_lineTV.performClick();
        ShadowLooper.idleMainLooper();
        Dialog line = ShadowDialog.getLatestDialog();
        EditText name = line.findViewById(R.id.dlg_air_line_nameET);
        name.setText("B라인");
        String base = ApiClient.baseUrl;
        // An unreachable local address makes the airline save fail.
        ApiClient.baseUrl = "http://127.0.0.1:1/";
        // Counting shown toasts detects the failure toast whatever its text is.
        int toasts = ShadowToast.shownToastCount();
        line.findViewById(R.id.dlg_air_line_saveTV).performClick();
        Backend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertTrue(line.isShowing());
        // The address is restored before the second save so that save and later calls reach the
        // Backend.
        ApiClient.baseUrl = base;
        name.setText("C라인");
        line.findViewById(R.id.dlg_air_line_saveTV).performClick();
        Backend.waitFor(() -> !line.isShowing());
        String saved = PlanKit.ask("proc_company_view", "ag_idx", "1", "cp_idx", "1").getAsJsonObject("arrayItem").get("cp_airline").getAsString();
        // The airlines are stored comma-joined, so they are compared as sets, ignoring order, and
        // B라인's absence shows the failed name was not kept.
        assertEquals(new HashSet<>(Arrays.asList("기본값", "A라인", "C라인")), new HashSet<>(Arrays.asList(saved.split(","))));
    }

    @Test
    public void aProductReplyAfterTheScreenWasLeftIsDropped() throws Exception {
        Backend.placeDevice(37.48, 126.89);
        Activity main = Backend.signIn(Backend.launch(), "worker1", "1234");
        backend.record();
        main.findViewById(R.id.tv_act_main_mc_registration).performClick();
        // The activity is built from the started intent by hand so the test controls when it is
        // torn down.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Add_Machine_Fragment2 f = (Add_Machine_Fragment2) screen.get().getSupportFragmentManager().findFragmentById(R.id.container);
        f.add_machine_search_productET.setText("컴프레셔");
        // The search click and the teardown are handed over together, naming
        // proc_admin_search_machine as the call whose reply comes after the screen is gone.
        backend.leaveBeforeTheReply(() -> {
            f.add_machine_search_productIV.performClick();
            screen.pause().stop().destroy();
        }, "proc_admin_search_machine");
    }
}
