-- 表结构：每次启动执行，只建不存在的表

-- ==== system tables (helper S) ====
CREATE TABLE IF NOT EXISTS sys_user (
    user_id         INT AUTO_INCREMENT PRIMARY KEY,
    username        VARCHAR(100) NOT NULL COMMENT '用户名',
    password        VARCHAR(200) NOT NULL COMMENT 'BCrypt 密文',
    nickname        VARCHAR(100) COMMENT '昵称',
    avatar          VARCHAR(500) COMMENT '头像',
    email           VARCHAR(200) COMMENT '邮箱',
    open_id         VARCHAR(100) COMMENT '微信 openId',
    state           INT NOT NULL DEFAULT 0 COMMENT '0 正常，1 禁用',
    organization_id INT COMMENT '机构',
    create_time     BIGINT,
    update_time     BIGINT,
    UNIQUE KEY uk_sys_user_username (username)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '用户';

CREATE TABLE IF NOT EXISTS sys_role (
    role_id     INT AUTO_INCREMENT PRIMARY KEY,
    role_code   VARCHAR(100) NOT NULL COMMENT '角色标识',
    role_name   VARCHAR(100) NOT NULL COMMENT '角色名称',
    comments    VARCHAR(500),
    create_time BIGINT,
    update_time BIGINT
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '角色';

CREATE TABLE IF NOT EXISTS sys_user_role (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    user_id     INT NOT NULL,
    role_id     INT NOT NULL,
    create_time BIGINT,
    update_time BIGINT,
    KEY idx_sys_user_role_user (user_id),
    KEY idx_sys_user_role_role (role_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '用户角色';

CREATE TABLE IF NOT EXISTS sys_menu (
    menu_id     INT AUTO_INCREMENT PRIMARY KEY,
    parent_id   INT NOT NULL DEFAULT 0 COMMENT '上级，0 为顶级',
    menu_name   VARCHAR(100) NOT NULL,
    authority   VARCHAR(100) COMMENT '权限标识',
    path        VARCHAR(200) COMMENT '路由',
    icon        VARCHAR(100),
    menu_type   INT NOT NULL DEFAULT 0 COMMENT '0 菜单，1 按钮',
    sort_number INT NOT NULL DEFAULT 0,
    create_time BIGINT,
    update_time BIGINT
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '菜单';

CREATE TABLE IF NOT EXISTS sys_role_menu (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    role_id     INT NOT NULL,
    menu_id     INT NOT NULL,
    create_time BIGINT,
    update_time BIGINT,
    KEY idx_sys_role_menu_role (role_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '角色菜单';

CREATE TABLE IF NOT EXISTS sys_organization (
    organization_id   INT AUTO_INCREMENT PRIMARY KEY,
    parent_id         INT NOT NULL DEFAULT 0 COMMENT '上级，0 为根',
    organization_name VARCHAR(100) NOT NULL,
    level             INT NOT NULL DEFAULT 1 COMMENT '层级，根为 1',
    sort_number       INT NOT NULL DEFAULT 0,
    comments          VARCHAR(500),
    create_time       BIGINT,
    update_time       BIGINT
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '组织机构';

CREATE TABLE IF NOT EXISTS sys_dictionary (
    dict_id     INT AUTO_INCREMENT PRIMARY KEY,
    dict_code   VARCHAR(100) NOT NULL COMMENT '字典标识',
    dict_name   VARCHAR(100) NOT NULL,
    sort_number INT NOT NULL DEFAULT 0,
    comments    VARCHAR(500),
    create_time BIGINT,
    update_time BIGINT
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '字典';

CREATE TABLE IF NOT EXISTS sys_dictionary_data (
    dict_data_id   INT AUTO_INCREMENT PRIMARY KEY,
    dict_id        INT NOT NULL,
    dict_data_code VARCHAR(100) NOT NULL,
    dict_data_name VARCHAR(100) NOT NULL,
    sort_number    INT NOT NULL DEFAULT 0,
    comments       VARCHAR(500),
    create_time    BIGINT,
    update_time    BIGINT,
    KEY idx_sys_dictionary_data_dict (dict_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '字典数据';

CREATE TABLE IF NOT EXISTS sys_login_record (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    username    VARCHAR(100),
    os          VARCHAR(100),
    browser     VARCHAR(100),
    ip          VARCHAR(64),
    type        INT NOT NULL COMMENT '0 登录成功，1 登录失败，2 退出登录',
    comments    VARCHAR(500),
    create_time BIGINT,
    update_time BIGINT
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '登录记录';

CREATE TABLE IF NOT EXISTS sys_oper_record (
    id             INT AUTO_INCREMENT PRIMARY KEY,
    user_id        INT,
    username       VARCHAR(100),
    module         VARCHAR(100) COMMENT '模块',
    description    VARCHAR(200) COMMENT '操作说明',
    url            VARCHAR(500),
    request_method VARCHAR(10),
    method         VARCHAR(300) COMMENT '调用的方法',
    params         MEDIUMTEXT,
    result         MEDIUMTEXT,
    state          INT NOT NULL COMMENT '0 成功，1 异常',
    error          TEXT,
    spend_time     BIGINT COMMENT '耗时（毫秒）',
    create_time    BIGINT,
    update_time    BIGINT
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '操作记录';

CREATE TABLE IF NOT EXISTS sys_site_message (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    title       VARCHAR(200),
    content     TEXT,
    from_id     INT,
    to_id       INT,
    from_name   VARCHAR(100),
    to_name     VARCHAR(100),
    has_read    INT NOT NULL DEFAULT 0 COMMENT '0 未读，1 已读',
    type        INT COMMENT '类型',
    level       INT COMMENT '级别',
    deleted     INT NOT NULL DEFAULT 0 COMMENT '0 正常，1 已删除',
    delete_time BIGINT,
    create_time BIGINT,
    update_time BIGINT,
    KEY idx_sys_site_message_to (to_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '站内消息';

-- ==== monitor tables (helper M) ====
CREATE TABLE IF NOT EXISTS m_app (
    id INT NOT NULL AUTO_INCREMENT,
    app_title VARCHAR(100),
    app_name VARCHAR(100),
    app_port INT,
    listen INT DEFAULT 1,
    app_state INT DEFAULT 0,
    is_notify INT DEFAULT 0,
    config TEXT,
    last_user_id INT,
    deleted INT DEFAULT 0,
    create_time BIGINT,
    update_time BIGINT,
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '监控应用';

CREATE TABLE IF NOT EXISTS m_server (
    id INT NOT NULL AUTO_INCREMENT,
    name VARCHAR(100),
    host VARCHAR(100),
    lan VARCHAR(100),
    listen INT DEFAULT 0,
    is_notify INT DEFAULT 0,
    config TEXT,
    last_user_id INT,
    deleted INT DEFAULT 0,
    create_time BIGINT,
    update_time BIGINT,
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '服务器';

CREATE TABLE IF NOT EXISTS m_app_notify (
    id INT NOT NULL AUTO_INCREMENT,
    app_id INT NOT NULL,
    user_id INT NOT NULL,
    create_time BIGINT,
    update_time BIGINT,
    PRIMARY KEY (id),
    KEY idx_app_notify_app (app_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '应用通知人';

CREATE TABLE IF NOT EXISTS m_server_notify (
    id INT NOT NULL AUTO_INCREMENT,
    server_id INT NOT NULL,
    user_id INT NOT NULL,
    create_time BIGINT,
    update_time BIGINT,
    PRIMARY KEY (id),
    KEY idx_server_notify_server (server_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '服务器通知人';

CREATE TABLE IF NOT EXISTS m_client_registry (
    id INT NOT NULL AUTO_INCREMENT,
    app_name VARCHAR(100),
    host VARCHAR(100),
    lan VARCHAR(100),
    port INT,
    netty_port INT,
    netty_address VARCHAR(255),
    deleted INT DEFAULT 0,
    create_time BIGINT,
    update_time BIGINT,
    PRIMARY KEY (id),
    KEY idx_client_registry_update (update_time)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '节点注册';
