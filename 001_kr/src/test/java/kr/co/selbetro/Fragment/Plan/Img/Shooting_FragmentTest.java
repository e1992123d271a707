package kr.co.selbetro.Fragment.Plan.Img;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Backend;
import kr.co.selbetro.PlanKit;
import kr.co.selbetro.R;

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
}
