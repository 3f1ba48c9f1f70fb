/*
 * Wraps a map of byte arrays handed to the constructor and returns it as is.
 */
package com.almevel.jbpm.file.def;

import com.almevel.jbpm.module.def.ModuleDefinition;

import java.util.Map;

/**
 * The entries of the process archive, by entry name.
 */
public class FileDefinition extends ModuleDefinition {

  private static final long serialVersionUID = 1L;

  private final Map<String, byte[]> bytesMap;

  public FileDefinition(Map<String, byte[]> bytesMap) {
    // Stored by reference, so later changes to the caller's map show through getBytesMap.
    this.bytesMap = bytesMap;
  }

  public Map<String, byte[]> getBytesMap() {
    return bytesMap;
  }
}
