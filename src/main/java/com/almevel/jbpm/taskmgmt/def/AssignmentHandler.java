/*
 * Serializable hook that decides who an Assignable goes to, setting a single actor or a pool of
 * actors; it may throw any checked exception.
 */
package com.almevel.jbpm.taskmgmt.def;

import com.almevel.jbpm.graph.exe.ExecutionContext;
import com.almevel.jbpm.taskmgmt.exe.Assignable;

import java.io.Serializable;

public interface AssignmentHandler extends Serializable {

	/**
	 * do the assignment. typically you will use in this method the 
	 * executionContext to fetch process variables. And you will alter 
	 * the assignable according to your own assignment logic.
	 */
  void assign(Assignable assignable, ExecutionContext executionContext) throws Exception; 

}
