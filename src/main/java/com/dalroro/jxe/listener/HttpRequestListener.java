/*
 * Stores each incoming request in HttpHelper as it begins and removes it from HttpHelper once that
 * request ends.
 */
package com.dalroro.jxe.listener;

import com.dalroro.jxe.help.HttpHelper;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.http.HttpServletRequest;

/**
 * http请求监听。
 *
 */
public class HttpRequestListener implements ServletRequestListener {

	public void requestInitialized(ServletRequestEvent sre) {

		HttpHelper.setRequest((HttpServletRequest) sre.getServletRequest());
	}

	public void requestDestroyed(ServletRequestEvent sre) {
		
		HttpHelper.removeRequest();
	}
}
