/*
 * Generic MyBatis mapper contract in which each method runs a same-named statement; delete and
 * queryOne accept either a key or a model.
 */
package com.almevel.common.base;

import java.util.List;

/**
 * 通用Mapper，方法对应各Mapper XML中同名的语句
 */
public interface BaseMapper<T> {

	int insert(T model);

	int update(T model);

	int delete(Object keyOrModel);

	T queryOne(Object keyOrModel);

	List<T> queryList(Object model);

	/** 语句id以queryPage结尾，由PageInterceptor按current/pageSize分页并回写total */
	List<T> queryPage(Object model);
}
