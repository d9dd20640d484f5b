/*
 * Keeps a "power" string in the HTTP session of the request bound by HttpHelper. With no bound
 * request, set and lose do nothing and get returns null. Because getSession(true) is used, even
 * get or lose creates a session if none exists.
 */
package com.dalroro.jxe.help;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class PowerHelper {

	public static void set(String power){
		HttpServletRequest request = HttpHelper.getRequest();
		if(request!=null){
			HttpSession session = request.getSession(true);
			session.setAttribute("power", power);
		}
	}
	
	public static void lose(){
		HttpServletRequest request = HttpHelper.getRequest();
		if(request!=null){
			HttpSession session = request.getSession(true);
			session.removeAttribute("power");
		}
	}
	
	public static String get(){
		HttpServletRequest request = HttpHelper.getRequest();
		String power = null;
		if(request!=null){
			HttpSession session = request.getSession(true);
			power = (String)session.getAttribute("power");
		}
		return power;
	}
	
}
