/*
 * Checks that StringUtils' time stamp is 17 digits in yyyyMMddHHmmssSSS form within two seconds of
 * now, and that the test URL appends it as the v query parameter.
 */
package com.synono.utils;

import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class StringUtilsTest {
	@Test
	public void timeStampIsNowFromYearToMilliseconds() throws Exception {
		String stamp = StringUtils.getTimeStamp();
		assertTrue(stamp, stamp.matches("\\d{17}"));
		long time = new SimpleDateFormat("yyyyMMddHHmmssSSS").parse(stamp).getTime();
		assertTrue(stamp, Math.abs(System.currentTimeMillis() - time) < 2000);
	}

	@Test
	public void testUrlCarriesATimeStamp() {
		String url = StringUtils.getTestUrl();
		assertTrue(url, url.matches("http://www\\.test-site\\.example\\?v=\\d{17}"));
	}
}
