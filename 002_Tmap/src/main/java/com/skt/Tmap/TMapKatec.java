/*
 * Converts WGS84 latitude and longitude into easting and northing on a transverse Mercator grid
 * based on the Bessel ellipsoid, centred at 38°N 128°E with scale 0.9999. ConvDDD2Kal chains two
 * steps through the shared fields mRetX and mRetY: WgsToBessel leaves shifted latitude and
 * longitude there, and BesselToKaTech reads them and overwrites them with easting and northing.
 * The instance isn't thread-safe, and results must be read from mRetX and mRetY right after the
 * call. ConvDDD2Do separately parses a degrees:minutes.seconds string into decimal degrees.
 */
package com.skt.Tmap;

import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.tan;

public class TMapKatec {
	double PI = 3.1415926535897932;

	double semiMajorAxis = 6377397.155;// 장반경
	/**
	 * This is e squared, not e, as the formulas below use it.
	 */
	double eccentricity = 0.006674372231315;// 이심률 제곱
	double false_e = 400000;
	double false_n = 600000;
	double en_m0 = 0.9999;
	double origin_lon = 128;

	/**
	 * Coefficients of the meridian arc series used in fnxco.
	 */
	double seriesA = 1.005037306048555;
	double seriesB = 0.0050478492403;
	double seriesC = 1.0563786831e-05;
	double seriesD = 2.0633322e-08;

	/**
	 * Expects "deg:min.sec" or "deg:min.sec.frac". For example, "37:30.15.5" gives 37 + 30/60 +
	 * 15.5/3600 ≈ 37.504306. Input without ':' fails with an array index exception.
	 */
	double ConvDDD2Do(String pos_data) {
		String ccALL;
		double ccDO;
		double ccMIN;
		double ccSEC;
		String[] ccMS;

		String[] ccList;
		ccList = pos_data.split(":");
		ccALL = ccList[1];
		ccDO = Double.parseDouble(ccList[0]);

		ccMS = ccALL.split("\\.");

		if (ccMS.length == 3)

		{
			ccMIN = Double.parseDouble(ccMS[0]);

			String tempSEC = ccMS[1] + "." + ccMS[2];

			ccSEC = Double.parseDouble(tempSEC);
		} else {
			ccMIN = Double.parseDouble(ccMS[0]);
			ccSEC = Double.parseDouble(ccMS[1]);
		}

		return ccDO + (ccMIN / 60 + ccSEC / 3600);

	}

	/**
	 * The first argument is used as latitude and the second as longitude.
	 */
	public void ConvDDD2Kal(String srcX, String srcY) {
		double dstX = Double.parseDouble(srcX);
		double dstY = Double.parseDouble(srcY);
		WgsToBessel(dstX, dstY);

		BesselToKaTech(mRetX, mRetY);

	}

	public void ConvDDD2Kal(double dstX, double dstY) {

		WgsToBessel(dstX, dstY);

		BesselToKaTech(mRetX, mRetY);
	}

	public double mRetX;
	public double mRetY;

	/**
	 * @param x
	 * @return Radian
	 */
	double rad(double x) {
		return (PI * x) / 180;
	}

	/**
	 * @param olat
	 * @return
	 */
	double fnxco(double olat) {
		// Gives the meridian arc length from the equator to latitude olat (in radians) on the
		// Bessel ellipsoid.
		return semiMajorAxis
				* (1.0 - eccentricity)
				* (seriesA * olat - seriesB * 0.5 * sin(2.0 * olat) + seriesC
						* 0.25 * sin(4.0 * olat) - seriesD * (1.0 / 6.0)
						* sin(6.0 * olat));

	}

	/**
	 * @param la
	 * @param lo
	 */
	void BesselToKaTech(double la, double lo) {
		double lat = la;
		double lon = lo;

		double origin_lat = rad(38);
		double m1 = 0.0;
		double m2;

		double b;
		double N;
		double e_prime;
		double nn;
		double t;
		double e;
		double n;

		// Longitude is measured from the 128° central meridian, and latitude northing is measured
		// from the 38° origin via the arc difference b.
		lon = lon - origin_lon;
		lon = rad(lon);
		lat = rad(lat);

		m2 = fnxco(lat);
		m1 = fnxco(origin_lat);
		b = m2 - m1;

		N = semiMajorAxis / sqrt(1 - eccentricity * pow(sin(lat), 2));
		// Second eccentricity squared, e'^2 = e^2/(1-e^2).
		e_prime = eccentricity / (1 - eccentricity);
		nn = pow(cos(lat), 2) * e_prime;
		t = tan(lat);

		// Easting from the transverse Mercator series up to the fifth power of longitude offset.
		// The false easting of 400000 m below keeps grid values positive.
		e = en_m0
				* (lon * N * cos(lat) + pow(lon, 3) / 6 * N
						* pow(cos(lat), 3) * (1 - t * t + nn) + pow(lon, 5)
						/ 120 * N * pow(cos(lat), 5)
						* (5 - 18 * t * t + pow(t, 4)));

		n = en_m0
				* (b + pow(lon, 2) / 2 * N * sin(lat) * cos(lat) + pow(lon, 4)
						/ 24 * N * sin(lat) * pow(cos(lat), 3)
						* (5 - t * t + 9 * nn));

		mRetX = e + false_e;
		mRetY = n + false_n;
	}

	/**
	 * Abridged Molodensky datum shift from WGS84 to Bessel, using fixed translations dtx, dty and
	 * dtz in meters and the differences in semi-major axis and flattening. Ellipsoidal height is
	 * taken as zero.
	 */
	void WgsToBessel(double lat, double lng) {
		final int dtx = 128;
		final int dty = -481;
		final int dtz = -664;

		double Bessel_a = 6377397.155;
		double wgs84_a = 6378137.0;
		double Bessel_f = 3.342773182174806317e-3;
		double wgs84_f = 3.352810664747480370e-3;

		double dta = Bessel_a - wgs84_a;
		double dtf = Bessel_f - wgs84_f;

		double wgs84_e2 = (2.0 - wgs84_f) * wgs84_f;

		double phi = PI / 180.0 * lat;
		double lambda = PI / 180.0 * lng;

		double Rm, Rn;

		double d1 = PI / (3600.0 * 180.0);

		double dtlat;
		double dtlng;
		// Calculation
		Rn = wgs84_a / pow(1.0 - sin(phi) * sin(phi) * wgs84_e2, 0.5);
		Rm = wgs84_a * (1.0 - wgs84_e2)
				/ pow(1.0 - sin(phi) * sin(phi) * wgs84_e2, 1.5);
		dtlat = (dtz * cos(phi) - dtx * sin(phi) * cos(lambda) - dty * sin(phi) * sin(lambda)
				+ (wgs84_a * dtf + wgs84_f * dta)
				* sin(2.0 * phi))
				/ Rm;
		dtlng = (-dtx * sin(lambda) + dty * cos(lambda)) / (Rn * cos(phi));

		// The shifts are computed in radians and converted to degrees before being added to the
		// input.
		dtlat *= 180 / PI;
		dtlng *= 180 / PI;

		mRetX = lat + dtlat;
		mRetY = lng + dtlng;
	}

}
