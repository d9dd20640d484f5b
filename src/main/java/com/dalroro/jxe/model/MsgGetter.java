/*
 * Parses the JSON in the request's msg parameter and returns either its head object, mapped onto a
 * HeadBean, or its body as a raw JSONObject. Each call parses the parameter again.
 */
package com.dalroro.jxe.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import javax.servlet.http.HttpServletRequest;

/**
 * 消息获取类(从ServletRequest的msg参数获得数据)
 */
public class MsgGetter {
	public static HeadBean getHead(HttpServletRequest request){
		JSONObject msg = JSON.parseObject(request.getParameter("msg"));
		return JSON.toJavaObject(msg.getJSONObject("head"),HeadBean.class);
	}
	
	public static JSONObject getBody(HttpServletRequest request){
		JSONObject msg = JSON.parseObject(request.getParameter("msg"));
		return msg.getJSONObject("body");
	}
}
