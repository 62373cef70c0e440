package cn.sylarex.android.grid

import android.app.Activity
import android.os.Looper
import cn.sylarex.android.grid.api.resp.UserLoginResp
import cn.sylarex.android.grid.manager.UserDataManager
import cn.sylarex.android.grid.ui.user.ResetPasswordActivity
import cn.sylarex.android.grid.ui.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    private lateinit var launcher: Activity

    @Before
    fun signIn() {
        UserDataManager.setUserToken(UserLoginResp().apply {
            token = "tk"; userId = "u1"; username = "张三"; userPhone = "13800138000"
        })
        launcher = Robolectric.buildActivity(ResetPasswordActivity::class.java).setup().get()
    }

    private fun open(url: String): WebViewActivity {
        WebViewActivity.startActivity(launcher, url)
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(launcher).nextStartedActivity
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    private fun lastUrl(activity: WebViewActivity): String? {
        val x5 = activity.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView)
        return shadowOf(x5.view as android.webkit.WebView).lastLoadedUrl
    }

    @Test
    fun openingAUrlFillsInTheUserAndLoadsIt() {
        val web = open("http://h.example/p?t={userToken}&u={userId}")
        assertEquals("http://h.example/p?t=tk&u=u1", lastUrl(web))
        assertTrue(web.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView).settings.javaScriptEnabled)
        assertTrue(open("").isFinishing)
    }
}
