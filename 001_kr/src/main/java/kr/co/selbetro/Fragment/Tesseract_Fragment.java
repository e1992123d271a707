/*
 * Picks one photo through a bottom-sheet picker, shows it, and turns its text into a string with
 * the Tesseract engine. When a photo is chosen, the selection listener shows a progress line and
 * calls read. read works on a new thread: it copies each language's trained data out of the
 * assets, points the engine at the files folder, decodes the picked image and posts a Message to
 * hdr. hdr runs on the main looper, so only it writes the result or an error into the views. read
 * relies on hdr, which onCreateView assigns, so it can run only after the view exists.
 */
package kr.co.selbetro.Fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.googlecode.tesseract.android.TessBaseAPI;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kr.co.selbetro.R;

/**
 * 문자인식: reads the text of a photo picked from the device with Tesseract (Korean and English). The
 * reading runs on its own thread and its text comes back through hdr.
 */
public class Tesseract_Fragment extends Fragment {
    /** The languages read, each with its tessdata/NAME.traineddata in the assets. */
    static final String LANGUAGES = "kor+eng";
    ImageView tesseract_photoIV;
    TextView tesseract_textTV;
    /**
     * Assigned in onCreateView; the worker thread both obtains and sends its message through it,
     * and its main looper keeps the view updates on the UI thread.
     */
    Handler hdr;

    /**
     * Fragments are recreated through a public no-argument constructor, so this one must stay; a
     * fragment built this way leaves handler null.
     */
    public Tesseract_Fragment() {
    }

    private Handler handler;

    public Tesseract_Fragment(Handler handler) {
        this.handler = handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_tesseract, container, false);
        tesseract_photoIV = (ImageView) v.findViewById(R.id.tesseract_photoIV);
        tesseract_textTV = (TextView) v.findViewById(R.id.tesseract_textTV);

        // Single-image picker: the chosen photo is shown and read at once.
        v.findViewById(R.id.tesseract_pickBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One selected image is the limit, which matches the single Uri the selection
                // listener receives.
                TedBottomPicker picker = new TedBottomPicker.Builder(getContext())
                        .setImageProvider(new TedBottomPicker.ImageProvider() {
                            @Override
                            public void onProvideImage(ImageView imageView, Uri imageUri) {
                                // Fills each picker tile, cropped so the image covers the tile.
                                Glide.with(getContext())
                                        .load(imageUri)
                                        .apply(RequestOptions.centerCropTransform())
                                        .into(imageView);
                            }
                        })
                        .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                            @Override
                            public void onImageSelected(Uri uri) {
                                Glide.with(getContext()).load(uri).into(tesseract_photoIV);
                                tesseract_textTV.setText("문자를 인식하고 있습니다.");
                                // The application context outlives the fragment, so the content
                                // resolver, assets and files folder stay usable if the user leaves
                                // before the read ends.
                                read(getContext().getApplicationContext(), uri);
                            }
                        })
                        .setPeekHeight(2400)
                        .setPreviewMaxCount(1000)
                        .setSelectMaxCount(1)
                        .create();
                picker.show(getActivity().getSupportFragmentManager());
            }
        });

        // what is 1 with the text read in obj, -1 with the error message.
        hdr = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // An error clears the progress line and shows the message as a toast instead of in
                // the view.
                if (msg.what == -1) {
                    tesseract_textTV.setText("");
                    Toast.makeText(tesseract_textTV.getContext(), String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty((String) msg.obj)) {
                    // TextUtils.isEmpty is true for null as well as "", so an image with no
                    // recognized text lands here.
                    tesseract_textTV.setText("인식된 문자가 없습니다.");
                } else {
                    tesseract_textTV.setText((String) msg.obj);
                }
            }
        };
        return v;
    }

    /** Reads the photo's text off the main thread; the language data is copied out of the assets first. */
    void read(final Context context, final Uri uri) {
        new Thread() {
            public void run() {
                // The message starts as a success (what 1); only the catch turns it into an error.
                Message msg = hdr.obtainMessage(1);
                // The stream is closed by try-with-resources; a Uri that cannot be opened throws
                // FileNotFoundException, an IOException, and takes the error path before any
                // copying.
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    // The plus must be escaped because a bare + is a regex quantifier; "kor+eng"
                    // gives kor and eng, so tessdata/kor.traineddata and tessdata/eng.traineddata
                    // are copied.
                    for (String language : LANGUAGES.split("\\+")) {
                        copyAsset(context, "tessdata/" + language + ".traineddata");
                    }
                    TessBaseAPI tess = new TessBaseAPI();
                    // init takes the folder that holds tessdata, which is the files folder
                    // copyAsset wrote into, with the same plus-joined language list.
                    tess.init(context.getFilesDir().getPath(), LANGUAGES);
                    tess.setImage(BitmapFactory.decodeStream(in));
                    msg.obj = tess.getUTF8Text();
                    // end frees the engine's native memory once the text is out.
                    tess.end();
                } catch (IOException e) {
                    // The exception's message becomes the toast text in handleMessage.
                    msg.what = -1;
                    msg.obj = e.getMessage();
                }
                // Success and IOException alike end here with one message to the main thread.
                hdr.sendMessage(msg);
            }
        }.start();
    }

    /** Copies the asset to the same path in the files folder, unless it is there. */
    static void copyAsset(Context context, String path) throws IOException {
        File file = new File(context.getFilesDir(), path);
        // An existing file is kept as it is, so each asset is copied only the first time.
        if (file.exists()) {
            return;
        }
        // Creates the tessdata folder under the files folder before the output stream opens a file
        // inside it.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(path); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB blocks until read reports end of stream; each write passes n so a
            // short last block is written at its real length.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
