/*
 * Token row access: insert and the selective update take JbpmTokenModel, selectByPrimaryKey
 * returns a domain Token, and countActiveChildren counts rows by parent token id.
 */
package com.almevel.jbpm.autoGen.exe.mapper;

import com.almevel.jbpm.autoGen.exe.model.JbpmTokenModel;
import com.almevel.jbpm.graph.exe.Token;

public interface JbpmTokenModelMapper
{
    int insert(JbpmTokenModel record);
    
    /**
     * 根据主键查询得到一个Token对象
     */
    Token selectByPrimaryKey(long id);
    
    /**
     * 根据主键更新Token
     */
    int updateByPrimaryKeySelective(JbpmTokenModel model);
    

    /**
     * 未结束的子Token个数
     */
    int countActiveChildren(long parent);
}
