/*
 * Fixes the MyBatis statement ids for CRUD and query calls on top of MyBatisDao. Each entity's
 * mapper namespace must therefore define insert, deleteByPrimaryKey, delete, update,
 * selectByPrimaryKey, select, queryForCount and queryForList.
 */
package com.dalroro.jxe.ibatis;

import com.dalroro.jse.util.BeanUtil;
import com.dalroro.jxe.model.Page;
import com.dalroro.jxe.model.PageParam;

import java.util.List;
import java.util.Map;

public abstract class BaseDao<T> extends MyBatisDao<T> {
	
	
	public int insert(T object){
    	return super.insert("insert", object);
    }
	
	public int deleteByPrimaryKey(Long id){
    	return super.delete("deleteByPrimaryKey", id);
    }
	
	public int deleteByPrimaryKey(String id){
    	return super.delete("deleteByPrimaryKey", id);
    }
	
	public int delete(Object object){
    	return super.delete("delete", object);
    }
	
	public int update(T object){
    	return super.update("update", object);
    }
    
    public T selectByPrimaryKey(Long id){
    	return super.select("selectByPrimaryKey", id);
    }
    
    public T selectByPrimaryKey(String id){
    	return super.select("selectByPrimaryKey", id);
    }
    
    public T select(Object object){
    	return super.select("select", object);
    }
    
    /**
     * The queryForCount statement must return a Long, or this cast throws ClassCastException.
     */
    public Long queryForCount(Map<String, Object> map){
    	return (Long) super.queryForObject("queryForCount", map);
    }
    
    /**
     * Bean overloads convert the object with bean2Map(object, true), while the page overload
     * passes the bean through and MyBatisDao converts it with false.
     */
    public Long queryForCount(T object){
    	return (Long) super.queryForObject("queryForCount", BeanUtil.bean2Map(object,true));
    }
    
    public List<T> queryForList(Map<String, Object> map){
    	return super.queryForList("queryForList", map);
    }
    
    public List<T> queryForList(T object){
    	return super.queryForList("queryForList", BeanUtil.bean2Map(object,true));
    }
    
    /**
     * Paging reuses the same count and list statements, so they must also handle pageSize and
     * whatever PageParam writes into the map.
     */
    public Page<T> queryForPage(PageParam pageParam,Map<String, Object> map){
    	return super.queryForPage("queryForCount", "queryForList", pageParam, map);
    }
    
    public Page<T> queryForPage(PageParam pageParam,T object){
    	return super.queryForPage("queryForCount", "queryForList", pageParam, object);
    }
    
}
