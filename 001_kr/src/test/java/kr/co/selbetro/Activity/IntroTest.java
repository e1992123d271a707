/*
 * These tests cover the launch screen. When an id and a password are saved, the app signs in at
 * once and the launch screen hands over to MainActivity. When nothing is saved, the form is shown,
 * and a successful sign-in saves what was typed. A refused sign-in, whether from saved values or
 * from the form, shows the server's message and keeps the old password. Finally, the default
 * uncaught-exception handler is called directly, under a SecurityManager that turns System.exit
 * into an exception, to check the error screen it opens and the way it ends the process.
 */
package kr.co.selbetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import kr.co.selbetro.Backend;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Common;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void savedCredentialsOpenTheMainScreenStraightAway() {
        // The preferences are written before launch, because the launch screen reads them when it
        // starts.
        Common.getInstance().setPref(RuntimeEnvironment.getApplication(), "id", "worker2");
        Common.getInstance().setPref(RuntimeEnvironment.getApplication(), "pw", "5678");
        Backend.placeDevice(37.48, 126.89);
        Activity intro = Backend.launch();
        Activity main = Backend.next(intro);
        assertTrue(main instanceof MainActivity);
        assertTrue(intro.isFinishing());
        // The signed-in user is the one saved in preferences, and it lands in the static
        // ActivityBasic.userItem.
        assertEquals("worker2", ActivityBasic.userItem.getArrayitem().getMbId());
    }

    @Test
    public void withoutSavedCredentialsTheFormSignsInAndSavesThem() {
        Activity intro = Backend.launch();
        assertTrue(intro.findViewById(R.id.idET).isShown());
        // Nothing is started, so without saved values the form waits for input.
        assertNull(shadowOf(intro).getNextStartedActivity());
        Backend.placeDevice(37.48, 126.89);
        assertTrue(Backend.signIn(intro, "worker1", "1234") instanceof MainActivity);
        assertEquals("worker1", Common.getInstance().getPref(RuntimeEnvironment.getApplication(), "id"));
        assertEquals("1234", Common.getInstance().getPref(RuntimeEnvironment.getApplication(), "pw"));
    }

    @Test
    public void aRefusedSignInShowsTheServersMessageAndStaysOnTheForm() {
        // A saved pair with a wrong password makes the launch itself attempt a sign-in, and that
        // attempt is refused.
        Common.getInstance().setPref(RuntimeEnvironment.getApplication(), "id", "worker1");
        Common.getInstance().setPref(RuntimeEnvironment.getApplication(), "pw", "old");
        Activity intro = Backend.launch();
        // Replies left over from an earlier test may toast too: wait for this one.
        Backend.waitFor(() -> "아이디 또는 비밀번호가 일치하지 않습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("아이디 또는 비밀번호가 일치하지 않습니다.", ShadowToast.getTextOfLatestToast());
        // After the reset, the latest toast is null, so the next wait can only end on a toast
        // raised by the form's attempt.
        ShadowToast.reset();
        ((EditText) intro.findViewById(R.id.idET)).setText("nobody");
        ((EditText) intro.findViewById(R.id.pwET)).setText("1234");
        intro.findViewById(R.id.loginTV).performClick();
        // Replies left over from an earlier test may toast too: wait for this one.
        Backend.waitFor(() -> "아이디 또는 비밀번호가 일치하지 않습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("아이디 또는 비밀번호가 일치하지 않습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(intro.isFinishing());
        assertNull(shadowOf(intro).getNextStartedActivity());
        // Neither refused attempt overwrote the saved password.
        assertEquals("old", Common.getInstance().getPref(RuntimeEnvironment.getApplication(), "pw"));
    }

    @Test
    public void aCrashShowsTheErrorScreenWithItsTrace() {
        Activity intro = Backend.launch();
        SecurityManager before = System.getSecurityManager();
        // An empty checkPermission lets every other check pass, while checkExit throws with the
        // status, so the test sees System.exit's code instead of the JVM stopping.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            // This line is reached only if the handler returned normally, without calling
            // System.exit.
            throw new AssertionError("the handler returned without ending the process");
        } catch (SecurityException e) {
            assertEquals("exit 10", e.getMessage());
        } finally {
            // The earlier SecurityManager is put back even when the assertion fails, so later
            // tests can exit normally.
            System.setSecurityManager(before);
        }
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent started = shadowOf(intro).peekNextStartedActivity();
        // The error extra starts with the exception's toString, which is its class name followed
        // by its message.
        assertTrue(started.getStringExtra("error").startsWith("java.lang.IllegalStateException: boom"));
        Activity error = Backend.next(intro);
        assertTrue(error instanceof ErrorActivity);
        assertEquals(started.getStringExtra("error"), ((EditText) error.findViewById(R.id.error)).getText().toString());
    }
}
