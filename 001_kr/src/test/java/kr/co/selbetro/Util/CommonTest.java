/*
 * Tests of the Common singleton: money formatting, stored preferences, and navigation by address.
 * The navigation test starts a local map server from places.tsv, points TMapData at it, and checks
 * the chooser intent with its geo URI for a known address and a toast for an unknown one.
 */
package kr.co.selbetro.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.skt.Tmap.TMapData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

import kr.co.selbetro.Backend;
import tmap.TMapServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
    @Test
    public void moneyIsGroupedByThousands() {
        // Zero stays "0", 1234567 becomes "1,234,567", and a negative amount keeps its sign in
        // front: "-5,000".
        assertEquals("0", Common.getInstance().moneyFormatToWon(0));
        assertEquals("1,234,567", Common.getInstance().moneyFormatToWon(1234567));
        assertEquals("-5,000", Common.getInstance().moneyFormatToWon(-5000));
    }

    @Test
    public void prefsKeepTextAndSwitchesUntilDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        Common common = Common.getInstance();
        // A key that was never set reads as an empty string; the boolean form returns the default
        // that is passed in.
        assertEquals("", common.getPref(context, "id"));
        common.setPref(context, "id", "worker1");
        common.setPref(context, "noti_x", true);
        assertEquals("worker1", common.getPref(context, "id"));
        assertTrue(common.getPref(context, "noti_x", false));
        common.delPref(context, "id");
        common.delPref(context, "noti_x");
        assertEquals("", common.getPref(context, "id"));
        // After delPref, both reads fall back to their defaults.
        assertFalse(common.getPref(context, "noti_x", false));
    }

    @Test
    public void navigationByAddressFindsThePlaceWithTheMapLibrary() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Common common = Common.getInstance();
        // Port 0 leaves the choice of port to the system, and baseUrl gives the address actually
        // used.
        TMapServer map = TMapServer.start(0, Paths.get("stubs/tmap/places.tsv"));
        try {
            TMapData.setBaseUrl(map.baseUrl());
            common.getLocation(context, "시청", "서울특별시청");
            // The address lookup finishes off the main thread, so this waits for the started
            // activity.
            Backend.waitFor(() -> shadowOf((Application) context).peekNextStartedActivity() != null);
            Intent chooser = shadowOf((Application) context).getNextStartedActivity();
            Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            // The chooser wraps a geo view intent whose URI carries the coordinates twice and the
            // place name, percent-encoded, as the label.
            assertEquals("geo:37.566295,126.977945?q=37.566295,126.977945(%EC%8B%9C%EC%B2%AD)", view.getDataString());

            common.getLocation(context, "없음", "없는주소");
            // An address the server doesn't know ends in this toast instead of an activity.
            Backend.waitFor(() -> "주소를 찾을 수 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The map server is stopped even when an assertion fails.
            map.stop();
        }
    }
}
