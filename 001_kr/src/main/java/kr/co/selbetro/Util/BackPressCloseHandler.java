/*
 * Remembers when the last warned back press happened and, depending on the time since then, either
 * shows a toast or finishes every activity in the task.
 */
package kr.co.selbetro.Util;

import android.app.Activity;
import android.widget.Toast;

/**
 * Back on the main screen: the first press warns, a second press within two seconds closes the app.
 */
public class BackPressCloseHandler {
    private static final long WINDOW = 2000;
    /**
     * Starts at zero, so the first press always falls outside the window.
     */
    private long backKeyPressedTime = 0;
    private final Activity activity;

    public BackPressCloseHandler(Activity activity) {
        this.activity = activity;
    }

    public void onBackPressed() {
        // A press more than 2000 ms after the stored one warns again and restarts the window.
        // Presses at t and t+1500 close the app; presses at t and t+2500 warn twice.
        if (System.currentTimeMillis() > backKeyPressedTime + WINDOW) {
            backKeyPressedTime = System.currentTimeMillis();
            Toast.makeText(activity, "'뒤로' 버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.finishAffinity();
    }
}
