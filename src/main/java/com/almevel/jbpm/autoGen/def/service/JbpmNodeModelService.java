/*
 * Saves a process's nodes in list order, with the rows that hang off each node. Per node it builds
 * a JbpmNodeModel, picks a class letter and kind-specific fields through an instanceof chain,
 * inserts the row, then saves the leaving transitions, the node's action if any, and for task
 * nodes the tasks. class_ is one variable reused across iterations, but every branch assigns it,
 * so no letter carries over from the previous node.
 */
package com.almevel.jbpm.autoGen.def.service;

import com.almevel.jbpm.autoGen.def.mapper.JbpmNodeModelMapper;
import com.almevel.jbpm.autoGen.def.model.JbpmNodeModel;
import com.almevel.jbpm.autoGen.util.JbpmUtil;
import com.almevel.jbpm.graph.def.Node;
import com.almevel.jbpm.graph.node.Decision;
import com.almevel.jbpm.graph.node.EndState;
import com.almevel.jbpm.graph.node.Fork;
import com.almevel.jbpm.graph.node.Join;
import com.almevel.jbpm.graph.node.StartState;
import com.almevel.jbpm.graph.node.TaskNode;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JbpmNodeModelService {

    @Autowired
    private JbpmNodeModelMapper jbpmNodeModelMapper;
    
    @Autowired
    private JbpmTransitionModelService jbpmTransitionModelService;
    
    @Autowired
    private JbpmActionModelService jbpmActionModelService;
    
    @Autowired
    private JbpmTaskModelService jbpmTaskModelService;

    public void saveNode(List<Node> nodes) {
        String class_ = "";

        for (int i = 0; i < nodes.size(); i++) {
            Node node = nodes.get(i);
            JbpmNodeModel jbpmNodeModel = new JbpmNodeModel();
            jbpmNodeModel.setProcessdefinition(node.getProcessDefinition().getId());
            jbpmNodeModel.setId(node.getId());
            // The first matching test wins, so a node that is an instance of several of these
            // types gets the earliest letter; a node matching none falls to N.
            if (node instanceof Decision) {
                class_ = "D";
                Decision dnode = (Decision) node;
                jbpmNodeModel.setDecisionexpression(dnode.getDecisionExpression());
            } else if (node instanceof EndState) {
                class_ = "E";
            } else if (node instanceof Fork) {
                class_ = "F";
            } else if (node instanceof Join) {
                class_ = "J";
            }else if (node instanceof TaskNode) {                
                class_ = "K";
                TaskNode knode = (TaskNode) node;
                jbpmNodeModel.setSignal(knode.getSignal());
                jbpmNodeModel.setCreatetasks(JbpmUtil.convertBooleanToInt(knode.getCreateTasks()));
                jbpmNodeModel.setEndtasks(JbpmUtil.convertBooleanToInt(knode.isEndTasks()));
            }else if (node instanceof StartState) {                
                class_ = "R";
            }else {
                class_ = "N";
                // Only plain nodes copy the action id into the row; the action itself is still
                // saved below for any node kind.
                if (node.getAction() != null) {
                    jbpmNodeModel.setAction(node.getAction().getId());
                }
            }
            jbpmNodeModel.setClass_(class_);
            jbpmNodeModel.setName(node.getName());
            jbpmNodeModel.setDescription(node.getDescription());
            jbpmNodeModel.setIsasync(JbpmUtil.convertBooleanToInt(node.isAsync()));
            jbpmNodeModel.setIsasyncexcl(JbpmUtil.convertBooleanToInt(node.isAsyncExclusive()));
            // i is the zero-based list position, e.g. the third node gets 2.
            jbpmNodeModel.setNodecollectionindex(i);

            jbpmNodeModelMapper.insert(jbpmNodeModel);
            
            // Runs for every node, whatever its kind, after the node row exists.
            jbpmTransitionModelService.saveTransition(node.getLeavingTransitions());
            
            if(node.getAction() != null){
                jbpmActionModelService.saveAction(node.getAction());
            }
            // createtasks is assigned only in the TaskNode branch, which is what lets this test
            // stand for the node kind before the cast.
            if(jbpmNodeModel.getCreatetasks() != null){
                jbpmTaskModelService.saveTask(((TaskNode)node).getTasks());
            }


        }
    }
}
