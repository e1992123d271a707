/*
 * Helps tests of the screens that the place screen opens to start from it. load resets polling the
 * way Enterprise_FragmentTest does before each test, then opens a place. tap follows a link to the
 * next FragmentActivity, and open builds one with numbered value extras. views and layout let
 * tests find and bind views. load has to call pollOnce by hand because JUnit runs that @Before
 * only for Enterprise_FragmentTest's own tests.
 */
package kr.co.selbetro.Fragment.Enterprise;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Backend;

/** The place screen's part in the tests of the screens it opens. */
public class Place {
    /**
     * Signs in as worker1 and opens the place cp_idx as the map balloon does; the place screen
     * loads it into ActivityBasic.enterpriseItem. Its polling threads ask once (stop them with
     * Enterprise_FragmentTest.stopThreads).
     */
    public static FragmentActivity load(String cpIdx) throws Exception {
        new Enterprise_FragmentTest().pollOnce();
        return Enterprise_FragmentTest.open("worker1", "1234", cpIdx);
    }

    /** Taps the view of the place screen and returns the screen it opens. */
    public static FragmentActivity tap(FragmentActivity place, int id) {
        place.findViewById(id).performClick();
        return Backend.next(place);
    }

    /** Opens a FragmentActivity screen with the extras its callers put. */
    public static FragmentActivity open(String title, String type, String... values) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("title", title).putExtra("type", type);
        // values[0] becomes value1, values[1] becomes value2 and so on, the same extras the
        // screens read.
        for (int i = 0; i < values.length; i++) intent.putExtra("value" + (i + 1), values[i]);
        return Backend.start(intent);
    }

    /** The views of a type under root, in layout order. */
    @SuppressWarnings("unchecked")
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root is added before its children, and children are searched depth-first, so the
        // order is pre-order.
        if (type.isInstance(root)) found.add((T) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** Lays a list out tall enough to bind every row. */
    public static void layout(View list) {
        // At 6000 px this is taller than Enterprise_FragmentTest.row's 4000, leaving room for
        // longer lists.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
    }
}
