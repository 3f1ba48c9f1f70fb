/*
 * Wires three platform rules into Spring. Every method of a @Service class runs in a transaction,
 * cache writes wait for commit, and requests under /product/ must name a known account. The
 * advisor method is static and marked as infrastructure, so Spring can create it before ordinary
 * beans are post-processed.
 */
package com.almevel.common.config;

import com.almevel.common.base.ActiveUserService;
import com.almevel.common.exception.NoRollbackException;
import com.almevel.common.exception.ServiceException;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.List;

import org.springframework.aop.Advisor;
import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.aop.support.annotation.AnnotationMatchingPointcut;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.cache.CacheManager;
import org.springframework.cache.concurrent.ConcurrentMapCacheManager;
import org.springframework.cache.transaction.TransactionAwareCacheManagerProxy;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Role;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.NameMatchTransactionAttributeSource;
import org.springframework.transaction.interceptor.NoRollbackRuleAttribute;
import org.springframework.transaction.interceptor.RollbackRuleAttribute;
import org.springframework.transaction.interceptor.RuleBasedTransactionAttribute;
import org.springframework.transaction.interceptor.TransactionInterceptor;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 平台配置：@Service方法的事务（ServiceException回滚，NoRollbackException提交），
 * 缓存随事务提交才写入，/product/** 请求须带已知登录账号
 */
@Configuration
public class PlatformConfig implements WebMvcConfigurer {

	@Bean
	@Role(BeanDefinition.ROLE_INFRASTRUCTURE)
	public static Advisor serviceTransactionAdvisor(BeanFactory beanFactory) {
		RuleBasedTransactionAttribute attr = new RuleBasedTransactionAttribute();
		// ServiceException and its subclasses roll back, and NoRollbackException commits. An
		// exception matching neither rule follows Spring's default: RuntimeException and Error
		// roll back, checked exceptions commit.
		attr.setRollbackRules(List.of(new RollbackRuleAttribute(ServiceException.class), new NoRollbackRuleAttribute(NoRollbackException.class)));
		NameMatchTransactionAttributeSource source = new NameMatchTransactionAttributeSource();
		// "*" matches every method name, so every intercepted method gets the same attribute, with
		// the default REQUIRED propagation.
		source.addTransactionalMethod("*", attr);
		TransactionInterceptor interceptor = new TransactionInterceptor();
		interceptor.setTransactionAttributeSource(source);
		// The bean factory lets the interceptor find the transaction manager bean when the first
		// call runs.
		interceptor.setBeanFactory(beanFactory);
		// The pointcut matches classes annotated with @Service, so only those beans are wrapped.
		return new DefaultPointcutAdvisor(AnnotationMatchingPointcut.forClassAnnotation(Service.class), interceptor);
	}

	@Bean
	public CacheManager cacheManager() {
		// Inside a transaction, cache puts and evictions are applied only after commit and are
		// dropped on rollback; outside one, they apply at once. The caches are in-memory maps
		// created on first use.
		return new TransactionAwareCacheManagerProxy(new ConcurrentMapCacheManager());
	}

	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		registry.addInterceptor(new HandlerInterceptor() {
			@Override
			public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
				// The result is discarded. The call caches the user on the request, and it throws
				// ServiceException for a missing or unknown account, which stops the request.
				ActiveUserService.readActiveUser(request);
				return true;
			}
		}).addPathPatterns("/product/**");
	}
}
