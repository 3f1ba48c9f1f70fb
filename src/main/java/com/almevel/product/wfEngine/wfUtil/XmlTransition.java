/*
 * Converts an mxGraph model XML into two documents and packs them into an in-memory zip: a process
 * definition built from configuration rows, and a diagram layout file with node boxes and
 * transition bend points. generGpdltoMap parses the input and indexes the root's cells by id.
 * generXml and processXml then walk the rows from JbpmConfigDomain depth-first, creating elements
 * for rows whose adaptor test passes and filling in their values through anaylParamAdaptor. Every
 * step shares mxthridNode, which maps mxGraph ids to cells and each generated element's hash-code
 * string to the cell it came from, so adaptors and generGdpXml can go from a generated element
 * back to its geometry. generGdpXml runs only after the whole definition is built, and
 * compressFile writes both texts as zip entries.
 */
package com.almevel.product.wfEngine.wfUtil;

import com.almevel.common.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 将mxGraph xml解析成为gdp文件 这里规则描述一下： 在JbpmConfigDomain里定义了些分析要用到的常量，不需要走分析的，不用去进行分析转化，直接放到xml里面
 * 如果要进行分析，首先进行节点的分析，一旦符合分析规则，则继续多参数的分析
 */
public class XmlTransition {
    /**
     * Chunk size in bytes for the copy loop in compressFile.
     */
    static final int BUFFER = 8192;// 缓冲区大小

    /**
     * Holds two kinds of key in one map: mxGraph cell ids, added in generGpdltoMap, and
     * String.valueOf(hashCode) of each element created by processXml, whose value is its source
     * cell or null. Lookups must use the same form that was stored.
     */
    Map<String, Element> mxthridNode;

    /**
     * The parsed input model; generXml evaluates each row's MPNODEID XPath against it.
     */
    Document mxDocument = null;

    /**
     * Runs the full conversion and returns only the zip stream, dropping the two XML strings.
     */
    public ZipInputStream generGpdl(String mxGraphXml, String xmlns) throws IOException, SQLException,
            DocumentException, SecurityException, IllegalArgumentException, NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        return (ZipInputStream) generGpdltoMap(mxGraphXml, xmlns).get("zip");
    }

    /**
     * Returns a map with "zip" (a ZipInputStream over the archive bytes, before its first entry),
     * "gdp" (the layout XML) and "processdefinition" (the definition XML). The steps run in a
     * fixed order: parse and index, build the definition, derive the layout from it, then zip both
     * texts.
     */
    public Map<String, Object> generGpdltoMap(String mxGraphXml, String xmlns) throws IOException, SQLException,
            DocumentException, SecurityException, IllegalArgumentException, NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        Map<String, Object> retMap = new HashMap<String, Object>();
        // The map and mxDocument are per-call state, so one instance must not run two conversions
        // at the same time.
        mxthridNode = new HashMap<String, Element>();
        // 禁止DOCTYPE声明，防止外部实体注入
        SAXReader reader = new SAXReader();
        try {
            // With this feature set the parser rejects any input that contains a DOCTYPE; the
            // SAXException is rethrown as a DocumentException so callers handle one parse error
            // type.
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (SAXException e) {
            throw new DocumentException(e.getMessage(), e);
        }
        mxDocument = reader.read(new StringReader(mxGraphXml));

        // Only direct children of the first mxGraphModel/root are indexed, so cells nested deeper
        // cannot be found by id. An input without that path fails here with an index error.
        List<Element> thridElement = ((Element) mxDocument.selectNodes("mxGraphModel/root").get(0)).elements();
        for (Element tempEle : thridElement) {
            // A later cell with the same id replaces an earlier one.
            mxthridNode.put(tempEle.attributeValue("id"), tempEle);
        }
        List<Map<String, String>> allEleList = JbpmConfigDomain.getNodeMapping();
        Document document = DocumentHelper.createDocument();
        // The first row is taken as the root; it becomes the document element only when its
        // PARENTID is null, and otherwise the document stays empty.
        Map<String, String> rootMap = allEleList.get(0);
        String rootConfigId = rootMap.get("ID").toString();
        String rootParentId = rootMap.get("PARENTID");
        String rootNodeId = rootMap.get("NODEID").toString();
        // 第一层节点
        if (rootParentId == null) {
            Element rootElement = document.addElement(rootNodeId, xmlns);
            rootElement.addAttribute("name", xmlns);
            // Dropping the root row shrinks the list that generXml scans on every call; generXml
            // would not select it anyway, since it only matches rows with a non-null PARENTID.
            allEleList.remove(0);
            generXml(allEleList, rootConfigId, rootElement);
        }
        String processdefinition = document.asXML();
        System.out.println(processdefinition);
        // Must follow generXml, because the layout reads the finished definition and the hash-code
        // entries that processXml added to mxthridNode.
        String gdpXml = generGdpXml(document);
        System.out.println(gdpXml);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream processdefinitionIn = new ByteArrayInputStream(processdefinition.getBytes("UTF-8"));
        InputStream gdpIn = new ByteArrayInputStream(gdpXml.getBytes("UTF-8"));

        CheckedOutputStream cos = new CheckedOutputStream(baos, new CRC32());
        // 用于将数据压缩到 Zip 文件格式文件的流
        ZipOutputStream out = new ZipOutputStream(cos);
        String processdefinitionEntry = "processdefinition.xml";

        String gdpEntry = "gpd.xml";
        // Entry order is fixed: processdefinition.xml first, then gpd.xml. The putNextEntry call
        // in compressFile closes the previous entry.
        compressFile(processdefinitionIn, out, processdefinitionEntry);
        compressFile(gdpIn, out, gdpEntry);
        // Closing writes the archive's central directory into baos, so it must happen before
        // toByteArray; bytes taken earlier would form an incomplete zip.
        out.close();
        ByteArrayInputStream bis = new ByteArrayInputStream(baos.toByteArray());
        ZipInputStream zipInputStream = new ZipInputStream(bis);

        retMap.put("zip", zipInputStream);
        retMap.put("gdp", gdpXml);
        retMap.put("processdefinition", processdefinition);

        return retMap;
    }

    /**
     * 构造xml
     * 
     * @throws SQLException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws SecurityException
     */
    private void generXml(List<Map<String, String>> allEleList, String parentConfigId, Element pElement)
            throws SQLException, SecurityException, IllegalArgumentException, NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {

        // Builds depth-first. Each call scans the whole list for rows whose PARENTID equals
        // parentConfigId, and processXml recurses into each created element with that row's own
        // ID. Siblings keep list order. ID and PARENTID must form a tree, since a row reachable
        // from itself would recurse without end.
        for (int i = 0; i < allEleList.size(); i++) {
            Map<String, String> map = allEleList.get(i);
            String configid = map.get("ID");
            String parentId = map.get("PARENTID");
            String nodeId = map.get("NODEID");
            String mpNodeId = map.get("MPNODEID");
            String adaptor = map.get("ADAPTOR");
            if ((parentId != null) && parentId.equals(parentConfigId)) {
                // 多节点的配置，循环配置
                if (StringUtil.isNotEmpty(mpNodeId)) {
                    List<Element> nodeList = Dom4jUtil.nodeToElement(mxDocument.selectNodes(mpNodeId));
                    for (Element mxel : nodeList) {
                        if (anaylAdaptor(adaptor, pElement, mxel, mxthridNode)) {
                            processXml(mxel, pElement, nodeId, configid, allEleList);
                        }
                    }
                }
                // 单节点配置
                else if (anaylAdaptor(adaptor, pElement, null, mxthridNode)) {
                    processXml(null, pElement, nodeId, configid, allEleList);
                }
            }
        }
    }

    private void processXml(Element mxel, Element pElement, String nodeId, String configid,
            List<Map<String, String>> allEleList) throws SQLException, SecurityException, IllegalArgumentException,
            NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // Creates one element named nodeId under pElement, sets its attributes or text from the
        // row's parameter rows, records its source cell, then builds its child rows beneath it.
        Element newElement = pElement.addElement(nodeId);
        // 参数的配置，也做通用处理
        List<Map<String, String>> paramList = JbpmConfigDomain.getNodeMappingParam(configid);
        for (int j = 0; j < paramList.size(); j++) {
            Map<String, String> paramMap = paramList.get(j);
            String paramid = paramMap.get("PARAMID");
            String paramvalue = paramMap.get("PARAMVALUE");
            String paramAdaptor = paramMap.get("ADAPTOR");
            String deValue = paramMap.get("DEFAULTVALUE");
            String type = paramMap.get("TYPE");
            // Parameters are resolved relative to newElement, which is not yet in mxthridNode
            // here, so a this-style lookup on it finds no entry; mx segments go through mxel
            // instead.
            String attriValue = anaylParamAdaptor(paramAdaptor, newElement, mxel, paramvalue, deValue);
            if ("expression".equals(paramid) && (attriValue != null)) {
                // Only the first "$" changes, so "${a}+${b}" becomes "#{a}+${b}".
                attriValue = attriValue.replaceFirst("\\$", "#");
            }
            if ("NODEVALUE".equals(type)) {
                // NODEVALUE rows become element text, and several such rows append their text in
                // order.
                newElement.addText(attriValue);
            } else {
                // In dom4j an existing attribute of that name is replaced and a null value adds
                // nothing, so a parameter that resolves to null leaves the attribute absent.
                newElement.addAttribute(paramid, attriValue);
            }
            if (mxel != null) {
                // 记录对应的mxGraph节点id
                newElement.addAttribute(JbpmConfigDomain.JBPM_ATTR_MYID, mxel.attributeValue("id"));
            }
        }
        // The key is the string form of the new element's hashCode, mapped to the mxGraph cell it
        // came from (null for single-node rows). It must be stored before the generXml call below,
        // because children resolve their parent's cell through this key while they are being
        // built. generGdpXml, anaylAdaptor and anaylParamAdaptor look it up in exactly this form.
        mxthridNode.put(String.valueOf(newElement.hashCode()), mxel);

        generXml(allEleList, configid, newElement);
    }

    /**
     * 生成gdp文件
     * 
     * @param document
     * @return
     */
    private String generGdpXml(Document document) {

        // Builds the layout: one node per child of process-definition, with the geometry of its
        // source cell, and up to two bend points per transition child. Bend offsets are relative
        // to the source node's centre (x + width/2, y + height/2, using integer division).
        Document docgdp = DocumentHelper.createDocument();
        Element rootElement = docgdp.addElement("process-diagram");

        // Only direct children of the definition root become diagram nodes, and the root must be
        // named process-definition.
        Element node = (Element) document.selectNodes("process-definition").get(0);
        List<Element> nodeList = node.elements();
        int rootWidth = 0;
        int rootHeight = 0;

        for (Element element : nodeList) {
            Element tempElement = rootElement.addElement("node");
            // 获得mxGraph对应的节点信息
            Element mxele = (Element) mxthridNode.get(element.attributeValue(JbpmConfigDomain.JBPM_ATTR_MYID))
                    .selectNodes("mxCell/mxGeometry").get(0);
            // x and y are cut at the decimal point ("120.5" gives 120), while width and height
            // must already be integer text or parseInt throws.
            int nodex = Integer.parseInt(mxele.attributeValue("x").split("\\.")[0]);
            int nodey = Integer.parseInt(mxele.attributeValue("y").split("\\.")[0]);
            int nodewidth = Integer.parseInt(mxele.attributeValue("width"));
            int nodeheight = Integer.parseInt(mxele.attributeValue("height"));

            // rootWidth and rootHeight track the largest right and bottom edges; a node at x=300
            // with width 80 gives 380.
            if (rootWidth < (nodex + nodewidth)) {
                rootWidth = nodex + nodewidth;
            }
            if (rootHeight < (nodey + nodeheight)) {
                rootHeight = nodey + nodeheight;
            }

            tempElement.addAttribute("name", element.attributeValue("name"));
            tempElement.addAttribute("x", String.valueOf(nodex));
            tempElement.addAttribute("y", String.valueOf(nodey));
            tempElement.addAttribute("width", String.valueOf(nodewidth));
            tempElement.addAttribute("height", String.valueOf(nodeheight));

            List<Element> eleList = element.elements();
            String curNodeName = element.attributeValue("name");
            for (Element e : eleList) {
                if ("transition".equals(e.getName())) {
                    // The transition's source cell is an edge. Its target attribute is an mxGraph
                    // id, resolved through the id-keyed entries stored in generGpdltoMap.
                    String targetid = mxthridNode.get(String.valueOf(e.hashCode())).attributeValue("target");
                    // The target id must belong to a direct child of the model root indexed in
                    // generGpdltoMap. That cell's geometry sits under an mxCell child, unlike the
                    // edge cell, which carries style and mxGeometry itself.
                    Element targetElement = (Element) mxthridNode.get(targetid)
                            .selectSingleNode("mxCell/mxGeometry");
                    int tnodex = Integer.parseInt(targetElement.attributeValue("x").split("\\.")[0]);
                    int tnodey = Integer.parseInt(targetElement.attributeValue("y").split("\\.")[0]);
                    int tnodewidth = Integer.parseInt(targetElement.attributeValue("width"));
                    int tnodeheight = Integer.parseInt(targetElement.attributeValue("height"));

                    // newx1/newy1 is the first bend offset and newx2/newy2 the second; pointCount
                    // says how many are written, with 0 meaning a straight line.
                    int newx1 = 0, newx2 = 0, newy1 = 0, newy2 = 0;
                    String style = "";
                    boolean hasArray = false;
                    int pointx = 0, pointy = 0;
                    Element tranElement = tempElement.addElement("transition");
                    tranElement.addAttribute("name", e.attributeValue("name"));
                    Element cellElement = mxthridNode.get(String.valueOf(e.hashCode()));
                    List<Element> array = Dom4jUtil
                            .nodeToElement(cellElement.selectNodes("mxGeometry/Array/mxPoint"));

                    style = cellElement.attributeValue("style");
                    int pointCount = 0;
                    int maxx = 0, minx = 0, maxy = 0, miny = 0;
                    // A straight-edge style writes no bend points, whatever points the edge holds.
                    if (JbpmConfigDomain.STYLE_STRAIGHTEDGE.equals(style)) {
                        pointCount = 0;
                    } else {

                        // 获得折点位置,如果有多个点，则取最后一个
                        for (Element pointEle : array) {
                            hasArray = true;
                            // Integer.valueOf needs whole numbers here, unlike the node x and y
                            // above, which are cut at the decimal point. After the loop only the
                            // last point is kept.
                            pointx = Integer.valueOf(pointEle.attributeValue("x"));
                            pointy = Integer.valueOf(pointEle.attributeValue("y"));

                        }
                        // maxx/minx and maxy/miny bound the box that holds both nodes.
                        if ((nodex + nodewidth) > (tnodex + tnodewidth)) {
                            maxx = nodex + nodewidth;
                        } else {
                            maxx = tnodex + tnodewidth;
                        }
                        if ((nodex) > (tnodex)) {
                            minx = tnodex;
                        } else {
                            minx = nodex;
                        }
                        if ((nodey + nodeheight) > (tnodey + tnodeheight)) {
                            maxy = nodey + nodeheight;
                        } else {
                            maxy = tnodey + tnodeheight;
                        }
                        if ((nodey) < (tnodey)) {
                            miny = nodey;
                        } else {
                            miny = tnodey;
                        }
                        // The tests below run in sequence without else, so a later match overrides
                        // the bends set by an earlier one. The last two, which need only one bend,
                        // therefore win when they hold.
                        if (hasArray) {
                            // 所有情况枚举
                            // 现在是横纵坐标都影响关系，横向转向折点确定位置，纵向转向折点选择一般的关系
                            // 如果折点在两者之间,超过一定返回不包括位置
                            if ((pointx > maxx) || (pointx < minx)) {

                                // Example: a source at (100,100) of size 80x40 has its centre at
                                // (140,120), and a target at (300,300) of size 80x40 has its
                                // centre at (340,320). A point at x=500 lies right of maxx=380,
                                // giving bends (360,0) and (360,200): across to the point's
                                // column, then down to the target centre's height.
                                newx1 = pointx - (nodex + nodewidth / 2);
                                newy1 = 0;
                                newx2 = newx1;
                                newy2 = -((nodey + nodeheight / 2) - tnodey - tnodeheight / 2);
                                pointCount = 2;

                            }

                            if ((pointx > minx) && (pointx < maxx) && ((pointy > maxy) || (pointy < miny))) {
                                newx1 = 0;

                                // The point lies above or below both nodes within their horizontal
                                // span, so the path goes vertically to the point's row first, then
                                // across to the target centre's column.
                                newy1 = pointy - (nodey + nodeheight / 2);
                                newx2 = (tnodex + tnodewidth / 2) - (nodex + nodewidth / 2);
                                newy2 = newy1;
                                pointCount = 2;

                            }
                            // The target lies left of the source and the point falls in the gap
                            // between them. If pointy is inside the source's vertical span and
                            // strictly inside the target's, a straight line is used; otherwise two
                            // bends are set as in the first case.
                            if ((pointx > (tnodex + tnodewidth)) && (pointx < (nodex)) && (pointy > miny)
                                    && (pointy < maxy) && (nodex > tnodex)) {
                                // 断言y坐标在上一个矩形里的坐标位置，则只需要一个点存储就行
                                if ((pointy >= nodey) && (pointy <= nodey + nodeheight) && (pointy > tnodey)
                                        && (pointy < tnodey + tnodeheight)) {

                                    pointCount = 0;
                                } else {
                                    newx1 = pointx - (nodex + nodewidth / 2);
                                    newy1 = 0;
                                    newx2 = newx1;
                                    newy2 = -((nodey + nodeheight / 2) - tnodey - tnodeheight / 2);
                                    pointCount = 2;
                                }

                            }

                            // Mirror case with the target to the right. When pointy lies inside
                            // both spans, nothing is assigned here and earlier results stand.
                            if ((pointx > (nodex + nodewidth)) && (pointx < (tnodex)) && (pointy > miny)
                                    && (pointy < maxy) && (nodex < tnodex)) {
                                // y坐标不同时落在两个矩形内时，需要两个折点
                                if ((pointy < nodey) || (pointy > (nodey + nodeheight)) || pointy <= (tnodey)
                                        || pointy >= (tnodey + tnodeheight)) {
                                    newx1 = pointx - (nodex + nodewidth / 2);
                                    newy1 = 0;
                                    newx2 = newx1;
                                    newy2 = -((nodey + nodeheight / 2) - tnodey - tnodeheight / 2);
                                    pointCount = 2;
                                }

                            }

                            // A point over the source's x span needs one bend straight above or
                            // below the source centre, at the target centre's y offset; with the
                            // example boxes that is (0,200).
                            if ((pointx > nodex) && (pointx < nodex + nodewidth) && (pointy >= miny)
                                    && (pointy <= maxy)) {
                                newx1 = 0;
                                newy1 = -((nodey + nodeheight / 2) - tnodey - tnodeheight / 2);

                                pointCount = 1;
                            }

                            // A point over the target's x span gives one bend level with the
                            // source centre, at the target centre's x offset; with the example
                            // boxes that is (200,0).
                            if ((pointx > tnodex) && (pointx < tnodex + tnodewidth) && (pointy >= miny)
                                    && (pointy <= maxy)) {
                                newx1 = -((nodex + nodewidth / 2) - tnodex - tnodewidth / 2);
                                newy1 = 0;

                                pointCount = 1;
                            }

                        } else {
                            // 重叠情况很复杂，这里适当重叠还是允许的吧
                            if ((tnodex >= nodex && tnodex <= (nodex + nodewidth))
                                    || ((tnodex + tnodewidth) >= nodex && (tnodex + tnodewidth) <= (nodex + nodewidth))
                                    || (tnodey >= nodey && tnodey <= nodey + nodeheight)
                                    || ((tnodey + tnodeheight) >= nodey && (tnodey + tnodeheight) <= (nodey + nodeheight))
                                    || (nodex >= tnodex && nodex <= (tnodex + tnodewidth))
                                    || ((nodex + nodewidth) >= tnodex && (nodex + nodewidth) <= (tnodex + tnodewidth))
                                    || (nodey >= tnodey && nodey <= tnodey + tnodeheight)
                                    || ((nodey + nodeheight) >= tnodey && (nodey + nodeheight) <= (tnodey + tnodeheight))) {

                                // Reached when an edge of either box lies within the other's span
                                // on x or on y, so the boxes line up horizontally or vertically
                                // and a straight line is drawn.
                                pointCount = 0;
                            } else {
                                // Otherwise the boxes sit diagonally: bend at half the gap between
                                // their left edges, then go to the target centre's height. With
                                // the example boxes the bends are (100,0) and (100,200).
                                newx1 = (tnodex - nodex) / 2;
                                newy1 = 0;
                                newx2 = newx1;
                                newy2 = (tnodey + tnodeheight / 2) - (nodey + nodeheight / 2);

                                pointCount = 2;
                            }

                        }
                    }
                    // One bend is written with both w/h pairs equal; newx2/newy2 may still hold
                    // values from an earlier case and are ignored.
                    if (pointCount == 1) {
                        Element bendpointEle1 = tranElement.addElement(JbpmConfigDomain.JBPM_GDP_BENDPOINT);
                        bendpointEle1.addAttribute(JbpmConfigDomain.JBPM_GDP_W1, String.valueOf(newx1));
                        bendpointEle1.addAttribute(JbpmConfigDomain.JBPM_GDP_H1, String.valueOf(newy1));
                        bendpointEle1.addAttribute(JbpmConfigDomain.JBPM_GDP_W2, String.valueOf(newx1));
                        bendpointEle1.addAttribute(JbpmConfigDomain.JBPM_GDP_H2, String.valueOf(newy1));

                    }

                    else if (pointCount == 2) {

                        Element bendpointEle1 = tranElement.addElement(JbpmConfigDomain.JBPM_GDP_BENDPOINT);
                        bendpointEle1.addAttribute(JbpmConfigDomain.JBPM_GDP_W1, String.valueOf(newx1));
                        bendpointEle1.addAttribute(JbpmConfigDomain.JBPM_GDP_H1, String.valueOf(newy1));
                        bendpointEle1.addAttribute(JbpmConfigDomain.JBPM_GDP_W2, String.valueOf(newx1));
                        bendpointEle1.addAttribute(JbpmConfigDomain.JBPM_GDP_H2, String.valueOf(newy1));

                        Element bendpointEle = tranElement.addElement(JbpmConfigDomain.JBPM_GDP_BENDPOINT);
                        bendpointEle.addAttribute(JbpmConfigDomain.JBPM_GDP_W1, String.valueOf(newx2));
                        bendpointEle.addAttribute(JbpmConfigDomain.JBPM_GDP_H1, String.valueOf(newy2));
                        bendpointEle.addAttribute(JbpmConfigDomain.JBPM_GDP_W2, String.valueOf(newx2));
                        bendpointEle.addAttribute(JbpmConfigDomain.JBPM_GDP_H2, String.valueOf(newy2));
                    }
                }

            }
        }
        // Adds an 80-unit margin to the bounding extent, so a right-most edge at 380 gives a width
        // of 460.
        rootElement.setAttributeValue("width", String.valueOf(rootWidth + 80));
        rootElement.setAttributeValue("height", String.valueOf(rootHeight + 80));

        return docgdp.asXML();
    }

    /**
     * 分析adaptor，决定节点要不要添加
     * 
     * @param adaptor
     * @return
     * @throws SecurityException
     * @throws NoSuchMethodException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    public boolean anaylAdaptor(String adaptor, Element element, Element mxelement,
            Map<String, Element> mxthridNode) throws SecurityException, NoSuchMethodException, IllegalArgumentException,
            IllegalAccessException, InvocationTargetException {
        // Evaluates an adaptor of the form "left=right" or "left!=right", where each side is a
        // dot-separated path. Navigation segments move through generated elements, mapped back to
        // their cells via mxthridNode, or through the mxGraph cell mxelement. The left side's last
        // segment is an attribute name read from the element reached.
        boolean retBol = false;
        // 空的表示直接创建
        if (StringUtil.isEmpty(adaptor)) {
            retBol = true;
            return retBol;
        }
        // 标志表示上边有没有"!"，默认为等于
        boolean equal = true;
        // "!=" is tried first because splitting on "=" alone would also cut it. Any other count of
        // parts, such as "a==b" giving three, is a configuration error and yields false.
        String temps[] = adaptor.split("!=");
        if (temps.length == 1) {
            temps = adaptor.split("=");
        } else {
            equal = false;
        }
        if (temps.length == 2) {
            String qstr = temps[0];
            String bstr = temps[1];
            String[] qstrs = qstr.split("\\.");
            String[] bstrs = bstr.split("\\.");
            Element tempElement = null;
            String qvalue = "";
            for (int i = 0; i < qstrs.length; i++) {
                String temp = qstrs[i];
                // 判断temp
                String as[] = temp.split("\\[");
                int num = 0;
                if (as.length > 1) {
                    // Only the last character of the text after "[" is read as the index, so
                    // indexes run from 0 to 9 and that character must be a digit or parseInt
                    // throws.
                    num = Integer.parseInt(as[1].substring(as[1].length() - 1));
                }
                if ((qstrs.length - 1) != i) {
                    // 不是最后一个时定位元素
                    if (temp.startsWith(JbpmConfigDomain.ADAPTOR_PARENT)) {
                        // On the left side a leading parent segment stays on element itself, since
                        // element is already the parent of the node being decided; only later
                        // parent segments climb.
                        if (i != 0) {
                            element = element.getParent();
                        }
                        tempElement = mxthridNode.get(String.valueOf(element.hashCode()));
                    } else if (temp.startsWith(JbpmConfigDomain.ADAPTOR_THIS)) {
                        tempElement = mxthridNode.get(String.valueOf(element.hashCode()));
                    } else if (temp.startsWith(JbpmConfigDomain.ADAPTOR_CHILD)) {
                        element = element.elements().get(num);
                        tempElement = mxthridNode.get(String.valueOf(element.hashCode()));
                    } else if (temp.startsWith(JbpmConfigDomain.ADAPTOR_NULL)) {
                        qvalue = null;
                        break;
                    } else if (temp.startsWith(JbpmConfigDomain.ADAPTOR_MXPARENT)) {
                        tempElement = mxelement.getParent();
                    } else if (temp.startsWith(JbpmConfigDomain.ADAPTOR_MXTHIS)) {
                        tempElement = mxelement;
                    } else if (temp.startsWith(JbpmConfigDomain.ADAPTOR_MXCHILD)) {
                        tempElement = mxelement.elements().get(num);
                    }
                } else {
                    qvalue = tempElement.attributeValue(temp);
                }
            }
            // The right side continues from the element and tempElement that the left side
            // reached, not from the original arguments. Its parent segments always climb, and any
            // segment that matches no prefix is read as an attribute of tempElement, so even a
            // single word is an attribute name, not a literal.
            String bvalue = "";
            for (String temp : bstrs) {
                String as[] = temp.split("\\[");
                int num = 0;
                if (as.length > 1) {
                    num = Integer.parseInt(as[1].substring(as[1].length() - 1));
                }
                if (temp.startsWith(JbpmConfigDomain.ADAPTOR_PARENT)) {
                    element = element.getParent();
                    tempElement = mxthridNode.get(String.valueOf(element.hashCode()));
                } else if (temp.startsWith(JbpmConfigDomain.ADAPTOR_THIS)) {
                    tempElement = mxthridNode.get(String.valueOf(element.hashCode()));
                } else if (temp.startsWith(JbpmConfigDomain.ADAPTOR_CHILD)) {
                    element = element.elements().get(num);
                    tempElement = mxthridNode.get(String.valueOf(element.hashCode()));
                } else if (temp.startsWith(JbpmConfigDomain.ADAPTOR_NULL)) {
                    bvalue = null;
                    break;
                } else if (temp.startsWith(JbpmConfigDomain.ADAPTOR_MXPARENT)) {
                    tempElement = mxelement.getParent();
                } else if (temp.startsWith(JbpmConfigDomain.ADAPTOR_MXTHIS)) {
                    tempElement = mxelement;
                } else if (temp.startsWith(JbpmConfigDomain.ADAPTOR_MXCHILD)) {
                    tempElement = mxelement.elements().get(num);
                } else {
                    bvalue = tempElement.attributeValue(temp);
                }

            }
            // 根据比较方式得出结果
            if (qvalue == null) {
                retBol = equal && bvalue == null;
            } else if (equal) {
                retBol = qvalue.equals(bvalue);
            } else {
                retBol = !qvalue.equals(bvalue);
            }

        } else {
            // The bad adaptor is printed and the node is rejected instead of an exception being
            // thrown.
            System.out.println("配置错误！adaptor:::" + adaptor);
            retBol = false;
        }

        return retBol;
    }

    /**
     * 将输入流压缩为zip中的一个条目
     * 
     * @param inputStreamXml
     *            要压缩的内容
     * @param out
     *            zip输出流
     * @param fileName
     *            压缩后的文件名
     */
    private void compressFile(InputStream inputStreamXml, ZipOutputStream out, String fileName) {

        // Copies the stream into a new entry in BUFFER-sized chunks and closes the input but not
        // the entry; the next putNextEntry or the final close of out ends it. Any failure is
        // rethrown unchecked as a RuntimeException rather than as an IOException.
        try {
            BufferedInputStream bis = new BufferedInputStream(inputStreamXml);
            ZipEntry entry = new ZipEntry(fileName);
            out.putNextEntry(entry);
            int count;
            byte data[] = new byte[BUFFER];
            while ((count = bis.read(data, 0, BUFFER)) != -1) {
                out.write(data, 0, count);
            }
            bis.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 分析adaptor，决定节点属性的值
     * 
     * @param adaptor
     * @return
     */
    private String anaylParamAdaptor(String adaptor, Element element, Element mxelement, String paramvalue,
            String dfvalue) {
        // With neither adaptor nor paramvalue, returns the default. With only paramvalue, returns
        // that attribute of the source cell, so mxelement must be non-null. Otherwise it walks the
        // path before "@" and reads paramvalue from the element reached.
        String qvalue = "";
        if (StringUtil.isEmpty(adaptor) && StringUtil.isEmpty(paramvalue)) {
            qvalue = dfvalue;
        } else if (StringUtil.isEmpty(adaptor)) {
            qvalue = mxelement.attributeValue(paramvalue);
        } else {
            String[] adaptors = adaptor.split("@");
            String[] qstrs = adaptors[0].split("\\.");

            Element tempElement = null;
            // Every segment here navigates: unlike anaylAdaptor, no segment is read as an
            // attribute, there is no null segment, and unknown segments are skipped. Starting from
            // the new element, a parent segment reaches the element it was added to.
            for (int i = 0; i < qstrs.length; i++) {
                String temp = qstrs[i];
                // 判断temp
                String as[] = temp.split("\\[");
                int num = 0;
                if (as.length > 1) {
                    num = Integer.parseInt(as[1].substring(as[1].length() - 1));
                }

                if (temp.startsWith(JbpmConfigDomain.ADAPTOR_PARENT)) {
                    element = element.getParent();
                    tempElement = mxthridNode.get(String.valueOf(element.hashCode()));
                } else if (temp.startsWith(JbpmConfigDomain.ADAPTOR_THIS)) {
                    tempElement = mxthridNode.get(String.valueOf(element.hashCode()));
                } else if (temp.startsWith(JbpmConfigDomain.ADAPTOR_CHILD)) {
                    element = element.elements().get(num);
                    tempElement = mxthridNode.get(String.valueOf(element.hashCode()));
                } else if (temp.startsWith(JbpmConfigDomain.ADAPTOR_MXPARENT)) {
                    tempElement = mxelement.getParent();
                } else if (temp.startsWith(JbpmConfigDomain.ADAPTOR_MXTHIS)) {
                    tempElement = mxelement;
                } else if (temp.startsWith(JbpmConfigDomain.ADAPTOR_MXCHILD)) {
                    tempElement = mxelement.elements().get(num);
                }

            }
            // 元素中的属性定义为引用类型
            if (adaptors.length == 2) {
                // With an "@name" suffix, the value of that attribute is taken as a cell id and
                // looked up among the indexed root children, for example to go from an edge cell
                // to the cell its target attribute names. The id must belong to a direct child of
                // the model root.
                tempElement = mxthridNode.get(tempElement.attributeValue(adaptors[1]));
            }
            // When the reached element lacks the attribute the result is null, which processXml
            // then leaves out of the element.
            qvalue = tempElement.attributeValue(paramvalue);
        }
        return qvalue;

    }
}
