package com.almevel.jbpm.autoGen.def.mapper;

import com.almevel.jbpm.autoGen.def.model.JbpmNodeModel;
import com.almevel.jbpm.graph.def.Node;
import java.util.List;

/**
 * Declares insert and selectByProcessDefinition; JbpmNodeModelService calls it once per node in order.
 */
public interface JbpmNodeModelMapper {

    int insert(JbpmNodeModel jbpmNodeModel);

    /**
     * The nodes of a definition in list order, each of the subclass its CLASS_ names, with its
     * action and delegation; transitions and tasks are wired by GraphSession.
     */
    List<Node> selectByProcessDefinition(long processdefinition);
}
