/*
 * Gives static access to the Spring ApplicationContext for code that is not itself a bean, such as
 * DBExecutor, AdminUtil and SystemUtil.
 */
package com.almevel.common.util;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 静态取得Spring Bean。作为BeanFactoryPostProcessor在普通Bean创建前就持有ApplicationContext
 */
@Component
public class ServiceAssistant implements ApplicationContextAware, BeanFactoryPostProcessor {

	/**
	 * Null until Spring calls setApplicationContext; any static lookup before then throws
	 * NullPointerException.
	 */
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		context = applicationContext;
	}

	/**
	 * Does nothing. Being a BeanFactoryPostProcessor makes Spring create this bean early in
	 * startup, before regular beans.
	 */
	@Override
	public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
	}

	public static Object getServiceBean(String name) {
		return context.getBean(name);
	}

	public static <T> T getServiceBean(Class<T> type) {
		return context.getBean(type);
	}

	public static boolean containsBean(String name) {
		return context.containsBean(name);
	}

	public static ApplicationContext getContext() {
		return context;
	}
}
