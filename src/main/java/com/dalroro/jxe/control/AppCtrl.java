/*
 * Turns controller outcomes into ResponseForApp objects for the app client. An int status, a query
 * result or an exception each becomes a result code from AsyncResponse plus a fixed message.
 * getQueryResponse unwraps a Page from MyBatisDao.queryForPage into its row list and a 1/0 hasNext
 * flag. It gives the NULL code for null input or an empty Map or List.
 */
package com.dalroro.jxe.control;

import com.dalroro.jxe.model.AsyncResponse;
import com.dalroro.jxe.model.Page;
import com.dalroro.jxe.model.ParamException;
import com.dalroro.jxe.model.ResponseForApp;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AppCtrl extends BaseCtrl {
	
	/**
	 * Redeclares the logger and hides BaseCtrl's field; because it is built from getClass(), it is
	 * named after the concrete controller subclass.
	 */
	protected Log log = LogFactory.getLog(getClass());

	protected boolean success(ResponseForApp response){
		Integer code=response.getResultCode();
		if(code==AsyncResponse.SUCC){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 返回应答结果
	 */
	protected ResponseForApp getResponse(int resultCode){
		ResponseForApp resultModel = new ResponseForApp();
		// Any code other than SUCC, including WARN or NULL, collapses to FAIL with the failure
		// message.
		if(resultCode==AsyncResponse.SUCC){
			resultModel.setResultCode(AsyncResponse.SUCC);
			resultModel.setMessage("操作成功");
		}else{
			resultModel.setResultCode(AsyncResponse.FAIL);
			resultModel.setMessage("操作失败");
		}
		return resultModel;
	}
	
	/**
	 * 返回查询结果
	 */
	protected ResponseForApp getQueryResponse(Object result){
		ResponseForApp resultModel = new ResponseForApp();
		if(result==null){
			resultModel.setResultCode(AsyncResponse.NULL);
			resultModel.setMessage("数据为空");
		}else if(result instanceof Map<?, ?>){
			if(((Map<?, ?>) result).size()==0){
				resultModel.setResultCode(AsyncResponse.NULL);
				resultModel.setMessage("数据为空");
			}else{
				resultModel.setResultCode(AsyncResponse.SUCC);
				resultModel.setMessage("查询成功");
				resultModel.setResult(result);
			}
		}else if(result instanceof List<?>){
			if(((List<?>) result).size()==0){
				resultModel.setResultCode(AsyncResponse.NULL);
				resultModel.setMessage("数据为空");
			}else{
				resultModel.setResultCode(AsyncResponse.SUCC);
				resultModel.setMessage("查询成功");
				resultModel.setResult(result);
		}
		}else if (result instanceof Page<?>) {
			// MyBatisDao.queryForPage sets a Page's own result to NULL when the page had no data,
			// so no rows are sent.
			if(((Page<?>) result).getResult() == AsyncResponse.NULL){
				resultModel.setResultCode(AsyncResponse.NULL);
				resultModel.setMessage("数据为空");
			}else{
				resultModel.setResultCode(AsyncResponse.SUCC);
				resultModel.setMessage("查询成功");
				// Only the row list and hasNext reach the client, not the whole Page; a full page
				// with a further row behind it gives hasNext 1.
				resultModel.setResult(((Page<?>) result).getTableList());
				resultModel.setHasNext(((Page<?>)result).getPageParam().getHasNext()?1:0);
			}
		}else{
			resultModel.setResultCode(AsyncResponse.SUCC);
			resultModel.setMessage("查询成功");
			resultModel.setResult(result);
		}
		
		return resultModel;
	}
	
	protected ResponseForApp getErrResponse(Exception e){
		ResponseForApp resultModel = new ResponseForApp();
		
		// Parameter errors from verifyEntity or verifyParams become WARN and everything else FAIL;
		// the exception's own message is only logged below, not put in the response.
		if(e instanceof ParamException){
			resultModel.setResultCode(AsyncResponse.WARN);
			resultModel.setMessage("参数异常");
		}else{
			resultModel.setResultCode(AsyncResponse.FAIL);
			resultModel.setMessage("系统异常");
		}
		log.error("app-action", e);
		return resultModel;
	}
	
}
