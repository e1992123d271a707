/*
 * Collects the suggested names for one keyword in the order they are added.
 */
package com.skt.Tmap;

import java.util.ArrayList;

/**
 * The suggested names of one auto-complete keyword, in reply order.
 */
public class TMapAutoComplete {
	private final ArrayList<String> names = new ArrayList<String>();

	public void addName(String name) {
		names.add(name);
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller show in this object.
	 */
	public ArrayList<String> getNameArry() {
		return names;
	}
}
