/*
 * Stand-in for the Kakao (Daum) map SDK v1, which no package registry serves: one marker (POI item)
 * of a MapView, with only the members the app calls plus the getters MapView draws from.
 */
package net.daum.mf.map.api;

/**
 * The SDK's MarkerType also has YellowPin, and its callout balloons have left and right side
 * buttons besides MainButton; this stub has neither.
 */
public class MapPOIItem {

    /** How a marker is drawn: a plain pin in one colour, or the item's own image resource. */
    public enum MarkerType { BluePin, RedPin, CustomImage }

    /** The part of a callout balloon that was touched; this MapView's balloons have one part. */
    public enum CalloutBalloonButtonType { MainButton }

    private String itemName;
    private int tag;
    private MapPoint mapPoint;
    private MarkerType markerType = MarkerType.BluePin;
    private MarkerType selectedMarkerType = MarkerType.RedPin;
    private int customImageResourceId;
    private int customSelectedImageResourceId;

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public void setMapPoint(MapPoint mapPoint) {
        this.mapPoint = mapPoint;
    }

    public MapPoint getMapPoint() {
        return mapPoint;
    }

    public void setMarkerType(MarkerType markerType) {
        this.markerType = markerType;
    }

    public MarkerType getMarkerType() {
        return markerType;
    }

    public void setSelectedMarkerType(MarkerType selectedMarkerType) {
        this.selectedMarkerType = selectedMarkerType;
    }

    public MarkerType getSelectedMarkerType() {
        return selectedMarkerType;
    }

    public void setCustomImageResourceId(int id) {
        this.customImageResourceId = id;
    }

    public int getCustomImageResourceId() {
        return customImageResourceId;
    }

    public void setCustomSelectedImageResourceId(int id) {
        this.customSelectedImageResourceId = id;
    }

    public int getCustomSelectedImageResourceId() {
        return customSelectedImageResourceId;
    }
}
