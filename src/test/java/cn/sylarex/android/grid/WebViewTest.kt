/*
 * Drives WebViewActivity under Robolectric and checks what it loads, what it starts and how its
 * JavaScript bridge answers. Before each test a user is stored as signed in, and a
 * ResetPasswordActivity is built only to launch from. open() starts the web screen through its
 * static starter, takes the recorded intent and builds the activity from it. The X5 WebView's
 * inner view is a system WebView here, so Robolectric's shadow supplies the last loaded URL, the
 * bridge object registered as "android" and the chrome client.
 */
package cn.sylarex.android.grid

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import androidx.core.content.FileProvider
import com.luck.picture.lib.utils.DoubleUtils
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import java.time.Duration
import android.widget.TextView
import cn.sylarex.android.standin.ApiServerStandIn
import org.robolectric.shadows.ShadowToast
import android.view.View
import android.view.WindowManager
import cn.sylarex.android.grid.javascript.SylaRexJavascriptInterface
import cn.sylarex.android.grid.ui.main.QrCodeScanActivity
import com.tencent.smtt.sdk.WebSettings
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertFalse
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
        // The URL placeholders and the bridge answers must echo these values.
        UserDataManager.setUserToken(UserLoginResp().apply {
            token = "tk"; userId = "u1"; username = "张三"; userPhone = "13800138000"
        })
        launcher = Robolectric.buildActivity(ResetPasswordActivity::class.java).setup().get()
    }

    private fun open(url: String): WebViewActivity {
        // The start is recorded only once the main looper is idled. nextStartedActivity then hands
        // the intent over and removes it from the shadow's list.
        WebViewActivity.startActivity(launcher, url)
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(launcher).nextStartedActivity
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    private fun lastUrl(activity: WebViewActivity): String? {
        val x5 = activity.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView)
        // Casts the X5 view to the system WebView; the cast fails if X5 supplies a view of its
        // own.
        return shadowOf(x5.view as android.webkit.WebView).lastLoadedUrl
    }

    @Test
    fun openingAUrlFillsInTheUserAndLoadsIt() {
        // The placeholders are replaced in place, so t={userToken} becomes t=tk and u={userId}
        // becomes u=u1.
        val web = open("http://h.example/p?t={userToken}&u={userId}")
        assertEquals("http://h.example/p?t=tk&u=u1", lastUrl(web))
        assertTrue(web.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView).settings.javaScriptEnabled)
        // An empty URL makes the screen finish at once.
        assertTrue(open("").isFinishing)
    }

    private fun bridge(activity: WebViewActivity): SylaRexJavascriptInterface {
        val x5 = activity.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView)
        return shadowOf(x5.view as android.webkit.WebView).getJavascriptInterface("android") as SylaRexJavascriptInterface
    }

    @Test
    fun bridgeAnswersWithTheSignedInUser() {
        val js = bridge(open("http://h.example/"))
        assertEquals("u1", js.getUserId())
        assertEquals("tk", js.getUserToken())
        assertEquals("张三", js.getCurrentUserRealName())
        assertEquals("13800138000", js.getCurrentUserPhone())
        // The watermark text is the name, a space and the last four digits of the phone:
        // 13800138000 gives 8000.
        assertEquals("张三 8000", js.getCurrentUserWaterText())
    }

    @Test
    fun bridgeOpensNewWebScreensAndFinishes() {
        val web = open("http://h.example/")
        val js = bridge(web)
        js.openNewWebView("http://b.example/")
        shadowOf(Looper.getMainLooper()).idle()
        val first = shadowOf(web).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, first.component!!.className)
        assertEquals("http://b.example/", first.getStringExtra("url"))
        // The second argument is passed on as the cacheMode extra. The default of -9 makes a
        // missing extra fail the check.
        js.openNewWebView("http://c.example/", WebSettings.LOAD_NO_CACHE)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WebSettings.LOAD_NO_CACHE, shadowOf(web).nextStartedActivity.getIntExtra("cacheMode", -9))
        js.finish()
        assertTrue(web.isFinishing)
    }

    @Test
    fun callPhoneAsksForThePermissionThenCalls() {
        val web = open("http://h.example/")
        // Without CALL_PHONE granted, the first call only asks for it. After the grant, the same
        // call starts ACTION_CALL with a tel: URI.
        bridge(web).callPhone("10086")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(web).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.CALL_PHONE))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        bridge(web).callPhone("10086")
        shadowOf(Looper.getMainLooper()).idle()
        val call = shadowOf(web).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:10086", call.dataString)
    }

    @Test
    fun backLoadsThePageHandlerWhenAsked() {
        val web = open("http://h.example/")
        // With the flag set, back calls the page's onDeviceBackPressed and the screen stays open.
        // With the flag cleared, back finishes the screen.
        bridge(web).setNeedHandleBackPressedEvent(true)
        web.onBackPressed()
        assertEquals("javascript:onDeviceBackPressed();", lastUrl(web))
        assertFalse(web.isFinishing)
        bridge(web).setNeedHandleBackPressedEvent(false)
        web.onBackPressed()
        assertTrue(web.isFinishing)
    }

    @Test
    fun scanResultComesBackEscapedToThePage() {
        val web = open("http://h.example/")
        // The first call asks for CAMERA. With CAMERA and VIBRATE granted, the second call starts
        // QrCodeScanActivity for a result.
        bridge(web).callScanQrcode()
        assertTrue(shadowOf(web).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.CAMERA))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE)
        bridge(web).callScanQrcode()
        val request = shadowOf(web).nextStartedActivityForResult
        assertEquals(QrCodeScanActivity::class.java.name, request.intent.component!!.className)
        shadowOf(web).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("result", "a'b\\c%d"))
        assertEquals("javascript:acceptScanQrcodeResult('a\\u0027b\\u005cc\\u0025d')", lastUrl(web))
    }

    @Test
    fun fullScreenVideoCoversTheWindowInLandscapeUntilHidden() {
        val web = open("http://h.example/")
        val client = shadowOf(web.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView).view as android.webkit.WebView).webChromeClient
        val video = View(web)
        var hidden = false
        client.onShowCustomView(video) { hidden = true }
        assertTrue(video.parent is WebViewActivity.FullScreenHolder)
        // The holder goes straight into the window's decor view, so the video covers the whole
        // window.
        assertTrue((video.parent as View).parent === web.window.decorView)
        assertTrue(web.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, web.requestedOrientation)
        client.onHideCustomView()
        assertTrue(hidden)
        // Hiding takes the holder out of the decor view, clears the full-screen flag and requests
        // portrait again.
        assertEquals(null, video.parent?.parent)
        assertEquals(0, web.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, web.requestedOrientation)
    }

    @Test
    fun selectPictureOffersCameraAndAlbum() {
        val web = open("http://h.example/")
        bridge(web).selectPicture()
        shadowOf(Looper.getMainLooper()).idle()
        // The labels are searched for in the activity's own window, so the camera and album
        // choices must be views there.
        val texts = viewsUnder(web.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }.toList()
        assertTrue(texts.containsAll(listOf("拍照", "相册")))
    }

    /** A picture as the camera app or the gallery would hand it over. */
    private fun writePicture(uri: Uri) {
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        RuntimeEnvironment.getApplication().contentResolver.openOutputStream(uri)!!.use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
    }

    /**
     * PictureSelector works in a fragment that it adds to the web screen. It drops a call within
     * 600 ms of uptime after the last one, kept in a static that outlives each test's clock.
     */
    private fun pick(web: WebViewActivity, type: Int) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        // a camera app, so that the capture intent resolves
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "com.example.camera.Capture" }
        })
        // Clears DoubleUtils' static last click time through reflection and advances the looper's
        // clock by one second, so the uptime gap exceeds the 600 ms window whatever an earlier
        // test left behind.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Type 1 opens the camera and type 2 opens the gallery, as the tests below use them.
        bridge(web).selectPicture(type)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPhotoIsCroppedCompressedUploadedAndHandedToThePage() {
        // Started before the screen opens and stopped in finally, so a failed assertion still
        // shuts the server down.
        val server = ApiServerStandIn()
        try {
            val web = open("http://h.example/")
            pick(web, 1)

            val camera = shadowOf(web).nextStartedActivityForResult.intent
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
            // The capture intent names its output URI. The picture is written there, so the empty
            // result intent needs to carry nothing.
            writePicture(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)
            shadowOf(web).receiveResult(camera, Activity.RESULT_OK, Intent())
            // Crop, compress and upload finish away from the test's thread, so waitFor polls for
            // up to 15 seconds until acceptImgUrl is loaded.
            waitFor { lastUrl(web)!!.startsWith("javascript:acceptImgUrl(") }
            val url = lastUrl(web)!!.removePrefix("javascript:acceptImgUrl('").removeSuffix("')")
            assertTrue(java.net.URL(url).readBytes().isNotEmpty())
        } finally {
            server.stop()
        }
    }

    @Test
    fun aGalleryPictureWhoseUploadFailsShowsTheMessage() {
        // No server is started here, so the upload cannot connect and the test waits for the app's
        // network-error toast.
        val web = open("http://h.example/")
        pick(web, 2)
        val gallery = shadowOf(web).nextStartedActivityForResult.intent
        val app = RuntimeEnvironment.getApplication()
        // A content URI under the app's FileProvider authority, filled with a picture before the
        // gallery result is delivered.
        val uri = FileProvider.getUriForFile(app, "cn.sylarex.android.grid.luckProvider", java.io.File(app.cacheDir, "gallery.jpg"))
        writePicture(uri)
        shadowOf(web).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(uri))
        waitFor { ShadowToast.getTextOfLatestToast() == "网络异常，请检查网络后重试" }
    }
}
