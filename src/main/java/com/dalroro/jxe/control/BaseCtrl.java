/*
 * Shared controller helpers that write any object to the servlet response as UTF-8 JSON and check
 * required bean fields and arguments. Failed checks throw ParamException, which AppCtrl and
 * WebCtrl turn into WARN responses. The class also builds SQL LIKE patterns and formats dates.
 * verifyEntity relies on verifySpecial for format rules chosen by field name.
 */
package com.dalroro.jxe.control;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dalroro.jse.util.BeanUtil;
import com.dalroro.jse.util.StringUtil;
import com.dalroro.jxe.model.ParamException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BaseCtrl {
	
	protected Log log = LogFactory.getLog(getClass());

	protected void print(Object data,HttpServletResponse response) throws IOException{
		response.setCharacterEncoding("UTF-8");
		response.setContentType("application/json;charset=UTF-8");
		// WriteDateUseDateFormat makes fastjson write Date values as formatted text instead of
		// epoch milliseconds.
		String result = JSON.toJSONString(data, SerializerFeature.WriteDateUseDateFormat);
		response.getWriter().print(result);
	}

	/**
	 * Stops at the first failing field in array order; a field name missing from the bean's map
	 * reads as null and fails as empty.
	 */
	protected void verifyEntity(Object object,String[] fields) throws ParamException{
		Map<String, Object> map = BeanUtil.bean2Map(object, false);
		for (String field : fields) {
			if(map.get(field)==null){
				throw new ParamException(field + "不能为空");
			}
			boolean right = verifySpecial(field, map.get(field));
			if(!right){
				throw new ParamException(field + "格式不正确");
			}
		}
	}
	
	protected boolean verifySpecial(String name,Object value){
		if(value instanceof String){
			String strVal = (String) value;
			if(StringUtil.isEmpty(strVal)){
				return false;
			}
			// The rule is chosen by field name; for example, mobile needs 11 digits starting with
			// 1 and then 3, 5, 7, 8 or 9, so a second digit of 2 fails.
			if("mobile".equals(name)){
				if(!strVal.matches("^[1][35789][0-9]{9}$")){
					return false;
				}
			}else if("telephone".equals(name)){
				if(!strVal.matches("^[1][35789][0-9]{9}$")
						&& !strVal.matches("^[0-9]{4}[-][0-9]{7,8}$")){
					return false;
				}
			}else if("email".equals(name)){
				// Allows word characters only on each side, so a dot in the user part or a second
				// dot in the domain fails.
				if(!strVal.matches("^\\w+@\\w+\\.\\w+$")){
					return false;
				}
			}
			
		}

		// Numeric values must be non-negative, with zero allowed; other types such as Short or
		// BigDecimal, and strings that got this far, always pass.
		if(value instanceof Long){
			return (Long)value >=0;
		}else if(value instanceof Integer){
			return (Integer)value >=0;
		}else if(value instanceof Float){
			return (Float)value >=0;
		}else if(value instanceof Double){
			return (Double)value >=0;
		}
			
		return true;
	}
	
	protected void verifyParams(Object... params) throws ParamException{
		for(Object param:params){
			if(param==null){
				throw new ParamException("参数异常");
			}
		}
	}

	protected String leftFuzzy(String field){
		return "%"+field;
	}

	protected String rightFuzzy(String field){
		return field+"%";
	}

	protected String totalFuzzy(String field){
		return "%"+field+"%";
	}

	/**
	 * The patterns match dates stored as text: dateFuzzy(y, 3) gives y+"-03-%", and the day form
	 * ends in a space so it matches date-time text like "…-03-05 10:00:00".
	 */
	protected String dateFuzzy(int year){
		return year+"-%";
	}

	protected String dateFuzzy(int year,int month){
		return year+"-"+fullInt(month)+"-%";
	}

	protected String dateFuzzy(int year,int month,int day){
		return year+"-"+fullInt(month)+"-"+fullInt(day)+" %";
	}
	
	protected String fullInt(int num){
		return num<10?"0"+num:num+"";
	}
	
	public String formatDateIgnoreNull(Date date){
        if(date==null){
            return null;
        }else{
            // A new formatter is made on each call, so no SimpleDateFormat instance, which is not
            // thread-safe, is shared between threads.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.format(date);
        }
    }
}
