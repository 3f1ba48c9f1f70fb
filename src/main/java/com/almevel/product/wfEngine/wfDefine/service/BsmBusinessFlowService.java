/*
 * Maintains workflow definitions. It loads flow details with defaults filled in and saves flow
 * records together with their product definitions. It stores the diagram XML, copies node labels
 * into the node settings and clears the settings of nodes no longer in the diagram. It also
 * streams the stored diagram back to a caller. Diagram bytes live in the flow record's bsminfo,
 * which saveGraphConvert writes, saveBsmBusinessFlow carries over and getGraph reads.
 */
package com.almevel.product.wfEngine.wfDefine.service;

import com.almevel.admin.AdminUtil;
import com.almevel.common.base.ActiveUserService;
import com.almevel.common.base.BaseService;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.login.ActiveUser;
import com.almevel.common.util.StringUtil;
import com.almevel.product.prodBase.util.ProductUtil;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmBusinessFlowMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmTaskWorkUnitSetMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmBusinessFlowModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskWorkUnitSetModel;
import com.almevel.product.wfEngine.wfUtil.WfEngineConst;
import com.almevel.product.wfEngine.wfUtil.WfEngineUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BsmBusinessFlowService extends BaseService<BsmBusinessFlowModel> {

    @Autowired
    private BsmBusinessFlowMapper<BsmBusinessFlowModel> bsmBusinessFlowMapper;

    @Autowired
    private BsmTaskWorkUnitSetMapper<BsmTaskWorkUnitSetModel> bsmTaskWorkUnitSetMapper;

    @Override
    public BsmBusinessFlowMapper<BsmBusinessFlowModel> getMapper() {
        return bsmBusinessFlowMapper;
    }

    /**
     * 功能描述：根据流程ID查询，详情页面加载消息设置
     */
    public BsmBusinessFlowModel queryBsmBusinessFlowDetailMessageByCond(BsmBusinessFlowModel ext) {
        // When no product code is set, this gives ext a temporary negative flowid before the
        // lookup.
        setInitFlowid(ext);
        BsmBusinessFlowModel bsm = getMapper().selBsmBusinessFlowDetailByCond(ext);
        if (bsm != null) {
            ProductUtil.fillProdBaseInfo(bsm);
            // A stored record replaces the input entirely. When none is found, the input itself is
            // returned with the defaults below.
            ext = bsm;
        }
        // An empty time limit becomes "0".
        if(StringUtil.isEmpty(ext.getLimittimedays())){
            ext.setLimittimedays("0");
        }
        // The default message config applies when no record exists or the stored record has no
        // code.
        if (bsm == null || StringUtil.isEmpty(bsm.getMsgconfcode())) {
            ext.setMsgconfcode(WfEngineUtil.getDefaultMsgConfCode());
        }
        return ext;
    }

    public void setInitFlowid(BsmBusinessFlowModel ext) {
        if (StringUtil.isEmpty(ext.getProd_code())) {
            // The sequence value is negated. For example, a next id of 57 gives flowid -57.
            ext.setFlowid(Long.parseLong(AdminUtil.getNextId(WfEngineConst.INNER_WORKFLOW)) * -1L);
        }
    }

    /**
     * 功能描述：保存流程信息
     */
    public void saveBsmBusinessFlow(BsmBusinessFlowModel ext) {
        // The modifier account and the owning department always come from the logged-in user, not
        // from the request.
        ActiveUser user = ActiveUserService.readActiveUser();
        ext.setRec_modifyid(user.getAccount());
        ext.setProd_dept(user.getOrgCode());
        if (isInsert(ext)) {
            ProductUtil.insertProductDefine(ext);
            getMapper().insert(ext);
        } else {
            // The stored diagram bytes are copied into ext, so the update writes back the saved
            // bsminfo and not whatever ext held.
            BsmBusinessFlowModel model = getMapper().selBsmBusinessFlowDetailByCond(ext);
            ext.setBsminfo(model.getBsminfo());
            ProductUtil.updateProductDefine(ext);
            getMapper().update(ext);
        }
    }

    /**
     * 功能描述：保存流程图及流程节点
     *
     * @param xml
     * @param flowid
     */
    public void saveGraphConvert(String xml, String flowid) {
        String allpostid = "";
        try {
            // First every "##xa;" is removed, then every remaining '#' becomes '&'. For example,
            // "#lt;" turns into "&lt;" before storing and parsing.
            xml = xml.replace("##xa;", "");
            xml = xml.replaceAll("#", "&");
            //保存流程节点位置坐标位置
            BsmBusinessFlowModel flowinfoDomain = new BsmBusinessFlowModel();
            flowinfoDomain.setFlowid(Long.parseLong(flowid));
            // The diagram is written before parsing, so a parse failure below still comes after
            // this update call.
            flowinfoDomain.setBsminfo(xml.getBytes("utf-8"));
            getMapper().updbsminfo(flowinfoDomain);
            //转换xml字符串成xml
            InputStream in = new ByteArrayInputStream(xml.getBytes("utf-8"));
            SAXReader reader = new SAXReader();
            // Any DOCTYPE declaration makes the read fail, which blocks DTD and external entity
            // processing.
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document document = reader.read(in);
            Element root = document.getRootElement(); // 得到根节点
            // Expects the document element to contain a "root" child holding Task, Shape and
            // Signsd elements. If that child is missing, the NullPointerException is wrapped in
            // the ServiceException below.
            Element rootNode = root.element("root");
            List<Element> allNodes = new ArrayList<Element>();
            allNodes.addAll(rootNode.elements("Task"));
            allNodes.addAll(rootNode.elements("Shape"));
            allNodes.addAll(rootNode.elements("Signsd"));
            //流程名称
            BsmTaskWorkUnitSetModel unitsetDomain = new BsmTaskWorkUnitSetModel();
            unitsetDomain.setFlowid(Long.parseLong(flowid));
            // One model is reused for every node. Each pass overwrites desname and postid and
            // updates that node's label by flowid and taskname.
            for (Element el : allNodes) {
                //流程名称
                unitsetDomain.setDesname(el.attributeValue("label"));
                unitsetDomain.setPostid(el.attributeValue("taskname"));
                bsmTaskWorkUnitSetMapper.update(unitsetDomain);

                // Builds a quoted list such as 'a','b', with single quotes doubled. A null
                // taskname ends up as 'null'.
                allpostid += "'" + quoteLiteral(el.attributeValue("taskname")) + "',";
            }
            // Cleanup runs only when the diagram has at least one node. The trailing comma is cut,
            // so "'a','b'," becomes "'a','b'", and that string is passed as postid to the six
            // cleanup statements for this flow.
            if (StringUtil.isNotEmpty(allpostid)) {
                unitsetDomain.setPostid(allpostid.substring(0, allpostid.length() - 1));
                getMapper().deletediscardunitset(unitsetDomain);
                getMapper().deletediscardbuttonset(unitsetDomain);
                getMapper().deletediscardmpset(unitsetDomain);
                getMapper().deletediscardautpmethset(unitsetDomain);
                getMapper().deletediscardflowunitset(unitsetDomain);
                getMapper().deletediscardfpset(unitsetDomain);
            }
        } catch (Exception e) {
            // Any failure, from parsing, number format or the mapper, becomes a ServiceException.
            throw new ServiceException("流程图保存失败", e);
        }
    }

    /**
     * Doubles each single quote, so O'x becomes O''x. Null is returned unchanged.
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 功能描述：读取流程图
     */
    public void getGraph(long flowid, OutputStream out) {
        BsmBusinessFlowModel bbfm = new BsmBusinessFlowModel();
        bbfm.setFlowid(flowid);
        InputStream in = null;
        try {
            byte[] buff = new byte[1024];
            bbfm = getMapper().selBsmBusinessFlowDetailByCond(bbfm);
            // A missing flow is treated as a flow with no diagram. The return below still passes
            // through finally, so out is flushed and closed even when nothing was written.
            if (bbfm == null) {
                bbfm = new BsmBusinessFlowModel();
            }
            buff = bbfm.getBsminfo();
            int i = -1;
            if (buff == null) {
                return;
            } else {

                // Decodes and re-encodes the stored bytes as UTF-8. buff is then both the stream's
                // source and its read buffer. Because the buffer length equals the data length,
                // the first read copies everything onto itself and the next read returns -1.
                String tempbuff = new String(buff, "UTF-8");
                buff = tempbuff.getBytes("utf-8");
                in = new ByteArrayInputStream(buff);
                while ((i = in.read(buff)) > -1) {
                    out.write(buff, 0, i);
                }
            }
        } catch (IOException e) {
            throw new ServiceException("流程图读写失败！", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    throw new ServiceException("关闭输入流失败！", e);
                }
            }

            // The caller's stream is always closed here, so nothing can be written to it after
            // this method returns.
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    throw new ServiceException("关闭输出流失败！", e);
                }
            }
        }
    }

}
