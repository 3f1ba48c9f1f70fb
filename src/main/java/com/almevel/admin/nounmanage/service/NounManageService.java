/*
 * Reads the entries of one dictionary from SYS_DICT and turns each row into a DictContent, keeping
 * the database order.
 */
package com.almevel.admin.nounmanage.service;

import com.almevel.admin.nounmanage.model.DictContent;
import com.almevel.common.util.DBExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 字典服务
 */
@Service("nounManageService")
public class NounManageService {

	/** 字典nounid的字典项，按ORDERNO排序；param为扩展条件，此处不用 */
	public List<DictContent> queryDictList(String nounid, String param) {
		List<DictContent> list = new ArrayList<>();
		// ORDER BY ORDERNO, ID gives a stable order when ORDERNO values tie. An unknown nounid
		// yields an empty list, never null.
		for (Map<String, Object> row : DBExecutor.doQueryMapList("SELECT ID, TEXT FROM SYS_DICT WHERE NOUNID = ? ORDER BY ORDERNO, ID", nounid)) {
			DictContent dc = new DictContent();
			dc.setId((String) row.get("ID"));
			dc.setText((String) row.get("TEXT"));
			list.add(dc);
		}
		return list;
	}
}
