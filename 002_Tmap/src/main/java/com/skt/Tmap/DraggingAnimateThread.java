/*
 * Animates map motion on a worker thread: a slowing fling after a drag, a pan to a target point
 * followed by a zoom, a zoom alone, and a closing turn toward a target angle. Each start method
 * stops the running worker with stopDraggingAnimatingSync, sets the shared fields, records
 * mCurThread and starts a thread on this Runnable. run then steps about every 30 ms and reports
 * each step to the DraggingCallback, which must be set before starting a zoom or move. A zoom or
 * move asked for while the other kind is active goes to a HasWork thread that waits on the shared
 * queue until run offers a token.
 */
package com.skt.Tmap;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class DraggingAnimateThread implements Runnable
{
	/**
	 * Fraction of the initial fling speed lost per millisecond, so speed falls linearly to zero in
	 * about 1/0.0014 ≈ 714 ms.
	 */
	private static final float			DRAG_FACTOR		= 0.0014f;

	private TMapView					mMapView		= null;

	private boolean						mAnimateDrag	= true;
	/**
	 * Stage of a non-fling run: 0 zooms to mIntZ, 1 pans by mMoveX/mMoveY, 2 zooms to mEndZ; -1
	 * marks a rotation-only run, for which zoomEnd is not called.
	 */
	private byte						mPhaseOfMoving	= -1;
	/**
	 * Written by the stop methods from other threads and read by the worker loop, hence volatile.
	 */
	private volatile boolean			mStopped;
	private volatile Thread				mCurThread		= null;
	private DraggingCallback			mCallback		= null;
	
	
	private float						mCurX;
	private float						mCurY;
	private float						mCurZ;

	private float						mVx;
	private float						mVy;

	private float						mAx;
	private float						mAy;

	/**
	 * Time of the last step; each step measures dtm from it, so motion follows elapsed time rather
	 * than the nominal 30 ms sleep.
	 */
	private long						mTime;

	private int							mIntZ;

	/**
	 * Pan target in screen pixels, already rotated to the map bearing.
	 */
	private float						mMoveX;
	private float						mMoveY;
	private double						mMoveLat;
	private double						mMoveLon;

	private int							mEndZ;
	
	private byte						mDirX;
	private byte						mDirY;
	private byte						mDirZ;
	private byte						mDirIntZ;

	private int							mTimeZInt;
	private int							mTimeZEnd;
	private int							mTimeMove;

	private boolean						mNotifyListener;
	
	private int							mTargetZoom		= 0;
	private float						mTargetRotate	= 0;
	private double						mTargetLat		= 0;
	private double						mTargetLon		= 0;
	/**
	 * Count of queued HasWork requests still waiting for a token; each pass of the rotation loop
	 * in run offers one and decrements it.
	 */
	int nextWork = 0;
	boolean isWorkTest = false;
	
	/**
	 * Kind of animation that owns the worker; a request of the other kind is queued instead of
	 * restarting it.
	 */
	int workType = 0;
	int WORKTYPE_NONE = 0;
	int WORKTYPE_MOVE = 1;
	int WORKTYPE_ZOOM = 2;
	
	/**
	 * Static, so every instance shares it; put blocks once three tokens are waiting.
	 */
	private static BlockingQueue<Integer> queue = new ArrayBlockingQueue<Integer>(3);
	ArrayList<Integer> testarry = new ArrayList<Integer>();
	
	public DraggingAnimateThread( TMapView _MapView )
	{
		this.mMapView = _MapView;
	}

	@Override
	public void run()
	{
		mCurThread = Thread.currentThread();

		try {
			boolean isGoon = true;
			long sleep;
			long crtm;
			int dtm;
			
			float dragX;
			float dragY;
			
			float curZ = mCurZ;
			int timeZ;
			// The zoom step is fixed once per run: a gap over 2 levels is split into 20 steps,
			// otherwise 10; e.g. 12 to 16 gives 0.2 per step, 15 to 16 gives 0.1.
			if( Math.abs(mCurZ - mEndZ) > 2 )
			{
				timeZ = 20;
			}
			else
			{
				timeZ = 10;
			}
			
			float zGap = Math.abs(mCurZ - mEndZ) / timeZ;

			while (!mStopped && isGoon) 
			{
				sleep = 30;
				Thread.sleep(sleep);
				crtm = System.currentTimeMillis();
				dtm = (int) (crtm - mTime);
				
				// The fling moves along the sign fixed in draggingStart, scaled by current speed
				// and elapsed ms; a speed of zero or less leaves that axis still.
				if (mAnimateDrag && mVx > 0) {
					dragX = mCurX + (mDirX * mVx * dtm);
				}
				else{
					dragX = mCurX;
				}
				
				if(mAnimateDrag && mVy > 0){
					dragY = mCurY + (mDirY * mVy * dtm);
				}
				else {
					dragY = mCurY;
				}

				if (!mAnimateDrag) {
					if (mPhaseOfMoving == 0 || mPhaseOfMoving == 2) {
						byte dir;
						float endZoom;
						if (mPhaseOfMoving == 2) {
							dir = mDirZ;
							endZoom = mEndZ;
						} else {
							dir = mDirIntZ;
							endZoom = mIntZ;
						}
						// Clamping at endZoom lets the equality tests below end the zoom phase.
						if (dir < 0) {
							curZ -= zGap;
							if (curZ < endZoom) {
								curZ = endZoom;
							}
						} else {
							curZ += zGap;
							if (curZ > endZoom) {
								curZ = endZoom;
							}
						}
					} else if (mTimeMove > 0) {
						// The pan covers mMoveX in mTimeMove ms: with 500 ms and 250 px, a 30 ms
						// step adds 15 px. The clamps stop at the target from either side, so the
						// phase-1 equality test below can succeed.
						dragX += (mMoveX * dtm) / mTimeMove;
						dragY += (mMoveY * dtm) / mTimeMove;
						if ((mMoveX > 0) == (dragX > mMoveX)) {
							dragX = mMoveX;
						}
						if ((mMoveY > 0) == (dragY > mMoveY)) {
							dragY = mMoveY;
						}
					}
				}


				
				if (!mStopped && mCallback != null)
				{
					// Fling and pan steps report an offset; zoom phases report the zoom level.
					if( mAnimateDrag || mPhaseOfMoving == 1 )
						mCallback.drag(mCurX, mCurY, dragX, dragY, mNotifyListener);
					else
						mCallback.zoom(curZ, mNotifyListener);
				}

				mTime = crtm;
				if (mAnimateDrag) {
					// Speed drops linearly: vx 2 gives mAx 0.0028, so about 0.084 is lost per 30
					// ms step, and the fling ends once both speeds are at most 0.5.
					mVx -= mAx * dtm;
					mVy -= mAy * dtm;

					mCurX = dragX;
					mCurY = dragY;
					
					isGoon = mVx > 0.5 || mVy > 0.5;
				} else if (mPhaseOfMoving == 0) {
					mCurZ = curZ;
					// Intermediate zoom reached: offsets reset so the pan starts from the origin.
					if (Math.abs(curZ - mIntZ) < 0.0000001) {
						mCurX = 0.0f;
						mCurY = 0.0f;
						mPhaseOfMoving++;
					}
				} else if (mPhaseOfMoving == 2) {
					mCurZ = curZ;
					isGoon = Math.abs(curZ - mEndZ) >= 0.0000001;
					if (mEndZ == mCurZ) {
						isGoon = false;
					}
				} else {
					mCurX = dragX;
					mCurY = dragY;
					// Both offsets at the target: advance to the final zoom and place the map at
					// the finish coordinates.
					if (Math.abs(dragX - mMoveX) < 0.0000001 && Math.abs(mCurY - mMoveY) < 0.0000001) {
						mPhaseOfMoving++;
						mCallback.setTMapPoint(mMoveLat, mMoveLon, mNotifyListener);
					}
				}
			}

			// Runs after every animation, and alone for rotateStart, which skips the loop above.
			isGoon = true;
			while (isGoon && mCallback != null)
			{
				isGoon = false;
				if (mPhaseOfMoving > 0)
					mCallback.zoomEnd(mEndZ);
				// Java % keeps the dividend's sign: target 10 with current 350 gives dr -340,
				// candidates 20 and -340, so the map turns +20.
				float dr = mTargetRotate - mCallback.getRotateData();
				// pick the shorter direction of rotation
				dr = (Math.abs((dr + 360)%360) < Math.abs((dr - 360)%360)) ? (dr + 360)%360 : (dr - 360)%360;
				float absDr = Math.abs(dr);
				if (absDr > 0)
				{
					Thread.sleep(60);
					if (absDr < 1) {
						mCallback.rotate(mTargetRotate);
					} else {
						isGoon = true;
						// Each pass turns a tenth of the remaining angle every 60 ms, so the turn
						// slows near the end; under 1 degree it snaps to mTargetRotate.
						mCallback.rotate( (mCallback.getRotateData() + absDr/10*Math.signum(dr) ) % 360);
					}
				}

				workType = WORKTYPE_NONE;
				
				// Releases one waiting HasWork request per pass.
				if(nextWork > 0)
				{
					queue.put(nextWork);
					isWorkTest = false;
					nextWork --;
				}
			}
		} catch (InterruptedException err) {
		}

		mCurThread = null;
	}

	/**
	 * True from the moment a start method records the thread until run clears it.
	 */
	public boolean isDraggingAnimating() {
		return mCurThread != null;
	}

	public void stopDraggingAnimatingSync() {
		mStopped = true;
		isWorkTest = false;
		// Retries after an interrupt. Each start sets mCurThread before the thread runs, so a
		// thread that has not reached run() yet is waited for too. The thread clears mCurThread
		// when it ends, so it is read once per check.
		Thread t;
		while ((t = mCurThread) != null) {
			try {
				t.join();
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Does not wait; the worker sees the flag at its next check, so one more step may still be
	 * reported.
	 */
	public void stopDraggingAnimating() {
		mStopped = true;
	}

	/**
	 * Restarts the worker for a zoom unless a move is active, in which case the request is queued;
	 * mTargetZoom is reset to 0.
	 */
	public void startDraggingZooming(float startZoom, int endzoom) {
		if(workType == WORKTYPE_NONE || workType == WORKTYPE_ZOOM){
			workType = WORKTYPE_ZOOM;
			stopDraggingAnimatingSync();
			mTargetZoom = 0;
			mNotifyListener = false;
			if (startZoom < endzoom)
				mDirZ = 1;
			else
				mDirZ = -1;
			mCurZ = startZoom;
			mEndZ = endzoom;
			mTimeZEnd = 500;
			mPhaseOfMoving = 2;
			mAnimateDrag = false;
			mTime = System.currentTimeMillis();
			mStopped = false;
			mCallback.zoomStart(Math.round(startZoom), endzoom);

			Thread t = new Thread(this, "Animatable Zooming");
			mCurThread = t;
			t.start();
		}else{
			nextWork ++; // thread Queue
			isWorkTest = true;
			new HasWork(queue, Math.round(startZoom), endzoom, WORKTYPE_ZOOM).start();
		}
	}

	public void startDraggingMoving(double currentLat, double currentLon,
			double finishLat, double finishLon, int startZoom, int endzoom,
			int tileSize, float rotate, boolean isAnimate) {
		
		// Restarts the worker for a pan then zoom unless a zoom is active, in which case the
		// request is queued.
		if(workType == WORKTYPE_NONE || workType == WORKTYPE_MOVE){
			
			workType = WORKTYPE_MOVE;
			stopDraggingAnimatingSync();
			mTargetLat = finishLat;
			mTargetLon = finishLon;
			mTargetZoom = endzoom;
			mNotifyListener = isAnimate;

			mCurZ = startZoom;
			mIntZ = startZoom;

			// Pixel offset from current to finish point at zoom mIntZ: tile-number difference
			// times tileSize; a negative vertical index order flips Y.
			float moveX = (float) (tileSize * (mMapView.mapUtils.getTileNumberX(mIntZ, currentLon, currentLat) - mMapView.mapUtils.getTileNumberX(mIntZ, finishLon, finishLat)));
			float moveY = (float) (tileSize * (mMapView.mapUtils.getTileNumberY(mIntZ, currentLon, currentLat) - mMapView.mapUtils.getTileNumberY(mIntZ, finishLon, finishLat)));
			if (mMapView.map != null && mMapView.map.getVIndexOrder( ) < 0)
				moveY = -moveY;
			// Rotates the offset by the map bearing; at 90 degrees (moveX, moveY) becomes (-moveY,
			// moveX).
			float rad = (float) Math.toRadians(rotate);
			mMoveX = (float) (moveX * Math.cos(rad) - moveY * Math.sin(rad));
			mMoveY = (float) (moveX * Math.sin(rad) + moveY * Math.cos(rad));

			mMoveLat = finishLat;
			mMoveLon = finishLon;

			if (startZoom < mIntZ)
				mDirIntZ = 1;
			else
				mDirIntZ = -1;

			if (mIntZ < endzoom)
				mDirZ = 1;
			else
				mDirZ = -1;
			mEndZ = endzoom;

			mTimeZInt = 600;
			mTimeZEnd = 500;
			mTimeMove = 500;

			mAnimateDrag = false;
			// Starts at the pan phase, so phase 0 is not run.
			mPhaseOfMoving = 1;
			mCurX = 0.0f;
			mCurY = 0.0f;

			mTime = System.currentTimeMillis();
			mStopped = false;
			mCallback.zoomStart(startZoom, endzoom);

			Thread t = new Thread(this, "Animatable Moving");
			mCurThread = t;
			t.start();
			
		}else{
				nextWork ++; // thread Queue
				isWorkTest = true;
				new HasWork(queue, currentLat, currentLon, finishLat, finishLon,
						startZoom, endzoom, tileSize, rotate, isAnimate, WORKTYPE_MOVE).start();
		}
	}

	/**
	 * vx and vy act as speeds; direction comes from comparing x and y with firstX and firstY, and
	 * deceleration is proportional to each speed.
	 */
	public void draggingStart(float vx, float vy, float firstX, float firstY,
			float x, float y)
	{
		stopDraggingAnimatingSync();
		mTargetZoom = 0;
		mNotifyListener = true;

		mVx = vx;
		mVy = vy;

		mDirX = (byte) (x > firstX ? 1 : -1);
		mDirY = (byte) (y > firstY ? 1 : -1);
		
		mAnimateDrag = true;
		mAx = mVx * DRAG_FACTOR;
		mAy = mVy * DRAG_FACTOR;
		mTime = System.currentTimeMillis();
		mStopped = false;

		final Thread t = new Thread(this, "Animatable dragging");
		mCurThread = t;
		t.start();
	}

	/**
	 * If a worker is running, it picks up the new mTargetRotate in its rotation loop; otherwise a
	 * thread starts with mStopped set so run goes straight to that loop.
	 */
	public void rotateStart(float deg)
	{
		workType = WORKTYPE_NONE;
		mTargetRotate = deg;
		if( !isDraggingAnimating() )
		{
			mStopped = true;
			mPhaseOfMoving = -1;
			final Thread t = new Thread(this, "Animatable rotate");
			mCurThread = t;
			t.start();
		}
	}

	public int getTargetZoomLevel() {
		return mTargetZoom;
	}

	public double getTargetLatitudeData() {
		return mTargetLat;
	}

	public double getTargetLongitudeData() {
		return mTargetLon;
	}

	public DraggingCallback getCallback() {
		return mCallback;
	}

	public void setDraggingCallback(DraggingCallback _Callback) {
		this.mCallback = _Callback;
	}

	public interface DraggingCallback {
		void drag(float from_x, float from_y, float to_x, float to_y,
				boolean bNotify);
		void zoom(float z, boolean bNotify);
		void zoomEnd(float z);
		void zoomStart(int startLevel, int finishLevel);
		void rotate(float deg);
		void setTMapPoint(double finishLat, double finishLon, boolean isAnimate);
		float getRotateData();
	}
	
	/**
	 * Holds one deferred zoom or move and replays it once a token arrives on the queue.
	 */
	class HasWork extends Thread {
		private BlockingQueue<Integer> queue;
		private String name;
		double currentLat;
		double currentLon;
		double finishLat;
		double finishLon;
		int startZoom;
		int endzoom;
		int tileSize;
		float rotate;
		boolean notifyListener;

		int type;
		

		public HasWork(BlockingQueue<Integer> queue, int startZoom, int endzoom, int type) {
			this.queue = queue;
			this.startZoom = startZoom;
			this.endzoom = endzoom;
			this.type = type;
		}
		
		public HasWork(BlockingQueue<Integer> queue, double currentLat, double currentLon, double finishLat, double finishLon, int startZoom, int endzoom, int tileSize, float rotate, boolean notifyListener, int type) {
			this.queue = queue;
			this.currentLat = currentLat;
			this.currentLon = currentLon;
			this.finishLat = finishLat;
			this.finishLon = finishLon;
			this.startZoom = startZoom;
			this.endzoom = endzoom;
			this.tileSize = tileSize;
			this.rotate = rotate;
			this.notifyListener = notifyListener;

			this.type = type;
		}

		@Override
		public void run()
		{
			// waits for the running animation to signal the queue, then starts the pending work
			while (isWorkTest) {
				try {
					queue.take();

					// Replaying calls the start methods again; stopDraggingAnimatingSync clears
					// isWorkTest, which ends this loop after its current wait.
					if(type == WORKTYPE_ZOOM)
						startDraggingZooming(startZoom, endzoom);
					
					else if(type == WORKTYPE_MOVE)
						startDraggingMoving(currentLat, currentLon, finishLat, finishLon, mMapView.getZoom(), mMapView.getZoom(), tileSize, rotate, notifyListener);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
