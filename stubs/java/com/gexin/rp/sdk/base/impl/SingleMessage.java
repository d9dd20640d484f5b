// Stand-in for the Getui push SDK (no registry serves it): no network, answers from what it was given.
package com.gexin.rp.sdk.base.impl;

import com.gexin.rp.sdk.template.TransmissionTemplate;

public class SingleMessage {

	private TransmissionTemplate data;
	private boolean offline;
	private long offlineExpireTime;

	public TransmissionTemplate getData() {
		return data;
	}
	public void setData(TransmissionTemplate data) {
		this.data = data;
	}
	public void setOffline(boolean offline) {
		this.offline = offline;
	}
	public void setOfflineExpireTime(long offlineExpireTime) {
		this.offlineExpireTime = offlineExpireTime;
	}
}
