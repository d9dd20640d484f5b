// Stand-in for the Getui push SDK (no registry serves it): no network, answers from what it was given.
package com.gexin.rp.sdk.base.impl;

public class Target {

	private String appId;
	private String clientId;

	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
}
