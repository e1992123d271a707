/*
 * Holds one charger of a charging station, with every value kept as the reply's text.
 */
package com.skt.Tmap.poi_item;

/**
 * One charger of an EV charging station (POI detail).
 */
public class EvCharger {
	public String bid, sid, cid, type, status;
}
