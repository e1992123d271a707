/*
 * Defines what a map overlay must provide to TMapView: drawing with the visible area, touch and
 * long-press handling, and release when the view is detached.
 */
package com.skt.Tmap;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Something TMapView draws over the map and asks about touches.
 */
public interface TMapLayer {
	/**
	 * TMapView calls this once, from its constructor, after both built-in layers are in its list.
	 */
	void initLayer(TMapView view);

	/** latlonRect is the visible area in degrees (top is north). */
	void draw(Canvas canvas, RectF latlonRect, boolean nightMode);

	void destroyTMapLayer();

	/**
	 * TMapView ignores the returned value and passes every tap to every layer.
	 */
	boolean onTouchEvent(PointF point);

	boolean onLongPressEvent(PointF point);

	/** True when the layer draws in plain screen pixels, not on the rotated map. */
	boolean drawInScreenPixels();
}
