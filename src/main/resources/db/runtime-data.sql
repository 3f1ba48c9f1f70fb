-- Built-in automatic-node methods (METHODTYPE 0) and their parameters (PARAMTYPE 0 constant, 1 with variables replaced).
INSERT IGNORE INTO BSM_WFMETHOD (METHODID, UNITTYPE, METHODBEANID, REMARK, METHODTYPE) VALUES
  ('10001', '_public', 'setTaskVariableOfConstantService', '赋值', '0'),
  ('10002', '_public', 'setTaskVariableOfSqlService', 'SQL计算', '0'),
  ('10003', '_public', 'setTaskVariableOfDeptCodeRiseLevelService', '部门升级', '0'),
  ('10004', '_public', 'setTaskVariableOfDeptCodeArriveLevelService', '固化部门级别', '0'),
  ('10005', '_public', 'setTaskVariableOfDeptCodeLogicLevelService', '变量查询', '0'),
  ('10006', '_public', 'setTaskVariablesOfSqlService', 'SQL查询结果赋值给变量', '0'),
  ('10007', '_public', 'setTaskVarOfBlineBySQLService', '执行结果赋值给bline', '0'),
  ('10008', '_public', 'setTaskVarOfNoBlineService', 'bline置空', '0');

INSERT IGNORE INTO BSM_WFMETHODPARAM (METHODID, PARAMIDX, PARAMTYPE, REMARK) VALUES
  ('10001', '1', '0', '变量名'),
  ('10001', '2', '0', '变量值'),
  ('10002', '1', '0', '变量名'),
  ('10002', '2', '1', 'SQL(取第一行第一列)'),
  ('10003', '1', '0', '上调级数'),
  ('10004', '1', '0', '机构级别'),
  ('10005', '1', '1', 'SQL(结果为机构号)'),
  ('10006', '1', '0', '变量名(逗号分隔)'),
  ('10006', '2', '1', 'SQL(列名同变量名)'),
  ('10007', '1', '1', 'SQL(结果为条线)');
