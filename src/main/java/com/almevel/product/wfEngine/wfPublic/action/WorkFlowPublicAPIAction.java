/*
 * Exposes a POST endpoint that starts a workflow and runs it in one request. The JSON body arrives
 * as a map, and each field is read out of it. isSubmitNext defaults to 0 when absent, and
 * businessdataStr replaces businessdata when it is non-empty. Everything is then handed to
 * WorkFlowPublicAPIService.startRunWorkflow, whose map is returned as the response body unchanged.
 */
package com.almevel.product.wfEngine.wfPublic.action;

import com.almevel.common.base.BaseAction;
import com.almevel.common.util.StringUtil;
import com.almevel.product.wfEngine.wfPublic.service.WorkFlowPublicAPIService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletResponse;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程公共ACTION
 */
@Tag(name = "WorkFlowPublicAPIAction", description = "流程公共Action")
@RestController
@RequestMapping("product/wfEngine/WorkFlowPublicAPIAction")
public class WorkFlowPublicAPIAction extends BaseAction {
    /**
     * The only collaborator; the controller itself holds no workflow logic.
     */
    @Autowired
    private WorkFlowPublicAPIService workFlowPublicAPIService;

    /**
     * 流程发起，参数：
     * businesstypeid流程类型编号、flowremark业务主体
     * startperson发起人账号、startdepart发起机构编号
     * isSubmitNext是否跳岗（不传时为0）
     * businessdata业务数据对象、businessdataStr业务数据对象JSON字符串（非空时，优先级高于businessdata）
     */
    @Operation(summary = "流程发起", description = "流程发起，参数：businesstypeid流程类型编号、flowremark业务主体、" +
            "startperson发起人账号、startdepart发起机构编号、isSubmitNext是否跳岗、businessdata业务数据对象、" +
            "businessdataStr业务数据对象JSON字符串（非空时，优先级高于businessdata）")
    @ApiResponse(description = "流程发起后，打开工作台或选人列表需要的数据对象")
    @RequestMapping(value = "startRunWorkflow", method = RequestMethod.POST)
    public Map<String, Object> startRunWorkflow(HttpServletResponse response,
                                                @RequestBody Map<String, Object> paramMap) {
        // These four fields are cast straight to String, so the body must send them as JSON
        // strings; a numeric or boolean value fails the cast with ClassCastException, while an
        // absent key yields null.
        String businesstypeid = (String)paramMap.get("businesstypeid");
        String flowremark = (String)paramMap.get("flowremark");
        String startperson = (String)paramMap.get("startperson");
        String startdepart = (String)paramMap.get("startdepart");
        // Accepts either a JSON number or a string: 1 or "1" becomes "1" through String.valueOf
        // and then 1; an absent key gives 0; a value such as 1.5 or "yes" throws
        // NumberFormatException.
        Integer isSubmitNext = paramMap.get("isSubmitNext") == null ? 0 : Integer.parseInt(String.valueOf(paramMap.get("isSubmitNext")));
        Object businessdataStr = paramMap.get("businessdataStr");
        Object businessdata = null;

        // As the doc comment says, a non-empty businessdataStr takes priority and is passed on as
        // the raw value, not parsed here; otherwise the businessdata object from the body is used,
        // which may itself be null.
        if (StringUtil.isNotEmpty(businessdataStr)){
            businessdata = businessdataStr;
        }else{
            businessdata = paramMap.get("businessdata");
        }

        return workFlowPublicAPIService.startRunWorkflow(businesstypeid, flowremark, startperson, startdepart, isSubmitNext, businessdata);
    }

}
