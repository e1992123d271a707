/*
 * Holds the administrative dong's centre and entrance coordinates as text.
 */
package com.skt.Tmap.address_info;

/**
 * Centre and entrance coordinates of the administrative dong (WGS84 degrees as text).
 */
public class AdminDongCoord {
	public String strLat, strLon, strLatEntr, strLonEntr;
}
