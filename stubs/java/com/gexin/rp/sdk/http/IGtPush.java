// Stand-in for the Getui push SDK (no registry serves it): no network, answers from what it was given.
package com.gexin.rp.sdk.http;

import com.gexin.rp.sdk.base.IIGtPush;
import com.gexin.rp.sdk.base.IPushResult;
import com.gexin.rp.sdk.base.impl.ListMessage;
import com.gexin.rp.sdk.base.impl.SingleMessage;
import com.gexin.rp.sdk.base.impl.Target;
import com.gexin.rp.sdk.template.TransmissionTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IGtPush implements IIGtPush {

	// list messages kept by getContentId, by task id
	private Map<String, ListMessage> contents = new HashMap<String, ListMessage>();

	// the host and keys are not used: nothing goes over the network
	public IGtPush(String host, String appKey, String masterSecret) {
	}

	public IPushResult pushMessageToSingle(SingleMessage message, Target target) {
		return push(message.getData(), newTaskId(), Collections.singletonList(target));
	}

	public String getContentId(ListMessage message) {
		String taskId = newTaskId();
		contents.put(taskId, message);
		return taskId;
	}

	public IPushResult pushMessageToList(String taskId, List<Target> targets) {
		ListMessage message = contents.get(taskId);
		return push(message == null ? null : message.getData(), taskId, targets);
	}

	/**
	 * "ok" when every target carries the template's app id and a client id, else an error word
	 */
	private IPushResult push(TransmissionTemplate template, String taskId, List<Target> targets) {
		// The result word is that of the last failing target, and any failure empties the client
		// id list; the real SDK instead returns the Getui server's answer.
		String result = "ok";
		List<String> clientIds = new ArrayList<String>();
		for (Target target : targets) {
			if (template == null || target.getAppId() == null || !target.getAppId().equals(template.getAppId())) {
				result = "AppIdError";
			} else if (target.getClientId() == null || target.getClientId().length() == 0) {
				result = "ClientIdError";
			} else {
				clientIds.add(target.getClientId());
			}
		}
		final Map<String, Object> response = new HashMap<String, Object>();
		response.put("result", result);
		response.put("taskId", taskId);
		response.put("clientIds", "ok".equals(result) ? clientIds : new ArrayList<String>());
		return new IPushResult() {
			public Map<String, Object> getResponse() {
				return response;
			}
		};
	}

	private String newTaskId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
