-- Button types of the task workbench (codes used by the workbench and handle services).
INSERT IGNORE INTO BSM_BUTTONINFO (BUTTONCODE, BUTTONNAME) VALUES
  ('10000', '提交到下一岗'),
  ('10001', '退回上一岗'),
  ('10002', '结束流程'),
  ('10003', '流程终止'),
  ('10004', '退回起草岗'),
  ('10005', '退回顺序岗位'),
  ('10006', '暂停流程'),
  ('10007', '选人岗提交');

-- Dictionaries behind the name columns of the definition pages (values as WfEngineConst has them).
INSERT IGNORE INTO SYS_DICT (NOUNID, ID, TEXT, ORDERNO) VALUES
  ('BUSSMOUDLE', '_public', '公共模块', 1),
  ('UNITTYPE', '0', '操作', 1),
  ('UNITTYPE', '1', '查询', 2),
  ('INVOKEWAY', '0', '数据更新', 1),
  ('INVOKEWAY', '1', '只读查询', 2),
  ('NESORSEL', '0', '必做', 1),
  ('NESORSEL', '1', '选做', 2);
