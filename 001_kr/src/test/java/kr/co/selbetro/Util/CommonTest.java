package kr.co.selbetro.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
    @Test
    public void moneyIsGroupedByThousands() {
        assertEquals("0", Common.getInstance().moneyFormatToWon(0));
        assertEquals("1,234,567", Common.getInstance().moneyFormatToWon(1234567));
        assertEquals("-5,000", Common.getInstance().moneyFormatToWon(-5000));
    }

    @Test
    public void prefsKeepTextAndSwitchesUntilDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        Common common = Common.getInstance();
        assertEquals("", common.getPref(context, "id"));
        common.setPref(context, "id", "worker1");
        common.setPref(context, "noti_x", true);
        assertEquals("worker1", common.getPref(context, "id"));
        assertTrue(common.getPref(context, "noti_x", false));
        common.delPref(context, "id");
        common.delPref(context, "noti_x");
        assertEquals("", common.getPref(context, "id"));
        assertFalse(common.getPref(context, "noti_x", false));
    }
}
