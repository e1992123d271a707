/*
 * Posts form data, optionally with files, to a named back-end procedure through Retrofit and
 * reports the reply to a Handler. Each constructor builds an ApiInterface from baseUrl, turns the
 * map into plain fields or multipart text parts, adds file parts and enqueues the call. Retrofit's
 * callback passes the outcome to reply, which tells the Handler. For uploads with a MyProgress
 * dialog, file bodies are ProgressBody instances that post percentages to the main thread while
 * they are written. reply then finishes or closes that dialog.
 */
package kr.co.selbetro.Util.Api;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.co.selbetro.MyApplication;
import kr.co.selbetro.Util.CustomView.MyProgress;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Sends one procedure to the back-end as soon as it is built. The reply reaches the handler as
 * what 1 with the body text, or what -1 with an error text; both carry the procedure name under
 * "url". The handler may be null.
 */
public class ApiClient {
    /** The back-end address, a setting: the system property "selbetro.api", else a placeholder. */
    public static String baseUrl = System.getProperty("selbetro.api", "https://api.app-host.example/");
    /** Where the back-end serves uploaded files, a setting: the system property "selbetro.uploads". */
    public static String uploadUrl = System.getProperty("selbetro.uploads", "https://www.app-host.example/uploads/");

    /**
     * Text parts go as text/plain. Files always go as octet-stream, whatever their real type.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain");
    private static final MediaType FILE = MediaType.parse("application/octet-stream");

    /**
     * The procedure name. It is used as the request path and sent back to the handler under "url",
     * so one handler can tell replies apart.
     */
    private final String url;
    private final Handler handler;
    /**
     * Set only by the Context constructor, and only when files is non-empty. When it is set,
     * filePart uses ProgressBody and reply ends the dialog.
     */
    private MyProgress progress;

    public ApiClient(HashMap<String, String> data, String url, Handler hdr) {
        this.url = url;
        this.handler = hdr;
        // setdata receives the fields as a plain form, with nulls already replaced.
        send(api().setdata(url, fields(data)));
    }

    public ApiClient(HashMap<String, String> data, String url, ArrayList<Uri> files, Handler hdr) {
        this.url = url;
        this.handler = hdr;
        send(api().setfiles(url, parts(data), fileParts(files)));
    }

    public ApiClient(HashMap<String, String> data, String url, Uri file, Handler hdr) {
        this.url = url;
        this.handler = hdr;
        // This constructor never creates progress, so filePart uses the plain file body and the -1
        // index is never read.
        send(api().setfile(url, parts(data), filePart(file, -1)));
    }

    /** Sends the files with an upload progress dialog (none without files). */
    public ApiClient(Context context, HashMap<String, String> data, String url, ArrayList<Uri> files, Handler hdr) {
        this.url = url;
        this.handler = hdr;
        // Reset before the upload, so a failure flagged by reply is not mixed up with an earlier
        // one.
        MyApplication.uploadError = false;
        // progress must exist before fileParts runs, because filePart checks it to choose
        // ProgressBody. With an empty list no dialog appears and reply skips it.
        if (!files.isEmpty()) {
            progress = new MyProgress(context, files.size());
            progress.show();
        }
        send(api().setfiles(url, parts(data), fileParts(files)));
    }

    private static ApiInterface api() {
        // Builds a new Retrofit per request and reads baseUrl each time, so changing baseUrl only
        // affects later requests.
        return new Retrofit.Builder().baseUrl(baseUrl).build().create(ApiInterface.class);
    }

    /** Missing and empty values are the same to the server; Retrofit refuses nulls. */
    private static HashMap<String, String> fields(HashMap<String, String> data) {
        HashMap<String, String> fields = new HashMap<>();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            // For example, {"memo": null} becomes {"memo": ""}.
            fields.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return fields;
    }

    private static Map<String, RequestBody> parts(HashMap<String, String> data) {
        Map<String, RequestBody> parts = new HashMap<>();
        for (Map.Entry<String, String> entry : fields(data).entrySet()) {
            parts.put(entry.getKey(), RequestBody.create(TEXT, entry.getValue()));
        }
        return parts;
    }

    private MultipartBody.Part[] fileParts(ArrayList<Uri> files) {
        // One part per Uri, in list order. i becomes the index MyProgress receives for that file.
        MultipartBody.Part[] parts = new MultipartBody.Part[files.size()];
        for (int i = 0; i < files.size(); i++) {
            parts[i] = filePart(files.get(i), i);
        }
        return parts;
    }

    /** index is the file's place in a progress upload, -1 without progress. */
    private MultipartBody.Part filePart(Uri uri, int index) {
        // Only the Uri's path is used; it is read as a local file.
        File file = new File(uri.getPath());
        RequestBody body = progress == null ? RequestBody.create(FILE, file) : new ProgressBody(file, index);
        // Every file shares the part name "files[]" and keeps its own file name.
        return MultipartBody.Part.createFormData("files[]", file.getName(), body);
    }

    private void send(Call<ResponseBody> call) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Only a 2xx status with a body counts as success. Any other status is
                    // reported as what -1 with the status code, for example 500. If reading the
                    // body throws an IOException, that is reported as -1 too.
                    if (response.isSuccessful() && response.body() != null) {
                        reply(1, response.body().string());
                    } else {
                        reply(-1, "서버 오류 " + response.code());
                    }
                } catch (IOException e) {
                    reply(-1, e.toString());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                reply(-1, t.toString());
            }
        });
    }

    /**
     * Called on Retrofit's callback thread. sendMessage hands the reply to the handler's own
     * thread.
     */
    private void reply(int what, String text) {
        if (progress != null) {
            // On the main thread after the progress posts of the upload, as the dialog reads them.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (what == 1) {
                    progress.uploadFinish();
                } else {
                    MyApplication.uploadError = true;
                    progress.closeDialog();
                }
            });
        }
        if (handler == null) {
            return;
        }
        // msg.obj carries the text, and the Bundle's "url" lets a shared handler route the reply.
        Message msg = handler.obtainMessage(what, text);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /** A file body that reports how much of it was written to MyProgress. */
    private class ProgressBody extends RequestBody {
        private final File file;
        private final int index;

        ProgressBody(File file, int index) {
            this.file = file;
            this.index = index;
        }

        @Override
        public MediaType contentType() {
            return FILE;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        /**
         * Reads the file in chunks of up to 8192 bytes and flushes each one, so the percentage
         * follows the bytes handed on. A 20000-byte file reports 40, 81, then 100.
         */
        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            Handler main = new Handler(Looper.getMainLooper());
            long written = 0;
            try (Source source = Okio.source(file)) {
                long read;
                while ((read = source.read(sink.buffer(), 8192)) != -1) {
                    written += read;
                    sink.flush();
                    // Math.max keeps an empty file from dividing by zero. For such a file the loop
                    // reads nothing and no percentage is posted.
                    int percent = (int) (written * 100 / Math.max(1, file.length()));
                    // percent is a fresh value on each pass, so every posted Runnable carries its
                    // own number.
                    main.post(() -> progress.setPercent(percent, index));
                }
            }
        }
    }
}
