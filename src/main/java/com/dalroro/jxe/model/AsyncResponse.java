/*
 * Base response for asynchronous requests. It writes the whole object as UTF-8 JSON to the servlet
 * response, and shared constants define its result codes.
 */
package com.dalroro.jxe.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.io.Serializable;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 异步请求处理返回数据
 */
public class AsyncResponse implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private Log log = LogFactory.getLog(this.getClass());
	
	public static final int SUCC =  1	;		// 成功
	public static final int NULL =  0	;		// 成功 - 无数据
	public static final int WARN = -2	;		// 警告 - 业务出现异常
	public static final int FAIL = -3	;		// 出现系统异常，或CustomException

	/**
	 * 按序列化特征解析本类
	 * @param response
	 * @throws IOException
	 */
	public void jsonOut(HttpServletResponse response)throws IOException{
		response.setCharacterEncoding("UTF-8");
		response.setContentType("application/json;charset=UTF-8");
		// fastjson serializes this object's readable properties and writes dates in formatted form
		// instead of as timestamps. The same string is logged at debug level and then printed to
		// the response.
		String outStr = JSON.toJSONString(this, SerializerFeature.WriteDateUseDateFormat);	// 日期格式化输出
		log.debug("Proxy Out : "+ outStr);
		response.getWriter().print(outStr);	// 写入
	}
}
