/*
 * Builds ResponseForAjax objects for web pages in the same way as AppCtrl, but with a data field
 * and a row count instead of paging flags. ParamException maps to WARN and any other exception to
 * FAIL.
 */
package com.dalroro.jxe.control;

import com.dalroro.jxe.model.AsyncResponse;
import com.dalroro.jxe.model.ParamException;
import com.dalroro.jxe.model.ResponseForAjax;

import java.util.List;
import java.util.Map;

public class WebCtrl extends BaseCtrl {

	protected boolean success(ResponseForAjax response){
		Integer result = response.getResult();
		if(result==AsyncResponse.SUCC){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 返回应答结果
	 */
	protected ResponseForAjax getResponse(int result){
		ResponseForAjax resultModel = new ResponseForAjax();
		if(result==AsyncResponse.SUCC){
			resultModel.setResult(AsyncResponse.SUCC);
			resultModel.setMessage("操作成功");
		}else{
			resultModel.setResult(AsyncResponse.FAIL);
			resultModel.setMessage("操作失败");
		}
		return resultModel;
	}
	
	/**
	 * 返回查询结果
	 */
	protected ResponseForAjax getQueryResponse(Object data){
		ResponseForAjax resultModel = new ResponseForAjax();
		// The condition sets count as a side effect: a Map with 3 entries sets it to 3 and skips
		// the List check, while null or an empty collection leaves 0 and gives NULL.
		Integer count = 0; 
		if(data==null||
			(data instanceof Map<?, ?>&&(count=((Map<?, ?>) data).size())==0)||
			(data instanceof List<?>&&(count=((List<?>) data).size())==0)){
			resultModel.setResult(AsyncResponse.NULL);
			resultModel.setMessage("数据为空");
		}else{
			// A non-collection result, such as a bean, reports count 1.
			count = count==0?1:count;
			resultModel.setResult(AsyncResponse.SUCC);
			resultModel.setMessage("查询成功");
		}
		// Data is attached even when it is empty, unlike in AppCtrl.
		resultModel.setData(data);
		resultModel.setCount(count);
		return resultModel;
	}
	
	protected ResponseForAjax getErrResponse(Exception e){
		ResponseForAjax resultModel = new ResponseForAjax();
		
		if(e instanceof ParamException){
			resultModel.setResult(AsyncResponse.WARN);
			resultModel.setMessage("参数异常");
		}else{
			resultModel.setResult(AsyncResponse.FAIL);
			resultModel.setMessage("系统异常");
		}
		log.error("web-action", e);
		return resultModel;
	}

}
