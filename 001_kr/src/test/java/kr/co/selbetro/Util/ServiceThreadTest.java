/*
 * Tests the text a ServiceThread sends on each tick: the MAC followed by "i" and the first
 * position, plus "k" and the second position when one is given. Ticks are made 50 ms apart and
 * each thread is stopped with stopForever.
 */
package kr.co.selbetro.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.selbetro.Backend;

@RunWith(RobolectricTestRunner.class)
public class ServiceThreadTest {
    @Test
    public void ticksCarryMacAndPositionsTheHandlersSplit() throws Exception {
        // SLEEP is set directly here because the test shares its package; 50 ms lets a tick arrive
        // quickly.
        ServiceThread.SLEEP = 50;
        Backend.Recorder handler = new Backend.Recorder();
        ServiceThread withK = new ServiceThread(handler, "monitoring", "A0B1C2", "3", "1", "");
        withK.start();
        // Built from MAC "A0B1C2" with "3" and "1", the tick reads "A0B1C2i3k1".
        assertEquals("A0B1C2i3k1", handler.next().obj);
        withK.stopForever();
        ServiceThread withoutK = new ServiceThread(handler, "monitoring", "A0B1C2", "4");
        withoutK.start();
        // Without the last two arguments the tick is only "A0B1C2i4", with no k part.
        assertEquals("A0B1C2i4", handler.next().obj);
        assertEquals("A0B1C2", withoutK.getMac());
        withoutK.stopForever();
        // The thread must end within 2 seconds of stopForever.
        withoutK.join(2000);
        assertFalse(withoutK.isAlive());
    }
}
