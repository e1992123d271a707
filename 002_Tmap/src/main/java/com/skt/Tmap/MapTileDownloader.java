/*
 * Runs tile loads on one background daemon thread that takes requests from a queue in arrival
 * order. Each request is read from its file or URL, decoded to a Bitmap, marked with error or
 * memoryErr, and then passed to every registered callback on that thread. Callers own the request
 * objects and read the results from their fields inside the callback.
 */
package com.skt.Tmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.skt.Tmap.util.HttpConnect;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Loads tiles one at a time on its own thread, from the tile server or from a file, decodes them
 * and hands each finished request to the callbacks (on that thread). Requests still waiting can be
 * dropped with refuseAllPreviousDataRequests.
 */
public class MapTileDownloader {

	public interface IMapDownloaderCallback {
		void tileDownloaded(DownloadRequest request);
	}

	/** A tile to load. After loading, fileToSave holds the decoded tile, or error/memoryErr is set. */
	public static class DownloadRequest {
		public String url;
		public int zoom;
		public int xTile;
		public int yTile;
		/** 0: a map tile that is cached and stored. */
		public int type;
		public int retry = 0;
		public boolean error = false;
		public boolean memoryErr = false;
		public Bitmap fileToSave;
	}

	/** A tile of a tile source; filepath, when set, is read instead of the URL. */
	public class TileLoadDownloadRequest extends DownloadRequest {
		public String filepath;
		public String tileId;
		public ITileOrigin map;

		/**
		 * The fileToSave argument is kept only until loading starts, because load clears it before
		 * decoding.
		 */
		public TileLoadDownloadRequest(String filepath, String url, Bitmap fileToSave, String tileId, ITileOrigin map,
				int x, int y, int zoom, int type) {
			this.filepath = filepath;
			this.url = url;
			this.fileToSave = fileToSave;
			this.tileId = tileId;
			this.map = map;
			this.xTile = x;
			this.yTile = y;
			this.zoom = zoom;
			this.type = type;
		}
	}

	/** An InputStream whose skip goes on until it has skipped n bytes or reached the end. */
	public static class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(InputStream in) {
			super(in);
		}

		@Override
		public long skip(long n) throws IOException {
			long skipped = 0;
			// Repeats the skip until n bytes are gone. When skip returns 0, one read tells a pause
			// from the end: at the end it stops early, otherwise the byte read counts as skipped.
			// Example: n = 100, skips of 60 and 0, then one byte read, then 39 gives 100.
			while (skipped < n) {
				long s = in.skip(n - skipped);
				if (s == 0) {
					if (read() < 0) {
						break;
					}
					s = 1;
				}
				skipped += s;
			}
			return skipped;
		}
	}

	private final ArrayList<IMapDownloaderCallback> callbacks = new ArrayList<IMapDownloaderCallback>();
	/**
	 * Waiting requests. The worker takes from the head, and refuseAllPreviousDataRequests empties
	 * it.
	 */
	private final LinkedBlockingDeque<DownloadRequest> queue = new LinkedBlockingDeque<DownloadRequest>();
	/**
	 * Created by the first enqueue and never replaced, so every request after that runs on the
	 * same thread.
	 */
	private Thread worker = null;

	public void addDownloaderMapCallback(IMapDownloaderCallback callback) {
		synchronized (callbacks) {
			callbacks.add(callback);
		}
	}

	/** Drops the requests that have not started yet. */
	public void refuseAllPreviousDataRequests() {
		// A request already taken by the worker is not affected; it still finishes and reaches the
		// callbacks.
		queue.clear();
	}

	public void downloadRequest(DownloadRequest request) {
		enqueue(request);
	}

	public void requestToFileDownload(TileLoadDownloadRequest request) {
		enqueue(request);
	}

	private synchronized void enqueue(DownloadRequest request) {
		// DownloadRequest does not override equals, so only the very same object is dropped as a
		// duplicate; a new object for the same tile is queued again.
		if (!queue.contains(request)) {
			queue.add(request);
		}
		if (worker == null) {
			worker = new Thread("MapTileDownloader") {
				@Override
				public void run() {
					while (true) {
						try {
							load(queue.take());
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			};
			// As a daemon, the thread blocked in take does not keep the process alive.
			worker.setDaemon(true);
			worker.start();
		}
	}

	private void load(DownloadRequest request) {
		// Clears the results first, so a request object that is queued again does not keep its
		// previous bitmap or error.
		request.error = false;
		request.memoryErr = false;
		request.fileToSave = null;
		InputStream in = null;
		try {
			// A set filepath wins over the URL, and plain DownloadRequests always use the URL.
			String file = request instanceof TileLoadDownloadRequest ? ((TileLoadDownloadRequest) request).filepath : null;
			if (file != null) {
				in = new FileInputStream(file);
			} else {
				URLConnection con = HttpConnect.getDownloadFromUrl(request.url);
				in = con.getInputStream();
			}
			request.fileToSave = BitmapFactory.decodeStream(new FlushedInputStream(in));
			// decodeStream returns null for data it cannot decode, which is reported as error.
			request.error = request.fileToSave == null;
		} catch (OutOfMemoryError e) {
			// Running out of memory while decoding sets only memoryErr, so callers can tell it
			// apart from a bad tile.
			request.memoryErr = true;
		} catch (Exception e) {
			request.error = true;
		} finally {
			MapUtils.closeStream(in);
		}
		ArrayList<IMapDownloaderCallback> list;
		// Calls run on a copy, so a callback may register another callback without changing the
		// list being walked.
		synchronized (callbacks) {
			list = new ArrayList<IMapDownloaderCallback>(callbacks);
		}
		for (IMapDownloaderCallback callback : list) {
			callback.tileDownloaded(request);
		}
	}
}
