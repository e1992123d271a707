/*
 * Draws a tile grid onto an Android Canvas, either straight from the tile cache or from prebuilt
 * off-screen board bitmaps, and handles tile prefetching and download callbacks. draw() is the
 * per-frame entry point. While drawOnlyTileSrc is true, as initialised, draw() calls
 * drawFromTileSrc, which draws each visible cached tile, falls back to a neighbouring-zoom tile or
 * a placeholder pattern, and records missing tile ids in mlist; it then restarts a
 * MakeTileCacheThread to prefetch around the stored position. The board path keeps a current board
 * plus up (zoom - 1), down (zoom + 1) and far boards built by MakeTileBoardThread through
 * makeMapTileBoard, and blits one with drawFromBuffer. Finished downloads arrive through the
 * listener registered in setCallback, which caches the tile and posts a redraw when its zoom
 * matches; setMap must run before any drawing because mapUtils is used without a null check.
 */
package com.skt.Tmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TMapRenderer {
	/**
	 * Set to true each time drawFromBuffer or drawFromTileSrc calls canvas.save(); neither method
	 * calls restore, so the flag records that a save has been made on the canvas.
	 */
	public static boolean m_bCanvasSave = false;

	// 타일이미지 옵션 보통일반지도
	public static final int TILETYPE_NORMALTILE = 0;
	// 타일이미지 옵션 확장타일(중축척 없음)
	public static final int TILETYPE_EXTENSIONTILE = 1;
	// 타일이미지 옵션 HD급 타일(중축척 없음) //default
	public static final int TILETYPE_HDTILE = 2;
	// 타일이미지 옵션 영문지도 타일 HD급 타일(중축척 없음)
	public static final int TILETYPE_ENGLISHTILE = 3;
	// 타일이미지 옵션 중국지도 타일 HD급 타일(중축척 없음)
	public static final int TILETYPE_CHINATILE = 4;
	// 타일이미지 옵션 고대비지도 타일
	public static final int TILETYPE_HIGHCONTRASTTILE = 5;

	/**
	 * Static, so it is shared by every renderer instance. Below 3, both make methods use a zero
	 * buffer (only the centre tile); 3 prefetches the current zoom and 4 also prefetches zoom - 1
	 * and builds the extra boards.
	 */
	private static int m_nBufferStep = 1;

	private Context mContext = null;
	private TMapView mTMapView = null;
	private MapTileDownloader mMapTileDownloader = null;
	private ResourceManager mResourceManager = null;
	public MapUtils mapUtils = null;
	/**
	 * Tile source; when null, drawFromTileSrc draws only placeholders and the make methods load
	 * nothing.
	 */
	private ITileOrigin map = null;
	/**
	 * Ids of tiles that were requested but not yet available. It is filled from the render and
	 * worker threads and emptied per tile in tileDownloaded_Reload, hence the synchronized
	 * wrapper.
	 */
	private List<String> mlist = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * While true, setMapPosition stops after storing the position and draw always takes the direct
	 * tile path.
	 */
	private boolean drawOnlyTileSrc = true;

	/**
	 * Number of placeholder cells per side in drawEmptyTile; recomputed from TileType on every
	 * call.
	 */
	protected int emptyTileDivisor = 8;

	public int TileType = TILETYPE_HDTILE;

	/**
	 * zoom, latitude and longitude hold the last position from setMapPosition; draw overwrites
	 * zoom with params.zoom, and download callbacks compare against it.
	 */
	protected int zoom = 15;
	protected float rotate = 0.0f;
	private double latitude = 37.566474;
	private double longitude = 126.985022;
	/**
	 * Board slots: up holds zoom - 1 and down holds zoom + 1 of the current board, matching the
	 * targets used in MakeTileBoardThread.
	 */
	private MapTileBoardInfo mCurrentMapTileBoard = null;
	private MapTileBoardInfo mNextMapTileBoard = null;
	private MapTileBoardInfo upTileBoard = null;
	private MapTileBoardInfo downTileBoard = null;
	/**
	 * Boards built at zoom - 4; kept to at most six entries by MakeTileBoardThread.
	 */
	private ArrayList<MapTileBoardInfo> farTileBoardArray = new ArrayList<MapTileBoardInfo>();
	private ArrayList<MapTileBoardInfo> thrashTileBoardArray = new ArrayList<MapTileBoardInfo>();
	private MakeTileBoardThread makeTileBoardThread = null;
	private MakeTileCacheThread makeTileCacheThread = null;

	/**
	 * True from the constructor until setTMapBackgroundColor runs; selects the patterned
	 * placeholder over a solid fill.
	 */
	private boolean isBackgroundImage = false;
	private Paint paintBGFill = null;
	private Paint paintBlackFill = null;
	private Paint paintCenter = null;
	private Paint paintBitmap = null;
	private int screenWidth = 0;
	private int screenHeight = 0;
	private Bitmap EmptyBitmap = null;

	public TMapRenderer(Context context, TMapView mTMapView,
			MapTileDownloader mapTileDownloader, ResourceManager mResourceMgr) {
		super();
		this.mContext = context;
		this.mTMapView = mTMapView;
		this.mMapTileDownloader = mapTileDownloader;
		this.mResourceManager = mResourceMgr;
		isBackgroundImage = true;

		paintBGFill = new Paint();
		paintBGFill.setStyle(Paint.Style.FILL);
		paintBGFill.setAntiAlias(true);
		paintBGFill.setColor(Color.WHITE);

		paintBlackFill = new Paint();
		paintBlackFill.setColor(Color.BLACK);
		paintBlackFill.setStyle(Paint.Style.FILL);
		paintBlackFill.setAntiAlias(true);

		paintCenter = new Paint();
		paintCenter.setStyle(Paint.Style.STROKE);
		paintCenter.setColor(Color.rgb(60, 60, 60));
		paintCenter.setStrokeWidth(2);
		paintCenter.setAntiAlias(true);

		paintBitmap = new Paint();
		paintBitmap.setFilterBitmap(true);

		// Must follow the field assignments above, since setCallback dereferences
		// mMapTileDownloader; a null downloader fails here.
		setCallback();

		// Placeholder image drawn once per cell by drawEmptyTile.
		EmptyBitmap = mTMapView.loadBitmap("empty.png", true);
	}

	/**
	 * Must be called before draw or the make methods, which call mapUtils without checking it.
	 */
	public void setMap(ITileOrigin o, MapUtils mUtil) {
		map = o;
		mapUtils = mUtil;
	}

	/**
	 * Stores the position only if it changed. On the board path it keeps the current board unless
	 * isOverDistance reports the point outside it or too close to its edge, and only then replaces
	 * the builder with one targeting slot 0.
	 */
	public void setMapPosition(double _longitude, double _latitudu, int _zoom) {
		if (this.latitude == _latitudu && this.longitude == _longitude
				&& zoom == _zoom) {
			return;
		}
		latitude = _latitudu;
		longitude = _longitude;
		zoom = _zoom;
		if (drawOnlyTileSrc) {
			return;
		}

		if (this.mCurrentMapTileBoard != null) {
			if (this.mCurrentMapTileBoard.isOverDistance(latitude, longitude) == false) {
				return;
			}
		}

		if (makeTileBoardThread != null) {
			// stop() only raises the worker's stopped flag; a board build already in progress runs
			// to its end.
			makeTileBoardThread.stop();
			makeTileBoardThread = null;
		}

		MapTileBoardInfo mapTileBoardInfo = new MapTileBoardInfo();
		mapTileBoardInfo.invalidate = true;
		makeTileBoardThread = new MakeTileBoardThread(this, mapTileBoardInfo, latitude, longitude, zoom);
		makeTileBoardThread.start();
	}

	public void setScreenSize(int nScreenWidth, int nScreenHeight) {
		screenWidth = nScreenWidth;
		screenHeight = nScreenHeight;
	}

	public void setTMapBackgroundColor(int color) {
		isBackgroundImage = false;
		paintBGFill.setColor(color);
	}

	/**
	 * Rectangles here hold longitude as x and latitude as y with top the larger latitude, so
	 * containment tests bottom <= and top >= rather than the screen convention. Edges count as
	 * inside: board 126.9..127.1 by 37.5..37.6 contains the point (127.0, 37.55).
	 */
	public boolean contains(RectF rectInfo, RectF rect) {
		boolean bFlag = false;
		if ((rectInfo.left <= rect.left) && (rectInfo.right >= rect.right)
				&& (rectInfo.bottom <= rect.bottom)
				&& (rectInfo.top >= rect.top)) {
			bFlag = true;
		}
		return bFlag;
	}

	/**
	 * Shifts boards when the requested zoom differs from the current board's. Zooming in, down
	 * becomes current and the old current becomes up; with no down board one is built at zoom + 1
	 * with target 1. An equal zoom takes the zooming-out branch, which mirrors this.
	 */
	private void zoomChanged() {
		if (mCurrentMapTileBoard.zoom < zoom) {
			// zoom++
			if (downTileBoard != null) {
				if (upTileBoard != null) {
					thrashTileBoardArray.add(upTileBoard);
				}
				upTileBoard = null;
				upTileBoard = mCurrentMapTileBoard;
				mCurrentMapTileBoard = null;
				mCurrentMapTileBoard = downTileBoard;
				downTileBoard = popFromThrash(latitude, longitude, (int) mCurrentMapTileBoard.zoom + 1);
			} else {
				MapTileBoardInfo mapTileBoardInfo = new MapTileBoardInfo();
				mapTileBoardInfo.target = 1;
				makeTileBoardThread = new MakeTileBoardThread(this, mapTileBoardInfo, latitude, longitude, zoom + 1);
				makeTileBoardThread.start();
			}
		} else {
			// zoom--
			if (upTileBoard != null) {
				if (downTileBoard != null) {
					thrashTileBoardArray.add(downTileBoard);
				}
				downTileBoard = null;
				downTileBoard = mCurrentMapTileBoard;
				mCurrentMapTileBoard = null;
				mCurrentMapTileBoard = upTileBoard;
				upTileBoard = popFromThrash(latitude, longitude,
						(int) mCurrentMapTileBoard.zoom - 1);
			} else {
				MapTileBoardInfo mapTileBoardInfo = new MapTileBoardInfo();
				mapTileBoardInfo.target = -1;
				makeTileBoardThread = new MakeTileBoardThread(this,
						mapTileBoardInfo, latitude, longitude, zoom - 1);
				makeTileBoardThread.start();
			}
		}
	}

	private MapTileBoardInfo popFromThrash(double latitude, double longitude,
			int zoom) {
		return null;
	}

	/**
	 * Tries the up board first, then far boards in insertion order, returning the first whose
	 * lon/lat bounds fully contain the given rectangle, or null.
	 */
	private MapTileBoardInfo findAllBoundsCoveredBoard(RectF boundsRect) {
		MapTileBoardInfo mapTileBoardInfo = null;
		if (upTileBoard != null && contains(upTileBoard.mapPointRect, boundsRect)) {
			mapTileBoardInfo = upTileBoard;
		} else {
			for (int i = 0; i < farTileBoardArray.size(); i++) {
				if (contains(farTileBoardArray.get(i).mapPointRect, boundsRect)) {
					mapTileBoardInfo = farTileBoardArray.get(i);
					break;
				}
			}
		}
		return mapTileBoardInfo;
	}

	/**
	 * With a solid background colour one rectangle fills the tile; otherwise the tile is split
	 * into divisor x divisor cells, each filled then stamped with EmptyBitmap. Example: ftileSize
	 * 512 and divisor 8 give 64 cells of 64 px.
	 */
	protected void drawEmptyTile(Canvas cvs, float x, float y,
			float ftileSize, boolean nightMode) {
		if (TileType == TILETYPE_EXTENSIONTILE) {
			emptyTileDivisor = 4;
		} else {
			emptyTileDivisor = 8;
		}
		if (!isBackgroundImage) {
			cvs.drawRect(x, y, x + ftileSize, y + ftileSize, paintBGFill);
		} else {
			float tileScale = ftileSize / (float) emptyTileDivisor;

			int k1 = 0;
			int k2 = 0;
			for (k1 = 0; k1 < emptyTileDivisor; k1++) {
				for (k2 = 0; k2 < emptyTileDivisor; k2++) {
					float xk = k1 * tileScale + x;
					float yk = k2 * tileScale + y;
					cvs.drawRect(xk, yk, xk + tileScale, yk + tileScale,
							paintBGFill);
					// The placeholder bitmap is drawn at its own pixel size from the cell corner,
					// not scaled to tileScale.
					cvs.drawBitmap(EmptyBitmap, xk, yk, null);
				}
			}
		}
	}

	/**
	 * Requests every tile in a buffered range around the centre without drawing, checking
	 * thread.stopped before each tile so stop() ends the pass early.
	 */
	protected void makeMapTileCache(double longitude, double latitude, int zoom, MakeTileCacheThread thread, boolean bNow) {
		int tileSize = 512;
		if (mMapTileDownloader != null) {
			mMapTileDownloader.refuseAllPreviousDataRequests();
		}

		int nzoom = zoom;
		float tileX = (float) mapUtils.getTileNumberX(nzoom, longitude, latitude);
		float tileY = (float) mapUtils.getTileNumberY(nzoom, longitude, latitude);

		// Example on a 1080 x 1920 screen: needH = round(2.11) = 2, needV = round(3.75) = 4; with
		// bNow the buffers become 3 and 6, without it 2 and 4, and a buffer step below 3 zeroes
		// both.
		int needHTileCount = Math.round((float) screenWidth / tileSize);
		int needVTileCount = Math.round((float) screenHeight / tileSize);
		int tileHBuffer = (int) (needHTileCount * 0.50) + needHTileCount;
		int tileVBuffer = (int) (needVTileCount * 0.50) + needVTileCount;

		if (!bNow) {
			tileHBuffer = needHTileCount;
			tileVBuffer = needVTileCount;
		}

		if (m_nBufferStep < 3) {
			tileHBuffer = 0;
			tileVBuffer = 0;
		}

		RectF tileIndexRect = new RectF();
		Rect boundsRect = new Rect();
		boundsRect.set(0, 0, screenWidth, screenHeight);
		try {
			if (map != null) {
				// A non-positive getVIndexOrder() ends the pass before any tile is requested.
				if (map.getVIndexOrder() <= 0) {
					return;
				}
			}

			// Rows are flipped with Max_y = 2^zoom - 1, so tileIndexRect.top holds the larger
			// index and rows = top - bottom + 1. At zoom 15, Max_y is 32767 and row 100 becomes
			// 32667.
			int Max_y = (int) (Math.pow(2, nzoom) - 1);

			tileIndexRect.set((int) (tileX) - tileHBuffer, Max_y
					- ((int) (tileY) - tileVBuffer), (int) (tileX)
					+ tileHBuffer,
					Max_y - ((int) (tileY) + tileVBuffer));

			String ordImgTile = null;
			Bitmap bmp = null;
			int i = 0;
			int j = 0;
			int left = (int) tileIndexRect.left;
			int top = (int) tileIndexRect.top;
			int cols = (int) tileIndexRect.right - (int) tileIndexRect.left + 1;
			int rows = (int) tileIndexRect.top - (int) tileIndexRect.bottom + 1;
			if (map != null) {
				map.getMaximumZoom();
				for (i = 0; i < cols; i++) {
					for (j = 0; j < rows; j++) {
						if (thread.stopped) {
							return;
						}

						int tileIndexX = left + i;
						// Walks downward from the flipped top index.
						int tileIndexY = top - j;

						ordImgTile = mResourceManager.calculateTileId(map, tileIndexX, tileIndexY, nzoom);

						// A cache hit needs nothing; otherwise an async request is issued and, if
						// it returns no bitmap, the id is queued in mlist.
						bmp = mResourceManager.getTileImageFromCache(ordImgTile);
						if (bmp == null) {
							bmp = mResourceManager.getTileImageForMapAsync(null, map, tileIndexX, tileIndexY, nzoom, true);
							if (bmp == null) {
								if (!mlist.contains(ordImgTile))
									mlist.add(ordImgTile);
							}
						}
					}
				}
			}
		} catch (RuntimeException re) {
			// Runtime exceptions reach the caller; checked exceptions end the pass without a
			// result.
			throw re;
		} catch (Exception ex) {
		}
	}

	/**
	 * Same range maths as makeMapTileCache, but each tile is fetched synchronously and painted
	 * into the board bitmap, and the board records its flipped tile range and lon/lat bounds.
	 * isBusy is raised for the duration.
	 */
	protected MapTileBoardInfo makeMapTileBoard(double longitude, double latitude, int zoom, MapTileBoardInfo mapTileBoardInfo, boolean bNow) {
		int tileSize = 512;
		if (mMapTileDownloader != null) {
			mMapTileDownloader.refuseAllPreviousDataRequests();
		}

		int nzoom = zoom;
		float tileX = (float) mapUtils.getTileNumberX(nzoom, longitude, latitude);
		float tileY = (float) mapUtils.getTileNumberY(nzoom, longitude, latitude);

		MapTileBoardInfo workBoard = mapTileBoardInfo;
		workBoard.isBusy = true;
		workBoard.zoom = zoom;

		int needHTileCount = Math.round((float) screenWidth / tileSize);
		int needVTileCount = Math.round((float) screenHeight / tileSize);

		int tileHBuffer = (int) (needHTileCount * 0.50) + needHTileCount;
		int tileVBuffer = (int) (needVTileCount * 0.50) + needVTileCount;

		if (!bNow) {
			tileHBuffer = needHTileCount;
			tileVBuffer = needVTileCount;
		}

		if (m_nBufferStep < 3) {
			tileHBuffer = 0;
			tileVBuffer = 0;
		}

		if (workBoard.bitmap == null) {
			// Example: buffers 3 and 6 give a 7 x 13 tile board of 3584 x 6656 px; zero buffers
			// give a single 512 x 512 tile. An existing bitmap is reused at its current size.
			workBoard.width = (tileHBuffer * 2 + 1) * tileSize;
			workBoard.height = (tileVBuffer * 2 + 1) * tileSize;
			workBoard.bitmap = Bitmap.createBitmap(workBoard.width,
					workBoard.height, Bitmap.Config.RGB_565);
		}

		Canvas canvas = new Canvas(workBoard.bitmap);
		// Clearing to white keeps earlier content of a reused bitmap from showing where tiles are
		// missing.
		canvas.drawColor(Color.WHITE);

		Rect boundsRect = new Rect();
		RectF bitmapToDraw = new RectF();
		Rect bitmapToZoom = new Rect();
		boundsRect.set(0, 0, screenWidth, screenHeight);

		try {
			if (map != null) {
				if (map.getVIndexOrder() <= 0) {
					return workBoard;
				}
			}

			int Max_y = (int) (Math.pow(2, nzoom) - 1);

			int left = (int) (tileX) - tileHBuffer;
			int top = (int) (tileY) - tileVBuffer;
			int right = (int) (tileX) + tileHBuffer;
			int bottom = (int) (tileY) + tileVBuffer;

			workBoard.tileIndexRect.set(left, Max_y - top, right, Max_y
					- bottom);

			// Bounds use unflipped rows: the top-left corner of the first tile and the (right + 1,
			// bottom + 1) corner, which is the far edge of the last tile.
			workBoard.mapPointRect.top = (float) mapUtils.getLatitudeTile(
					nzoom, left, top);
			workBoard.mapPointRect.left = (float) mapUtils.getLongitudeFromTile(nzoom, left, top);
			workBoard.mapPointRect.bottom = (float) mapUtils.getLatitudeTile(nzoom, right + 1, bottom + 1);
			workBoard.mapPointRect.right = (float) mapUtils.getLongitudeFromTile(nzoom, right + 1, bottom + 1);

			String ordImgTile = null;
			Bitmap bmp = null;
			int i = 0;
			int j = 0;
			// From here left and top are the flipped indices used for tile ids.
			left = (int) workBoard.tileIndexRect.left;
			top = (int) workBoard.tileIndexRect.top;
			int cols = (int) workBoard.tileIndexRect.right
					- (int) workBoard.tileIndexRect.left + 1;
			int rows = (int) workBoard.tileIndexRect.top
					- (int) workBoard.tileIndexRect.bottom + 1;
			if (map != null) {
				map.getMaximumZoom();
				for (i = 0; i < cols; i++) {
					for (j = 0; j < rows; j++) {
						// Column i and row j land at (i * 512, j * 512), so row 0, the top flipped
						// index, fills the top of the bitmap.
						float bmpDesX = i * tileSize;
						float bmpDesY = j * tileSize;
						ordImgTile = mResourceManager.calculateTileId(map,
								left + i, top - j, nzoom);

						bmp = mResourceManager
								.getTileImageFromCache(ordImgTile);
						if (bmp == null) {
							// Blocks this worker thread for the tile; a null result is queued in
							// mlist and leaves the white background.
							bmp = mResourceManager.getTileImageForMapSync(
									null, map, left + i, top - j, nzoom,
									true);
							if (bmp == null) {
								if (!mlist.contains(ordImgTile))
									mlist.add(ordImgTile);
							}
						}

						if (bmp != null) {
							bitmapToZoom.set(0, 0, tileSize, tileSize);
							bitmapToDraw.set(bmpDesX, bmpDesY, bmpDesX
									+ tileSize, bmpDesY + tileSize);
							canvas.drawBitmap(bmp, bitmapToZoom, bitmapToDraw, paintBitmap);
						}
					}
				}
			}
		} catch (RuntimeException re) {
			throw re;
		} catch (Exception ex) {
		} finally {
			// Cleared in finally so the flag drops on early return and on exceptions too.
			workBoard.isBusy = false;
		}

		return workBoard;
	}

	/**
	 * Clears the frame, converts the visible tile rectangle into lon/lat bounds and returns them.
	 * Those bounds use the stored position, while drawing uses params. The last step copies
	 * params.zoom into zoom, so later download callbacks compare against the zoom just drawn.
	 */
	public RectF draw(Canvas canvas, DrawParams params) {
		canvas.drawColor(Color.rgb(236, 235, 233));
		int nZoom = params.zoom;
		float tileX = (float) mapUtils.getTileNumberX(nZoom, longitude, latitude);
		float tileY = (float) mapUtils.getTileNumberY(nZoom, longitude, latitude);
		float screenCenterX = params.centerPointX;
		float screenCenterY = params.centerPointY;

		Rect boundsRect = new Rect();
		boundsRect.set(0, 0, screenWidth, screenHeight);
		RectF tilesRect = new RectF();
		mTMapView.calculateTileRectangle(boundsRect, screenCenterX, screenCenterY, tileX, tileY, tilesRect);
		RectF TMapPointRect = new RectF();
		TMapPointRect.top = (float) mapUtils.getLatitudeTile(nZoom, tilesRect.left, tilesRect.top);
		TMapPointRect.left = (float) mapUtils.getLongitudeFromTile(nZoom, tilesRect.left, tilesRect.top);
		TMapPointRect.bottom = (float) mapUtils.getLatitudeTile(nZoom, tilesRect.right, tilesRect.bottom);
		TMapPointRect.right = (float) mapUtils.getLongitudeFromTile(nZoom, tilesRect.right, tilesRect.bottom);
		if (drawOnlyTileSrc
				|| mCurrentMapTileBoard == null) {
			drawFromTileSrc(canvas, params);
			// Prefetch the surrounding tiles in the background
			if (makeTileCacheThread != null) {
				makeTileCacheThread.stop();
			}
			// A new prefetch thread starts on every direct-path frame after the previous one is
			// flagged to stop; it uses the stored position and zoom.
			makeTileCacheThread = new MakeTileCacheThread(latitude, longitude, zoom);
			makeTileCacheThread.start();
		} else {
			MapTileBoardInfo currentMapTileBoard = mCurrentMapTileBoard;

			// If the current board is below the requested zoom the down board is preferred, if
			// above the up board; the current board is used when that neighbour is absent.
			if (mCurrentMapTileBoard.zoom < nZoom) {
				if (downTileBoard != null) {
					currentMapTileBoard = downTileBoard;
				}
			} else if (mCurrentMapTileBoard.zoom > nZoom) {
				if (upTileBoard != null) {
					currentMapTileBoard = upTileBoard;
				}
			}
			// When the chosen board does not cover the view, a covering up or far board is drawn
			// first as a backdrop and the chosen board is then drawn over it.
			if (!contains(currentMapTileBoard.mapPointRect, TMapPointRect)) {
				MapTileBoardInfo mapTileBoardInfo = findAllBoundsCoveredBoard(TMapPointRect);
				if (mapTileBoardInfo != null) {
					drawFromBuffer(canvas, params, mapTileBoardInfo);
				}
			}
			drawFromBuffer(canvas, params, currentMapTileBoard);
		}

		zoom = params.zoom;
		return TMapPointRect;
	}

	/**
	 * Maps the view's lon/lat bounds proportionally onto the board bitmap, clips the source to the
	 * bitmap, shrinks the destination to match and blits once. It uses the field zoom, not
	 * params.zoom.
	 */
	public void drawFromBuffer(Canvas canvas, DrawParams params, MapTileBoardInfo mapTileBoard) {
		if (mapTileBoard == null) {
			return;
		}
		if (mapTileBoard.bitmap == null) {
			return;
		}
		if (canvas == null) {
			return;
		}

		double lon = params.longitude;
		double lat = params.latitude;
		int nZoom = zoom;
		float tileX = (float) mapUtils.getTileNumberX(nZoom, lon, lat);
		float tileY = (float) mapUtils.getTileNumberY(nZoom, lon, lat);
		float screenCenterX = params.centerPointX;
		float screenCenterY = params.centerPointY;

		Rect boundsRect = new Rect();
		boundsRect.set(0, 0, screenWidth, screenHeight);

		canvas.save();
		m_bCanvasSave = true;
		canvas.rotate(params.rotate, screenCenterX, screenCenterY);

		RectF tilesRect = new RectF();
		mTMapView.calculateTileRectangle(boundsRect, screenCenterX,
				screenCenterY, tileX, tileY, tilesRect);

		RectF mapPoint = new RectF();
		mapPoint.top = (float) mapUtils.getLatitudeTile(nZoom, tilesRect.left, tilesRect.top);
		mapPoint.left = (float) mapUtils.getLongitudeFromTile(nZoom, tilesRect.left, tilesRect.top);
		mapPoint.bottom = (float) mapUtils.getLatitudeTile(nZoom, tilesRect.right, tilesRect.bottom);
		mapPoint.right = (float) mapUtils.getLongitudeFromTile(nZoom, tilesRect.right, tilesRect.bottom);

		Rect srcRect = new Rect(0, 0, screenWidth, screenHeight);
		Rect dstRect = new Rect(0, 0, screenWidth, screenHeight);

		// Example: board lon 126.90..127.10, width 3584, view left 126.95 gives 3584 * 0.05 / 0.2
		// = 896. For rows, height() is bottom - top and negative because top is the larger
		// latitude, so the extra minus makes the divisor positive: board 37.60..37.50, view top
		// 37.58 gives 6656 * 0.02 / 0.10 = 1331.
		srcRect.left = (int) ((float) mapTileBoard.width * (mapPoint.left - mapTileBoard.mapPointRect.left) / mapTileBoard.mapPointRect
				.width());
		srcRect.top = (int) ((float) mapTileBoard.height * (mapTileBoard.mapPointRect.top - mapPoint.top) / -mapTileBoard.mapPointRect
				.height());
		srcRect.right = (int) ((float) mapTileBoard.width * (mapPoint.right - mapTileBoard.mapPointRect.left) / mapTileBoard.mapPointRect
				.width());
		srcRect.bottom = (int) ((float) mapTileBoard.height * (mapTileBoard.mapPointRect.top - mapPoint.bottom) / -mapTileBoard.mapPointRect
				.height());

		// When the view extends past the board, the source side is negative or too large; the
		// destination edge moves in by the overhang scaled by dst/src. Example: source -200..800
		// on a 1080 px screen moves the left edge to 200 * 1.08 = 216.
		if (srcRect.left < 0) {
			dstRect.left = (int) (Math.abs((float) (srcRect.left))
					* ((float) dstRect.width() / (float) srcRect.width()));
			srcRect.left = 0;
		}
		if (srcRect.top < 0) {
			dstRect.top = (int) (Math.abs((float) (srcRect.top))
					* ((float) dstRect.height() / (float) srcRect.height()));
			srcRect.top = 0;
		}
		if (srcRect.right > mapTileBoard.width) {
			dstRect.right = screenWidth
					- (int) ((srcRect.right - mapTileBoard.width) * ((float) dstRect
							.width() / (float) srcRect.width()));
			srcRect.right = mapTileBoard.width;
		}
		if (srcRect.bottom > mapTileBoard.height) {
			dstRect.bottom = screenHeight
					- (int) ((srcRect.bottom - mapTileBoard.height) * ((float) dstRect
							.height() / (float) srcRect.height()));
			srcRect.bottom = mapTileBoard.height;
		}

		canvas.drawBitmap(mapTileBoard.bitmap, srcRect, dstRect, paintBitmap);
	}

	/**
	 * Draws each visible tile at its screen position from the cache. On a miss it draws a
	 * placeholder, may request the tile, and may substitute a cached tile from an adjacent zoom.
	 * Nothing is drawn unless MapUtils.isVerifyApiKey is set.
	 */
	public void drawFromTileSrc(Canvas canvas, DrawParams params) {
		if (!MapUtils.isVerifyApiKey) {
			return;
		}

		if (mMapTileDownloader != null) {
			mMapTileDownloader.refuseAllPreviousDataRequests();
		}

		float ftileSize = params.tileSize;
		int srcTileSize = params.srcTileSize;

		// tileSize is the source pixel size inside a tile bitmap, while ftileSize is the on-screen
		// size, so a tile can be scaled while zooming.
		int tileSize = 512;
		if (TileType == TILETYPE_EXTENSIONTILE) {
			tileSize = 256;
		}

		double lon = params.longitude;
		double lat = params.latitude;
		int nZoom = params.zoom;
		float tileX = (float) mapUtils.getTileNumberX(nZoom, lon, lat);
		float tileY = (float) mapUtils.getTileNumberY(nZoom, lon, lat);
		float screenCenterX = params.centerPointX;
		float screenCenterY = params.centerPointY;

		if (canvas == null) {
			return;
		}
		canvas.save();
		m_bCanvasSave = true;

		boolean nightMode = false;
		Rect boundsRect = new Rect();
		boundsRect.set(0, 0, screenWidth, screenHeight);
		// Rotation is about the screen centre, so tiles are placed in unrotated coordinates.
		canvas.rotate(params.rotate, screenCenterX, screenCenterY);

		String ordImgTile = null;
		Bitmap bmp = null;
		boolean originalBeLoaded = false;
		int i = 0;
		int j = 0;
		int left = 0;
		int top = 0;
		int cols = 0;
		int rows = 0;

		int tilesSplitX = 0;
		int tilesSplitY = 0;

		int maxLevel = 0;

		Rect bitmapToZoom = null;
		RectF bitmapToDraw = null;

		try {
			RectF tilesRect = new RectF();
			mTMapView.calculateTileRectangle(boundsRect, screenCenterX,
					screenCenterY, tileX, tileY, tilesRect);

			if (map != null) {
				if (map.getVIndexOrder() <= 0) {
					return;
				}
			}

			// Example: tilesRect.left 100.3 and right 103.1 give left 100 and cols ceil(3.1) = 4,
			// covering tiles 100 to 103.
			left = (int) Math.floor(tilesRect.left);
			top = (int) Math.floor(tilesRect.top);
			cols = (int) Math.ceil(tilesRect.right - left);
			rows = (int) Math.ceil(tilesRect.bottom - top);

			RectF OrderMapPointRect = new RectF();
			OrderMapPointRect.top = (float) mapUtils.getLatitudeTile(nZoom, tilesRect.left, tilesRect.top);
			OrderMapPointRect.left = (float) mapUtils.getLongitudeFromTile(nZoom, tilesRect.left, tilesRect.top);
			OrderMapPointRect.bottom = (float) mapUtils.getLatitudeTile(nZoom, tilesRect.right, tilesRect.bottom);
			OrderMapPointRect.right = (float) mapUtils.getLongitudeFromTile(nZoom, tilesRect.right, tilesRect.bottom);

			bitmapToZoom = new Rect();
			bitmapToDraw = new RectF();

			if (map != null) {
				maxLevel = map.getMaximumZoom();
				tilesSplitX = screenWidth / tileSize;
				tilesSplitY = screenHeight / tileSize;

				// zoomType 0 limits drawing to a central block. Example: cols 6 and 1080 px width
				// give tilesSplitX 2, splitStartX 3 - 1 = 2, so columns 1 to 5 are drawn and
				// column 0 is skipped.
				float splitStartX = (cols / 2) - (tilesSplitX / 2);
				float splitStartY = (rows / 2) - (tilesSplitY / 2);

				int splitEndX = (int) (Math.ceil(splitStartX));
				int splitEndY = (int) (Math.ceil(splitStartY));

				for (i = 0; i < cols; i++) {
					if (params.zoomType == 0) // special multi tile draw
						if (i < (splitEndX - 1) || i > (cols - splitEndX + 1)) {
							continue;
						}

					// Rows are visited from the bottom of the screen upward.
					for (j = rows - 1; j > -1; j--) {
						if (params.zoomType == 0) {
							// special multi tile draw
							if (j < (splitEndY - 1)
									|| j > (rows - splitEndY + 1)) {
								continue;
							}
						}

						int tileIndexX = left + i;
						int tileIndexY = top + j;

						float xDest = (i + left - tileX) * ftileSize
								+ screenCenterX;
						float yDest = (j + top - tileY) * ftileSize
								+ screenCenterY;

						int Max_y = (int) (Math.pow(2, nZoom) - 1);

						// Converts the top-origin screen row to the bottom-origin row used for
						// tile ids and requests.
						int ConvertTileIndexY = Max_y
								- tileIndexY;

						ordImgTile = mResourceManager.calculateTileId(map,
								tileIndexX, ConvertTileIndexY, nZoom);

						// A fallback tile is looked up only when this zoom does not exceed the
						// source's maximum.
						originalBeLoaded = nZoom <= maxLevel;

						bmp = mResourceManager
								.getTileImageFromCache(ordImgTile);

						if (bmp == null) {
							drawEmptyTile(canvas, xDest, yDest, ftileSize,
									nightMode);
							// While not zooming, the manager's MaxTileNum is raised to the visible
							// tile count and AddTileNum set from it, halved for extension tiles.
							// When rotated, MaxTileNum is reset to the visible count only while it
							// equals 2.
							if (!params.isZooming) {
								if (params.rotate == 0) {
									if (mResourceManager.MaxTileNum < (cols * rows)) {
										mResourceManager.MaxTileNum = (cols * rows);
									}
									if (TileType == TILETYPE_EXTENSIONTILE) {
										mResourceManager.AddTileNum = mResourceManager.MaxTileNum/2;
									} else {
										mResourceManager.AddTileNum = mResourceManager.MaxTileNum;
									}
								} else {
									if (mResourceManager.MaxTileNum == 2) {
										mResourceManager.MaxTileNum = (cols * rows);
									}
									mResourceManager.AddTileNum = mResourceManager.MaxTileNum ;
								}

								if (nZoom == params.zoom) {
									// An async request may return the bitmap at once, in which
									// case it is drawn below; otherwise the id is queued in mlist.
									bmp = mResourceManager.getTileImageForMapAsync(null, map, tileIndexX, ConvertTileIndexY, nZoom, true);
									String strTile = mResourceManager.calculateTileId(map, tileIndexX, ConvertTileIndexY, nZoom);
									if (bmp == null) {
										if (!mlist.contains(strTile)) {
											mlist.add(strTile);
										}
									}
								}
							}

							if (bmp == null) {
								// Fall back to a cached tile of the neighbouring zoom level
								int mHalfT = 2;
								// Picks a parent tile at nZoom - 1 by halving indices, e.g. (201,
								// 32667) to (100, 16333), when initialMultiTouchZoom <= zoom;
								// otherwise the child at nZoom + 1, (2x + 1, 2y + 1). Both are
								// read from the cache only.
								if (params.initialMultiTouchZoom <= zoom) {
									ordImgTile = mResourceManager.calculateTileId(map, tileIndexX / mHalfT, ConvertTileIndexY / mHalfT, nZoom - 1);
								} else {
									ordImgTile = mResourceManager.calculateTileId(map, tileIndexX * 2 + 1, ConvertTileIndexY * 2 + 1, nZoom + 1);
								}

								if (originalBeLoaded && ordImgTile != null) {
									bmp = mResourceManager.getTileImageFromCache(ordImgTile);
								}

								if (bmp != null) {
									if (params.initialMultiTouchZoom <= zoom) {
										// Index parity selects the parent quadrant: x 201 is odd,
										// so the right half from 256 px. The top-origin row parity
										// picks the half from the top, which matches the
										// bottom-origin child because Max_y is odd. The 256 px
										// crop is scaled to ftileSize.
										int xDest2 = (left + i) % mHalfT * tileSize / mHalfT;
										int yDest2 = (top + j) % mHalfT * tileSize / mHalfT;
										bitmapToZoom.set(xDest2, yDest2, xDest2 + tileSize / mHalfT, yDest2 + tileSize / mHalfT);
										bitmapToDraw.set(xDest, yDest, xDest + ftileSize, yDest + ftileSize);

										canvas.drawRect(bitmapToDraw, paintBGFill);
										canvas.drawBitmap(bmp, bitmapToZoom, bitmapToDraw, paintBitmap);
										if (params.slide) {
											new Tile(bmp, xDest, yDest);
										}
									} else if (params.zoomType == -1) {
										drawEmptyTile(canvas, xDest, yDest, ftileSize, nightMode);
									}
								}
							} else {
								// A tile returned immediately by the async request is drawn over a
								// background fill so transparent areas hide the placeholder
								// pattern.
								bitmapToZoom.set(0, 0, tileSize, tileSize);
								bitmapToDraw.set(xDest, yDest, xDest + ftileSize, yDest + ftileSize);
								canvas.drawRect(bitmapToDraw, paintBGFill);
								canvas.drawBitmap(bmp, bitmapToZoom, bitmapToDraw, paintBitmap);
								if (params.slide) {
									new Tile(bmp, xDest, yDest);
								}
							}
						} else {
							// Cache hit: drawn directly without a background fill.
							bitmapToZoom.set(0, 0, tileSize, tileSize);
							bitmapToDraw.set(xDest, yDest, xDest + ftileSize, yDest + ftileSize);
							canvas.drawBitmap(bmp, bitmapToZoom, bitmapToDraw, paintBitmap);
							if (params.slide) {
								new Tile(bmp, xDest, yDest);
							}
						}
					}
				}
			} else {
				// Without a tile source every visible cell gets a placeholder.
				for (i = 0; i < cols; i++) {
					for (j = 0; j < rows; j++) {
						float xDest = (i + left - tileX) * ftileSize
								+ screenCenterX;
						float yDest = (j + top - tileY) * ftileSize
								+ screenCenterY;
						drawEmptyTile(canvas, xDest, yDest, ftileSize,
								nightMode);
					}
				}
			}
		} catch (RuntimeException re) {
			throw re;
		} catch (Exception ex) {
		}
	}

	/**
	 * Forwards each completed download to tileDownloaded_Reload; called once from the constructor.
	 */
	public void setCallback() {
		mMapTileDownloader.addDownloaderMapCallback(new MapTileDownloader.IMapDownloaderCallback() {
			@Override
			public void tileDownloaded(MapTileDownloader.DownloadRequest request) {
				tileDownloaded_Reload(request);
			}
		});
	}

	/**
	 * Runs on the downloader's callback. A memory error clears the image cache with no retry. An
	 * error or a missing file resends the request while retry is below 5, so one starting at 0 is
	 * resent at most five times. Successful type-0 files are cached, and a redraw is posted when
	 * the tile's zoom matches the last drawn zoom.
	 */
	public void tileDownloaded_Reload(MapTileDownloader.DownloadRequest request) {
		if (request == null) {
			return;
		}

		String ordImgTile = request.zoom + "_" + request.xTile + "_"
				+ request.yTile + ".png";
		if (request.memoryErr) {
			if (mResourceManager != null) {
				mResourceManager.removeTileImageFromCache();
			}
			return;
		}
		if (request.error) {

			if (request.retry < 5) {
				request.retry++;
				mResourceManager.downloader.downloadRequest(request);
			}
			return;
		}

		// Uses the rotate field, not params.rotate. When non-zero, the tile is cached and a redraw
		// posted, but the id stays in mlist and insertImage is not called.
		if (rotate != 0) {
			if (request.fileToSave != null
					&& request.type == 0) {
				mResourceManager.setTileImageFromCache(ordImgTile,
						request.fileToSave);
			}

			if (request.zoom == zoom) {
				invalidate();
			}
			return;
		}

		if (request.fileToSave != null) {
			if (request.type == 0) {
				mResourceManager.setTileImageFromCache(ordImgTile, request.fileToSave);
			}

			// Clears the pending entry so the tile is no longer listed as missing.
			if (mlist.size() > 0) {
				if (mlist.contains(ordImgTile)) {
					mlist.remove(ordImgTile);
				}
			}

			if (request.type == 0) {
				 mResourceManager.insertImage(ordImgTile, request.fileToSave);
			}

			if (request.zoom == zoom) {
				invalidate();
			}
		}
		else {
			if (request.retry < 5) {
				request.retry++;
				mResourceManager.downloader.downloadRequest(request);
			}
		}
	}
	
	private void invalidate() 
	{
    	// postInvalidate may be called from the worker and downloader threads, unlike
    	// View.invalidate().
    	mTMapView.postInvalidate();
    }

	/**
	 * Static, so every renderer and any running worker thread sees the new step on its next check.
	 */
	public void setBufferStep(int nBufferStep)
	{
		m_nBufferStep = nBufferStep;
	}

	public int getBufferStep()
	{
		return m_nBufferStep;
	}

	/**
	 * Per-frame values supplied by the caller. zoomType 0 draws only the central block;
	 * initialMultiTouchZoom compared with zoom chooses between parent and child fallbacks;
	 * isZooming suppresses new requests.
	 */
	public static class DrawParams {
		public float rotate;
		public double latitude;
		public double longitude;
		public int zoom;
		public int srcTileSize;
		public float tileSize;
		public float centerPointX;
		public float centerPointY;
		public float initialMultiTouchZoom;
		public int moveZoomLevel;
		public int zoomType;
		public boolean slide;
		public boolean isZooming;
	}

	/**
	 * Bitmap and screen position of a drawn tile, created when params.slide is set.
	 */
	public class Tile {
		public Bitmap bt = null;
		public float x = 0;
		public float y = 0;

		public Tile(Bitmap b, float _x, float _y) {
			bt = b;
			x = _x;
			y = _y;
		}

	}

	/**
	 * An off-screen bitmap for one zoom with its flipped tile index range and lon/lat bounds;
	 * target tells MakeTileBoardThread which slot to fill: 0 current, 1 down, -1 up.
	 */
	private class MapTileBoardInfo {
		public boolean invalidate = false;
		public Bitmap bitmap = null;
		public boolean isBusy = false;
		public boolean isThrash = false;
		public RectF mapPointRect = new RectF();
		public RectF tileIndexRect = new RectF();
		public TMapPoint mapPoint = new TMapPoint(0.0, 0.0);
		public int tileIndexX = 0;
		public int tileIndexY = 0;
		public float zoom = 0;

		public int width = 0;
		public int height = 0;

		public boolean isMakeOtherBoard = true;

		public int target = 0;

		public MapTileBoardInfo() {

		}

		/**
		 * True when the point lies outside the board, or inside but more than a third of its width
		 * or height from the centre. Example: width 0.2 and dx 0.07 give 2.86 < 3, true; dx 0.05
		 * gives 4, false. A zero offset divides to infinity, which is not below 3.
		 */
		public boolean isOverDistance(double latitude, double longitude) {
			boolean result = false;
			if (contains(mapPointRect, new RectF((float) longitude, (float) latitude, (float) longitude, (float) latitude))) {
				float dwX = mapPointRect.centerX() - (float) longitude;
				float dwY = mapPointRect.centerY() - (float) latitude;
				if (Math.abs(mapPointRect.width() / dwX) < 3
						|| Math.abs(mapPointRect.height() / dwY) < 3) {
					result = true;
				}
			} else {
				result = true;
			}
			return result;

		}

		public boolean isBoundsCovered(RectF boundsRect) {
			boolean result = false;
			if (contains(mapPointRect, boundsRect)) {
				result = true;
			}
			return result;
		}
	}

	/**
	 * Builds one board synchronously and publishes it to the slot named by target, posting a
	 * redraw for the current slot. With isMakeOtherBoard and buffer step 4 it then builds zoom -
	 * 1, zoom + 1 and zoom - 4 boards with the smaller buffer, checking stopped before each.
	 */
	public class MakeTileBoardThread implements Runnable {
		private TMapRenderer tmapRenderer = null;
		private MapTileBoardInfo mapTileBoardInfo = null;
		private volatile Thread currentThread = null;
		private Date lastCheckTime = new Date();
		private double latitude = 0;
		private double longitude = 0;
		private int zoom = 0;
		private volatile boolean stopped;

		public MakeTileBoardThread(TMapRenderer tmapRenderer,
				MapTileBoardInfo mapTileBoardInfo, double latitude,
				double longitude, int zoom) {
			this.tmapRenderer = tmapRenderer;
			this.mapTileBoardInfo = mapTileBoardInfo;
			this.latitude = latitude;
			this.longitude = longitude;
			this.zoom = zoom;
		}

		@Override
		public void run() {
			currentThread = Thread.currentThread();
			try {
				tmapRenderer.makeMapTileBoard(longitude, latitude, zoom,
						mapTileBoardInfo, true);

				if (mapTileBoardInfo.target == 0) {
					mCurrentMapTileBoard = mapTileBoardInfo;
					invalidate();
				} else if (mapTileBoardInfo.target == 1) {
					downTileBoard = mapTileBoardInfo;
				} else if (mapTileBoardInfo.target == -1) {
					upTileBoard = mapTileBoardInfo;
				}

				if (mapTileBoardInfo.isMakeOtherBoard && m_nBufferStep == 4) {
					if (!stopped) {
						MapTileBoardInfo mapTileBoardInfo2 = new MapTileBoardInfo();
						tmapRenderer.makeMapTileBoard(longitude, latitude,
								zoom - 1, mapTileBoardInfo2, false);
						upTileBoard = mapTileBoardInfo2;
					}
					if (!stopped) {
						MapTileBoardInfo mapTileBoardInfo2 = new MapTileBoardInfo();
						tmapRenderer.makeMapTileBoard(longitude, latitude,
								zoom + 1, mapTileBoardInfo2, false);
						downTileBoard = mapTileBoardInfo2;
					}

					if (!stopped) {
						MapTileBoardInfo mapTileBoardInfo2 = new MapTileBoardInfo();
						tmapRenderer.makeMapTileBoard(longitude, latitude,
								zoom - 4, mapTileBoardInfo2, false);
						// Removing the oldest when size exceeds 5 before adding keeps at most six
						// far boards.
						if (farTileBoardArray.size() > 5) {
							farTileBoardArray.remove(0);
						}
						farTileBoardArray.add(mapTileBoardInfo2);
					}
				}
			} catch (Exception ex) {

			}
			currentThread = null;

		}

		/**
		 * A new Thread is created only while currentThread is null; run() sets it on entry.
		 */
		public void start() {
			if (currentThread == null) {
				Thread thread = new Thread(this);
				thread.start();
			}
		}

		/**
		 * Checked only between board builds, so a build in progress finishes.
		 */
		public void stop() {
			this.stopped = true;
		}
	}

	/**
	 * Background prefetch that calls makeMapTileCache, which checks stopped before every tile.
	 */
	public class MakeTileCacheThread implements Runnable {
		private volatile Thread currentThread = null;
		private Date lastCheckTime = new Date();
		private double latitude = 0;
		private double longitude = 0;
		private int zoom = 0;
		private volatile boolean stopped;

		public MakeTileCacheThread(double latitude, double longitude,
				int zoom) {
			this.latitude = latitude;
			this.longitude = longitude;
			this.zoom = zoom;
		}

		@Override
		public void run() {
			currentThread = Thread.currentThread();
			// Buffer step 4 prefetches the current zoom with the full buffer, then zoom - 1 with the
			// smaller one. Buffer step 3 prefetches only the current zoom, and other steps prefetch
			// nothing.
			if (m_nBufferStep == 4) {
				if (!stopped) {
					makeMapTileCache(longitude, latitude, zoom, this, true);
				}
				if (!stopped) {
					makeMapTileCache(longitude, latitude, zoom-1, this, false);
				}
			} else if (m_nBufferStep == 3) {
				if (!stopped) {
					makeMapTileCache(longitude, latitude, zoom, this, true);
				}
			}
		}

		public void start() {
			if (currentThread == null) {
				Thread thread = new Thread(this);
				thread.start();
			}
		}

		public void stop() {
			this.stopped = true;
		}
	}
}
