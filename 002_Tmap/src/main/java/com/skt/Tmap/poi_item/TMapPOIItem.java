/*
 * Holds one place from any POI reply in a single class. Each kind of search fills only its own
 * fields, so the rest stay null and readers must know which search produced the item. Every value
 * is kept as the reply's text and must be parsed before use as a number or coordinate.
 */
package com.skt.Tmap.poi_item;

import java.util.ArrayList;

/**
 * One place from a POI reply. The list search fills the first group of fields, the detail search
 * (with its EV chargers) the second, the area search only name and noorLat/noorLon. All values are
 * the reply's strings; noorLat/noorLon are the place's own coordinates, frontLat/frontLon its
 * entrance.
 */
public class TMapPOIItem {
	// list search
	public String id, pkey, navSeq, collectionType, name, telNo;
	/**
	 * Coordinates as text in degrees; an area search sets only noorLat and noorLon among them.
	 */
	public String frontLat, frontLon, noorLat, noorLon;
	public String upperAddrName, middleAddrName, lowerAddrName, detailAddrName;
	public String mlClass, firstNo, secondNo, roadName, buildingNo1, buildingNo2, firstBuildNo, secondBuildNo;
	public String radius, bizName, upperBizName, middleBizName, lowerBizName, detailBizName;
	public String rpFlag, parkFlag, detailInfoFlag, desc, merchanFlag, dataKind, stId;
	public String highHhSale, minOilYn, oilBaseSdt, hhPrice, ggPrice, llPrice, highHhPrice, highGgPrice;
	/**
	 * Both lists stay null when the reply has no such group, so callers check for null before
	 * iterating.
	 */
	public ArrayList<GroupSub> groupSubList;
	public ArrayList<NewAddress> newAddressList;

	// detail search
	public String viewId, dbKind, bizCatName, address, zipCode;
	public String lcdName, mcdName, scdName, dcdName, bldAddr, roadScdName, bldNo1, bldNo2;
	public String menu1, menu2, menu3, menu4, menu5, twFlag, yaFlag, homepageURL, routeInfo, facility;
	public String upperLegalCode, middleLegalCode, lowerLegalCode, detailLegalCode;
	public String upperAdminCode, middleAdminCode, lowerAdminCode, upperCode, middleCode, lowerCode;
	public String participant, point, merchantFlag, merchantDispType, additionalInfo, mngName, mngId;
	public String freeYn, reservYn, useTime, payYn, fee, updateDt, totalCnt;
	/**
	 * Filled only by the detail search and null otherwise.
	 */
	public ArrayList<EvCharger> evChargerList;
}
