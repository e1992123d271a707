/*
 * Holds the legal dong's centre and entrance coordinates as text.
 */
package com.skt.Tmap.address_info;

/**
 * Centre and entrance coordinates of the legal dong (WGS84 degrees as text).
 */
public class LegalDongCoord {
	public String strLat, strLon, strLatEntr, strLonEntr;
}
