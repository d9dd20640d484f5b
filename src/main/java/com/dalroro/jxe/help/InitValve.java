/*
 * Base class for a startup step; setSce must be called before execute so that execute can read the
 * context event.
 */
package com.dalroro.jxe.help;

import javax.servlet.ServletContextEvent;

public abstract class InitValve { 
	
	protected ServletContextEvent sce;

	public void setSce(ServletContextEvent sce){
		this.sce = sce;
	}
	
	public ServletContextEvent getSce(){
		return this.sce;
	}

	public abstract void execute();
	
}
