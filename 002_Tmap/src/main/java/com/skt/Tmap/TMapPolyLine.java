/*
 * Holds a polyline for a route or traffic display: the geometry points in drawing order, the
 * route's pass points in a separate list that is not part of the geometry, and a colour and
 * outline alpha.
 */
package com.skt.Tmap;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * A route or traffic line: its points in order, the pass points of a route kept apart from the
 * geometry, and its drawing style.
 */
public class TMapPolyLine {
	private final ArrayList<TMapPoint> linePoints = new ArrayList<TMapPoint>();
	private final ArrayList<TMapPoint> passPoints = new ArrayList<TMapPoint>();
	private int lineColor = Color.BLUE;
	/**
	 * 255 makes the outline fully opaque.
	 */
	private int outLineAlpha = 255;

	public void addLinePoint(TMapPoint point) {
		linePoints.add(point);
	}

	public void addPassPoint(TMapPoint point) {
		passPoints.add(point);
	}

	/**
	 * Returns the live list, so points added to it by the caller become part of the line.
	 */
	public ArrayList<TMapPoint> getLinePoint() {
		return linePoints;
	}

	/**
	 * Returns the live list, separate from the geometry.
	 */
	public ArrayList<TMapPoint> getPassPoint() {
		return passPoints;
	}

	public void setLineColor(int color) {
		lineColor = color;
	}

	public void setOutLineAlpha(int alpha) {
		outLineAlpha = alpha;
	}
}
