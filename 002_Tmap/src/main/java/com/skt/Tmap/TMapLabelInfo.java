/*
 * Holds the label nearest the map centre, with its coordinates kept as text.
 */
package com.skt.Tmap;

/**
 * The label (place name) nearest the map centre.
 */
public class TMapLabelInfo {
	public String id;
	public String labelLat;
	public String labelLon;
	public String labelName;
}
