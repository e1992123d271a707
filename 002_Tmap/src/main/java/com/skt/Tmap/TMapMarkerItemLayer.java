/*
 * Draws a map view's markers, and at most one pop-up callout, onto the canvas, and maps taps and
 * long presses back to markers. initLayer must run before drawing: it reads the display metrics,
 * loads the callout tail and background from assets and builds the popup view tree, whose height
 * is fixed by the fonts. draw renders each visible marker at its projected screen point and stores
 * the icon's rectangle on the item, or hands over to onClusterDraw when the view has clustering
 * on; onClickEvent, onLongPressEvent and onSingleTapUp later test touch points against those
 * stored rectangles. Drawing and hit testing both lock mMarkerItems (and mClusterItem), so
 * rectangles are not rewritten during a test. onSingleTapUp sets bShowCallot, showcallot_id and
 * mMoveMap, which the next draw reads to choose the callout it draws and whether to pan the map.
 */
package com.skt.Tmap;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class TMapMarkerItemLayer implements TMapLayer {

	/**
	 * Markers keyed by ID. LinkedHashMap keeps insertion order, which is the drawing order (later
	 * entries paint on top); the hit tests walk it backwards so the topmost marker wins.
	 */
	public Map<String, TMapMarkerItem> mMarkerItems = new LinkedHashMap<String, TMapMarkerItem>();
	/**
	 * Rebuilt on every cluster draw: the markers that onClusterDraw painted with the clustering
	 * icon, keyed by ID.
	 */
	public Map<String, TMapMarkerItem> mClusterItem = new LinkedHashMap<String, TMapMarkerItem>();

	private TMapView view = null;
	/**
	 * Display metrics cached by initLayer; dp2px fills them itself if it runs first.
	 */
	private DisplayMetrics dm = null;	
	/**
	 * Screen width in px; drawCallout caps the callout at half of it and uses it to decide whether
	 * to pan right.
	 */
	private int mDisplayWidth = 0;
	/**
	 * Read only by onClusterDraw for markers with clustering off: false projects them unrotated,
	 * true draws them at their rotated point.
	 */
	private boolean isRotate = true;
	/**
	 * One list, cleared and refilled by each click or long-press call, so a list returned earlier
	 * changes on the next call.
	 */
	private ArrayList<TMapMarkerItem> clickMarkeritem  = new ArrayList<TMapMarkerItem>();

	private Drawable info_box_tail = null;
	private LinearLayout popupLayout = null;
	private ImageView leftImage = null;
	private TextView textTitle = null;
	private TextView textSubTitle = null;
	private ImageView rightImage = null;

	/**
	 * Callout selection; removeCallot and onSingleTapUp can set showcallot_id to null.
	 */
	public boolean bShowCallot = false;
	public String showcallot_id = "";

	/**
	 * Last callout box in screen px, written by drawCallout and used for the pan offsets and the
	 * stored callout rectangles.
	 */
	private int xCallout = 0;
	private int yCallout = 0;
	private int wCallout = 0;
	private int hCallout = 0;
	private int nInfo_box_tail_width = 0;
	private int nInfo_box_tail_height = 0;

	/**
	 * Single-line heights of the title and subtitle fonts, from initLayer.
	 */
	private int fontTitleHeight = 0;
	private int fontSubTitleHeight = 0;	

	private Context mContext = null;
	/**
	 * Stays 0 until initLayer sets it; draw skips every callout while it is 0.
	 */
	private int layoutResId = 0;
	/**
	 * Set by a tap on a marker and cleared by the next drawCallout, so the map pans at most once
	 * per tap.
	 */
	private boolean mMoveMap = false;
	
	/**
	 * Set true by initLayer so automatic callouts show; onSingleTapUp clears it on the first tap,
	 * and nothing else here sets it again.
	 */
	private boolean bAutoVisible = false;

	/**
	 * Only keeps the context; views and bitmaps are built later, in initLayer.
	 */
	public TMapMarkerItemLayer(Context context){
		mContext = context;
	}

	@Override
	public void initLayer(TMapView mMap) {

		view = mMap;

		dm =  new DisplayMetrics();
		WindowManager wmgr = 	(WindowManager)view.getContext().getSystemService(Context.WINDOW_SERVICE);
		wmgr.getDefaultDisplay().getMetrics(dm);
		// Display.getSize exists from API 13; older systems fall back to getWidth.
		if(android.os.Build.VERSION.SDK_INT >= 13){
			Point sizePoint = new Point();				
			wmgr.getDefaultDisplay().getSize(sizePoint);
			mDisplayWidth= sizePoint.x;

		}else {
			mDisplayWidth = wmgr.getDefaultDisplay().getWidth();  
		}	

		// The tail is scaled for density (isSizeUp is true) and given bounds of its own size, so
		// after a translate it paints at the new origin.
		Bitmap bmp_info_box_tail_bottom  = makeBitmap("info_box_tail_bottom", true);
		info_box_tail = new BitmapDrawable(mContext.getResources(), bmp_info_box_tail_bottom);
		info_box_tail.setBounds(0, 0, info_box_tail.getMinimumWidth(), info_box_tail.getMinimumHeight());
		nInfo_box_tail_width = info_box_tail.getMinimumWidth();
		nInfo_box_tail_height = info_box_tail.getMinimumHeight();					

		popupLayout = new LinearLayout(mContext);
		// Any nonzero value enables callouts in draw.
		layoutResId = 100;	


		// The background bitmap is not scaled; the popup stretches it to the size set in
		// drawCallout.
		Bitmap bmp_layoutback  = makeBitmap("info_box", false);

		RelativeLayout.LayoutParams layParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT );
		popupLayout.setLayoutParams(layParam);				
		popupLayout.setOrientation(LinearLayout.HORIZONTAL);	


		// setBackground exists from API 16; older systems use setBackgroundDrawable.
		if(android.os.Build.VERSION.SDK_INT >= 16){
			popupLayout.setBackground(new BitmapDrawable( mContext.getResources(),bmp_layoutback));	
		}else {
			popupLayout.setBackgroundDrawable(new BitmapDrawable( mContext.getResources(),bmp_layoutback));	
		}


		leftImage = new ImageView(mContext);

		layParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT );
		leftImage.setLayoutParams(layParam);				
		popupLayout.addView(leftImage);

		textTitle = new TextView(mMap.getContext());
		layParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT );
		textTitle.setLayoutParams(layParam);
		textTitle.setTextColor(Color.WHITE);
		textTitle.setTextSize(14);		
		textTitle.setSingleLine(true);	
		textTitle.setEllipsize(TextUtils.TruncateAt.END);

		// Line height is |top| + |bottom| rounded up; for example top -15.2 and bottom 3.9 give
		// 20.
		Paint.FontMetrics fm = textTitle.getPaint().getFontMetrics();
		fontTitleHeight = (int) Math.ceil(Math.abs(fm.bottom) + Math.abs(fm.top));
	

		textSubTitle = new TextView(mMap.getContext());
		layParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT );
		textSubTitle.setLayoutParams(layParam);		
		textSubTitle.setTextColor(Color.WHITE);
		textSubTitle.setTextSize(12);
		textSubTitle.setSingleLine(true);
		textSubTitle.setEllipsize(TextUtils.TruncateAt.END);

		fm = textSubTitle.getPaint().getFontMetrics();		
		fontSubTitleHeight = (int) Math.ceil(Math.abs(fm.bottom) + Math.abs(fm.top));		

		popupLayout.addView(textTitle);
		popupLayout.addView(textSubTitle);		

		rightImage = new ImageView(mContext);

		layParam= new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT );
		rightImage.setLayoutParams(layParam);			
		popupLayout.addView(rightImage);	


		// Fixed callout height: title line, subtitle line and 10dp padding, even when a marker has
		// no subtitle. At density 2 with heights 20 and 17 this is 20 + 17 + 20 = 57.
		hCallout = fontTitleHeight + fontSubTitleHeight+ dp2px(10);
		
		bAutoVisible = true;
	}

	/**
	 * Opens "<imgName>.png" from the app's assets with buffered access and decodes it. Any
	 * exception while opening or decoding is ignored and leaves bitmap null.
	 */
	public Bitmap makeBitmap(String imgName, boolean isSizeUp) { 

		Bitmap bitmap = null;
		AssetManager assetmanager = mContext.getResources().getAssets();
		InputStream is;					
		try {                   
			is = assetmanager.open(imgName+".png",AssetManager.ACCESS_BUFFER);
			bitmap = BitmapFactory.decodeStream(is);

			is.close();
		} catch(Exception e) {}

		// Each dimension goes through dp2px, so a 20x10 image becomes 60x30 at density 3 and stays
		// 20x10 below density 1.5.
		if(isSizeUp){
			int width = dp2px(bitmap.getWidth());
			int height = dp2px(bitmap.getHeight());		
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);  
		}

		return bitmap;  
	}	


	/**
	 * Converts dp to px by multiplying by the screen density and truncating. It can run before
	 * initLayer, in which case it reads the metrics itself through view, so view must already be
	 * set.
	 */
	public int dp2px(float nDp)
	{
		if(dm == null)
		{	
			dm =  new DisplayMetrics();
			WindowManager wmgr = 	(WindowManager)view.getContext().getSystemService(Context.WINDOW_SERVICE);
			wmgr.getDefaultDisplay().getMetrics(dm);		        
			if(android.os.Build.VERSION.SDK_INT >= 13){
				Point sizePoint = new Point();				
				wmgr.getDefaultDisplay().getSize(sizePoint);
				mDisplayWidth= sizePoint.x;				
			}else {
				mDisplayWidth = wmgr.getDefaultDisplay().getWidth();  
			}
		}        
		float density = dm.density;
		// Densities below 1.5 count as 1, so 1.33 returns the dp value unchanged, while 2.0
		// doubles it. The cast truncates: 7dp at density 1.5 gives 10.
		if(density < 1.5)
			density = 1;        
		return (int)(nDp * density);
	}

	@Override
	public void draw(Canvas canvas, RectF viewRect, boolean pause) {


		// With clustering on, onClusterDraw paints every marker and no callouts are drawn.
		if(view.getEnableClustering()){
			onClusterDraw(canvas);
			return;
		}
		
		try{
		/* Set Marker items 이벤트 처리를 위해서 Rect값을 저장해야 하기 때문에 onClickEvent()이벤트가 호출될때 
		 * Marker items들이 그려지고 있지 않도록 mMarkerItems를 제어한다. */
		synchronized (mMarkerItems) {
			// Keys are copied into a list so the loop indexes a fixed snapshot of the order.
			ArrayList<String> mKeys = new ArrayList<String>(mMarkerItems.keySet()) ;
			for(int i=0;i<mKeys.size();i++){
				TMapMarkerItem mItems = mMarkerItems.get(mKeys.get(i));
				if(mItems != null){
					// 2 marks a visible marker
					if(mMarkerItems.get(mKeys.get(i)).getVisible()==TMapMarkerItem.VISIBLE){						
						Bitmap icon = mItems.getIcon();
						// Markers without their own icon use the view's default icon, for drawing
						// and for the hit rectangle.
						if(icon==null) icon =  view.getDefaultIcon();
						// A nonzero rotation uses the rotated projection and a turned canvas;
						// otherwise the plain projection is drawn directly.
						if(view.getRotateData() != 0){
							int x = view.getRotatedMapXForPoint(mItems.latitude, mItems.longitude);
							int y = view.getRotatedMapYForPoint(mItems.latitude, mItems.longitude); 

							float xPos = mItems.getPositionX();
							float yPos = mItems.getPositionY();
							int nMarkerIconWidth = icon.getWidth();
							int nMarkerIconHeight = icon.getHeight();
							// The anchor is the position fraction times the icon size, and a
							// result of 0 falls back to the centre. For a 40x60 icon, xPos 0.5 and
							// yPos 1.0 give (20, 60), which puts the bottom centre on the point;
							// yPos 0 gives 30, the centre, not the top edge.
							int nPos_x = (int)(nMarkerIconWidth * xPos);
							int nPos_y = (int)(nMarkerIconHeight * yPos);
							if(nPos_x == 0) nPos_x = nMarkerIconWidth / 2;
							if(nPos_y == 0) nPos_y = nMarkerIconHeight / 2;

							canvas.save();
							// The canvas turns by the negative of the map rotation about the view
							// centre before moving to the rotated point; save and restore keep
							// this from reaching later markers.
							canvas.rotate(-view.getRotateData(), view.getCenterPointX(), view.getCenterPointY());

							canvas.translate(x - nPos_x, y - nPos_y);
							if(!icon.isRecycled())
								canvas.drawBitmap(icon,0,0,null);
							// The icon's box before the canvas turn is stored on the item for the
							// tap and long-press hit tests.
							Rect rect = new Rect();
							rect.left = x - nPos_x; rect.top = y - nPos_y;
							rect.right =  rect.left + nMarkerIconWidth;
							rect.bottom = rect.top + nMarkerIconHeight;
							mItems.setRect(rect);

							canvas.restore(); 

							if(layoutResId == 0)      continue;
							// Without auto callouts, only the selected marker gets a callout. With
							// auto callouts, a selection still limits it to the selected marker;
							// with no selection, every marker gets one while bAutoVisible is set.
							// The callout anchors at the icon's top, y - nPos_y.
							if(!mItems.getAutoCalloutVisible()){
								if(bShowCallot && mItems.getID().equals(showcallot_id) && mItems.getCanShowCallout()){							
									drawCallout(canvas,mItems, x, y - nPos_y);
								}							
							}else{
								if(bShowCallot){
									if(mItems.getID().equals(showcallot_id) && mItems.getCanShowCallout()){
										drawCallout(canvas,mItems, x, y - nPos_y);
									}
									continue;
								}
								if(!bAutoVisible)      continue;						
								drawCallout(canvas,mItems, x, y - nPos_y);
							}						
						}else{
							// The unrotated projection takes longitude first, unlike the rotated
							// one.
							int x = view.getMapXForPoint(mItems.longitude, mItems.latitude);
							int y = view.getMapYForPoint(mItems.longitude, mItems.latitude);										
							float xPos = mItems.getPositionX();
							float yPos = mItems.getPositionY();
							int nMarkerIconWidth = icon.getWidth();
							int nMarkerIconHeight = icon.getHeight();
							int nPos_x = (int)(nMarkerIconWidth * xPos);
							int nPos_y = (int)(nMarkerIconHeight * yPos);
							if(nPos_x == 0) nPos_x = nMarkerIconWidth / 2;
							if(nPos_y == 0) nPos_y = nMarkerIconHeight / 2;

							canvas.drawBitmap(icon, x - nPos_x, y - nPos_y, null);
							Rect rect = new Rect();
							rect.left = x - nPos_x; rect.top = y - nPos_y;
							rect.right =  rect.left + nMarkerIconWidth;
							rect.bottom = rect.top + nMarkerIconHeight;
							mItems.setRect(rect);

							if(layoutResId == 0)      continue;
							if(!mItems.getAutoCalloutVisible()){
								if(bShowCallot && mItems.getID().equals(showcallot_id) && mItems.getCanShowCallout()){							
									drawCallout(canvas,mItems, x, y - nPos_y);
								}							
							}else{
								if(bShowCallot){
									if(mItems.getID().equals(showcallot_id) && mItems.getCanShowCallout()){
										drawCallout(canvas,mItems, x, y - nPos_y);
									}
									continue;
								}
								if(!bAutoVisible)      continue;						
								drawCallout(canvas,mItems, x, y - nPos_y);
							}

						}	
					}
				}
			}
		}
		}catch(RuntimeException e){
			// Runtime exceptions reach the caller; checked exceptions are dropped and end the
			// frame's marker drawing.
			throw e;
		}catch(Exception e){
			
		}
	}

	/**
	 * Sizes the shared popup views to this marker's content, draws the tail and then the box above
	 * (x, y), and stores the callout and right-button rectangles on the item. It also pans the map
	 * once if the callout falls off-screen just after a tap.
	 */
	public void drawCallout(Canvas canvas,TMapMarkerItem mItems, int x, int y) {
		canvas.save();
		canvas.rotate(-view.getRotateData(), view.getCenterPointX(), view.getCenterPointY());

		// The tail is centred on x with its bottom 2dp above y. A 30x15 tail at (200, 300) with
		// density 2 goes to (185, 281).
		int tx = x - nInfo_box_tail_width / 2;
		int ty = y - nInfo_box_tail_height;
		ty -= dp2px(2);
		canvas.translate(tx, ty);
		info_box_tail.draw(canvas);

		Bitmap bitmapleft_image = mItems.getCalloutLeftImage();
		Bitmap bitmapright_image = mItems.getCalloutRightButtonImage();
		String strMainTitle = mItems.getCalloutTitle();
		String strSubTitle = mItems.getCalloutSubTitle();

		textTitle.setText(strMainTitle);
		float titleWidth = textTitle.getPaint().measureText(strMainTitle);
		float subTitleWidth = 0;
		// Set even when null, so no subtitle or image of the marker drawn before stays.
		textSubTitle.setText(strSubTitle);
		if(strSubTitle != null){
			subTitleWidth = textSubTitle.getPaint().measureText(strSubTitle);
			
		}	
		// The text column takes the wider of the title and the subtitle.
		int textwidth = (int) (titleWidth > subTitleWidth ? titleWidth : subTitleWidth);	
		
		int left_image_width = 0, left_image_height = 0,right_image_width = 0, right_image_height = 0;
		// Margins without a left image are 7dp left and 10dp between; with one they are 3dp and
		// 14dp.
		int left_margin = dp2px(7);
		int right_margin  = 0;
		int interval_margin = dp2px(10);


		leftImage.setImageBitmap(bitmapleft_image);
		if(bitmapleft_image != null) {
			left_image_width = bitmapleft_image.getWidth();
			left_image_height  = bitmapleft_image.getHeight();
			left_margin = dp2px(3);
			interval_margin = dp2px(14);
		}  

		rightImage.setImageBitmap(bitmapright_image);
		if(bitmapright_image != null) {
			right_image_width = bitmapright_image.getWidth();
			right_image_height  = bitmapright_image.getHeight();
			right_margin = dp2px(3);
		}  

		// With no images, 120 px of text at density 2 gives 120 + 14 + 0 + 20 = 154.
		wCallout = left_image_width +textwidth + right_image_width
				+ left_margin + right_margin+ interval_margin;
				
		// Wider callouts are cut to half the screen (540 on a 1080 px screen), and the single-line
		// texts ellipsize at the end.
		if(wCallout > (mDisplayWidth/2) ){
			wCallout = mDisplayWidth/2;
		}


		// cx centres the box over the tail and cy lifts it so it overlaps the tail by 4dp.
		// Continuing the example: cx = -77 + 15 = -62 and cy = -57 + 8 = -49, so the box sits at
		// (123, 232).
		int cx =  -(wCallout/2) + info_box_tail.getMinimumWidth()/2;   
		int cy =  -(hCallout) + dp2px(4);

		xCallout = tx+cx;
		yCallout = ty+cy;

		canvas.translate(cx, cy);			
		// The views are never attached to a window, so each is laid out by hand and drawn straight
		// onto the canvas.
		popupLayout.layout(0, 0, wCallout, hCallout);     

		if(bitmapleft_image != null) 		
			this.leftImage.layout(dp2px(7), hCallout/2 - left_image_height/2, dp2px(7) + left_image_width, hCallout/2 - left_image_height/2+left_image_height);

		if(bitmapright_image != null) 	
			rightImage.layout((wCallout - right_image_width) - dp2px(7), hCallout/2 - right_image_height/2, wCallout - dp2px(7),right_image_height+hCallout/2 - right_image_height/2);
		
		// Text may extend up to the right image and its margins, minus 7dp.
		int maxLength = wCallout - right_image_width -
				right_margin - dp2px(7);
		
		// A subtitle narrower than 1 px, null or empty included, centres the title alone;
		// otherwise title and subtitle are stacked.
		if(subTitleWidth < 1){
			textTitle.layout(left_image_width +left_margin, hCallout/2 - fontTitleHeight/2, maxLength, hCallout);
		}
		else{
			textTitle.layout(left_image_width +left_margin, hCallout/2 - (fontTitleHeight + fontSubTitleHeight)/2, maxLength, hCallout);
			textSubTitle.layout(dp2px(7) + left_image_width, fontTitleHeight+dp2px(2), maxLength, hCallout);		
		}

		popupLayout.draw(canvas);

		canvas.restore(); 

		// Pans only on the draw after a tap. Off the left edge, xCallout -30 at density 2 moves by
		// -50; off the right, xCallout 900, width 300 on a 1080 screen moves by 300 - 180 + 20 =
		// 140. Off the top, it moves up by the overflow plus 10dp.
		int m_x = 0;
		int m_y = 0;						
		if(mMoveMap){
			mMoveMap = false;

			if(xCallout < 0)
				m_x = xCallout - dp2px(10);		
			else if((xCallout+wCallout) > mDisplayWidth)
				m_x = (wCallout - (mDisplayWidth - xCallout)) + dp2px(10);

			if(yCallout < 0)
				m_y = yCallout - dp2px(10);	

			if(m_x!=0 || m_y!=0){
				view.moveTo(m_x, m_y);
			}								
		}				


		// The callout rectangle is shifted by the pan so it matches where the callout will be
		// after the move.
		Rect rect = new Rect();
		rect.left = xCallout + m_x; rect.top = yCallout + m_y;
		rect.right =  rect.left + wCallout;
		rect.bottom = rect.top + hCallout;
		mItems.setCalloutRect(rect);

		// The right-button hit area reaches 14dp left of the image and spans the full callout
		// height.
		if(bitmapright_image != null) { 
			rect = new Rect();
			rect.left = (xCallout + wCallout - right_image_width - dp2px(14)) + m_x;
			rect.top = yCallout + m_y;
			rect.right =  rect.left + right_image_width + dp2px(14);
			rect.bottom = rect.top + hCallout;
			mItems.setCalloutRightRect(rect);
		}

	}

	public void setRotate(boolean rotate) {
		isRotate = rotate;
	}

	/**
	 * Without clustering, returns the topmost marker whose rectangle holds the point. With
	 * clustering, it finds the last cluster marker hit and returns the other markers whose rotated
	 * point lies within 15 px of it on each axis; the cluster marker itself is not added.
	 */
	public ArrayList<TMapMarkerItem> onClickEvent(PointF point) {

		clickMarkeritem.clear();
		
		int nClickIndex = -1;
		String strClickID;
	
				
		if(mMarkerItems.size() >0){
			int ex = (int) point.x;
			int ey = (int) point.y;
			synchronized (mMarkerItems) {						
				ArrayList<String> mKeys = new ArrayList<String>(mMarkerItems.keySet()) ;
				if(!view.getEnableClustering()){

					// Walks backwards so the marker drawn last, on top, wins.
					for(int i=mKeys.size()-1;i>-1;i--){				
						if(mMarkerItems.get(mKeys.get(i)).getRect()!= null && mMarkerItems.get(mKeys.get(i)).getRect().contains(ex, ey)){													
							clickMarkeritem.add(mMarkerItems.get(mKeys.get(i)));
							break;
						} 			
					}
				}else{
					synchronized (mClusterItem) {			
						ArrayList<String> alCluster = new ArrayList<String>(mClusterItem.keySet()) ;

						// No break: when several cluster markers are hit, the last one in order is
						// used.
						for(int i=0;i<alCluster.size();i++){				
							if(mClusterItem.get(alCluster.get(i)).getRect()!= null && mClusterItem.get(alCluster.get(i)).getRect().contains(ex, ey)){													
								nClickIndex = i;
							} 			
						}

						if(nClickIndex != -1) {
							strClickID = (mClusterItem.get(alCluster.get(nClickIndex)).getID());

							int x1 = 0, y1= 0, x2= 0, y2= 0;
							// Gets the rotated screen point of the clicked cluster marker.
							for(int i=0;i<alCluster.size();i++){	
								if(mClusterItem.get(alCluster.get(i)).getID().equals(strClickID)){
									x1 = view.getRotatedMapXForPoint(
											mClusterItem.get(alCluster.get(i)).latitude, mClusterItem.get(alCluster.get(i)).longitude);
									y1 = view.getRotatedMapYForPoint(
											mClusterItem.get(alCluster.get(i)).latitude, mClusterItem.get(alCluster.get(i)).longitude);
								}
							}

							for(int j=0;j<mKeys.size();j++){		

								if(!mMarkerItems.get(mKeys.get(j)).getID().equals(strClickID)){
									x2 = view.getRotatedMapXForPoint(
											mMarkerItems.get(mKeys.get(j)).latitude, mMarkerItems.get(mKeys.get(j)).longitude);
									y2 = view.getRotatedMapYForPoint(
											mMarkerItems.get(mKeys.get(j)).latitude, mMarkerItems.get(mKeys.get(j)).longitude);
									// A fixed 15 px box on each axis, not scaled by density.
									if(x1 >= x2-15 && x1 <= x2+15 && y1 >= y2-15 && y1 <= y2+15 )
										clickMarkeritem.add(mMarkerItems.get(mKeys.get(j)));
								}
							}
						}
					}
				}
			}
		}
		
		return clickMarkeritem;			
	
	}

	@Override
	public void destroyTMapLayer() {

	}

	@Override
	public boolean onTouchEvent(PointF point) {
		return false;
	}

	@Override
	public boolean onLongPressEvent(PointF point) {
		return false;
	}
	
	/**
	 * Like onClickEvent, except that with clustering on it tests every marker's rectangle, adds
	 * every marker hit, and groups neighbours around the last one hit.
	 */
	public ArrayList<TMapMarkerItem> onLongPressEvent(PointF point, Object item) {

		clickMarkeritem.clear();
		
		int nClickIndex = -1;
		String strClickID;
		
				
		if(mMarkerItems.size() >0){
			int ex = (int) point.x;
			int ey = (int) point.y;
			synchronized (mMarkerItems) {						
				ArrayList<String> mKeys = new ArrayList<String>(mMarkerItems.keySet()) ;
				if(!view.getEnableClustering()){

					for(int i=mKeys.size()-1;i>-1;i--){				
						if(mMarkerItems.get(mKeys.get(i)).getRect()!= null && mMarkerItems.get(mKeys.get(i)).getRect().contains(ex, ey)){													
							clickMarkeritem.add(mMarkerItems.get(mKeys.get(i)));
							break;
						} 			
					}
				}else{

					for(int i=0;i<mKeys.size();i++){				
						if(mMarkerItems.get(mKeys.get(i)).getRect()!= null && mMarkerItems.get(mKeys.get(i)).getRect().contains(ex, ey)){													
							clickMarkeritem.add(mMarkerItems.get(mKeys.get(i)));
							nClickIndex = i;
						} 			
					}

					if(nClickIndex != -1) {
						strClickID = (mMarkerItems.get(mKeys.get(nClickIndex)).getID());
						synchronized (mClusterItem) {			
							ArrayList<String> alCluster = new ArrayList<String>(mClusterItem.keySet()) ;

							int x1 = 0, y1= 0, x2= 0, y2= 0;
							for(int i=0;i<alCluster.size();i++){	
								if(mClusterItem.get(alCluster.get(i)).getID().equals(strClickID)){
									x1 = view.getRotatedMapXForPoint(
											mClusterItem.get(alCluster.get(i)).latitude, mClusterItem.get(alCluster.get(i)).longitude);
									y1 = view.getRotatedMapYForPoint(
											mClusterItem.get(alCluster.get(i)).latitude, mClusterItem.get(alCluster.get(i)).longitude);
								}
							}

							// Neighbours only around a cluster marker: for another, x1 and y1 were never set.
							for(int j=0;mClusterItem.containsKey(strClickID) && j<mKeys.size();j++){		

								if(!mMarkerItems.get(mKeys.get(j)).getID().equals(strClickID)){
									x2 = view.getRotatedMapXForPoint(
											mMarkerItems.get(mKeys.get(j)).latitude, mMarkerItems.get(mKeys.get(j)).longitude);
									y2 = view.getRotatedMapYForPoint(
											mMarkerItems.get(mKeys.get(j)).latitude, mMarkerItems.get(mKeys.get(j)).longitude);
									if(x1 >= x2-15 && x1 <= x2+15 && y1 >= y2-15 && y1 <= y2+15 )
										clickMarkeritem.add(mMarkerItems.get(mKeys.get(j)));
								}
							}
						}
					}
				}
			}
		}
		
		return clickMarkeritem;			
	}

	@Override
	public boolean drawInScreenPixels() {
		return false;
	}

	/**
	 * Clears the selection only when the given marker is the one whose callout is shown.
	 */
	public void removeCallot(TMapMarkerItem tMapMarkerItem) {
		if(showcallot_id == null) return;
		if(tMapMarkerItem == null || tMapMarkerItem.getID()==null) return;
		if(tMapMarkerItem.getID().equals(showcallot_id)){
			showcallot_id = null;
			bShowCallot = false;
		}
	}

	/**
	 * Returns true when the tap is used. A tap inside the shown callout is used without changing
	 * the selection, and it also fires the right-button listener when it falls in that button's
	 * area. A tap on a marker selects it; a tap elsewhere clears any selection and redraws.
	 */
	public boolean onSingleTapUp(PointF point) { 
		String calloutid = null;
		mMoveMap = false;

		// Any tap turns automatic callouts off.
		bAutoVisible = false;
		if(mMarkerItems.size() >0){
			int ex = (int) point.x;
			int ey = (int) point.y;
			synchronized (mMarkerItems) {						
				ArrayList<String> mKeys = new ArrayList<String>(mMarkerItems.keySet()) ;
				if(bShowCallot && showcallot_id != null){ 
					TMapMarkerItem item = this.view.getMarkerItemFromID(showcallot_id);
					if(item.getCalloutRect() != null && item.getCalloutRect().contains(ex, ey)){
						if(item.getCalloutRightRect() != null 
								&& view.onCalloutRightButtonListener!=null 
								&& item.getCalloutRightRect().contains(ex, ey)){
							view.onCalloutRightButtonListener.onCalloutRightButton(item);
						}
						return true;
					}
				}	

				// Walks backwards so the topmost marker is chosen.
				for(int i=mKeys.size()-1;i>-1;i--){				
					if(mMarkerItems.get(mKeys.get(i)).getRect()!= null && mMarkerItems.get(mKeys.get(i)).getRect().contains(ex, ey)){													
						calloutid = mMarkerItems.get(mKeys.get(i)).getID();
						break;
					} 			
				}

				if(calloutid == null){
					if(bShowCallot ){					
						bShowCallot = false;
						showcallot_id = null;
						view.postInvalidate();
					}		
					return false;
				}	

				// Tapping the selected marker again keeps it selected, but mMoveMap is still set
				// so the next draw can pan.
				bShowCallot = true;
				mMoveMap = true;

				// Only a new selection brings the marker to the front.
				if(showcallot_id == null) {
					showcallot_id = calloutid;
					TMapMarkerItem item = this.view.getMarkerItemFromID(calloutid);						
					view.bringMarkerToFront(item);
				}else if(!showcallot_id.equals(calloutid)){
					showcallot_id = calloutid;   
					TMapMarkerItem item =  this.view.getMarkerItemFromID(calloutid);	
					view.bringMarkerToFront(item);
				}
				
				return true;
			}
		}else{
			if(bShowCallot ){					
				bShowCallot = false;
				showcallot_id = null;
				view.postInvalidate();
			}		
			return false;
		}		
	}

	/**
	 * Hides the callout but keeps showcallot_id.
	 */
	public void setInitCalloutitem() {

		bShowCallot = false;
		view.postInvalidate();
	}
	
	/**
	 * Draws markers for the clustering mode. A visible marker with clustering on that has a later
	 * marker within GridSizePx is not drawn, and nClusterIndex then names that later marker. When
	 * the loop reaches the marker nClusterIndex names and it has no later neighbour of its own, it
	 * is drawn with the clustering icon and put in mClusterItem. Markers with clustering off are
	 * always drawn.
	 */
	public void onClusterDraw(Canvas canvas) {
		
		/* Set Marker items 이벤트 처리를 위해서 Rect값을 저장해야 하기 때문에 onClickEvent()이벤트가 호출될때 
		 * Marker items들이 그려지고 있지 않도록 mMarkerItems를 제어한다. */
		try{
		synchronized (mMarkerItems) {	
			
			Map<String, TMapMarkerItem> markerItems = mMarkerItems;
			ArrayList<String> markerItemsKey = new ArrayList<String>(mMarkerItems.keySet()) ;
		
			synchronized (mClusterItem) {
				// Emptied under its own lock at the start, so the cluster hit tests see only this
				// frame's cluster markers.
				mClusterItem.clear();
			}

			boolean bClustering = false;
			int nClusterIndex = -1;
			
			for(int i=0;i<markerItemsKey.size();i++){	
				int visible = 0;
				visible = markerItems.get(markerItemsKey.get(i)).getVisible();
				
				// 2 marks a visible marker
				if(visible != TMapMarkerItem.VISIBLE)
					continue;			

					// The rotated point is used for the neighbour test and for markers with
					// clustering off when isRotate is true.
					int x1 = view.getRotatedMapXForPoint(markerItems.get(markerItemsKey.get(i)).latitude, markerItems.get(markerItemsKey.get(i)).longitude);
					int y1 = view.getRotatedMapYForPoint(markerItems.get(markerItemsKey.get(i)).latitude, markerItems.get(markerItemsKey.get(i)).longitude);
					Bitmap icon = markerItems.get(markerItemsKey.get(i)).getIcon();
					if(icon==null) icon =  view.getDefaultIcon();
					if(markerItems.get(markerItemsKey.get(i)).getEnableClustering()){

						for(int j=i+1;j<markerItemsKey.size();j++){
							int x2 = view.getRotatedMapXForPoint(markerItems.get(markerItemsKey.get(j)).latitude, markerItems.get(markerItemsKey.get(j)).longitude);
							int y2 = view.getRotatedMapYForPoint(markerItems.get(markerItemsKey.get(j)).latitude, markerItems.get(markerItemsKey.get(j)).longitude);												
							// The grid half-size in px is (density + 1) * 10; density 2 gives a
							// box 30 px to each side.
							int GridSizePx = (int)((view.mDensity + 1) * 10);
							
							// Neighbours with a negative screen coordinate, left of or above the
							// view, never form a cluster.
							if(x2>=0 && y2>=0){									
								if(x1 >= x2 - GridSizePx && x1 <=  x2 + GridSizePx && y1 >= y2 - GridSizePx && y1 <=  y2 + GridSizePx ){	
									nClusterIndex = j;
									bClustering = true;
									break;
								}
							}
						}
					
						if(!bClustering){							
							int x = view.getRotatedMapXForPoint(markerItems.get(markerItemsKey.get(i)).latitude, markerItems.get(markerItemsKey.get(i)).longitude);
							int y = view.getRotatedMapYForPoint(markerItems.get(markerItemsKey.get(i)).latitude, markerItems.get(markerItemsKey.get(i)).longitude);
							
							float xPos = markerItems.get(markerItemsKey.get(i)).getPositionX();
							float yPos = markerItems.get(markerItemsKey.get(i)).getPositionY();
							int nMarkerIconWidth = icon.getWidth();
							int nMarkerIconHeight = icon.getHeight();
							int nPos_x = (int)(nMarkerIconWidth * xPos);
							int nPos_y = (int)(nMarkerIconHeight * yPos);
							
							if(nPos_x == 0) nPos_x = nMarkerIconWidth / 2;
							if(nPos_y == 0) nPos_y = nMarkerIconHeight / 2;

							canvas.save();
							canvas.rotate(-view.getRotateData(), view.getCenterPointX(), view.getCenterPointY());

							canvas.translate(x - nPos_x, y - nPos_y);
							// The marker that nClusterIndex names gets the view's clustering icon
							// in place of its own icon.
							if(nClusterIndex == i) {
								canvas.drawBitmap(view.getClusteringeIcon(),0,0,null);								
								synchronized (mClusterItem) {
									mClusterItem.put(markerItems.get(markerItemsKey.get(i)).getID(), markerItems.get(markerItemsKey.get(i)));						
								}
								
							}
							else{								
								canvas.drawBitmap(icon,0,0,null);
							}
									
							canvas.restore(); 
	
	
							// The icon-sized rectangle is stored even when the clustering icon was
							// drawn.
							Rect rect = new Rect();
							rect.left = x - nPos_x; rect.top = y - nPos_y;
							rect.right =  rect.left + nMarkerIconWidth;
							rect.bottom = rect.top + nMarkerIconHeight;
							markerItems.get(markerItemsKey.get(i)).setRect(rect);
						
						}
						// Reset for each marker, so only a neighbour found in this marker's scan
						// skips it.
						bClustering = false;

					}else{
						// isRotate false uses the unrotated projection, drawn on the canvas
						// without a turn.
						if(!isRotate){
							int x = view.getMapXForPoint(
									markerItems.get(markerItemsKey.get(i)).longitude, markerItems.get(markerItemsKey.get(i)).latitude);
							int y = view.getMapYForPoint(
									markerItems.get(markerItemsKey.get(i)).longitude, markerItems.get(markerItemsKey.get(i)).latitude);	

							float xPos = markerItems.get(markerItemsKey.get(i)).getPositionX();
							float yPos = markerItems.get(markerItemsKey.get(i)).getPositionY();
							int nMarkerIconWidth = icon.getWidth();
							int nMarkerIconHeight = icon.getHeight();
							int nPos_x = (int)(nMarkerIconWidth * xPos);
							int nPos_y = (int)(nMarkerIconHeight * yPos);
							if(nPos_x == 0) nPos_x = nMarkerIconWidth / 2;
							if(nPos_y == 0) nPos_y = nMarkerIconHeight / 2;

							canvas.drawBitmap(icon, x - nPos_x, y - nPos_y, null);
							Rect rect = new Rect();
							rect.left = x - nPos_x; rect.top = y - nPos_y;
							rect.right =  rect.left + nMarkerIconWidth;
							rect.bottom = rect.top + nMarkerIconHeight;
							markerItems.get(markerItemsKey.get(i)).setRect(rect);

						}else{
							// Upright at its turned position, as a marker that is not clustered.
							int nPos_x = (int)(icon.getWidth() * markerItems.get(markerItemsKey.get(i)).getPositionX());
							int nPos_y = (int)(icon.getHeight() * markerItems.get(markerItemsKey.get(i)).getPositionY());
							if(nPos_x == 0) nPos_x = icon.getWidth() / 2;
							if(nPos_y == 0) nPos_y = icon.getHeight() / 2;

							canvas.save();
							canvas.rotate(-view.getRotateData(), view.getCenterPointX(), view.getCenterPointY());
							canvas.drawBitmap(icon, x1 - nPos_x, y1 - nPos_y, null);
							canvas.restore();
							markerItems.get(markerItemsKey.get(i)).setRect(new Rect(x1 - nPos_x, y1 - nPos_y, x1 - nPos_x + icon.getWidth(), y1 - nPos_y + icon.getHeight()));
						}
					}	
				
			}
		}
		}catch(RuntimeException e){
			// Runtime exceptions reach the caller; checked exceptions are dropped and end the
			// frame's drawing.
			throw e;
		}catch(Exception e){
		}
	}
}
