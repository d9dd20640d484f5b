/*
 * Runs PushAppUtil against the Getui IGtPush under stubs and against ApnsStandIn, a local TLS
 * listener. The Getui tests check the returned response map for one client, for a list and for a
 * list holding null. The iOS test sends to two tokens, then reads the stored payloads back to
 * check alert, sound, badge and the custom t and sid fields.
 */
package com.dalroro.jxe.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javapns.notification.PushedNotification;

import org.junit.Test;

import apns.ApnsStandIn;

public class PushAppUtilTest {

	/**
	 * Read both by ApnsStandIn as its server key and by sendIosBatch, and resolved against the
	 * working directory.
	 */
	private static final String KEYSTORE = "stubs/apns.p12";
	private static final String TOKEN = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";
	private static final String OTHER = "fedcba9876543210fedcba9876543210fedcba9876543210fedcba9876543210";

	@Test
	public void getuiPushesToOneClient() {
		Map<String, Object> response = PushAppUtil.sendGxTransmission("app", "key", "secret", "cid1", "{}");
		assertEquals("ok", response.get("result"));
		assertEquals(Arrays.asList("cid1"), response.get("clientIds"));
		assertNotNull(response.get("taskId"));
	}

	@Test
	public void getuiPushesToAListAndRefusesAMissingClient() {
		Map<String, Object> response = PushAppUtil.sendGxTransmission("app", "key", "secret", Arrays.asList("cid1", "cid2"), "{}");
		assertEquals("ok", response.get("result"));
		assertEquals(Arrays.asList("cid1", "cid2"), response.get("clientIds"));
		// A single null client id fails the whole push with ClientIdError, not just that target.
		response = PushAppUtil.sendGxTransmission("app", "key", "secret", Arrays.asList("cid1", null), "{}");
		assertEquals("ClientIdError", response.get("result"));
	}

	@Test
	public void iosBatchReachesEveryToken() throws Exception {
		ApnsStandIn apns = new ApnsStandIn(2195, KEYSTORE, "standin");
		try {
			// sendIosBatch must drop the space, since ApnsStandIn stores the token under OTHER
			// without it.
			String spaced = OTHER.substring(0, 8) + " " + OTHER.substring(8);
			List<PushedNotification> sent = PushAppUtil.sendIosBatch(KEYSTORE, "standin", "新消息", 42L, 3, Arrays.asList(TOKEN, spaced));
			assertEquals(2, sent.size());
			for (PushedNotification notification : sent) {
				assertTrue(notification.isSuccessful());
			}
			assertEquals(2, apns.getReceived().size());
			JSONObject payload = JSON.parseObject(apns.getReceived().get(OTHER));
			JSONObject aps = payload.getJSONObject("aps");
			assertEquals("新消息", aps.getString("alert"));
			assertEquals("default", aps.getString("sound"));
			// The call passes no badge or sound, so 0 and default come from sendIosBatch.
			assertEquals(0, aps.getIntValue("badge"));
			assertEquals(3, payload.getIntValue("t"));
			assertEquals("42", payload.getString("sid"));
			assertNotNull(apns.getReceived().get(TOKEN));


			// a wrong keystore password fails in javapns' threads, which only log it: nothing is sent
			assertTrue(PushAppUtil.sendIosBatch(KEYSTORE, "wrong", "x", null, null, Arrays.asList(TOKEN)).isEmpty());
		} finally {
			apns.close();
		}
	}
}
