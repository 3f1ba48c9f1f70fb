/*
 * Persists a process instance by passing it to the jbpmProcessInstanceModelService bean; the
 * JbpmContext argument is never consulted.
 */
package com.almevel.jbpm.svc.save;

import com.almevel.common.util.ServiceAssistant;
import com.almevel.jbpm.JbpmContext;
import com.almevel.jbpm.autoGen.exe.service.JbpmProcessInstanceModelService;
import com.almevel.jbpm.graph.exe.ProcessInstance;

public class HibernateSaveOperation implements SaveOperation {
   /**
    * Looked up once through ServiceAssistant when each instance is constructed, so the bean must
    * be registered before this operation is created.
    */
   private JbpmProcessInstanceModelService jbpmProcessInstanceModelService = (JbpmProcessInstanceModelService)ServiceAssistant.getServiceBean("jbpmProcessInstanceModelService");
   private static final long serialVersionUID = 1L;
  @Override
  public void save(ProcessInstance processInstance, JbpmContext jbpmContext) {
	  jbpmProcessInstanceModelService.saveProcessInstance(processInstance);
  }
}
