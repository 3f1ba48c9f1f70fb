package com.almevel.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.almevel.FlowTestSupport;
import com.almevel.common.exception.NoRollbackException;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.util.DBExecutor;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.stereotype.Service;

/** The sign-in stand-in and the transaction rule that every service call rests on. */
class PlatformTest extends FlowTestSupport {

    /** A service of the application's kind, made by the application's bean factory. */
    @Service
    public static class Writer {
        public void write(String name, Exception failure) throws Exception {
            DBExecutor.doModify("INSERT INTO SYS_PARAM (PARAMNAME, PARAMVALUE) VALUES (?, '1')", name);
            throw failure;
        }
    }

    @Autowired
    private AutowireCapableBeanFactory beans;

    @Test
    void requestsNeedAKnownAccount() throws Exception {
        String list = "/product/wfEngine/bsmWfMethod/getDataList";
        assertTrue(refusal("nobody", list, "{}").contains("nobody"));
        Exception e = assertThrows(Exception.class, () -> mvc.perform(
                org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post(list).contentType("application/json").content("{}")));
        assertTrue(e.getCause().getMessage().startsWith("未登录"));
        assertTrue(json("u05", list, "{}").get("total").asInt() >= 8);
    }

    @Test
    void serviceExceptionRollsBackAndNoRollbackExceptionCommits() {
        String a = newCode("RB"), b = newCode("NRB");
        Writer writer = beans.createBean(Writer.class);
        assertThrows(ServiceException.class, () -> writer.write(a, new ServiceException("x")));
        assertThrows(NoRollbackException.class, () -> writer.write(b, new NoRollbackException("y", null)));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM SYS_PARAM WHERE PARAMNAME=?", Integer.class, a));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM SYS_PARAM WHERE PARAMNAME=?", Integer.class, b));
    }
}
