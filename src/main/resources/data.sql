-- Reference rows and the sample organisation. Every statement runs again safely at each start.

-- Sample organisation: D01 总部 (level 1) with D0101 一部 and D0102 二部 (level 2).
INSERT IGNORE INTO SYS_ORGANIZATION (ORGCODE, ORGNAME, LEVELCODE, BLINE) VALUES
  ('D01', '总部', 1, NULL),
  ('D0101', '一部', 2, NULL),
  ('D0102', '二部', 2, NULL);

INSERT IGNORE INTO SYS_ORGRELATIONAL (ORGCODE, UNDERORG) VALUES
  ('D01', 'D01'),
  ('D01', 'D0101'),
  ('D01', 'D0102'),
  ('D0101', 'D0101'),
  ('D0102', 'D0102');

INSERT IGNORE INTO SYS_ROLE (ROLEID, ROLENAME) VALUES
  ('R01', '申请人'),
  ('R02', '部门经理'),
  ('R03', '总部审批');

INSERT IGNORE INTO SYS_USER (ACCOUNT, CNNAME, ENNAME, EMAIL, ORGCODE) VALUES
  ('u01', '张三', 'Zhang San', 'u01@example.com', 'D0101'),
  ('u02', '李四', 'Li Si', 'u02@example.com', 'D0101'),
  ('u03', '王五', 'Wang Wu', 'u03@example.com', 'D0101'),
  ('u04', '赵六', 'Zhao Liu', 'u04@example.com', 'D01'),
  ('u05', '钱七', 'Qian Qi', 'u05@example.com', 'D0102');

INSERT IGNORE INTO SYS_USERROLE (ACCOUNT, ROLEID) VALUES
  ('u01', 'R01'),
  ('u02', 'R02'),
  ('u03', 'R02'),
  ('u04', 'R03'),
  ('u05', 'R01'),
  ('u05', 'R02');

-- Engine switches: default message config code; border node excludes its previous handlers (1=yes);
-- logic person selection skips the role check (1=skip); retract shown (1=yes); task time limits computed (1=yes).
INSERT IGNORE INTO SYS_PARAM (PARAMNAME, PARAMVALUE) VALUES
  ('wfEngineSendMessage', 'WFMSG'),
  ('wfEngineBoderDeal', '0'),
  ('wfEngineLogicInRole', '0'),
  ('wfEngineRetract', '1'),
  ('wfEngineLimitTime', '1');

-- Method and business unit ids start above the fixed method ids (10001-10008).
INSERT IGNORE INTO SYS_SEQUENCE (SEQNAME, CURVALUE) VALUES
  ('workflowunitid', 20000);

-- Task states (WFS_FLOWINFOMANAGE.STATUS) as named in messages.
INSERT IGNORE INTO SYS_DICT (NOUNID, ID, TEXT, ORDERNO) VALUES
  ('TASKLISTSTATE', '0', '待领取', 1),
  ('TASKLISTSTATE', '1', '处理中', 2),
  ('TASKLISTSTATE', '2', '已完成', 3),
  ('TASKLISTSTATE', '3', '未分派', 4);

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

-- The leave example's button method (METHODTYPE 1): the apply node's submit button calls it to mark the request under review.
INSERT IGNORE INTO BSM_WFMETHOD (METHODID, UNITTYPE, METHODBEANID, REMARK, METHODTYPE) VALUES
  ('10101', '_public', 'workFLowExampleSubmitApplyService', '请假示例：提交申请', '1');
