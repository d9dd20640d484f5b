/*
 * Binds the current HTTP request to the running thread so helpers like PowerHelper can reach it.
 * removeRequest must follow each request because servlet threads are pooled and reused.
 */
package com.dalroro.jxe.help;

import javax.servlet.http.HttpServletRequest;

public final class HttpHelper {

	private static final ThreadLocal<HttpServletRequest> REQ_THREAD_LOCAL = new ThreadLocal<HttpServletRequest>();
	
	public static void setRequest(HttpServletRequest request){
		REQ_THREAD_LOCAL.set(request);
	}
	
	public static HttpServletRequest getRequest(){
		return REQ_THREAD_LOCAL.get();
	}
	
	public static void removeRequest(){
		REQ_THREAD_LOCAL.remove();
	}
}
