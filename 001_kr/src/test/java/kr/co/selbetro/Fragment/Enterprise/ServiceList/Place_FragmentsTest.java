/*
 * Tests the place edit screens (place_adjust1 and place_adjust2) and the add screen
 * (place_registration) against the Backend rule and a local TMapServer that answers address
 * searches from places.tsv. Each test fills the form, picks the first address result through
 * searchAddress and taps btn_modify. It then checks the toast, that the screen finishes and which
 * activity starts next. The stored row is read back straight from the backend with ApiClient,
 * through place or found, so the assertions check what was saved rather than what the screen
 * shows. leaveOnSave covers a save reply that arrives after the screen is destroyed.
 */
package kr.co.selbetro.Fragment.Enterprise.ServiceList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.skt.Tmap.TMapData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.HashMap;
import java.util.function.Consumer;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Activity.MainActivity;
import kr.co.selbetro.Backend;
import kr.co.selbetro.Fragment.Enterprise.Enterprise_FragmentTest;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.Common;
import kr.co.selbetro.Util.CustomView.SearchAddressDialog;
import kr.co.selbetro.Util.CustomView.SearchCompanyDialog;
import net.daum.mf.map.api.MapView;
import tmap.TMapServer;

@RunWith(RobolectricTestRunner.class)
public class Place_FragmentsTest {
    @Rule
    public Backend backend = new Backend();
    private TMapServer map;

    @Before
    public void mapServer() throws Exception {
        map = TMapServer.start(0, Paths.get("stubs/tmap/places.tsv"));
        Common.getInstance();
        // TMapData's address requests go to the local server; its base URL is read back from the
        // server instead of being built from a fixed port.
        TMapData.setBaseUrl(map.baseUrl());
    }

    @After
    public void stopMapServer() {
        map.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Finds the words with the address search and takes the first place found. */
    private static void searchAddress(Activity fa, String words) {
        fa.findViewById(R.id.search_addrTV).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirms that the tap opened the address dialog and not some other dialog.
        assertTrue(dialog instanceof SearchAddressDialog);
        ((TextView) dialog.findViewById(R.id.address_searchET)).setText(words);
        dialog.findViewById(R.id.address_searchIV).performClick();
        ViewGroup found = dialog.findViewById(R.id.address_listLL);
        // Results arrive after the search request and are added as child views, so the test waits
        // for at least one.
        Backend.waitFor(() -> found.getChildCount() > 0);
        found.getChildAt(0).performClick();
        // Tapping a result applies the address and closes the dialog; waiting for the close
        // ensures the form is filled before the caller continues.
        Backend.waitFor(() -> !dialog.isShowing());
    }

    /** The place as proc_company_view gives it now. */
    private static JsonObject place(String cpIdx) {
        Backend.Recorder reply = new Backend.Recorder();
        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", "1");
        data.put("cp_idx", cpIdx);
        new ApiClient(data, "proc_company_view", reply);
        // reply.next() gives the recorded response, whose arrayItem object is the stored place.
        return JsonParser.parseString(reply.next().obj.toString()).getAsJsonObject().getAsJsonObject("arrayItem");
    }

    /** The first place proc_company_search finds for the words. */
    private static JsonObject found(String words) {
        Backend.Recorder reply = new Backend.Recorder();
        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", "1");
        data.put("words", words);
        new ApiClient(data, "proc_company_search", reply);
        // Takes the first element of arrayItem; if the search finds nothing, get(0) throws.
        return JsonParser.parseString(reply.next().obj.toString()).getAsJsonObject().getAsJsonArray("arrayItem").get(0).getAsJsonObject();
    }

    @Test
    public void aPlaceWithoutCoordinatesGetsASearchedAddressAndTheSaveReturnsToTheMainScreen() {
        Backend.placeDevice(37.48, 126.89);
        Backend.signIn(Backend.launch(), "worker1", "1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class);
        intent.putExtra("title", "장소정보 수정").putExtra("type", "place_adjust2")
                .putExtra("value1", "5").putExtra("value2", "6").putExtra("value3", "main");
        FragmentActivity fa = Backend.start(intent);
        Backend.waitFor(() -> text(fa, R.id.company_name).equals("동방인쇄"));
        assertEquals("파주공장", text(fa, R.id.place));
        // On place_adjust2 the partner name is shown but cannot be edited.
        assertFalse(fa.findViewById(R.id.company_name).isEnabled());
        assertEquals("개인", ((Spinner) fa.findViewById(R.id.pt_type_spinner)).getSelectedItem());

        fa.findViewById(R.id.btn_modify).performClick();
        // Place 6 has no usable address, so saving is refused with a toast until an address is
        // searched.
        assertEquals("주소에 이상이 있습니다. 주소검색을 통해 주소를 다시 입력해주세요.", ShadowToast.getTextOfLatestToast());
        fa.findViewById(R.id.search_addrTV).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.address_searchET)).setText("없는주소");
        dialog.findViewById(R.id.address_searchIV).performClick();
        // A search with no match shows the empty notice; the dialog is dismissed by hand because
        // no result can be picked.
        Backend.waitFor(() -> dialog.findViewById(R.id.address_emptyTV).isShown());
        dialog.dismiss();

        searchAddress(fa, "덕수궁");
        assertEquals("04519", text(fa, R.id.zipcode));
        assertEquals("서울특별시 중구 세종대로 99 덕수궁", text(fa, R.id.adress));
        // Picking the address leaves exactly one marker on the screen's map.
        assertEquals(1, Enterprise_FragmentTest.mapView(fa.findViewById(R.id.mapViewRL)).getPOIItems().length);
        fa.findViewById(R.id.btn_modify).performClick();
        Backend.waitFor(fa::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(fa).getNextStartedActivity().getComponent().getClassName());

        JsonObject cp = place("6");
        assertEquals("04519", cp.get("cp_zip").getAsString());
        // The coordinates and district now come from the searched place rather than from the empty
        // originals.
        assertEquals("37.565804", cp.get("cp_mapx").getAsString());
        assertEquals("중구", cp.get("cp_sigungu").getAsString());
    }

    @Test
    public void theHeadquartersEditFromThePlaceScreenChangesThePartnerAndCloses() {
        FragmentActivity enterprise = Enterprise_FragmentTest.open("worker1", "1234", "1");
        enterprise.findViewById(R.id.addFrame).performClick();
        FragmentActivity fa = Backend.next(enterprise);
        assertEquals("place_adjust1", fa.getIntent().getStringExtra("type"));
        Backend.waitFor(() -> text(fa, R.id.company_name).equals("대한정밀"));
        // Reached from the place screen, the form is place_adjust1, where the partner name stays
        // editable.
        assertTrue(fa.findViewById(R.id.company_name).isEnabled());
        assertEquals("법인", ((Spinner) fa.findViewById(R.id.pt_type_spinner)).getSelectedItem());
        ((TextView) fa.findViewById(R.id.company_name)).setText("대한정밀공업");
        ((RadioButton) fa.findViewById(R.id.radio_B)).setChecked(true);
        searchAddress(fa, "강남역");
        fa.findViewById(R.id.btn_modify).performClick();
        Backend.waitFor(fa::isFinishing);
        // Opened from the place screen, the save only finishes the screen and starts nothing.
        assertEquals(null, shadowOf(fa).getNextStartedActivity());

        JsonObject cp = place("1");
        assertEquals("대한정밀공업", cp.get("pt_name").getAsString());
        assertEquals("B", cp.get("pt_gu").getAsString());
        assertEquals("06232", cp.get("cp_zip").getAsString());
        // Enterprise_FragmentTest.open started the place screen's polling threads, so this test
        // must stop them itself.
        Enterprise_FragmentTest.stopThreads();
    }

    /**
     * Builds the screen of the title and type with its values, fills it, taps its save and leaves it
     * before the procedure's reply comes, then lets the reply arrive.
     */
    private void leaveOnSave(Consumer<FragmentActivity> fill, String procedure, String title, String type, String... values) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtra("title", title).putExtra("type", type);
        for (int i = 0; i < values.length; i++) intent.putExtra("value" + (i + 1), values[i]);
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class, intent).setup();
        fill.accept(c.get());
        c.get().findViewById(R.id.btn_modify).performClick();
        // The screen is destroyed right after the save tap, before its reply is released.
        c.pause().stop().destroy();
        backend.call(procedure, 0);
        long end = System.currentTimeMillis() + 300;
        // Backend.waitFor is used as a 300 ms wait, giving the late reply time to arrive and be
        // handled; the test passes if nothing throws.
        Backend.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aSaveReplyAfterTheScreenWasLeftHasNoScreenToShow() throws Exception {
        Backend.placeDevice(37.48, 126.89);
        Backend.signIn(Backend.launch(), "worker1", "1234");
        // Recording starts before either screen is built, so each save reply is held until
        // leaveOnSave releases it.
        backend.record();
        leaveOnSave(fa -> {
            // The place must finish loading before the address is searched.
            Backend.waitFor(() -> text(fa, R.id.company_name).equals("동방인쇄"));
            searchAddress(fa, "덕수궁");
        }, "proc_place_modify", "장소정보 수정", "place_adjust2", "5", "6", "main");
        leaveOnSave(fa -> {
            ((TextView) fa.findViewById(R.id.company_name)).setText("새한기계");
            ((TextView) fa.findViewById(R.id.company_tel)).setText("02-555-0101");
            searchAddress(fa, "강남역");
        }, "proc_place_registration", "본사 추가", "place_registration", "본사");
    }

    /** Opens 장소 추가 on the main screen and picks the kind (0 본사, 1 자회사). */
    private static FragmentActivity add(int kind) {
        Backend.placeDevice(37.48, 126.89);
        Activity main = Backend.signIn(Backend.launch(), "worker1", "1234");
        main.findViewById(R.id.addFrame).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // The kind is picked by index in the choice dialog, then confirmed with the positive
        // button to open the add screen.
        shadowOf(choice).clickOnItem(kind);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return Backend.next(main);
    }

    @Test
    public void aHeadquartersIsAddedWithANewPartnerOnceNameAddressAndPhoneAreThere() {
        FragmentActivity fa = add(0);
        assertEquals("본사 추가", text(fa, R.id.title));
        assertEquals("본사", text(fa, R.id.place));
        assertFalse(fa.findViewById(R.id.place).isEnabled());
        assertEquals("추가", text(fa, R.id.btn_modify));
        // Checks run in order: name, then address, then phone, and each missing field blocks the
        // save with its own toast.
        fa.findViewById(R.id.btn_modify).performClick();
        assertEquals("거래처명을 입력해주세요", ShadowToast.getTextOfLatestToast());
        ((TextView) fa.findViewById(R.id.company_name)).setText("새한기계");
        fa.findViewById(R.id.btn_modify).performClick();
        assertEquals("주소를 입력해주세요", ShadowToast.getTextOfLatestToast());
        searchAddress(fa, "강남역");
        fa.findViewById(R.id.btn_modify).performClick();
        assertEquals("연락처를 입력해주세요", ShadowToast.getTextOfLatestToast());
        ((TextView) fa.findViewById(R.id.company_tel)).setText("02-555-0101");
        fa.findViewById(R.id.btn_modify).performClick();
        Backend.waitFor(fa::isFinishing);
        assertEquals("장소가 추가되었습니다.", ShadowToast.getTextOfLatestToast());

        JsonObject cp = found("새한기계");
        // In this data the new partner gets pt_idx 6, and its type is stored as PER, matching the
        // add screen's default.
        assertEquals("6", cp.get("pt_idx").getAsString());
        assertEquals("본사", cp.get("cp_name").getAsString());
        assertEquals("서울특별시 강남구 강남대로 396 강남역", cp.get("cp_addr").getAsString());
        assertEquals("PER", cp.get("pt_type").getAsString());
    }

    @Test
    public void aSubsidiaryIsAddedUnderAPartnerPickedByTheCompanySearch() {
        FragmentActivity fa = add(1);
        // For a subsidiary the partner search row replaces the name field.
        assertTrue(fa.findViewById(R.id.search_partnerLL).isShown());
        assertFalse(fa.findViewById(R.id.company_nameLL).isShown());
        ((TextView) fa.findViewById(R.id.search_partnerET)).setText("서울식품");
        fa.findViewById(R.id.search_partnerIV).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SearchCompanyDialog);
        RecyclerView list = dialog.findViewById(R.id.company_listRV);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // 800 px is enough to lay out and bind the single result row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking a company closes the dialog and fills the partner search field.
        assertFalse(dialog.isShowing());
        assertEquals("서울식품", text(fa, R.id.search_partnerET));
        // The picked partner's values are loaded: the A radio is checked and the CEO name is
        // locked.
        assertTrue(((RadioButton) fa.findViewById(R.id.radio_A)).isChecked());
        assertFalse(fa.findViewById(R.id.ceo_name).isEnabled());

        ((TextView) fa.findViewById(R.id.place)).setText("명동지점");
        ((TextView) fa.findViewById(R.id.company_tel)).setText("02-777-0101");
        searchAddress(fa, "명동성당");
        fa.findViewById(R.id.btn_modify).performClick();
        Backend.waitFor(fa::isFinishing);
        JsonObject cp = found("명동지점");
        // The place is saved under the picked partner, pt_idx 2, not under a new one.
        assertEquals("2", cp.get("pt_idx").getAsString());
        assertEquals("04537", cp.get("cp_zip").getAsString());
        assertEquals("A", cp.get("pt_gu").getAsString());
    }
}
