/*
 * Robolectric tests cover the 접수사진 screen, type "before". Each test first stores a service request
 * with one small PNG through the back-end, then opens the screen for value1 and value2 "6". The
 * tests check that a tapped photo reaches the preview even after a garbage collection during
 * loading. They also check that a photo decode or an error reply coming after the screen is
 * destroyed is dropped.
 */
package kr.co.selbetro.Fragment.Plan.Img;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.squareup.picasso.Picasso;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Backend;
import kr.co.selbetro.PlanKit;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Api.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class BeforeImg_FragmentTest {
    @Rule
    public Backend backend = new Backend();

    /** Signs in and registers a service request (work order and record 6) with one photo; returns the 접수사진 screen's intent. */
    private static Intent beforePhotos() throws Exception {
        // An 8×5 PNG is written into DCIM; mkdirs runs only when the folder is missing, and the
        // assertion fails if it still can't be made.
        File png = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "request.png");
        assertTrue(png.getParentFile().isDirectory() || png.getParentFile().mkdirs());
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Backend.signIn(Backend.launch(), "worker1", "1234");
        PlanKit.ask("proc_service_registration", new ArrayList<>(List.of(Uri.fromFile(png))), "ag_idx", "1", "cp_idx", "1",
                "wr_worker_id", "worker1", "wr_startdt", "2024-03-05 14:00", "mb_id", "worker1");
        return new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("title", "접수사진").putExtra("type", "before").putExtra("value1", "6").putExtra("value2", "6");
    }

    /** Runs the main looper for about ms, moving the clock on with it (the image loader delivers in timed batches). */
    private static void idle(long ms) throws InterruptedException {
        // Each round advances the Robolectric main looper by 10 ms and sleeps 10 ms of real time,
        // so idle(500) runs about 50 rounds and both clocks move together.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void aTapOpensAPhotoEvenIfMemoryIsFreedWhileItLoads() throws Exception {
        FragmentActivity fa = Backend.start(beforePhotos());
        BeforeImg_Fragment f = (BeforeImg_Fragment) fa.getSupportFragmentManager().findFragmentById(R.id.container);
        Backend.waitFor(() -> f.adapter.getItemCount() == 1);
        View tile = PlanKit.row(f.list, 0);

        tile.performClick();
        // The collection runs between the tap and the check, so the preview must still get its
        // drawable afterwards.
        System.gc();
        assertNotNull(PlanKit.preview().getDrawable());
    }

    @Test
    public void aPhotoOrAnErrorThatArrivesAfterTheScreenWasLeftIsDropped() throws Exception {
        Intent intent = beforePhotos();
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class, intent).setup();
        BeforeImg_Fragment f = (BeforeImg_Fragment) c.get().getSupportFragmentManager().findFragmentById(R.id.container);
        Backend.waitFor(() -> f.adapter.getItemCount() == 1);
        Picasso picasso = Picasso.with(c.get());
        // The tiles load with the same loader: a photo that an earlier test showed must be read again.
        picasso.invalidate(f.items.get(0));
        // The decode count is taken before the tap so the later wait only passes on a decode that
        // starts after this point.
        int decoded = picasso.getSnapshot().originalBitmapCount;
        PlanKit.row(f.list, 0).performClick();
        // The screen is destroyed before the decode ends; the wait and idle then let the photo be
        // delivered to a screen that is gone.
        c.pause().stop().destroy();
        Backend.waitFor(() -> picasso.getSnapshot().originalBitmapCount > decoded);
        idle(500);

        // No back-end, so an error reply: create, start and resume run no queued message, so it comes after the leave.
        ApiClient.baseUrl = "http://127.0.0.1:1/";
        // Port 1 on localhost is unreachable, so the screen's request fails.
        c = Robolectric.buildActivity(FragmentActivity.class, intent).create().start().resume();
        c.pause().stop().destroy();
        // Runs the looper so the failure reply is delivered after destroy.
        idle(300);
    }
}
