/*
 * Starts the Spring Boot service, registers MyBatis mapper interfaces found in any mapper package
 * under com.almevel, and enables Spring's annotation-driven caching.
 */
package com.almevel;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;

/**
 * 工作流引擎服务启动类
 */
@SpringBootApplication
@MapperScan("com.almevel.**.mapper")
@EnableCaching
public class WfEngineApplication {

    public static void main(String[] args) {
        SpringApplication.run(WfEngineApplication.class, args);
    }
}
