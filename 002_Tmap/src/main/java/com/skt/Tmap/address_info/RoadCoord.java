/*
 * Holds the road address's centre and entrance coordinates as text.
 */
package com.skt.Tmap.address_info;

/**
 * Centre and entrance coordinates of the road address (WGS84 degrees as text).
 */
public class RoadCoord {
	public String strLat, strLon, strLatEntr, strLonEntr;
}
