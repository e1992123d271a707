/*
 * Runs the main TMapData calls once against a local map server and prints what they return:
 * keyword and nearby searches, reverse geocoding, GPS to address, a walking route through one pass
 * point, both auto-completes and traffic. The server takes its places from places.tsv and is
 * stopped in finally, even if a call throws.
 */
package tmap;

import android.app.Application;

import com.skt.Tmap.TMapAutoCompleteV2;
import com.skt.Tmap.TMapData;
import com.skt.Tmap.TMapPoint;
import com.skt.Tmap.TMapPolyLine;
import com.skt.Tmap.address_info.TMapAddressInfo;
import com.skt.Tmap.poi_item.TMapPOIItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Example, not a test (its name keeps it out of the normal test run): starts the map-server
 * stand-in, points TMapData at it and prints what comes back. Runs under Robolectric because
 * TMapData uses Android classes. Run it with
 * mvn -B -q test -Dtest=TMapExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TMapExample {

	@Test
	public void run() throws Exception {
		// Port 0 picks a free port, which baseUrl reports below.
		TMapServer server = TMapServer.start(0, Paths.get("stubs/tmap/places.tsv"));
		TMapData.setBaseUrl(server.baseUrl());
		TMapData data = new TMapData();
		// TMapPoint takes latitude, then longitude.
		TMapPoint cityHall = new TMapPoint(37.5663, 126.9779), station = new TMapPoint(37.554648, 126.972559);
		try {
			System.out.println("stand-in at " + server.baseUrl());
			for (TMapPOIItem p : data.findAllPOI("역")) {
				System.out.println("POI '역': " + p.name + " (" + p.noorLat + ", " + p.noorLon + ") " + p.telNo);
			}
			for (TMapPOIItem p : data.findAroundNamePOI(cityHall, "지하철역", 1, 10)) {
				System.out.println("지하철역 within 1 km of City Hall: " + p.name + ", " + p.radius + " km");
			}
			TMapAddressInfo a = data.reverseGeocoding(cityHall.getLatitude(), cityHall.getLongitude(), "A10");
			System.out.println("reverse geocoding: " + a.strFullAddress + " / " + a.strAdminDong + " / " + a.strBuildingName);
			System.out.println("GPS to address: " + data.convertGpsToAddress(37.5546, 126.9726));
			// One pass point splits the walk into two legs, printed point by point below.
			ArrayList<TMapPoint> pass = new ArrayList<TMapPoint>(List.of(new TMapPoint(37.559315, 126.977537)));
			TMapPolyLine route = data.findPathDataWithType(TMapData.TMapPathType.PEDESTRIAN_PATH, cityHall, station, pass, 0);
			for (TMapPoint p : route.getLinePoint()) {
				System.out.println("walk City Hall -> 남대문시장 -> 서울역: " + p.getLatitude() + ", " + p.getLongitude());
			}
			System.out.println("auto-complete '서울': " + data.autoComplete("서울"));
			for (TMapAutoCompleteV2 s : data.autoCompleteV2("역", cityHall.getLatitude(), cityHall.getLongitude(), 5, 10)) {
				System.out.println("auto-complete v2 '역' near City Hall: " + s.keyword + ", " + s.fullAddress);
			}
			// Traffic is answered through the callback, not as a return value. The printed text
			// expects nothing useful, since no key is ever verified.
			data.findTrafficData(37.55, 126.97, 37.57, 126.99, 15,
					list -> System.out.println("traffic (key not verified, the stand-in refuses every key): " + list));
		} finally {
			server.stop();
		}
	}
}
