/*
 * Draws circles on the map canvas, each as a filled disc plus an outline, with an optional text
 * label showing the radius as a distance. Circles are stored by key in mCircles, and draw reads
 * that map while holding its lock. Each centre is projected from longitude and latitude to screen
 * pixels. Each radius in meters is converted to pixels at the current zoom, so circles keep their
 * ground size as the map zooms. The layer ignores touch and long-press events.
 */
package com.skt.Tmap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class TMapCircleLayer implements TMapLayer {

	private TMapView view = null;

	/**
	 * Insertion order is draw order, so circles added later paint over earlier ones. Code that
	 * changes this map should lock it, as draw does.
	 */
	public Map<String, TMapCircle> mCircles = new LinkedHashMap<String, TMapCircle>();

	private DisplayMetrics dm = null;

	private Paint paintCircle_FILL = null;
	private Paint paintCircle_STROKE = null;
	private Paint paintRadius = null;
	private Paint paintRadiusText = null;
	
	@Override
	public void initLayer(TMapView view) {

		this.view = view;

		// Display metrics are read once here, and initLayer must run before draw because draw uses
		// the paints and view set here.
		dm = new DisplayMetrics();
		WindowManager wmgr = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
		wmgr.getDefaultDisplay().getMetrics(dm);
		
		paintCircle_FILL = new Paint();
		paintCircle_FILL.setStyle(Style.FILL);
		
		paintCircle_STROKE = new Paint();
		paintCircle_STROKE.setStyle(Style.STROKE);
				
		paintRadius = new Paint();
		paintRadius.setColor(Color.RED);
		paintRadius.setStyle(Style.FILL);
		paintRadius.setAlpha(100);
		paintRadius.setPathEffect(new CornerPathEffect(16));
		
		paintRadiusText = new Paint();
		paintRadiusText.setColor(Color.BLACK);
		paintRadiusText.setTextSize(20);
		paintRadiusText.setStyle(Style.STROKE);
		// A null family name with BOLD gives the default typeface in bold.
		paintRadiusText.setTypeface(android.graphics.Typeface.create((String) null, Typeface.BOLD));
		
	}

	@Override
	public void draw(Canvas canvas, RectF latlonRect, boolean nightMode) {
		
		synchronized(mCircles) {
			
			ArrayList<String> keys = new ArrayList<String>(mCircles.keySet());
			for (int i=0; i<keys.size(); i++) {
				
				// The alpha is set after the colour because setColor also overwrites the alpha.
				paintCircle_FILL.setColor(mCircles.get(keys.get(i)).getAreaColor());
				paintCircle_FILL.setAlpha(mCircles.get(keys.get(i)).getAreaAlpha());
				paintCircle_STROKE .setColor(mCircles.get(keys.get(i)).getLineColor());
				paintCircle_STROKE .setAlpha(mCircles.get(keys.get(i)).getLineAlpha());
				paintCircle_STROKE .setStrokeWidth(mCircles.get(keys.get(i)).getCircleWidth());
				
				int x = view.getMapXForPoint(mCircles.get(keys.get(i)).longitude,
						mCircles.get(keys.get(i)).latitude);
				int y = view.getMapYForPoint(mCircles.get(keys.get(i)).longitude,
						mCircles.get(keys.get(i)).latitude);
				// The radius is in meters. The conversion uses the view's current zoom, centre,
				// tile size and width, so the pixel length changes with zoom.
				float kleng = (float) mCircles.get(keys.get(i)).getRadius();
				int leng = view.mapUtils.getLengthXMeters(view.getZoom(), view.getLatitude(), view.getLongitude(),
						kleng, view.getTileSize(), view.getWidth());
				// The fill is drawn before the outline, so the stroke stays visible on top.
				canvas.drawCircle(x, y, leng, paintCircle_FILL);
				canvas.drawCircle(x, y, leng, paintCircle_STROKE );
				if (mCircles.get(keys.get(i)).getRadiusVisible()) {
					// The label is placed 70 px inside the circle's right edge and 10 px below the
					// centre line.
					canvas.drawText(MapUtils.getFormattedDistance((int) kleng), x + leng - 70, y + 10, paintRadiusText);
				}
			}
		}
	}

	@Override
	public void destroyTMapLayer() {
	}

	@Override
	public boolean drawInScreenPixels() {
		return false;
	}

	@Override
	public boolean onTouchEvent(PointF point) {
		// Returning false lets touches pass to other layers.
		return false;
	}

	@Override
	public boolean onLongPressEvent(PointF point) {
		return false;
	}
}
