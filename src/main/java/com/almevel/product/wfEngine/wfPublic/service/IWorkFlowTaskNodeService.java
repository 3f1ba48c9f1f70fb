/*
 * Contract for task-node handling: takes an argument array and returns nothing.
 */
package com.almevel.product.wfEngine.wfPublic.service;

public interface IWorkFlowTaskNodeService {

    /**
     * 接口，办理节点开发带传参
     */
    void dealOfTaskNode(Object[] args);

}
