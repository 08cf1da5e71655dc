CREATE TABLE IF NOT EXISTS zrt_card (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    active_code VARCHAR(64),
    mac_code VARCHAR(64),
    school_id BIGINT NOT NULL DEFAULT 0,
    user_id BIGINT NOT NULL DEFAULT 0,
    active_status INT NOT NULL DEFAULT 0,
    plate_type VARCHAR(32),
    import_time DATETIME,
    active_time DATETIME
);

CREATE TABLE IF NOT EXISTS zrt_school_opening_record (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    school_id BIGINT NOT NULL DEFAULT 0,
    opening_count INT NOT NULL DEFAULT 0,
    opening_time DATETIME
);

CREATE TABLE IF NOT EXISTS organization (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255),
    area_code VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS user (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(64),
    full_name VARCHAR(64),
    school_id BIGINT NOT NULL DEFAULT 0
);
