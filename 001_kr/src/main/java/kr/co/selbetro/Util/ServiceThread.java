/*
 * Until it is stopped or interrupted, this thread sends its handler one message as soon as it
 * starts and then one after every SLEEP milliseconds. Each message's obj names the machine's MAC
 * and its i, and also its k when k is not empty. While MyApplication.finishMonitoring is set, a
 * tick sends nothing, and the missed sends are not queued up for later.
 */
package kr.co.selbetro.Util;

import android.os.Handler;
import android.os.Message;

import kr.co.selbetro.MyApplication;

/**
 * Polls the monitoring of one IoT machine: every tick sends the handler "<mac>i<i>", or
 * "<mac>i<i>k<k>" when k is given, which the handler turns into a proc_monitoring request.
 */
public class ServiceThread extends Thread {

    private boolean isRun;
    /**
     * The value is five seconds. It is read again before every sleep, so a new value
     * (MainActivityTest sets it by reflection) reaches threads that are already running at their
     * next pause.
     */
    static int SLEEP = 1000 * 5;
    private final Handler handler;
    private final String mac;
    private final String i;
    private final String k;

    public ServiceThread(Handler handler, String type, String mac, String i) {
        this(handler, type, mac, i, "", "");
    }

    public ServiceThread(Handler handler, String type, String mac, String i, String k, String option) {
        this.handler = handler;
        this.mac = mac;
        this.i = i;
        this.k = k;
        isRun = true;
    }

    public String getMac() {
        return mac;
    }

    public void stopForever() {
        synchronized (this) {
            isRun = false;
        }
    }

    public void run() {
        while (isRun) {
            // A screen that went to the background stops the requests until it is shown again.
            if (!MyApplication.finishMonitoring) {
                Message msg = handler.obtainMessage();
                // For example, mac "00:1A:2B:3C:4D:03" with i "2" and k "" gives
                // "00:1A:2B:3C:4D:03i2". k must not be null.
                msg.obj = mac + "i" + i + (k.isEmpty() ? "" : "k" + k);
                handler.sendMessage(msg);
            }
            try {
                Thread.sleep(SLEEP);
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}
