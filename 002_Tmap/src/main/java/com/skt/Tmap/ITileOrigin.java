/*
 * Describes a tile source: the renderer and downloader ask it for row order, zoom limit, tile
 * extension and the URL of each tile.
 */
package com.skt.Tmap;

/**
 * A source of map tiles: where a tile is fetched, its file extension and the zoom range.
 */
public interface ITileOrigin {
	/** Row order of the source; 0 or less means it has no tiles to draw, below 0 flips y moves. */
	int getVIndexOrder();

	/**
	 * Highest zoom the source serves; TMapView clamps setZoomLevel and the double-tap zoom to it.
	 */
	int getMaximumZoom();

	/** Extension appended to tile ids, e.g. ".png". */
	String getTileFormatData();

	/** URL of tile x, y (row counted from the south) at zoom. */
	String getUrlLoadData(int x, int y, int zoom);
}
