/*
 * Saves the application as AppUtils.appContext when the app is created.
 */
package cn.sylarex.android.support.base

import android.app.Application

import cn.sylarex.android.support.util.AppUtils

abstract class SupportBaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppUtils.appContext = this
    }

}
