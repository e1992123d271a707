/*
 * Provides a JUnit rule and static helpers that let Robolectric tests drive the app against a
 * BackendServer started on a free port from a JSON sample file. before() starts the server and
 * points the static ApiClient.baseUrl and uploadUrl at it. data() restarts it on an edited copy,
 * and record() puts a loopback relay in front of it that logs each request in calls, which call()
 * then polls. Replies arrive on other threads, so every wait goes through waitFor, which idles the
 * main looper in 10 ms steps until a condition holds or 10 s pass. The static helpers launch the
 * app, follow started activities and sign in, first resetting process-wide lifecycle state.
 */
package kr.co.selbetro;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.BackendServer;
import kr.co.selbetro.Util.Api.ApiClient;
import kr.co.selbetro.Util.TerminateThread;

/** A rule that starts the back-end stand-in with its sample data for one test, on a free port. */
public class Backend extends ExternalResource {
    /**
     * Read afresh by every data() call, so edits never touch this file and never carry from one
     * data() call into the next.
     */
    private static final File SAMPLE = new File("stubs/backend/sample-data.json");
    /**
     * Replaced by data(), so a test must read this field after any data() call rather than keep an
     * earlier reference.
     */
    public BackendServer server;
    /**
     * Null until record() runs; after() stops it only if it was created.
     */
    private HttpServer relay;
    /** The calls seen since record(): each one's procedure name under "", its form fields and its reply under "reply". */
    public final List<Map<String, String>> calls = new CopyOnWriteArrayList<>();

    @Override
    protected void before() {
        // Port 0 asks for any free port, so successive tests do not collide; the URLs below are
        // taken from whatever baseUrl() then reports.
        server = BackendServer.start(0, SAMPLE);
        // These URLs are static and outlive a test, so each before() overwrites whatever an
        // earlier test left behind.
        ApiClient.baseUrl = server.baseUrl();
        ApiClient.uploadUrl = server.baseUrl() + "uploads/";
    }

    @Override
    protected void after() {
        // Replies still on their way belong to this test: let them arrive now, not in the next test.
        long end = System.currentTimeMillis() + 200;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The server is stopped only after the drain, so requests still in flight during those 200
        // ms can still be answered.
        server.stop();
        if (relay != null) {
            relay.stop(0);
        }
    }

    /** Restarts the stand-in on a copy of the sample data that edit changed. */
    public void data(Consumer<JsonObject> edit) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(SAMPLE.toPath())).getAsJsonObject();
        edit.accept(data);
        // deleteOnExit removes the edited copy when the JVM ends, not when the test ends.
        File file = File.createTempFile("sample-data", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), data.toString());
        // The new server gets a new port, so both URLs are reset. Calling data() after record()
        // points ApiClient straight at the server and bypasses the relay, so record() must come
        // after data() for calls to be logged.
        server.stop();
        server = BackendServer.start(0, file);
        ApiClient.baseUrl = server.baseUrl();
        ApiClient.uploadUrl = server.baseUrl() + "uploads/";
    }

    /** From now on the app's calls go through a relay on loopback that keeps them in calls. */
    public void record() throws IOException {
        // Port 0 gives a free loopback port, and a backlog of 0 takes the system default.
        relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        relay.createContext("/", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            // The target is read from server on every request, so the relay follows a restart by
            // data(). Only getPath() is forwarded, so any query string is dropped.
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + ex.getRequestURI().getPath().substring(1)).openConnection();
            // setDoOutput lets HttpURLConnection send the body, which also makes the request a
            // POST.
            c.setDoOutput(true);
            // String.valueOf turns a missing Content-Type header into the text "null" instead of
            // failing.
            c.setRequestProperty("Content-Type", String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
            c.getOutputStream().write(body);
            // Reading the input stream sends the request and blocks until the server has answered.
            byte[] reply = c.getInputStream().readAllBytes();
            Map<String, String> call = new HashMap<>();
            // The body is parsed as URL-encoded form fields. For example, "pt_idx=1&x" gives
            // pt_idx mapped to "1" and x mapped to "".
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                call.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            // Put after the fields, so a form field with an empty name cannot overwrite the
            // procedure name. The procedure is the path without its leading slash, so
            // "/proc_partner_men_view" gives "proc_partner_men_view".
            call.put("", ex.getRequestURI().getPath().substring(1));
            call.put("reply", new String(reply, StandardCharsets.UTF_8));
            // Logged before the reply is passed back, so by the time the app sees a reply its call
            // is already in calls.
            calls.add(call);
            // The server's status code and the exact reply length are passed on unchanged.
            ex.sendResponseHeaders(c.getResponseCode(), reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        relay.start();
        // Only baseUrl is redirected; uploads still go straight to uploadUrl and are never logged.
        ApiClient.baseUrl = "http://127.0.0.1:" + relay.getAddress().getPort() + "/";
    }

    /** Runs leave while the stand-in holds its answers (it answers under its store's lock), then lets the answer to procedure arrive. */
    public void leaveBeforeTheReply(Runnable leave, String procedure) throws Exception {
        // Reflection reaches BackendServer's private store field so this method can take the same
        // monitor the server answers under.
        Field store = BackendServer.class.getDeclaredField("store");
        store.setAccessible(true);
        // leave must not wait for a reply itself, because the server cannot answer until this
        // block exits.
        synchronized (store.get(server)) {
            leave.run();
        }
        // Waiting for the relay to log procedure confirms that the held answer went out. This
        // needs record() to have run first, or call() times out.
        call(procedure, 0);
        // 30 rounds of 10 ms, about 300 ms, let the late reply reach the main looper while this
        // test is still running.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Waits for a call of the procedure after the first skip ones, and returns it. */
    public Map<String, String> call(String procedure, int skip) {
        // Rebuilt on each poll. CopyOnWriteArrayList lets the stream read a snapshot while the
        // relay thread keeps adding.
        List<Map<String, String>> found = new ArrayList<>();
        waitFor(() -> {
            found.clear();
            calls.stream().filter(c -> procedure.equals(c.get(""))).forEach(found::add);
            // skip counts only calls of this procedure: with skip 1 it waits until two such calls
            // exist and returns the second.
            return found.size() > skip;
        });
        return found.get(skip);
    }

    /** A phone with location on at (lat, lng), as the main screen needs. */
    public static void placeDevice(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // Permission is granted first so that the app's location check passes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The same fix is set for all three providers, so the app gets it whichever provider it
        // asks for.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lng);
            shadowOf(lm).setLastKnownLocation(provider, location);
        }
        // Only the GPS provider is marked enabled.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Starts the app from its launch intent, as the launcher does: in the foreground of a new process.
     * The process lifecycle (ProcessLifecycleOwner, a static singleton) outlives a test, so it is reset
     * to no started activity, and the close timers (TerminateThread) earlier tests left are stopped.
     */
    public static Activity launch() {
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        try {
            // Zeroed counters with pause and stop marked as sent put the owner back to having no
            // started or resumed activity. The next activity start then counts from zero instead
            // of adding to earlier tests' counts.
            for (String counter : new String[]{"mStartedCounter", "mResumedCounter"}) field(counter).setInt(owner, 0);
            for (String sent : new String[]{"mPauseSent", "mStopSent"}) field(sent).setBoolean(owner, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
        // Found among all live threads, since this class keeps no reference to them.
        Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof TerminateThread).forEach(Thread::interrupt);
        // Running the initializer provider attaches the owner to the current application, as at
        // process start.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /**
     * A wrong name throws NoSuchFieldException, which launch() turns into a test failure.
     */
    private static Field field(String name) throws NoSuchFieldException {
        Field field = ProcessLifecycleOwner.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Loads the class the intent names and runs it through setup() (create, start, resume,
     * visible). Because the cast is unchecked, a T that does not match that class fails with
     * ClassCastException at the call site.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the activity to start another one, and starts it. */
    public static <T extends Activity> T next(Activity from) {
        // peek leaves the intent queued while waiting; getNext then removes it, so each next()
        // takes started intents one at a time, in order.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Signs in on the launcher's form and returns the screen it opens. */
    public static <T extends Activity> T signIn(Activity intro, String id, String pw) {
        ((TextView) intro.findViewById(R.id.idET)).setText(id);
        ((TextView) intro.findViewById(R.id.pwET)).setText(pw);
        // next() waits for whatever activity this click ends up starting.
        intro.findViewById(R.id.loginTV).performClick();
        return next(intro);
    }

    /** Runs the main looper until the condition holds (replies arrive from OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked before any idling, so one that already holds returns at once
        // without running the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails the test with "timed out" once 10 s have passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A handler that keeps every message it gets. */
    public static class Recorder extends Handler {
        /**
         * Added to only by handleMessage, which runs when the main looper is idled.
         */
        public final List<Message> messages = new ArrayList<>();

        public Recorder() {
            // Bound to the main looper, so messages are handled only when a test idles it, as
            // waitFor does.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // A copy is kept because the looper recycles the delivered Message after handleMessage
            // returns, which would clear the original's fields.
            Message copy = new Message();
            copy.copyFrom(msg);
            messages.add(copy);
        }

        public Message next() {
            // Only messages that arrive after this call count: if 2 are already kept, it waits for
            // a third and returns index 2.
            int seen = messages.size();
            waitFor(() -> messages.size() > seen);
            return messages.get(seen);
        }
    }
}
