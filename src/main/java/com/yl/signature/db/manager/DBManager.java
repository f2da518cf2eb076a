/*
 * Defines the local SQLite schema as string constants. Each nested class names one table, lists
 * its columns and builds a CREATE TABLE statement from those names. DBAX holds the database name
 * and version. Nothing here runs SQL: the statements are constants for whatever opens the database
 * to execute. Every table gets an autoincrement integer _ID key, and almost every other column is
 * declared text, so numeric flags and counts are stored as strings. getInstance keeps one shared
 * DBManager and, on each call, puts a DBService built from the caller's Context into a static
 * field.
 */
package com.yl.signature.db.manager;

import android.content.Context;

import com.yl.signature.db.DBService;

/**
 * Callers read the table constants through the nested classes, as in
 * DBManager.GroupTable.TABLE_NAME. Only static constants are used, so no DBManager or nested-class
 * instance is needed to reach them.
 */
public class DBManager {
    /**
     * 分组表
     */
    public class GroupTable {
        /**
         * Each column constant is the exact name written into CREATE_TABLE, so queries built from
         * these constants match the schema. Because the statement uses CREATE TABLE IF NOT EXISTS,
         * changing a name or adding a column here only affects databases that do not have the
         * table yet. An existing table keeps its old columns.
         */
        public static final String TABLE_NAME = "CUSTOM_GROUP";// 表名
        // 列
        public static final String TABLE_GROUP_COLUMN_GROUP_ID = "GROUP_ID";// 分组内部唯一ID
        /**
         * USER_ID ties a group row to one account only by value. The schema has no constraint on
         * it, so each query has to filter by USER_ID itself to see one user's groups.
         */
        public static final String TABLE_GROUP_COLUMN_USER_ID = "USER_ID";// 拥有该联系人信息的用户ID
        /**
         * The group name is free text with no UNIQUE rule, so two rows for one user may carry the
         * same name. Group rows are told apart by GROUP_ID or _ID.
         */
        public static final String TABLE_GROUP_COLUMN_GROUP_NAME = "GROUP_NAME";// 分组名称
        /**
         * GROUP_STATE is declared text, so the states 0, 1 and 2 listed below are stored and
         * matched as the strings "0", "1" and "2". A WHERE clause should compare against those
         * strings.
         */
        public static final String TABLE_GROUP_COLUMN_GROUP_STATE = "GROUP_STATE";// 分组状态
                                                                                  // 0标准组
                                                                                  // 1自定义组
                                                                                  // 2黑名单组
        public static final String TABLE_GROUP_COLUMN_GROUP_CONTACT_IDS = "GROUP_CONTACT_IDS";// 分组联系人ID的集合
        /**
         * The flash-name id and its content are two independent text columns. Nothing in the
         * schema keeps them in step, so the content is whatever was last written, not something
         * derived from the id.
         */
        public static final String TABLE_GROUP_COLUMN_GROUP_FLASH_SIGNAL_ID = "FLASH_SIGNAL_ID";// 分组闪名ID
        /**
         * Pieces are joined with no space after the commas. That gives CREATE TABLE IF NOT EXISTS
         * CUSTOM_GROUP (_ID INTEGER PRIMARY KEY AUTOINCREMENT,GROUP_ID text,USER_ID
         * text,...,FLASH_SIGNAL_CONTENT text);. A new column needs its own name + " text," piece,
         * and the last piece must end without a comma or SQLite rejects the statement.
         */
        public static final String TABLE_GROUP_COLUMN_GROUP_FLASH_SIGNAL_CONTENT = "FLASH_SIGNAL_CONTENT";// 分组闪名内容
        // 创建表格（具体字段根据需求自由设定）
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                TABLE_GROUP_COLUMN_GROUP_ID + " text," +
                TABLE_GROUP_COLUMN_USER_ID + " text," +
                TABLE_GROUP_COLUMN_GROUP_NAME + " text," +
                TABLE_GROUP_COLUMN_GROUP_STATE + " text," +
                TABLE_GROUP_COLUMN_GROUP_CONTACT_IDS + " text," +
                TABLE_GROUP_COLUMN_GROUP_FLASH_SIGNAL_ID + " text," +
                TABLE_GROUP_COLUMN_GROUP_FLASH_SIGNAL_CONTENT + " text" +
                ");";
    }

    /**
     * 自定义视频表
     */
    public class CustomVideoTable {
        /**
         * _ID is the SQLite row key. The text ID column below is a separate value with no
         * uniqueness rule, so one ID can appear in several rows unless callers prevent it.
         */
        public static final String TABLE_NAME = "CUSTOM_VIDEO";// 表名
        // 列
        public static final String TABLE_CUSTOM_VIDEO_COLUMN_ID = "ID";// ID
        /**
         * CURRENT_USER_ID scopes video rows to an account by value only. A query that leaves out
         * this filter returns every account's rows.
         */
        public static final String TABLE_CUSTOM_VIDEO_COLUMN_CURRENT_USER_ID = "CURRENT_USER_ID";// 当前登录的用户id
        public static final String TABLE_CUSTOM_VIDEO_COLUMN_NAME = "NAME";// 笑话视频的名字
        public static final String TABLE_CUSTOM_VIDEO_COLUMN_DESCRIPTION = "DESCRIPTION";// 描述
        /**
         * LOCAL_PATH, SERVER_PATH and THUMB_PATH are three independent text columns. A row can
         * hold a server path with no local path, for example before a download, and the schema
         * does not require any of them to be set.
         */
        public static final String TABLE_CUSTOM_VIDEO_COLUMN_LOCAL_PATH = "LOCAL_PATH";// 视频存在本地的地址
        public static final String TABLE_CUSTOM_VIDEO_COLUMN_SERVER_PATH = "SERVER_PATH";// 服务器地址
        public static final String TABLE_CUSTOM_VIDEO_COLUMN_THUMB_PATH = "THUMB_PATH";// 缩略图地址
        /**
         * PRICE, STATUS and USE_STATUS are the only integer columns in this table, and each has
         * DEFAULT 0. A row inserted without them starts at price 0, review status 0 (pending) and
         * use status 0 (not in use).
         */
        public static final String TABLE_CUSTOM_VIDEO_COLUMN_PRICE = "PRICE";// 价格
        public static final String TABLE_CUSTOM_VIDEO_COLUMN_STATUS = "STATUS";// 审核状态（0待审核，1未通过，2已通过）
        /**
         * Review status and use status are separate columns. SQLite accepts any pairing of the two
         * values, so any rule linking them lives in the code that writes them.
         */
        public static final String TABLE_CUSTOM_VIDEO_COLUMN_USE_STATUS = "USE_STATUS";// 使用状态（0未使用，1使用中）
        /**
         * CREATE_TIME is text, so ORDER BY on it compares strings. That matches time order only
         * when every stored value uses one fixed-width format.
         */
        public static final String TABLE_CUSTOM_VIDEO_COLUMN_CREATE_TIME = "CREATE_TIME";// 创建时间
        // 创建表格（具体字段根据需求自由设定）
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                TABLE_CUSTOM_VIDEO_COLUMN_ID + " text," +
                TABLE_CUSTOM_VIDEO_COLUMN_CURRENT_USER_ID + " text," +
                TABLE_CUSTOM_VIDEO_COLUMN_NAME + " text," +
                TABLE_CUSTOM_VIDEO_COLUMN_DESCRIPTION + " text," +
                TABLE_CUSTOM_VIDEO_COLUMN_LOCAL_PATH + " text," +
                TABLE_CUSTOM_VIDEO_COLUMN_SERVER_PATH + " text," +
                TABLE_CUSTOM_VIDEO_COLUMN_THUMB_PATH + " text," +
                TABLE_CUSTOM_VIDEO_COLUMN_PRICE + " integer DEFAULT 0," +
                TABLE_CUSTOM_VIDEO_COLUMN_STATUS + " integer DEFAULT 0," +
                TABLE_CUSTOM_VIDEO_COLUMN_USE_STATUS + " integer DEFAULT 0," +
                TABLE_CUSTOM_VIDEO_COLUMN_CREATE_TIME + " text" +
                ");";
    }

    /**
     * 黑名单列表
     */
    public class BlackListTable {
        /**
         * The fully expanded statement is CREATE TABLE IF NOT EXISTS BLACK_LIST (_ID INTEGER
         * PRIMARY KEY AUTOINCREMENT,ID text,NAME text,PHONE_NUMBER text);, which gives four
         * columns counting the row key.
         */
        public static final String TABLE_NAME = "BLACK_LIST";// 表名
        // 列
        public static final String TABLE_BLACK_LIST_COLUMN_ID = "ID";
        public static final String TABLE_BLACK_LIST_COLUMN_NAME = "NAME";
        /**
         * Phone numbers are text, so leading zeros and a leading + are kept as written. Lookups
         * compare exact strings, so the same number stored with and without a leading + gives two
         * non-matching rows.
         */
        public static final String TABLE_BLACK_LIST_COLUMN_PHONE_NUMBER = "PHONE_NUMBER";
        // 创建表格（具体字段根据需求自由设定）
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                TABLE_BLACK_LIST_COLUMN_ID + " text," +
                TABLE_BLACK_LIST_COLUMN_NAME + " text," +
                TABLE_BLACK_LIST_COLUMN_PHONE_NUMBER + " text" +
                ");";
    }

    /**
     * 标签详情表
     */
    public class ContactDetailInfoTable {
        /**
         * CONTACT_ID links a detail row to a contact by value only. SQLite sees no foreign key, so
         * removing a contact leaves its detail rows in place unless code deletes them too.
         */
        public static final String TABLE_NAME = "CONTACT_DETAIL_INFO";// 表名
        // 列
        public static final String TABLE_CONTACT_DETAIL_INFO_COLUMN_ID = "ID";
        public static final String TABLE_CONTACT_DETAIL_INFO_COLUMN_CONTACT_ID = "CONTACT_ID";
        public static final String TABLE_CONTACT_DETAIL_INFO_COLUMN_CONTENT = "CONTENT";
        /**
         * MARK and TYPE are plain text with no default, so a row inserted without them holds NULL
         * in those columns rather than an empty string.
         */
        public static final String TABLE_CONTACT_DETAIL_INFO_COLUMN_MARK = "MARK";
        public static final String TABLE_CONTACT_DETAIL_INFO_COLUMN_TYPE = "TYPE";
        /**
         * CREATE_TIME is text here as well. Sorting details by time in SQL depends on one
         * consistent string format.
         */
        public static final String TABLE_CONTACT_DETAIL_INFO_COLUMN_CREATE_TIME = "CREATE_TIME";
        // 创建表格（具体字段根据需求自由设定）
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                TABLE_CONTACT_DETAIL_INFO_COLUMN_ID + " text," +
                TABLE_CONTACT_DETAIL_INFO_COLUMN_CONTACT_ID + " text," +
                TABLE_CONTACT_DETAIL_INFO_COLUMN_CONTENT + " text," +
                TABLE_CONTACT_DETAIL_INFO_COLUMN_MARK + " text," +
                TABLE_CONTACT_DETAIL_INFO_COLUMN_TYPE + " text," +
                TABLE_CONTACT_DETAIL_INFO_COLUMN_CREATE_TIME + " text" +
                ");";
    }

    // 表 闪信日志表
    public class FlashLogTable {
        /**
         * Each row records one send: the account, the number on the other side of the call and the
         * send time. There is no key beyond _ID, so repeated sends to the same number add rows
         * rather than replace one.
         */
        public static final String TABLE_NAME = "FLASH_LOG";// 表名
        // 列
        public static final String TABLE_FLASH_LOG_COLUMN_USER_ID = "USER_ID";// 用户账号
        public static final String TABLE_FLASH_LOG_COLUMN_CALL_NUMBER = "CALL_NUMBER";// 来接电或去打电的号码
        /**
         * SEND_TIME is text, so range queries on it compare strings. For example, "9" sorts after
         * "10", so values need a fixed width for such queries to work.
         */
        public static final String TABLE_FLASH_LOG_COLUMN_SEND_TIME = "SEND_TIME";// 发送时间
        // 创建表格（具体字段根据需求自由设定）
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                TABLE_FLASH_LOG_COLUMN_USER_ID + " text," +
                TABLE_FLASH_LOG_COLUMN_CALL_NUMBER + " text," +
                TABLE_FLASH_LOG_COLUMN_SEND_TIME + " text" +
                ");";
    }

    // 表 一键呼附加标签
    public class OneKeyCallTable {
        /**
         * NUMBER and PHONE below hold the two sides of an invitation: invited and inviter. They
         * are both text with no key, so one pair can be stored more than once.
         */
        public static final String TABLE_NAME = "ONEKEY_CALL";// 表名
        // 列
        public static final String TABLE_ONEKEYCALL_USERID = "USER_ID";// 用户账号
        public static final String TABLE_ONEKEYCALL_NUMBER = "NUMBER";// 被邀请号码
        public static final String TABLE_ONEKEYCALL_PHONE = "PHONE";// 邀请人号码
        /**
         * The inviter's nickname is copied into each row. A later change of nickname does not
         * reach rows already stored.
         */
        public static final String TABLE_ONEKEYCALL_NICKNAME = "NICKNAME";// 邀请人昵称
        public static final String TABLE_ONEKEYCALL_CREATETIME = "CREATE_TIME";// 创建时间
        // 创建表格（具体字段根据需求自由设定）
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                TABLE_ONEKEYCALL_USERID + " text," +
                TABLE_ONEKEYCALL_NUMBER + " text," +
                TABLE_ONEKEYCALL_PHONE + " text," +
                TABLE_ONEKEYCALL_NICKNAME + " text," +
                TABLE_ONEKEYCALL_CREATETIME + " text" +
                ");";
    }

    // 表 通话记录拓展表
    public class CallLogExpandTable {
        /**
         * The extra call-log columns are all text, including type, time and duration. Any
         * arithmetic or numeric comparison on them needs a CAST or parsing in code.
         */
        public static final String TABLE_NAME = "CALLLOG_EXPAND";// 表名
        // 列
        public static final String TABLE_CALLLOG_EXPAND_COLUMN_ID = "ID";
        public static final String TABLE_CALLLOG_EXPAND_COLUMN_NAME = "NAME";
        public static final String TABLE_CALLLOG_EXPAND_COLUMN_NUMBER = "NUMBER";
        public static final String TABLE_CALLLOG_EXPAND_COLUMN_CALL_TYPE = "CALL_TYPE";
        public static final String TABLE_CALLLOG_EXPAND_COLUMN_CALL_TIME = "CALL_TIME";
        /**
         * Stored as text, durations sort as strings: ORDER BY CALL_DURATION puts "10" before "9".
         * Numeric ordering needs CAST(CALL_DURATION AS INTEGER).
         */
        public static final String TABLE_CALLLOG_EXPAND_COLUMN_CALL_DURATION = "CALL_DURATION";
        /**
         * FREE is a text column with no default. A row that never sets it holds NULL, so checks on
         * it should handle NULL as well as its string values.
         */
        public static final String TABLE_CALLLOG_EXPAND_COLUMN_FREE = "FREE";
        // 创建表格（具体字段根据需求自由设定）
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                TABLE_CALLLOG_EXPAND_COLUMN_ID + " text," +
                TABLE_CALLLOG_EXPAND_COLUMN_NAME + " text," +
                TABLE_CALLLOG_EXPAND_COLUMN_NUMBER + " text," +
                TABLE_CALLLOG_EXPAND_COLUMN_CALL_TYPE + " text," +
                TABLE_CALLLOG_EXPAND_COLUMN_CALL_TIME + " text," +
                TABLE_CALLLOG_EXPAND_COLUMN_CALL_DURATION + " text," +
                TABLE_CALLLOG_EXPAND_COLUMN_FREE + " text" +
                ");";
    }

    // 表 广告信息表
    public class ADInfoTable {
        /**
         * TABLE_ID is the text ID column. The table's own row key is the separate _ID integer.
         */
        public static final String TABLE_NAME = "AD_INFO";// 表名
        // 列
        public static final String TABLE_ID = "ID";
        public static final String TABLE_AD_ID = "AD_ID";
        /**
         * TABLE_BG_SERVER_PATH and TABLE_BG_LOCALHOST_PATH name the AD_SERVER_PATH and
         * AD_LOCALHOST_PATH columns. Code should use these constants rather than the literal
         * strings, since the constant names and the column names differ.
         */
        public static final String TABLE_BG_SERVER_PATH = "AD_SERVER_PATH";
        public static final String TABLE_BG_LOCALHOST_PATH = "AD_LOCALHOST_PATH";
        public static final String TABLE_URL_PATH = "AD_URL_PATH";
        public static final String TABLE_CREATETIME = "AD_CREATETIME";// 创建时间

        /**
         * TABLE_LOCALHOST names the AD_TYPE column, not a path. It is text, so the ad types in the
         * comment are stored as "1", "2", "3" and "4", and the two in-call types, 2 and 4, both
         * need matching when selecting in-call ads.
         */
        public static final String TABLE_LOCALHOST = "AD_TYPE";// 广告类型 1 一键呼
                                                               // 2 ,4通话时加插广告 3开机启动广告

        // 创建表格（具体字段根据需求自由设定）
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                TABLE_ID + " text," +
                TABLE_AD_ID + " text," +
                TABLE_BG_SERVER_PATH + " text," +
                TABLE_BG_LOCALHOST_PATH + " text," +
                TABLE_URL_PATH + " text," +
                TABLE_CREATETIME + " text," +
                TABLE_LOCALHOST + " text" +
                ");";
    }

    // 1 表 彩铃列表
    public class ColorRingConstantInfo {

        /**
         * Color-ring rows carry both a text ID and a COLOR_RING_ID. Neither is unique in the
         * schema, and both are separate from the _ID row key.
         */
        public static final String TABLE_NAME = "COLOR_RING_TABLE";// 表名
        // 列
        public static final String TABLE_COLOR_RING_COLUMN_ID = "ID";
        /**
         * CURRENT_USER_ID keeps each row tied to one account only by value, so reads must filter
         * on it to avoid mixing users.
         */
        public static final String TABLE_COLOR_RING_COLUMN_CURRENT_USER_ID = "CURRENT_USER_ID";
        public static final String TABLE_COLOR_RING_COLUMN_COLOR_RING_ID = "COLOR_RING_ID";
        public static final String TABLE_COLOR_RING_COLUMN_TYPE = "COLOR_RING_TYPE";
        public static final String TABLE_COLOR_RING_COLUMN_PIC_TYPE = "COLOR_RING_PIC_TYPE";
        public static final String TABLE_COLOR_RING_COLUMN_SERVER_PATH = "COLOR_RING_SERVER_PATH";
        /**
         * The server-side silent address and MP3 address each have a local counterpart further
         * down (LOCAL_PATH and LOCAL_MP3ADDRESS). Each of the four is set independently, so any of
         * them may be NULL.
         */
        public static final String TABLE_COLOR_RING_COLUMN_SILENT_ADDRESS = "COLOR_SILENT_ADDRESS";
        public static final String TABLE_COLOR_RING_COLUMN_MP3_ADDRESS = "COLOR_MP3_ADDRESS";
        public static final String TABLE_COLOR_RING_COLUMN_LOCAL_PATH = "COLOR_RING_LOCAL_PATH";
        public static final String TABLE_COLOR_RING_COLUMN_LOCAL_MP3ADDRESS = "COLOR_RING_LOCAL_MP3ADDRESS";
        public static final String TABLE_COLOR_RING_COLUMN_HEADPIC_PATH = "COLOR_RING_HEADPIC_PATH";
        public static final String TABLE_COLOR_RING_COLUMN_HEAD_SIGN = "COLOR_RING_HEAD_SIGN";
        /**
         * This CREATE_TIME has no TABLE_ prefix and the same value as
         * FreeCallThemeInfo.CREATE_TIME. Callers therefore need the class qualifier to pick one,
         * though both resolve to a column called CREATE_TIME in their own table.
         */
        public static final String CREATE_TIME = "CREATE_TIME";// 创建时间

        // 创建表格（具体字段根据需求自由设定）
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                TABLE_COLOR_RING_COLUMN_ID + " text," +
                TABLE_COLOR_RING_COLUMN_CURRENT_USER_ID + " text," +
                TABLE_COLOR_RING_COLUMN_COLOR_RING_ID + " text," +
                TABLE_COLOR_RING_COLUMN_TYPE + " text," +
                TABLE_COLOR_RING_COLUMN_PIC_TYPE + " text," +
                TABLE_COLOR_RING_COLUMN_SERVER_PATH + " text," +
                TABLE_COLOR_RING_COLUMN_SILENT_ADDRESS + " text," +
                TABLE_COLOR_RING_COLUMN_MP3_ADDRESS + " text," +
                TABLE_COLOR_RING_COLUMN_LOCAL_PATH + " text," +
                TABLE_COLOR_RING_COLUMN_LOCAL_MP3ADDRESS + " text," +
                TABLE_COLOR_RING_COLUMN_HEADPIC_PATH + " text," +
                TABLE_COLOR_RING_COLUMN_HEAD_SIGN + " text," +
                CREATE_TIME + " text" +
                ");";
    }

    // 2 表 彩铃联系人联系表
    public class ContactColorRingConstantInfo {
        /**
         * Each row links a phone number to the head picture, sign and video shown for it. NUMBER
         * has no UNIQUE rule, so several rows for one number can coexist.
         */
        public static final String TABLE_NAME = "CONTACT_COLOR_RING_TABLE";// 表名
        // 列
        public static final String TABLE_CONTACT_COLOR_RING_COLUMN_ID = "ID";
        public static final String TABLE_CONTACT_COLOR_RING_COLUMN_NUMBER = "NUMBER";
        public static final String TABLE_CONTACT_COLOR_RING_COLUMN_HEAD_PIC_PATH = "HEAD_PIC_PATH";
        /**
         * TABLE_CONTACT_COLOR_RING_COLUMN_HEAD_SING names the column SIGN. Queries should go
         * through the constant, because the constant name and the column name differ.
         */
        public static final String TABLE_CONTACT_COLOR_RING_COLUMN_HEAD_SING = "SIGN";
        public static final String TABLE_CONTACT_COLOR_RING_COLUMN_VIDEO_ID = "VIDEO_ID";
        /**
         * The video id and its server path are stored side by side. The schema does not check that
         * they refer to the same video.
         */
        public static final String TABLE_CONTACT_COLOR_RING_COLUMN_VIDEO_SERVER_PATH = "VIDEO_SERVER_PATH";

        // 创建表格（具体字段根据需求自由设定）
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                TABLE_CONTACT_COLOR_RING_COLUMN_ID + " text," +
                TABLE_CONTACT_COLOR_RING_COLUMN_NUMBER + " text," +
                TABLE_CONTACT_COLOR_RING_COLUMN_HEAD_PIC_PATH + " text," +
                TABLE_CONTACT_COLOR_RING_COLUMN_HEAD_SING + " text," +
                TABLE_CONTACT_COLOR_RING_COLUMN_VIDEO_ID + " text," +
                TABLE_CONTACT_COLOR_RING_COLUMN_VIDEO_SERVER_PATH + " text" +
                ");";
    }

    // 3 自由通话主题音乐表
    public class FreeCallThemeInfo {
        /**
         * Theme rows are scoped by FREECALL_CURRENTUSER_ID. Apart from ID and CREATE_TIME, every
         * column value here starts with FREECALL_, which the constant names leave out.
         */
        public static final String TABLE_NAME = "FREECALL_LDX_TABLE";// 表名
        // 列
        public static final String TABLE_FREECALL_LDX_ID = "ID";
        public static final String TABLE_FREECALL_LDX_CURRENT_USER_ID = "FREECALL_CURRENTUSER_ID";
        public static final String TABLE_FREECALL_LDX_THEME_ID = "FREECALL_LDXTHEME_ID";
        public static final String TABLE_FREECALL_LDX_SERVER_PATH = "FREECALL_SERVER_PATH";
        public static final String TABLE_FREECALL_LDX_LOCAL_PATH = "FREECALL_LOCAL_PATH";
        /**
         * FREECALL_ISUSE is text, so its use flag is matched as a string. Nothing in the schema
         * limits how many rows for one user carry the in-use value at once.
         */
        public static final String TABLE_FREECALL_LDX_ISUSE = "FREECALL_ISUSE";
        public static final String CREATE_TIME = "CREATE_TIME";// 创建时间

        // 创建表格（具体字段根据需求自由设定）
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                TABLE_FREECALL_LDX_ID + " text," +
                TABLE_FREECALL_LDX_CURRENT_USER_ID + " text," +
                TABLE_FREECALL_LDX_THEME_ID + " text," +
                TABLE_FREECALL_LDX_SERVER_PATH + " text," +
                TABLE_FREECALL_LDX_LOCAL_PATH + " text," +
                TABLE_FREECALL_LDX_ISUSE + " text," +
                CREATE_TIME + " text" +
                ");";
    }

    // 系统提醒消息表(申请好友表)
    public class ApplayMessageConstantInfo {
        // 列
        public static final String TABLE_NAME = "APPLAY_MESSAGE_TABLE";// 表名
        /**
         * APPLAY_MESSAGE_ID is a text value distinct from the _ID row key and has no uniqueness
         * rule. Deduplicating incoming messages by id is left to the code that inserts them.
         */
        public static final String TABLE_APPALY_MESSAGE_COLUMN_ID = "APPLAY_MESSAGE_ID";// 消息ID
        public static final String TABLE_APPALY_MESSAGE_COLUMN_CURRENT_USER_ID = "APPLAY_MESSAGE_CURRENT_USER_ID";// 当前登陆的用户账号
        public static final String TABLE_APPALY_MESSAGE_COLUMN_TO_USER_ID = "APPLAY_MESSAGE_TO_USER_ID";// 用户账号ID
        public static final String TABLE_APPALY_MESSAGE_COLUMN_TO_USER_NIKENAME = "APPLAY_MESSAGE_TO_USER_NIKENAME";// 昵称
        /**
         * The other party's nickname and avatar path are copied into each message row. Later
         * profile changes do not update rows already stored.
         */
        public static final String TABLE_APPALY_MESSAGE_COLUMN_TO_USER_TITLEPATH = "APPLAY_MESSAGE_TO_USER_TITLEPATH";// 用户头像地址
        public static final String TABLE_APPALY_MESSAGE_COLUMN_TO_USER_YZX_CLIENT = "APPLAY_MESSAGE_TO_USER_YZX_CLIENT";// yzx账号
        public static final String TABLE_APPALY_MESSAGE_COLUMN_TOPIC = "APPLAY_MESSAGE_TOPIC";// 内容
        // 类型（0电台推送内容，1官方通知，2好友系统通知，3正常短信交流）
        public static final String TABLE_APPALY_MESSAGE_COLUMN_FROM = "APPLAY_MESSAGE_FROM";
        /**
         * The hit count is declared text. Testing whether it is above 0 is most reliably done
         * after parsing it in code or with CAST in SQL.
         */
        public static final String TABLE_APPALY_MESSAGE_COLUMN_COUNT = "APPLAY_MESSAGE_COUNT";// 好友申请中敏感冒词的数量（0为无命中，大于0为有命中）
        // 状态(0表示新消息或对聊天记录、通知的未读状态，1表示对消息、通知的已读状态，2表示申请好友的待审批状态，3表示申请好友的已同意状态，4表示申请好友的已拒绝状态)
        public static final String TABLE_APPALY_MESSAGE_COLUMN_STATUS = "APPLAY_MESSAGE_STATUS";
        /**
         * Receive time is text like the other time columns here. Ordering messages by it in SQL
         * works only if the stored format sorts the same way as time does.
         */
        public static final String TABLE_APPALY_MESSAGE_COLUMN_CURRENT_TIME = "APPLAY_MESSAGE_CURRENT_TIME";// 消息接收时间
        // 创建表格（具体字段根据需求自由设定）
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                TABLE_APPALY_MESSAGE_COLUMN_ID + " text," +
                TABLE_APPALY_MESSAGE_COLUMN_CURRENT_USER_ID + " text," +
                TABLE_APPALY_MESSAGE_COLUMN_TO_USER_ID + " text," +
                TABLE_APPALY_MESSAGE_COLUMN_TO_USER_NIKENAME + " text," +
                TABLE_APPALY_MESSAGE_COLUMN_TO_USER_TITLEPATH + " text," +
                TABLE_APPALY_MESSAGE_COLUMN_TO_USER_YZX_CLIENT + " text," +
                TABLE_APPALY_MESSAGE_COLUMN_TOPIC + " text," +
                TABLE_APPALY_MESSAGE_COLUMN_FROM + " text," +
                TABLE_APPALY_MESSAGE_COLUMN_COUNT + " text," +
                TABLE_APPALY_MESSAGE_COLUMN_STATUS + " text," +
                TABLE_APPALY_MESSAGE_COLUMN_CURRENT_TIME + " text" +
                ");";
    }

    // 消息表
    public class MessageConstantInfo {
        // 列
        public static final String TABLE_NAME = "MESSAGE_TABLE";// 表名
        /**
         * MESSAGE_ID, S_ID and the _ID row key are three separate identifiers. Only _ID is
         * guaranteed unique by SQLite.
         */
        public static final String TABLE_MESSAGE_COLUMN_ID = "MESSAGE_ID";// 消息ID
        public static final String TABLE_MESSAGE_COLUMN_CURRENT_USER_ID = "CURRENT_USER_ID";// 当前登陆的用户账号
        /**
         * MESSAGE_TYPE is text, so the types 0 to 3 in its comment are stored and filtered as
         * strings.
         */
        public static final String TABLE_MESSAGE_COLUMN_TYPE = "MESSAGE_TYPE";// 类型（0为系统消息、1普通文本、2申请好友、3申通知
        public static final String TABLE_MESSAGE_COLUMN_SID = "S_ID";// sid消息频道ID，消息在发送后返回给服务器的加密数据
        public static final String TABLE_MESSAGE_COLUMN_CONTENT = "MESSAGE_CONTENT";// 消息内容
        /**
         * IS_READ holds "0" or "1" as text. Counting unread messages means comparing against the
         * string "0", not the number 0.
         */
        public static final String TABLE_MESSAGE_COLUMN_IS_READ = "IS_READ";// 已阅未阅(0为未阅、1为以阅)
        public static final String TABLE_MESSAGE_COLUMN_TIME = "MESSAGE_TIME";// 消息接收时间
        /**
         * MESSAGE_TIME and CURRENT_TIME are two independent text timestamps. The schema does not
         * say which one a list should sort by.
         */
        public static final String TABLE_MESSAGE_COLUMN_CURRENT_TIME = "CURRENT_TIME";// 消息现在时间
        public static final String TABLE_MESSAGE_COLUMN_TO_USER_ID = "TO_USER_ID";// 用户账号ID
        public static final String TABLE_MESSAGE_COLUMN_TO_USER_NIKENAME = "TO_USER_NIKENAME";// 昵称
        public static final String TABLE_MESSAGE_COLUMN_TO_USER_TITLE_PATH = "TO_USER_TITLE_PATH";// 用户头像地址
        /**
         * The other party's ID, nickname, avatar path and account are stored per message, so each
         * row can be shown without joining to a contact table.
         */
        public static final String TABLE_MESSAGE_COLUMN_TO_USER_YZX_CLIENT = "TO_USER_YZX_CLIENT";// yzx账号
        // 通话信息（0为通话未接通、1为通话未接听、2通话记录、3通话加入黑名单）
        public static final String TABLE_MESSAGE_COLUMN_CALL_TO_OR_FROM = "CALL_TO_OR_FROM";
        // 创建表格（具体字段根据需求自由设定）
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                TABLE_MESSAGE_COLUMN_ID + " text," +
                TABLE_MESSAGE_COLUMN_CURRENT_USER_ID + " text," +
                TABLE_MESSAGE_COLUMN_TYPE + " text," +
                TABLE_MESSAGE_COLUMN_SID + " text," +
                TABLE_MESSAGE_COLUMN_CONTENT + " text," +
                TABLE_MESSAGE_COLUMN_IS_READ + " text," +
                TABLE_MESSAGE_COLUMN_TIME + " text," +
                TABLE_MESSAGE_COLUMN_CURRENT_TIME + " text," +
                TABLE_MESSAGE_COLUMN_TO_USER_ID + " text," +
                TABLE_MESSAGE_COLUMN_TO_USER_NIKENAME + " text," +
                TABLE_MESSAGE_COLUMN_TO_USER_TITLE_PATH + " text," +
                TABLE_MESSAGE_COLUMN_TO_USER_YZX_CLIENT + " text," +
                TABLE_MESSAGE_COLUMN_CALL_TO_OR_FROM + " text" +
                ");";
    }

    // 通话消息表
    public class CallMessageConstantInfo {
        // 列
        public static final String TABLE_NAME = "CALL_MESSAGE_TABLE";// 表名
        /**
         * Call-message rows mirror the message table's layout with CALL_MESSAGE_ prefixed column
         * names. The two tables are unrelated in SQL, so a call recorded in one does not appear in
         * the other unless code writes both.
         */
        public static final String TABLE_CALL_MESSAGE_COLUMN_ID = "CALL_MESSAGE_ID";// 消息ID
        public static final String TABLE_CALL_MESSAGE_CURRENT_USER_ID = "CALL_MESSAGE_CURRENT_USER_ID";// 当前登陆的用户账号
        public static final String TABLE_CALL_MESSAGE_COLUMN_TO_USER_ID = "CALL_MESSAGE_TO_USER_ID";// 用户账号ID
        public static final String TABLE_CALL_MESSAGE_COLUMN_CONTENT = "CALL_MESSAGE_CONTENT";// 消息内容
        /**
         * The communication state and the call type are separate text columns. The type values 0
         * to 3 in the next comment are matched as strings.
         */
        public static final String TABLE_CALL_MESSAGE_COLUMN_FROM = "CALL_MESSAGE_FROM";// 通讯状态
        public static final String TABLE_CALL_MESSAGE_COLUMN_TYPE = "CALL_MESSAGE_TYPE";// 类型(0未接电话、1打出去电话、2打进来电话、
                                                                                         // 3加入黑名单)
        public static final String TABLE_CALL_MESSAGE_COLUMN_CURRENT_TIME = "CALL_MESSAGE_CURRENT_TIME";// 消息现在时间

        // 创建表格（具体字段根据需求自由设定）
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                TABLE_CALL_MESSAGE_COLUMN_ID + " text," +
                TABLE_CALL_MESSAGE_CURRENT_USER_ID + " text," +
                TABLE_CALL_MESSAGE_COLUMN_TO_USER_ID + " text," +
                TABLE_CALL_MESSAGE_COLUMN_CONTENT + " text," +
                TABLE_CALL_MESSAGE_COLUMN_FROM + " text," +
                TABLE_CALL_MESSAGE_COLUMN_TYPE + " text," +
                TABLE_CALL_MESSAGE_COLUMN_CURRENT_TIME + " text" +
                ");";
    }

    // 读取个人信息表
    public class TableUserConstant {

        /**
         * This profile table's CREATE_TABLE lists the first columns by simple name and the ones
         * declared further down through TableUserConstant.. Java does not allow a simple-name read
         * of a static field before its declaration, so the qualifier is required.
         */
        public static final String TABLE_NAME = "AX_USER_INFO";// 表名
        // 列
        public static final String TABLE_USER_COLUMN_ID = "USER_ID";// 用户账号
        /**
         * All profile fields, including phone number, are text. Values are stored and compared
         * exactly as written.
         */
        public static final String TABLE_USER_COLUMN_PHONE_NUMBER = "USER_PHONE_NUMBER";// 手机号码
        public static final String TABLE_USER_COLUMN_NICKNAME = "USER_NICKNAME";// 昵称
        public static final String TABLE_USER_COLUMN_HEADIMG = "USER_HEADIMG";// 用户头像地址
        /**
         * USER_LONGTIME and USER_LEFTSHOWB are text columns. Any time arithmetic on them has to
         * parse the stored string first.
         */
        public static final String TABLE_USER_COLUMN_LONGTIME = "USER_LONGTIME";// 点闪的时间
        public static final String TABLE_USER_COLUMN_LEFTSHOWB = "USER_LEFTSHOWB";// B级显示时间
        // 在线状态 0表示离线 1表示在线
        public static final String TABLE_USER_COLUMN_LOGIN_OUT_STATUS = "USER_LOGIN_OUT_STATUS";
        // yzx账号信息
        public static final String TABLE_USER_APP_KEY = "USER_APP_KEY";// APPKEY
        /**
         * The account key, secret, client account and client password sit in four independent text
         * columns. Reading one account means selecting all four from the same row.
         */
        public static final String TABLE_USER_APP_SECRET = "USER_APP_SECRET";// APPSECRET
        public static final String TABLE_USER_CLIENT_ACCOUNT = "USER_CLIENT_ACCOUNT";// yzx账号
        public static final String TABLE_USER_CLIENT_PWD = "USER_CLIENT_PWD";// yzx密码
        // -------------------------------
        // 信鸽TOKEN
        public static final String TABLE_USER_XG_TOKEN = "USER_XG_TOKEN";// TOKEN
        //用户密码
        public static final String TABLE_USER_PASSWORD = "USER_PASSWORD";

        // TABLE_USER_IMEI 用户imei
        public static final String TABLE_USER_IMEI = "USER_IMEI";
        // 后面声明的列用类名限定引用
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                TABLE_USER_COLUMN_ID + " text," +
                TABLE_USER_COLUMN_PHONE_NUMBER + " text," +
                TABLE_USER_COLUMN_NICKNAME + " text," +
                TABLE_USER_COLUMN_HEADIMG + " text," +
                TABLE_USER_COLUMN_LONGTIME + " text," +
                TABLE_USER_COLUMN_LEFTSHOWB + " text," +
                TABLE_USER_COLUMN_LOGIN_OUT_STATUS + " text," +
                TABLE_USER_APP_KEY + " text," +
                TABLE_USER_APP_SECRET + " text," +
                TABLE_USER_CLIENT_ACCOUNT + " text," +
                TABLE_USER_CLIENT_PWD + " text," +
                TABLE_USER_XG_TOKEN + " text," +
                TABLE_USER_PASSWORD + " text," +
                TableUserConstant.TABLE_USER_ISHOWID + " text," +
                TABLE_USER_IMEI + " text," +
                TableUserConstant.TABLE_USER_GENDER + " text," +
                TableUserConstant.TABLE_USER_AGE + " text," +
                TableUserConstant.TABLE_USER_JOBID + " text," +
                TableUserConstant.TABLE_USER_JOBNAME + " text," +
                TableUserConstant.TABLE_USER_LIVEAREA + " text," +
                TableUserConstant.TABLE_USER_DESCRIPTION + " text," +
                TableUserConstant.TABLE_USER_EMOTIONNAME + " text," +
                TableUserConstant.TABLE_USER_CONSTELLATION + " text," +
                TableUserConstant.TABLE_USER_BIRTHDAY + " text," +
                TableUserConstant.TABLE_USER_NATIVEPLACE + " text," +
                TableUserConstant.TABLE_USER_NETTELEPHONETIME + " text," +
                TableUserConstant.TABLE_USER_PACKAGEORDERTIME + " text," +
                TableUserConstant.TABLE_USER_ISHOWTELEPHONETIME + " text," +
                TableUserConstant.TABLE_USER_BACKGROUND_IMG + " text," +
                TableUserConstant.TABLE_USER_VOICESIGN + " text," +
                TableUserConstant.TABLE_USER_VOICETIME + " text," +
                TableUserConstant.TABLE_USER_VOICEPRICE + " text," +
                TableUserConstant.TABLE_USER_REGISTER_TIME + " text" +

                ");";
        // 音聊签名
        public static final String TABLE_USER_VOICESIGN = "USER_VOICESIGN";
        // 音聊时间
        public static final String TABLE_USER_VOICETIME = "USER_VOICETIME";
        // 音聊价格
        public static final String TABLE_USER_VOICEPRICE = "USER_VOICEPRICE";

        /**
         * These columns are declared after CREATE_TABLE but appear in it through the class name.
         * Every one is a compile-time constant string, so their values are folded into
         * CREATE_TABLE and none of them reads as null there. A column added here also needs a
         * matching piece in CREATE_TABLE to exist in new databases.
         */
        public static final String TABLE_USER_BACKGROUND_IMG = "USER_BACKGROUND_IMG";
        public static final String TABLE_USER_ISHOWTELEPHONETIME = "USER_ISHOWTELEPHONETIME";
        public static final String TABLE_USER_PACKAGEORDERTIME = "USER_PACKAGEORDERTIME";
        public static final String TABLE_USER_NETTELEPHONETIME = "USER_NETTELEPHONETIME";
        public static final String TABLE_USER_NATIVEPLACE = "USER_NATIVEPLACE";
        public static final String TABLE_USER_BIRTHDAY = "USER_BIRTHDAY";
        public static final String TABLE_USER_CONSTELLATION = "USER_CONSTELLATION";
        public static final String TABLE_USER_EMOTIONNAME = "USER_EMOTIONNAME";
        public static final String TABLE_USER_DESCRIPTION = "USER_DESCRIPTION";
        public static final String TABLE_USER_LIVEAREA = "USER_LIVEAREA";
        public static final String TABLE_USER_JOBNAME = "USER_JOBNAME";
        public static final String TABLE_USER_JOBID = "USER_JOBID";
        public static final String TABLE_USER_AGE = "USER_AGE";
        /**
         * Age, gender, birthday and the other profile details are text, so an age is stored as,
         * for example, "25", and numeric ranges need a CAST in SQL.
         */
        public static final String TABLE_USER_GENDER = "USER_GENDER";

        // TABLE_USER_ISHOWID 自增长id
        public static final String TABLE_USER_ISHOWID = "USER_ISHOWID";

        // 注册时间
        public static final String TABLE_USER_REGISTER_TIME = "USER_REGISTER_TIME";
    }

    // 创建通讯录信息mTableContactInfo表
    public class TableContactInfo {
        /**
         * USER_ID scopes each contact row to the owning account. CONTACT_ID identifies the
         * contact, and neither is unique on its own in the schema.
         */
        public static final String TABLE_NAME = "USER_CONTACTS_INFO";// 表名
        // 列
        public static final String TABLE_CONTACTS_COLUMN_USER_ID = "USER_ID";// 用户账号ID
        public static final String TABLE_CONTACTS_COLUMN_ID = "CONTACT_ID";// 联系人ID
        public static final String TABLE_CONTACTS_COLUMN_PHOTO_PATH = "CONTACT_PHOTO_PATH";// 头像路径
        /**
         * The app-user flag is stored as text, so checks against it compare strings.
         */
        public static final String TABLE_CONTACTS_COLUMN_IS_APP_USER = "CONTACT_IS_APP_USER";// 是否可以服务器账户
        public static final String TABLE_CONTACTS_COLUMN_COMPANY = "CONTACT_COMPANY";// 联系人公司
        public static final String TABLE_CONTACTS_COLUMN_JOB = "CONTACT_JOB";// 联系人职位
        /**
         * The color-ring display marker is text, like every column in this table, so any index
         * value in it is matched as a string.
         */
        public static final String TABLE_CONTACTS_COLUMN_COLOR_INDEX = "CONTACT_COLOR_INDEX";// 彩铃显示标记
        // 0标准通话方式 1 音视频通话 2 绿色加密通话 3 系统加密通话 4 黑色加密 5 点对点视频 6 点对点语音
        public static final String TABLE_CONTACTS_COLUMN_DATA_1 = "CONTACT_DATA_1";// 数据1
        // 存放联系人姓名
        public static final String TABLE_CONTACTS_COLUMN_DATA_2 = "CONTACT_DATA_2";// 用于好友
                                                                                    // 0为未申请
                                                                                    // 1为申请
                                                                                    // 2为申请通过
                                                                                    // 3为申请取消
                                                                                    // -1为邀请
        public static final String TABLE_CONTACTS_COLUMN_DATA_3 = "CONTACT_DATA_3";// 数据3

        /**
         * CONTACT_GROUP_ID is a text value with no foreign key, so a contact can name a group that
         * has no row in CUSTOM_GROUP. Ordinary numbers leave it empty.
         */
        public static final String TABLE_CONTACTS_COLUMN_GROUP_ID = "CONTACT_GROUP_ID";// 组别ID
                                                                                // 普通号码无组
                                                                                // 群分新手
                                                                                // 老手。。。群ID不能为已有的群ID
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                TABLE_CONTACTS_COLUMN_USER_ID + " text," +
                TABLE_CONTACTS_COLUMN_ID + " text," +
                TABLE_CONTACTS_COLUMN_PHOTO_PATH + " text," +
                TABLE_CONTACTS_COLUMN_IS_APP_USER + " text," +
                TABLE_CONTACTS_COLUMN_COMPANY + " text," +
                TABLE_CONTACTS_COLUMN_JOB + " text," +
                TABLE_CONTACTS_COLUMN_COLOR_INDEX + " text," +
                TABLE_CONTACTS_COLUMN_DATA_1 + " text," +
                TABLE_CONTACTS_COLUMN_DATA_2 + " text," +
                TABLE_CONTACTS_COLUMN_DATA_3 + " text," +
                TABLE_CONTACTS_COLUMN_GROUP_ID + " text" +
                ");";
    }

    /**
     * 号码签名表（旧版来电秀）：每个号码一条，TB_USERSIGNIMAGE 是签名图片下载后的本地文件
     */
    public class SignAllTable {
        /**
         * The table has no UNIQUE constraint on TB_PHONE. Keeping one row per number is left to
         * the code that writes the rows.
         */
        public static final String TABLE_NAME = "TB_SIGN_ALL";// 表名
        // 列
        public static final String COLUMN_PHONE = "TB_PHONE";
        /**
         * TB_ISCOM chooses between the company fields (TB_COM...) and the personal sign fields
         * (TB_USERSIGN...). All of them are text and may be NULL when unused.
         */
        public static final String COLUMN_ISCOM = "TB_ISCOM";
        public static final String COLUMN_COMID = "TB_COMID";
        public static final String COLUMN_COMNAME = "TB_COMNAME";
        public static final String COLUMN_COMSIGNIMAGE = "TB_COMSIGNIMAGE";
        /**
         * Each image has a URL column and a local column. The local column is empty until a file
         * is stored, so readers should check it before falling back to the URL.
         */
        public static final String COLUMN_COMSIGNIMAGE_URL = "TB_COMSIGNIMAGE_URL";
        public static final String COLUMN_COMSIGNTEXT = "TB_COMSIGNTEXT";
        public static final String COLUMN_COMLOGO = "TB_COMLOGO";
        public static final String COLUMN_COMLOGO_URL = "TB_COMLOGO_URL";
        public static final String COLUMN_COMDEP = "TB_COMDEP";
        public static final String COLUMN_COMOCC = "TB_COMOCC";
        public static final String COLUMN_USERSIGNTEXT = "TB_USERSIGNTEXT";
        public static final String COLUMN_USERSIGNIMAGE = "TB_USERSIGNIMAGE";
        public static final String COLUMN_USERSIGNIMAGE_URL = "TB_USERSIGNIMAGE_URL";
        public static final String COLUMN_USERNAME = "TB_USERNAME";
        public static final String COLUMN_TIME = "TB_TIME";
        public static final String COLUMN_CREATETIME = "TB_CREATETIME";
        /**
         * GUANGGAO, WEEKLIMITE, BEGINTIME and ENDTIME are unprefixed text columns added to the
         * same row as the sign data. Time-window checks on BEGINTIME and ENDTIME compare strings
         * in SQL.
         */
        public static final String COLUMN_GUANGGAO = "GUANGGAO";
        public static final String COLUMN_WEEKLIMITE = "WEEKLIMITE";
        public static final String COLUMN_BEGINTIME = "BEGINTIME";
        public static final String COLUMN_ENDTIME = "ENDTIME";
        // 创建表格
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                COLUMN_PHONE + " text," +
                COLUMN_ISCOM + " text," +
                COLUMN_COMID + " text," +
                COLUMN_COMNAME + " text," +
                COLUMN_COMSIGNIMAGE + " text," +
                COLUMN_COMSIGNIMAGE_URL + " text," +
                COLUMN_COMSIGNTEXT + " text," +
                COLUMN_COMLOGO + " text," +
                COLUMN_COMLOGO_URL + " text," +
                COLUMN_COMDEP + " text," +
                COLUMN_COMOCC + " text," +
                COLUMN_USERSIGNTEXT + " text," +
                COLUMN_USERSIGNIMAGE + " text," +
                COLUMN_USERSIGNIMAGE_URL + " text," +
                COLUMN_USERNAME + " text," +
                COLUMN_TIME + " text," +
                COLUMN_CREATETIME + " text," +
                COLUMN_GUANGGAO + " text," +
                COLUMN_WEEKLIMITE + " text," +
                COLUMN_BEGINTIME + " text," +
                COLUMN_ENDTIME + " text" +
                ");";
    }

    /**
     * 已下载的主题（旧版）：STATUS "1" 已下载，"2" 正在使用
     */
    public class ThemeTable {
        /**
         * TYPE_ID is the only integer column here. THEME_ID, PRICE and DOWNLOAD_NUM are text, so
         * sorting by download count in SQL needs a CAST.
         */
        public static final String TABLE_NAME = "TB_THEME";// 表名
        // 列
        public static final String COLUMN_THEME_ID = "THEME_ID";
        public static final String COLUMN_TYPE_ID = "TYPE_ID";
        public static final String COLUMN_NAME = "NAME";
        public static final String COLUMN_IMAGE_URL = "IMAGE_URL";
        public static final String COLUMN_PACKAGE_NAME = "PACKAGE_NAME";
        /**
         * PRICE is text in this table but an integer with DEFAULT 0 in CUSTOM_VIDEO. Code shared
         * between the two must handle both types.
         */
        public static final String COLUMN_PRICE = "PRICE";
        public static final String COLUMN_STATUS = "STATUS";
        public static final String COLUMN_FULL = "FULL";
        public static final String COLUMN_DOWNLOAD_NUM = "DOWNLOAD_NUM";
        public static final String COLUMN_USE_BEFORE_PIC = "USE_BEFORE_PIC";
        public static final String COLUMN_ADDRESS = "ADDRESS";
        // 创建表格
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                COLUMN_THEME_ID + " text," +
                COLUMN_TYPE_ID + " integer," +
                COLUMN_NAME + " text," +
                COLUMN_IMAGE_URL + " text," +
                COLUMN_PACKAGE_NAME + " text," +
                COLUMN_PRICE + " text," +
                COLUMN_STATUS + " text," +
                COLUMN_FULL + " text," +
                COLUMN_DOWNLOAD_NUM + " text," +
                COLUMN_USE_BEFORE_PIC + " text," +
                COLUMN_ADDRESS + " text" +
                ");";
    }

    // 数据库名称
    public class DBAX {
        /**
         * DB_NAME and DB_VERSION are only constants here. This class never opens a database with
         * them itself.
         */
        public static final String DB_NAME = "AX_DIFFIDENT";
        /* -------数据库操作版本-------- */
        public static final int DB_VERSION = 10;
    }

    /**
     * Replaced on every getInstance call with a DBService built from that call's Context, so its
     * value follows the most recent caller.
     */
    public static DBService dbService;

    /**
     * Created once on the first getInstance call and returned to every later caller.
     */
    public static DBManager dbManager;

    /**
     * 单实例
     */
    public static DBManager getInstance(Context context) {
        // The new DBService is built before the null check, so it replaces the static field even
        // when the DBManager already exists. Code that saved an earlier dbService reference keeps
        // that older object.
        dbService = new DBService(context);
        // Lazy creation: the first call builds the DBManager, and later calls skip this and return
        // the same object.
        if (dbManager == null) dbManager = new DBManager();
        return dbManager;
    }
}
