/*
 * Starts ARouter and DialogX when the process starts, and installs a crash handler that logs each
 * uncaught exception and then passes it on to the earlier default handler.
 */
package cn.sylarex.android.grid.app

import cn.sylarex.android.support.base.SupportBaseApplication
import cn.sylarex.android.support.util.LogUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.kongzue.dialogx.DialogX

class AppApplication : SupportBaseApplication() {
    override fun onCreate() {
        super.onCreate()

        ARouter.init(this)
        DialogX.init(this)

        // Read before the replacement below; read afterwards, the new handler would call itself.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, ex ->
            LogUtils.e("异常", ex.localizedMessage ?: "", ex)
            // With no earlier handler, the exception is only logged.
            defaultHandler?.uncaughtException(t, ex)
        }

    }
}
