/*
 * Holds one marker's data for the marker layer. The caller sets position, icon, anchor and callout
 * content, and the layer writes the icon and callout screen rectangles back on each draw so later
 * taps can be tested against them. TMapView keys markers by id, and addMarkerItem overwrites the
 * id field with its own argument.
 */
package com.skt.Tmap;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A marker on the map: position, icon with its anchor (fractions of the icon size), callout
 * content, and the screen rectangles the marker layer writes back on every draw for hit tests.
 */
public class TMapMarkerItem {
	/** getVisible() value of a shown marker. */
	public static final int VISIBLE = 2;
	/**
	 * Any value other than VISIBLE is not the shown state; markers start VISIBLE.
	 */
	public static final int HIDDEN = 1;

	/**
	 * Public and written directly, so a marker moves by changing these fields or by calling
	 * setTMapPoint.
	 */
	public double latitude;
	public double longitude;

	private String id;
	private int visible = VISIBLE;
	private Bitmap icon;
	/**
	 * Anchor as fractions of the icon: the default 0.5, 1.0 puts the middle of the icon's bottom
	 * edge on the point. Example: a 32 × 48 icon is shifted 16 px left and 48 px up.
	 */
	private float positionX = 0.5f;
	private float positionY = 1.0f;
	/**
	 * No callout is shown until this is set to true.
	 */
	private boolean canShowCallout = false;
	private boolean autoCalloutVisible = false;
	private boolean enableClustering = false;
	/**
	 * The title starts empty and the subtitle starts null; readers of the subtitle must handle
	 * null.
	 */
	private String calloutTitle = "";
	private String calloutSubTitle;
	private Bitmap calloutLeftImage;
	private Bitmap calloutRightButtonImage;
	/**
	 * Written by the marker layer while drawing, so they are null before the first draw and always
	 * describe the last frame, not the current position.
	 */
	private Rect rect, calloutRect, calloutRightRect;

	public void setTMapPoint(TMapPoint point) {
		// Copies the two values, so the marker holds no reference to the point.
		latitude = point.getLatitude();
		longitude = point.getLongitude();
	}

	public void setID(String id) { this.id = id; }
	public String getID() { return id; }
	public void setVisible(int visible) { this.visible = visible; }
	public int getVisible() { return visible; }
	public void setIcon(Bitmap icon) { this.icon = icon; }
	public Bitmap getIcon() { return icon; }

	public void setPosition(float x, float y) {
		positionX = x;
		positionY = y;
	}

	public float getPositionX() { return positionX; }
	public float getPositionY() { return positionY; }
	public void setCanShowCallout(boolean show) { canShowCallout = show; }
	public boolean getCanShowCallout() { return canShowCallout; }
	public void setAutoCalloutVisible(boolean visible) { autoCalloutVisible = visible; }
	public boolean getAutoCalloutVisible() { return autoCalloutVisible; }
	public void setEnableClustering(boolean enable) { enableClustering = enable; }
	public boolean getEnableClustering() { return enableClustering; }
	public void setCalloutTitle(String title) { calloutTitle = title; }
	public String getCalloutTitle() { return calloutTitle; }
	public void setCalloutSubTitle(String subTitle) { calloutSubTitle = subTitle; }
	public String getCalloutSubTitle() { return calloutSubTitle; }
	public void setCalloutLeftImage(Bitmap image) { calloutLeftImage = image; }
	public Bitmap getCalloutLeftImage() { return calloutLeftImage; }
	public void setCalloutRightButtonImage(Bitmap image) { calloutRightButtonImage = image; }
	public Bitmap getCalloutRightButtonImage() { return calloutRightButtonImage; }
	public void setRect(Rect rect) { this.rect = rect; }
	public Rect getRect() { return rect; }
	public void setCalloutRect(Rect rect) { calloutRect = rect; }
	public Rect getCalloutRect() { return calloutRect; }
	public void setCalloutRightRect(Rect rect) { calloutRightRect = rect; }
	public Rect getCalloutRightRect() { return calloutRightRect; }
}
