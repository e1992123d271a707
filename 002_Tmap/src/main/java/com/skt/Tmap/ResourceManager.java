/*
 * Caches map tile bitmaps in memory and on disk under the app's data directory, and routes tile
 * requests to the memory cache, a disk file load or a network fetch. The constructor sizes the
 * memory cache from the screen and wipes both caches, so each instance starts empty. A request
 * first checks the memory cache by tile id; on a miss, the async path hands a request to the
 * downloader and returns null, while the sync path may fetch the image itself. insertImage writes
 * tiles to disk on a background thread and records their names in nameInFS, which later requests
 * use to pick a file load over a network fetch.
 */
package com.skt.Tmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

public class ResourceManager {

	private static String baseUrl = null;
	public String PackageName = "";

	/**
	 * Directory for on-disk tiles, built in the constructor as /data/data/<package>/skttiles_hd.
	 */
	public String TILES_PATH_HD = null;

	/**
	 * Multiplier applied to the on-screen tile count when sizing the memory cache.
	 */
	public int MaxTileNum = 4;
	public int AddTileNum = 2;
	
	private String mRoute = "/data/data/";
	private LruCacheSave<String, Bitmap> cacheOfImages = null; 
	
	/**
	 * Names of tile files written to TILES_PATH_HD, in insertion order, so index 0 is the oldest
	 * file and the first one trimmed by insertImage.
	 */
	protected ArrayList<String> nameInFS = new ArrayList<String>();
	/**
	 * Shared buffer reused by calculateTileId; that method is synchronized so concurrent callers
	 * don't interleave in it.
	 */
	protected StringBuilder builder = new StringBuilder(40);
	
	public MapTileDownloader downloader = null;

	public ResourceManager(Context context, String packagename, MapTileDownloader downloader) {
		this.downloader = downloader;
		this.PackageName = packagename;
		this.TILES_PATH_HD = mRoute + PackageName + "/skttiles_hd";

		WindowManager wmgr = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int w, h;
		// Display.getSize exists from API 13; older devices fall back to getWidth and getHeight.
		if (Build.VERSION.SDK_INT >= 13){
			Point outSize = new Point();
			wmgr.getDefaultDisplay().getSize(outSize);
			w = outSize.x;
			h = outSize.y;
		}
		else{
			w = wmgr.getDefaultDisplay().getWidth();
			h = wmgr.getDefaultDisplay().getHeight();
		}	
		double x = w;
		if (w < h) {
			x = h;
		}
		// Cache size comes from the longer screen side. For 1080x1920: x=1920, ceil(1920/1024)=2,
		// 2*2+1=5 tiles, times MaxTileNum 4 gives 20, so CACHE_SIZE = 1024*20*20 = 409600, counted
		// in kilobytes by sizeOf below.
		double nCountTileWidth = Math.ceil(x / 1024) * 2 + 1;
		double nTileCacheMaxLimit = nCountTileWidth * MaxTileNum;
		int CACHE_SIZE = (int) (1024 * nTileCacheMaxLimit * nTileCacheMaxLimit);

		cacheOfImages = new LruCacheSave<String, Bitmap>(CACHE_SIZE) {
			protected int sizeOf(String key, Bitmap bitmap) {
				// The cache size will be measured in kilobytes rather than
				// number of items.
				int bitmapByteCount = bitmap.getRowBytes() * bitmap.getHeight();
				return bitmapByteCount / 1024;
			}
		};
		// Starts with an empty memory cache, an empty tile directory and an empty name list.
		deleteCacheTile();
	}

	public static void setBaseUrl(String url) {
		baseUrl = url;
	}

	/**
	 * 이미지 타일 캐시 지우기
	 */
	public void deleteCacheTile() {
		removeTileImageFromCache();

		File parent_hd = new File(TILES_PATH_HD);
		if (parent_hd.isDirectory() && parent_hd.listFiles() != null
				&& parent_hd.listFiles().length > 0) {
			File[] files = parent_hd.listFiles();
			for (File file : files) {
				file.delete();
			}
		}
		nameInFS.clear();
	}
	
	/**
	 * 이미지 타일의 파일 정보 초기화
	 * 
	 * @param type
	 */
	public void resetNameInFS(int type) {
		
		// Also deletes every tile file. The listing that follows only picks up files whose delete
		// failed, and it creates the directory when it doesn't exist.
		nameInFS.clear();

		File parent_hd = new File(TILES_PATH_HD);
		
		// 캐시 지우기
		if (parent_hd.isDirectory() && parent_hd.listFiles() != null
				&& parent_hd.listFiles().length > 0) {
			File[] files = parent_hd.listFiles();
			for (File file : files) {
				file.delete();
			}
		}
		
		File parent = new File(TILES_PATH_HD);
		
		if (!parent.isDirectory()) {
			parent.mkdirs();
		} else {
			if (parent.listFiles() != null && parent.listFiles().length > 0) {
				File[] files = parent.listFiles();
				for (File file : files) {
					String name = file.getName();
					nameInFS.add(name);
				}
			}
		}
	}
	
	/**
	 * 타일파일 이름계산
	 * 
	 * @param map
	 * @param x
	 * @param y
	 * @param zoom
	 * @return
	 */
	synchronized public String calculateTileId(ITileOrigin map, 
			int x, int y, int zoom){
		// Ids take the form zoom_x_y plus the map's format suffix. For example, zoom 15, x 27934,
		// y 12700 with a null map gives "15_27934_12700.jpg".
		builder.setLength(0);
		builder.append(zoom).append('_').append(x).append('_').append(y)
				.append(map == null ? ".jpg" : map.getTileFormatData());
		return builder.toString();
	}
	
	/**
	 * Ensure download of the tile image async
	 * @param map
	 * @param x
	 * @param y
	 * @param zoom
	 * @param loadFromInternetIfNeeded
	 * @return
	 */
	public Bitmap getTileImageForMapAsync(String file, ITileOrigin map, int x, int y, int zoom, 
			boolean loadFromInternetIfNeeded) {
		return getTileImageForMap(file, map, x, y, zoom, loadFromInternetIfNeeded, false, true);
	}
	
	/**
	 * Ensure download of the tile image sync
	 * @param map
	 * @param x
	 * @param y
	 * @param zoom
	 * @param loadFromInternetIfNeeded
	 * @return
	 */
	public Bitmap getTileImageForMapSync(String file, ITileOrigin map, int x, int y, int zoom, 
			boolean loadFromInternetIfNeeded) {
		return getTileImageForMap(file, map, x, y, zoom, loadFromInternetIfNeeded, true, true);
	}
	
	protected Bitmap getTileImageForMap(String file, ITileOrigin map, int x, int y, int zoom, 
			boolean loadFromInternetIfNeeded, boolean sync, boolean loadFromFs) {
		return getTileImageForMap(file, map, x, y, zoom, loadFromInternetIfNeeded, sync, loadFromFs, false);
	}
	
	/**
	 * Return bitmap of the map if it is loaded
	 * 
	 * @return null - means that map is not downloaded or loaded
	 */
	synchronized protected Bitmap getTileImageForMap(String tileId, 
			ITileOrigin map, int x, int y, int zoom, 
			boolean loadFromInternetIfNeeded, boolean sync, boolean loadFromFs, 
			boolean deleteBefore) {

		// A null tileId is derived from map and coordinates, so callers may pass either.
		if(tileId == null){
			tileId = calculateTileId(map, x, y, zoom);
		}

		if(cacheOfImages.getCache(tileId) == null){
			// When loadFromInternetIfNeeded is true, map must be non-null because it supplies the
			// URL; otherwise the request carries a null url and can't go to the network.
			String url = loadFromInternetIfNeeded ? map.getUrlLoadData(x, y, zoom) : null;
			
			MapTileDownloader.TileLoadDownloadRequest req = downloader.new TileLoadDownloadRequest(null, url, null, tileId, map, x, y, zoom, 0);
			
			if (sync)
				return getRequestedImageTileSync(req);
			else
				return getRequestedImageTile(req);
			
		}else {
			// Cache hit: returned directly, without involving the downloader.
			return cacheOfImages.getCache(tileId);
		}
	}
	
	/**
	 * Always returns null. It only queues a disk load when the tile name is known in nameInFS, or
	 * a network download when the tile isn't cached and a URL exists.
	 */
	private Bitmap getRequestedImageTile(MapTileDownloader.TileLoadDownloadRequest req) {
		
		if (req.tileId == null)
			return null;
		
		if(ResourceManager.this.nameInFS.contains(req.tileId)){
			req.filepath = TILES_PATH_HD + "/" + req.tileId;
			downloader.requestToFileDownload(req);
		}else {
			if (cacheOfImages.getCache(req.tileId) == null) {
				if (req.url != null)
					downloader.downloadRequest(req);
			}
		}
		return null;
	}
	
	/**
	 * Runs the fetch on the calling thread. A tile known on disk is still handed to the
	 * downloader, and then this method returns null.
	 */
	private Bitmap getRequestedImageTileSync(MapTileDownloader.TileLoadDownloadRequest req) {
		
		if (req.tileId == null)
			return null;
		
		Bitmap result = null; 
		
		if(ResourceManager.this.nameInFS.contains(req.tileId)){
			req.filepath = TILES_PATH_HD + "/" + req.tileId;
			downloader.requestToFileDownload(req);
		}else {
			if (cacheOfImages.getCache(req.tileId) == null) {
				if (req.url != null) {
					try {
						URL u = new URL(req.url);
						InputStream is = u.openStream();
						BitmapFactory.Options options=new BitmapFactory.Options();
						// RGB_565 stores 2 bytes per pixel, half of ARGB_8888, which shrinks each
						// bitmap's weight in the kilobyte-sized cache.
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						result = BitmapFactory.decodeStream(new MapTileDownloader.FlushedInputStream(is), null, options);
						if (is != null)
						MapUtils.closeStream(is);
					} catch (MalformedURLException e1) {
					} catch (IOException e) {
					} catch (SecurityException exception) {
					}
				}
			}
		}
		return result;
	}

	public void insertImage(final String filename, final Bitmap bitmap) {

		// The disk write runs on its own thread, and locking nameInFS keeps concurrent inserts
		// from interleaving trimming and adding.
		Thread th = new Thread() {
			@Override
			public void run() {
				synchronized (nameInFS) {
					// Once more than 30 names are tracked, the 10 oldest files are deleted. With
					// 31 names, 21 remain before the new one is added.
					if (nameInFS.size() > 30) {
						try {
							for (int i = 0; i < 10; i++) {
								File file = new File(TILES_PATH_HD + "/"
										+ nameInFS.get(0));
								file.delete();
								nameInFS.remove(0);
							}
						} catch (Exception e) {
						}
					}

					// A name already on disk isn't rewritten. The list gets the name only after
					// the file is closed without error.
					if (!nameInFS.contains(filename)) {
						try {
							FileOutputStream out = new FileOutputStream(
									TILES_PATH_HD + "/" + filename);
							bitmap.compress(Bitmap.CompressFormat.PNG, 60, out);
							out.close();
							nameInFS.add(filename);
						} catch (RuntimeException e) {
							throw e;
						} catch (Exception e) {
						}
					}
				}
			}
		};
		th.start();
	}

	public void setTileImageFromCache(String tileId, Bitmap bmp) {

		// Trims by entry count to MapUtils.nTileCacheLimit, separately from the kilobyte limit,
		// removing from the start of the map's iteration order. With a limit of 50 and 53 entries,
		// 3 keys are removed.
		if (cacheOfImages.linkedHashMap().entrySet().size() > MapUtils.nTileCacheLimit) {
			int nIndex = cacheOfImages.linkedHashMap().entrySet().size() - MapUtils.nTileCacheLimit;
			Iterator<String> keys = cacheOfImages.linkedHashMap().keySet().iterator();
			while (nIndex > 0) {
				if (keys.hasNext()) {
					cacheOfImages.remove(keys.next());
				}
				nIndex--;
			}
		}

		try {
			synchronized (cacheOfImages) {
				// An existing bitmap for the id is kept, not replaced.
				if (cacheOfImages.getCache(tileId) == null) {
					cacheOfImages.putCache(tileId, bmp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeTileImageFromCache() {
		// Evicts only when the cache has content.
		if (cacheOfImages.getSize() > 0) {
			cacheOfImages.allEvict();
		}
	}

	public Bitmap getTileImageFromCache(String file){
		try {
			return cacheOfImages.getCache(file);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Pairs a tile bitmap with a load time. It is an inner class, so it needs a ResourceManager
	 * instance to be created.
	 */
	public class Traffice{
		
		private Bitmap tileBitmap;
		private long nTime;
		
		public Traffice(Bitmap tile, long time) {
			tileBitmap = tile;
			nTime = time;
		}
		
		public Bitmap getTrafficeTile() {
			return tileBitmap;
		}

		public long getloadTime() {
			return nTime;
		}
	}
}
