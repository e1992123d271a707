/*
 * Holds process-wide static state shared by every screen, such as the current activity, upload
 * flags, the last map point and a list of ServiceThreads. onCreate registers an observer on the
 * whole-process lifecycle. When the app leaves the foreground, it sets isBackground and starts one
 * TerminateThread. When the app returns, it clears the flag and, on API 26 and above, interrupts
 * the thread and drops it.
 */
package kr.co.selbetro;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.ArrayList;

import kr.co.selbetro.Util.ServiceThread;
import kr.co.selbetro.Util.TerminateThread;

import net.daum.mf.map.api.MapPoint;

public class MyApplication extends Application {
    private LifecycleObserver lifecycleObserver = new CycleListener();
    public static boolean isBackground = false;

    public static MapPoint lastMapPoint = null;

    public static Activity myActivity;

    public static boolean uploadFinish = true;
    public static boolean uploadError = false;
    public static boolean stop_ui_change = false;
    public static boolean finishMonitoring = false;
    public static ArrayList<ServiceThread> serviceThreads = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        setupLifecycleObserver();
    }

    private void setupLifecycleObserver() {
        // ProcessLifecycleOwner sends ON_START when the first activity starts and ON_STOP shortly
        // after the last one stops, so the callbacks track the whole app rather than a single
        // screen.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
    }
    /**
     * Null until the first ON_STOP, and reset to null only by the API 26+ branch of
     * onMoveToFoground.
     */
    private TerminateThread thread;
    class CycleListener implements LifecycleObserver{
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onMoveToFoground() {
            isBackground = false;
            // Below API 26 the thread is neither interrupted nor cleared. It stays non-null, so
            // later ON_STOP events start no new thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (thread!=null) {
                    thread.interrupt();
                    thread = null;
                }
            }
        }
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onMoveToBackground() {
            isBackground = true;
            // The null check keeps repeated ON_STOP events from starting a second thread while one
            // is still referenced.
            if (thread==null) {
                thread = new TerminateThread();
                thread.start();
            }
        }
    }
}
