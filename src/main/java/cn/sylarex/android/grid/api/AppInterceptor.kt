/*
 * Supplies ApiBaseInterceptor with the build's application id and version name and with the
 * current user id and token. Each value is a getter, so every read fetches fresh values from
 * UserDataManager instead of values captured when the interceptor was created.
 */
package cn.sylarex.android.grid.api

import cn.sylarex.android.grid.BuildConfig
import cn.sylarex.android.grid.manager.UserDataManager
import cn.sylarex.android.support.api.interceptor.ApiBaseInterceptor

/**
 * APIClient执行网络访问的预处理操作类
 *
 */
class AppInterceptor : ApiBaseInterceptor() {
    override val applicationId: String
        get() = BuildConfig.APPLICATION_ID

    override val versionName: String
        get() = BuildConfig.VERSION_NAME

    /**
     * 用户标识
     */
    override val userId: String
        get() = UserDataManager.getUserId()

    /**
     * 用户TOKEN
     */
    override val userToken: String
        get() = UserDataManager.getUserToken()

}
