/*
 * Drives the sales-document lists that the place screen opens (transaction statements, estimates
 * and check-ups), plus the quick-set and transaction pickers, under Robolectric against the
 * Backend rule. Each list test opens place 1 with Place.load and taps a link on it to reach the
 * list screen. It then calls search, which picks a sort entry, types a keyword and waits until the
 * code column matches. searchNothing checks that an unmatched keyword shows the empty notice
 * without clearing the rows. The picker tests go through searched, which waits for a fresh
 * adapter, and pick, which confirms a row so the callback records its map. stopPolling ends the
 * polling threads that Place.load starts.
 */
package kr.co.selbetro.Fragment.Enterprise.Deal_Est_List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Backend;
import kr.co.selbetro.Fragment.Enterprise.Enterprise_FragmentTest;
import kr.co.selbetro.Fragment.Enterprise.Place;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.CustomView.QuickSetDialog;
import kr.co.selbetro.Util.CustomView.TransactionDialog;

@RunWith(RobolectricTestRunner.class)
public class SalesDocumentsTest {
    /**
     * One rule instance serves every test in the class; the leave-the-screen test also uses its
     * record and call methods.
     */
    @Rule
    public Backend backend = new Backend();

    @After
    public void stopPolling() {
        // Place.load starts the place screen's polling threads, and they are held in static
        // fields, so without this they would keep running into the next test.
        Enterprise_FragmentTest.stopThreads();
    }

    /** A row's text of the view id, for every row of the list. */
    private static List<String> column(RecyclerView list, int id) {
        // Rows are bound only after the list is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null for unbound rows and the loop fails.
        Place.layout(list);
        List<String> texts = new ArrayList<>();
        // One text per adapter position, in order, so comparing with Arrays.asList checks both
        // content and order, e.g. the two statement codes in the order the server lists them.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Picks the sort entry, types the keyword and searches; waits for the codes shown. */
    private static void search(FragmentActivity screen, int sort, String keyword, String... codes) {
        // A negative sort skips the picker and keeps whichever sort entry is already chosen; every
        // test's first search passes -1.
        if (sort >= 0) {
            screen.findViewById(R.id.sort).performClick();
            // The entry is chosen by its index in the dialog that the sort view opens, so 0 and 1
            // are its first two entries.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(sort);
        }
        EditText field = screen.findViewById(R.id.findText);
        field.setText("");
        // The keyword is appended one character at a time through the Editable, as typing would
        // do, rather than with one setText; an empty keyword leaves the field empty.
        for (char c : keyword.toCharArray()) field.getText().append(String.valueOf(c));
        screen.findViewById(R.id.find).performClick();
        RecyclerView list = screen.findViewById(R.id.list);
        // Polls until the list is visible and its code column equals the given codes exactly; with
        // no codes given, it waits for a visible, empty list.
        Backend.waitFor(() -> list.getVisibility() == View.VISIBLE && column(list, R.id.codeTV).equals(Arrays.asList(codes)));
    }

    /** Searches for a keyword nothing matches: the empty notice shows and the list keeps its rows. */
    private static void searchNothing(FragmentActivity screen, String keyword) {
        RecyclerView list = screen.findViewById(R.id.list);
        // The count is taken before searching so the assertion below can show that the failed
        // search left the previous rows in place.
        int rows = list.getAdapter().getItemCount();
        ((EditText) screen.findViewById(R.id.findText)).setText(keyword);
        screen.findViewById(R.id.find).performClick();
        Backend.waitFor(() -> screen.findViewById(R.id.noneList).getVisibility() == View.VISIBLE);
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    @Test
    public void dealsOfThePlaceByTransactionDayOrAirline() throws Exception {
        // Tapping the deal-list link opens the transaction statement list of place 1.
        FragmentActivity screen = Place.tap(Place.load("1"), R.id.ll_act_enterprise_deal_list);
        search(screen, -1, "", "IV-24030002", "IV-24010003");
        // Prices are formatted with thousands separators and the won suffix, aligned row for row
        // with the codes above.
        assertEquals(Arrays.asList("132,000원", "487,300원"), column(screen.findViewById(R.id.list), R.id.priceTV));
        // Sort entry 0 matches the keyword against the transaction day and entry 1 against the
        // airline; each search here leaves one statement.
        search(screen, 0, "2024-01", "IV-24010003");
        search(screen, 1, "A라인", "IV-24030002");
        // After entry 1 is picked, the sort view shows that entry's label with a down arrow.
        assertEquals("AIRLINE ▼", ((TextView) screen.findViewById(R.id.sort)).getText().toString());

        // At this point the list holds the single row from the airline search, and searchNothing
        // checks that it still holds that row after the empty result.
        searchNothing(screen, "C라인");
        assertEquals("등록된 거래명세표가 없습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void estimatesOfThePlace() throws Exception {
        FragmentActivity screen = Place.tap(Place.load("1"), R.id.ll_act_enterprise_estimate_list);
        search(screen, -1, "", "ES-24050002", "ES-24020001");
        RecyclerView list = screen.findViewById(R.id.list);
        // The item column shows the first item's name plus a count of the other items in the
        // estimate.
        assertEquals("에어탱크 500L 외 1건", column(list, R.id.itemTV).get(0));
        assertEquals("2,200,000원", column(list, R.id.priceTV).get(0));
        search(screen, 0, "2024-05", "ES-24050002");
        search(screen, 1, "기본", "ES-24020001");
        searchNothing(screen, "C라인");
    }

    @Test
    public void checkUpsOfThePlace() throws Exception {
        FragmentActivity screen = Place.tap(Place.load("1"), R.id.ll_act_enterprise_check_list);
        assertEquals("점검 내역", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        search(screen, -1, "", "CK-24050001", "CK-24030002");
        RecyclerView list = screen.findViewById(R.id.list);
        // Statuses line up with the two codes of the full search, row for row.
        assertEquals(Arrays.asList("접수", "답변완료"), column(list, R.id.statusTV));
        assertEquals("에어탱크 500L (A라인)", column(list, R.id.machineTV).get(1));
        assertEquals("답변 : 드레인 밸브를 교체했습니다.", column(list, R.id.answerTV).get(1));
        search(screen, 0, "2024-03", "CK-24030002");

        // Sort entry 0 is still selected from the search above, so this keyword is matched as a
        // day and finds nothing.
        searchNothing(screen, "2023-01");
        // An empty search after the empty notice must bring the full list back; the two checks
        // below confirm that the list is visible again and the notice is hidden, so the empty
        // state does not stick.
        search(screen, -1, "", "CK-24050001", "CK-24030002");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.noneList).getVisibility());
    }

    @Test
    public void aListReplyAfterTheScreenWasLeftIsDropped() throws Exception {
        Place.load("4");
        // Recording starts before any list screen is built; each screen's procedure reply is
        // released below with call, only after that screen is destroyed.
        backend.record();
        // Each pair holds the type extra that selects the list screen and the procedure that
        // screen's list search uses.
        String[][] screens = {{"deal_list", "proc_invoice_list"}, {"estimate_list", "proc_estimate_list"}, {"image_check_list", "proc_checkup_list"}};
        for (String[] screen : screens) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtra("title", "").putExtra("type", screen[0]);
            ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class, intent).setup();
            // Waiting for the first empty result before tapping find makes the tapped search the
            // one whose reply comes late.
            Backend.waitFor(() -> c.get().findViewById(R.id.noneList).getVisibility() == View.VISIBLE);
            c.get().findViewById(R.id.find).performClick();
            // The activity is paused, stopped and destroyed before the reply is released, so the
            // reply arrives with no screen to show it.
            c.pause().stop().destroy();
            backend.call(screen[1], 1);
            // The main looper is idled for about 300 ms in 10 ms steps so the late reply's
            // callback gets to run; the test passes if nothing throws.
            for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; Thread.sleep(10)) {
                ShadowLooper.idleMainLooper();
            }
        }
    }

    /** Taps the row and confirms the pick. */
    private static void pick(RecyclerView list, int row) {
        Place.layout(list);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Tapping a row opens a confirm dialog; the positive button accepts the pick, and idling
        // the looper runs whatever the dialog posted, so the callback has fired before the caller
        // asserts.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Captures the list's adapter, optionally types the word and taps search, then waits for a
     * different adapter holding count rows. With a null word it only waits for the dialog's first
     * load.
     */
    private static RecyclerView searched(Dialog dialog, int text, int button, int list, String word, int count) {
        RecyclerView rv = dialog.findViewById(list);
        RecyclerView.Adapter<?> before = rv.getAdapter();
        if (word != null) {
            ((EditText) dialog.findViewById(text)).setText(word);
            dialog.findViewById(button).performClick();
        }
        // Checking the adapter's identity matters because the count alone may already match, e.g.
        // three rows before a search and three rows after it.
        Backend.waitFor(() -> rv.getAdapter() != before && rv.getAdapter().getItemCount() == count);
        return rv;
    }

    @Test
    public void quickSetPickerSearchesByTitleAndHandsBackThePick() throws Exception {
        FragmentActivity screen = Place.load("1");
        List<Map<String, String>> picks = new ArrayList<>();
        // picks::add collects each map the dialog hands back, so the final assertion can see
        // exactly what was passed.
        QuickSetDialog dialog = new QuickSetDialog(screen, picks::add);
        dialog.show();
        searched(dialog, R.id.quick_search_nameET, R.id.quick_searchBtn, R.id.quickRV, null, 3);
        RecyclerView list = searched(dialog, R.id.quick_search_nameET, R.id.quick_searchBtn, R.id.quickRV, "라인필터", 1);
        assertEquals("라인필터 교체 세트", column(list, R.id.codeTV).get(0));
        pick(list, 0);
        // Exactly one map came back, and it carries only qs_idx.
        assertEquals("[{qs_idx=2}]", picks.toString());
    }

    @Test
    public void transactionPickerSearchesByCustomerAndHandsBackThePick() throws Exception {
        FragmentActivity screen = Place.load("1");
        List<Map<String, String>> picks = new ArrayList<>();
        TransactionDialog dialog = new TransactionDialog(screen, picks::add);
        dialog.show();
        searched(dialog, R.id.transaction_search_nameET, R.id.transaction_searchBtn, R.id.transactionRV, null, 3);
        // A customer with no transactions still yields a new adapter, with zero rows.
        searched(dialog, R.id.transaction_search_nameET, R.id.transaction_searchBtn, R.id.transactionRV, "서울식품", 0);
        RecyclerView list = searched(dialog, R.id.transaction_search_nameET, R.id.transaction_searchBtn, R.id.transactionRV, "대한", 3);
        // Row 1 is the second transaction, and its map carries iv_idx 2.
        pick(list, 1);
        assertEquals("[{iv_idx=2}]", picks.toString());
    }
}
