/*
 * Test of the text recognition screen: it draws words into a PNG placed in the device's Pictures
 * folder, picks it with the bottom photo picker, and reads the result line. photo sets the file's
 * modified time so a chosen photo is the newest, and pickNewest taps the first picker tile,
 * presses it and waits past the "recognising" message. The one test checks a photo with words and
 * a blank photo.
 */
package kr.co.selbetro.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import kr.co.selbetro.Backend;
import kr.co.selbetro.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Tesseract_FragmentTest {
    @Rule
    public Backend backend = new Backend();

    /** Puts a white photo with the words in black into the device's Pictures folder, as its newest. */
    public static void photo(String name, String words, long time) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Either the folder exists or it is created; the test fails otherwise.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        Bitmap bitmap = Bitmap.createBitmap(640, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48);
        // The default paint is black, and size 48 at baseline y 80 keeps the words inside the 640
        // by 120 image.
        canvas.drawText(words, 20, 80, paint);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The modified time sets the photo's place in the picker: a larger time than any other
        // file puts it first.
        assertTrue(file.setLastModified(time));
    }

    /** Presses 사진 선택 and picks the newest photo, and returns the text shown once it is read. */
    public static String pickNewest(FragmentActivity ocr) {
        TextView text = ocr.findViewById(R.id.tesseract_textTV);
        ocr.findViewById(R.id.tesseract_pickBtn).performClick();
        // Idling the main looper lets the picker's dialog fragment attach, so it can be found by
        // its tag.
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) ocr.getSupportFragmentManager().findFragmentByTag("TedBottomPicker");
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.getDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        // The "recognising" text is set as soon as the tile is pressed, before recognition ends.
        assertEquals("문자를 인식하고 있습니다.", text.getText().toString());
        Backend.waitFor(() -> !text.getText().toString().equals("문자를 인식하고 있습니다."));
        return text.getText().toString();
    }

    @Test
    public void thePickedPhotosWordsAreShownOrThatNoneWereRead() throws Exception {
        Backend.placeDevice(37.48, 126.89);
        Activity main = Backend.signIn(Backend.launch(), "worker1", "1234");
        // The camera permission is granted before pressing the camera button that opens the
        // recognition screen.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.camera).performClick();
        FragmentActivity ocr = Backend.next(main);
        assertEquals("문자인식", ((TextView) ocr.findViewById(R.id.title)).getText().toString());

        photo("note.png", "고객 서명 확인 완료", 1000000L);
        assertEquals("고객 서명 확인 완료", pickNewest(ocr));
        // The blank photo has a later time than note.png, so it is the one picked next, and no
        // text is read from it.
        photo("blank.png", "", 2000000L);
        assertEquals("인식된 문자가 없습니다.", pickNewest(ocr));
    }
}
