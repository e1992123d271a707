/*
 * Holds one reverse-geocoding result: address parts and codes as the reply's strings, and three
 * coordinate groups that are null when the reply has none.
 */
package com.skt.Tmap.address_info;

/**
 * Structured reverse-geocoding result. A coordinate holder is null when the reply has none.
 */
public class TMapAddressInfo {
	public String strFullAddress, strAddressKey, strRoadAddressKey, strAddressType;
	public String strCity_do, strGu_gun, strEup_myun;
	public String strAdminDong, strAdminDongCode, strLegalDong, strLegalDongCode;
	public String strRi, strBunji, strRoadName, strBuildingIndex, strBuildingName;
	public String strMappingDistance, strRoadCode;
	/**
	 * Callers must check each of these three for null before reading its coordinates.
	 */
	public AdminDongCoord adminDongCoord;
	public LegalDongCoord legalDongCoord;
	public RoadCoord roadCoord;
}
