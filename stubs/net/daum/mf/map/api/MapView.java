/*
 * Stand-in for the Kakao (Daum) map SDK v1, which no package registry serves: a plain view that
 * keeps a centre, a zoom level and POI items, and draws each item as a plain marker (its custom
 * image, else a coloured pin) on an empty grid; there are no map tiles. A tap on a marker selects
 * it and shows its name in a callout balloon, a tap on that balloon or elsewhere reaches the
 * listeners, and a drag pans. Listener calls always arrive on the main thread.
 */
package net.daum.mf.map.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    public interface MapViewEventListener {
        void onMapViewInitialized(MapView mapView);
        void onMapViewCenterPointMoved(MapView mapView, MapPoint mapPoint);
        void onMapViewZoomLevelChanged(MapView mapView, int zoomLevel);
        void onMapViewSingleTapped(MapView mapView, MapPoint mapPoint);
        void onMapViewDoubleTapped(MapView mapView, MapPoint mapPoint);
        void onMapViewLongPressed(MapView mapView, MapPoint mapPoint);
        void onMapViewDragStarted(MapView mapView, MapPoint mapPoint);
        void onMapViewDragEnded(MapView mapView, MapPoint mapPoint);
        void onMapViewMoveFinished(MapView mapView, MapPoint mapPoint);
    }

    public interface POIItemEventListener {
        void onPOIItemSelected(MapView mapView, MapPOIItem item);
        void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem item);
        void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem item, MapPOIItem.CalloutBalloonButtonType buttonType);
        void onDraggablePOIItemMoved(MapView mapView, MapPOIItem item, MapPoint newPoint);
    }

    private static final double METERS_PER_DEGREE = 111320;
    /** Levels as the app uses them: 1 is close up, each level up halves the scale. */
    private static final int MIN_LEVEL = -2, MAX_LEVEL = 14;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<MapPOIItem> items = new ArrayList<>();
    private final SparseArray<Drawable> images = new SparseArray<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final float density;

    private volatile MapPoint center = MapPoint.mapPointWithGeoCoord(37.5665, 126.9780);
    private volatile int zoomLevel = 9;
    private MapPOIItem selected;
    private boolean dragging;
    private String apiKey;
    private MapViewEventListener mapListener;
    private POIItemEventListener poiListener;

    public MapView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mapListener != null) mapListener.onMapViewLongPressed(MapView.this, toMapPoint(e.getX(), e.getY()));
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!dragging) {
                    dragging = true;
                    if (mapListener != null) mapListener.onMapViewDragStarted(MapView.this, center);
                }
                center = toMapPoint(getWidth() / 2f + dx, getHeight() / 2f + dy);
                if (mapListener != null) mapListener.onMapViewCenterPointMoved(MapView.this, center);
                invalidate();
                return true;
            }
        });
    }

    /** Kept only: this map draws no tiles, so it has nothing to check the key against. */
    public void setDaumMapApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setMapViewEventListener(MapViewEventListener listener) {
        mapListener = listener;
    }

    public void setPOIItemEventListener(POIItemEventListener listener) {
        poiListener = listener;
    }

    /** May be called from any thread; the move is reported to the listener on the main thread. */
    public void setMapCenterPoint(MapPoint point, boolean animated) {
        if (point == null) return;
        center = point;
        postInvalidate();
        main.post(() -> {
            if (mapListener != null) {
                mapListener.onMapViewCenterPointMoved(this, point);
                mapListener.onMapViewMoveFinished(this, point);
            }
        });
    }

    public void setZoomLevel(int level, boolean animated) {
        int newLevel = Math.max(MIN_LEVEL, Math.min(MAX_LEVEL, level));
        zoomLevel = newLevel;
        postInvalidate();
        main.post(() -> {
            if (mapListener != null) mapListener.onMapViewZoomLevelChanged(this, newLevel);
        });
    }

    public void addPOIItem(MapPOIItem item) {
        items.add(item);
        invalidate();
    }

    public void removeAllPOIItems() {
        items.clear();
        selected = null;
        invalidate();
    }

    public MapPOIItem[] getPOIItems() {
        return items.toArray(new MapPOIItem[0]);
    }

    public MapPOIItem findPOIItemByTag(int tag) {
        for (MapPOIItem item : items) {
            if (item.getTag() == tag) return item;
        }
        return null;
    }

    /** Selects the item as a tap would, without calling the listener. */
    public void selectPOIItem(MapPOIItem item, boolean animated) {
        selected = items.contains(item) ? item : null;
        invalidate();
    }

    /** Frees the decoded marker images; they are loaded again on the next drawing. */
    public void onSurfaceDestroyed() {
        images.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        main.post(() -> {
            if (mapListener != null) mapListener.onMapViewInitialized(this);
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if (dragging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            dragging = false;
            if (mapListener != null) {
                mapListener.onMapViewDragEnded(this, center);
                mapListener.onMapViewMoveFinished(this, center);
            }
        }
        return handled || super.onTouchEvent(event);
    }

    private void tap(float x, float y) {
        if (selected != null && balloonBounds(selected).contains(x, y)) {
            if (poiListener != null) {
                poiListener.onCalloutBalloonOfPOIItemTouched(this, selected);
                poiListener.onCalloutBalloonOfPOIItemTouched(this, selected, MapPOIItem.CalloutBalloonButtonType.MainButton);
            }
            return;
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            MapPOIItem item = items.get(i);
            if (markerBounds(item).contains(x, y)) {
                selected = item;
                invalidate();
                if (poiListener != null) poiListener.onPOIItemSelected(this, item);
                return;
            }
        }
        selected = null;
        invalidate();
        if (mapListener != null) mapListener.onMapViewSingleTapped(this, toMapPoint(x, y));
    }

    /** Screen pixels per degree of latitude at the current level. */
    private double pixelsPerDegree() {
        return METERS_PER_DEGREE * density / (0.25 * Math.pow(2, zoomLevel));
    }

    private double lngScale() {
        return Math.cos(Math.toRadians(center.getMapPointGeoCoord().latitude));
    }

    private float screenX(MapPoint p) {
        double d = p.getMapPointGeoCoord().longitude - center.getMapPointGeoCoord().longitude;
        return (float) (getWidth() / 2.0 + d * pixelsPerDegree() * lngScale());
    }

    private float screenY(MapPoint p) {
        double d = p.getMapPointGeoCoord().latitude - center.getMapPointGeoCoord().latitude;
        return (float) (getHeight() / 2.0 - d * pixelsPerDegree());
    }

    private MapPoint toMapPoint(float x, float y) {
        MapPoint.GeoCoordinate c = center.getMapPointGeoCoord();
        double ppd = pixelsPerDegree();
        return MapPoint.mapPointWithGeoCoord(c.latitude - (y - getHeight() / 2.0) / ppd,
                c.longitude + (x - getWidth() / 2.0) / (ppd * lngScale()));
    }

    /** The marker stands on its point: centred horizontally, its bottom at the point. */
    private RectF markerBounds(MapPOIItem item) {
        float x = screenX(item.getMapPoint()), y = screenY(item.getMapPoint());
        Drawable image = image(item);
        float w = 20 * density, h = 28 * density;
        if (image != null && image.getIntrinsicWidth() > 0) {
            w = image.getIntrinsicWidth();
            h = image.getIntrinsicHeight();
        }
        return new RectF(x - w / 2, y - h, x + w / 2, y);
    }

    private Drawable image(MapPOIItem item) {
        boolean isSelected = item == selected;
        MapPOIItem.MarkerType type = isSelected ? item.getSelectedMarkerType() : item.getMarkerType();
        int id = isSelected ? item.getCustomSelectedImageResourceId() : item.getCustomImageResourceId();
        if (type != MapPOIItem.MarkerType.CustomImage || id == 0) return null;
        Drawable d = images.get(id);
        if (d == null) {
            d = getContext().getDrawable(id);
            images.put(id, d);
        }
        return d;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE9, 0xEE, 0xE4));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(0xD2, 0xD9, 0xCC));
        float grid = 64 * density;
        MapPoint.GeoCoordinate c = center.getMapPointGeoCoord();
        float ox = (float) (((-c.longitude * pixelsPerDegree() * lngScale() + getWidth() / 2.0) % grid + grid) % grid);
        float oy = (float) (((c.latitude * pixelsPerDegree() + getHeight() / 2.0) % grid + grid) % grid);
        for (float x = ox; x < getWidth(); x += grid) canvas.drawLine(x, 0, x, getHeight(), paint);
        for (float y = oy; y < getHeight(); y += grid) canvas.drawLine(0, y, getWidth(), y, paint);

        for (MapPOIItem item : items) {
            if (item != selected) drawMarker(canvas, item);
        }
        if (selected != null) {
            drawMarker(canvas, selected);
            drawBalloon(canvas, selected);
        }
    }

    private void drawMarker(Canvas canvas, MapPOIItem item) {
        RectF r = markerBounds(item);
        Drawable image = image(item);
        if (image != null) {
            image.setBounds((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
            image.draw(canvas);
            return;
        }
        MapPOIItem.MarkerType type = item == selected ? item.getSelectedMarkerType() : item.getMarkerType();
        float radius = r.width() / 2, cx = r.centerX(), cy = r.top + radius;
        Path stem = new Path();
        stem.moveTo(cx - radius * 0.6f, cy + radius * 0.5f);
        stem.lineTo(cx + radius * 0.6f, cy + radius * 0.5f);
        stem.lineTo(cx, r.bottom);
        stem.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(type == MapPOIItem.MarkerType.RedPin ? Color.rgb(0xE5, 0x39, 0x35) : Color.rgb(0x1E, 0x66, 0xD0));
        canvas.drawPath(stem, paint);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * 0.4f, paint);
    }

    private static String name(MapPOIItem item) {
        return item.getItemName() == null ? "" : item.getItemName();
    }

    /** The callout balloon of the selected item sits just above its marker. */
    private RectF balloonBounds(MapPOIItem item) {
        RectF marker = markerBounds(item);
        paint.setTextSize(13 * density);
        float pad = 8 * density, w = paint.measureText(name(item)) + 2 * pad, h = paint.getTextSize() + 2 * pad;
        return new RectF(marker.centerX() - w / 2, marker.top - h - 4 * density, marker.centerX() + w / 2, marker.top - 4 * density);
    }

    private void drawBalloon(Canvas canvas, MapPOIItem item) {
        RectF balloon = balloonBounds(item);
        float pad = 8 * density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(balloon, 6 * density, 6 * density, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(0x66, 0x66, 0x66));
        canvas.drawRoundRect(balloon, 6 * density, 6 * density, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0x22, 0x22, 0x22));
        canvas.drawText(name(item), balloon.left + pad, balloon.bottom - pad - paint.descent(), paint);
    }
}
