/*
 * Spring bean that, once its properties are injected, loads every table-log configuration from the
 * injected service and publishes it through TableLogUtils' static map. tableConfigService must be
 * injected first; otherwise init fails with a NullPointerException while the bean is created.
 */
package com.hc.core.orm.log;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

/**
 * 通过实现InitializingBean接口实现Bean初始化
 *
 */
public class InitTableConfigBean implements InitializingBean{

	protected static Logger log = LoggerFactory.getLogger(InitTableConfigBean.class);
	
	private ITableConfigService tableConfigService;
	
	public ITableConfigService getTableConfigService() {
		return tableConfigService;
	}
	public void setTableConfigService(ITableConfigService tableConfigService) {
		this.tableConfigService = tableConfigService;
	}
	
	@Override
	public void afterPropertiesSet() throws Exception {
		init();
	}
	
	protected void init(){
		log.info("Initialize the Table Config now ......");
		Map<String,TableLogConfig> map = getTableConfigService().getAllConfig();
		// Replaces the whole static map, so a second initialisation discards the previous
		// configuration.
		TableLogUtils.setTableConfigMap(map);
	}
}
