/*
 * Checks that OnPushRegistrationOnServer reads a reply's body only when the key matches the 7 it
 * was built with and resultCode is 0, by counting getBody calls on a StringData subclass.
 */
package com.synono.nuzzon;

import static org.junit.Assert.assertEquals;

import com.synono.net.data.StringData;

import org.junit.Test;

public class OnPushRegistrationOnServerTest {
	@Test
	public void readsOnlyItsOwnSuccessfulReplies() {
		final int[] reads = { 0 };
		StringData reply = new StringData("{\"result\":true}") {
			@Override
			public Object getBody() {
				reads[0]++;
				return super.getBody();
			}
		};
		OnPushRegistrationOnServer listener = new OnPushRegistrationOnServer(null, 7);

		listener.onLoaded(8, 0, reply);
		listener.onLoaded(7, 1, reply);
		assertEquals(0, reads[0]);
		listener.onLoaded(7, 0, reply);
		assertEquals(1, reads[0]);
		// A body that is not JSON is logged, not thrown.
		listener.onLoaded(7, 0, new StringData("<html>"));
	}
}
