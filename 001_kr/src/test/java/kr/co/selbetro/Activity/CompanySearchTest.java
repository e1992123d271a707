/*
 * This test follows a place search from the main screen and back. It first removes one partner's
 * CEO from the backend data, then filters the search list as the words change, picks a row, and
 * hands the returned intent to the main screen. The test then checks that the map centre and the
 * main screen's cp_idx both follow the picked place.
 */
package kr.co.selbetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.selbetro.Backend;
import kr.co.selbetro.R;

@RunWith(RobolectricTestRunner.class)
public class CompanySearchTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void aPickedPlaceComesBackAndTheMapCentresOnIt() throws Exception {
        // 미래전자 has no CEO.
        backend.data(d -> d.getAsJsonArray("partners").get(3).getAsJsonObject().remove("pt_ceo"));
        Backend.placeDevice(37.48, 126.89);
        MainActivity main = Backend.signIn(Backend.launch(), "worker1", "1234");
        main.search.performClick();
        Intent opened = shadowOf(main).peekNextStartedActivityForResult().intent;
        Activity search = Backend.next(main);
        assertEquals("업체 검색", ((TextView) search.findViewById(R.id.title)).getText().toString());
        TextView words = search.findViewById(R.id.find_companyET);
        RecyclerView list = search.findViewById(R.id.list);

        words.setText("대한");
        // The test waits for both the adapter count and the child count, because the rows are laid
        // out after the data arrives.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        // A row bound again for a place without a CEO shows none.
        words.setText("미래");
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        // The row shown here was earlier bound to a place that has a CEO. An empty text proves
        // that binding clears the old value.
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.ceo)).getText().toString());
        words.setText("없는업체");
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 0);
        words.setText("안산");
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Backend.waitFor(search::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("2", result.getStringExtra("cp_idx"));

        // Robolectric does not pass the search screen's result back by itself, so the recorded
        // request is answered here, which calls the main screen's result handling.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, result);
        Backend.waitFor(() -> main.mp.getMapPointGeoCoord().latitude == 37.3219);
        assertEquals(126.8309, main.mp.getMapPointGeoCoord().longitude, 1e-9);
        assertEquals("2", main.cp_idx);
    }
}
