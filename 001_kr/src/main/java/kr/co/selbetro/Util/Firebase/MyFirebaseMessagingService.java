/*
 * Handles Firebase Cloud Messaging events. A refreshed token is saved in the "token" preference.
 * Each received message is dropped when the "noti_x" preference is true; otherwise it opens
 * PopupActivity with the message body and then posts a system notification. The popup's "type" and
 * "isMain" extras depend on MyApplication.isBackground and on whether the static activity field is
 * set. In the foreground that MainActivity is also refreshed.
 */
package kr.co.selbetro.Util.Firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import kr.co.selbetro.Activity.MainActivity;
import kr.co.selbetro.Activity.PopupActivity;
import kr.co.selbetro.MyApplication;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Common;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Static and not assigned in this class; when it is null in the foreground, isMain is false
     * and no refresh is made.
     */
    public static MainActivity activity;
    Intent i = null;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The token is saved before the registration hook runs, so it can be read later from
        // preferences.
        Common.getInstance().setPref(getApplicationContext(),"token",s);
        Log.d("새로운 토큰@@@", s);
        sendRegistrationToServer(s);

    }

    /**
     * Hook for sending the new token to the server; currently does nothing.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }
    
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        //알림수신 거부 체크
        if(Common.getInstance().getPref(getApplicationContext(),"noti_x",false)){//거부
            Log.i(TAG, "onMessageReceived_return"  );
            return;
        }
        Log.i(TAG, "onMessageReceived_receive"  );
        Map<String, String> data = remoteMessage.getData();
        // These values come from the data map, so an absent key yields null, which is passed on to
        // the popup extra and the notification text.
        String title = data.get("title");
        String send_type = data.get("send_type");
        String message = data.get("body");

        // NEW_TASK is required to start an activity from a Service context; CLEAR_TOP clears
        // activities above an existing PopupActivity in its task.
        i = new Intent(this, PopupActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);


        // Background wins: isMain is false even when activity is set.
        if (MyApplication.isBackground) {
            i.putExtra("type", "background");
            i.putExtra("isMain",false);
        } else {
            if (activity != null) {
                i.putExtra("isMain",true);
                activity.refresh();
            }else{
                i.putExtra("isMain",false);
            }
            i.putExtra("type", "foreground");
        }
        i.putExtra("message", message);
        startActivity(i);

        sendNotification(title, message,send_type);
    }


    private void sendNotification(String title, String messageBody,String type) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing ID does not create a duplicate, so calling this
            // for each message is harmless.
            NotificationChannel mChannel = new NotificationChannel("andokdcapp", "andokdcapp", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(mChannel);

            notificationBuilder = new NotificationCompat.Builder(this, mChannel.getId());
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
        }
        // The vibrate pattern {0, 3000} means no delay, then 3 seconds of vibration.
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.launcher))
                .setSmallIcon(R.mipmap.launcher)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setVibrate(new long[]{0, 3000});

        // The fixed ID 0 makes each new notification replace the previous one instead of stacking.
        mNotificationManager.notify(0, notificationBuilder.build());
    }


}
