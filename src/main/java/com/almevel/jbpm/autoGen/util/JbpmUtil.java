/*
 * Two stateless static helpers: one turns a flag into its 0/1 column value, the other hands out
 * new row ids for GraphSession and ContextInstance.
 */
package com.almevel.jbpm.autoGen.util;

import com.almevel.admin.AdminUtil;

/**
 * Conversions between engine values and row values of the JBPM_* tables.
 */
public class JbpmUtil {

    /**
     * A boolean flag as stored in the tables: 1 or 0.
     */
    public static Integer convertBooleanToInt(boolean b) {
        // true gives 1 and false 0; the result is never null.
        return b ? 1 : 0;
    }

    /**
     * A fresh id for an engine row, from the "jbpm" sequence: small and increasing, so it fits in an
     * int and orders by creation.
     */
    public static Long getId() {
        return Long.valueOf(AdminUtil.getNextId("jbpm"));
    }
}
