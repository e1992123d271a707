/*
 * Checks TMapKatec's conversion of WGS84 degrees to KATEC metres. Numeric degrees and text
 * degrees, including a deg:min.sec string turned into degrees by ConvDDD2Do, must give the same
 * result. The projection origin must land near 400000, 600000.
 */
package com.skt.Tmap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** WGS84 degrees (as numbers or text, or as "deg:min.sec") to KATEC metres. */
public class TMapKatecTest {

	@Test
	public void degreesAndTextGiveTheSameKatec() {
		TMapKatec k = new TMapKatec();
		k.ConvDDD2Kal(37.5665, 126.978); // Seoul City Hall
		assertEquals(309912, k.mRetX, 100);
		assertEquals(552074, k.mRetY, 100);
		TMapKatec text = new TMapKatec();
		text.ConvDDD2Kal("37.5665", String.valueOf(k.ConvDDD2Do("126:58.40.8")));
		assertEquals(k.mRetX, text.mRetX, 0.01);
		assertEquals(k.mRetY, text.mRetY, 0.01);
		k.ConvDDD2Kal(38.0, 128.0); // the projection origin, moved only by the datum shift
		assertEquals(400000, k.mRetX, 500);
		assertEquals(600000, k.mRetY, 500);
	}
}
