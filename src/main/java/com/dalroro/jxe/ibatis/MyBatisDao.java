/*
 * Generic MyBatis data access base class. Every call runs the statement namespace + "." + method
 * through the Spring-managed SqlSession, with namespace taken from the subclass's type argument.
 * Writes first run lifecycle hooks on Model beans. queryForPage combines a count or probe query
 * with a list query to fill a Page, which AppCtrl later reads for rows and hasNext.
 */
package com.dalroro.jxe.ibatis;

import com.dalroro.jse.util.BeanUtil;
import com.dalroro.jse.util.ListUtil;
import com.dalroro.jxe.model.AsyncResponse;
import com.dalroro.jxe.model.Model;
import com.dalroro.jxe.model.Page;
import com.dalroro.jxe.model.PageParam;
import com.dalroro.jxe.model.SortModel;
import com.dalroro.jxe.model.SpkModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.support.SqlSessionDaoSupport;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class MyBatisDao<T> extends SqlSessionDaoSupport {
	private String namespace;
	
	/**
	 * For UserDao extends BaseDao<User>, namespace becomes "UserMapper"; if the direct superclass
	 * is not parameterized, namespace stays null.
	 */
	public MyBatisDao(){
		Type type = getClass().getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			Type[] types = ((ParameterizedType) type).getActualTypeArguments();
			namespace = ((Class<?>) types[0]).getSimpleName()+"Mapper";
		}
	}
	
	@Override
	@Autowired(required=false)
	public void setSqlSessionFactory(SqlSessionFactory sqlSessionFactory) {
		super.setSqlSessionFactory(sqlSessionFactory);
	}
	
	protected int insert(String method,T object){
		
		// The hooks run before the SQL so their values go into the inserted row; because the
		// checks are nested, generateID runs only for SpkModel objects that are also SortModel and
		// Model.
		if(object instanceof Model){
			((Model)object).create();
			((Model)object).update();
			if(object instanceof SortModel){
				((SortModel)object).setDefSort();
				if(object instanceof SpkModel){
					((SpkModel)object).generateID();
				}
			}
		}
		
		return super.getSqlSession().insert(namespace+"."+method, object);
	}
	
	/**
	 * The delete variants execute through SqlSession.update, which MyBatis runs the same way as
	 * delete; each returns the affected row count.
	 */
	protected int delete(String method,Long id){
		return super.getSqlSession().update(namespace+"."+method, id);
	}
	
	protected int delete(String method,String id){
		return super.getSqlSession().update(namespace+"."+method, id);
	}
	
	protected int delete(String method,Object object){
		return super.getSqlSession().update(namespace+"."+method, object);
	}
	
	protected int update(String method,T object){
		if(object instanceof Model){
			((Model)object).update();
		}
		return super.getSqlSession().update(namespace+"."+method, object);
	}
	
	protected int update(String method,Map<String,Object> object){
		// Writes into the caller's map, so the caller sees updateTime afterwards.
		object.put("updateTime", new Date());
		return super.getSqlSession().update(namespace+"."+method, object);
	}
	
	/**
	 * selectOne returns null when no row matches and throws when more than one row matches.
	 */
	protected T select(String method,Long id){
		return super.getSqlSession().selectOne(namespace+"."+method, id);
	}
	
	protected T select(String method,String id){
		return super.getSqlSession().selectOne(namespace+"."+method, id);
	}
	
	protected T select(String method,Object object){
		return super.getSqlSession().selectOne(namespace+"."+method, object);
	}
	
	protected Object queryForObject(String method,Object object){
		return super.getSqlSession().selectOne(namespace+"."+method, object);
	}
	
	protected List<T> queryForList(String method,Object object){
		return super.getSqlSession().selectList(namespace+"."+method, object);
	}
	
	protected Page<T> queryForPage(String queryCountName,String queryListName,PageParam pageParam,Object object){
		Page<T> page = new Page<T>();
		
		Map<String, Object> map = null;
		if(object==null){
			map = new HashMap<String, Object>();
		}else if(object instanceof Map<?,?>){
			// Unchecked cast: keys are assumed to be strings, and the caller's own map is then
			// changed by the paging steps.
			map = (Map<String, Object>)object;
		}else{
			map = BeanUtil.bean2Map(object, false);
		}
		
		// Web mode counts first and fetches the list only when hasData accepts the total; other
		// modes skip the count and work out the neighbouring pages from the list itself.
		if(pageParam.into(map).getMode()==PageParam.MODE_WEB){
			Long totalCount = (Long)queryForObject(queryCountName, map);			
			if(pageParam.hasData(totalCount)){
				page.setResult(AsyncResponse.SUCC);
				pageParam.wrap(map);
				List<T> tableList = queryForList(queryListName,map);
				page.setTableList(tableList);
			}else{
				page.setResult(AsyncResponse.NULL);
			}
		}else{
			pageParam.setData(null).wrap(map);
			List<T> tableList = queryForList(queryListName,map);
			Long pageNo = pageParam.getPageNo();
			pageParam.setHasPrev(pageNo > 1);
			if(ListUtil.isNotBlank(tableList)){
				page.setResult(AsyncResponse.SUCC);
				page.setTableList(tableList);
				// A short page must be the last one; only a full page, such as 10 rows with
				// pageSize 10, needs the probe.
				if(tableList.size()==pageParam.getPageSize()){
					// probe a single row of the next page to see whether it exists
					pageParam.setPageNo(pageNo+1);
					pageParam.setData(null).wrap(map);
					// Set after wrap, so it replaces any pageSize already in the map.
					map.put("pageSize", 1l);
					tableList = queryForList(queryListName,map);
					pageParam.setHasNext(ListUtil.isNotBlank(tableList));
					// Restores the page number so the returned PageParam describes the page
					// actually returned.
					pageParam.setPageNo(pageNo);
				}else{
					pageParam.setHasNext(false);
				}
			}else{
				page.setResult(AsyncResponse.NULL);
			}
		}
		
		page.setPageParam(pageParam);
		
		return page;
	}
	
	
}
