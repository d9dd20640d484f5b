/*
 * Accumulates SQL fragments for a caller to splice into a statement: WHERE conditions, ORDER BY,
 * GROUP BY and LIMIT, each kept as a raw string. Each add method appends to its own fragment, so
 * the order of calls is the order in the final SQL, and blank input leaves everything unchanged.
 * Field names pass through StringUtil.toUnderlineCase, while operators and values are appended
 * verbatim.
 */
package com.dalroro.jxe.model;

import com.dalroro.jse.util.StringUtil;

import java.io.Serializable;

public class Condition implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public final static String SEP_OR = " or ";	// sep : OR - 或，默认AND - 与
	public final static String SEP_AND = " and ";
	
	public final static String CDT_EQ = "=";		// 相等
	public final static String CDT_GT = ">";		// 大于
	public final static String CDT_LT = "<";		// 小于
	public final static String CDT_IN = "in";		// 在内
	public final static String CDT_LIKE = "like";	// 包含

	public final static String CDT_UN_EQ = "!=";	// 不等
	public final static String CDT_GT_EQ = ">=";	// 大于等于
	public final static String CDT_LT_EQ = "<=";	// 小于等于
	
	public final static String VAL_NULL = "''";		// 空值
	
	private String condition;	// 查询条件
	private String orderBy;		// 排序条件
	private String groupBy;		// 分类条件
	private String limit;		// 数量条件
	
	/**
	 * 拼接条件（初始）
	 * @param cdt 直接模式条件
	 */
	public void addCondition(String cdt){
		addCondition(cdt, null);
	}
	
	/**
	 * 拼接条件（初始）
	 * @param cdt 条件
	 * @param sep 连接符
	 */
	public void addCondition(String cdt, String sep){
		if(StringUtil.isNotBlank(cdt)){
			if(condition == null){
				condition = "";
			}
			if(StringUtil.isEmpty(sep)){
				condition += (" " + cdt + " ");
			}else{
				condition += (sep + cdt + " ");
			}
		}
	}
	
	/**
	 * 拼接条件（字段与连接）
	 * @param field 字段名
	 * @param cdt 条件
	 * @param value 对比值
	 * @param sep 连接符
	 */
	public void addCondition(String field, String cdt, String value, String sep){
		// All three parts must be non-blank. The value is not quoted, so a string value must carry
		// its own quotes, as VAL_NULL does.
		if(StringUtil.isNotBlank(field, cdt, value)){
			field = StringUtil.toUnderlineCase(field);	// 转下划线
			addCondition(field+" "+cdt+" "+value, sep);
		}
	}
	
	/**
	 * 添加排序条件（默认升序）
	 * @param field 排序字段
	 */
	public void addOrderBy(String field){
		addOrderBy(field, false);
	}
	
	/**
	 * 添加排序条件
	 * @param field 排序字段
	 * @param isDesc 是否降序（默认否，升序）
	 */
	public void addOrderBy(String field, Boolean isDesc){
		if(StringUtil.isNotBlank(field)){
			field = StringUtil.toUnderlineCase(field);	// 转下划线
			if(orderBy == null){
				orderBy = " order by "+field;
			}else{
				orderBy += ","+field;
			}
			if(isDesc){
				orderBy += " desc";
			}
		}
	}
	
	/**
	 * 添加分组条件
	 * @param field 分组字段
	 */
	public void addGroupBy(String field){
		if(StringUtil.isNotBlank(field)){
			field = StringUtil.toUnderlineCase(field);	// 转下划线
			if(groupBy == null){
				groupBy = " group by "+field;
			}else{
				groupBy += ","+field;
			}
		}
	}
	
	/**
	 * 重置分页条件
	 * @param start 起始
	 * @param end 结束（含）
	 */
	public void resetLimit(Long start,Long end){
		// end is inclusive, so the row count is end-start+1; start 0 and end 19 give " limit
		// 0,20". Each call replaces any earlier limit.
		limit = " limit "+start+","+(end-start+1);
	}
	
	public String getCondition() {
		return condition;
	}
	public void setCondition(String condition) {
		this.condition = condition;
	}
	public String getOrderBy() {
		return orderBy;
	}
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
	public String getGroupBy() {
		return groupBy;
	}
	public void setGroupBy(String groupBy) {
		this.groupBy = groupBy;
	}
	public String getLimit() {
		return limit;
	}
	public void setLimit(String limit) {
		this.limit = limit;
	}
}
