-- 初始数据：每次启动执行，只在还没有角色时写入，删除或改动过的数据重启后不会回来
-- 管理员 admin / admin123（state 0 正常），角色 admin，拥有全部菜单
SET @seed = NOT EXISTS (SELECT 1 FROM sys_role);

INSERT INTO sys_role (role_id, role_code, role_name, comments, create_time, update_time)
SELECT 1, 'admin', '系统管理员', '系统角色，不能删除', UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000 FROM DUAL WHERE @seed;

INSERT INTO sys_user (user_id, username, password, nickname, state, create_time, update_time)
SELECT 1, 'admin', '$2a$10$M.1mFt0syF5DlDobYwl/7ee4BR7gvdJpXTMP1D07Z6nwFmPsJmgMq', '管理员', 0, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000 FROM DUAL WHERE @seed;

INSERT INTO sys_user_role (id, user_id, role_id, create_time, update_time)
SELECT 1, 1, 1, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000 FROM DUAL WHERE @seed;

-- 菜单：menu_type 0 为菜单（/api/main/menu 的树），1 为按钮；authority 为 @PreAuthorize 用的权限标识
CREATE TEMPORARY TABLE seed_menu LIKE sys_menu;
INSERT INTO seed_menu (menu_id, parent_id, menu_name, authority, path, icon, menu_type, sort_number, create_time, update_time) VALUES
(1, 0, '系统管理', NULL, '/system', 'layui-icon-set', 0, 1, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(2, 0, '监控中心', NULL, '/monitor', 'layui-icon-chart-screen', 0, 2, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(3, 0, '个人中心', NULL, '/main', 'layui-icon-username', 0, 3, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(10, 1, '用户管理', 'sys:user:list', '/system/user', NULL, 0, 1, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(11, 10, '添加用户', 'sys:user:save', NULL, NULL, 1, 1, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(12, 10, '修改用户', 'sys:user:update', NULL, NULL, 1, 2, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(13, 10, '删除用户', 'sys:user:remove', NULL, NULL, 1, 3, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(14, 10, '重置初始密码', 'sys:user:init', NULL, NULL, 1, 4, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(20, 1, '角色管理', 'sys:role:list', '/system/role', NULL, 0, 2, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(21, 20, '添加角色', 'sys:role:save', NULL, NULL, 1, 1, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(22, 20, '修改角色', 'sys:role:update', NULL, NULL, 1, 2, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(23, 20, '删除角色', 'sys:role:remove', NULL, NULL, 1, 3, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(24, 20, '角色授权', 'sys:role:auth', NULL, NULL, 1, 4, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(30, 1, '菜单管理', 'sys:menu:list', '/system/menu', NULL, 0, 3, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(31, 30, '添加菜单', 'sys:menu:save', NULL, NULL, 1, 1, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(32, 30, '修改菜单', 'sys:menu:update', NULL, NULL, 1, 2, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(33, 30, '删除菜单', 'sys:menu:remove', NULL, NULL, 1, 3, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(40, 1, '机构管理', 'sys:org:list', '/system/organization', NULL, 0, 4, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(41, 40, '添加机构', 'sys:org:save', NULL, NULL, 1, 1, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(42, 40, '修改机构', 'sys:org:update', NULL, NULL, 1, 2, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(43, 40, '删除机构', 'sys:org:remove', NULL, NULL, 1, 3, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(50, 1, '字典管理', 'sys:dict:list', '/system/dictionary', NULL, 0, 5, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(51, 50, '字典项详情', 'sys:dict:detail', NULL, NULL, 1, 1, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(52, 50, '添加字典', 'sys:dict:save', NULL, NULL, 1, 2, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(53, 50, '修改字典', 'sys:dict:update', NULL, NULL, 1, 3, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(54, 50, '删除字典', 'sys:dict:remove', NULL, NULL, 1, 4, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(60, 1, '登录日志', 'sys:login_record:view', '/system/login-record', NULL, 0, 6, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(61, 1, '操作日志', 'sys:oper_record:view', '/system/oper-record', NULL, 0, 7, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(62, 1, '站内消息', 'sys:site:message:list', '/system/site-message', NULL, 0, 8, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(63, 62, '未读消息', 'sys:site:message:wait:list', NULL, NULL, 1, 1, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(64, 62, '标为已读', 'sys:site:message:read', NULL, NULL, 1, 2, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(65, 1, '发送邮件', 'sys:email:send', '/system/email', NULL, 0, 9, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(70, 2, '控制台', 'monitor:dashboard:count', '/monitor/dashboard', NULL, 0, 1, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(71, 2, '应用管理', 'monitor:app:list', '/monitor/app', NULL, 0, 2, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(72, 71, '添加应用', 'monitor:app:save', NULL, NULL, 1, 1, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(73, 71, '修改应用', 'monitor:app:update', NULL, NULL, 1, 2, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(74, 71, '删除应用', 'monitor:app:remove', NULL, NULL, 1, 3, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(75, 71, '应用通知开关', 'monitor:app:notify', NULL, NULL, 1, 4, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(76, 71, '应用绑定信息', 'monitor:app:bind:info', NULL, NULL, 1, 5, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(77, 71, '应用绑定', 'monitor:app:bind', NULL, NULL, 1, 6, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(80, 2, '服务器管理', 'monitor:server:list', '/monitor/server', NULL, 0, 3, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(81, 80, '添加服务器', 'monitor:server:save', NULL, NULL, 1, 1, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(82, 80, '修改服务器', 'monitor:server:update', NULL, NULL, 1, 2, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(83, 80, '删除服务器', 'monitor:server:remove', NULL, NULL, 1, 3, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(84, 80, '批量删除服务器', 'monitor:server:remove:batch', NULL, NULL, 1, 4, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(85, 80, '服务器通知开关', 'monitor:server:notify', NULL, NULL, 1, 5, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(86, 80, '服务器绑定信息', 'monitor:server:bind:info', NULL, NULL, 1, 6, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(87, 80, '服务器绑定', 'monitor:server:bind', NULL, NULL, 1, 7, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(90, 2, '节点管理', 'monitor:registry:list', '/monitor/registry', NULL, 0, 4, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(91, 90, '节点详情', 'monitor:registry:detail', NULL, NULL, 1, 1, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(95, 3, '个人资料', 'main:user:update', '/main/user', NULL, 0, 1, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000),
(96, 3, '修改密码', 'main:user:password', '/main/password', NULL, 0, 2, UNIX_TIMESTAMP() * 1000, UNIX_TIMESTAMP() * 1000);
INSERT INTO sys_menu SELECT * FROM seed_menu WHERE @seed;
DROP TEMPORARY TABLE seed_menu;

-- 管理员角色拥有全部初始菜单
INSERT INTO sys_role_menu (role_id, menu_id, create_time, update_time)
SELECT 1, menu_id, create_time, update_time FROM sys_menu WHERE @seed;
