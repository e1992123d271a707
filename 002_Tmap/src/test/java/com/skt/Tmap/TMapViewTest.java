/*
 * Renders TMapView onto a recording Canvas and checks several behaviours: where markers and
 * circles land, how a tapped marker's callout behaves, that clustering still draws a lone marker,
 * and that a new drag animation takes over from a running one. It also checks that an unverified
 * key blocks tiles and traffic, how the tile file cache trims, and the tile board's bounds tests.
 * Each test gets a fresh 480x800 view centred on longitude 126.9779, latitude 37.5663 at zoom 15,
 * so that point sits at pixel (240, 400). Private members are reached by reflection, and the
 * static key flags in MapUtils are reset in finally.
 */
package com.skt.Tmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import tmap.TMapServer;

/** The map view with its layers, the key gate in front of tiles and traffic, and the tile caches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TMapViewTest {
	static TMapServer server;
	TMapView view;

	@BeforeClass
	public static void startStandIn() throws Exception {
		server = TMapServer.start(0, Paths.get("stubs/tmap/places.tsv"));
		TMapView.setBaseUrl(server.baseUrl());
	}

	@AfterClass
	public static void stopStandIn() {
		server.stop();
	}

	@Before
	public void setUp() {
		view = new TMapView(RuntimeEnvironment.getApplication());
		view.layout(0, 0, 480, 800);
		// setCenterPoint takes longitude first.
		view.setCenterPoint(126.9779, 37.5663);
		view.setZoomLevel(15);
	}

	/** Counts what is drawn: rectangles, tile-sized bitmaps, circles; icons are not painted. */
	static class Rec extends Canvas {
		int rects, tiles;
		final List<float[]> circles = new ArrayList<float[]>();

		/**
		 * Backed by a bitmap of the view's size, so the super calls have somewhere to draw.
		 */
		Rec() { super(bitmap(480, 800)); }
		@Override public void drawRect(float l, float t, float r, float b, Paint p) { rects++; super.drawRect(l, t, r, b, p); }
		@Override public void drawRect(RectF r, Paint p) { rects++; super.drawRect(r, p); }
		/**
		 * Only this drawBitmap overload, from a source rect to a RectF, is counted as a tile.
		 */
		@Override public void drawBitmap(Bitmap b, Rect s, RectF d, Paint p) { tiles++; super.drawBitmap(b, s, d, p); }
		@Override public void drawBitmap(Bitmap b, float x, float y, Paint p) { }
		@Override public void drawCircle(float x, float y, float r, Paint p) { circles.add(new float[] { x, y, r }); super.drawCircle(x, y, r, p); }
	}

	Rec draw() {
		Rec c = new Rec();
		view.draw(c);
		return c;
	}

	static Bitmap bitmap(int w, int h) {
		return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * getDeclaredField looks only at o's own class, so a field inherited from a superclass is not
	 * found.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	TMapMarkerItem marker(String id, double lat, double lon) {
		TMapMarkerItem m = new TMapMarkerItem();
		m.setTMapPoint(new TMapPoint(lat, lon));
		m.setIcon(bitmap(20, 30));
		view.addMarkerItem(id, m);
		return m;
	}

	void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Idling the main looper for a second runs whatever the touch posted to it before the test
		// goes on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void markersAndCirclesDrawAtProjectedPositions() {
		TMapMarkerItem m = marker("station", 37.554648, 126.972559);
		TMapCircle circle = new TMapCircle();
		circle.setCenterPoint(new TMapPoint(37.5663, 126.9779));
		circle.setRadius(500);
		view.addTMapCircle("500m", circle);
		// Pixels per degree of longitude at zoom 15: 2^15 × 256 px, scaled by density, over 360
		// degrees. At density 1 that is 8388608 / 360 ≈ 23301.7.
		double pxPerDegree = (1 << 15) * 256 * view.mDensity / 360.0;
		// Mercator y difference in radians between the centre and the marker. Times 180/π it
		// becomes degrees, and times pxPerDegree it becomes pixels below the centre.
		double mercator = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(37.5663) / 2))
				- Math.log(Math.tan(Math.PI / 4 + Math.toRadians(37.554648) / 2));
		float[] c = draw().circles.get(0);
		Rect r = m.getRect(); // the icon stands on the point, centred
		// Worked at density 1: (126.972559 − 126.9779) × 23301.7 ≈ −124.5, so the icon centre is
		// near x = 115.5.
		assertEquals(240 + (126.972559 - 126.9779) * pxPerDegree, r.centerX(), 1.5);
		assertEquals(400 + mercator * pxPerDegree * 180 / Math.PI, r.bottom, 1.5);
		assertEquals(30, r.height());
		assertEquals(240, c[0], 0.5);
		assertEquals(400, c[1], 0.5);
		// Ground metres per pixel: the equator's circumference shrunk by cos(latitude), divided by
		// the world's width in pixels. At density 1 that is about 31767000 / 8388608 ≈ 3.79 m, so
		// 500 m is about 132 px.
		double metresPerPixel = Math.cos(Math.toRadians(37.5663)) * 40075016.7 / (pxPerDegree * 360);
		assertEquals(500 / metresPerPixel, c[2], 1);
		view.setZoomLevel(16);
		// One zoom step doubles the scale, so the radius in pixels doubles.
		assertEquals(2 * c[2], draw().circles.get(0)[2], 1);
	}

	@Test
	public void tapOnMarkerOpensItsCalloutAndTheRightButtonAnswers() throws Exception {
		TMapMarkerItem m = marker("market", 37.559315, 126.977537);
		m.setCanShowCallout(true);
		m.setCalloutTitle("남대문시장");
		m.setCalloutSubTitle("시장");
		m.setCalloutLeftImage(bitmap(16, 16));
		m.setCalloutRightButtonImage(bitmap(24, 24));
		TMapMarkerItem[] pressed = { null };
		view.onCalloutRightButtonListener = item -> pressed[0] = item;
		draw();
		assertNull(m.getCalloutRect());
		tap(m.getRect().centerX(), m.getRect().centerY());
		draw();
		Rect right = m.getCalloutRightRect();
		assertTrue(m.getCalloutRect().contains(right));
		// The callout's image view lives in the private markerLayer and is read by reflection; the
		// same object is checked again after the second callout.
		ImageView left = (ImageView) field(field(view, "markerLayer"), "leftImage");
		assertEquals(16, left.getWidth()); // laid out at the image's full width
		tap(right.centerX(), right.centerY());
		assertSame(m, pressed[0]);
		// Opening a title-only callout must clear the images and subtitle left from the market's
		// callout.
		TMapMarkerItem plain = marker("station", 37.554648, 126.972559); // a title alone
		plain.setCanShowCallout(true);
		plain.setCalloutTitle("서울역");
		draw();
		tap(plain.getRect().centerX(), plain.getRect().centerY());
		draw();
		Object layer = field(view, "markerLayer"); // nothing of the market's callout is left in it
		assertNull(((BitmapDrawable) left.getDrawable()).getBitmap());
		assertNull(((BitmapDrawable) ((ImageView) field(layer, "rightImage")).getDrawable()).getBitmap());
		assertEquals("", ((TextView) field(layer, "textSubTitle")).getText().toString());
	}

	@Test
	public void clusteringMapStillDrawsAMarkerThatTakesNoPartInIt() {
		TMapMarkerItem m = marker("station", 37.554648, 126.972559); // clustering off, as by default
		draw();
		Rect where = m.getRect();
		// Clearing the rect makes the later assertion prove that the draw with clustering on set
		// it again.
		m.setRect(null);
		view.setEnableClustering(true);
		draw();
		assertEquals(where, m.getRect()); // drawn, and hit, where it stands
	}

	@Test
	public void aNewMoveWaitsForTheAnimationRunningBeforeIt() throws Exception {
		DraggingAnimateThread animator = new DraggingAnimateThread(view);
		AtomicBoolean recording = new AtomicBoolean();
		Set<Thread> callers = ConcurrentHashMap.newKeySet();
		// A dynamic proxy implements DraggingCallback without naming its methods. It records the
		// calling thread while recording is on, answers 0f for getRotateData and null for
		// everything else.
		animator.setDraggingCallback((DraggingAnimateThread.DraggingCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { DraggingAnimateThread.DraggingCallback.class }, (proxy, method, args) -> {
					if (recording.get()) {
						callers.add(Thread.currentThread());
					}
					return method.getName().equals("getRotateData") ? 0f : null;
				}));
		animator.startDraggingMoving(37.5663, 126.9779, 37.554648, 126.972559, 15, 15, 256, 0, false);
		// Busy-waits until the first move is animating, so that the second call really arrives
		// mid-animation.
		while (!animator.isDraggingAnimating()) {
			Thread.sleep(1);
		}
		animator.startDraggingMoving(37.5663, 126.9779, 37.559315, 126.977537, 15, 15, 256, 0, false);
		// Recording starts only after the second move has begun, so the first move's thread is
		// recorded only if it keeps calling back.
		recording.set(true);
		Thread.sleep(300); // the first move alone would take about 500 ms
		animator.stopDraggingAnimatingSync();
		assertEquals(1, callers.size()); // only the second move's thread animates
	}

	@Test
	public void refusedKeyKeepsTilesAndTrafficLocked() throws Exception {
		// A key and the map-operation flag put the view and TMapData on the key path; the server
		// refuses every key.
		MapUtils.mApiKey = "any-key";
		MapUtils.mIsMapOp = true;
		try {
			String answer = TMapDataTest.await(cb -> TMapData.checkApiKey(cb::accept));
			assertTrue(answer, answer.contains("refused"));
			assertFalse(MapUtils.checkAppKey());
			Rec c = draw();
			assertEquals(0, c.rects + c.tiles); // neither tiles nor their placeholders
			Object[] traffic = { "no answer" };
			new TMapData().findTrafficData(37.55, 126.97, 37.57, 126.99, 15, list -> traffic[0] = list);
			assertNull(traffic[0]); // answered at once, with nothing
			assertFalse(server.requests.stream().anyMatch(r -> r.contains("/tmap/traffic") || r.contains("/tmap/tiles/")));
			MapUtils.isVerifyApiKey = true; // behind the gate the same draw fills the view
			assertTrue(draw().rects > 0);
		} finally {
			// Resets the static key state shared with the other tests.
			MapUtils.isVerifyApiKey = false;
			MapUtils.mApiKey = null;
		}
	}

	@Test
	public void tileFileTrimDeletesTheOldestTen() throws Exception {
		ResourceManager rm = new ResourceManager(RuntimeEnvironment.getApplication(), "test", new MapTileDownloader());
		File dir = Files.createTempDirectory("tiles").toFile();
		rm.TILES_PATH_HD = dir.getPath();
		// 31 tile files, listed oldest first in nameInFS.
		for (int i = 0; i < 31; i++) {
			new File(dir, "t" + i).createNewFile();
			rm.nameInFS.add("t" + i);
		}
		// Inserting one more tile sets off the trim. The loop polls up to 2 s (200 × 10 ms) for
		// the new file to appear.
		rm.insertImage("new", bitmap(4, 4));
		for (int i = 0; i < 200 && !new File(dir, "new").exists(); i++) {
			Thread.sleep(10);
		}
		// Locks the list while reading it, in case the background writer is still changing it.
		synchronized (rm.nameInFS) {
			// Of 31 names the oldest ten, t0 to t9, are deleted, which leaves t10 at the head of
			// the list.
			assertFalse(new File(dir, "t9").exists());
			assertTrue(new File(dir, "t10").exists());
			assertEquals("t10", rm.nameInFS.get(0));
		}
	}

	@Test
	public void tileBoardBoundsAreNorthUpLatLonRects() throws Exception {
		// MapTileBoardInfo is a private inner class, so it is built by reflection with its outer
		// TMapRenderer as the constructor argument.
		Class<?> type = Class.forName("com.skt.Tmap.TMapRenderer$MapTileBoardInfo");
		Constructor<?> make = type.getDeclaredConstructor(TMapRenderer.class);
		Method over = type.getDeclaredMethod("isOverDistance", double.class, double.class);
		Method covered = type.getDeclaredMethod("isBoundsCovered", RectF.class);
		make.setAccessible(true);
		over.setAccessible(true);
		covered.setAccessible(true);
		Object board = make.newInstance(field(view, "renderer"));
		((RectF) field(board, "mapPointRect")).set(126.90f, 37.60f, 127.00f, 37.50f); // top is north
		// isOverDistance takes latitude, then longitude.
		assertEquals(false, over.invoke(board, 37.54, 126.96)); // inside, south-east of the centre
		// 37.59 lies inside the box yet counts as over, so the test is a margin around the centre
		// (37.55), not plain containment.
		assertEquals(true, over.invoke(board, 37.59, 126.95)); // near the north edge
		assertEquals(true, over.invoke(board, 37.40, 126.95)); // outside
		assertEquals(true, covered.invoke(board, new RectF(126.92f, 37.58f, 126.98f, 37.52f)));
	}
}
