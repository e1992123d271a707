/*
 * Test helpers shared by the schedule and machine tests. They place image files on the device,
 * drive the bottom photo picker's grid and complete button, lay out a RecyclerView so its rows can
 * be clicked, wait while moving the main looper's clock forward, and send a procedure straight
 * through the app's ApiClient. ask and devicePhoto pair with devicePhotos and the Backend
 * recorder.
 */
package kr.co.selbetro;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kr.co.selbetro.Util.Api.ApiClient;

/** Photos on the device, the photo picker, lists and direct calls, for the schedule and machine tests. */
public class PlanKit {
    /** Puts n small image files (distinct contents) in the device's DCIM folder. */
    public static void devicePhotos(int n) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        // The file contents are "photo 0", "photo 1" and so on, so no two files are the same.
        for (int i = 0; i < n; i++) {
            File file = new File(dir, "photo" + i + ".jpg");
            Files.write(file.toPath(), ("photo " + i).getBytes());
            // Times run 1000000 × (i + 1), so photo0 gets 1000000 and photo2 gets 3000000, and a
            // higher index is newer.
            assertTrue(file.setLastModified(1000000L * (i + 1)));
        }
    }

    /** In the open photo picker, picks the first n photos and presses its complete button. */
    public static void pick(FragmentActivity activity, int n) {
        // Idling first lets the picker dialog attach before it is looked up by its tag.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TedBottomPicker")).getDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The grid sits in the first child of the content root, and root child 1 is the complete
        // button.
        ViewGroup grid = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < n; i++) {
            // Taps grid tiles 0 to n − 1; with n = 0 nothing is picked and only complete is
            // pressed.
            grid.getChildAt(i).performClick();
        }
        root.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lays the list out tall enough to bind every row, and returns the row at position. */
    public static View row(RecyclerView list, int position) {
        // An exact 480 by 6000 size is tall enough to bind every row; a position that isn't bound
        // gives null and the next line throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the condition with the clock moving on: the image loader delivers in timed batches. */
    public static void waitForImages(BooleanSupplier condition) {
        Backend.waitFor(() -> {
            // Each poll moves the clock on by 10 ms, so the image loader's timed batches get
            // delivered.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** Waits for the preview that a tapped photo tile opens, and returns its image. */
    public static ImageView preview() {
        waitForImages(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Waits until the latest alert dialog holds the image view, and not just until some
            // dialog exists.
            return dialog != null && dialog.findViewById(R.id.imageview) != null;
        });
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.imageview);
    }

    /** Sends a procedure (with the files, if any) with the app's client and returns the reply. */
    public static JsonObject ask(String procedure, ArrayList<Uri> files, String... keyValues) {
        HashMap<String, String> data = new HashMap<>();
        // Reads the arguments in key and value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        Backend.Recorder handler = new Backend.Recorder();
        if (files == null) {
            // The constructor alone sends the request; files == null picks the form without a file
            // list.
            new ApiClient(data, procedure, handler);
        } else {
            new ApiClient(data, procedure, files, handler);
        }
        // next gives the reply message, and its obj text is parsed as a JSON object, so a non-JSON
        // reply throws here.
        return JsonParser.parseString(handler.next().obj.toString()).getAsJsonObject();
    }

    public static JsonObject ask(String procedure, String... keyValues) {
        return ask(procedure, null, keyValues);
    }

    /** The device photo n of devicePhotos as a file Uri. */
    public static Uri devicePhoto(int n) {
        // Gives the same file path that devicePhotos wrote for index n.
        return Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "photo" + n + ".jpg"));
    }
}
