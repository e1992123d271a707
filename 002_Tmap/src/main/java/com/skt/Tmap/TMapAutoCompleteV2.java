/*
 * Holds one version-2 suggestion with every value kept as the reply's text.
 */
package com.skt.Tmap;

/**
 * One suggestion of auto-complete version 2: the place, its addresses and coordinates as text.
 */
public class TMapAutoCompleteV2 {
	public String poiId, pKey, keyword;
	public String fullAddress, fullAddressJibun, cateName;
	public String lat, lon;
}
