/*
 * Exercises the business-card screen of partner 1 against the BackendServer: listing, editing,
 * adding with a photo picked from DCIM and zoomed, deleting, refusing incomplete input, and taking
 * a save reply after the screen is gone. Each test reaches the screen through
 * Enterprise_FragmentTest.open and a click on the card list, then polls with Backend.waitFor
 * because replies arrive on other threads. Results are checked on screen and also straight against
 * the server through managers(), which makes its own ApiClient call.
 */
package kr.co.selbetro.Fragment.Enterprise.BusinessCard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ortiz.touchview.TouchImageView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Backend;
import kr.co.selbetro.Fragment.Enterprise.Enterprise_FragmentTest;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Api.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class BusinessCard_FragmentTest {
    /**
     * The rule starts a fresh server from the sample data for each test, so changes made by one
     * test are gone in the next.
     */
    @Rule
    public Backend backend = new Backend();

    @After
    public void stopPolling() {
        Enterprise_FragmentTest.stopThreads();
    }

    /** The business cards of 대한정밀, opened from its place screen, once the list is there. */
    private static FragmentActivity cards() {
        FragmentActivity place = Enterprise_FragmentTest.open("worker1", "1234", "1");
        place.findViewById(R.id.enterprise_card_list).performClick();
        FragmentActivity fa = Backend.next(place);
        RecyclerView list = fa.findViewById(R.id.managerRV);
        // Waiting for a non-empty adapter makes sure the first list reply has been applied before
        // any row is clicked.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return fa;
    }

    private static RecyclerView list(FragmentActivity fa) {
        return fa.findViewById(R.id.managerRV);
    }

    private static View row(FragmentActivity fa, int position) {
        RecyclerView list = list(fa);
        // RecyclerView creates no view holders until it is measured and laid out. A 480 by 2000
        // box is tall enough for the few rows used here; without it,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void type(FragmentActivity fa, int id, String text) {
        ((TextView) fa.findViewById(id)).setText(text);
    }

    private static String text(FragmentActivity fa, int id) {
        return ((TextView) fa.findViewById(id)).getText().toString();
    }

    /** The managers of partner 1 as proc_partner_men_view gives them now. */
    private static JsonArray managers() {
        // The server is asked directly rather than through the screen, so the result reflects what
        // was stored, not what the list shows. Recorder.next() waits for the reply message, whose
        // obj is parsed as JSON.
        Backend.Recorder reply = new Backend.Recorder();
        HashMap<String, String> data = new HashMap<>();
        data.put("pt_idx", "1");
        new ApiClient(data, "proc_partner_men_view", reply);
        return JsonParser.parseString(reply.next().obj.toString()).getAsJsonObject().getAsJsonArray("arrayItem");
    }

    /**
     * Depth-first search that returns the first ImageView in child order, or null; used to tap the
     * first thumbnail in the picker.
     */
    private static ImageView firstImage(View view) {
        if (view instanceof ImageView) return (ImageView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = firstImage(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void managersAreListedEditedAddedWithACardPhotoAndDeleted() throws Exception {
        // An 8 by 5 PNG in public DCIM gives the picker an image to offer. The same bytes are
        // later compared with the file the server stored.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        File card = new File(dcim, "card.png");
        try (FileOutputStream out = new FileOutputStream(card)) {
            Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FragmentActivity fa = cards();
        assertEquals("대한정밀", text(fa, R.id.enterprise_nameTV));
        // The sample data gives this partner two managers.
        assertEquals(2, list(fa).getAdapter().getItemCount());

        // Clicking a row loads that manager into the form, so the save below updates it; once the
        // row shows the new position, the form must be cleared.
        row(fa, 0).performClick();
        assertEquals("최민호", text(fa, R.id.manager_nameET));
        assertEquals("생산팀", text(fa, R.id.manager_departmentET));
        type(fa, R.id.manager_positionET, "차장");
        fa.findViewById(R.id.manager_saveBtn).performClick();
        Backend.waitFor(() -> ((TextView) row(fa, 0).findViewById(R.id.mb_positionTV)).getText().toString().equals("차장"));
        assertEquals("", text(fa, R.id.manager_nameET));

        // executePendingTransactions makes the picker fragment, added under the tag
        // TedBottomPicker, findable at once.
        fa.findViewById(R.id.add_business_cardLL).performClick();
        fa.getSupportFragmentManager().executePendingTransactions();
        DialogFragment picker = (DialogFragment) fa.getSupportFragmentManager().findFragmentByTag("TedBottomPicker");
        firstImage(picker.getDialog().getWindow().getDecorView()).performClick();
        assertTrue(fa.findViewById(R.id.business_cardRL).isShown());
        fa.findViewById(R.id.business_cardIV).performClick();
        AlertDialog zoom = ShadowAlertDialog.getLatestAlertDialog();
        TouchImageView zoomed = zoom.findViewById(R.id.imageview);
        assertNotNull(zoomed.getDrawable());
        // Tapping the zoomed image must dismiss its dialog.
        zoomed.performClick();
        assertFalse(zoom.isShowing());

        type(fa, R.id.manager_nameET, "이영수");
        type(fa, R.id.manager_telET, "01012345678");
        fa.findViewById(R.id.manager_saveBtn).performClick();
        // A third row means the add went through, and the card area must then be hidden.
        Backend.waitFor(() -> list(fa).getAdapter().getItemCount() == 3);
        assertFalse(fa.findViewById(R.id.business_cardRL).isShown());
        JsonObject added = managers().get(2).getAsJsonObject();
        assertEquals("이영수", added.get("ptm_name").getAsString());
        // photo1 holds the stored file name. Fetching it under files/ and comparing bytes shows
        // that the upload arrived unaltered.
        try (InputStream photo = new URL(backend.server.baseUrl() + "files/" + added.get("photo1").getAsString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(card.toPath()), photo.readAllBytes());
        }

        row(fa, 2).performClick();
        assertEquals("이영수", text(fa, R.id.manager_nameET));
        fa.findViewById(R.id.manager_delBtn).performClick();
        // The delete takes effect only after the confirmation dialog's positive button; it is then
        // checked on screen and on the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> list(fa).getAdapter().getItemCount() == 2);
        assertEquals(2, managers().size());
    }

    @Test
    public void aManagerWithoutANameOrADeleteWithoutASelectionIsRefused() {
        FragmentActivity fa = cards();
        // Only the department is filled, so the save must be refused with a toast and the typed
        // text kept.
        type(fa, R.id.manager_departmentET, "영업팀");
        fa.findViewById(R.id.manager_saveBtn).performClick();
        Backend.waitFor(() -> "담당자 이름을 입력해주세요.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("영업팀", text(fa, R.id.manager_departmentET));
        // No row was picked, so even a confirmed delete is refused, and the server still holds
        // both managers.
        fa.findViewById(R.id.manager_delBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> "삭제할 담당자를 선택해주세요.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, managers().size());
    }

    @Test
    public void aManagerWithoutAPhotoShowsNoCardOfTheOnePickedBefore() throws Exception {
        // Gives only the first manager a photo. Picking it shows a card, and picking the second
        // must hide the card left from the first.
        backend.data(d -> d.getAsJsonArray("partner_men").get(0).getAsJsonObject().addProperty("photo1", "card1.png"));
        FragmentActivity fa = cards();
        row(fa, 0).performClick();
        assertTrue(fa.findViewById(R.id.business_cardRL).isShown());
        row(fa, 1).performClick();
        assertEquals("정수빈", text(fa, R.id.manager_nameET));
        assertFalse(fa.findViewById(R.id.business_cardRL).isShown());
    }

    @Test
    public void aSaveReplyAfterTheScreenWasLeftIsDropped() throws Exception {
        Enterprise_FragmentTest.open("worker1", "1234", "1");
        // record() comes after open(), so calls made while opening are not logged, and the save
        // below is call 0 of proc_partner_men_write.
        backend.record();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("title", "명함 관리").putExtra("type", "business_card_management").putExtra("value1", "1");
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class, intent).setup();
        type(c.get(), R.id.manager_nameET, "이영수");
        c.get().findViewById(R.id.manager_saveBtn).performClick();
        // The activity is destroyed right after the click, before the save reply can be handled.
        c.pause().stop().destroy();
        // A call is logged only after the server has answered, so this wait means the reply is on
        // its way to the app.
        backend.call("proc_partner_men_write", 0);
        // Idling for 300 ms hands the late reply to the destroyed screen; the test passes as long
        // as nothing throws while it is handled.
        for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
        }
    }
}
