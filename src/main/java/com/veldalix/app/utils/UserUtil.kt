/*
 * Keeps the logged-in user as one object in shared preferences under a cache key, with no copy
 * held in memory. Every getter reads that stored object again on each call and falls back to a
 * default when no user or user data is stored. Each setter reads the object, changes one field of
 * its data part and writes the whole object back. Logout clears the stored keys and sends the app
 * back to the login screen.
 */
package com.veldalix.app.utils

import android.content.Intent
import com.sylario.frame.util.ActivityStackManager
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.SPUtils
import com.sylario.frame.util.ToastUtil
import com.zenbeno.job.BaseConstant
import com.zenbeno.job.MyApp
import com.zenbeno.job.bean.UserBean
import com.zenbeno.job.mvp.view.login.LoginActivity
import com.zenbeno.job.util.ImUtil

object UserUtil {
    /**
     * A null user is ignored, so any user already stored stays in place.
     */
    fun setCurrentUser(userBean: UserBean?) {
        saveUserSp(userBean)
    }

    private val user: UserBean?
        get() {
            // The safe cast turns a missing entry, or one of another type, into null.
            return SPUtils.getObject(BaseConstant.CacheKey.USER, UserBean::class.java) as? UserBean
        }

    private val userBean: UserBean.DataBean?
        get() = user?.data

    private fun saveUserSp(userBean: UserBean?) {
        if (userBean == null) {
            return
        }
        SPUtils.saveObject(BaseConstant.CacheKey.USER, userBean)
    }

    /**
     * True only when a user is stored and its data holds a token that passes the non-empty check.
     * Once clearData has run, this reads false.
     */
    val isLogin: Boolean
        get() {
            val users = user
            if (users != null) {
                if (CommonUtil.isNoEmpty(users.data?.token)) {
                    return true
                }
            }
            return false
        }

    fun token(): String? {
        return userBean?.token
    }

    fun avatarUrl(): String = userBean?.avatar ?: ""

    fun userName(): String = userBean?.real_name ?: ""

    /**
     * Returns the numeric id or an empty string, unlike id(), which returns -1 when no user is
     * stored.
     */
    fun userId(): Any = userBean?.id ?: ""

    fun nickname(): String = userBean?.nick_name ?: ""

    /**
     * -1 means no stored user or no gender value.
     */
    fun gender(): Int = userBean?.gender ?: -1

    fun user_sig(): String = userBean?.user_sig ?: ""

    fun company_title(): String = userBean?.company_title ?: ""

    fun id(): Int = userBean?.id ?: -1

    fun hrId(): Int {
        return userBean?.hrId ?: -1
    }

    fun hasPassword(): Boolean = CommonUtil.isNoEmpty(userBean?.password)

    fun userPhone(): String = userBean?.phone ?: ""

    fun realName(): String = userBean?.real_name ?: ""

    /**
     * Without a stored user, chatPush() reads as 1 and chatPushDate() as 2.
     */
    fun chatPush(): Int = userBean?.chat_push ?: 1

    fun chatPushDate(): Int = userBean?.chat_push_date ?: 2

    /**
     * The stored user is read once, all fields are set on that one object, and then it is saved in
     * a single write. If no user is stored, nothing is written. If its data is null, the object is
     * saved back unchanged.
     */
    fun updateInfo(
        phone: String,
        nick_name: String,
        avatar: String,
        company_title: String,
        gender: Int,
        real_name: String,
        userSig: String
    ) {
        val user = user
        user?.data?.phone = phone
        user?.data?.nick_name = nick_name
        user?.data?.avatar = avatar
        user?.data?.company_title = company_title
        user?.data?.gender = gender
        user?.data?.real_name = real_name
        user?.data?.user_sig = userSig
        saveUserSp(user)
    }

    /**
     * Each setter below follows the same read, change, save pattern and does nothing when no user
     * is stored.
     */
    fun setPassword(password: String) {
        val user = user
        user?.data?.password = password
        saveUserSp(user)
    }

    fun setPhone(phone: String) {
        val user = user
        user?.data?.phone = phone
        saveUserSp(user)
    }

    fun setIcon(avatar_url: String) {
        val user = user
        user?.data?.avatar = avatar_url
        saveUserSp(user)
    }

    fun setName(name: String) {
        val user = user
        user?.data?.real_name = name
        saveUserSp(user)
    }

    fun setNickName(nickname: String) {
        val user = user
        user?.data?.nick_name = nickname
        saveUserSp(user)
    }

    fun setGender(gender: Int) {
        val user = user
        user?.data?.gender = gender
        saveUserSp(user)
    }

    fun setChatPush(chatPush: Int) {
        val user = user
        user?.data?.chat_push = chatPush
        saveUserSp(user)
    }

    fun setChatPushDate(chatPushDate: Int) {
        val user = user
        user?.data?.chat_push_date = chatPushDate
        saveUserSp(user)
    }

    // 退出登录
    fun logout(hint: String? = "") {
        // The hint toast is shown before the IM logout and the local data are cleared.
        ToastUtil.showShort(hint)
        ImUtil.loginOut()
        clearData()
        // Navigation happens only when a first activity exists and it is not already the login
        // screen.
        val activity = ActivityStackManager.getInstance().firstActivity()
        if (activity != null && activity
                .javaClass != LoginActivity::class.java
        ) {
            // The new-task flag is needed because the activity is started from the application
            // context, not from an activity.
            MyApp.instance().startActivity(
                Intent(
                    MyApp.instance(),
                    LoginActivity::class.java
                ).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
            )
            // Closes every other activity so that only the login screen stays open.
            ActivityStackManager.getInstance().exitAllActivityExceptCurrent(LoginActivity::class.java)
        }
    }

    // 清空用信息
    private fun clearData() {
        // Removes both the user entry and the push flag. After this, getters return their
        // defaults.
        SPUtils.remove(BaseConstant.CacheKey.USER, BaseConstant.CacheKey.IS_PUSH)
    }
}
