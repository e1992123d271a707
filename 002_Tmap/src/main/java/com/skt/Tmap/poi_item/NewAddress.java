/*
 * Holds one road-name address of a POI, with centre and front coordinates as text.
 */
package com.skt.Tmap.poi_item;

/**
 * A road-name address of a POI.
 */
public class NewAddress {
	public String centerLat, centerLon, frontLat, frontLon;
	public String roadName, bldNo1, bldNo2, roadId, fullAddressRoad;
}
