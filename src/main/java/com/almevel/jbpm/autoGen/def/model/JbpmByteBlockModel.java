/*
 * One stored chunk of a file's bytes: processfile links it to its byte-array row, index orders the
 * chunks from 0, and bytes holds hex text.
 */
package com.almevel.jbpm.autoGen.def.model;

public class JbpmByteBlockModel {

    private Long processfile;

    private Integer index;

    private String bytes;

    public Long getProcessfile() {
        return processfile;
    }

    public void setProcessfile(Long processfile) {
        this.processfile = processfile;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getBytes() {
        return bytes;
    }

    public void setBytes(String bytes) {
        this.bytes = bytes;
    }

}
