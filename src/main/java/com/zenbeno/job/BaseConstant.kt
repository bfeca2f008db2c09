/*
 * Holds only constants grouped in nested objects and read as BaseConstant.Group.NAME. They cover
 * string keys for local storage and caches, service identifiers, and small integer codes for modes
 * and statuses. There is no logic here. The same member name can carry different values in
 * different groups, so callers must qualify each one by its object.
 */
package com.zenbeno.job

/**
 * 基础通用常量
 */
object BaseConstant {


    /**
     * 缓存key
     */
    object CacheKey{

        /**
         * 保存配置到本地，SP，扩展不同文件
         */
        const val SP_NAME = "learnbai"

        /**
         * 快速存取，DiskCache 目录
         */
        const val APK_UPDATE_TAG = "learnbai"

        /**
         * 记录是否第一次启动App
         */
        const val FIRST_START = "firstStart"

        /**
         * 记录是否是跳转第一次运行界面
         */
        const val IS_PUSH = "is_push"

        /**
         * 记录用户
         */
        const val USER = "user"

        /**
         * api秘钥
         */
        const val API_KEY = "apiKey"

        /**
         * 启动屏
         */
        const val SPLASH = "splash"

        /**
         * 推送消息列表
         */
        const val PUSH_LIST = "push_list"

        /**
         * 搜索缓存
         */
        const val SEARCH_HISTORY = "search_history"

        /**
         * 临时缓存
         */
        const val T_SEARCH_HISTORY = "t_search_history"

        /**
         * 上传作品名片
         */
        const val UPLOAD_WORK_CARD = "upload_work_card"

        /**
         * 警告弹出框
         */
        const val RED_PACKET = "red_packet"

    }

    /**
     * 微信支付
     */
    object WeChatPay{
        /**
         * 微信支付的app_id
         */
        const val APP_ID = "YOUR_WECHAT_APP_ID"
        /**
         * These two strings sit in WeChatPay next to APP_ID, so they are reached as
         * BaseConstant.WeChatPay.BAI_DU_ID and BaseConstant.WeChatPay.BAI_DU_MODE.
         */
        const val BAI_DU_ID = "YOUR_BAIDU_API_KEY"
        const val BAI_DU_MODE = "YOUR_BAIDU_MCODE"
        /**
         * SYSTEM_USER_ID
         */
        const val SYSTEM_USER_ID = "1"

        /**
         * 企业id
         */
        const val COMPANY_ID = 172524

        /**
         * IM RTM id sdkAppId
         */
        const val IM_APP_ID = 0

        /**
         * 人脸
         */
        const val FACE_APP_ID = "YOUR_FACE_APP_ID"

        /**
         * 人脸
         */
        const val FACE_APP_LICENSE = "YOUR_FACE_APP_LICENSE"

    }

    /**
     * 语音通话状态码
     */
    object AudioType{

        //单聊通话类型
        val ONE_TO_ONE_AUDIO_CALL = 1

        /**
         * Unlike the other groups, AudioType uses plain val, so these are object properties read
         * at run time rather than values inlined into callers.
         */
        val ONE_TO_ONE_VIDEO_CALL = 2
        val AUDIO_CALL_MESSAGE_DECLINE_DESC = 3
        val AUDIO_CALL_MESSAGE_CANCEL_DESC = 5
        val AUDIO_CALL_MESSAGE_FINISH_DESC = 6
        val AUDIO_CALL_MESSAGE_NO_DESC = 6

    }



    /**
     * 注册协议
     */
    object agreementType{
        /**
         * This registerType is 1, while RuleType.registerType is 4. Importing both by simple name
         * would clash, so keep them qualified.
         */
        const val registerType = 1
    }

    /**
     * 内容详情
     */
    object ContentType{
        /**
         * The content codes are not contiguous (2, 3, 6, 13), so they cannot be covered by
         * iterating a range.
         */
        const val nickNameType = 2

        /**
         * 标签
         */
        const val signType = 3

        /**
         * 身份证
         */
        const val idCard = 6

        /**
         * 介绍
         */
        const val intro = 13
    }

    /**
     * 职位状态
     */
    object HistoryType{
        /**
         * 所有状态
         */
        const val AllType = -1

        /**
         * 成功状态
         */
        const val SucceedType = 1

        /**
         * 失败状态
         */
        const val LoseType = 2
    }

    /**
     * Rule codes run from 1 to 5 with no gaps.
     */
    object RuleType{

        /**
         * 积分规则
         */
        const val ChargingType = 1

        /**
         * 信誉积分
         */
        const val CreditScoreType = 2

        const val InterviewType = 3

        /**
         * 注册规则
         */
        const val registerType = 4

        /**
         * 钱包规则
         */
        const val WalletType = 5
    }

    /**
     * 职务管理
     */
    object JobManageType{
        /**
         * Job states use 1, 2 and 4, so a code of 3 matches none of them.
         */
        const val waitType = 1

        const val inType = 2

        const val stopType = 4
    }

    /**
     * 账单页面
     */
    object BillType{
        /**
         * Here AllType is 0, whereas HistoryType.AllType is -1, so the value meaning "all" depends
         * on which group it comes from.
         */
        const val AllType = 0
        const val ShiftToType = 1
        const val ConsumeType = 2
    }

    /**
     * 标记类型
     */
    object RecordType{
        /**
         * 关注类型
         */
        const val attention = 1

        /**
         * 邀请类型
         */
        const val invited = 2

        /**
         * 待定类型
         */
        const val undetermined = 3

        /**
         * 淘汰类型
         */
        const val weedOut = 4
    }

    /**
     * 搜索
     */
    object FindSearchType{
        /**
         * 搜索历史界面
         */
        const val HistoryType = 1

        /**
         * 搜索列表界面
         */
        const val ListType = 2

        /**
         * 搜索联想界面
         */
        const val AssociationType = 3
    }

    /**
     * 修改和找回密码区别
     */
    object pwType{
        /**
         * Zero means find and one means change, so an Int left at 0 selects findType.
         */
        const val findType = 0
        const val changeType = 1
    }


    /**
     * 登录登录的方式
     */
    object LoginType{
        /**
         * Declaration order does not affect the codes: phone login is 2 and account login is 1.
         */
        const val phoneType = 2
        const val accountType = 1
    }
}
