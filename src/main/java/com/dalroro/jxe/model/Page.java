/*
 * Ajax response that carries one page of rows together with its PageParam. It is filled either by
 * setPageData for a query paged elsewhere, or by setSinglePage for a whole unpaged list.
 */
package com.dalroro.jxe.model;

import java.util.List;

/**
 * Ajax请求返回Model : 分页用
 * 
 */
public class Page<T> extends ResponseForAjax{

	private static final long serialVersionUID = 1L;
	
	private PageParam pageParam;
	private List<T> tableList;	// 查询单表
	
	/**
	 * 获取单页(不分页时使用)
	 * @param singleList
	 * @return
	 */
	public static <T> Page<T> getSinglePage(List<T> singleList){
		Page<T> page = new Page<T>();
		page.setSinglePage(singleList);
		return page;
	}
	
	/**
	 * 设置为单页(不分页时使用)
	 * @param singleList
	 */
	public void setSinglePage(List<T> singleList){
		PageParam pageParam = new PageParam();
		pageParam.setPsingle(true);
		pageParam.setPageNo(1L);
		pageParam.setTotalPages(1L);
		Long totalCount = 0L;
		if(singleList != null){
			totalCount = (long) singleList.size();
		}
		pageParam.setPageSize(totalCount);
		pageParam.setTotalCount(totalCount);
		this.setResult(totalCount > 0 ? SUCC : NULL);
		this.setPageData(pageParam, singleList);
	}
	
	/**
	 * 设置分页数据
	 * @param pageParam
	 * @param singleList
	 */
	public void setPageData(PageParam pageParam, List<T> singleList){
		this.setPageParam(pageParam);
		this.setTableList(singleList);
	}

	public PageParam getPageParam() {
		return pageParam;
	}

	public void setPageParam(PageParam pageParam) {
		this.pageParam = pageParam;
	}

	public List<T> getTableList() {
		return tableList;
	}

	public void setTableList(List<T> tableList) {
		this.tableList = tableList;
	}
}
