/*
 * Wraps the Spring cache named flowEng, reading, writing and evicting entries by string key, with
 * the annotations doing the work.
 */
package com.almevel.product.wfEngine.wfDefine.service;

import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.CachePut;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
@CacheConfig(cacheNames = "flowEng")
public class FlowEngCacheService {

    /**
     * On a cache miss the body runs and returns null.
     */
    @Cacheable(key = "#key")
    public Object readCache(String key) {
        return null;
    }

    /**
     * Always runs, stores cacheData under the key and returns it.
     */
    @CachePut(key = "#key")
    public Object storeCache(String key, Object cacheData) {
        return cacheData;
    }

    @CacheEvict(key = "#key")
    public void removeCache(String key) {
    }
}
