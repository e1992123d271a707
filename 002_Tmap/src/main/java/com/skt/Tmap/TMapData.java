/*
 * Wraps a set of HTTP endpoints under the static dataUrl. Each public method builds a query string
 * or POST body, downloads the reply through HttpConnect, and turns it into polylines, POI item
 * lists, address records or plain strings. Replies come either as XML parsed into a DOM Document
 * or as JSON read into a JSONObject. Most lookups come in pairs: one blocks and returns the
 * result, the other starts a new Thread and hands the result to a listener interface declared near
 * the end of the class. setBaseUrl must run before any request, because every URL starts from
 * dataUrl. The static responseCodeListener hears the HTTP status of each download made through
 * getDownloadFromUrl or getDownloadFromPostUrl, and the static autoName map caches callback-style
 * autocomplete results across instances.
 */
package com.skt.Tmap;

import android.graphics.Color;
import android.util.Log;

import com.skt.Tmap.address_info.AdminDongCoord;
import com.skt.Tmap.address_info.LegalDongCoord;
import com.skt.Tmap.address_info.RoadCoord;
import com.skt.Tmap.address_info.TMapAddressInfo;
import com.skt.Tmap.poi_item.EvCharger;
import com.skt.Tmap.poi_item.GroupSub;
import com.skt.Tmap.poi_item.NewAddress;
import com.skt.Tmap.poi_item.TMapPOIItem;
import com.skt.Tmap.util.HttpConnect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * An instance holds only the bounding box that checkBoundary uses. The server prefix, the status
 * listener, the statistics flag and the autocomplete cache are all static, so every instance
 * shares them, and changing one through any instance affects requests made through all the others.
 */
public class TMapData {
	/**
	 * Result slot for invokeStatistics. The worker thread writes it and the caller reads it after
	 * join(). Being static, it is shared by every call, and invokeStatistics keeps calls from
	 * overlapping by being static synchronized.
	 */
	private static boolean blcheck = false;
	/**
	 * Read only inside setBaseUrl, where it is used to derive dataUrl.
	 */
	private static String baseUrl = null;
	/**
	 * Prefix of every request URL built in this class. It is null until setBaseUrl runs, so
	 * setBaseUrl has to be called before any lookup.
	 */
	private static String dataUrl = null;

	/**
	 * Longitude limits (X) and latitude limits (Y) for checkBoundary, in degrees matching the
	 * WGS84GEO coordinates sent with each request. Both ends are exclusive, so a point lying
	 * exactly on 124.0 or 39.0 counts as outside.
	 */
	private double X_MIN = 124.0;
	private double X_MAX = 133.0;
	private double Y_MIN = 32.0;
	private double Y_MAX = 39.0;

	/**
	 * Appends a fixed path to the base, so setBaseUrl("X") yields dataUrl "X/tmap/". A base that
	 * already ends in '/' therefore produces two slashes in a row. Every later request
	 * concatenates its endpoint directly after dataUrl, for example "X/tmap/pois?version=1…".
	 */
	public static void setBaseUrl(String strBaseUrl) {
		baseUrl = strBaseUrl;
		dataUrl = baseUrl + "/tmap/";
	}
	
	/**
	 * Selects the route endpoint. CAR_PATH posts to routes and PEDESTRIAN_PATH posts to
	 * routes/pedestrian. In findPathDataWithType with pass points, the same value also decides
	 * which pointType prefix marks a pass point: "B" for CAR_PATH, "PP" for PEDESTRIAN_PATH.
	 */
	public enum TMapPathType {
		CAR_PATH, 
		PEDESTRIAN_PATH 
	};

	/**
	 * Uses strict inequalities on all four sides. (37.5, 127.0) lies inside and returns true,
	 * while (39.0, 127.0) returns false because 39.0 is not below Y_MAX. Callers use the result to
	 * skip the network request for points outside the box and to answer null instead.
	 */
	private boolean checkBoundary(double dLatitude, double dLongitude) {
		boolean bval = false;
		if ((dLatitude> Y_MIN) && (dLatitude < Y_MAX) && (dLongitude> X_MIN) && (dLongitude < X_MAX)) {
			bval = true;
		} else {
			bval = false;
		}

		return bval;
	}
	/**
	 * Runs on its own thread and reports through result. When neither mIsMapOp nor mIsMapPickat is
	 * set, or when MapUtils.checkAppKey() already returns true, the thread ends without calling
	 * result. Otherwise it GETs the auth URL. HTTP 200 marks the key through MapUtils.setAppKey()
	 * and reports "OK"; any other status reports an error text; an exception reports its message.
	 */
	protected static void checkApiKey(final CheckKeyResultListenerCallback result) {
        new Thread() {
            public void run() {
                StringBuilder uri = new StringBuilder();
                // Both flags build the identical auth URL with the key in the query string. The
                // branch only decides whether a check happens at all.
                if (MapUtils.mIsMapOp) {
                    uri.append(dataUrl);
                    uri.append("auth/android?format=json&appKey=");
                    uri.append(MapUtils.mApiKey);
                } else if (MapUtils.mIsMapPickat) {
                    uri.append(dataUrl);
                    uri.append("auth/android?format=json&appKey=");
                    uri.append(MapUtils.mApiKey);
                } else {
                    return;
                }
                // When MapUtils.checkAppKey() is already true, no request is made and result is
                // not called for this run.
                if (!MapUtils.checkAppKey()) {
                    HttpURLConnection urlCon = null;
                    try {
                        URL url = new URL(uri.toString());
                        urlCon = (HttpURLConnection) url.openConnection();
                        urlCon.setRequestMethod("GET");
                        if (urlCon.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            // setAppKey runs before the callback, so a listener that reads the key
                            // state from MapUtils already sees it set.
                            MapUtils.setAppKey();
                            result.onCheckKeyResult("OK");
                        } else {
                            // A non-200 reply carries its body on the error stream. The stream is
                            // read line by line here and joined without line breaks before the
                            // JSON parse.
                            BufferedReader bufReader = new BufferedReader(new InputStreamReader(urlCon.getErrorStream()));
                            StringBuffer strBuffer = new StringBuffer();
                            String readLine;
                            while ((readLine = bufReader.readLine()) != null) {
                                strBuffer.append(readLine);
                            }
                            bufReader.close();
                            String message = null;
                            try {
                                Log.e("TMapData", "connection = " + strBuffer.toString());
								// Expects a body shaped like {"error":{"message":…}}. Any other
								// shape, or text that is not JSON, throws into the empty catch and
								// leaves message null.
								message = new JSONObject(strBuffer.toString()).getJSONObject("error").getString("message");
							} catch (Exception e) {
                            }
                            // Empty or missing server text falls back to a fixed Korean message
                            // saying that ApiKey authentication failed, so this branch does not
                            // pass null or an empty string to result.
                            if (message == null || message.equals("")) {
                                message = "ApiKey 인증에 실패 했습니다.";
                            }
                            result.onCheckKeyResult(message);
                        }
                    } catch (Exception e) {
                        // Throwable.getMessage() may return null, so a listener can receive null
                        // through this path.
                        result.onCheckKeyResult(e.getMessage());
                        e.printStackTrace();
                    } finally {
                        if (urlCon != null) {
                            urlCon.disconnect();
                        }
                    }
                }
            }
        }.start();
    }

	/**
	 * Sends a GET to invokeStatistics with invokeResult "su" when bResult is true and "fa"
	 * otherwise. It then blocks on join() until the worker finishes, so it holds the caller's
	 * thread for the whole round trip. It returns true only when the XML reply's first result
	 * element holds exactly the text "success".
	 */
	public static synchronized boolean invokeStatistics(final String invokeCate, final boolean bResult){
		// Reset before the thread starts, so a true left over from an earlier call is not returned
		// if join() is interrupted while the worker is still running.
		blcheck = false;
		Thread thread = new Thread() {
			public void run() {
				InputStreamReader ir = null;
				HttpURLConnection urlCon = null;
				String invokeResult = "fa";

				if(true == bResult)
					invokeResult = "su";

				// invokeCate is concatenated without URL encoding, so it must already be
				// query-safe. For example, invokeCate "x" with bResult false gives
				// "…invokeStatistics?version=1&format=xml&invokeCate=x&invokeResult=fa".
				String uri = dataUrl + "invokeStatistics?version=1&format=xml&invokeCate=" + invokeCate +"&invokeResult="+invokeResult;
				
				try {
					URL url = new URL(uri.toString());
					urlCon = (HttpURLConnection) url.openConnection();
					urlCon.setRequestMethod("GET");
					// The key is sent as an appKey request header here, whereas checkApiKey and
					// checkInitMap put it in the query string.
					urlCon.setRequestProperty("appKey", MapUtils.mApiKey);
					// Only a 200 reply is parsed. Any other status sets false without reading the
					// body.
					if (urlCon.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream is = urlCon.getInputStream();

						DocumentBuilder dom = DocumentBuilderFactory.newInstance().newDocumentBuilder();
						Document doc = dom.parse(is);

						// valid
						NodeList list = doc.getElementsByTagName("result");
						// Takes the text of the first child of the first result element. A reply
						// without that element throws a NullPointerException, which the generic
						// catch below turns into false.
						String result = list.item(0).getFirstChild().getNodeValue();
						
						// Any text other than exactly "success" leaves blcheck false.
						if(result.equals("success"))
							blcheck = true;
	            		
						if (is != null) {
							MapUtils.closeStream(is);
						}

						if (ir != null) {
							MapUtils.closeStream(ir);
						}
					}  else {
						blcheck = false;
					}
				} catch (SAXException e) {
					blcheck = false;
				} catch (Exception e) {
					blcheck = false;
				} finally {
					if (urlCon != null) {
						urlCon.disconnect();
					}
				}
			}
		};

		thread.start();

		try {
			// join() waits for the worker. The thread's termination makes its write to blcheck
			// visible here, so no extra synchronization on blcheck is needed for this read.
			thread.join();
		} catch (InterruptedException e) {
		}
		// If join() was interrupted, this returns whatever blcheck holds at that moment, which may
		// still be the false set before the thread started.
		return blcheck;
	}



	/**
	 * Fire-and-forget GET of the auth URL on a new thread, made only when mIsMapOp is set. Reading
	 * the response code makes the request go out, but the status and body are discarded, and URL
	 * and I/O errors are swallowed, so callers learn nothing from it.
	 */
	protected static void checkInitMap() {
		new Thread() {
			public void run() {
				HttpURLConnection urlCon = null;
				try {
					StringBuilder uri = new StringBuilder();
					if (MapUtils.mIsMapOp) {
						uri.append(dataUrl);
						uri.append("auth/android?format=json&appKey=");
						uri.append(MapUtils.mApiKey);
					} else {
						return;
					}
					URL url = new URL(uri.toString());
					urlCon = (HttpURLConnection) url.openConnection();
					urlCon.setRequestMethod("GET");
					urlCon.getResponseCode();
				} catch (MalformedURLException e) {
				} catch (IOException e) {
				} finally {
					if (urlCon != null) {
						urlCon.disconnect();
					}
				}
		  }
		}.start();
	}
	
	/**
	 * findReverseLabel
	 * 
	 * 지도 중심 좌표의 라벨 정보를 구한다
	 * 
	 * @param TMapPoint tmappoint 지도 중심 좌표
	 * @param int zoom 지도레벨 (15~19)
	 * @param findReverseLabelCallBack callback
	 * @return void
	 */
	
	public static void findReverseLabel(final TMapPoint tmappoint, final int zoom, final findReverseLabelCallBack callback) {
		// The callback runs on the worker thread. It receives a TMapLabelInfo even when the
		// download fails, in which case the fields keep whatever TMapLabelInfo's constructor set.
		// An exception thrown before the callback line ends the thread silently, because the catch
		// is empty.
		new Thread() {
			public void run() {
				TMapLabelInfo labelitem = new TMapLabelInfo();
				Document doc = null;
				// The zoom is clamped to 15..19 before the query is built. Zoom 12 is sent as
				// reqLevel=15, zoom 21 as reqLevel=19, and zoom 17 unchanged.
				int reqLevel = zoom;
				if(reqLevel < 15)
				{
					reqLevel = 15;
				}
				else if(reqLevel > 19)
				{
					reqLevel = 19;
				}
				try {
					StringBuilder uri = new StringBuilder();
					uri.append(dataUrl);
					uri.append("geo/reverseLabel?version=1&format=xml&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&bizAppId=1");
					uri.append("&centerLat=");
					// Coordinates are appended in Double.toString form without URL encoding.
					// Digits, '.' and '-' need no encoding in a query.
					uri.append(tmappoint.getLatitude());
					uri.append("&centerLon=");
					uri.append(tmappoint.getLongitude());
					uri.append("&reqLevel=");
					uri.append(reqLevel);
					doc = getDownloadFromUrl(uri.toString(),"findReverseLabel");
					if (doc != null) {
						// parse
						NodeList list = doc.getElementsByTagName("poiInfo");
						// Each poiInfo overwrites the same labelitem. With several poiInfo
						// elements, only the last one's id, position and name reach the callback.
						for (int i = 0; i < list.getLength(); i++) {
							Element poiInfo = (Element) list.item(i);
							labelitem.id = HttpConnect.getContentFromNode(poiInfo, "id");
							labelitem.labelLat = HttpConnect.getContentFromNode(poiInfo, "poiLat");
							labelitem.labelLon = HttpConnect.getContentFromNode(poiInfo, "poiLon");
							labelitem.labelName = HttpConnect.getContentFromNode(poiInfo, "name");
						}
					}
					callback.onReverseLabelCallBack(labelitem);
				} catch (Exception e) {
				}
			}
		}.start();
	}
	
	/**
	 * convertGpsToAddress
	 * 
	 * GPS 좌표값을 주소 형식으로 변환한다. 
	 * @param double dLatitude
	 * @param double dLongitude
	 * @throws IOException 
	 * @throws MalformedURLException 
	 * @throws SAXException 
	 * @throws FactoryConfigurationError 
	 * @throws ParserConfigurationException 
	 */
	public String convertGpsToAddress(double dLatitude, double dLongitude) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
			
		// Points outside the box return null after a warning, and no request is made. Inside the
		// box, the method returns the fullAddress of the last addressInfo element, or null when
		// the download fails or the reply has no such element.
		Document doc = null;
		String Address = null;
		
		if (checkBoundary(dLatitude, dLongitude)) {
			// For Double strings such as "37.5" or "-1.0E-5", URLEncoder changes nothing, since it
			// keeps letters, digits, '.' and '-' as they are.
			String strLat = URLEncoder.encode(Double.toString(dLatitude), "UTF-8");
			String strLon = URLEncoder.encode(Double.toString(dLongitude), "UTF-8");

			// addressType=A02 and format=xml are fixed here. reverseGeocoding lets the caller
			// choose the address type and reads a JSON reply instead.
			doc = getDownloadFromUrl(dataUrl + "geo/reversegeocoding?version=1&coordType=WGS84GEO&addressType=A02&format=xml&lat=" + strLat + "&lon=" + strLon, "convertGpsToAddress");
			if (doc != null) {
				// parse
				NodeList list = doc.getElementsByTagName("addressInfo");
				// Later addressInfo elements overwrite earlier ones, so only the last fullAddress
				// is kept.
				for (int i = 0; i < list.getLength(); i++) {
					Element addressInfo = (Element) list.item(i);
					Address = HttpConnect.getContentFromNode(addressInfo, "fullAddress");
				}

			} else {
				// 정보를 읽어오지 못하는 경우,
				Address = null;
			}
			return Address;
		} else {
			Log.w("SKT", "convertGpsToAddress 의 요청 좌표가 허용범위를 벗어났습니다.");

			return null;

		}
	}


	/**
	 * convertGpsToAddress
	 * 
	 * GPS 좌표값을 주소 형식으로 변환한다. 
	 * @param double dLatitude
	 * @param double dLongitude
	 * @param ConvertGPSToAddressListenerCallback addressListener
	 * @return void
	 */
	public void convertGpsToAddress(final double dLatitude, final double dLongitude, final ConvertGPSToAddressListenerCallback addressListener) {
		// The bounds check runs on the caller's thread. Input outside the box calls the listener
		// at once on that thread with null. Input inside the box calls it later from the worker
		// thread, so a listener cannot assume which thread it runs on.
		if (checkBoundary(dLatitude, dLongitude)) {
			new Thread() {
				public void run() {
					Document doc = null;
					String Address = null;

					try {
						String strLat = URLEncoder.encode(Double.toString(dLatitude), "UTF-8");
						String strLon = URLEncoder.encode(Double.toString(dLongitude), "UTF-8");
						doc = getDownloadFromUrl(dataUrl + "geo/reversegeocoding?version=1&coordType=WGS84GEO&addressType=A02&format=xml&lat=" + strLat + "&lon=" + strLon,  "convertGpsToAddress");
						if (doc != null) {
							// parse
							NodeList list = doc.getElementsByTagName("addressInfo");
							for (int i = 0; i < list.getLength(); i++) {
								Element addressInfo = (Element) list.item(i);
								Address = HttpConnect.getContentFromNode(addressInfo, "fullAddress");
							}

						} else {
							// 정보를 읽어오지 못하는 경우,
							Address = null;
						}
						// Reached with null when the download fails. Any exception thrown before
						// this line ends the thread without calling the listener, because the
						// catch below is empty.
						addressListener.onConvertToGPSToAddress(Address);
					} catch (Exception e) {
					}
				}
			}.start();

		} else {
			Log.w("SKT", "convertGpsToAddress 의 요청 좌표가 허용범위를 벗어났습니다.");
			addressListener.onConvertToGPSToAddress(null);

		}
	}
	
	/**
	 * reverseGeocoding
	 * 
	 * GPS 좌표값으로 멀티레벨 주소정보(행정동, 법정동, 지번, 도로명 등) 및 건물정보를 제공한다. 
	 * @param double Latitude
	 * @param double Longitude
	 * @param String addressType
	 * @return TMapAddressInfo
	 * @throws IOException 
	 * @throws MalformedURLException 
	 * @throws SAXException 
	 * @throws FactoryConfigurationError 
	 * @throws ParserConfigurationException 
	 */
	public TMapAddressInfo reverseGeocoding(double dLatitude,double dLongtitude,String addressType) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		// Returns null for coordinates outside the box. Inside the box, a TMapAddressInfo is
		// returned even when the download fails, because parseTmapAddressInfo builds one with
		// every field null from a null JSON object.
		TMapAddressInfo taddressinfo = null;
		if (checkBoundary(dLatitude, dLongtitude)) {
			JSONObject jsonAddressInfo = null;
			String strLat = URLEncoder.encode(Double.toString(dLatitude), "UTF-8");
			String strLon = URLEncoder.encode(Double.toString(dLongtitude), "UTF-8");
			// addressType is URL-encoded and sent as given. This method does not check it against
			// any list of values.
			String strType = URLEncoder.encode(addressType, "UTF-8");
	
			StringBuilder uri = new StringBuilder();
			uri.append(dataUrl);
			uri.append("geo/reversegeocoding?version=1&coordType=WGS84GEO&format=json");
			uri.append("&lat=");
			uri.append(strLat);
			uri.append("&lon=");
			uri.append(strLon);
			uri.append("&addressType=");
			uri.append(strType);
			uri.append("&coordYn=Y");
			uri.append("&keyInfo=Y");
	
			jsonAddressInfo = getDownloadFromUrlJson(uri.toString());
	
			// parseTmapAddressInfo reads the addressInfo object. It fills adminDongCoord,
			// legalDongCoord and roadCoord only when the reply contains those objects, and leaves
			// them null otherwise.
			taddressinfo = parseTmapAddressInfo(jsonAddressInfo); 
	
			// Clearing the builder does not affect the result, because the URL string was already
			// produced for the download.
			uri.delete(0, uri.length());
		} else {
			Log.w("SKT", "reverseGeocoding 의 요청 좌표가 허용범위를 벗어났습니다.");
		}
		return taddressinfo;

	}
	
	/**
	 * reverseGeocoding
	 * 
	 * GPS 좌표값으로 멀티레벨 주소정보(행정동, 법정동, 지번, 도로명 등) 및 건물정보를 제공한다. 
	 * @param double Latitude
	 * @param double Longitude
	 * @param String addressType
	 * @param reverseGeocodingListenerCallback addressListener
	 * @return void
	 */
	public void reverseGeocoding(final double dLatitude,final double dLongtitude,String addressType, final reverseGeocodingListenerCallback addressListener){
		
		// As with the callback form of convertGpsToAddress, input outside the box calls the
		// listener with null on the caller's thread before any thread starts.
		if (checkBoundary(dLatitude, dLongtitude)) {
			// Copied into a final local so the anonymous Thread can read it. The other parameters
			// are already declared final.
			final String fType = addressType;
			new Thread() {
				public void run() {
					TMapAddressInfo taddressinfo = null;
					JSONObject jsonAddressInfo = null;
					try {
						String strLat = URLEncoder.encode(Double.toString(dLatitude), "UTF-8");
						String strLon = URLEncoder.encode(Double.toString(dLongtitude), "UTF-8");
						String strType = URLEncoder.encode(fType, "UTF-8");
	
						StringBuilder uri = new StringBuilder();
						uri.append(dataUrl);
						uri.append("geo/reversegeocoding?version=1&coordType=WGS84GEO&format=json");
						uri.append("&lat=");
						uri.append(strLat);
						uri.append("&lon=");
						uri.append(strLon);
						uri.append("&addressType=");
						uri.append(strType);
						uri.append("&coordYn=Y");
						uri.append("&keyInfo=Y");
						jsonAddressInfo = getDownloadFromUrlJson(uri.toString());
	
						taddressinfo = parseTmapAddressInfo(jsonAddressInfo);
	
						uri.delete(0, uri.length());
						addressListener.onReverseGeocoding(taddressinfo);
					} catch (RuntimeException e) {
						throw e;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		} else {
			Log.w("SKT", "reverseGeocoding 의 요청 좌표가 허용범위를 벗어났습니다.");
			addressListener.onReverseGeocoding(null);
		}
	}
	
	/*10.findAllPOI
	*/

	/**
	 * findAllPOI
	 * 
	 * 통합검색 결과를 제공
	 * @param String data
	 * @return ArrayList<TMapPOIItem>
	 * @throws IOException 
	 * @throws MalformedURLException 
	 * @throws SAXException 
	 * @throws FactoryConfigurationError 
	 * @throws ParserConfigurationException 
	 */
	public ArrayList<TMapPOIItem> findAllPOI(String data) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		JSONObject jsonAllPoi = null;
		ArrayList<TMapPOIItem> allpoi = null;

		// Sends searchType=all with poiGroupYn=Y and no count, so the page size is left to the
		// server. The keyword is URL-encoded as UTF-8; a space, for instance, becomes '+'. A
		// failed download gives an empty list rather than null, because parseTmapPOIItemList
		// starts from an empty list and tolerates a null object.
		String jData = URLEncoder.encode(data, "UTF-8");

		StringBuilder uri = new StringBuilder();

		uri.append(dataUrl);
		uri.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=json");
		uri.append("&searchKeyword=");
		uri.append(jData);
		uri.append("&poiGroupYn=Y");

		jsonAllPoi = getDownloadFromUrlJson(uri.toString());
		allpoi = parseTmapPOIItemList(jsonAllPoi);

		uri.delete(0, uri.length());

		return allpoi;

	}
	
	/**
	 * findAllPOI
	 * 
	 * 통합검색 결과를 제공
	 * @param String data
	 * @param int nSearchCount
	 * @return ArrayList<TMapPOIItem>
	 * @throws IOException 
	 * @throws MalformedURLException 
	 * @throws SAXException 
	 * @throws FactoryConfigurationError 
	 * @throws ParserConfigurationException 
	 */
	public ArrayList<TMapPOIItem> findAllPOI(String data, int nSearchCount) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		JSONObject jsonAllPoi = null;
		ArrayList<TMapPOIItem> allpoi = null;

		String jData = URLEncoder.encode(data, "UTF-8");

		StringBuilder uri = new StringBuilder();

		uri.append(dataUrl);

		uri.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=json");
		uri.append("&searchKeyword=");
		uri.append(jData);

		// Clamps the requested count before sending. 0 or a negative value becomes 20, 250 becomes
		// 200, and 50 is kept.
		if(nSearchCount <= 0){
			nSearchCount = 20;
		} else if(nSearchCount > 200) {
			nSearchCount = 200;
		}

		uri.append("&count=");
		uri.append(nSearchCount);

		uri.append("&poiGroupYn=Y");

		jsonAllPoi = getDownloadFromUrlJson(uri.toString());
		allpoi = parseTmapPOIItemList(jsonAllPoi);

		uri.delete(0, uri.length());

		return allpoi;

	}
	
	/**
	 * findAllPOI
	 * 
	 * 통합검색 결과를 제공
	 * @param String data
	 * @param FindAllPOIListenerCallback findAllPoiListener
	 * @return void
	 */
	public void findAllPOI(final String data, final FindAllPOIListenerCallback findAllPoiListener) {
		// Same request as the blocking one-argument form, made on a new thread. The listener gets
		// an empty list when the download fails. It is skipped only when a checked exception
		// escapes into the empty catch; a RuntimeException is rethrown and ends the thread.
		new Thread() {
			public void run() {
				JSONObject jsonAllPoi = null;

				String jData;
				try {
					jData = URLEncoder.encode(data, "UTF-8");

					jsonAllPoi = getDownloadFromUrlJson(dataUrl 
							+ "pois?version=1&searchType=all&resCoordType=WGS84GEO&format=json"
							+ "&searchKeyword=" 
							+ jData 
							+ "&poiGroupYn=Y");

					ArrayList<TMapPOIItem> allpoi = parseTmapPOIItemList(jsonAllPoi);
					findAllPoiListener.onFindAllPOI(allpoi);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
				}
			}
		}.start();
	}
	
	/**
	 * findAllPOI
	 * 
	 * 통합검색 결과를 제공
	 * @param String data
	 * @param int nSearchCount
	 * @param FindAllPOIListenerCallback findAllPoiListener
	 * @return void
	 */
	public void findAllPOI(final String data, final int nSearchCount, final FindAllPOIListenerCallback findAllPoiListener) {
		new Thread() {
			public void run() {
				JSONObject jsonAllPoi = null;

				String jData;
				try {
					jData = URLEncoder.encode(data, "UTF-8");
					StringBuilder uri = new StringBuilder();
					uri.append(dataUrl);
					uri.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=json");
					uri.append("&searchKeyword=");
					uri.append(jData);	
					// Same clamping as the blocking form, written out per branch. -3 sends
					// count=20, 500 sends count=200, and 30 sends count=30.
					if(nSearchCount <= 0){
						uri.append("&count=");
						uri.append(20);
					} else if(nSearchCount > 200) {
						uri.append("&count=");
						uri.append(200);
					} else {
						uri.append("&count=");
						uri.append(nSearchCount);
					}		
					uri.append("&poiGroupYn=Y");
					jsonAllPoi = getDownloadFromUrlJson(uri.toString());
					ArrayList<TMapPOIItem> allpoi = parseTmapPOIItemList(jsonAllPoi);
					uri.delete(0, uri.length());
					findAllPoiListener.onFindAllPOI(allpoi);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
				}
			}
		}.start();
	}
	
	/*11.findAddressPOI*/

	/**
	 * findAddressPOI
	 * 주소조회 결과를 제공
	 * @param String data
	 * @return ArrayList<TMapPOIItem>
	 * @throws IOException 
	 * @throws MalformedURLException 
	 * @throws SAXException 
	 * @throws FactoryConfigurationError 
	 * @throws ParserConfigurationException 
	 */
	public ArrayList<TMapPOIItem> findAddressPOI(String data) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		JSONObject jsonAddressPoi = null;

		// Builds the same query as findAllPOI(data), searchType=all included, and parses the reply
		// with the same parseTmapPOIItemList. The two methods send identical requests for the same
		// keyword.
		String jData = URLEncoder.encode(data, "UTF-8");
		StringBuilder uri = new StringBuilder();

		uri.append(dataUrl);
		uri.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=json");
		uri.append("&searchKeyword=");
		uri.append(jData);
		uri.append("&poiGroupYn=Y");
		jsonAddressPoi = getDownloadFromUrlJson(uri.toString());
		ArrayList<TMapPOIItem> allpoi = parseTmapPOIItemList(jsonAddressPoi);
		uri.delete(0, uri.length());

		return allpoi;
	}
	
	/**
	 * findAddressPOI
	 * 주소조회 결과를 제공
	 * @param String data
	 * @param int nSearchCount
	 * @return ArrayList<TMapPOIItem>
	 * @throws IOException 
	 * @throws MalformedURLException 
	 * @throws SAXException 
	 * @throws FactoryConfigurationError 
	 * @throws ParserConfigurationException 
	 */
	public ArrayList<TMapPOIItem> findAddressPOI(String data, int nSearchCount) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		JSONObject jsonAddressPoi = null;

		String jData = URLEncoder.encode(data, "UTF-8");
		StringBuilder uri = new StringBuilder();

		uri.append(dataUrl);
		uri.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=json");
		uri.append("&searchKeyword=");
		uri.append(jData);

		// Same clamp as findAllPOI: a count below 1 becomes 20, above 200 becomes 200, and
		// anything in between is sent unchanged.
		if(nSearchCount <= 0){
			nSearchCount = 20;
		} else if(nSearchCount > 200) {
			nSearchCount = 200;
		}

		uri.append("&count=");
		uri.append(nSearchCount);

		uri.append("&poiGroupYn=Y");
		jsonAddressPoi = getDownloadFromUrlJson(uri.toString());
		ArrayList<TMapPOIItem> allpoi = parseTmapPOIItemList(jsonAddressPoi);
		uri.delete(0, uri.length());

		return allpoi;
	}
	
	/**
	 * findAddressPOI
	 * 주소조회 결과를 제공
	 * @param String data
	 * @param FindAddressPOIListenerCallback findAddressPOIListener
	 * @return void
	 */
	public void findAddressPOI(final String data, final FindAddressPOIListenerCallback findAddressPOIListener) {
		// Thread form of findAddressPOI(data). The list goes to onFindAddressPOI on the worker
		// thread, and it is empty rather than null when the download fails.
		new Thread() {
			public void run() {
				JSONObject jsonAddressPoi = null;
				try {
					String jData = URLEncoder.encode(data, "UTF-8");

					StringBuilder uri = new StringBuilder();
					uri.append(dataUrl);
					uri.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=json");
					uri.append("&searchKeyword=");
					uri.append(jData);
					uri.append("&poiGroupYn=Y");
					jsonAddressPoi = getDownloadFromUrlJson(uri.toString());
					ArrayList<TMapPOIItem> allpoi = parseTmapPOIItemList(jsonAddressPoi);
					uri.delete(0, uri.length());

					findAddressPOIListener.onFindAddressPOI(allpoi);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
				}
			}
		}.start();

	}
	
	/**
	 * findAddressPOI
	 * 주소조회 결과를 제공
	 * @param String data
	 * @param int nSearchCount
	 * @param FindAddressPOIListenerCallback findAddressPOIListener
	 * @return void
	 */
	public void findAddressPOI(final String data, final int nSearchCount, final FindAddressPOIListenerCallback findAddressPOIListener) {
		// Thread form with the count clamp written per branch. 0 sends count=20 and 300 sends
		// count=200.
		new Thread() {
			public void run() {
				JSONObject jsonAddressPoi = null;
				try {
					String jData = URLEncoder.encode(data, "UTF-8");

					StringBuilder uri = new StringBuilder();

					uri.append(dataUrl);
					uri.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=json");
					uri.append("&searchKeyword=");
					uri.append(jData);
					if(nSearchCount <= 0){
						uri.append("&count=");
						uri.append(20);
					} else if(nSearchCount > 200) {
						uri.append("&count=");
						uri.append(200);
					} else {
						uri.append("&count=");
						uri.append(nSearchCount);
					}		
					uri.append("&poiGroupYn=Y");
					jsonAddressPoi = getDownloadFromUrlJson(uri.toString());
					ArrayList<TMapPOIItem> allpoi = parseTmapPOIItemList(jsonAddressPoi);
					uri.delete(0, uri.length());

					findAddressPOIListener.onFindAddressPOI(allpoi);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
				}
			}
		}.start();

	}

	/*12.findTitlePOI*/

	/**
	 * findTitlePOI
	 * 명칭검색 결과를 제공
	 * @param String data
	 * @return ArrayList<TMapPOIItem>
	 * @throws IOException 
	 * @throws MalformedURLException 
	 * @throws SAXException 
	 * @throws FactoryConfigurationError 
	 * @throws ParserConfigurationException 
	 */
	public ArrayList<TMapPOIItem> findTitlePOI(String data) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		JSONObject jsonTitlePoi = null;

		// Same request and parsing as findAllPOI(data). Only the method name and the listener type
		// differ between the two families.
		String jData = URLEncoder.encode(data, "UTF-8");
		StringBuilder uri = new StringBuilder();

		uri.append(dataUrl);
		uri.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=json");
		uri.append("&searchKeyword=");
		uri.append(jData);
		uri.append("&poiGroupYn=Y");
		jsonTitlePoi = getDownloadFromUrlJson(uri.toString());
		ArrayList<TMapPOIItem> allpoi = parseTmapPOIItemList(jsonTitlePoi);
		uri.delete(0, uri.length());

		return allpoi;
	}
	
	/**
	 * findTitlePOI
	 * 명칭검색 결과를 제공
	 * @param String data
	 * @param int nSearchCount
	 * @return ArrayList<TMapPOIItem>
	 * @throws IOException 
	 * @throws MalformedURLException 
	 * @throws SAXException 
	 * @throws FactoryConfigurationError 
	 * @throws ParserConfigurationException 
	 */
	public ArrayList<TMapPOIItem> findTitlePOI(String data, int nSearchCount) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		JSONObject jsonTitlePoi = null;

		String jData = URLEncoder.encode(data, "UTF-8");
		StringBuilder uri = new StringBuilder();

		uri.append(dataUrl);
		uri.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=json");
		uri.append("&searchKeyword=");
		uri.append(jData);

		// Count outside 1..200 is clamped the same way as in findAllPOI: below 1 becomes 20, above
		// 200 becomes 200.
		if(nSearchCount <= 0){
			nSearchCount = 20;
		} else if(nSearchCount > 200) {
			nSearchCount = 200;
		}

		uri.append("&count=");
		uri.append(nSearchCount);

		uri.append("&poiGroupYn=Y");
		jsonTitlePoi = getDownloadFromUrlJson(uri.toString());
		ArrayList<TMapPOIItem> allpoi = parseTmapPOIItemList(jsonTitlePoi);
		uri.delete(0, uri.length());

		return allpoi;
	}
	
	/**
	 * findTitlePOI
	 * 명칭검색 결과를 제공
	 * @param String data
	 * @param FindTitlePOIListenerCallback findTitlePOIListener
	 */
	public void findTitlePOI(final String data, final FindTitlePOIListenerCallback findTitlePOIListener) {
		// Thread form of findTitlePOI(data). onFindTitlePOI runs on the worker thread with an
		// empty list when the download fails.
		new Thread() {
			public void run() {
				JSONObject jsonTitlePoi = null;

				try {
					String jData = URLEncoder.encode(data, "UTF-8");

					StringBuilder uri = new StringBuilder();
					uri.append(dataUrl);
					uri.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=json");
					uri.append("&searchKeyword=");
					uri.append(jData);
					uri.append("&poiGroupYn=Y");
					jsonTitlePoi = getDownloadFromUrlJson(uri.toString());
					ArrayList<TMapPOIItem> allpoi = parseTmapPOIItemList(jsonTitlePoi);
					uri.delete(0, uri.length());

					findTitlePOIListener.onFindTitlePOI(allpoi);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
				}
			}
		}.start();
	}
	
	/**
	 * findTitlePOI
	 * 명칭검색 결과를 제공
	 * @param String data
	 * @param int nSearchCount
	 * @param FindTitlePOIListenerCallback findTitlePOIListener
	 * @return void
	 */
	public void findTitlePOI(final String data, final int nSearchCount, final FindTitlePOIListenerCallback findTitlePOIListener) {
		// Thread form with count. The same clamp applies, for example 0 sends count=20.
		new Thread() {
			public void run() {
				JSONObject jsonTitlePoi = null;

				try {
					String jData = URLEncoder.encode(data, "UTF-8");

					StringBuilder uri = new StringBuilder();

					uri.append(dataUrl);
					uri.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=json");
					uri.append("&searchKeyword=");
					uri.append(jData);
					if(nSearchCount <= 0){
						uri.append("&count=");
						uri.append(20);
					} else if(nSearchCount > 200) {
						uri.append("&count=");
						uri.append(200);
					} else {
						uri.append("&count=");
						uri.append(nSearchCount);
					}		
					uri.append("&poiGroupYn=Y");
					jsonTitlePoi = getDownloadFromUrlJson(uri.toString());
					ArrayList<TMapPOIItem> allpoi = parseTmapPOIItemList(jsonTitlePoi);
					uri.delete(0, uri.length());

					findTitlePOIListener.onFindTitlePOI(allpoi);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
				}
			}
		}.start();
	}

	/*13.findAroundNamePOI*/

	/**
	 * findAroundNamePOI
	 * 업종명으로 명칭검색 결과를 제공
	 * @param TMapPoint tmappoint
	 * @param String categoryName
	 * @return ArrayList<TMapPOIItem>
	 * @throws IOException 
	 * @throws MalformedURLException 
	 * @throws SAXException 
	 * @throws FactoryConfigurationError 
	 * @throws ParserConfigurationException 
	 */
	public ArrayList<TMapPOIItem> findAroundNamePOI(TMapPoint tmappoint, String categoryName) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		JSONObject jsonAroundNamePoi = null;
		StringBuilder uri = new StringBuilder();

		uri.append(dataUrl);
		// Asks pois/search/around with searchType=name around tmappoint. No radius or count is
		// sent, so the server's defaults apply. categoryName is UTF-8 URL-encoded before it is
		// added as categories.
		uri.append("pois/search/around?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&searchType=name&format=json");
		String utf8name = URLEncoder.encode(categoryName, "UTF-8");				
		uri.append("&categories=");
		uri.append(utf8name);
		uri.append("&centerLat=");
		uri.append(tmappoint.getLatitude());
		uri.append("&centerLon=");
		uri.append(tmappoint.getLongitude());
		jsonAroundNamePoi = getDownloadFromUrlJson(uri.toString());
		ArrayList<TMapPOIItem> allpoi = parseTmapPOIItemList(jsonAroundNamePoi);
		uri.delete(0, uri.length());

		return allpoi;
	}
	
	/**
	 * findAroundNamePOI
	 * 업종명으로 명칭검색 결과를 제공
	 * @param TMapPoint tmappoint
	 * @param String categoryName
	 * @param int nRadius
	 * @param int nSearchCount
	 * @return ArrayList<TMapPOIItem>
	 * @throws IOException 
	 * @throws MalformedURLException 
	 * @throws SAXException 
	 * @throws FactoryConfigurationError 
	 * @throws ParserConfigurationException 
	 */
	public ArrayList<TMapPOIItem> findAroundNamePOI(TMapPoint tmappoint, String categoryName, int nRadius, int nSearchCount) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		JSONObject jsonAroundNamePoi = null;
		StringBuilder uri = new StringBuilder();
		uri.append(dataUrl);
		uri.append("pois/search/around?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&searchType=name&format=json");
		String utf8name = URLEncoder.encode(categoryName, "UTF-8");				
		uri.append("&categories=");
		uri.append(utf8name);

		uri.append("&centerLat=");
		uri.append(tmappoint.getLatitude());
		uri.append("&centerLon=");
		uri.append(tmappoint.getLongitude());

		// Radius is clamped to 1..33 before sending. 0 becomes 1, 50 becomes 33, and 5 is kept.
		if(nRadius < 1) {
			nRadius = 1;
		} else if(nRadius > 33) {
			nRadius = 33;
		}
		uri.append("&radius=");
		uri.append(nRadius);

		// Count follows the same rule as the other searches: below 1 becomes 20, above 200 becomes
		// 200.
		if(nSearchCount <= 0){
			nSearchCount = 20;
		} else if(nSearchCount > 200) {
			nSearchCount = 200;
		}

		uri.append("&count=");
		uri.append(nSearchCount);

		jsonAroundNamePoi = getDownloadFromUrlJson(uri.toString());
		ArrayList<TMapPOIItem> allpoi = parseTmapPOIItemList(jsonAroundNamePoi);
		uri.delete(0, uri.length());

		return allpoi;
	}
	
	/**
	 * 
	 * findAroundNamePOI
	 * 
	 * 업종명으로 명칭검색 결과를 제공
	 * 
	 * @param TMapPoint tmappoint
	 * @param String categoryName
	 * @param FindAroundNamePOIListenerCallback findAroundNamePoiListener
	 * @see com.skt.Tmap.TMapData.FindAroundNamePOIListenerCallback
	 * @return void
	 */
	public void findAroundNamePOI(final TMapPoint tmappoint, final String categoryName, final FindAroundNamePOIListenerCallback findAroundNamePoiListener) {
		new Thread() {
			public void run() {
				JSONObject jsonAroundNamePoi = null;
				try {
					StringBuilder uri = new StringBuilder();

					uri.append(dataUrl);
					// Thread form of findAroundNamePOI(tmappoint, categoryName). Unlike the two
					// blocking forms, its query carries no searchType parameter.
					uri.append("pois/search/around?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=json");
					String utf8name = URLEncoder.encode(categoryName, "UTF-8");				
					uri.append("&categories=");
					uri.append(utf8name);

					uri.append("&centerLat=");
					uri.append(tmappoint.getLatitude());
					uri.append("&centerLon=");
					uri.append(tmappoint.getLongitude());

					jsonAroundNamePoi = getDownloadFromUrlJson(uri.toString());
					ArrayList<TMapPOIItem> allpoi = parseTmapPOIItemList(jsonAroundNamePoi);
					uri.delete(0, uri.length());
					findAroundNamePoiListener.onFindAroundNamePOI(allpoi);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
				}
			}
		}.start();

	}
	
	/**
	 * 
	 * findAroundNamePOI
	 * 
	 * 업종명으로 명칭검색 결과를 제공
	 * 
	 * @param TMapPoint tmappoint
	 * @param String categoryName
	 * @param int nRadius
	 * @param int nSearchCount
	 * @param FindAroundNamePOIListenerCallback findAroundNamePoiListener
	 * @see com.skt.Tmap.TMapData.FindAroundNamePOIListenerCallback
	 * @return void
	 */
	public void findAroundNamePOI(final TMapPoint tmappoint, final String categoryName, final int nRadius, final int nSearchCount, final FindAroundNamePOIListenerCallback findAroundNamePoiListener) {
		new Thread() {
			public void run() {
				JSONObject jsonAroundNamePoi = null;
				try {
					StringBuilder uri = new StringBuilder();

					uri.append(dataUrl);
					uri.append("pois/search/around?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=json");
					String utf8name = URLEncoder.encode(categoryName, "UTF-8");				
					uri.append("&categories=");
					uri.append(utf8name);

					uri.append("&centerLat=");
					uri.append(tmappoint.getLatitude());
					uri.append("&centerLon=");
					uri.append(tmappoint.getLongitude());

					// Here only negative radii become 1, so a radius of 0 is sent as radius=0. A
					// radius above 33 becomes 33.
					if(nRadius < 0){
						uri.append("&radius=");
						uri.append(1);
					} else if(nRadius > 33) {
						uri.append("&radius=");
						uri.append(33);
					} else {
						uri.append("&radius=");
						uri.append(nRadius);
					}

					if(nSearchCount <= 0){
						uri.append("&count=");
						uri.append(20);
					} else if(nSearchCount > 200) {
						uri.append("&count=");
						uri.append(200);
					} else {
						uri.append("&count=");
						uri.append(nSearchCount);
					}	
					jsonAroundNamePoi = getDownloadFromUrlJson(uri.toString());
					ArrayList<TMapPOIItem> allpoi = parseTmapPOIItemList(jsonAroundNamePoi);
					uri.delete(0, uri.length());
					findAroundNamePoiListener.onFindAroundNamePOI(allpoi);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
				}
			}
		}.start();

	}
	
	/**
	 * Adds multiPoint to the same around-search query used by the five-argument form. multiPoint
	 * is appended as given, without URL encoding, so it must already be safe inside a query
	 * string.
	 */
	public void findAroundNamePOI(final TMapPoint tmappoint, final String codeType, final String multiPoint, final String categoryName, final int nRadius, final int nSearchCount, final FindAroundNamePOIListenerCallback findAroundNamePoiListener) {
		new Thread() {
			public void run() {
				JSONObject jsonAroundNamePoi = null;
				try {
					StringBuilder uri = new StringBuilder();

					uri.append(dataUrl);
					uri.append("pois/search/around?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=json");

					uri.append("&multiPoint=");
					uri.append(multiPoint);

					String utf8name = URLEncoder.encode(categoryName, "UTF-8");				
					uri.append("&categories=");
					uri.append(utf8name);

					uri.append("&centerLat=");
					uri.append(tmappoint.getLatitude());
					uri.append("&centerLon=");
					uri.append(tmappoint.getLongitude());

					// Same radius rule as the five-argument form: -1 sends radius=1, 0 sends
					// radius=0, and 40 sends radius=33.
					if(nRadius < 0){
						uri.append("&radius=");
						uri.append(1);
					} else if(nRadius > 33) {
						uri.append("&radius=");
						uri.append(33);
					} else {
						uri.append("&radius=");
						uri.append(nRadius);
					}

					if(nSearchCount <= 0){
						uri.append("&count=");
						uri.append(20);
					} else if(nSearchCount > 200) {
						uri.append("&count=");
						uri.append(200);
					} else {
						uri.append("&count=");
						uri.append(nSearchCount);
					}	
					jsonAroundNamePoi = getDownloadFromUrlJson(uri.toString());
					ArrayList<TMapPOIItem> allpoi = parseTmapPOIItemList(jsonAroundNamePoi);
					uri.delete(0, uri.length());
					findAroundNamePoiListener.onFindAroundNamePOI(allpoi);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
				}
			}
		}.start();

	}
	
	/*14.getBizCategory*/

	private ArrayList<BizCategory> getBizCategory() throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		// Downloads the category table as XML and turns every bizCategory element into a
		// BizCategory with its upper and middle code and name. The list keeps document order and
		// comes back empty when the download fails.
		Document doc = null;
		ArrayList<BizCategory> bizcategory = new ArrayList<BizCategory>();
		doc = getDownloadFromUrl(dataUrl + "poi/categories?version=1&format=xml", "getBizCategory");

		if (doc != null) {
			NodeList list = doc.getElementsByTagName("bizCategory");
			for (int i = 0; i < list.getLength(); i++) {
				BizCategory category = new BizCategory();
				Element bizCategory = (Element) list.item(i);

				category.upperBizCode = HttpConnect.getContentFromNode(bizCategory, "upperBizCode");
				category.upperBizName = HttpConnect.getContentFromNode(bizCategory, "upperBizName");
				category.middleBizCode = HttpConnect.getContentFromNode(bizCategory, "middleBizCode");
				category.middleBizName = HttpConnect.getContentFromNode(bizCategory, "middleBizName");
				bizcategory.add(category);
			}

		}

		return bizcategory;
	}

	/**
	 * Thread form of the method above. The listener is called with an empty list when the download
	 * fails, and not at all when an exception escapes into the empty catch.
	 */
	private void getBizCategory(final BizCategoryListenerCallback BizCategoryListener) {
		new Thread() {
			public void run() {
				try {
					Document doc = null;
					ArrayList<BizCategory> bizcategory = new ArrayList<BizCategory>();
					doc = getDownloadFromUrl(dataUrl + "poi/categories?version=1&format=xml", "getBizCategory");

					if (doc != null) {
						NodeList list = doc.getElementsByTagName("bizCategory");
						for (int i = 0; i < list.getLength(); i++) {
							BizCategory category = new BizCategory();
							Element bizCategory = (Element) list.item(i);

							category.upperBizCode = HttpConnect.getContentFromNode(bizCategory, "upperBizCode");
							category.upperBizName = HttpConnect.getContentFromNode(bizCategory, "upperBizName");
							category.middleBizCode = HttpConnect.getContentFromNode(bizCategory, "middleBizCode");
							category.middleBizName = HttpConnect.getContentFromNode(bizCategory, "middleBizName");
							bizcategory.add(category);
						}

					}

					BizCategoryListener.onGetBizCategory(bizcategory);
				} catch (Exception e) {
				}
			}
		}.start();
	}

	/**
	 * Adds codeType to the query unencoded, and also reads the lower code and name, which the
	 * other two forms leave unset.
	 */
	private void getBizCategory(final String codeType, final BizCategoryListenerCallback BizCategoryListener) {
		new Thread() {
			public void run() {
				try {
					Document doc = null;
					ArrayList<BizCategory> bizcategory = new ArrayList<BizCategory>();
					doc = getDownloadFromUrl(dataUrl + "poi/categories?version=1&format=xml&codeType=" + codeType, "getBizCategory");

					if (doc != null) {
						NodeList list = doc.getElementsByTagName("bizCategory");
						for (int i = 0; i < list.getLength(); i++) {
							BizCategory category = new BizCategory();
							Element bizCategory = (Element) list.item(i);

							category.upperBizCode = HttpConnect.getContentFromNode(bizCategory, "upperBizCode");
							category.upperBizName = HttpConnect.getContentFromNode(bizCategory, "upperBizName");
							category.middleBizCode = HttpConnect.getContentFromNode(bizCategory, "middleBizCode");
							category.middleBizName = HttpConnect.getContentFromNode(bizCategory, "middleBizName");
							category.lowerBizCode = HttpConnect.getContentFromNode(bizCategory, "lowerBizCode");
							category.lowerBizName = HttpConnect.getContentFromNode(bizCategory, "lowerBizName");

							bizcategory.add(category);
						}

					}

					BizCategoryListener.onGetBizCategory(bizcategory);
				} catch (Exception e) {
				}
			}
		}.start();
	}
	
	/*15.findPathData*/

	/**
	 * findPathData
	 * 출발지와 목적지간의 경로 좌표값을 제공
	 * @param TMapPoint startpoint
	 * @param TMapPoint endpoint
	 * @return TMapPolyLine 
	 * @throws IOException 
	 * @throws MalformedURLException 
	 * @throws SAXException 
	 * @throws FactoryConfigurationError 
	 * @throws ParserConfigurationException 
	 */
	public TMapPolyLine findPathData(TMapPoint startpoint, TMapPoint endpoint) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		// POSTs start and end as a form body to routes?version=1 and collects the coordinates of
		// every LineString, in document order, into one polyline. A failed download returns an
		// empty polyline rather than null.
		TMapPolyLine polyline = new TMapPolyLine();
		Document doc = null;

		String dataUrl = TMapData.dataUrl;
		StringBuilder content = new StringBuilder();
		content.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
		// Y carries latitude and X longitude. Start (37.5, 127.0) is sent as
		// startY=37.5&startX=127.0.
		content.append("&startY=");
		content.append(startpoint.getLatitude());
		content.append("&startX=");
		content.append(startpoint.getLongitude());
		content.append("&endY=");
		content.append(endpoint.getLatitude());
		content.append("&endX=");
		content.append(endpoint.getLongitude());
		// The last argument, false, tells HttpConnect to send a non-JSON body, which matches this
		// form-encoded content.
		doc = getDownloadFromPostUrl("findPathData", dataUrl + "routes?version=1", content.toString(), false);

		if (doc != null) {
			// parse

			NodeList listPlacemark = doc.getElementsByTagName("LineString");
			for (int i = 0; i < listPlacemark.getLength(); i++) {
				Element linestring = (Element) listPlacemark.item(i);

				// A LineString without a coordinates child gives null here and adds no points.
				String coordinate = HttpConnect.getContentFromNode(linestring, "coordinates");
				if (coordinate != null) {						
					// The coordinates text holds space-separated lon,lat pairs. "127.0,37.5
					// 127.1,37.6" splits into two pairs; each pair is split on ',' with index 1
					// read as latitude and index 0 as longitude.
					String[] strLatLonAlt = coordinate.split(" ");

					for (int j = 0; j < strLatLonAlt.length; j++) {

						// A pair that fails to parse is skipped on its own, and the rest of the
						// line is still read.
						try {
							String[] strTempValue2 = strLatLonAlt[j].split(",");
							double latitude = Double.parseDouble(strTempValue2[1]);
							double longitude = Double.parseDouble(strTempValue2[0]);
							TMapPoint point = null;
							point = new TMapPoint(latitude, longitude);
							polyline.addLinePoint(point);
						} catch (Exception e) {
						}
					}
				}

			}

		}
		return polyline;
	}
	
	/**
	 * findPathData
	 * 출발지와 목적지간의 경로 좌표값을 제공
	 * @param TMapPoint startpoint
	 * @param TMapPoint endpoint
	 * @param FindPathDataListenerCallback findPathDataListener
	 * @return void
	 */
	public void findPathData(final TMapPoint startpoint, final TMapPoint endpoint, final FindPathDataListenerCallback findPathDataListener) {
		new Thread() {
			public void run() {
				try {
					TMapPolyLine polyline = new TMapPolyLine();
					Document doc = null;

					String serverUrl = TMapData.dataUrl;
					StringBuilder content = new StringBuilder();
					// Here format=xml goes into the URL instead of the body. Apart from that, the
					// request matches the blocking form.
					content.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO");
					content.append("&startY=");
					content.append(startpoint.getLatitude());
					content.append("&startX=");
					content.append(startpoint.getLongitude());
					content.append("&endY=");
					content.append(endpoint.getLatitude());
					content.append("&endX=");
					content.append(endpoint.getLongitude());
					doc = getDownloadFromPostUrl("findPathData", serverUrl + "routes?version=1&format=xml", content.toString(), false);
					
					// parse
					if (doc != null) {

						NodeList listPlacemark = doc.getElementsByTagName("LineString");
						for (int i = 0; i < listPlacemark.getLength(); i++) {
							Element linestring = (Element) listPlacemark.item(i);

							String coordinate = HttpConnect.getContentFromNode(linestring,"coordinates");
							if (coordinate != null) {								
								String[] strLatLonAlt = coordinate.split(" ");
								for (int j = 0; j < strLatLonAlt.length; j++) {

									// The outer try covers the split and the latitude, the inner
									// one the longitude and the add. A failure in either drops
									// only that pair.
									try {
										String[] strTempValue2 = strLatLonAlt[j].split(",");
										double latitude = Double.parseDouble(strTempValue2[1]);
										double longitude;
										try {
											longitude = Double.parseDouble(strTempValue2[0]);
											TMapPoint point = null;
											point = new TMapPoint(latitude, longitude);
											polyline.addLinePoint(point);
										} catch (Exception e) {
										}

									} catch (Exception e) {
									}
								}
							}
						}
					}
					// Reached with an empty polyline when the download fails.
					findPathDataListener.onFindPathData(polyline);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
				}
			}
		}.start();
	}
	
	/**
	 * findPathDataWithType
	 * 출발지와 목적지간의 경로 좌표값을 제공
	 * @param TMapPathType type
	 * @param TMapPoint startpoint
	 * @param TMapPoint endpoint
	 * @return TMapPolyLine
	 * @throws IOException 
	 * @throws MalformedURLException 
	 * @throws SAXException 
	 * @throws FactoryConfigurationError 
	 * @throws ParserConfigurationException 
	 */
	public TMapPolyLine findPathDataWithType(TMapPathType type,
			TMapPoint startpoint, TMapPoint endpoint) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		TMapPolyLine polyline = new TMapPolyLine();
		Document doc = null;
		StringBuilder uri = new StringBuilder();

		uri.append(dataUrl);
		// Picks the endpoint from type. Any value other than the two constants appends no path,
		// and the request then goes to dataUrl itself.
		if (TMapPathType.CAR_PATH == type) {
			uri.append("routes?version=1");
		} else if (TMapPathType.PEDESTRIAN_PATH == type) {
			uri.append("routes/pedestrian?version=1");
		}


		double latitude = startpoint.getLatitude();
		double longitude = startpoint.getLongitude();

		double latitude1 = endpoint.getLatitude();
		double longitude1 = endpoint.getLongitude();

		// Fixed start and end names, the Korean words for starting point and destination.
		// URLEncoder turns each Hangul syllable into three percent-escaped UTF-8 bytes, which
		// keeps the body query-safe.
		String startName = URLEncoder.encode("출발지", "UTF-8");
		String endName = URLEncoder.encode("도착지", "UTF-8");

		// The coordinates are concatenated as Double strings, so start (37.5, 127.0) gives
		// startY=37.5&startX=127.0. The false flag again selects the non-JSON body type.
		doc = getDownloadFromPostUrl("findPathDataWithType", uri.toString(),"reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml&startY=" + latitude + "&startX=" + longitude + "&endY=" + latitude1 + "&endX=" + longitude1 + "&startName=" + startName + "&endName=" + endName, false);

		if (doc != null) {
			// parse
			NodeList listPlacemark = doc.getElementsByTagName("LineString");
			// Parsing matches findPathData: every LineString contributes its lon,lat pairs as line
			// points in document order.
			for (int i = 0; i < listPlacemark.getLength(); i++) {
				Element linestring = (Element) listPlacemark.item(i);

				String coordinate = HttpConnect.getContentFromNode(linestring, "coordinates");
				if (coordinate != null) {                   
					String[] strLatLonAlt = coordinate.split(" ");
					for (int j = 0; j < strLatLonAlt.length; j++) {

						try {
							String[] strTempValue2 = strLatLonAlt[j].split(",");
							double latitude2 = Double.parseDouble(strTempValue2[1]);
							double longitude2 = Double.parseDouble(strTempValue2[0]);
							TMapPoint point = null;
							point = new TMapPoint(latitude2, longitude2);
							polyline.addLinePoint(point);
						} catch (Exception e) {
						}
					}
				}

			}
		}
		return polyline;
	}
	
	/**
	 * findPathDataWithType
	 * 출발지와 목적지간의 경로 좌표값을 제공
	 * @param TMapPathType type
	 * @param TMapPoint startpoint
	 * @param TMapPoint endpoint
	 * @param FindPathDataListenerCallback findPathDataListener
	 * @return void
	 */
	public void findPathDataWithType(final TMapPathType type, final TMapPoint startpoint, final TMapPoint endpoint, final FindPathDataListenerCallback findPathDataListener ) {
		// Thread form of the method above. It calls onFindPathData with the polyline, which is
		// empty when the download fails.
		new Thread() {
			public void run() {
				try {
					TMapPolyLine polyline = new TMapPolyLine();
					Document doc = null;
					StringBuilder uri = new StringBuilder();

					uri.append(dataUrl);
					if (TMapPathType.CAR_PATH == type) {
						uri.append("routes?version=1");
					} else if (TMapPathType.PEDESTRIAN_PATH == type) {
						uri.append("routes/pedestrian?version=1");
					}



					double latitude = startpoint.getLatitude();
					double longitude = startpoint.getLongitude();

					double latitude1 = endpoint.getLatitude();
					double longitude1 = endpoint.getLongitude();

					String startName = URLEncoder.encode("출발지", "UTF-8");
					String endName = URLEncoder.encode("도착지", "UTF-8");

					doc = getDownloadFromPostUrl("findPathDataWithType", uri.toString(),"reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml&startY=" + latitude + "&startX=" + longitude + "&endY=" + latitude1 + "&endX=" + longitude1 + "&startName=" + startName + "&endName=" + endName, false);

					if (doc != null) {
						// parse
						NodeList listPlacemark = doc.getElementsByTagName("LineString");
						for (int i = 0; i < listPlacemark.getLength(); i++) {
							Element linestring = (Element) listPlacemark.item(i);

							String coordinate = HttpConnect.getContentFromNode(linestring, "coordinates");
							if (coordinate != null) {								
								String[] strLatLonAlt = coordinate.split(" ");
								for (int j = 0; j < strLatLonAlt.length; j++) {

									try {
										String[] strTempValue2 = strLatLonAlt[j].split(",");
										double latitude2 = Double.parseDouble(strTempValue2[1]);
										double longitude2;
										try {
											longitude2 = Double.parseDouble(strTempValue2[0]);
											TMapPoint point = null;
											point = new TMapPoint(latitude2, longitude2);
											polyline.addLinePoint(point);
										} catch (Exception e) {
										}

									} catch (Exception e) {
									}
								}
							}
						}
					}
					findPathDataListener.onFindPathData(polyline);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
				}
			}
		}.start();
	}
	
	/**
	 * findPathDataAll
	 * 출발지와 목적지간의 경로 좌표값을 제공
	 * @param TMapPoint startpoint
	 * @param TMapPoint endpoint
	 * @return Document
	 * @throws IOException 
	 * @throws MalformedURLException 
	 * @throws SAXException 
	 * @throws FactoryConfigurationError 
	 * @throws ParserConfigurationException 
	 */
	public Document findPathDataAll(TMapPoint startpoint, TMapPoint endpoint) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		// Sends the same POST as findPathData but returns the raw DOM Document, or null when the
		// download or parse fails, leaving interpretation to the caller.
		String dataUrl = TMapData.dataUrl;
		
		StringBuilder content = new StringBuilder();
		content.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
		content.append("&startY=");
		content.append(startpoint.getLatitude());
		content.append("&startX=");
		content.append(startpoint.getLongitude());
		content.append("&endY=");
		content.append(endpoint.getLatitude());
		content.append("&endX=");
		content.append(endpoint.getLongitude());
		return getDownloadFromPostUrl("findPathDataAll", dataUrl + "routes?version=1", content.toString(), false);
	}
	
	/**
	 * findPathDataAll
	 * 출발지와 목적지간의 경로 좌표값을 제공
	 * @param TMapPoint startpoint
	 * @param TMapPoint endpoint
	 * @param FindPathDataAllListenerCallback findPathDataAllListener
	 * @return void
	 */
	public void findPathDataAll(final TMapPoint startpoint, final TMapPoint endpoint, final FindPathDataAllListenerCallback findPathDataAllListener) {
		new Thread() {
			public void run() {
				Document doc = null;
				try {
					String serverUrl = TMapData.dataUrl;
					StringBuilder content = new StringBuilder();
					content.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
					content.append("&startY=");
					content.append(startpoint.getLatitude());
					content.append("&startX=");
					content.append(startpoint.getLongitude());
					content.append("&endY=");
					content.append(endpoint.getLatitude());
					content.append("&endX=");
					content.append(endpoint.getLongitude());
					doc = getDownloadFromPostUrl("findPathDataAll", serverUrl + "routes?version=1", content.toString(), false);
					// Called on the worker thread with the Document, or with null when the
					// download failed.
					findPathDataAllListener.onFindPathDataAll(doc);
				} catch (Exception e) {
				}
			}

		}.start();
	}
	
	/**
	 * findPathDataAllType
	 * 출발지와 목적지간의 경로 좌표값을 제공
	 * @param TMapPathType type
	 * @param TMapPoint startpoint
	 * @param TMapPoint endpoint
	 * @return Document
	 * @throws IOException 
	 * @throws MalformedURLException 
	 * @throws SAXException 
	 * @throws FactoryConfigurationError 
	 * @throws ParserConfigurationException 
	 */
	public Document findPathDataAllType(TMapPathType type, TMapPoint startpoint, TMapPoint endpoint) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		// Same request as findPathDataWithType(type, start, end), but the unparsed Document is
		// returned instead of a polyline.
		Document doc = null;
		StringBuilder uri = new StringBuilder();

		uri.append(dataUrl);
		if (TMapPathType.CAR_PATH == type) {
			uri.append("routes?version=1");
		} else if (TMapPathType.PEDESTRIAN_PATH == type) {
			uri.append("routes/pedestrian?version=1");
		}


		double latitude = startpoint.getLatitude();
		double longitude = startpoint.getLongitude();

		double latitude1 = endpoint.getLatitude();
		double longitude1 = endpoint.getLongitude();

		String startName = URLEncoder.encode("출발지", "UTF-8");
		String endName = URLEncoder.encode("도착지", "UTF-8");

		doc = getDownloadFromPostUrl("findPathDataAllType", uri.toString(),"reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml&startY=" + latitude + "&startX=" + longitude + "&endY=" + latitude1 + "&endX=" + longitude1 + "&startName=" + startName + "&endName=" + endName, false);

		return doc;
	}
	
	/**
	 * findPathDataAllType
	 * 출발지와 목적지간의 경로 좌표값을 제공
	 * @param TMapPathType type
	 * @param TMapPoint startpoint
	 * @param TMapPoint endpoint
	 * @param FindPathDataAllListenerCallback findPathDataAllListener
	 * @return void
	 */
	public void findPathDataAllType(final TMapPathType type, final TMapPoint startpoint, final TMapPoint endpoint, final FindPathDataAllListenerCallback findPathDataAllListener) {
		// Thread form. onFindPathDataAll gets the Document, or null on failure, on the worker
		// thread.
		new Thread() {
			public void run() {
				try {
					Document doc = null;
					StringBuilder uri = new StringBuilder();

					uri.append(dataUrl);
					if (TMapPathType.CAR_PATH == type) {
						uri.append("routes?version=1");
					} else if (TMapPathType.PEDESTRIAN_PATH == type) {
						uri.append("routes/pedestrian?version=1");
					}
					

					double latitude = startpoint.getLatitude();
					double longitude = startpoint.getLongitude();

					double latitude1 = endpoint.getLatitude();
					double longitude1 = endpoint.getLongitude();

					String startName = URLEncoder.encode("출발지", "UTF-8");
					String endName = URLEncoder.encode("도착지", "UTF-8");

					doc = getDownloadFromPostUrl("findPathDataAllType", uri.toString(),"reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml&startY=" + latitude + "&startX=" + longitude + "&endY=" + latitude1 + "&endX=" + longitude1 + "&startName=" + startName + "&endName=" + endName, false);

					findPathDataAllListener.onFindPathDataAll(doc);
				} catch (Exception e) {
				}
			}
		}.start();
	}
	
	/**
	 * findPathDataWithType
	 * 출발지와 목적지간의 경로 좌표값을 제공
	 * @param TMapPathType type
	 * @param TMapPoint startpoint
	 * @param TMapPoint endpoint
	 * @param ArrayList<TMapPoint> passList
	 * @param int searchOption
	 * @return TMapPolyLine
	 * @throws IOException 
	 * @throws MalformedURLException 
	 * @throws SAXException 
	 * @throws FactoryConfigurationError 
	 * @throws ParserConfigurationException 
	 */
	public TMapPolyLine findPathDataWithType(TMapPathType type, TMapPoint startpoint, TMapPoint endpoint, ArrayList<TMapPoint> passList,
			int searchOption) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		// Builds the same form body as the three-point form, plus searchOption and, when passList
		// has entries, a passList parameter. The reply is read Placemark by Placemark: pass points
		// are added through addPassPoint and route geometry through addLinePoint, both on one
		// polyline.
		TMapPolyLine polyline = new TMapPolyLine();
		Document doc = null;
		StringBuilder uri = new StringBuilder();

		uri.append(dataUrl);
		if (TMapPathType.CAR_PATH == type) {
			uri.append("routes?version=1");
		} else if (TMapPathType.PEDESTRIAN_PATH == type) {
			uri.append("routes/pedestrian?version=1");
		}

		StringBuilder content = new StringBuilder();
		content.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
		content.append("&startY=");
		content.append(startpoint.getLatitude());
		content.append("&startX=");
		content.append(startpoint.getLongitude());
		content.append("&endY=");
		content.append(endpoint.getLatitude());
		content.append("&endX=");
		content.append(endpoint.getLongitude());
		content.append("&startName=");
		content.append(URLEncoder.encode("출발지", "UTF-8"));
		content.append("&endName=");
		content.append(URLEncoder.encode("도착지", "UTF-8"));
		
		
		// searchOption is sent as a bare integer. This method does not check its range.
		content.append("&searchOption=");
		content.append(searchOption);

		String strPassList = "";
		double pY = 0;
		double pX = 0;
		String strPass ="";
		// Each pass point becomes lon,lat, and points are joined with '_'. (37.5,127.0) then
		// (37.6,127.1) give "127.0,37.5_127.1,37.6", sent URL-encoded as
		// 127.0%2C37.5_127.1%2C37.6. A null or empty list leaves the parameter out.
		if(passList != null && passList.size()>0){			
			for(int j=0;j<passList.size();j++){
				pX = passList.get(j).getLongitude();
				pY = passList.get(j).getLatitude();
				strPass = pX+","+pY;
				// The separator goes after every point except the last, so no trailing '_' is
				// sent.
				if (j != passList.size()-1){
					strPass = strPass+ "_";
				}
				strPassList = strPassList + strPass;
			}
			content.append("&passList=");
			content.append(URLEncoder.encode(strPassList, "UTF-8"));
		}
		
		
				
		doc = getDownloadFromPostUrl("findPathDataWithType", uri.toString(), content.toString(), false);
		
		if (doc != null) {
			// parse
			NodeList listPlacemark = doc.getElementsByTagName("Placemark");
			for (int i = 0; i < listPlacemark.getLength(); i++) {
				Element placemark = (Element) listPlacemark.item(i);
				// Only a Placemark that has tmap:pointType can yield a pass point. Its coordinates
				// hold one lon,lat pair, so they are split on ',' only.
				String pointType = HttpConnect.getContentFromNode(placemark,"tmap:pointType");
				if (pointType != null) {
					if(TMapPathType.CAR_PATH == type){
						// For a car route, a pointType starting with 'B' marks a pass point.
						// matches() tests the whole string, so "B.*" accepts any text after that
						// first letter.
						if (pointType.matches("B.*")){
							String coordinate = HttpConnect.getContentFromNode(placemark,"coordinates");
							if (coordinate != null) {								
								try {
									String[] strTempValue2 = coordinate.split(",");
									double latitude = Double.parseDouble(strTempValue2[1]);
									double longitude = Double.parseDouble(strTempValue2[0]);
									TMapPoint point = null;
									point = new TMapPoint(latitude, longitude);
									polyline.addPassPoint(point);
	
								} catch (Exception e) {
								}
							}
						}
					}else if(TMapPathType.PEDESTRIAN_PATH == type){
						// 도보 직선
						if (pointType.matches("PP.*")){
							// A pedestrian pass point needs a pointType starting with "PP". Any
							// other type adds nothing at this step.
							String coordinates = HttpConnect.getContentFromNode(placemark,"coordinates");
							if (coordinates != null) {								
								try {
									String[] strTempValue2 = coordinates.split(",");
									double latitude = Double.parseDouble(strTempValue2[1]);
									double longitude = Double.parseDouble(strTempValue2[0]);
									TMapPoint point = null;
									point = new TMapPoint(latitude, longitude);
									polyline.addPassPoint(point);
	
								} catch (Exception e) {
								}
							}
						}
					}
				}
				
				// Independently of the pointType check, a Placemark with tmap:lineIndex adds its
				// whole coordinate list as line points. One Placemark could therefore contribute
				// both a pass point and line points.
				String lineIndex = HttpConnect.getContentFromNode(placemark, "tmap:lineIndex");
				if (lineIndex != null) {
					String coordinate = HttpConnect.getContentFromNode(placemark, "coordinates");
					if (coordinate != null) {								
						String[] strLatLonAlt = coordinate.split(" ");
						for (int j = 0; j < strLatLonAlt.length; j++) {

							try {
								String[] strTempValue2 = strLatLonAlt[j].split(",");
								double latitude = Double.parseDouble(strTempValue2[1]);
								double longitude = Double.parseDouble(strTempValue2[0]);
								TMapPoint point = null;
								point = new TMapPoint(latitude, longitude);
								polyline.addLinePoint(point);
							} catch (Exception e) {
							}
						}
					}
				}

			}

		}
		return polyline;
	}
	
	/**
	 * findPathDataWithType
	 * 출발지와 목적지간의 경로 좌표값을 제공
	 * @param TMapPathType type
	 * @param TMapPoint startpoint
	 * @param TMapPoint endpoint
	 * @param ArrayList<TMapPoint> passList
	 * @param int searchOption
	 * @param FindPathDataListenerCallback findPathDataListener 
	 * @return void
	 */
	public void findPathDataWithType(final TMapPathType type, final TMapPoint startpoint, final TMapPoint endpoint, final ArrayList<TMapPoint> passList,
			final int searchOption, final FindPathDataListenerCallback findPathDataListener ) {
		// Thread form of the pass-list route search. It sends the same body, runs the same
		// Placemark parsing, and then calls onFindPathData on the worker thread.
		new Thread() {
			public void run() {
				try {
					TMapPolyLine polyline = new TMapPolyLine();
					Document doc = null;
					StringBuilder uri = new StringBuilder();

					uri.append(dataUrl);
					if (TMapPathType.CAR_PATH == type) {
						uri.append("routes?version=1");
					} else if (TMapPathType.PEDESTRIAN_PATH == type) {
						uri.append("routes/pedestrian?version=1");
					}

					StringBuilder content = new StringBuilder();
					content.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
					content.append("&startY=");
					content.append(startpoint.getLatitude());
					content.append("&startX=");
					content.append(startpoint.getLongitude());
					content.append("&endY=");
					content.append(endpoint.getLatitude());
					content.append("&endX=");
					content.append(endpoint.getLongitude());
					content.append("&startName=");
					content.append(URLEncoder.encode("출발지", "UTF-8"));
					content.append("&endName=");
					content.append(URLEncoder.encode("도착지", "UTF-8"));
					
					
					content.append("&searchOption=");
					content.append(searchOption);

					String strPassList = "";
					double pY = 0;
					double pX = 0;
					String strPass ="";
					if(passList != null && passList.size()>0){			
						for(int j=0;j<passList.size();j++){
							pX = passList.get(j).getLongitude();
							pY = passList.get(j).getLatitude();
							strPass = pX+","+pY;
							if (j != passList.size()-1){
								strPass = strPass+ "_";
							}
							strPassList = strPassList + strPass;
						}
						content.append("&passList=");
						content.append(URLEncoder.encode(strPassList, "UTF-8"));
					}
					doc = getDownloadFromPostUrl("findPathDataWithType", uri.toString(), content.toString(), false);
					
					if (doc != null) {
						// parse
						NodeList listPlacemark = doc.getElementsByTagName("Placemark");
						for (int i = 0; i < listPlacemark.getLength(); i++) {
							Element placemark = (Element) listPlacemark.item(i);
							String pointType = HttpConnect.getContentFromNode(placemark,"tmap:pointType");
							if (pointType != null) {
								if(TMapPathType.CAR_PATH == type){
									if (pointType.matches("B.*")){
										String coordinate = HttpConnect.getContentFromNode(placemark,"coordinates");
										if (coordinate != null) {								
											try {
												String[] strTempValue2 = coordinate.split(",");
												double latitude = Double.parseDouble(strTempValue2[1]);
												double longitude = Double.parseDouble(strTempValue2[0]);
												TMapPoint point = null;
												point = new TMapPoint(latitude, longitude);
												polyline.addPassPoint(point);
				
											} catch (Exception e) {
											}
										}
									}
								}else if(TMapPathType.PEDESTRIAN_PATH == type){
									// 도보 직선
									if (pointType.matches("PP.*")){
										String coordinates = HttpConnect.getContentFromNode(placemark,"coordinates");
										if (coordinates != null) {								
											try {
												String[] strTempValue2 = coordinates.split(",");
												double latitude = Double.parseDouble(strTempValue2[1]);
												double longitude = Double.parseDouble(strTempValue2[0]);
												TMapPoint point = null;
												point = new TMapPoint(latitude, longitude);
												polyline.addPassPoint(point);
				
											} catch (Exception e) {
											}
										}
									}
								}
							}
							
							String lineIndex = HttpConnect.getContentFromNode(placemark, "tmap:lineIndex");
							if (lineIndex != null) {
								String coordinate = HttpConnect.getContentFromNode(placemark, "coordinates");
								if (coordinate != null) {								
									String[] strLatLonAlt = coordinate.split(" ");
									for (int j = 0; j < strLatLonAlt.length; j++) {

										try {
											String[] strTempValue2 = strLatLonAlt[j].split(",");
											double latitude = Double.parseDouble(strTempValue2[1]);
											double longitude = Double.parseDouble(strTempValue2[0]);
											TMapPoint point = null;
											point = new TMapPoint(latitude, longitude);
											polyline.addLinePoint(point);
										} catch (Exception e) {
										}
									}
								}
							}

						}

					}
					findPathDataListener.onFindPathData(polyline);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
				}
			}
		}.start();
	}
	
	/**
	 * findMultiPointPathData
	 * 출발지와 목적지간에 복수경유지를 설정하여 경로를 검색한다. 
	 *
	 * @param TMapPoint startpoint
	 * @param TMapPoint endpoint
	 * @param ArrayList<TMapPoint> passList
	 * @param int searchOption
	 * @return TMapPolyLine
	 * @throws IOException
	 * @throws MalformedURLException
	 * @throws SAXException
	 * @throws FactoryConfigurationError
	 * @throws ParserConfigurationException
	 */
	public TMapPolyLine findMultiPointPathData(TMapPoint startpoint, TMapPoint endpoint, ArrayList<TMapPoint> passList,
			int searchOption) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		// Posts a JSON body to routes/routeSequential30 that lists each entry of passList as a via
		// point, then keeps only the geometry of LINE Placemarks. passList must not be null,
		// because its size() is read without a check.
		TMapPolyLine polyline = new TMapPolyLine();	
		Document doc = null;
		StringBuilder uri = new StringBuilder();	
		uri.append(dataUrl);    
		uri.append("routes/routeSequential30?version=1&format=xml");
		
		// startTime is the device's current local time to the minute, in yyyyMMddHHmm form.
		// Locale.US keeps the digits ASCII whatever the device locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
		Date currentTime = new Date(System.currentTimeMillis());
		String strRequestTime = dateFormat.format(currentTime);
		
		StringBuilder content = new StringBuilder();
		// The JSON is built by string concatenation. Every value is quoted, numbers included, and
		// the tab characters are only whitespace between tokens.
		content.append("{");
		content.append("\t\"searchOption\" : \""+searchOption+"\",");
		content.append("\t\"reqCoordType\" : \"WGS84GEO\",");
		content.append("\t\"resCoordType\" : \"WGS84GEO\",");
		content.append("\t\"startName\" : \"출발\",");
		content.append("\t\"startX\" : \""+startpoint.getLongitude()+"\",");
		content.append("\t\"startY\" : \""+startpoint.getLatitude()+"\",");
		content.append("\t\"startTime\" : \""+strRequestTime+"\",");
		content.append("\t\"endName\" : \"도착\",");
		content.append("\t\"endX\" : \""+endpoint.getLongitude()+"\",");
		content.append("\t\"endY\" : \""+endpoint.getLatitude()+"\",");
		
		// 경유지 적용부분
		content.append("\t\"viaPoints\" : ");
		content.append("\t[");
		
		// Via points get ids and names via0, via1, … in list order. A comma follows every entry
		// except the last so the array stays valid JSON, and an empty list yields an empty array.
		for(int i =0 ; i< passList.size(); i++){
			content.append("\t    { ");
			content.append("\t\t\"viaPointId\" : \"via"+i+"\",");
			content.append("\t\t\"viaPointName\" : \"via"+i+"\",");
			content.append("\t\t\"viaX\" : \""+passList.get(i).getLongitude()+"\",");
			content.append("\t\t\"viaY\" : \""+passList.get(i).getLatitude()+"\"");
			content.append("\t    }");
			if(i<passList.size()-1){
				content.append(",");
			}
		}
		content.append("\t] \t");
		content.append("}");
		// true selects the JSON content type for this body. The reply still goes through the XML
		// Document path.
		doc = getDownloadFromPostUrl("findMultiPointPathData", uri.toString(), content.toString(), true);		
		
		if (doc != null) {
			NodeList nodeList = doc.getElementsByTagName("Placemark");
			for (int i = 0; i < nodeList.getLength(); i++) {
				// [s] LINE 정보만 파싱
				Element subList = (Element) nodeList.item(i);
				String strNodeType = HttpConnect.getContentFromNode(subList, "tmap:nodeType");
				// Only Placemarks whose tmap:nodeType is LINE contribute, and of those only the
				// coordinates of their first LineString.
				if (strNodeType.equals("LINE")) {
					String strCoordinates = HttpConnect.getContentFromNode(((Element)subList.getElementsByTagName("LineString").item(0)), "coordinates");

					if (strCoordinates != null) {
						// Unlike the other path parsers, the try wraps the whole pair loop. The
						// first pair that fails to parse ends that Placemark's points, and the
						// pairs before it stay in the polyline.
						try {
							String[] arrCoordinates = strCoordinates.split(" ");							
							for (int j = 0; j < arrCoordinates.length; j++) {
								String[] arrCoordinate = arrCoordinates[j].split(",");
								TMapPoint point = new TMapPoint(
										Double.parseDouble(arrCoordinate[1]), 
										Double.parseDouble(arrCoordinate[0])
								); 
								polyline.addLinePoint(point);
							}
						} catch (Exception e) {
						}
					}
				}
				// [e] LINE 정보만 파싱
			}
		}		
		return polyline;
	}
	
	/**
	 * findMultiPointPathData
	 * 출발지와 목적지간에 복수경유지를 설정하여 경로를 검색한다. 
	 *
	 * @param TMapPoint startpoint
	 * @param TMapPoint endpoint
	 * @param ArrayList<TMapPoint> passList
	 * @param int searchOption
	 * @param FindPathDataListenerCallback findPathDataListener
	 * @return void
	 */	
	public void findMultiPointPathData(final TMapPoint startpoint, final TMapPoint endpoint, final ArrayList<TMapPoint> passList,
			final int searchOption, final FindPathDataListenerCallback findPathDataListener ) {
		// Thread form with no try/catch around the body. A RuntimeException ends the worker thread
		// without calling the listener, while a failed download still reaches the listener with an
		// empty polyline.
		new Thread() {
			public void run() {
				TMapPolyLine polyline = new TMapPolyLine();	
				Document doc = null;
				StringBuilder uri = new StringBuilder();	
				
			
				uri.append(dataUrl);    
				uri.append("routes/routeSequential30?version=1&format=xml");

				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
				Date currentTime = new Date(System.currentTimeMillis());
				String strRequestTime = dateFormat.format(currentTime);
				
				StringBuilder content = new StringBuilder();
				content.append("{");
				content.append("\t\"searchOption\" : \""+searchOption+"\",");
				content.append("\t\"reqCoordType\" : \"WGS84GEO\",");
				content.append("\t\"resCoordType\" : \"WGS84GEO\",");
				content.append("\t\"startName\" : \"출발\",");
				content.append("\t\"startX\" : \""+startpoint.getLongitude()+"\",");
				content.append("\t\"startY\" : \""+startpoint.getLatitude()+"\",");
				content.append("\t\"startTime\" : \""+strRequestTime+"\",");
				content.append("\t\"endName\" : \"도착\",");
				content.append("\t\"endX\" : \""+endpoint.getLongitude()+"\",");
				content.append("\t\"endY\" : \""+endpoint.getLatitude()+"\",");
				
				// 경유지 적용부분
				content.append("\t\"viaPoints\" : ");
				content.append("\t[");
				
				for(int i =0 ; i< passList.size(); i++){
					content.append("\t    { ");
					content.append("\t\t\"viaPointId\" : \"via"+i+"\",");
					content.append("\t\t\"viaPointName\" : \"via"+i+"\",");
					content.append("\t\t\"viaX\" : \""+passList.get(i).getLongitude()+"\",");
					content.append("\t\t\"viaY\" : \""+passList.get(i).getLatitude()+"\"");
					content.append("\t    }");
					if(i<passList.size()-1){
						content.append(",");
					}
				}
				content.append("\t] \t");
				content.append("}");
			
				doc = getDownloadFromPostUrl("findMultiPointPathData", uri.toString(), content.toString(), true);
				
				if (doc != null) {
					NodeList nodeList = doc.getElementsByTagName("Placemark");
					for (int i = 0; i < nodeList.getLength(); i++) {
						// [s] LINE 정보만 파싱
						Element subList = (Element) nodeList.item(i);
						String strNodeType = HttpConnect.getContentFromNode(subList, "tmap:nodeType");
						if (strNodeType.equals("LINE")) {
							String strCoordinates = HttpConnect.getContentFromNode(((Element)subList.getElementsByTagName("LineString").item(0)), "coordinates");

							if (strCoordinates != null) {
								try {
									String[] arrCoordinates = strCoordinates.split(" ");							
									for (int j = 0; j < arrCoordinates.length; j++) {
										String[] arrCoordinate = arrCoordinates[j].split(",");
										TMapPoint point = new TMapPoint(
												Double.parseDouble(arrCoordinate[1]), 
												Double.parseDouble(arrCoordinate[0])
										); 
										polyline.addLinePoint(point);
									}
								} catch (Exception e) {
								}
							}
						}
						// [e] LINE 정보만 파싱
					}
				}
				// Called on the worker thread. The polyline holds only line points, because this
				// parser never adds pass points.
				findPathDataListener.onFindPathData(polyline);	
			}
		}.start();
	}
	
	/**
	 * findAroundKeywordPOI
	 * 키워드로 반경검색을 수행한다. 
	 *
	 * @param TMapPoint tmappoint
	 * @param String keywordName
	 * @param int nRadius
	 * @param int nSearchCount
	 * @return ArrayList<TMapPOIItem>
	 * @throws IOException
	 * @throws MalformedURLException
	 * @throws SAXException
	 * @throws FactoryConfigurationError
	 * @throws ParserConfigurationException
	 */
	public ArrayList<TMapPOIItem> findAroundKeywordPOI(
			TMapPoint tmappoint, 
			String keywordName, 
			int nRadius,
			int nSearchCount
	) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		// Keyword search on the pois endpoint, limited around tmappoint by searchtypCd=R, with
		// poiGroupYn=Y. Radius and count are clamped before the keyword is appended.
		JSONObject jsonAroundKeywordPoi = null;
		StringBuilder uri = new StringBuilder();
		uri.append(dataUrl);
		uri.append("pois?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=json");
		uri.append("&centerLat=");
		uri.append(tmappoint.getLatitude());
		uri.append("&centerLon=");
		uri.append(tmappoint.getLongitude());		
		uri.append("&searchtypCd=R");
		
		// Negative radii become 1 and values over 33 become 33. Values 0 through 33 are sent
		// unchanged, so 0 stays radius=0.
		if(nRadius < 0) {
			uri.append("&radius=");
			uri.append(1); 
		} else if(nRadius > 33) {
			uri.append("&radius=");
			uri.append(33);
		} else {
			uri.append("&radius=");
			uri.append(nRadius);
		}
		
		if(nSearchCount <= 0){
			uri.append("&count=");
			uri.append(20);
		} else if(nSearchCount > 200) {
			uri.append("&count=");
			uri.append(200);
		} else {
			uri.append("&count=");
			uri.append(nSearchCount);
		}

		// The keyword is UTF-8 URL-encoded, so a space is sent as '+'.
		String utf8name = URLEncoder.encode(keywordName, "UTF-8");	
		uri.append("&searchKeyword=");
		uri.append(utf8name);			
		
		uri.append("&poiGroupYn=Y");

		jsonAroundKeywordPoi = getDownloadFromUrlJson(uri.toString());
		ArrayList<TMapPOIItem> allpoi = parseTmapPOIItemList(jsonAroundKeywordPoi);
		uri.delete(0, uri.length());
		
		return allpoi;
	}
	
	/**
	 * findAroundKeywordPOI
	 * 키워드로 반경검색을 수행한다. 
	 *
	 * @param TMapPoint tmappoint
	 * @param String keywordName
	 * @param int nRadius
	 * @param int nSearchCount
	 * @param FindAroundKeywordPOIListenerCallback
	 * @return void
	 */
	public void findAroundKeywordPOI(
			final TMapPoint tmappoint, 
			final String keywordName, 
			final int nRadius,
			final int nSearchCount,
			final FindAroundKeywordPOIListenerCallback findAroundKeywordPoiListener
	){
		// Only UnsupportedEncodingException is caught, and the platform always supports UTF-8, so
		// any other exception ends the thread without a callback. On a failed download the
		// listener still runs, with an empty list.
		new Thread() {
			public void run() {
				JSONObject jsonAroundKeywordPoi = null;
				StringBuilder uri = new StringBuilder();
				try {
					uri.append(dataUrl);
					uri.append("pois?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=json");
					uri.append("&centerLat=");
					uri.append(tmappoint.getLatitude());
					uri.append("&centerLon=");
					uri.append(tmappoint.getLongitude());
					uri.append("&searchtypCd=R");
					
					if(nRadius < 0){
						uri.append("&radius=");
						uri.append(1);
					} else if(nRadius > 33) {
						uri.append("&radius=");
						uri.append(33);
					} else {
						uri.append("&radius=");
						uri.append(nRadius);
					}
					
					if(nSearchCount <= 0){
						uri.append("&count=");
						uri.append(20);
					} else if(nSearchCount > 200) {
						uri.append("&count=");
						uri.append(200);
					} else {
						uri.append("&count=");
						uri.append(nSearchCount);
					}		
					String utf8name = URLEncoder.encode(keywordName, "UTF-8");	
					uri.append("&searchKeyword=");
					uri.append(utf8name);
					uri.append("&poiGroupYn=Y");
					jsonAroundKeywordPoi = getDownloadFromUrlJson(uri.toString());
					ArrayList<TMapPOIItem> allpoi = parseTmapPOIItemList(jsonAroundKeywordPoi);
					uri.delete(0, uri.length());
					
					findAroundKeywordPoiListener.onFindAroundKeywordPOI(allpoi);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/*타임머신 길찾기 
	 * param: 
	 * 	출발지(이름 , 위도,경도), 
	 *	목적지(이름, 위도,경도,) 
	 *  출도착 시간 종류, 
	 *  출도착시간,
	 *  경유지(위도,경도)*/
	/**
	 * findTimeMachineCarPath 
	 * 타임머신 자동차길찾기
	 * @param HashMap<String,String> pathInfo
	 * @param Date date
	 * @param ArrayList<TMapPoint> wayPoint
	 * @return Document
	 */
	public Document findTimeMachineCarPath(HashMap<String,String> pathInfo,Date date,ArrayList<TMapPoint> wayPoint) {
		// Builds a routesInfo JSON object from pathInfo, date and wayPoint and POSTs it to
		// routes/prediction, returning the reply as a Document. Null comes back when building the
		// JSON fails or when the download or parse fails.
		StringBuilder uri = new StringBuilder();
		uri.append(dataUrl);
		uri.append("routes/prediction?version=1");
		uri.append("&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
		uri.append("&callback=application/xml");

		// Keys are matched by substring, tested in this order: rStName, rStlat, rStlon, rGoName,
		// rGolat, rGolon, type. The first match fills the start name, start position, goal name,
		// goal position or prediction type. A missing key leaves null, written as JSON null.
		// HashMap order is unspecified, so if two keys match one slot either may win.
		Iterator<String> s = pathInfo.keySet().iterator();
		String key = "";
		String strStName	= null;
		String strStlat		= null;
		String strStlon		= null;
		String strGolat		= null;
		String strGolon		= null;
		String strGoName	= null;
		String strType		= null; 

		while(s.hasNext()){
			key = s.next();

			if(key.contains("rStName"))
				strStName  = pathInfo.get(key);
			else if(key.contains("rStlat"))
				strStlat   = pathInfo.get(key);
			else if(key.contains("rStlon"))
				strStlon   = pathInfo.get(key);
			else if(key.contains("rGoName"))
				strGoName  = pathInfo.get(key);
			else if(key.contains("rGolat"))
				strGolat   = pathInfo.get(key);
			else if(key.contains("rGolon"))
				strGolon   = pathInfo.get(key);
			else if(key.contains("type"))
				strType    = pathInfo.get(key); 
		}
		// The outer map is a HashMap, so key order inside routesInfo is unspecified. departure and
		// destination use LinkedHashMap, so their keys come out as name, lat, lon.
		HashMap<String,Object> pkt;
		try {
			pkt = new HashMap<String,Object>();

			LinkedHashMap<String,String> data = new LinkedHashMap<String,String>();
			data.put("name",strStName);
			data.put("lat",strStlat);
			data.put("lon",strStlon);

			LinkedHashMap<String,String> data1 = new LinkedHashMap<String,String>();
			data1.put("name",strGoName);
			data1.put("lat",strGolat);
			data1.put("lon",strGolon);

			pkt.put("departure",data);
			pkt.put("destination",data1);
			pkt.put("predictionType",strType);
			// The pattern gives local time with an RFC 822 zone. A time of 14:30:00 in zone +09:00
			// ends in "T14:30:00+0900".
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
			String nowAsString = df.format(date);
			pkt.put("predictionTime",nowAsString);


			// Waypoints go in as a JSONObject {"wayPoint":[{"lon":…,"lat":…},…]} with numeric lon
			// and lat. toJSONValue hands that object to stringer.value, which writes it as a
			// nested object. A null or empty list leaves the key out.
			if(wayPoint != null && wayPoint.size()>0){ 
				JSONObject obj = new JSONObject();
				JSONArray req = new JSONArray();
				TMapPoint	point;
				for(int i = 0; i< wayPoint.size(); i++){
					JSONObject reqObj = new JSONObject();
					point = wayPoint.get(i);
					reqObj.put("lon", point.getLongitude());
					reqObj.put("lat", wayPoint.get(i).getLatitude());
					req.put(reqObj);
				}
				obj.put("wayPoint", req);
				pkt.put("wayPoints",obj);
			}
		} catch (JSONException e) {
			return null;
		}

		// Resulting shape:
		// {"routesInfo":{"departure":{…},"destination":{…},"predictionType":…,"predictionTime":…}},
		// with wayPoints added when given. A JSONException here returns null.
		JSONStringer stringer;
		try {
			stringer = new JSONStringer();
			stringer.object();
			stringer.key("routesInfo");
			toJSON(pkt,stringer);
			stringer.endObject();
		} catch (JSONException e) {
			return null;
		}
		// true sends the body with the JSON content type, and the reply is parsed into a Document.
		return getDownloadFromPostUrl("findTimeMachineCarPath", uri.toString(), stringer.toString(), true);
	}
	
	/*타임머신 길찾기 
	 * param: 
	 * 	출발지(이름 , 위도,경도), 
	 *	목적지(이름, 위도,경도,) 
	 *  출도착 시간 종류, 
	 *  출도착시간,
	 *  경유지(위도,경도)
	 *  Callback
	 * */
	/**
	 * findTimeMachineCarPath 
	 * 타임머신 자동차길찾기
	 * @param HashMap<String,String> pathInfo
	 * @param Date date
	 * @param ArrayList<TMapPoint> wayPoint
	 * @param FindTimeMachineCarPathListenerCallback findTimeMachineCarPathListener
	 * @return void
	 */
	public void findTimeMachineCarPath(final HashMap<String,String> pathInfo,final Date date,final ArrayList<TMapPoint> wayPoint,final FindTimeMachineCarPathListenerCallback findTimeMachineCarPathListener) {
		// Thread form. A JSONException while building the body ends the thread without calling the
		// listener; a failed download calls it with null.
		new Thread() {
			public void run() {
				StringBuilder uri = new StringBuilder();
				uri.append(dataUrl);
				uri.append("routes/prediction?version=1");
				uri.append("&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
				uri.append("&callback=application/xml");

				Iterator<String> s = pathInfo.keySet().iterator();
				String key = "";
				String strStName	= null;
				String strStlat		= null;
				String strStlon		= null;
				String strGolat		= null;
				String strGolon		= null;
				String strGoName	= null;
				String strType		= null; 

				while(s.hasNext()){
					key = s.next();

					if(key.contains("rStName"))
						strStName  = pathInfo.get(key);
					else if(key.contains("rStlat"))
						strStlat   = pathInfo.get(key);
					else if(key.contains("rStlon"))
						strStlon   = pathInfo.get(key);
					else if(key.contains("rGoName"))
						strGoName  = pathInfo.get(key);
					else if(key.contains("rGolat"))
						strGolat   = pathInfo.get(key);
					else if(key.contains("rGolon"))
						strGolon   = pathInfo.get(key);
					else if(key.contains("type"))
						strType    = pathInfo.get(key); 
				}
				HashMap<String,Object> pkt;
				try {
					pkt = new HashMap<String,Object>();

					LinkedHashMap<String,String> data = new LinkedHashMap<String,String>();
					data.put("name",strStName);
					data.put("lat",strStlat);
					data.put("lon",strStlon);

					LinkedHashMap<String,String> data1 = new LinkedHashMap<String,String>();
					data1.put("name",strGoName);
					data1.put("lat",strGolat);
					data1.put("lon",strGolon);

					pkt.put("departure",data);
					pkt.put("destination",data1);
					pkt.put("predictionType",strType);
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
					String nowAsString = df.format(date);
					pkt.put("predictionTime",nowAsString);


					if(wayPoint != null && wayPoint.size()>0){ 
						JSONObject obj = new JSONObject();
						JSONArray req = new JSONArray();
						TMapPoint	point;
						for(int i = 0; i< wayPoint.size(); i++){
							JSONObject reqObj = new JSONObject();
							point = wayPoint.get(i);
							reqObj.put("lon", point.getLongitude());
							reqObj.put("lat", wayPoint.get(i).getLatitude());
							req.put(reqObj);
						}
						obj.put("wayPoint", req);
						pkt.put("wayPoints",obj);
					}
				} catch (JSONException e) {
					return;
				}

				JSONStringer stringer;
				try {
					stringer = new JSONStringer();
					stringer.object();
					stringer.key("routesInfo");
					toJSON(pkt,stringer);
					stringer.endObject();
				} catch (JSONException e) {
					return;
				}
				
				Document doc = getDownloadFromPostUrl("findTimeMachineCarPath", uri.toString(), stringer.toString(), true);
				// Runs on the worker thread with the Document, or with null when the download
				// failed.
				findTimeMachineCarPathListener.onFindTimeMachineCarPath(doc);
			}
		}.start();
	}
	/**
	 * findTimeMachineCarPath 
	 * 타임머신 자동차길찾기
	 * @param HashMap<String,String> pathInfo
	 * @param Date date
	 * @param ArrayList<TMapPoint> wayPoint
	 * @param String searchOption
	 * @return Document
	 */
	public Document findTimeMachineCarPath(HashMap<String,String> pathInfo,Date date,ArrayList<TMapPoint> wayPoint,String searchOption) {
		// Same as the three-argument form, with searchOption added to routesInfo. A null
		// searchOption is written as JSON null.
		StringBuilder uri = new StringBuilder();
		uri.append(dataUrl);
		uri.append("routes/prediction?version=1");
		uri.append("&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
		uri.append("&callback=application/xml");

		Iterator<String> s = pathInfo.keySet().iterator();
		String key = "";
		String strStName	= null;
		String strStlat		= null;
		String strStlon		= null;
		String strGolat		= null;
		String strGolon		= null;
		String strGoName	= null;
		String strType		= null; 

		while(s.hasNext()){
			key = s.next();

			if(key.contains("rStName"))
				strStName  = pathInfo.get(key);
			else if(key.contains("rStlat"))
				strStlat   = pathInfo.get(key);
			else if(key.contains("rStlon"))
				strStlon   = pathInfo.get(key);
			else if(key.contains("rGoName"))
				strGoName  = pathInfo.get(key);
			else if(key.contains("rGolat"))
				strGolat   = pathInfo.get(key);
			else if(key.contains("rGolon"))
				strGolon   = pathInfo.get(key);
			else if(key.contains("type"))
				strType    = pathInfo.get(key); 
		}
		HashMap<String,Object> pkt;
		try {
			pkt = new HashMap<String,Object>();

			LinkedHashMap<String,String> data = new LinkedHashMap<String,String>();
			data.put("name",strStName);
			data.put("lat",strStlat);
			data.put("lon",strStlon);

			LinkedHashMap<String,String> data1 = new LinkedHashMap<String,String>();
			data1.put("name",strGoName);
			data1.put("lat",strGolat);
			data1.put("lon",strGolon);

			pkt.put("departure",data);
			pkt.put("destination",data1);
			pkt.put("predictionType",strType);
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
			String nowAsString = df.format(date);
			pkt.put("predictionTime",nowAsString);


			if(wayPoint != null && wayPoint.size()>0){ 
				JSONObject obj = new JSONObject();
				JSONArray req = new JSONArray();
				TMapPoint	point;
				for(int i = 0; i< wayPoint.size(); i++){
					JSONObject reqObj = new JSONObject();
					point = wayPoint.get(i);
					reqObj.put("lon", point.getLongitude());
					reqObj.put("lat", wayPoint.get(i).getLatitude());
					req.put(reqObj);
				}
				obj.put("wayPoint", req);
				pkt.put("wayPoints",obj);
			}

			pkt.put("searchOption",searchOption);
		} catch (JSONException e) {
			return null;
		}

		JSONStringer stringer;
		try {
			stringer = new JSONStringer();
			stringer.object();
			stringer.key("routesInfo");
			toJSON(pkt,stringer);
			stringer.endObject();
		} catch (JSONException e) {
			return null;
		}
		return getDownloadFromPostUrl("findTimeMachineCarPath", uri.toString(), stringer.toString(), true);
	}
	/**
	 * findTimeMachineCarPath 
	 * 타임머신 자동차길찾기
	 * @param HashMap<String,String> pathInfo
	 * @param Date date
	 * @param ArrayList<TMapPoint> wayPoint
	 * @param String searchOption
	 * @param FindTimeMachineCarPathListenerCallback findTimeMachineCarPathListener
	 * @return void
	 */
	public void findTimeMachineCarPath(final HashMap<String,String> pathInfo,final Date date,final ArrayList<TMapPoint> wayPoint,final String searchOption,final FindTimeMachineCarPathListenerCallback findTimeMachineCarPathListener) {
		// Thread form with searchOption. The same body is built, and the listener gets the
		// Document or null; a JSON error skips the listener.
		new Thread() {
			public void run() {
				StringBuilder uri = new StringBuilder();
				uri.append(dataUrl);
				uri.append("routes/prediction?version=1");
				uri.append("&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
				uri.append("&callback=application/xml");

				Iterator<String> s = pathInfo.keySet().iterator();
				String key = "";
				String strStName	= null;
				String strStlat		= null;
				String strStlon		= null;
				String strGolat		= null;
				String strGolon		= null;
				String strGoName	= null;
				String strType		= null; 

				while(s.hasNext()){
					key = s.next();

					if(key.contains("rStName"))
						strStName  = pathInfo.get(key);
					else if(key.contains("rStlat"))
						strStlat   = pathInfo.get(key);
					else if(key.contains("rStlon"))
						strStlon   = pathInfo.get(key);
					else if(key.contains("rGoName"))
						strGoName  = pathInfo.get(key);
					else if(key.contains("rGolat"))
						strGolat   = pathInfo.get(key);
					else if(key.contains("rGolon"))
						strGolon   = pathInfo.get(key);
					else if(key.contains("type"))
						strType    = pathInfo.get(key); 
				}
				HashMap<String,Object> pkt;
				try {
					pkt = new HashMap<String,Object>();

					LinkedHashMap<String,String> data = new LinkedHashMap<String,String>();
					data.put("name",strStName);
					data.put("lat",strStlat);
					data.put("lon",strStlon);

					LinkedHashMap<String,String> data1 = new LinkedHashMap<String,String>();
					data1.put("name",strGoName);
					data1.put("lat",strGolat);
					data1.put("lon",strGolon);

					pkt.put("departure",data);
					pkt.put("destination",data1);
					pkt.put("predictionType",strType);
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
					String nowAsString = df.format(date);
					pkt.put("predictionTime",nowAsString);


					if(wayPoint != null && wayPoint.size()>0){ 
						JSONObject obj = new JSONObject();
						JSONArray req = new JSONArray();
						TMapPoint	point;
						for(int i = 0; i< wayPoint.size(); i++){
							JSONObject reqObj = new JSONObject();
							point = wayPoint.get(i);
							reqObj.put("lon", point.getLongitude());
							reqObj.put("lat", wayPoint.get(i).getLatitude());
							req.put(reqObj);
						}
						obj.put("wayPoint", req);
						pkt.put("wayPoints",obj);
					}

					pkt.put("searchOption",searchOption);
				} catch (JSONException e) {
					return;
				}

				JSONStringer stringer;
				try {
					stringer = new JSONStringer();
					stringer.object();
					stringer.key("routesInfo");
					toJSON(pkt,stringer);
					stringer.endObject();
				} catch (JSONException e) {
					return;
				}

				Document doc = getDownloadFromPostUrl("findTimeMachineCarPath", uri.toString(), stringer.toString(), true);
				findTimeMachineCarPathListener.onFindTimeMachineCarPath(doc);
			}
		}.start();
	}
	
	/*16.autoComplete*/

	private static Map<String,TMapAutoComplete> autoName = new LinkedHashMap<String,TMapAutoComplete>();

	/**
	 * Keeps at most 10 entries. When 10 or more are present, the first key in insertion order is
	 * removed before the put. Putting a keyword already in the map keeps its original position,
	 * and still evicts the oldest entry first when the map is full.
	 */
	private void addAutoName(String id, TMapAutoComplete name) {
		if (autoName.size()>9) {
			Iterator<String> iterator = autoName.keySet().iterator();
			String mapname = iterator.next();
			autoName.remove(mapname);
		}
		autoName.put(id, name);
	}
	
	/**
	 * Exact keyword match. The cache is filled only by the callback form of autoComplete; the
	 * blocking form neither reads nor fills it.
	 */
	private TMapAutoComplete getAutoName(String id){
		return autoName.get(id);
		
	}
	/**
	 * autoComplete 
	 * 자동완성 검색결과를 제공
	 * @param String keywordName
	 * @return ArrayList<String>
	 * @throws IOException 
	 * @throws MalformedURLException 
	 * @throws SAXException 
	 * @throws FactoryConfigurationError 
	 * @throws ParserConfigurationException 
	 */
	public ArrayList<String> autoComplete(String keywordName) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
		// Downloads suggestions as XML and collects the keyword of each suggestions element, in
		// document order, through TMapAutoComplete. When the download fails, the result is
		// whatever getNameArry gives for an empty TMapAutoComplete.
		TMapAutoComplete poiitem = new TMapAutoComplete();
		Document doc = null;

		try {
			String dataUrl = TMapData.dataUrl;
			String utf8name;
			utf8name = URLEncoder.encode(keywordName, "UTF-8");
			doc = getDownloadFromUrl(dataUrl + "poi/autoComplete?version=1&format=xml&searchKeyword=" + utf8name, "autoComplete");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// doc stays null after a failed download. UTF-8 is always available, so the catch above
		// does not leave it null in practice.
		if (doc!= null) {
			NodeList list = doc.getElementsByTagName("suggestions");
			for (int i = 0; i < list.getLength(); i++) {
				Element suggestion = (Element) list.item(i);
				String name = HttpConnect.getContentFromNode(suggestion,"keyword");
				poiitem.addName(name);				
			}
		}

		return poiitem.getNameArry();
	}
	
	/**
	 * autoComplete 
	 * 자동완성 검색결과를 제공
	 * @param String keywordName
	 * @param AutoCompleteListenerCallback autoCompleteListener
	 * @return void
	 */
	public void autoComplete(final String keywordName, final AutoCompleteListenerCallback autoCompleteListener) {
		new Thread() {
			public void run() {
				// A cache hit answers on the worker thread without any request. The key is the raw
				// keyword, so "a" and "a " are separate entries.
				TMapAutoComplete autoComplete = getAutoName(keywordName);
				if (autoComplete != null) {
					ArrayList<String> nameArry = autoComplete.getNameArry();					
					autoCompleteListener.onAutoComplete(nameArry);
				} else {
					Document doc = null;
					TMapAutoComplete poiitem = new TMapAutoComplete();
					try {
						String serverUrl = TMapData.dataUrl;
						String utf8name;
						utf8name = URLEncoder.encode(keywordName, "UTF-8");
						doc = getDownloadFromUrl(serverUrl + "poi/autoComplete?version=1&format=xml&searchKeyword=" + utf8name, "autoComplete");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					if (doc != null) {
						NodeList list = doc.getElementsByTagName("suggestions");
						for (int i = 0; i < list.getLength(); i++) {
							Element suggestion = (Element) list.item(i);
							String name = HttpConnect.getContentFromNode(suggestion,"keyword");
							poiitem.addName(name);
						}
					}
					// Stored before the callback, including an empty result from a failed
					// download, so the same keyword is answered from the cache afterwards.
					addAutoName(keywordName, poiitem);
					autoCompleteListener.onAutoComplete(poiitem.getNameArry());
				}
			}
		}.start();
	}


	/**
	 * 자동완성 검색 API Version 2
	 * @param searchKeyword 검색 키워드
	 * @param centerLat 검색 기준 위도
	 * @param centerLon 검색 기준 경도
	 * @param radius 검색 반경 (0~33범위), Km
	 * @param count 최대 검색 건수 (1~100)
	 * @return 자동완성 결과 목록 (실패 시 빈 목록)
	 */
	public ArrayList<TMapAutoCompleteV2> autoCompleteV2(
		final String searchKeyword,
		final double centerLat,
		final double centerLon,
		final int radius,
		final int count
	){
		// Never returns null. A download failure, a parse failure or any exception gives an empty
		// list.
		ArrayList<TMapAutoCompleteV2> res = new ArrayList<TMapAutoCompleteV2>();

		try {
			StringBuilder uri = new StringBuilder();
			uri.append(dataUrl);
			uri.append("poi/autoCompleteV2?version=1&format=json");

			String utf8Keyword = URLEncoder.encode(searchKeyword, "UTF-8");
			uri.append("&searchKeyword=");
			uri.append(utf8Keyword);

			// The centre is sent only when both values are above 0. Otherwise both are left out
			// rather than clamped.
			if(centerLat>0 && centerLon>0) {
				uri.append("&centerLat=");
				uri.append(centerLat);
				uri.append("&centerLon=");
				uri.append(centerLon);
			}
			// A radius outside 0..33 is left out of the query, not clamped.
			if(radius>=0 && radius<=33){
				uri.append("&radius=");
				uri.append(radius);
			}
			// count above 100 is sent as 100, 1..100 as given, and below 1 is left out. 150 gives
			// numResults=100; 0 gives no numResults at all.
			if(count>100){
				uri.append("&numResults=100");
			} else if(1<=count) {
				uri.append("&numResults=");
				uri.append(count);
			}

			JSONObject jsonObject = getDownloadFromUrlJson(uri.toString());

			if(jsonObject!=null) {
				// parseAutoCompleteV2List throws when the reply has no response.suggestions array.
				// The catch below turns that into an empty list.
				return parseAutoCompleteV2List(jsonObject);
			} else {
				// 정보를 읽어오지 못하는 경우,
				res = new ArrayList<TMapAutoCompleteV2>();
			}

		}catch(Exception e){
			e.printStackTrace();
			res = new ArrayList<TMapAutoCompleteV2>();
		}

		return res;
	}

	public void autoCompleteV2(
		final String searchKeyword,
		final double centerLat,
		final double centerLon,
		final int radius,
		final int count,
		final AutoCompleteCallbackV2 callback
	){
		// The callback runs on the worker thread with the parsed list, or with an empty list when
		// the download or parsing fails. It is never given null.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<TMapAutoCompleteV2> itemList = new ArrayList<TMapAutoCompleteV2>();

				try {
					StringBuilder uri = new StringBuilder();
					uri.append(dataUrl);
					uri.append("poi/autoCompleteV2?version=1&format=json");

					String utf8Keyword = URLEncoder.encode(searchKeyword, "UTF-8");
					uri.append("&searchKeyword=");
					uri.append(utf8Keyword);

					if(centerLat>0 && centerLon>0) {
						uri.append("&centerLat=");
						uri.append(centerLat);
						uri.append("&centerLon=");
						uri.append(centerLon);
					}
					if(radius>=0 && radius<=33){
						uri.append("&radius=");
						uri.append(radius);
					}
					if(count>100){
						uri.append("&numResults=100");
					} else if(1<=count) {
						uri.append("&numResults=");
						uri.append(count);
					}
					JSONObject jsonObject = getDownloadFromUrlJson(uri.toString());

					// A null JSON object means the download or the JSON parse failed, and the
					// empty list is delivered instead.
					if(jsonObject!=null) {
						itemList = parseAutoCompleteV2List(jsonObject);
						callback.onAutoComplete(itemList);
					} else {
						// 정보를 읽어오지 못하는 경우,
						itemList = new ArrayList<TMapAutoCompleteV2>();
						callback.onAutoComplete(itemList);
					}
				}catch(Exception e){
					e.printStackTrace();
					itemList = new ArrayList<TMapAutoCompleteV2>();
					callback.onAutoComplete(itemList);
				}
			}
		}).start();
	}

	/**
	 * findPoiAreaDataByName
	 * 지번 또는 지번의 주소 제공
	 * @param int count
	 * @param int page
	 * @param String data
	 * @param FindAllPOIListenerCallback findAllPoiListener
	 * @return void
	 */
	public void findPoiAreaDataByName(final int count, final int page, final String data, final FindAllPOIListenerCallback findAllPoiListener) {
		new Thread() {
			public void run() {
				JSONObject jsonAllPoi = null;

				String jData;
				try {
					jData = URLEncoder.encode(data, "UTF-8");
					StringBuilder uri = new StringBuilder();

					uri.append(dataUrl);
					// 기본 AddressType 은 all
					uri.append("poi/findPoiAreaDataByName?version=1&addressType=all&resCoordType=WGS84GEO&format=json");
					// Count and page are both clamped to 1..200. Count 0 becomes 1, page 300
					// becomes 200, and count 10 with page 2 pass unchanged.
					if(count < 1){
						uri.append("&count=");
						uri.append(1);
					} else if(count > 200) {
						uri.append("&count=");
						uri.append(200);
					} else {
						uri.append("&count=");
						uri.append(count);
					}	
					if(page < 1){
						uri.append("&page=");
						uri.append(1);
					} else if(page > 200) {
						uri.append("&page=");
						uri.append(200);
					} else {
						uri.append("&page=");
						uri.append(page);
					}	
					// area_dong is added last, UTF-8 encoded.
					uri.append("&area_dong=");
					uri.append(jData);
					
					ArrayList<TMapPOIItem> allpoi = new ArrayList<TMapPOIItem>();
					jsonAllPoi = getDownloadFromUrlJson(uri.toString());
					// Reads findPoiAreaDataByNameInfo.dongInfo. A reply without
					// findPoiAreaDataByNameInfo makes getJSONObject throw, which the empty catch
					// swallows, so the listener is not called. A failed download calls it with an
					// empty list.
					if (jsonAllPoi != null) {
						JSONObject jsonAddressInfo = jsonAllPoi.getJSONObject("findPoiAreaDataByNameInfo");
						JSONArray joACompanyList = getJsonArray(jsonAddressInfo, "dongInfo");
						for (int j = 0; j < joACompanyList.length(); j++) {
							// Each entry becomes a TMapPOIItem with only name, noorLat and noorLon
							// set, taken from address, resLat and resLon.
							JSONObject jsonObjCompany = getJsonObject(joACompanyList, j);			
							TMapPOIItem temppoiitem = new TMapPOIItem();
							temppoiitem.name = getJsonString(jsonObjCompany, "address");
							temppoiitem.noorLat = getJsonString(jsonObjCompany, "resLat");
							temppoiitem.noorLon = getJsonString(jsonObjCompany, "resLon");
							
							allpoi.add(temppoiitem);
						}
					}
					findAllPoiListener.onFindAllPOI(allpoi);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
				}
			}
		}.start();
	}

	/**
	 * findPOIDetailInfo
	 * POI 상세정보를 제공
	 * @param poiId
	 * @param findAllPoiListener
	 */
	public void findPOIDetailInfo(final String poiId, final FindAllPOIListenerCallback findAllPoiListener) {
		new Thread() {
			public void run() {
				JSONObject jsonPoiDetail = null;
				try {
					StringBuilder uri = new StringBuilder();
					uri.append(dataUrl);
					uri.append("pois/");
					// poiId goes into the URL path as given, without encoding, giving for example
					// "pois/123?version=1&resCoordType=WGS84GEO&format=json".
					uri.append(poiId);
					uri.append("?version=1&resCoordType=WGS84GEO&format=json");
					jsonPoiDetail = getDownloadFromUrlJson(uri.toString());
					// The listener receives a one-element list even after a failed download; in
					// that case the item's fields are null and its evChargerList is empty.
					ArrayList<TMapPOIItem> allpoi = parseTmapPoiDetail(jsonPoiDetail);	
					
					uri.delete(0, uri.length());
					findAllPoiListener.onFindAllPOI(allpoi);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
				}
			}
		}.start();
	}


    /**
     * 실시간 트래픽 API
     * 두 지점의 좌표를 세팅(위도,경도) 후 findTrafficData() 호출
     * [LINESTRING 출력]
     * 1: Green,   2: Yellow,   3: Orange,   4: Red,   그 외: Gray
     *
	 * @param double _minLat
	 * @param double _minLon
	 * @param double _maxLat
	 * @param double _maxLon
	 * @param float _zoomLevel
	 * @param findTrafficDataCallBack _callBack
	 * @return void
	 */
	public void findTrafficData(double _minLat, double _minLon, double _maxLat, double _maxLon, float _zoomLevel
		,findTrafficDataCallBack _callBack) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException
	{

		// Copied into final locals so the anonymous Thread can capture them.
		final double minLat 	= _minLat;
		final double minLon 	= _minLon;
		final double maxLat 	= _maxLat;
		final double maxLon 	= _maxLon;
		final float zoomLevel 	= _zoomLevel;
		final findTrafficDataCallBack callBack  = _callBack;

		// Without a verified key, the callback is invoked at once with null on the caller's
		// thread. Otherwise it later gets a list, possibly empty, from the worker thread.
		if (!MapUtils.isVerifyApiKey) {
			Log.w("SKT", "AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
			callBack.onTrafficDataCallBack(null);
			return;
		}

		new Thread() {
			@Override
			public void run() {
				// Starts empty, so the callback gets an empty list rather than null when the
				// download fails.
				ArrayList<TMapPolyLine> responseList = new ArrayList<TMapPolyLine>();
                StringBuilder uri = new StringBuilder();
                uri.append(dataUrl);
                uri.append("traffic?version=1");
                uri.append("&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml&simpleOption=Y");
                uri.append("&minLat=");
                uri.append(minLat);
                uri.append("&minLon=");
                uri.append(minLon);
                uri.append("&maxLat=");
                uri.append(maxLat);
                uri.append("&maxLon=");
                uri.append(maxLon);
                uri.append("&zoomLevel=");
                // The float zoom is truncated toward zero, so 15.7 is sent as 15.
                uri.append((int) zoomLevel);
                Document doc = getDownloadFromUrl(uri.toString(), "findTrafficData");

                if (doc != null) {
                    // parse
                    NodeList listPlacemark = doc.getElementsByTagName("Placemark");

                    for (int i = 0; i < listPlacemark.getLength(); i++) {
                        Element placemark = (Element) listPlacemark.item(i);
                        // Each Placemark with coordinates becomes its own polyline, coloured by
                        // tmap:congestion. Placemarks without coordinates are skipped.
                        String congestion = HttpConnect.getContentFromNode(placemark, "tmap:congestion");
                        String coordinate = HttpConnect.getContentFromNode(placemark, "coordinates");
                        if (coordinate != null) {
                            TMapPolyLine polyline = new TMapPolyLine();
                            String[] strLatLonAlt = coordinate.split(" ");
                            for (int j = 0; j < strLatLonAlt.length; j++) {
                                try {
                                    String[] strTempValue2 = strLatLonAlt[j].split(",");
                                    double latitude = Double.parseDouble(strTempValue2[1]);
                                    double longitude = Double.parseDouble(strTempValue2[0]);
                                    TMapPoint point = null;
                                    point = new TMapPoint(latitude, longitude);
                                    polyline.addLinePoint(point);
                                } catch (Exception e) {
                                }

                            }

                            // Colours are fixed RGB values. The grey case also covers a Placemark
                            // with no congestion tag at all.
                            if (congestion != null && congestion.equals("1")) {
                                polyline.setLineColor(Color.rgb(0x00, 0xFF, 0x00));


                            } else if (congestion != null && congestion.equals("2")) {
                                polyline.setLineColor(Color.rgb(0xFF, 0xFF, 0x00));


                            } else if (congestion != null && congestion.equals("3")) {
                                polyline.setLineColor(Color.rgb(0xFF, 0x80, 0x00));


                            } else if (congestion != null && congestion.equals("4")) {
                                polyline.setLineColor(Color.rgb(0xFF, 0x00, 0x00));


                            } else {
                                polyline.setLineColor(Color.rgb(0x82, 0x82, 0x87));
                            }

                            // Every traffic line uses outline alpha 30, whatever its colour.
                            polyline.setOutLineAlpha(30);
                            responseList.add(polyline);
                        }
                    }
                }

                uri.delete(0, uri.length());

				// Runs on the worker thread with one polyline per segment, in document order.
				callBack.onTrafficDataCallBack(responseList);
			}
		}.start();

	}

	/**
	 * setResponseCodeInfoCallBack 
	 * API 호출시 ResponseCode 를 리턴
	 * @param OnResponseCodeInfoCallback
	 * @return void
	 */
	public static OnResponseCodeInfoCallback responseCodeListener;
	/**
	 * Stores the listener in a static field. It applies to requests from every TMapData instance
	 * and replaces any earlier listener, and passing null switches the reporting off.
	 */
	public void setResponseCodeInfoCallBack(OnResponseCodeInfoCallback responseListener){
	    responseCodeListener = responseListener;
	}

	/**
	 * Receives the name the calling method passes, such as "findPathData", the HTTP status and the
	 * request URL. It runs on whichever thread made the request.
	 */
	public interface OnResponseCodeInfoCallback {
		void responseCodeInfo(String tmapdataName, int responseCode,String URL);
	}
	/*UrlConnection 및 Httpurlconnection 으로 Document 객체 불러오기*/
	private static Document getDownloadFromUrl(String url,String communicationType) {
		Document doc = null;

		// Reports the status to responseCodeListener before parsing, then asks HttpConnect for a
		// DOM Document. When no Document results and the status is not 200, a warning is logged;
		// an IOException yields null without logging.
		URLConnection con = HttpConnect.getDownloadFromUrl(url);

		try
		{
			HttpURLConnection urlCon = (HttpURLConnection)con;
			if (responseCodeListener != null) {
                responseCodeListener.responseCodeInfo(communicationType, urlCon.getResponseCode(), url);
            }
			if(con != null) {
				// getDocument produces the return value. The status check below only decides what
				// gets logged.
				doc = HttpConnect.getDocument(con);
				if (doc == null)
				{
					if (urlCon.getResponseCode() != HttpURLConnection.HTTP_OK)
					{
						// Unauthorized maps to an invalid-API-key warning and Bad Request to a
						// request-data-error warning. Anything else is logged as the server's own
						// response message.
						if (urlCon.getResponseMessage().equals("Unauthorized"))
						{
							Log.w("SKT", "유효하지 않은 API Key 입니다.");
						} else if(urlCon.getResponseMessage().equals("Bad Request")){
							Log.w("SKT", "요청 데이터 오류입니다.");
						}
						else
						{
							Log.w("SKT", urlCon.getResponseMessage());
						}
					}
				}
			}
		} catch (IOException e)
		{

		}
		return doc;
	}
	/*HttpPost 로 Document 객체 불러오기*/
	private static Document getDownloadFromPostUrl(String communicationType,String url, String contents,boolean conTypeJson)
	{
		// POST form of getDownloadFromUrl: contents go in the body, and conTypeJson picks JSON
		// versus non-JSON content. Null comes back under the same conditions.
		Document doc = null;
		URLConnection con = HttpConnect.getDownloadFromPostUrl(url, contents, conTypeJson);

		try
		{
			HttpURLConnection urlCon = (HttpURLConnection)con;
			if (responseCodeListener != null) {
                // The reported URL joins url and body with '/', for example
                // ".../routes?version=1/reqCoordType=WGS84GEO&…", so the listener sees the POST
                // body too.
                responseCodeListener.responseCodeInfo(communicationType, urlCon.getResponseCode(), url+"/"+contents);
            }
			if(con != null) {
				// Same post-processing as getDownloadFromUrl: a null Document with a non-200
				// status logs a warning chosen by the response message.
				doc = HttpConnect.getDocument(con);
				if (doc == null)
				{
					if (urlCon.getResponseCode() != HttpURLConnection.HTTP_OK)
					{
						if (urlCon.getResponseMessage().equals("Unauthorized"))
						{
							Log.w("SKT", "유효하지 않은 API Key 입니다.");
						} else if(urlCon.getResponseMessage().equals("Bad Request")){
							Log.w("SKT", "요청 데이터 오류입니다.");
						}
						else
						{
							Log.w("SKT", urlCon.getResponseMessage());
						}
					}
				}
			}
		} catch (IOException e)
		{

		}
		return doc;
	}
	/*URL 응답 String 으로 JSON 객체 만들기*/
	private static JSONObject getDownloadFromUrlJson(String url) {
		// Reads the whole body line by line, joining lines without separators, and parses it as
		// one JSON object. Any exception, from opening the stream to a body that is not a JSON
		// object, prints the trace and returns null. The status is not passed to
		// responseCodeListener here.
		JSONObject object = null;
		StringBuilder result = new StringBuilder();
		BufferedReader reader = null;

		try
		{
			URLConnection con = HttpConnect.getDownloadFromUrl(url);
			reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String line = null;
			
			while((line=reader.readLine())!=null){
				result.append(line);
			}
			object = new JSONObject(result.toString());
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// finally closes the reader through MapUtils.closeStream, also after the early return
			// in the catch.
			MapUtils.closeStream(reader);
		}
		return object;
	}
	
	/**
	 * These four helpers turn a missing key, a wrong type, an index out of range or a null
	 * receiver into null, so lookups can be chained. getJsonObject(getJsonObject(null, "a"), "b")
	 * gives null rather than an exception.
	 */
	private JSONObject getJsonObject(JSONObject _json,String name){
		try{
			return _json.getJSONObject(name);
		}catch(Exception e){
			return null;
		}
	}
	private JSONObject getJsonObject(JSONArray _json,int index){
		try{
			return _json.getJSONObject(index);
		}catch(Exception e){
			return null;
		}
	}
	private JSONArray getJsonArray(JSONObject _json,String name){
		try{
			return _json.getJSONArray(name);
		}catch(Exception e){
			return null;
		}
	}
	/**
	 * getString also converts a numeric value to its text, so a number such as 37.5 is returned as
	 * "37.5".
	 */
	private String getJsonString(JSONObject _json,String name){
		try{
			return _json.getString(name);
		}catch(Exception e){
			return null;
		}
	}
	/*JSON을 주소 객체로 변환*/
	private TMapAddressInfo parseTmapAddressInfo(JSONObject jsonAddressInfo) {		
		// Returns a non-null TMapAddressInfo in every case. With a null or differently shaped
		// reply, every string is null and the three coordinate blocks are null.
		TMapAddressInfo temp_taddressinfo = new TMapAddressInfo();
		jsonAddressInfo =  getJsonObject(jsonAddressInfo,"addressInfo");

		temp_taddressinfo.strFullAddress = getJsonString(jsonAddressInfo,"fullAddress");
		temp_taddressinfo.strAddressKey = getJsonString(jsonAddressInfo,"addressKey");
		temp_taddressinfo.strRoadAddressKey = getJsonString(jsonAddressInfo,"roadAddressKey");

		temp_taddressinfo.strAddressType = getJsonString(jsonAddressInfo,"addressType");
		temp_taddressinfo.strCity_do = getJsonString(jsonAddressInfo,"city_do");
		temp_taddressinfo.strGu_gun = getJsonString(jsonAddressInfo,"gu_gun");
		temp_taddressinfo.strEup_myun = getJsonString(jsonAddressInfo,"eup_myun");
		temp_taddressinfo.strAdminDong = getJsonString(jsonAddressInfo,"adminDong");
		temp_taddressinfo.strAdminDongCode = getJsonString(jsonAddressInfo,"adminDongCode");
		temp_taddressinfo.strLegalDong = getJsonString(jsonAddressInfo,"legalDong");
		temp_taddressinfo.strLegalDongCode = getJsonString(jsonAddressInfo,"legalDongCode");

		temp_taddressinfo.strRi = getJsonString(jsonAddressInfo,"ri");
		temp_taddressinfo.strBunji = getJsonString(jsonAddressInfo,"bunji");
		temp_taddressinfo.strRoadName = getJsonString(jsonAddressInfo,"roadName");
		temp_taddressinfo.strBuildingIndex = getJsonString(jsonAddressInfo,"buildingIndex");
		temp_taddressinfo.strBuildingName = getJsonString(jsonAddressInfo,"buildingName");
		temp_taddressinfo.strMappingDistance = getJsonString(jsonAddressInfo,"mappingDistance");
		temp_taddressinfo.strRoadCode = getJsonString(jsonAddressInfo,"roadCode");

		// Each coordinate block is created only when its object is present, so callers must
		// null-check adminDongCoord, legalDongCoord and roadCoord.
		JSONObject temp_jsonDongCoord = getJsonObject(jsonAddressInfo,"adminDongCoord");
		if(temp_jsonDongCoord!=null){
			temp_taddressinfo.adminDongCoord = new AdminDongCoord();

			temp_taddressinfo.adminDongCoord.strLat = getJsonString(temp_jsonDongCoord,"lat");
			temp_taddressinfo.adminDongCoord.strLon = getJsonString(temp_jsonDongCoord,"lon");
			temp_taddressinfo.adminDongCoord.strLatEntr = getJsonString(temp_jsonDongCoord,"latEntr");
			temp_taddressinfo.adminDongCoord.strLonEntr = getJsonString(temp_jsonDongCoord,"lonEntr");
		}else{
			temp_taddressinfo.adminDongCoord = null;
		}

		temp_jsonDongCoord = getJsonObject(jsonAddressInfo,"legalDongCoord");
		if(temp_jsonDongCoord!=null){
			temp_taddressinfo.legalDongCoord = new LegalDongCoord();

			temp_taddressinfo.legalDongCoord.strLat = getJsonString(temp_jsonDongCoord,"lat");
			temp_taddressinfo.legalDongCoord.strLon = getJsonString(temp_jsonDongCoord,"lon");
			temp_taddressinfo.legalDongCoord.strLatEntr = getJsonString(temp_jsonDongCoord,"latEntr");
			temp_taddressinfo.legalDongCoord.strLonEntr = getJsonString(temp_jsonDongCoord,"lonEntr");
		}else{
			temp_taddressinfo.legalDongCoord = null;
		}

		temp_jsonDongCoord = getJsonObject(jsonAddressInfo,"roadCoord");			
		if(temp_jsonDongCoord!=null){
			temp_taddressinfo.roadCoord = new RoadCoord();

			temp_taddressinfo.roadCoord.strLat = getJsonString(temp_jsonDongCoord,"lat");
			temp_taddressinfo.roadCoord.strLon = getJsonString(temp_jsonDongCoord,"lon");
			temp_taddressinfo.roadCoord.strLatEntr = getJsonString(temp_jsonDongCoord,"latEntr");
			temp_taddressinfo.roadCoord.strLonEntr = getJsonString(temp_jsonDongCoord,"lonEntr");
		}else{
			temp_taddressinfo.roadCoord = null;
		}

		return temp_taddressinfo;
	}
	/*POIItem 리스트 만들기*/
	private ArrayList<TMapPOIItem> parseTmapPOIItemList(JSONObject jsonAllPoi){
		ArrayList<TMapPOIItem> allpoi = new ArrayList<TMapPOIItem>();
		TMapPOIItem poiItem;

		// Follows searchPoiInfo, then pois, then poi; items keep the server's order. A failed
		// download or a reply without them gives an empty list.
		jsonAllPoi = getJsonObject(jsonAllPoi, "searchPoiInfo");
		jsonAllPoi = getJsonObject(jsonAllPoi, "pois");
		JSONArray joResultList = getJsonArray(jsonAllPoi, "poi");
		for (int i = 0; joResultList != null && i < joResultList.length(); i++) {
			JSONObject jsonObjCompany = getJsonObject(joResultList, i);
			poiItem = new TMapPOIItem();				
			// A missing key leaves the matching field null. Each item still gets groupSubList and
			// newAddressList, empty when the reply lacks them.
			poiItem.id = getJsonString(jsonObjCompany, "id");
			poiItem.pkey = getJsonString(jsonObjCompany, "pkey");
			poiItem.navSeq = getJsonString(jsonObjCompany, "navSeq");
			poiItem.collectionType = getJsonString(jsonObjCompany, "collectionType");
			poiItem.name = getJsonString(jsonObjCompany, "name");
			poiItem.telNo = getJsonString(jsonObjCompany, "telNo");
			poiItem.frontLat = getJsonString(jsonObjCompany, "frontLat");
			poiItem.frontLon = getJsonString(jsonObjCompany, "frontLon");
			poiItem.noorLat = getJsonString(jsonObjCompany, "noorLat");
			poiItem.noorLon = getJsonString(jsonObjCompany, "noorLon");
			poiItem.upperAddrName = getJsonString(jsonObjCompany, "upperAddrName");
			poiItem.middleAddrName = getJsonString(jsonObjCompany, "middleAddrName");
			poiItem.lowerAddrName = getJsonString(jsonObjCompany, "lowerAddrName");
			poiItem.detailAddrName = getJsonString(jsonObjCompany, "detailAddrName");
			poiItem.mlClass = getJsonString(jsonObjCompany, "mlClass");
			poiItem.firstNo = getJsonString(jsonObjCompany, "firstNo");
			poiItem.secondNo = getJsonString(jsonObjCompany, "secondNo");
			poiItem.roadName = getJsonString(jsonObjCompany, "roadName");
			poiItem.buildingNo1 = getJsonString(jsonObjCompany, "buildingNo1");
			poiItem.buildingNo2 = getJsonString(jsonObjCompany, "buildingNo2");
			poiItem.firstBuildNo = getJsonString(jsonObjCompany, "firstBuildNo");
			poiItem.secondBuildNo = getJsonString(jsonObjCompany, "secondBuildNo");
			poiItem.radius = getJsonString(jsonObjCompany, "radius");
			poiItem.bizName = getJsonString(jsonObjCompany, "bizName");
			poiItem.upperBizName = getJsonString(jsonObjCompany, "upperBizName");
			poiItem.middleBizName = getJsonString(jsonObjCompany, "middleBizName");
			poiItem.lowerBizName = getJsonString(jsonObjCompany, "lowerBizName");
			poiItem.detailBizName = getJsonString(jsonObjCompany, "detailBizName");
			poiItem.rpFlag = getJsonString(jsonObjCompany, "rpFlag");
			poiItem.parkFlag = getJsonString(jsonObjCompany, "parkFlag");
			poiItem.detailInfoFlag = getJsonString(jsonObjCompany, "detailInfoFlag");
			poiItem.desc = getJsonString(jsonObjCompany, "desc");
			// The field merchanFlag takes its value from the key merchantFlag.
			poiItem.merchanFlag = getJsonString(jsonObjCompany, "merchantFlag");
			poiItem.dataKind = getJsonString(jsonObjCompany, "dataKind");
			poiItem.stId = getJsonString(jsonObjCompany, "stId");
			poiItem.highHhSale = getJsonString(jsonObjCompany, "highHhSale");
			poiItem.minOilYn = getJsonString(jsonObjCompany, "minOilYn");
			poiItem.oilBaseSdt = getJsonString(jsonObjCompany, "oilBaseSdt");
			poiItem.hhPrice = getJsonString(jsonObjCompany, "hhPrice");
			poiItem.ggPrice = getJsonString(jsonObjCompany, "ggPrice");
			poiItem.llPrice = getJsonString(jsonObjCompany, "llPrice");
			poiItem.highHhPrice = getJsonString(jsonObjCompany, "highHhPrice");
			poiItem.highGgPrice = getJsonString(jsonObjCompany, "highGgPrice");
			// groupSubLists.groupSub entries become GroupSub objects in array order, each with its
			// sixteen sub fields read from the same keys.
			poiItem.groupSubList = new ArrayList<GroupSub>();
			JSONObject jsonObjInfo = getJsonObject(jsonObjCompany, "groupSubLists");
			if(jsonObjInfo != null){
				JSONArray joAGroupSubList = getJsonArray(jsonObjInfo, "groupSub");
				GroupSub temp;
				JSONObject jsonObjList;
				for (int j = 0; j < joAGroupSubList.length(); j++) {
					temp = new GroupSub();
					jsonObjList = getJsonObject(joAGroupSubList, j);

					temp.subPkey = getJsonString(jsonObjList, "subPkey");
					temp.subSeq = getJsonString(jsonObjList, "subSeq");
					temp.subName = getJsonString(jsonObjList, "subName");
					temp.subCenterY = getJsonString(jsonObjList, "subCenterY");
					temp.subCenterX = getJsonString(jsonObjList, "subCenterX");
					temp.subNavY = getJsonString(jsonObjList, "subNavY");
					temp.subNavX = getJsonString(jsonObjList, "subNavX");
					temp.subRpFlag = getJsonString(jsonObjList, "subRpFlag");
					temp.subPoiId = getJsonString(jsonObjList, "subPoiId");
					temp.subNavSeq = getJsonString(jsonObjList, "subNavSeq");
					temp.subParkYn = getJsonString(jsonObjList, "subParkYn");
					temp.subClassCd = getJsonString(jsonObjList, "subClassCd");
					temp.subClassNmA = getJsonString(jsonObjList, "subClassNmA");
					temp.subClassNmB = getJsonString(jsonObjList, "subClassNmB");
					temp.subClassNmC = getJsonString(jsonObjList, "subClassNmC");
					temp.subClassNmD = getJsonString(jsonObjList, "subClassNmD");
					poiItem.groupSubList.add(temp);
				}
			}
			
			// newAddressList.newAddress entries become NewAddress objects in array order, holding
			// centre, front point, road, building numbers and the full road address.
			poiItem.newAddressList = new ArrayList<NewAddress>();
			JSONObject jsonObjNewAddress  = getJsonObject(jsonObjCompany, "newAddressList");
			if(jsonObjNewAddress != null){
				JSONArray joANewAddressList 	  = getJsonArray(jsonObjNewAddress, "newAddress");
				JSONObject jsonObjNewAddressInfo;
				NewAddress newAddressTemp;
				for (int j = 0; j < joANewAddressList.length(); j++) {
					jsonObjNewAddressInfo  = getJsonObject(joANewAddressList, j);
					newAddressTemp = new NewAddress();
					newAddressTemp.centerLat = getJsonString(jsonObjNewAddressInfo,"centerLat");
					newAddressTemp.centerLon = getJsonString(jsonObjNewAddressInfo,"centerLon");
					newAddressTemp.frontLat = getJsonString(jsonObjNewAddressInfo,"frontLat");
					newAddressTemp.frontLon = getJsonString(jsonObjNewAddressInfo,"frontLon");
					newAddressTemp.roadName = getJsonString(jsonObjNewAddressInfo,"roadName");
					newAddressTemp.bldNo1 = getJsonString(jsonObjNewAddressInfo,"bldNo1");
					newAddressTemp.bldNo2 = getJsonString(jsonObjNewAddressInfo,"bldNo2");
					newAddressTemp.roadId = getJsonString(jsonObjNewAddressInfo,"roadId");
					newAddressTemp.fullAddressRoad = getJsonString(jsonObjNewAddressInfo,"fullAddressRoad");
					poiItem.newAddressList.add(newAddressTemp );
				}
			}
			allpoi.add(poiItem);
		}

		return allpoi;
	}

	/**
	 * poi 상세 정보를 충전기 정보(evChargers)를 포함한 TMapPOIItem 리스트로 변환
	 */	
	private ArrayList<TMapPOIItem> parseTmapPoiDetail(JSONObject jsonObject){		
		// Wraps a single POI in a list so it fits FindAllPOIListenerCallback. With a null reply
		// the item exists, but all of its fields are null.
		TMapPOIItem poiItem = new TMapPOIItem();
		JSONObject jsonobjPoiDetailInfo  = getJsonObject(jsonObject, "poiDetailInfo");
		
		poiItem.id				= getJsonString(jsonobjPoiDetailInfo, "id");
		poiItem.viewId			= getJsonString(jsonobjPoiDetailInfo, "viewId");
		poiItem.dbKind			= getJsonString(jsonobjPoiDetailInfo, "dbKind");
		poiItem.pkey			= getJsonString(jsonobjPoiDetailInfo, "pkey");
		poiItem.navSeq 			= getJsonString(jsonobjPoiDetailInfo, "navSeq");
		poiItem.name 			= getJsonString(jsonobjPoiDetailInfo, "name");
		poiItem.bizCatName 		= getJsonString(jsonobjPoiDetailInfo, "bizCatName");
		poiItem.address 		= getJsonString(jsonobjPoiDetailInfo, "address");
		poiItem.firstNo 		= getJsonString(jsonobjPoiDetailInfo, "firstNo");
		poiItem.secondNo 		= getJsonString(jsonobjPoiDetailInfo, "secondNo");
		poiItem.zipCode 		= getJsonString(jsonobjPoiDetailInfo, "zipCode");
		// Some keys differ from their fields: tel fills telNo, and lat and lon fill noorLat and
		// noorLon.
		poiItem.telNo 			= getJsonString(jsonobjPoiDetailInfo, "tel");
		poiItem.mlClass 		= getJsonString(jsonobjPoiDetailInfo, "mlClass");
		poiItem.lcdName 		= getJsonString(jsonobjPoiDetailInfo, "lcdName");
		poiItem.mcdName 		= getJsonString(jsonobjPoiDetailInfo, "mcdName");
		poiItem.scdName 		= getJsonString(jsonobjPoiDetailInfo, "scdName");
		poiItem.dcdName 		= getJsonString(jsonobjPoiDetailInfo, "dcdName");
		poiItem.bldAddr 		= getJsonString(jsonobjPoiDetailInfo, "bldAddr");
		poiItem.roadScdName 	= getJsonString(jsonobjPoiDetailInfo, "roadScdName");
		poiItem.roadName 		= getJsonString(jsonobjPoiDetailInfo, "roadName");
		poiItem.bldNo1 			= getJsonString(jsonobjPoiDetailInfo, "bldNo1");
		poiItem.bldNo2 			= getJsonString(jsonobjPoiDetailInfo, "bldNo2");
		poiItem.noorLat 		= getJsonString(jsonobjPoiDetailInfo, "lat");
		poiItem.noorLon 		= getJsonString(jsonobjPoiDetailInfo, "lon");
		poiItem.frontLat 		= getJsonString(jsonobjPoiDetailInfo, "frontLat");
		poiItem.frontLon 		= getJsonString(jsonobjPoiDetailInfo, "frontLon");
		poiItem.menu1 			= getJsonString(jsonobjPoiDetailInfo, "menu1");
		poiItem.menu2	 		= getJsonString(jsonobjPoiDetailInfo, "menu2");
		poiItem.menu3 			= getJsonString(jsonobjPoiDetailInfo, "menu3");
		poiItem.menu4 			= getJsonString(jsonobjPoiDetailInfo, "menu4");
		poiItem.menu5 			= getJsonString(jsonobjPoiDetailInfo, "menu5");
		poiItem.parkFlag 		= getJsonString(jsonobjPoiDetailInfo, "parkFlag");
		poiItem.twFlag 			= getJsonString(jsonobjPoiDetailInfo, "twFlag");
		poiItem.yaFlag 			= getJsonString(jsonobjPoiDetailInfo, "yaFlag");
		poiItem.homepageURL 	= getJsonString(jsonobjPoiDetailInfo, "homepageURL");
		poiItem.routeInfo 		= getJsonString(jsonobjPoiDetailInfo, "routeInfo");
		poiItem.facility 		= getJsonString(jsonobjPoiDetailInfo, "facility");
		poiItem.upperLegalCode 	= getJsonString(jsonobjPoiDetailInfo, "upperLegalCode");
		poiItem.middleLegalCode = getJsonString(jsonobjPoiDetailInfo, "middleLegalCode");
		poiItem.lowerLegalCode 	= getJsonString(jsonobjPoiDetailInfo, "lowerLegalCode");
		poiItem.detailLegalCode = getJsonString(jsonobjPoiDetailInfo, "detailLegalCode");
		poiItem.upperAdminCode 	= getJsonString(jsonobjPoiDetailInfo, "upperAdminCode");
		poiItem.middleAdminCode = getJsonString(jsonobjPoiDetailInfo, "middleAdminCode");
		poiItem.lowerAdminCode  = getJsonString(jsonobjPoiDetailInfo, "lowerAdminCode");
		poiItem.upperCode 		= getJsonString(jsonobjPoiDetailInfo, "upperCode");
		poiItem.middleCode 		= getJsonString(jsonobjPoiDetailInfo, "middleCode");
		poiItem.lowerCode 		= getJsonString(jsonobjPoiDetailInfo, "lowerCode");
		poiItem.participant 	= getJsonString(jsonobjPoiDetailInfo, "participant");
		poiItem.point 			= getJsonString(jsonobjPoiDetailInfo, "point");
		poiItem.merchantFlag 	= getJsonString(jsonobjPoiDetailInfo, "merchantFlag");
		poiItem.merchantDispType= getJsonString(jsonobjPoiDetailInfo, "merchantDispType");
		poiItem.additionalInfo 	= getJsonString(jsonobjPoiDetailInfo, "additionalInfo");
		poiItem.desc 			= getJsonString(jsonobjPoiDetailInfo, "desc");
		poiItem.mngName 		= getJsonString(jsonobjPoiDetailInfo, "mngName");
		poiItem.mngId 			= getJsonString(jsonobjPoiDetailInfo, "mngId");
		poiItem.freeYn 			= getJsonString(jsonobjPoiDetailInfo, "freeYn");
		poiItem.reservYn 		= getJsonString(jsonobjPoiDetailInfo, "reservYn");
		poiItem.useTime 		= getJsonString(jsonobjPoiDetailInfo, "useTime");
		poiItem.payYn 			= getJsonString(jsonobjPoiDetailInfo, "payYn");
		poiItem.fee 			= getJsonString(jsonobjPoiDetailInfo, "fee");
		poiItem.updateDt 		= getJsonString(jsonobjPoiDetailInfo, "updateDt");
		poiItem.totalCnt 		= getJsonString(jsonobjPoiDetailInfo, "totalCnt");
		
		// evChargerList is always created, so it is empty rather than null when the array has no
		// entries or is missing (a place without chargers, a failed download).
		poiItem.evChargerList = new ArrayList<EvCharger>();
		
		JSONArray joAEvChargerList = getJsonArray(jsonobjPoiDetailInfo, "evChargers");
		// Chargers keep the array order. Each EvCharger gets bid, sid, cid, type and status, null
		// where a key is absent.
		for (int j = 0; joAEvChargerList != null && j < joAEvChargerList.length(); j++) {
			EvCharger temp = new EvCharger();
			JSONObject jsonObjList = getJsonObject(joAEvChargerList, j);			
			
			temp.bid				= getJsonString(jsonObjList, "bid");	
			temp.sid 				= getJsonString(jsonObjList, "sid");	
			temp.cid 				= getJsonString(jsonObjList, "cid");	
			temp.type 				= getJsonString(jsonObjList, "type");	
			temp.status 			= getJsonString(jsonObjList, "status");	
			
			poiItem.evChargerList.add(temp);
		}		
		
		ArrayList<TMapPOIItem> allpoi = new ArrayList<TMapPOIItem>();
		allpoi.add(poiItem);
		
		return allpoi;
	}
	
	/**
	 * Maps snake_case keys to item fields, for example poi_id to poiId and full_address_jibun to
	 * fullAddressJibun. lat and lon come from the nested coordinates object and stay null when it
	 * is absent.
	 */
	private ArrayList<TMapAutoCompleteV2> parseAutoCompleteV2List(JSONObject jsonObject){
		ArrayList<TMapAutoCompleteV2> itemList = new ArrayList<TMapAutoCompleteV2>();
		JSONObject jsonObjResponse  = getJsonObject(jsonObject, "response");
		JSONArray suggestionsJsonArray = getJsonArray(jsonObjResponse, "suggestions");
		// Without response.suggestions this length() call throws. Both autoCompleteV2 forms catch
		// that and return an empty list.
		for (int k = 0; k < suggestionsJsonArray.length(); k++) {
			JSONObject suJSONObj = getJsonObject(suggestionsJsonArray, k);
			TMapAutoCompleteV2 item = new TMapAutoCompleteV2();
			item.poiId = getJsonString(suJSONObj, "poi_id");
			item.pKey = getJsonString(suJSONObj, "pkey");
			item.keyword = getJsonString(suJSONObj, "keyword");
			item.fullAddress = getJsonString(suJSONObj, "full_address");
			item.fullAddressJibun = getJsonString(suJSONObj, "full_address_jibun");
			item.cateName = getJsonString(suJSONObj, "cate_name");
			JSONObject coordinatesJSONObj = getJsonObject(suJSONObj, "coordinates");
			item.lat = getJsonString(coordinatesJSONObj, "lat");
			item.lon = getJsonString(coordinatesJSONObj, "lon");

			itemList.add(item);
		}

		return itemList;
	}
	
	
	// Callback 인터페이스들
	protected interface CheckKeyResultListenerCallback {
		/**
		 * Gets "OK" on success. Otherwise it gets the server's error message, the fixed fallback
		 * text, or an exception message, which may be null.
		 */
		public void onCheckKeyResult(String errMsg);
	}
	public interface findReverseLabelCallBack {
		/**
		 * Called from findReverseLabel's worker thread. Label is never null, though its fields may
		 * be unset.
		 */
		public void onReverseLabelCallBack(TMapLabelInfo Label);
	}
	public interface ConvertGPSToAddressListenerCallback {
		/**
		 * Address is null when the point is outside the bounding box, the download failed, or the
		 * reply had no addressInfo.
		 */
		public void onConvertToGPSToAddress(String Address);
	}
	public interface reverseGeocodingListenerCallback {
		/**
		 * Information is null only when the point is outside the bounding box. After a failed
		 * download it is an object whose fields are null.
		 */
		public void onReverseGeocoding(TMapAddressInfo Information);
	}
	public interface FindAllPOIListenerCallback {
		/**
		 * For the search methods the list is empty rather than null on a failed download;
		 * findPOIDetailInfo passes a one-element list.
		 */
		public void onFindAllPOI(ArrayList<TMapPOIItem> poiItem);
	}
	public interface FindAddressPOIListenerCallback {
		/**
		 * Called on the worker thread with the list produced by parseTmapPOIItemList, empty when
		 * nothing came back.
		 */
		public void onFindAddressPOI(ArrayList<TMapPOIItem> poiItem);
	}
	public interface FindTitlePOIListenerCallback {
		/**
		 * Called on the worker thread with the list produced by parseTmapPOIItemList, empty when
		 * nothing came back.
		 */
		public void onFindTitlePOI(ArrayList<TMapPOIItem> poiItem);
	}
	public interface FindAroundNamePOIListenerCallback {
		/**
		 * Called on the worker thread by every callback form of findAroundNamePOI, with a possibly
		 * empty list.
		 */
		public void onFindAroundNamePOI(ArrayList<TMapPOIItem> poiItem);
	}
	private interface BizCategoryListenerCallback{
		/**
		 * Called with the categories in document order, empty after a failed download.
		 */
		public void onGetBizCategory(ArrayList<BizCategory> Bizcategory);
	}
	public interface FindPathDataListenerCallback{
		/**
		 * polyline is never null here, but it may hold no points.
		 */
		public void onFindPathData(TMapPolyLine polyline);
	}
	public interface FindPathDataAllListenerCallback{
		/**
		 * doc is the raw route reply, or null when the download or parse failed.
		 */
		public void onFindPathDataAll(Document doc);
	}
	public interface FindTimeMachineCarPathListenerCallback{
		/**
		 * doc is the raw prediction route reply, or null when the download failed.
		 */
		public void onFindTimeMachineCarPath(Document doc);
	}
	public interface FindAroundKeywordPOIListenerCallback {
		/**
		 * Called on the worker thread with a possibly empty list.
		 */
		public void onFindAroundKeywordPOI(ArrayList<TMapPOIItem> poiItem);
	}
	public interface AutoCompleteListenerCallback {
		/**
		 * Called on the worker thread, with either a cached list or one just downloaded.
		 */
		public void onAutoComplete(ArrayList<String> name);
	}
	public interface AutoCompleteCallbackV2 {
		/**
		 * Never called with null; failures give an empty list.
		 */
		public void onAutoComplete(ArrayList<TMapAutoCompleteV2> itemList);
	}
	public interface findTrafficDataCallBack{
		/**
		 * _polylineList is null when the API key is not verified. Otherwise it is a list with one
		 * polyline per traffic segment that had coordinates.
		 */
		public void onTrafficDataCallBack(ArrayList<TMapPolyLine> _polylineList);
	}
	
	// ========================= 편의 함수들 ================================
	
	private void toJSON(Map<?,?> map,JSONStringer stringer) throws JSONException{	
		// Writes each entry as key and value, with String.valueOf on the key, so a null key
		// becomes "null". Entry order follows the map's iterator.
		stringer.object();

		Iterator<?> mapit = map.entrySet().iterator();
		while (mapit.hasNext()) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) mapit.next();
			stringer.key(String.valueOf(entry.getKey()));
			toJSONValue(entry.getValue(), stringer);
		}
		stringer.endObject();

	}
	private void toJSON(Collection<?> collection,JSONStringer stringer) throws JSONException{
		// Writes the collection as a JSON array in iteration order, recursing through toJSONValue
		// for each element.
		stringer.array();

		Iterator<?> listit = collection.iterator();
		while (listit.hasNext()) {
			toJSONValue(listit.next(), stringer);
		}

		stringer.endArray();

	}
	private void toJSON(Object[] array,JSONStringer stringer) throws JSONException{
		// Object arrays are written element by element through toJSONValue, so nested maps and
		// arrays recurse.
		stringer.array();

		for (Object item : array) {
			toJSONValue(item, stringer);
		}

		stringer.endArray();

	}
	/**
	 * Dispatches on runtime type. null, Collection, Map and arrays are expanded here; anything
	 * else, including String, Number and org.json objects, goes to stringer.value unchanged.
	 */
	private void toJSONValue(Object obj,JSONStringer stringer) throws JSONException{
		// Written as JSON null, which is how missing pathInfo values appear in the prediction
		// route request.
		if (obj == null) {
			stringer.value(null);
		} else if (obj instanceof Collection<?>) {
			toJSON((Collection<?>) obj, stringer);
			return;
		} else if (obj instanceof Map<?,?>) {
			toJSON((Map<?,?>) obj, stringer);
			return;
		} else if (obj.getClass().isArray()) {
			// Primitive arrays cannot be cast to Object[], so each element type gets its own loop.
			if (obj.getClass().getComponentType().isPrimitive()) {
				stringer.array();

				// By Java overload rules, byte, short, int and char widen to value(long), so 'A'
				// is written as 65, and float widens to value(double).
				if (obj instanceof byte[]) {
					for (byte item: (byte[]) obj) {
						stringer.value(item);
					}
				} else if (obj instanceof short[]) {
					for (short item: (short[]) obj) {
						stringer.value(item);
					}
				} else if (obj instanceof int[]) {
					for (int item: (int[]) obj) {
						stringer.value(item);
					}
				} else if (obj instanceof float[]) {
					for (float item: (float[]) obj) {
						stringer.value(item);
					}	
				} else if (obj instanceof double[]) {
					for (double item: (double[]) obj) {
						stringer.value(item);
					}
				} else if (obj instanceof char[]) {
					for (char item: (char[]) obj) {
						stringer.value(item);
					}
				} else if (obj instanceof boolean[]) {
					for (boolean item: (boolean[]) obj) {
						stringer.value(item);
					}
				}
				stringer.endArray();
			} else {
				// Arrays of objects take the Object[] overload, which recurses element by element.
				toJSON((Object[]) obj,stringer);
			}
		} else {
			// Strings, numbers, booleans and org.json objects are written by the library as they
			// are.
			stringer.value(obj);
		}
	}
}
