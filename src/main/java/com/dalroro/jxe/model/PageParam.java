/*
 * Carries paging and search parameters between a request and a query whose parameters live in a
 * Map. The row count is passed to hasData or setData, which clamp pageNo and work out the page
 * count, the navigation flags and the row indices. wrap then copies those indices into the map.
 * into adds a checked sort order and, optionally, fuzzy-search columns and keyword patterns. into
 * and setData overwrite this object's own fields, so afterwards it holds the values that were
 * actually used.
 */
package com.dalroro.jxe.model;

import com.dalroro.jse.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 分页查询参数
 */
public class PageParam implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public static final int MODE_WEB = 1;	// 从1开始，尾页不一定满
	public static final int MODE_APP = 2;	// 从0开始，尾页下拉加载会加载空页
	
	// 排序内容格式：字段[ asc|desc][,字段[ asc|desc]...]
	private static final Pattern SORT_WAY_PATTERN = Pattern.compile(
			"\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?\\s*(,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?\\s*)*");
	// 查询字段格式：字段[,字段...]
	private static final Pattern FUZZIES_PATTERN = Pattern.compile(
			"\\s*[A-Za-z_][A-Za-z0-9_.]*\\s*(,\\s*[A-Za-z_][A-Za-z0-9_.]*\\s*)*");
	
	/**
	 * These defaults describe page 1 of 20 rows, so wrap without setData yields rows 0 to 19.
	 */
	private Long pageNo = 1L;					// 页数
	private Long pageSize = 20L;				// 每页数量(默认20)
	private Long startIndex = 0L;				// 起始索引(默认0)
	private Long endIndex = 19L;				// 结束索引(默认19)
	private Long totalPages = 0L;				// 总页数(可获取)
	private Long totalCount = 0L;				// 总数(可获取)
	
	private Integer mode = MODE_WEB;			// 获取方式
	private Boolean hasPrev = false;			// 有无前一页
	private Boolean hasNext = false;			// 有无后一页
	
	private Boolean psingle = false;			// 是否一个列表

	// 排序内容，字段-BeanName(支持多字段，格式：updateTime,date Desc)
	private String sortWay = null;
	// 查询(模糊)字段-DBName(支持多字段，格式：id,x_id,userName )
	private String fuzzies = null;
	// 查询字符(null则无模糊查询)
	private String keyword = null;
	
	/**
	 * 判断是否有数据，有则设置分页参数
	 * @param totalCount
	 */
	public boolean hasData(Long totalCount){
		// A null or zero count stores 0 and returns false without changing pageNo or the indices;
		// any other count is passed to setData.
		if(totalCount == null || totalCount == 0){
			this.totalCount = 0L;
			return false;	// 结果数量为空
		}
		this.totalCount = totalCount;
		this.setData(totalCount);
		return true;
	}
	
	/**
	 * 合成
	 * @param paramMap
	 */
	public PageParam into(Map<String, Object> paramMap){
		// An empty sortWay, or one that fails SORT_WAY_PATTERN, becomes create_time desc. Only
		// identifiers, dots, commas, whitespace and asc/desc reach the map, and the converted
		// value is also kept in this field.
		if(StringUtil.isEmpty(sortWay) || !SORT_WAY_PATTERN.matcher(sortWay).matches()){
			sortWay = "create_time desc";
		}
		sortWay = StringUtil.toUnderlineCase(sortWay);		// 标准下划线
		paramMap.put("sortWay", sortWay);
		// Fuzzy search is added only when keyword and fuzzies are both non-blank and fuzzies
		// matches FUZZIES_PATTERN; otherwise the map gets neither key.
		if(StringUtil.isNotBlank(keyword) && StringUtil.isNotBlank(fuzzies)
				&& FUZZIES_PATTERN.matcher(fuzzies).matches()){
			StringBuilder builder = new StringBuilder();
			// 字段
			fuzzies = StringUtil.toUnderlineCase(fuzzies);		// 标准下划线
			// The names are split on commas and joined again; deleteCharAt removes the leading
			// comma. Whitespace around a name is kept.
			for(String tmp : fuzzies.split(",")){
				builder.append(","+tmp);
			}
			paramMap.put("fuzzies", builder.deleteCharAt(0).toString());
			// 字符
			List<String> keywords = new ArrayList<String>();
			// Each whitespace-separated word becomes its own LIKE pattern, so the keyword foo bar
			// gives %foo% and %bar%.
			for(String tmp : keyword.split("\\s+")){
				keywords.add("%"+tmp+"%");
			}
			paramMap.put("keywords", keywords);
		}
		return this;
	}
	
	/**
	 * 在参数表中包装数据：start、end、rows
	 * @param paramMap
	 * @return
	 */
	public PageParam wrap(Map<String, Object> paramMap){
		// Call this after setData or hasData so that the map receives the corrected indices rather
		// than the defaults.
		paramMap.put("startIndex", startIndex);
		paramMap.put("endIndex", endIndex);
		paramMap.put("pageSize", pageSize);
		return this;
	}
	
	/**
	 * 手动设置分页参数
	 * @param totalCount
	 * @return
	 */
	public PageParam setData(Long totalCount){
		// pageSize must be positive. totalPages is totalCount divided by pageSize, rounded up, and
		// a pageNo past the end is pulled back to the last page, or to 1 when there are no pages.
		// Count 45, size 20 and pageNo 5 give totalPages 3, pageNo 3, startIndex 40, endIndex 59,
		// hasPrev true and hasNext false. With a null count, only the indices are recomputed from
		// the current pageNo.
		if(pageNo == null || pageNo < 1){
			pageNo = 1L;
		}
		if(totalCount != null ){
			this.totalCount = totalCount;
			totalPages = (this.totalCount + pageSize - 1) / pageSize;
			pageNo = (pageNo > totalPages) ? Math.max(totalPages, 1L) :pageNo;	// 页码修正
			hasPrev = (pageNo > 1);
			hasNext = (pageNo < totalPages);
		}
		startIndex = (pageNo-1) * pageSize;
		// endIndex is inclusive, and on a partly filled last page it can lie past the last row, as
		// 59 does for 45 rows.
		endIndex = startIndex + pageSize - 1;
		return this;
	}

	public Long getPageNo() {
		return pageNo;
	}

	public void setPageNo(Long pageNo) {
		this.pageNo = pageNo;
	}

	public Long getPageSize() {
		return pageSize;
	}

	public void setPageSize(Long pageSize) {
		this.pageSize = pageSize;
	}

	public Long getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(Long startIndex) {
		this.startIndex = startIndex;
	}

	public Long getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(Long endIndex) {
		this.endIndex = endIndex;
	}

	public Long getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(Long totalPages) {
		this.totalPages = totalPages;
	}

	public Long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public Boolean getHasPrev() {
		return hasPrev;
	}

	public void setHasPrev(Boolean hasPrev) {
		this.hasPrev = hasPrev;
	}

	public Boolean getHasNext() {
		return hasNext;
	}

	public void setHasNext(Boolean hasNext) {
		this.hasNext = hasNext;
	}

	public Boolean getPsingle() {
		return psingle;
	}

	public void setPsingle(Boolean psingle) {
		this.psingle = psingle;
	}

	public String getSortWay() {
		return sortWay;
	}

	public void setSortWay(String sortWay) {
		this.sortWay = sortWay;
	}

	public String getFuzzies() {
		return fuzzies;
	}

	public void setFuzzies(String fuzzies) {
		this.fuzzies = fuzzies;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
