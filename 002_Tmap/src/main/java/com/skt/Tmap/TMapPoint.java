/*
 * Holds an immutable point in degrees, with latitude first in the constructor, unlike
 * TMapView.setCenterPoint, which takes longitude first.
 */
package com.skt.Tmap;

/**
 * A WGS84 point in degrees. The constructor takes latitude first.
 */
public class TMapPoint {
	private final double latitude;
	private final double longitude;

	public TMapPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
