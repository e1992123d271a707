/*
 * Runs a loop that sleeps one minute (1000 * 60 ms). It then finishes the tracked
 * MyApplication.myActivity with RESULT_CANCELED and finishAffinity, or exits the process when none
 * is set. stopForever ends the loop only after the current sleep and its finish step, while
 * interrupting the sleep breaks out at once.
 */
package kr.co.selbetro.Util;

import android.app.Activity;

import kr.co.selbetro.MyApplication;

public class TerminateThread extends Thread{

    private boolean isRun;
    private static int SLEEP = 1000 * 60;

    public TerminateThread(){
        isRun = true;
    }

    public void stopForever() {
        synchronized (this) {
            isRun = false;
        }
    }

    public void run() {
        while (isRun) {    //스레드를 계속 반복할지 isRun 변수로 판단.
            try {
                Thread.sleep(SLEEP);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
            if (MyApplication.myActivity != null) {
                MyApplication.myActivity.setResult(Activity.RESULT_CANCELED);
                MyApplication.myActivity.finishAffinity();
            } else {
                System.runFinalization();
                System.exit(0);
            }
        }
        this.interrupt();
    }

}
