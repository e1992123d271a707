/*
 * Tests the push message service: a message with title, body and send_type work must start the
 * popup marked for the main screen, post a notification with the title, and bring the signed-in
 * main screen back to its schedule view. With the noti_x preference set to true, no activity is
 * started and no notification is posted.
 */
package kr.co.selbetro.Util.Firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.selbetro.Activity.PopupActivity;
import kr.co.selbetro.Backend;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Common;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    @Rule
    public Backend backend = new Backend();

    private static RemoteMessage message() {
        // The data keys title, body and send_type are the only content of the message.
        return new RemoteMessage.Builder("worker@fcm").addData("title", "서비스 배정").addData("body", "대한정밀 방문 요청")
                .addData("send_type", "work").build();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aMessageOpensThePopupNotifiesAndRefreshesTheMainScreen() {
        Backend.placeDevice(37.48, 126.89);
        kr.co.selbetro.Activity.MainActivity main = Backend.signIn(Backend.launch(), "worker1", "1234");
        // Switching to the consumables view first means the final check can only pass if the
        // message brings the schedule view back.
        main.findViewById(R.id.tv_act_main_consumables).performClick();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message());

        Application app = RuntimeEnvironment.getApplication();
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        // The popup's isMain extra must be true.
        assertTrue(popup.getBooleanExtra("isMain", false));
        // The popup is started from the recorded intent so that its body text can be read.
        PopupActivity shown = Backend.start(popup);
        assertEquals("대한정밀 방문 요청", ((TextView) shown.findViewById(R.id.contents)).getText().toString());
        assertEquals("서비스 배정", shadowOf(shadowOf(notifications()).getAllNotifications().get(0)).getContentTitle());
        // The main screen's refresh comes later, so this waits until its type text starts with
        // "서비스일정".
        Backend.waitFor(() -> ((TextView) main.findViewById(R.id.typeText)).getText().toString().startsWith("서비스일정"));
    }

    @Test
    public void withNotificationsOffNothingIsShown() {
        // Setting noti_x to true turns notifications off for the message below.
        Common.getInstance().setPref(RuntimeEnvironment.getApplication(), "noti_x", true);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }
}
