/*
 * Runs startup steps when the web application starts: reads initialize.properties from the class
 * path and, for each entry, loads the class named by its value, creates it with its no-argument
 * constructor, gives it the context event and executes it. Entries run in the properties table's
 * hash order, not file order.
 */
package com.dalroro.jxe.listener;

import com.dalroro.jse.util.IOUtil;
import com.dalroro.jxe.help.InitValve;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ContextInitListener implements ServletContextListener {

	private Log log = LogFactory.getLog(this.getClass());
	
	public void contextInitialized(ServletContextEvent sce) {
		
		InputStream in = null;
		try {
			in = this.getClass().getClassLoader().getResourceAsStream("initialize.properties");
			
			Properties properties = new Properties();
			// With no such resource, nothing runs and startup goes on.
			if( in != null ){
				properties.load(in);
				
				log.debug("Context Init Start.");
				Iterator<Map.Entry<Object, Object>> it = properties.entrySet().iterator();
				while( it.hasNext() ){
					Map.Entry<Object, Object> entry = it.next();
					String clazz = (String) entry.getValue();
					@SuppressWarnings("unchecked")
					Class<? extends InitValve> valveClass = (Class<? extends InitValve>) Class.forName(clazz);
					InitValve valve = valveClass.newInstance();
					valve.setSce(sce);
					
					log.debug("Execute Init Valve : "+entry.getKey());
					valve.execute();
				}
				log.debug("Context Init Complete.");
			}
		} catch (Exception e) {
			// Any failure stops the remaining entries and is rethrown unchecked.
			throw new RuntimeException(e);
		} finally {
			IOUtil.close( in );
		}
	}

	public void contextDestroyed(ServletContextEvent sce) {
		
	}

}
