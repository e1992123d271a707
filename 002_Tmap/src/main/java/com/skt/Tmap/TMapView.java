/*
 * Holds the map state as centre, fractional zoom and rotation in degrees, and draws each frame:
 * the renderer draws tiles on a canvas turned by the rotation, the map layers draw on that canvas,
 * and the screen-pixel layers draw after it is restored. Gestures pan directly or start the
 * animator, whose callbacks change the same fields from its own thread, so those fields are
 * volatile and redraws are requested with postInvalidate. Points are placed through fractional
 * tile numbers at the whole zoom, with their difference scaled by the current tile size.
 */
package com.skt.Tmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The map view. It owns the tile downloader, resource manager, renderer, the drag/zoom animator
 * and the circle and marker layers, keeps centre, zoom and rotation, and projects points to
 * screen pixels for the layers. Tiles are shown tileSize pixels wide: 256dp at a whole zoom,
 * growing towards the next zoom while an animation is between levels.
 */
public class TMapView extends View implements DraggingAnimateThread.DraggingCallback {

	public interface OnCalloutRightButtonClickCallback {
		void onCalloutRightButton(TMapMarkerItem markerItem);
	}

	private static final float TILE_DP = 256;
	private static String baseUrl = null;

	/**
	 * Shared with the renderer through setMap, so both use the same conversions.
	 */
	public MapUtils mapUtils = new MapUtils();
	/** Tiles from <base>/tmap/tiles/<zoom>/<x>/<y>.png, y counted from the south. */
	public ITileOrigin map = new ITileOrigin() {
		public int getVIndexOrder() { return 1; }
		// This 19 is the limit that setZoomLevel and onDoubleTap clamp to.
		public int getMaximumZoom() { return 19; }
		public String getTileFormatData() { return ".png"; }
		public String getUrlLoadData(int x, int y, int zoom) {
			// baseUrl is static and read on every call, so setBaseUrl must run before tiles are
			// requested; until then the concatenation writes the text null.
			return baseUrl + "/tmap/tiles/" + zoom + "/" + x + "/" + y + ".png";
		}
	};
	public float mDensity;
	public OnCalloutRightButtonClickCallback onCalloutRightButtonListener = null;

	private final MapTileDownloader downloader = new MapTileDownloader();
	private final ResourceManager resourceManager;
	private final TMapRenderer renderer;
	private final DraggingAnimateThread animator;
	private final TMapCircleLayer circleLayer = new TMapCircleLayer();
	private final TMapMarkerItemLayer markerLayer;
	private final ArrayList<TMapLayer> layers = new ArrayList<TMapLayer>();
	private final GestureDetector gestures;
	private final Bitmap defaultIcon;
	private final Bitmap clusteringIcon;

	/**
	 * Volatile because the animator's callbacks write them on its thread while onDraw reads them
	 * on the UI thread.
	 */
	private volatile double latitude = 37.566474;
	private volatile double longitude = 126.985022;
	private volatile float zoom = 15;
	private volatile float rotate = 0;
	/**
	 * Passed to the renderer as initialMultiTouchZoom; zoomStart sets it to the animation's
	 * starting level and zoomEnd to the final level.
	 */
	private float zoomAtStart = 15;
	private boolean zooming = false;
	private boolean enableClustering = false;

	/** Points the map data (TMapData), and this view's tiles, at the server at url. */
	public static void setBaseUrl(String url) {
		// The field is static, so every TMapView switches to the new server at once, along with
		// TMapData and ResourceManager.
		baseUrl = url;
		TMapData.setBaseUrl(url);
		ResourceManager.setBaseUrl(url);
	}

	/**
	 * The order matters: the downloader must exist before the resource manager and renderer that
	 * share it, and each layer's initLayer runs only after all layers are listed and markerLayer
	 * has been created.
	 */
	public TMapView(Context context) {
		super(context);
		mDensity = getResources().getDisplayMetrics().density;
		defaultIcon = solidBitmap(16, 24, Color.RED);
		clusteringIcon = solidBitmap(24, 24, Color.BLUE);
		resourceManager = new ResourceManager(context, context.getPackageName(), downloader);
		renderer = new TMapRenderer(context, this, downloader, resourceManager);
		renderer.setMap(map, mapUtils);
		animator = new DraggingAnimateThread(this);
		animator.setDraggingCallback(this);
		markerLayer = new TMapMarkerItemLayer(context);
		layers.add(circleLayer);
		layers.add(markerLayer);
		for (TMapLayer layer : layers) {
			layer.initLayer(this);
		}
		gestures = new GestureDetector(context, new Gestures());
	}

	/**
	 * Sends the key to the key server. Only its acceptance unlocks tile drawing and traffic; a
	 * refusal is logged.
	 */
	public void setApiKey(String apiKey) {
		// The key and the flags are stored before the check is sent, so they are set even while
		// the reply is pending.
		MapUtils.mApiKey = apiKey;
		MapUtils.mIsMapOp = true;
		TMapData.checkApiKey(new TMapData.CheckKeyResultListenerCallback() {
			public void onCheckKeyResult(String message) {
				// Only the exact text "OK" counts as accepted, and a null message is treated as a
				// refusal.
				if (!"OK".equals(message)) {
					Log.w("TMapView", "ApiKey: " + message);
				}
				// Redraws after either result, because tile drawing depends on the outcome.
				postInvalidate();
			}
		});
	}

	private Bitmap solidBitmap(int wDp, int hDp, int color) {
		// Converts dp to pixels. Example: 16 × 24 dp at density 2 gives a 32 × 48 px bitmap.
		Bitmap b = Bitmap.createBitmap(Math.round(wDp * mDensity), Math.round(hDp * mDensity), Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	/** An asset image, scaled by the screen density when sizeUp; null when it cannot be read. */
	public Bitmap loadBitmap(String name, boolean sizeUp) {
		InputStream in = null;
		try {
			in = getContext().getAssets().open(name);
			Bitmap b = BitmapFactory.decodeStream(in);
			// Scaling is skipped at density 1 and for data that cannot be decoded, which returns
			// null.
			if (sizeUp && b != null && mDensity != 1) {
				b = Bitmap.createScaledBitmap(b, Math.round(b.getWidth() * mDensity), Math.round(b.getHeight() * mDensity), true);
			}
			return b;
		} catch (IOException e) {
			return null;
		} finally {
			MapUtils.closeStream(in);
		}
	}

	/**
	 * Longitude comes first here, the reverse of TMapPoint and of setTMapPoint.
	 */
	public void setCenterPoint(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
		postInvalidate();
	}

	public void setZoomLevel(int level) {
		// Clamps to 1 through the source maximum. Example: 25 becomes 19 and 0 becomes 1.
		zoom = Math.max(1, Math.min(level, map.getMaximumZoom()));
		postInvalidate();
	}

	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }

	/** The whole zoom level the tiles come from. */
	public int getZoom() { return (int) Math.floor(zoom + 1e-4); }

	/** Shown width of one tile in pixels. */
	public float getTileSize() {
		// Grows by the fraction beyond the whole zoom. Example: zoom 15.5 at density 2 gives 256 ×
		// 2 × 2^0.5 ≈ 724 px, while 16.0 gives 512 px from the next level's tiles.
		return (float) (TILE_DP * mDensity * Math.pow(2, zoom - getZoom()));
	}

	/**
	 * Before layout the width and height are 0, so the centre is 0, 0.
	 */
	public float getCenterPointX() { return getWidth() / 2f; }
	public float getCenterPointY() { return getHeight() / 2f; }
	public Bitmap getDefaultIcon() { return defaultIcon; }
	public Bitmap getClusteringeIcon() { return clusteringIcon; }
	public boolean getEnableClustering() { return enableClustering; }

	public void setEnableClustering(boolean enable) {
		enableClustering = enable;
		postInvalidate();
	}

	public void addMarkerItem(String id, TMapMarkerItem item) {
		item.setID(id);
		// Uses the marker layer's map as the lock, so additions do not interleave with the layer's
		// own use of it.
		synchronized (markerLayer.mMarkerItems) {
			markerLayer.mMarkerItems.put(id, item);
		}
		postInvalidate();
	}

	public void removeMarkerItem(String id) {
		synchronized (markerLayer.mMarkerItems) {
			markerLayer.removeCallot(markerLayer.mMarkerItems.remove(id));
		}
		postInvalidate();
	}

	public TMapMarkerItem getMarkerItemFromID(String id) {
		synchronized (markerLayer.mMarkerItems) {
			return markerLayer.mMarkerItems.get(id);
		}
	}

	/** Moves the marker to the end of the draw order, so it is drawn on top and hit first. */
	public void bringMarkerToFront(TMapMarkerItem item) {
		synchronized (markerLayer.mMarkerItems) {
			if (item != null && markerLayer.mMarkerItems.remove(item.getID()) != null) {
				markerLayer.mMarkerItems.put(item.getID(), item);
			}
		}
	}

	public void addTMapCircle(String id, TMapCircle circle) {
		synchronized (circleLayer.mCircles) {
			circleLayer.mCircles.put(id, circle);
		}
		postInvalidate();
	}

	/** Offset of a point from the centre in unrotated screen pixels. */
	private double[] offset(double lon, double lat) {
		// Both the point and the centre use the same whole zoom, so only the difference scaled by
		// the tile size matters. Example: half a column east at a 512 px tile size gives dx = 256.
		int z = getZoom();
		float ts = getTileSize();
		return new double[] {
				(mapUtils.getTileNumberX(z, lon, lat) - mapUtils.getTileNumberX(z, longitude, latitude)) * ts,
				(mapUtils.getTileNumberY(z, lon, lat) - mapUtils.getTileNumberY(z, longitude, latitude)) * ts };
	}

	public int getMapXForPoint(double lon, double lat) {
		// Takes longitude first and ignores rotation.
		return (int) Math.round(getCenterPointX() + offset(lon, lat)[0]);
	}

	public int getMapYForPoint(double lon, double lat) {
		return (int) Math.round(getCenterPointY() + offset(lon, lat)[1]);
	}

	/** Screen x of the point on the map turned by getRotateData() degrees (clockwise). */
	public int getRotatedMapXForPoint(double lat, double lon) {
		// Takes latitude first, unlike getMapXForPoint. The offset is turned clockwise by rotate
		// degrees: x' = dx cos r − dy sin r.
		double[] d = offset(lon, lat);
		double r = Math.toRadians(rotate);
		return (int) Math.round(getCenterPointX() + d[0] * Math.cos(r) - d[1] * Math.sin(r));
	}

	public int getRotatedMapYForPoint(double lat, double lon) {
		double[] d = offset(lon, lat);
		double r = Math.toRadians(rotate);
		// y' = dx sin r + dy cos r, the second row of the same rotation.
		return (int) Math.round(getCenterPointY() + d[0] * Math.sin(r) + d[1] * Math.cos(r));
	}

	/**
	 * Fills out with the tile numbers (fractions included) covering bounds when the centre pixel
	 * (cx, cy) shows tile position (tileX, tileY), taking the map rotation into account.
	 */
	public void calculateTileRectangle(Rect bounds, float cx, float cy, float tileX, float tileY, RectF out) {
		float ts = getTileSize();
		// Turning by −rotate takes screen offsets back into unrotated map axes.
		double r = Math.toRadians(-rotate);
		float[] xs = { bounds.left, bounds.right, bounds.left, bounds.right };
		float[] ys = { bounds.top, bounds.top, bounds.bottom, bounds.bottom };
		// Each corner is mapped into tile units, and the rectangle is grown to hold all four, so
		// under rotation it covers the whole view. Example: rotate 0, view 0 to 1080, cx 540, ts
		// 512, tileX 100.5 gives x from about 99.45 to 101.55.
		for (int i = 0; i < 4; i++) {
			float dx = xs[i] - cx, dy = ys[i] - cy;
			float tx = tileX + (float) (dx * Math.cos(r) - dy * Math.sin(r)) / ts;
			float ty = tileY + (float) (dx * Math.sin(r) + dy * Math.cos(r)) / ts;
			if (i == 0) {
				out.set(tx, ty, tx, ty);
			} else {
				out.union(tx, ty);
			}
		}
	}

	/** Moves the map content by (dx, dy) screen pixels. */
	private void panBy(float dx, float dy) {
		int z = getZoom();
		float ts = getTileSize();
		double r = Math.toRadians(-rotate);
		// The centre moves opposite to the content. Example: rotate 0, ts 256, dx 256 gives a tile
		// x one less, so the view shows one tile further west.
		double tx = mapUtils.getTileNumberX(z, longitude, latitude) - (dx * Math.cos(r) - dy * Math.sin(r)) / ts;
		double ty = mapUtils.getTileNumberY(z, longitude, latitude) - (dx * Math.sin(r) + dy * Math.cos(r)) / ts;
		// Converts the new tile position back to degrees at the same whole zoom, then redraws.
		setCenterPoint(mapUtils.getLongitudeFromTile(z, tx, ty), mapUtils.getLatitudeTile(z, tx, ty));
	}

	/** Moves the view by (dx, dy) pixels: the map content moves the other way. */
	public void moveTo(int dx, int dy) {
		// Negates the deltas, because panBy moves the content and not the view.
		panBy(-dx, -dy);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The renderer needs the new size before its next draw to know the area to fill.
		renderer.setScreenSize(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Fresh parameters every frame are built from a single read of the volatile state.
		TMapRenderer.DrawParams p = new TMapRenderer.DrawParams();
		p.rotate = rotate;
		p.latitude = latitude;
		p.longitude = longitude;
		p.zoom = getZoom();
		p.srcTileSize = 512;
		p.tileSize = getTileSize();
		p.centerPointX = getCenterPointX();
		p.centerPointY = getCenterPointY();
		p.initialMultiTouchZoom = zoomAtStart;
		p.zoomType = 1;
		p.isZooming = zooming;
		// The position is given to the renderer before draw, so the tiles it picks match this
		// frame.
		renderer.setMapPosition(longitude, latitude, p.zoom);
		// The renderer leaves the canvas turned by the map rotation (unless it drew no tiles);
		// map layers draw on it, then it is restored once.
		TMapRenderer.m_bCanvasSave = false;
		RectF visible = renderer.draw(canvas, p);
		// When the renderer left nothing saved, the view saves and rotates here itself, so the
		// single restore below is always matched and map layers are always drawn rotated.
		if (!TMapRenderer.m_bCanvasSave) {
			canvas.save();
			canvas.rotate(rotate, p.centerPointX, p.centerPointY);
		}
		// Layers draw in list order, circles first and markers over them.
		for (TMapLayer layer : layers) {
			if (!layer.drawInScreenPixels()) {
				layer.draw(canvas, visible, false);
			}
		}
		canvas.restore();
		// Reset after the restore, so the next frame starts from the same state.
		TMapRenderer.m_bCanvasSave = false;
		// Drawn after the restore, so screen-pixel layers are not rotated and sit above the map
		// layers.
		for (TMapLayer layer : layers) {
			if (layer.drawInScreenPixels()) {
				layer.draw(canvas, visible, false);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestures.onTouchEvent(event);
		// Returning true claims the whole gesture, so later moves and the final lift still reach
		// the detector.
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		animator.stopDraggingAnimating();
		for (TMapLayer layer : layers) {
			layer.destroyTMapLayer();
		}
		super.onDetachedFromWindow();
	}

	private class Gestures extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			// A new touch stops any fling or zoom animation, and returning true is what lets the
			// detector report scrolls and taps afterwards.
			animator.stopDraggingAnimating();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			PointF point = new PointF(e.getX(), e.getY());
			// The marker layer first handles the tap for callouts, then every layer, the marker
			// layer included, receives onTouchEvent, and the results are ignored.
			markerLayer.onSingleTapUp(point);
			for (TMapLayer layer : layers) {
				layer.onTouchEvent(point);
			}
			postInvalidate();
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			PointF point = new PointF(e.getX(), e.getY());
			for (TMapLayer layer : layers) {
				layer.onLongPressEvent(point);
			}
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceX and distanceY are the previous position minus the current one, so they are
			// negated to make the content follow the finger.
			panBy(-distanceX, -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The detector can report a fling without its first event, and nothing is started in
			// that case.
			if (e1 == null) {
				return false;
			}
			// pixels per second to pixels per millisecond, the animator's unit
			animator.draggingStart(Math.abs(velocityX) / 1000f, Math.abs(velocityY) / 1000f,
					e1.getX(), e1.getY(), e2.getX(), e2.getY());
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Animates from the current fractional zoom to the next whole level, capped at the
			// maximum. At zoom 19 the animation runs from 19 to 19.
			animator.startDraggingZooming(zoom, Math.min(getZoom() + 1, map.getMaximumZoom()));
			return true;
		}
	}

	// DraggingAnimateThread.DraggingCallback: called on the animator's thread.

	public void drag(float fromX, float fromY, float toX, float toY, boolean notify) {
		// Pans by the drag delta, the same direction as a finger scroll.
		panBy(toX - fromX, toY - fromY);
	}

	public void zoom(float z, boolean notify) {
		// The zoom may be fractional; tiles come from floor(zoom) and getTileSize scales them up.
		zoom = z;
		postInvalidate();
	}

	public void zoomEnd(float z) {
		// Rounds to a whole level, for example 15.98 becomes 16, so tiles are drawn at their
		// natural size once the animation stops.
		zoom = Math.round(z);
		zooming = false;
		zoomAtStart = zoom;
		postInvalidate();
	}

	public void zoomStart(int startLevel, int finishLevel) {
		zooming = true;
		zoomAtStart = startLevel;
	}

	public void rotate(float deg) {
		// Degrees, turning the map clockwise on screen about the view centre.
		rotate = deg;
		postInvalidate();
	}

	public void setTMapPoint(double finishLat, double finishLon, boolean isAnimate) {
		// Takes latitude first and hands the values to setCenterPoint in longitude-first order.
		setCenterPoint(finishLon, finishLat);
	}

	public float getRotateData() {
		return rotate;
	}
}
