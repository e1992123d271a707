package kr.co.selbetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import kr.co.selbetro.Backend;
import kr.co.selbetro.MyApplication;
import kr.co.selbetro.Util.TerminateThread;

@RunWith(RobolectricTestRunner.class)
public class LeavingTheAppTest {
    @Rule
    public Backend backend = new Backend();

    private static boolean closeTimerRuns() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof TerminateThread && t.isAlive());
    }

    @Test
    public void backWarnsFirstAndLeavesOnTheSecondPress() {
        Backend.placeDevice(37.48, 126.89);
        MainActivity main = Backend.signIn(Backend.launch(), "worker1", "1234");
        main.onBackPressed();
        assertEquals("'뒤로' 버튼을 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The host's process lifecycle, as ProcessLifecycleOwner reports it to the app. */
    @Test
    public void theBackgroundStartsTheCloseTimerAndComingBackStopsIt() {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertTrue(MyApplication.isBackground);
        assertTrue(closeTimerRuns());
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertFalse(MyApplication.isBackground);
        Backend.waitFor(() -> !closeTimerRuns());
    }

    /** As each test does: a launch after the app went to the background starts in the foreground, with no close timer. */
    @Test
    public void aNewLaunchStartsInTheForegroundWithoutTheEarlierCloseTimer() {
        Backend.launch();
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertTrue(MyApplication.isBackground && closeTimerRuns());
        Backend.launch();
        assertFalse(MyApplication.isBackground);
        Backend.waitFor(() -> !closeTimerRuns());
    }
}
