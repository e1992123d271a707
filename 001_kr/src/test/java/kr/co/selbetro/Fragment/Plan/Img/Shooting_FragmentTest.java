/*
 * Robolectric tests cover the service photo screen, type "shooting", for work order and record 1.
 * value3 picks the mode: "view" hides adding and saving, while an empty value allows editing. In
 * edit mode the record's stored photos are downloaded into imageUriArray and uploaded again with
 * newly picked ones. A download that fails is left out. A failed request shows a toast. Both photo
 * adapters load through the app's shared Picasso and fall back to no_img.
 */
package kr.co.selbetro.Fragment.Plan.Img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Backend;
import kr.co.selbetro.PlanKit;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Adapter.PlanImageRecyclerAdapter;
import kr.co.selbetro.Util.Adapter.ShootingRecyclerAdapter;
import kr.co.selbetro.Util.Api.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class Shooting_FragmentTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void thePickedPhotoIsUploadedWithThoseAlreadyThereWhichAreKeptOnce() throws Exception {
        PlanKit.devicePhotos(2);
        Backend.placeDevice(37.48, 126.89);
        Backend.signIn(Backend.launch(), "worker1", "1234");
        PlanKit.ask("proc_work_photo_write", new ArrayList<>(List.of(PlanKit.devicePhoto(0))), "ag_idx", "1", "wo_idx", "1", "wr_idx", "1", "mb_id", "worker1");

        FragmentActivity fa = Backend.start(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("title", "서비스 사진").putExtra("type", "shooting").putExtra("value1", "1").putExtra("value2", "1").putExtra("value3", ""));
        Shooting_Fragment f = (Shooting_Fragment) fa.getSupportFragmentManager().findFragmentById(R.id.container);
        Backend.waitFor(() -> f.adapter.getItemCount() == 1 && f.imageUriArray.size() == 1);
        PlanKit.pick(fa, 1);
        assertEquals(2, f.adapter.getItemCount());
        Backend.waitFor(fa::isFinishing);
        assertEquals("저장되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(fa).getResultCode());
        assertEquals(2, PlanKit.ask("proc_worker_file", "ag_idx", "1", "wo_idx", "1", "wr_idx", "1", "file_type", "after").getAsJsonArray("arrayItem").size());
    }

    /**
     * value1 and value2 are both "1"; type becomes value3, the mode.
     */
    private static Intent photos(String type) {
        return new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("title", "서비스 사진").putExtra("type", "shooting").putExtra("value1", "1").putExtra("value2", "1").putExtra("value3", type);
    }

    @Test
    public void theViewModeShowsThePhotosAndATapOpensOne() throws Exception {
        File png = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "work.png");
        assertTrue(png.getParentFile().isDirectory() || png.getParentFile().mkdirs());
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Backend.signIn(Backend.launch(), "worker1", "1234");
        PlanKit.ask("proc_work_photo_write", new ArrayList<>(List.of(Uri.fromFile(png))), "ag_idx", "1", "wo_idx", "1", "wr_idx", "1", "mb_id", "worker1");

        FragmentActivity fa = Backend.start(photos("view"));
        Shooting_Fragment f = (Shooting_Fragment) fa.getSupportFragmentManager().findFragmentById(R.id.container);
        // Add and save are hidden in view mode before any reply arrives.
        assertEquals(View.GONE, f.ll_act_shooting_add_picture.getVisibility());
        assertEquals(View.GONE, f.tv_act_shooting_save.getVisibility());
        Backend.waitFor(() -> f.adapter.getItemCount() == 1);
        View tile = PlanKit.row(f.list, 0);

        tile.performClick();
        assertNotNull(PlanKit.preview().getDrawable());
    }

    @Test
    public void aPhotoThatFailsToDownloadIsNotUploadedAgain() throws Exception {
        // The first photo of the record is at an address nothing answers.
        backend.data(d -> {
            // The fields of one file row, pointing at port 1 on localhost.
            JsonObject lost = new JsonObject();
            for (String[] kv : new String[][]{{"pfi_idx", "1"}, {"table_type", "after"}, {"post_id", "1"}, {"post_id2", "1"}, {"pfi_order", "1"},
                    {"pfi_filename", "upload_1000000000000_1.png"}, {"url", "http://127.0.0.1:1/files/upload_1000000000000_1.png"}}) {
                lost.addProperty(kv[0], kv[1]);
            }
            JsonArray files = new JsonArray();
            files.add(lost);
            // JsonObject.add replaces any existing "files" entry, so the record starts with only
            // the unreachable photo; the upload that follows adds the second.
            d.add("files", files);
        });
        PlanKit.devicePhotos(1);
        Backend.signIn(Backend.launch(), "worker1", "1234");
        PlanKit.ask("proc_work_photo_write", new ArrayList<>(List.of(PlanKit.devicePhoto(0))), "ag_idx", "1", "wo_idx", "1", "wr_idx", "1", "mb_id", "worker1");

        FragmentActivity fa = Backend.start(photos(""));
        Shooting_Fragment f = (Shooting_Fragment) fa.getSupportFragmentManager().findFragmentById(R.id.container);
        // The downloads run one after the other: the lost one ends before the second.
        Backend.waitFor(() -> f.adapter.getItemCount() == 2 && !f.imageUriArray.isEmpty());
        // Two tiles are shown, but only the photo that downloaded has a local file to upload
        // again.
        assertEquals(1, f.imageUriArray.size());
        assertTrue(new File(f.imageUriArray.get(0).getPath()).exists());
    }

    @Test
    public void aRequestThatDoesNotGetThroughIsShownAsAnError() {
        Backend.signIn(Backend.launch(), "worker1", "1234");
        // Port 1 refuses connections; the toast count taken before opening lets the wait detect
        // the new error toast. The list stays empty and the progress view is hidden.
        ApiClient.baseUrl = "http://127.0.0.1:1/";
        int toasts = ShadowToast.shownToastCount();
        FragmentActivity fa = Backend.start(photos(""));
        Backend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        Shooting_Fragment f = (Shooting_Fragment) fa.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(0, f.adapter.getItemCount());
        assertEquals(View.GONE, f.progress.getVisibility());
    }

    /**
     * Counts live threads named Picasso-Dispatcher; a second Picasso instance would add one.
     */
    private static long imageLoaders() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Picasso-Dispatcher")).count();
    }

    @Test
    public void aPhotoTileLoadsWithTheAppsOneLoaderAndShowsNoImgWhenItFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The shared instance is created before the baseline count, so only an extra loader would
        // raise it.
        Picasso.with(activity);
        long loaders = imageLoaders();
        // A file name under the upload address that the no_img check below expects to fail.
        ArrayList<String> photo = new ArrayList<>(List.of(ApiClient.uploadUrl + "none.png"));
        ShootingRecyclerAdapter rows = new ShootingRecyclerAdapter(activity, 800);
        rows.addItem(photo);
        PlanImageRecyclerAdapter tiles = new PlanImageRecyclerAdapter(activity, 800);
        tiles.addItem(photo);
        // The same check runs for both adapters, each in its own RecyclerView, and the loader
        // count must stay at the baseline after each.
        for (RecyclerView.Adapter<?> adapter : List.of(rows, tiles)) {
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(adapter);
            ImageView img = PlanKit.row(list, 0).findViewById(R.id.img);
            PlanKit.waitForImages(() -> img.getDrawable() != null && shadowOf(img.getDrawable()).getCreatedFromResId() == R.drawable.no_img);
            assertEquals(loaders, imageLoaders());
        }
    }
}
