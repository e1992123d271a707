/*
 * Holds one sub-place of a grouped POI, with coordinates and classes kept as the reply's text.
 */
package com.skt.Tmap.poi_item;

/**
 * A sub-place of a grouped POI (a gate, a car park of the same site).
 */
public class GroupSub {
	/**
	 * Centre and navigation coordinates arrive as text in Y, X order.
	 */
	public String subPkey, subSeq, subName, subCenterY, subCenterX, subNavY, subNavX;
	public String subRpFlag, subPoiId, subNavSeq, subParkYn;
	public String subClassCd, subClassNmA, subClassNmB, subClassNmC, subClassNmD;
}
