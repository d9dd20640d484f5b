/*
 * Plain bean for the token, version and platform sent with a request; all three start null and are
 * filled only through setters.
 */
package com.dalroro.jxe.model;

/**
 * 消息头(msg参数的head)
 */
public class HeadBean {

	private String token;		// 令牌
	private String version;		// 版本
	private String platform;	// 平台

	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getPlatform() {
		return platform;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
