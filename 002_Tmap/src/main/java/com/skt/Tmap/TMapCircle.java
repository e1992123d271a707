/*
 * Describes one circle for the circle layer: a centre in degrees, a radius in metres defaulting to
 * 100, and fill and outline colours, alphas and width, with an option to write the radius beside
 * it. TMapView stores it by id in the circle layer, which reads these values when it draws.
 */
package com.skt.Tmap;

import android.graphics.Color;

/**
 * A circle on the map: centre, radius in metres, fill and outline style, and whether the radius
 * is written beside it.
 */
public class TMapCircle {
	/**
	 * Public and written directly, so a circle moves by changing these fields or by calling
	 * setCenterPoint.
	 */
	public double latitude;
	public double longitude;

	private double radius = 100;
	private int areaColor = Color.BLUE;
	/**
	 * The fill is drawn much more transparent by default than the outline (lineAlpha 200).
	 */
	private int areaAlpha = 60;
	private int lineColor = Color.BLUE;
	private int lineAlpha = 200;
	private float circleWidth = 2;
	private boolean radiusVisible = false;

	public void setCenterPoint(TMapPoint point) {
		// Copies the two values, so the circle holds no reference to the point.
		latitude = point.getLatitude();
		longitude = point.getLongitude();
	}

	public void setRadius(double metres) { radius = metres; }
	public double getRadius() { return radius; }
	public void setAreaColor(int color) { areaColor = color; }
	public int getAreaColor() { return areaColor; }
	public void setAreaAlpha(int alpha) { areaAlpha = alpha; }
	public int getAreaAlpha() { return areaAlpha; }
	public void setLineColor(int color) { lineColor = color; }
	public int getLineColor() { return lineColor; }
	public void setLineAlpha(int alpha) { lineAlpha = alpha; }
	public int getLineAlpha() { return lineAlpha; }
	public void setCircleWidth(float width) { circleWidth = width; }
	public float getCircleWidth() { return circleWidth; }
	public void setRadiusVisible(boolean visible) { radiusVisible = visible; }
	public boolean getRadiusVisible() { return radiusVisible; }
}
