/*
 * Holds one business category as three code and name pairs, from the upper level down to the
 * lower.
 */
package com.skt.Tmap;

/**
 * One business category with its upper, middle and lower codes and names.
 */
public class BizCategory {
	public String upperBizCode, upperBizName;
	public String middleBizCode, middleBizName;
	public String lowerBizCode, lowerBizName;
}
