/*
 * Stores process variables as rows keyed by token and name, re-reading all rows of the process
 * instance on every call with no cache. Reads search from the given token up through its parents
 * and take the nearest match; setVariable changes that match or else adds the variable to the root
 * token, while createVariable looks only at the given token. Each value goes into one typed column
 * chosen by a one-letter code, and a new row needs its token's variable map row, which insert
 * creates on first use.
 */
package com.almevel.jbpm.context.exe;

import com.almevel.common.util.ServiceAssistant;
import com.almevel.jbpm.autoGen.exe.mapper.JbpmTokenVariableMapModelMapper;
import com.almevel.jbpm.autoGen.exe.mapper.JbpmVariableInstanceModelMapper;
import com.almevel.jbpm.autoGen.exe.model.JbpmTokenVariableMapModel;
import com.almevel.jbpm.autoGen.exe.model.JbpmVariableInstanceModel;
import com.almevel.jbpm.autoGen.util.JbpmUtil;
import com.almevel.jbpm.graph.exe.Token;
import com.almevel.jbpm.module.exe.ModuleInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The process variables, kept per token and read from and written to the database on every call.
 * A token sees its own variables and those of its ancestors; the nearest one wins.
 */
public class ContextInstance extends ModuleInstance {

  private static final long serialVersionUID = 1L;

  /** Sets the variable on the root token. */
  public void setVariable(String name, Object value) {
    setVariable(name, value, getProcessInstance().getRootToken());
  }

  /** Changes the variable where the token sees it, otherwise creates it on the root token. */
  public void setVariable(String name, Object value, Token token) {
    // One query serves both the search and insert's lookup of the token's variable map.
    List<JbpmVariableInstanceModel> rows = rows();
    // Example: a variable lives on B and C is a child of B; setVariable on C changes B's row,
    // while a name found nowhere is added to the root, not to C.
    JbpmVariableInstanceModel row = find(rows, name, token, true);
    if (row != null) {
      update(row, value);
    } else {
      insert(rows, name, value, getProcessInstance().getRootToken());
    }
  }

  /** Creates (or changes) the variable on this very token. */
  public void createVariable(String name, Object value, Token token) {
    List<JbpmVariableInstanceModel> rows = rows();
    // Only the token's own rows count, so a parent's variable of the same name is shadowed, not
    // changed.
    JbpmVariableInstanceModel row = find(rows, name, token, false);
    if (row != null) {
      update(row, value);
    } else {
      insert(rows, name, value, token);
    }
  }

  public Object getVariable(String name, Token token) {
    JbpmVariableInstanceModel row = find(rows(), name, token, true);
    // Null both for a missing name and for a stored null; hasVariable tells them apart.
    return row == null ? null : valueOf(row);
  }

  public boolean hasVariable(String name, Token token) {
    return find(rows(), name, token, true) != null;
  }

  /** A new map of what the token sees: the root's variables overridden down to the token's own. */
  @SuppressWarnings("rawtypes")
  public Map getVariables(Token token) {
    List<Token> path = new ArrayList<>();
    for (Token t = token; t != null; t = t.getParent()) {
      path.add(t);
    }
    // The path is collected from the token up and then reversed, so the root's values go in first
    // and nearer tokens overwrite them: root x=1 and child x=2 give x=2.
    Collections.reverse(path);
    List<JbpmVariableInstanceModel> rows = rows();
    Map<String, Object> variables = new HashMap<>();
    for (Token t : path) {
      for (JbpmVariableInstanceModel row : rows) {
        if (row.getToken() == t.getId()) {
          variables.put(row.getName(), valueOf(row));
        }
      }
    }
    return variables;
  }

  private List<JbpmVariableInstanceModel> rows() {
    return variableMapper().selectByProcessInstance(getProcessInstance().getId());
  }

  private static JbpmVariableInstanceModel find(List<JbpmVariableInstanceModel> rows, String name, Token token,
      boolean ancestors) {
    // With ancestors false the step sets t to null, so only the given token is searched; otherwise
    // the nearest token with a match wins.
    for (Token t = token; t != null; t = ancestors ? t.getParent() : null) {
      for (JbpmVariableInstanceModel row : rows) {
        if (row.getToken() == t.getId() && name.equals(row.getName())) {
          return row;
        }
      }
    }
    return null;
  }

  private void insert(List<JbpmVariableInstanceModel> rows, String name, Object value, Token token) {
    Long variableMap = null;
    // Any existing row on the token supplies the variable map id; if several match, the last one
    // read is used.
    for (JbpmVariableInstanceModel row : rows) {
      if (row.getToken() == token.getId()) {
        variableMap = row.getTokenvariablemap();
      }
    }
    // The first variable on a token creates its map row before the variable row, so the variable
    // row can carry the map id.
    if (variableMap == null) {
      JbpmTokenVariableMapModel map = new JbpmTokenVariableMapModel();
      map.setId(JbpmUtil.getId());
      map.setVersion(0L);
      map.setToken(token.getId());
      map.setContextinstance(getId());
      ((JbpmTokenVariableMapModelMapper) ServiceAssistant.getServiceBean("jbpmTokenVariableMapModelMapper")).insert(map);
      variableMap = map.getId();
    }
    JbpmVariableInstanceModel row = new JbpmVariableInstanceModel();
    row.setId(JbpmUtil.getId());
    row.setVersion(0L);
    row.setName(name);
    row.setToken(token.getId());
    row.setTokenvariablemap(variableMap);
    row.setProcessinstance(getProcessInstance().getId());
    setValue(row, value);
    variableMapper().insert(row);
  }

  private static void update(JbpmVariableInstanceModel row, Object value) {
    // Only the id and value fields are set on a fresh object, so the selective update leaves name,
    // token and map columns as they were.
    JbpmVariableInstanceModel change = new JbpmVariableInstanceModel();
    change.setId(row.getId());
    setValue(change, value);
    variableMapper().updateByPrimaryKeySelective(change);
  }

  /** Type code and value column: S string, L whole number, O decimal number, D date, N null. */
  private static void setValue(JbpmVariableInstanceModel row, Object value) {
    // Examples: Integer 5 is stored as L in the long column and comes back from there, no longer
    // an Integer; 2.5f becomes O 2.5; a Boolean or BigDecimal falls through to S as its text. A
    // null sets only the code.
    if (value == null) {
      row.setClass_("N");
    } else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
      row.setClass_("L");
      row.setLongvalue(((Number) value).longValue());
    } else if (value instanceof Double || value instanceof Float) {
      row.setClass_("O");
      row.setDoublevalue(((Number) value).doubleValue());
    } else if (value instanceof Date) {
      row.setClass_("D");
      row.setDatevalue((Date) value);
    } else {
      row.setClass_("S");
      row.setStringvalue(String.valueOf(value));
    }
  }

  private static Object valueOf(JbpmVariableInstanceModel row) {
    // Only the column its code names is read, so values another type left in other columns after a
    // selective update do not show.
    switch (row.getClass_()) {
      case "L": return row.getLongvalue();
      case "O": return row.getDoublevalue();
      case "D": return row.getDatevalue();
      case "N": return null;
      default: return row.getStringvalue();
    }
  }

  /**
   * Fetched from ServiceAssistant on each call; static so the static helpers can use it.
   */
  private static JbpmVariableInstanceModelMapper variableMapper() {
    return (JbpmVariableInstanceModelMapper) ServiceAssistant.getServiceBean("jbpmVariableInstanceModelMapper");
  }
}
