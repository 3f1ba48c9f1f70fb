/*
 * Contract for person-node handling: takes an argument array and returns an Object result.
 */
package com.almevel.product.wfEngine.wfPublic.service;

public interface IWorkFlowPersonNodeService {

    /**
     * 接口，人工节点开发带传参
     * @param args 参数
     * @return 处理结果
     */
    Object dealOfPersonNode(Object[] args);

}
