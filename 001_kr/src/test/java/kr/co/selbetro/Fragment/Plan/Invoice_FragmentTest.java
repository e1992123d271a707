/*
 * Robolectric tests cover the invoice editor opened from the plan detail screen. Rows come from
 * three pickers and are edited through a count and price dialog. Rows are reordered through
 * moveCallback, and the neutral button removes one. The invoice is then saved and reopened, with
 * totals adding 10% VAT. The saved total appears in the place's deal list, and completing a
 * service returns to the main screen. Polling is set up and stopped through
 * Plan_Detail_FragmentTest's own methods.
 */
package kr.co.selbetro.Fragment.Plan;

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
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Activity.MainActivity;
import kr.co.selbetro.Backend;
import kr.co.selbetro.Data.PlanDetail.Item;
import kr.co.selbetro.Fragment.Enterprise.Place;
import kr.co.selbetro.PlanKit;
import kr.co.selbetro.R;

@RunWith(RobolectricTestRunner.class)
public class Invoice_FragmentTest {
    @Rule
    public Backend backend = new Backend();

    @Before
    public void pollOnce() throws Exception {
        new Plan_Detail_FragmentTest().pollOnce();
    }

    @After
    public void stopPolling() {
        new Plan_Detail_FragmentTest().stopPolling();
    }

    /** The intent that opened the last editor. */
    private static Intent opened;

    /** Taps the detail's button and returns the invoice editor it opens, loaded. */
    private static Invoice_Fragment editor(Plan_Detail_Fragment detail, View button) {
        // Peeking leaves the started intent in place for Backend.next and stores it in the static
        // opened, which the completion test answers later.
        button.performClick();
        Backend.waitFor(() -> (opened = shadowOf(detail.getActivity()).peekNextStartedActivity()) != null);
        FragmentActivity screen = Backend.next(detail.getActivity());
        Invoice_Fragment e = (Invoice_Fragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        // The editor counts as loaded only when its invoice is set and the progress view is gone.
        Backend.waitFor(() -> e.invoice != null && e.progress.getVisibility() == View.GONE);
        return e;
    }

    /** Opens a picker, taps its row and confirms; the editor then holds rows rows. */
    private static void pick(Invoice_Fragment e, View button, int list, int row, int rows) {
        // Waits until the picker list has more than row rows, so the tapped index exists. The row
        // count is first waited for with >= and then asserted equal, so adding too many rows
        // fails.
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView found = dialog.findViewById(list);
        Backend.waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > row);
        PlanKit.row(found, row).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> e.progress.getVisibility() == View.GONE && e.adapter.getItemCount() >= rows);
        assertEquals(rows, e.adapter.getItemCount());
    }

    /** Taps row position and presses the button of the alert it opens, after setting count and price. */
    private static void change(Invoice_Fragment e, int position, int button, String count, String price) {
        PlanKit.row(e.itemRV, position).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        if (count != null) ((EditText) alert.findViewById(R.id.invoice_countET)).setText(count);
        if (price != null) ((EditText) alert.findViewById(R.id.invoice_priceET)).setText(price);
        alert.getButton(button).performClick();
        // Runs posted work so the row change is applied before the caller checks it.
        ShadowLooper.idleMainLooper();
    }

    private static List<String> names(Invoice_Fragment e) {
        List<String> names = new ArrayList<>();
        // Each entry is "name count", for example "드레인 밸브 3".
        for (Item item : e.adapter.getItems()) names.add(item.getPdName() + " " + item.getPdCnt());
        return names;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static RecyclerView.ViewHolder holder(Invoice_Fragment e, int position) {
        // Laying the row out first makes findViewHolderForAdapterPosition return a holder for it.
        PlanKit.row(e.itemRV, position);
        return e.itemRV.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void anInvoiceIsMadeFromThePickersEditedSavedAndListedAtThePlace() {
        Plan_Detail_Fragment detail = Plan_Detail_FragmentTest.open("1");
        Invoice_Fragment e = editor(detail, detail.reWork);
        assertEquals("대한정밀", text(e.customerTV));
        assertEquals(0, e.adapter.getItemCount());
        // The transaction pick gives 1 row, the quick pick adds 2 (3), and the estimate pick adds
        // 2 (5).
        pick(e, e.transactionBtn, R.id.transactionRV, 1, 1);
        pick(e, e.quickBtn, R.id.quickRV, 1, 3);
        pick(e, e.estimateBtn, R.id.estimateRV, 1, 5);
        change(e, 0, DialogInterface.BUTTON_POSITIVE, "3", null);
        // Two single-step moves carry the row at position 2 up to position 0.
        e.moveCallback.onMove(e.itemRV, holder(e, 2), holder(e, 1));
        e.moveCallback.onMove(e.itemRV, holder(e, 1), holder(e, 0));
        // The neutral button removes row 4, so five rows become four.
        change(e, 4, DialogInterface.BUTTON_NEUTRAL, null, null);
        assertEquals(Arrays.asList("출장 점검비 1", "드레인 밸브 3", "라인필터 엘리먼트 2", "에어탱크 500L 1"), names(e));
        e.saveBtn.performClick();
        Backend.waitFor(() -> e.getActivity().isFinishing());
        assertEquals("저장되었습니다.", ShadowToast.getTextOfLatestToast());

        Plan_Detail_Fragment again = Plan_Detail_FragmentTest.open("1");
        Invoice_Fragment saved = editor(again, again.reWork);
        assertEquals(Arrays.asList("출장 점검비 1", "드레인 밸브 3", "라인필터 엘리먼트 2", "에어탱크 500L 1"), names(saved));
        // The VAT of 198,000 is 10% of the 1,980,000 supply, and the total of 2,178,000 is their
        // sum.
        assertEquals("1,980,000원", text(saved.supplyTV));
        assertEquals("198,000원", text(saved.vatTV));
        assertEquals("2,178,000원", text(saved.totalTV));

        FragmentActivity deals = Place.open("거래 내역", "deal_list");
        RecyclerView list = deals.findViewById(R.id.list);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The place's deal list has three entries, and row 0 shows this invoice's total.
        assertEquals("2,178,000원", text(PlanKit.row(list, 0).findViewById(R.id.priceTV)));
    }

    @Test
    public void theServiceIsCompletedThroughItsInvoiceBackToTheMainScreen() {
        Plan_Detail_Fragment detail = Plan_Detail_FragmentTest.open("1");
        Activity screen = detail.getActivity();
        // Opening the editor through the deal button sets record 1's wr_memo_report_sub to "(점검
        // 완료)" before anything is saved.
        Invoice_Fragment e = editor(detail, detail.tv_act_plan_detail_deal);
        Backend.waitFor(() -> Plan_Detail_FragmentTest.schedule("1").get("wr_memo_report_sub").getAsString().equals("(점검 완료)"));
        pick(e, e.quickBtn, R.id.quickRV, 2, 1);
        e.saveBtn.performClick();
        Backend.waitFor(() -> e.getActivity().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(e.getActivity()).getResultCode());

        // Answering the detail screen with RESULT_OK for the recorded intent makes it start
        // MainActivity and finish.
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aChangedRowAndTheTotalsFollowItsCountAndPrice() {
        // Record 3 starts at 242,000, which is 220,000 plus 10%. Row 1 becomes 2 × 45,000 = 90,000
        // plus 9,000 VAT. The totals become 260,000 + 26,000 = 286,000, so the other row keeps
        // 170,000 of supply.
        Plan_Detail_Fragment detail = Plan_Detail_FragmentTest.open("3");
        Invoice_Fragment e = editor(detail, detail.reWork);
        assertEquals(Arrays.asList("라인필터 엘리먼트 2", "출장 점검비 1"), names(e));
        assertEquals("242,000원", text(e.totalTV));
        change(e, 1, DialogInterface.BUTTON_POSITIVE, "2", "45000");
        View row = PlanKit.row(e.itemRV, 1);
        assertEquals("공급가 90,000원 / 부가세 9,000원", text(row.findViewById(R.id.amountTV)));
        assertEquals("합계 99,000원", text(row.findViewById(R.id.sumTV)));
        assertEquals("260,000원", text(e.supplyTV));
        assertEquals("26,000원", text(e.vatTV));
        assertEquals("286,000원", text(e.totalTV));
    }

    @Test
    public void aRowIsDraggedOnlyAmongRowsOfItsKind() {
        Plan_Detail_Fragment detail = Plan_Detail_FragmentTest.open("1");
        Invoice_Fragment e = editor(detail, detail.reWork);
        // The estimate pick gives two rows and the quick pick adds a third. The estimate row shows
        // its product name twice in the name format.
        pick(e, e.estimateBtn, R.id.estimateRV, 1, 2);
        pick(e, e.quickBtn, R.id.quickRV, 2, 3);
        assertEquals("에어탱크 500L [에어탱크 500L]", text(PlanKit.row(e.itemRV, 0).findViewById(R.id.nameTV)));
        // Row 0 can't be dropped over row 1, but row 2 can, so rows 1 and 2 are of one kind and
        // row 0 of another.
        assertFalse(e.moveCallback.canDropOver(e.itemRV, holder(e, 0), holder(e, 1)));
        assertTrue(e.moveCallback.canDropOver(e.itemRV, holder(e, 2), holder(e, 1)));
    }
}
