/*
 * Checks TMapData's search, detail, geocoding, routing and auto-complete calls against a local map
 * server. The server is started once for the class on a free port, with place data from
 * places.tsv, so the expected names, ids and coordinates come from that file. setBaseUrl is static
 * and points every TMapData at the server, so a test that changes it must restore it. Synchronous
 * calls are asserted directly. Callback calls go through await, which turns the callback into a
 * CompletableFuture with a ten-second limit.
 */
package com.skt.Tmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.skt.Tmap.TMapData.TMapPathType;
import com.skt.Tmap.address_info.TMapAddressInfo;
import com.skt.Tmap.poi_item.TMapPOIItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.w3c.dom.Document;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import tmap.TMapServer;

/** TMapData's jobs against the map-server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TMapDataTest {
	/**
	 * TMapPoint takes latitude first. These three points serve as the route ends and the pass
	 * point.
	 */
	static final TMapPoint CITY_HALL = new TMapPoint(37.5663, 126.9779);
	static final TMapPoint STATION = new TMapPoint(37.554648, 126.972559);
	static final TMapPoint MARKET = new TMapPoint(37.559315, 126.977537);
	/**
	 * Shared by all tests; some tests also read its log of received requests.
	 */
	static TMapServer server;
	final TMapData data = new TMapData();

	@BeforeClass
	public static void startStandIn() throws Exception {
		// Port 0 lets the server pick a free port, which baseUrl then reports.
		server = TMapServer.start(0, Paths.get("stubs/tmap/places.tsv"));
		TMapData.setBaseUrl(server.baseUrl());
	}

	@AfterClass
	public static void stopStandIn() {
		server.stop();
	}

	/** Runs a callback-style call and waits for its answer. */
	static <T> T await(Consumer<Consumer<T>> call) throws Exception {
		CompletableFuture<T> answer = new CompletableFuture<T>();
		// call gets answer::complete as its callback. If the callback never fires, get times out
		// after 10 s, so the test fails instead of hanging.
		call.accept(answer::complete);
		return answer.get(10, TimeUnit.SECONDS);
	}

	static List<String> names(List<TMapPOIItem> items) {
		return items.stream().map(p -> p.name).collect(Collectors.toList());
	}

	@Test
	public void keywordSearchByAllAddressAndTitle() throws Exception {
		assertEquals(List.of("서울역"), names(data.findAllPOI("서울역")));
		assertEquals(List.of("서울특별시청", "서울도서관", "시청역"), names(data.findAddressPOI("세종대로", 3)));
		TMapPOIItem p = data.findTitlePOI("명동성당").get(0);
		assertEquals("1007", p.id);
		assertEquals("37.563270", p.noorLat);
		assertEquals("1", p.secondNo);
		assertEquals("서울특별시 중구 명동길 74", p.newAddressList.get(0).fullAddressRoad);
		assertTrue(data.findAllPOI("없는 장소").isEmpty());
		// This check is for a failed download, not for a search that finds nothing.
		TMapData.setBaseUrl(server.baseUrl() + "/gone"); // the stand-in serves nothing there: a failed download
		try {
			assertTrue(data.findAllPOI("서울역").isEmpty());
		} finally {
			TMapData.setBaseUrl(server.baseUrl());
		}
	}

	@Test
	public void aroundSearchByCategoryAndByKeywordNearestFirst() throws Exception {
		assertEquals(List.of("시청역", "을지로입구역"), names(data.findAroundNamePOI(CITY_HALL, "지하철역", 1, 10)));
		ArrayList<TMapPOIItem> ev = data.findAroundKeywordPOI(CITY_HALL, "충전소", 1, 10);
		assertEquals(List.of("세종로공영주차장 전기차충전소"), names(ev));
		assertEquals("0.683", ev.get(0).radius);
	}

	@Test
	public void poiDetailWithAndWithoutChargers() throws Exception {
		// The explicit type witness gives await its T, which the lambda alone cannot supply.
		TMapPOIItem p = TMapDataTest.<ArrayList<TMapPOIItem>>await(cb -> data.findPOIDetailInfo("1010", cb::accept)).get(0);
		assertEquals("02-2290-6566", p.telNo);
		assertEquals("37.572360", p.noorLat);
		assertEquals(3, p.evChargerList.size());
		assertEquals("03", p.evChargerList.get(2).cid);
		p = TMapDataTest.<ArrayList<TMapPOIItem>>await(cb -> data.findPOIDetailInfo("1001", cb::accept)).get(0);
		assertEquals("서울특별시청", p.name); // an ordinary place: its reply has no evChargers
		assertTrue(p.evChargerList.isEmpty());
	}

	@Test
	public void areaSearchByDongName() throws Exception {
		List<TMapPOIItem> dongs = await(cb -> data.findPoiAreaDataByName(10, 1, "태평로", cb::accept));
		assertEquals(List.of("서울특별시 중구 태평로1가"), names(dongs));
		assertEquals("37.566005", dongs.get(0).noorLat);
	}

	@Test
	public void reverseGeocodingKeepsEachCoordinateItsOwn() throws Exception {
		TMapAddressInfo a = data.reverseGeocoding(37.5663, 126.9779, "A10");
		assertEquals("서울특별시 중구 태평로1가 31", a.strFullAddress);
		assertEquals("소공동", a.strAdminDong);
		assertEquals("서울특별시청", a.strBuildingName);
		assertEquals("37.565955", a.adminDongCoord.strLat);
		assertEquals("37.566005", a.legalDongCoord.strLat);
		assertEquals("37.566295", a.roadCoord.strLat); // its own member, not a copy of adminDongCoord
		assertNull(data.reverseGeocoding(40.5, 126.9, "A10")); // outside the served area: no request
	}

	@Test
	public void addressConversionAndReverseLabel() throws Exception {
		assertEquals("서울특별시 중구 태평로1가 31", data.convertGpsToAddress(37.5663, 126.9779));
		TMapLabelInfo label = await(cb -> TMapData.findReverseLabel(STATION, 12, cb::accept));
		assertEquals("서울역", label.labelName);
		assertEquals("126.972559", label.labelLon);
		// The label was asked for at level 12, yet a reverseLabel request ending in reqLevel=15
		// must be in the server's log.
		assertTrue(server.requests.stream().anyMatch(r -> r.contains("reverseLabel") && r.endsWith("reqLevel=15")));
	}

	@Test
	public void carAndPedestrianRoutesThroughPassPoints() throws Exception {
		List<TMapPoint> car = data.findPathDataWithType(TMapPathType.CAR_PATH, CITY_HALL, STATION).getLinePoint();
		assertEquals(2, car.size());
		assertEquals(STATION.getLatitude(), car.get(1).getLatitude(), 1e-6);
		ArrayList<TMapPoint> pass = new ArrayList<TMapPoint>(List.of(MARKET));
		// Every path type, car and pedestrian alike, must keep the pass point and return two
		// straight legs.
		for (TMapPathType type : TMapPathType.values()) {
			TMapPolyLine line = data.findPathDataWithType(type, CITY_HALL, STATION, pass, 0);
			assertEquals(MARKET.getLongitude(), line.getPassPoint().get(0).getLongitude(), 1e-6);
			assertEquals(4, line.getLinePoint().size()); // two straight legs
		}
		// Pedestrian routes go out as a POST, which is checked through the server's request log.
		assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST /tmap/routes/pedestrian")));
	}

	@Test
	public void multiPointRouteVisitsEveryViaPoint() throws Exception {
		ArrayList<TMapPoint> via = new ArrayList<TMapPoint>(List.of(MARKET, new TMapPoint(37.56327, 126.987056)));
		List<TMapPoint> line = data.findMultiPointPathData(CITY_HALL, STATION, via, 0).getLinePoint();
		// Two via points give three legs of two points each, six in all. Index 3 ends the second
		// leg at the second via point, and index 5 is the end point.
		assertEquals(6, line.size());
		assertEquals(126.987056, line.get(3).getLongitude(), 1e-6);
		assertEquals(STATION.getLatitude(), line.get(5).getLatitude(), 1e-6);
	}

	@Test
	public void routeAsFullDocument() throws Exception {
		Document doc = data.findPathDataAll(CITY_HALL, STATION);
		assertEquals(3, doc.getElementsByTagName("Placemark").getLength());
		int metres = Integer.parseInt(doc.getElementsByTagName("tmap:totalDistance").item(0).getTextContent());
		assertEquals(1350, metres, 50);
		assertEquals(2, data.findPathData(CITY_HALL, STATION).getLinePoint().size());
	}

	@Test
	public void autoCompleteV1AndV2() throws Exception {
		// autoComplete returns plain names, while autoCompleteV2 returns records with id, position
		// and address.
		assertEquals(List.of("서울특별시청", "서울도서관", "서울역"), data.autoComplete("서울"));
		List<TMapAutoCompleteV2> near = data.autoCompleteV2("역", 37.5663, 126.9779, 5, 10);
		assertEquals(List.of("시청역", "을지로입구역", "서울역"), near.stream().map(s -> s.keyword).collect(Collectors.toList()));
		assertEquals("1003", near.get(0).poiId);
		assertEquals("37.565700", near.get(0).lat);
		assertEquals("서울특별시 중구 태평로1가 31", near.get(0).fullAddressJibun);
	}
}
