/*
 * JavaBean for one variable instance row. It is passed to JbpmVariableInstanceModelMapper for
 * insert and selective update, and it is returned by that mapper's process-instance query. The
 * value is split across typed fields (a Date, a Double, a Long, a String, and a Long for the
 * object value), next to the token, token variable map, process instance and task instance ids.
 * Every field is a reference type, so any field left unset stays null instead of taking a
 * primitive default such as 0.
 */
package com.almevel.jbpm.autoGen.exe.model;

import java.util.Date;

/**
 * 
 *               变量实例的javaBean类
 */
public class JbpmVariableInstanceModel
{
    /** varchar(字符串)=String，integer=Long */
    /**
     * 主键
     */
    private Long id;
    
    /**
     * Kept as a String with a trailing underscore because class is a reserved word in Java and
     * cannot name a field.
     */
    private String class_;
    /**
     * 版本
     */
    private Long version;
    /**
     * 变量名称
     */
    private String name;
    /**
     * 转换器
     */
    private String converter;
    /**
     * 令牌Id
     */
    private Long token;
    
    /**
     * Held as a Long id, like token and processinstance, not as an object reference.
     */
    private Long tokenvariablemap;
    /**
     * 流程实例Id
     */
    private Long processinstance;
    /**
     * OBJECT格式变量值
     */
    private Long bytearrayvalue;
    /**
     * 时间值
     */
    private Date datevalue;
    /**
     * 双精度值
     */
    private Double doublevalue;
    
    /**
     * A String column that pairs by name with longvalue, as stringidclass pairs with stringvalue.
     */
    private String longidclass;
    /**
     * 长整型值
     */
    private Long longvalue;
    
    private String stringidclass;
    /**
     * 字符串值
     */
    private String stringvalue;
    /**
     * 任务实例Id
     */
    private Long taskinstance;
    
    public Long getId()
    {
        return id;
    }
    
    public void setId(Long id)
    {
        this.id = id;
    }
    
    public Long getVersion()
    {
        return version;
    }
    
    public void setVersion(Long version)
    {
        this.version = version;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getConverter()
    {
        return converter;
    }
    
    public void setConverter(String converter)
    {
        this.converter = converter;
    }
    
    public Long getToken()
    {
        return token;
    }
    
    public void setToken(Long token)
    {
        this.token = token;
    }
    
    public Long getTokenvariablemap()
    {
        return tokenvariablemap;
    }
    
    public void setTokenvariablemap(Long tokenvariablemap)
    {
        this.tokenvariablemap = tokenvariablemap;
    }
    
    public Long getProcessinstance()
    {
        return processinstance;
    }
    
    public void setProcessinstance(Long processinstance)
    {
        this.processinstance = processinstance;
    }
    
    /**
     * The object value is typed Long here, not byte data, so this bean carries no bytes of its
     * own.
     */
    public Long getBytearrayvalue()
    {
        return bytearrayvalue;
    }
    
    public void setBytearrayvalue(Long bytearrayvalue)
    {
        this.bytearrayvalue = bytearrayvalue;
    }
    
    public Date getDatevalue()
    {
        return datevalue;
    }
    
    public void setDatevalue(Date datevalue)
    {
        this.datevalue = datevalue;
    }
    
    public Double getDoublevalue()
    {
        return doublevalue;
    }
    
    public void setDoublevalue(Double doublevalue)
    {
        this.doublevalue = doublevalue;
    }
    
    public String getLongidclass()
    {
        return longidclass;
    }
    
    public void setLongidclass(String longidclass)
    {
        this.longidclass = longidclass;
    }
    
    public Long getLongvalue()
    {
        return longvalue;
    }
    
    public void setLongvalue(Long longvalue)
    {
        this.longvalue = longvalue;
    }
    
    public String getStringidclass()
    {
        return stringidclass;
    }
    
    public void setStringidclass(String stringidclass)
    {
        this.stringidclass = stringidclass;
    }
    
    public String getStringvalue()
    {
        return stringvalue;
    }
    
    public void setStringvalue(String stringvalue)
    {
        this.stringvalue = stringvalue;
    }
    
    public Long getTaskinstance()
    {
        return taskinstance;
    }
    
    public void setTaskinstance(Long taskinstance)
    {
        this.taskinstance = taskinstance;
    }
    
    /**
     * Named getClass_ because a getClass() returning String would clash with Object.getClass(),
     * which is final and returns Class. Bean introspection therefore sees this property as class_.
     */
    public String getClass_()
    {
        return class_;
    }
    
    public void setClass_(String class_)
    {
        this.class_ = class_;
    }
    
}
