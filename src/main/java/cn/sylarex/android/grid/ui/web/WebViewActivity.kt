/*
 * Shows a web page in a Tencent SDK WebView, opened through ARouter with a url and a cache mode,
 * and swaps the user token and id from UserDataManager into the url before loading it. After
 * start-up the view model drives the page. Its url LiveData is loaded as given, often as a
 * javascript: call back into the page. Its jumpIntent LiveData starts intents once their
 * permissions are held. A bridge object built from this activity and the view model is exposed to
 * the page, and full-screen video is moved into a touch-absorbing overlay on the window decor
 * while in landscape.
 */
package cn.sylarex.android.grid.ui.web

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.lifecycle.Observer

import cn.sylarex.android.grid.R
import cn.sylarex.android.grid.base.BaseActivity
import cn.sylarex.android.grid.config.RouterPath
import cn.sylarex.android.grid.databinding.ActivityWebViewBinding
import cn.sylarex.android.grid.manager.UserDataManager
import cn.sylarex.android.grid.ui.main.QrCodeScanActivity
import cn.sylarex.android.support.extensions.getStringExtraSafe
import cn.sylarex.android.support.util.LogUtils

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings

import java.lang.reflect.Method

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

@Route(path = RouterPath.WEB_VIEW)
class WebViewActivity : BaseActivity<ActivityWebViewBinding, WebViewViewModel>() {
    /**
     * customView, fullscreenContainer and customViewCallback are set together in showCustomView
     * and cleared in hideCustomView; a non-null customView means full-screen video is showing.
     */
    private var customView: View? = null
    private var fullscreenContainer: FrameLayout? = null
    private var customViewCallback: IX5WebChromeClient.CustomViewCallback? = null

    /**
     * When true, back presses go to the page's onDeviceBackPressed function instead of closing the
     * activity.
     */
    var isNeedHandleBackPressedEvent = false

    companion object {
        private const val REQUEST_CODE_SCAN_QRCODE = 99
        fun startActivity(activity: Activity, url: String, cacheMode: Int = WebSettings.LOAD_DEFAULT) {
            ARouter.getInstance()
                .build(RouterPath.WEB_VIEW)
                .withString("url", url)
                .withInt("cacheMode", cacheMode)
                .navigation(activity)
        }
    }

    /**
     * Keeps its empty default when the intent has no extras, and initViews then finishes the
     * activity.
     */
    @JvmField
    @Autowired(name = "url")
    var url: String = ""

    @JvmField
    @Autowired(name = "cacheMode")
    var cacheMode = WebSettings.LOAD_DEFAULT

    override fun initViews() {
        initWebViewSettings()
        if (url.isNullOrEmpty()) {
            LogUtils.d(TAG, "url isNullOrEmpty ")
            finish()
            return
        }

        // Every placeholder occurrence is replaced literally; for example
        // "/home?t={userToken}&id={userId}" becomes "/home?t=abc&id=42" for token "abc" and id
        // "42".
        var targetUrl = url.replace("{userToken}", UserDataManager.getUserToken())

        targetUrl = targetUrl.replace("{userId}", UserDataManager.getUserId())
        // Later loads asked for by the view model go through this observer, such as javascript:
        // callbacks that carry upload results; it follows the activity's lifecycle.
        mViewModel.url.observe(mActivity, Observer { t -> mViewBinding.webView.loadUrl(t) })
        // Each pair holds the permissions an intent needs. With none, the intent starts at once.
        // If all are already held, it also starts. Otherwise only a permission request with code 1
        // is shown, and the intent is not started here.
        mViewModel.jumpIntent.observe(this, Observer { (permissions, okIntent) ->
            if (permissions.isNullOrEmpty()) {
                startActivity(okIntent)
            } else {
                if (EasyPermissions.hasPermissions(mActivity, *permissions)) {
                    startActivity(okIntent)
                } else {
                    val builder: PermissionRequest.Builder =
                        PermissionRequest.Builder(this, 1, *permissions)
                            .setRationale("""请在设置中打开${getString(R.string.app_name)}授权权限""")
                            .setTheme(com.google.android.material.R.style.Base_Theme_MaterialComponents_Light_Dialog_Alert)
                    EasyPermissions.requestPermissions(builder.build())
                }
            }
        })
        // The first page loads only after both observers are registered.
        mViewBinding.webView.loadUrl(targetUrl)
    }


    private fun initWebViewSettings() {
        val webSetting = mViewBinding.webView.getSettings()

        webSetting.setJavaScriptEnabled(true)
        // cacheMode comes from the launch extra and is LOAD_DEFAULT when that extra is absent.
        webSetting.setCacheMode(cacheMode)
        webSetting.setLoadWithOverviewMode(true)
        webSetting.setAllowFileAccess(true)
        webSetting.setDomStorageEnabled(true)
        webSetting.setAllowContentAccess(true)
        webSetting.setAllowFileAccessFromFileURLs(true)
        webSetting.setAppCacheEnabled(false)
        webSetting.setDatabaseEnabled(true)

        webSetting.setTextZoom(100)
        webSetting.setLoadWithOverviewMode(true)
        webSetting.setAllowFileAccess(true)
        webSetting.setDomStorageEnabled(true)
        webSetting.setAllowContentAccess(true)
        webSetting.setAllowFileAccessFromFileURLs(true)
        webSetting.setAppCacheEnabled(false)
        webSetting.setDatabaseEnabled(true)

        webSetting.setCacheMode(cacheMode)
        webSetting.setJavaScriptEnabled(true)//设置使用够执行JS脚本
        webSetting.setMediaPlaybackRequiresUserGesture(false) //解除播放视频的手势限制
        // Looks the setter up by name at runtime, and any exception is ignored, so a settings
        // class without it just skips this step.
        if (Build.VERSION.SDK_INT >= 16) { //跨域处理
            try {
                val clazz: Class<out WebSettings> = webSetting.javaClass
                val method: Method = clazz.getMethod(
                    "setAllowUniversalAccessFromFileURLs",
                    Boolean.javaClass
                )
                method.invoke(webSetting, true)
            } catch (e: java.lang.Exception) {
            }
        }
        mViewBinding.webView.webChromeClient = object : WebChromeClient() {

            // Only a non-null view and callback are handled: the player view moves into the
            // full-screen overlay and the screen turns to sensor landscape.
            override fun onShowCustomView(view: View?, callback: IX5WebChromeClient.CustomViewCallback?) {
                if (view != null && callback != null) {
                    showCustomView(view, callback)
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                }
            }

            override fun getVideoLoadingProgressView(): View? {
                return FrameLayout(mActivity).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            }

            // Restores portrait when the page leaves full screen; hideCustomView does nothing if
            // no view is showing.
            override fun onHideCustomView() {
                hideCustomView()
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }


            // Page console messages are written to logcat under TAG, and the default handling
            // still runs.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                if (consoleMessage != null) {
                    Log.d(TAG, consoleMessage.message())
                }
                return super.onConsoleMessage(consoleMessage)
            }
        }
        // The page reaches the bridge as the global "android" object; onDestroy removes it under
        // the same name.
        mViewBinding.webView.addJavascriptInterface(mViewModel.getJavascriptInterface(this), "android")
    }

    fun loadUrl(url: String) {
        LogUtils.d("选择图片", "loadUrl--》$url")
        mViewBinding.webView.loadUrl(url)
    }

    private val mMainHandler = object : Handler(Looper.getMainLooper()) {}

    override fun onBackPressed() {
        if (isNeedHandleBackPressedEvent) {
            // The page must define onDeviceBackPressed; on this path the activity does not close
            // itself.
            mViewBinding.webView.loadUrl("javascript:onDeviceBackPressed();")//执行页面onDeviceBackPressed方法,由页面确定如何处理
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwards the lifecycle so the WebView pauses and resumes with the activity.
        mViewBinding.webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mViewBinding.webView.onPause()
    }


    /**
     * With camera permission, opens the scanner for a result under REQUEST_CODE_SCAN_QRCODE, which
     * onActivityResult handles; otherwise it only asks for the permission.
     */
    fun callScanQrcode() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            QrCodeScanActivity.startActivity(this, REQUEST_CODE_SCAN_QRCODE)
        } else {
            EasyPermissions.requestPermissions(
                this, "请在设置中打开${getString(R.string.app_name)}授权相机",
                1, Manifest.permission.CAMERA
            )
        }
    }

    protected val COVER_SCREEN_PARAMS = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )

    /**
     * A second request while a view is already showing is refused by telling its callback, at
     * once, that the view is hidden.
     */
    fun showCustomView(view: View, callback: IX5WebChromeClient.CustomViewCallback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }

        val decor = window.decorView as FrameLayout
        // FullScreenHolder consumes every touch, so taps on the overlay never reach the WebView
        // beneath it.
        fullscreenContainer = FullScreenHolder(this)
        fullscreenContainer!!.addView(view, COVER_SCREEN_PARAMS)
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS)
        customView = view
        setStatusBarVisibility(false)
        customViewCallback = callback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful scans with a non-empty "result" extra reach the page; cancelled or empty
        // results are dropped.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CODE_SCAN_QRCODE) {
                val result = data?.getStringExtraSafe("result") ?: ""
                if (!TextUtils.isEmpty(result)) {
                    // escape the scanned text so it stays inside the JS string literal
                    val safeResult = result.replace(Regex("[\\\\'%\\u0000-\\u001f\\u2028\\u2029]")) {
                        "\\u%04x".format(it.value[0].code)
                    }
                    loadUrl("javascript:acceptScanQrcodeResult('$safeResult')")
                }

            }
        }
    }

    /**
     * Reverses showCustomView: it restores the status bar, detaches the overlay with the player
     * view, clears the shared state, and then tells the player through the saved callback.
     */
    private fun hideCustomView() {
        if (customView == null) {
            return
        }
        // Hide the custom view.
        setStatusBarVisibility(true)
        val decor = window.decorView as FrameLayout
        decor.removeView(fullscreenContainer)
        fullscreenContainer = null
        customView = null
        customViewCallback!!.onCustomViewHidden()
        // Show the content view.
        mViewBinding.webView.visibility = View.VISIBLE
    }

    private fun setStatusBarVisibility(visible: Boolean) {
        // setFlags with FLAG_FULLSCREEN as the mask sets that flag when hiding the bar and clears
        // it when showing, leaving other window flags unchanged.
        val showFlag = if (visible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.setFlags(
            showFlag,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    class FullScreenHolder(context: Context) :
        FrameLayout(context) {
        override fun onTouchEvent(event: MotionEvent?): Boolean {
            return true
        }
    }

    /**
     * The bridge is removed and the WebView destroyed before super.onDestroy, and any pending
     * handler messages are cleared.
     */
    override fun onDestroy() {
        mViewBinding.webView.removeJavascriptInterface("android")
        mViewBinding.webView.destroy()
        mMainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
