/*
 * This test signs in, opens FragmentActivity as the main-menu screen, lets Robolectric destroy and
 * re-create it, and then checks that the re-created screen loads the version line again from the
 * same intent extras.
 */
package kr.co.selbetro.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import kr.co.selbetro.Backend;
import kr.co.selbetro.R;

@RunWith(RobolectricTestRunner.class)
public class FragmentActivityTest {
    @Rule
    public Backend backend = new Backend();

    /** A screen the system re-creates (a configuration change, a process restore) is built anew from its intent. */
    @Test
    public void aRecreatedScreenIsBuiltAgainWithItsValues() {
        Backend.placeDevice(37.48, 126.89);
        // The screen is opened only after a sign-in, which gives it a signed-in user.
        Backend.signIn(Backend.launch(), "worker1", "1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("title", "마이페이지").putExtra("type", "main_menu").putExtra("value1", "1");
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class, intent).setup();
        // recreate runs the whole teardown and a fresh creation; no saved view state is asserted
        // on.
        screen.recreate();
        TextView version = screen.get().findViewById(R.id.menu3);
        Backend.waitFor(() -> version.getText().length() > 0);
        assertEquals("버전정보 ( 최신버전 1.1.38 사용중 )", version.getText().toString());
    }
}
