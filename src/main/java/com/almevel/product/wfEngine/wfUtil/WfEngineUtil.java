/*
 * Provides static helpers for the workflow engine: date strings, zero-padding of dates, the
 * web-root path, dictionary text lookup, switches read from admin parameters, department level
 * lookups, SQL variable binding and due-time calculation. Date formatting goes through per-thread
 * SimpleDateFormat instances. The department queries build SQL strings with single quotes doubled
 * by escapeSql, while bindVariables turns ${name} markers into ? placeholders and collects their
 * values in order.
 */
package com.almevel.product.wfEngine.wfUtil;

import com.almevel.admin.AdminUtil;
import com.almevel.admin.nounmanage.model.DictContent;
import com.almevel.admin.nounmanage.service.NounManageService;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.util.DBExecutor;
import com.almevel.common.util.DateUtil;
import com.almevel.common.util.ServiceAssistant;
import com.almevel.common.util.StringUtil;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能描述  常用方法
 */
public class WfEngineUtil {

	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own instance; initialValue runs
	 * once per thread.
	 */
	private static ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected synchronized SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};

	private static ThreadLocal<SimpleDateFormat> datetimeFormat = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected synchronized SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	};

	public static String getData() {
		return datetimeFormat.get().format(new Date());
	}

	/**
	 * Builds a new formatter on each call so the pattern can vary; an invalid pattern throws
	 * IllegalArgumentException.
	 */
	public static String getData(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String dateStr = sdf.format(new Date());
		return dateStr;
	}
	
	public static String getMonthFristDay() {
		String dateStr = dateFormat.get().format(new Date());
		// The first eight characters of "yyyy-MM-dd" are "yyyy-MM-", so appending "01" gives day
		// one of the current month.
		return dateStr.substring(0,8)+"01";
	}

	public static String getDateTimeStr(Date date) {
		return datetimeFormat.get().format(date);
	}

	/**
	 *
	 * 方法描述 将正确格式的日期  指定年份和月份 中的日期 不足两位 前面补零
	 * @param date
	 * @return
	 * String
	 */
	public static String addZero(String date){
		// Needs at least three dash-separated parts, else ArrayIndexOutOfBoundsException. Month
		// and day parts of length one gain a leading zero ("3" becomes "03"), while the year is
		// left as is.
		String [] dateAry = date.split("-");
		date = dateAry[0]+"-"+(dateAry[1].length() == 1?"0"+dateAry[1]:dateAry[1])+"-"+(dateAry[2].length()==1?"0"+dateAry[2]:dateAry[2]);
		return date;
	}
	
	public static String getWebRootPath(){  
		try{  
			Class<?> clazz = WfEngineUtil.class;  
			URL path = clazz.getResource(clazz.getName().substring(clazz.getName().lastIndexOf(".") + 1) + ".classs");  
			if (path == null) {  
				String name = clazz.getName().replaceAll("[.]", "/");  
				path = clazz.getResource("/" + name + ".class");  
			}  
			// Cuts the decoded class-file path at the first "WEB-INF" and keeps what precedes it;
			// on any exception it prints the trace and returns an empty string.
			return URLDecoder.decode(new File(path.getFile()).getAbsolutePath(), "UTF-8").split("WEB-INF")[0];  
		}catch (Exception e){  
			e.printStackTrace();  
		}  
		return "";  
	}

	/**
	 * 获取变量类型为枚举类的显示文本
	 * @param nounid
	 * @param nounvalue
	 * @return
     */
	public static String getDictText (String nounid,String nounvalue) {
		List<DictContent> dicList = new ArrayList<>();
		NounManageService nounManageService =
				(NounManageService) ServiceAssistant.getServiceBean("nounManageService");
		dicList = nounManageService.queryDictList(nounid,"");

		Map<String,String> dictTextMap = new HashMap();
		// If two entries share an id, the later text wins; an unknown nounvalue returns null.
		for (DictContent dicd : dicList) {
			dictTextMap.put(dicd.getId(),dicd.getText());
		}
		return dictTextMap.get(nounvalue);
	}


	/**
	 * 获取默认通讯配置代码
	 * @return
	 */
	public static String getDefaultMsgConfCode(){
		return AdminUtil.queryParamValue("wfEngineSendMessage");
	}


	/**
	 * 是否边界节点系统自动处理，默认否
	 * @return
	 */
	public static boolean boderNodeSelfDeal(){
		if("1".equals(AdminUtil.queryParamValue("wfEngineBoderDeal"))){
			return true;
		}else{
			return false;
		}
	}


	/**
	 * Note the inversion: the parameter value "1" makes this return false, and any other value,
	 * including unset, returns true.
	 */
	public static boolean checkLogicRole(){
		if("1".equals(AdminUtil.queryParamValue("wfEngineLogicInRole"))){
			return false;
		}else{
			return true;
		}
	}

	public static boolean isShowRetrack(){
		if("1".equals(AdminUtil.queryParamValue("wfEngineRetract"))){
			return true;
		}else{
			return false;
		}
	}

	public static String adjustDeptRiseLevel(String initdeptcode,String level){
		String levelcode =  DBExecutor.doQuery("select LEVELCODE from SYS_ORGANIZATION a where a.ORGCODE='"+escapeSql(initdeptcode)+"' ");
		if (StringUtil.isEmpty(levelcode)){
			throw new ServiceException("查询机构【"+initdeptcode+"】等级为空，上调失败!");
		};
		// Subtracts the rise count from the department's level and clamps at 0. For example, level
		// 3 rising 1 gives 2, and rising 5 gives 0. A non-numeric level or rise count throws
		// NumberFormatException.
		int departlevel = Integer.parseInt(levelcode) - Integer.parseInt(level);
		if(departlevel <0){
			departlevel = 0;
		}
		// Picks, among the orgs that SYS_ORGRELATIONAL links to initdeptcode as underorg, the one
		// at the computed level.
		String deptcode = DBExecutor.doQuery("select ORGCODE from SYS_ORGANIZATION a where a.ORGCODE in ( select b.ORGCODE from SYS_ORGRELATIONAL b where b.underorg='"+escapeSql(initdeptcode)+"') and a.LEVELCODE="+departlevel);
		return deptcode;
	}

	public static String adjustDeptToLevel(String initdeptcode,String level){
		// Parsing to int before concatenating keeps the level out of the SQL text as raw input.
		int targetlevel = Integer.parseInt(level.trim());
		String deptcode = DBExecutor.doQuery("select ORGCODE from SYS_ORGANIZATION a where a.ORGCODE in ( select b.ORGCODE from SYS_ORGRELATIONAL b where b.underorg='"+escapeSql(initdeptcode)+"') and a.LEVELCODE="+targetlevel);
		return deptcode;
	}

	/**
	 * 把SQL中的${变量}（连同包住它的一对单引号）换成?参数，变量值按出现顺序加入params；varimap中没有的变量原样保留
	 */
	public static String bindVariables(String sql, Map<String, ?> varimap, List<Object> params){
		// The quoted alternative is tried first, so '${x}' loses its quotes as well and does not
		// become a literal '?'. A name runs up to the first "}".
		Matcher mat = Pattern.compile("'\\$\\{([^}]*)\\}'|\\$\\{([^}]*)\\}").matcher(sql);
		StringBuilder buff = new StringBuilder();
		while (mat.find()) {
			String varkey = mat.group(1) != null ? mat.group(1) : mat.group(2);
			// Unknown names get no appendReplacement, so their text is copied unchanged by the
			// next append. For example, "a='${id}' and b=${n}" with both keys present gives "a=?
			// and b=?" with params [id value, n value].
			if (varimap.containsKey(varkey)) {
				mat.appendReplacement(buff, "?");
				params.add(varimap.get(varkey));
			}
		}
		mat.appendTail(buff);
		return buff.toString();
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value){
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 计算截止日期
	 * @param startTimeStr
	 * @param days
	 * @return
	 * String
	 */
	public static String calDueTimeStr(String startTimeStr, String days){
		if(!"1".equals(AdminUtil.queryParamValue("wfEngineLimitTime"))){
			return null;
		}
		// Returns null when the time-limit switch is off, or when days is empty or "0".
		if(StringUtil.isEmpty(days) || "0".equals(days)){
			return null;
		}
		// A non-numeric days value throws NumberFormatException; the result is formatted with date
		// and time to the second.
		Date dueTime = DateUtil.calDay(DateUtil.strToDateTime(startTimeStr), Integer.parseInt(days));
		String dueTimeStr = DateUtil.dateToStr(dueTime,"yyyy-MM-dd HH:mm:ss");
		return dueTimeStr;
	}


}
