/*
 * Meant to be installed as a thread's uncaught-exception handler. It writes the throwable's full
 * stack trace into a string and starts ErrorActivity in a fresh task with that text.
 */
package kr.co.selbetro.Util;

import android.content.Context;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

import kr.co.selbetro.Activity.ErrorActivity;

/**
 * Shows an uncaught exception on ErrorActivity (extra "error" = the stack trace), then ends the
 * process.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;

    public ExceptionHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter trace = new StringWriter();
        exception.printStackTrace(new PrintWriter(trace));
        Intent intent = new Intent(context, ErrorActivity.class);
        intent.putExtra("error", trace.toString());
        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK drops the old back
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
