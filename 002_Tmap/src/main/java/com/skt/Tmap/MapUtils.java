/*
 * Holds the process-wide key state as static fields, and provides Web-Mercator conversions between
 * degrees and fractional tile numbers as instance methods that keep no state. TMapView converts a
 * point to tile numbers, multiplies the difference by the shown tile size to get pixels, and
 * converts back after panning. Every tile method needs 0 ≤ zoom ≤ 30, since 1 << zoom overflows
 * beyond that.
 */
package com.skt.Tmap;

import java.io.Closeable;
import java.io.IOException;

/**
 * The app key and its verification state (static), Web-Mercator tile maths in "XYZ" tile numbers
 * (x grows east, y grows south, fractions are positions inside a tile), and small helpers.
 */
public class MapUtils {
	public static String mApiKey = null;
	public static boolean mIsMapOp = false;
	public static boolean mIsMapPickat = false;
	/** True only after the key server accepted mApiKey; tile drawing and traffic wait for it. */
	public static boolean isVerifyApiKey = false;
	/** Most tiles kept in the memory cache. */
	public static int nTileCacheLimit = 100;

	/**
	 * WGS84 equatorial radius in metres, used for the metres-per-pixel scale.
	 */
	private static final double EARTH_RADIUS = 6378137.0;

	/** True when the key is already verified, so no new check is needed. */
	public static boolean checkAppKey() {
		return isVerifyApiKey;
	}

	/** Records that the key server accepted the key. */
	public static void setAppKey() {
		isVerifyApiKey = true;
	}

	public static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
	}

	/** "850m" below a kilometre, "1.5km" from there on. */
	public static String getFormattedDistance(int metres) {
		// Example: 999 gives "999m" and 1000 gives "1.0km".
		if (metres < 1000) {
			return metres + "m";
		}
		// Locale.US keeps the dot as decimal separator whatever the device locale; 1549 gives
		// "1.5km" with one decimal.
		return String.format(java.util.Locale.US, "%.1fkm", metres / 1000.0);
	}

	public double getTileNumberX(int zoom, double longitude, double latitude) {
		// Depends only on longitude. Example: zoom 1, longitude 0 gives 180 / 360 × 2 = 1.0, the
		// boundary between columns 0 and 1.
		return (longitude + 180.0) / 360.0 * (1 << zoom);
	}

	public double getTileNumberY(int zoom, double longitude, double latitude) {
		double lat = Math.toRadians(latitude);
		// Depends only on latitude. Example: zoom 1, latitude 0 gives tan 0 + 1/cos 0 = 1, log 1 =
		// 0, so (1 − 0) / 2 × 2 = 1.0.
		return (1.0 - Math.log(Math.tan(lat) + 1.0 / Math.cos(lat)) / Math.PI) / 2.0 * (1 << zoom);
	}

	/** Latitude of the north edge of tile row y (fractions allowed). */
	public double getLatitudeTile(int zoom, double x, double y) {
		// Inverse of getTileNumberY. Example: zoom 1, y = 1 gives n = 0 and latitude 0.
		double n = Math.PI * (1.0 - 2.0 * y / (1 << zoom));
		return Math.toDegrees(Math.atan(Math.sinh(n)));
	}

	/** Longitude of the west edge of tile column x (fractions allowed). */
	public double getLongitudeFromTile(int zoom, double x, double y) {
		// Inverse of getTileNumberX. Example: zoom 1, x = 1 gives 1/2 × 360 − 180 = 0.
		return x / (1 << zoom) * 360.0 - 180.0;
	}

	/**
	 * Metres at the given latitude as screen pixels, for tiles shown tileSize pixels wide at zoom.
	 * viewWidth is taken as callers pass it: at one latitude the scale is the same across the view.
	 */
	public int getLengthXMeters(int zoom, double latitude, double longitude, float metres, float tileSize, int viewWidth) {
		// Equator length times cos(latitude), divided by the pixels across the whole world. At
		// zoom 0, latitude 0 and tileSize 256 this is about 156543 m per pixel.
		double metresPerPixel = Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * EARTH_RADIUS / ((1 << zoom) * tileSize);
		return (int) Math.round(metres / metresPerPixel);
	}
}
