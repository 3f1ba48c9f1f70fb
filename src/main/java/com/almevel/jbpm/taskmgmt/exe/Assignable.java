/*
 * Target of an assignment: it receives either a single actor id or an array of pooled actor ids.
 */
package com.almevel.jbpm.taskmgmt.exe;

import java.io.Serializable;

/**
 * Implemented by classes that can be used as assignable to a task.
 */
public interface Assignable extends Serializable {
		
	void setActorId(String actorId);

	void setPooledActors(String[] actorIds);
}
