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
