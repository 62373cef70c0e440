/*
 * Covers the main screen. It tests bottom navigation and the status bar mode on each page, the
 * double back press to leave, how a page's loading-dialog observers follow its view, and how page
 * setup errors surface. It also tests the scan button's permission gate, routing of a scan result,
 * and the scanner decoding a built QR frame or cancelling. FailingPage is a BaseFragment whose
 * initViews or lazyLoadData throws on demand.
 */
package cn.sylarex.android.grid

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import cn.sylarex.android.grid.base.BaseFragment
import cn.sylarex.android.grid.databinding.FragMainBinding
import cn.sylarex.android.grid.ui.main.HomeViewModel
import cn.sylarex.android.grid.ui.main.HomeFragment
import cn.sylarex.android.grid.ui.main.MainActivity
import cn.sylarex.android.grid.ui.main.QrCodeScanActivity
import cn.sylarex.android.grid.ui.web.WebViewActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A page whose setup or first load fails. */
class FailingPage : BaseFragment<FragMainBinding, HomeViewModel>() {
    /**
     * Chooses the hook that fails: "views" or "load"; any other value lets both pass.
     */
    var failIn = ""
    /**
     * check throws IllegalStateException when its condition is false, which is the type the test
     * expects.
     */
    override fun initViews() = check(failIn != "views")
    override fun lazyLoadData() = check(failIn != "load")
}

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * Runs pending main-thread work after setup, so the pages and their fragments exist before any
     * assertion.
     */
    private fun main(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Kotlin's infix and binds tighter than !=, so this reads as (bits and flag) != 0. It is true
     * when dark icons are requested.
     */
    private fun lightStatusBar(activity: Activity) =
        activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0

    @Test
    fun bottomNavigationSwitchesPagesAndStatusBarMode() {
        val activity = main()
        val nav = activity.findViewById<BottomNavigationView>(R.id.navView)
        val pager = activity.findViewById<ViewPager2>(R.id.vpContent)
        assertEquals(listOf("首页", "统计", "我的"), (0 until nav.menu.size()).map { nav.menu.getItem(it).title.toString() })
        assertTrue((0 until nav.menu.size()).all { nav.menu.getItem(it).icon != null })
        // The user tab shows page 2 with the light bit cleared, and home shows page 0 with the
        // light bit set.
        nav.selectedItemId = R.id.navigation_user
        assertEquals(2, pager.currentItem)
        assertFalse(lightStatusBar(activity))
        nav.selectedItemId = R.id.navigation_home
        assertEquals(0, pager.currentItem)
        assertTrue(lightStatusBar(activity))
        // Selecting statistics marks the tab but leaves the pager on page 0 instead of moving it
        // to page 1.
        nav.selectedItemId = R.id.navigation_statistics
        assertEquals(R.id.navigation_statistics, nav.selectedItemId)
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun backTwiceWithinThreeSecondsMovesTheTaskToBackLaterOnlyWarns() {
        val activity = main()
        // The first press only warns with a toast.
        activity.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        // Waiting past three seconds of real time lets the first press expire, so the next press
        // warns again. The press after that, inside the window, moves the task to the back.
        Thread.sleep(3100)
        activity.onBackPressed()
        assertFalse(shadowOf(activity).isTaskMovedToBack)
        activity.onBackPressed()
        assertTrue(shadowOf(activity).isTaskMovedToBack)
    }

    private fun home(activity: MainActivity) =
        activity.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment

    @Test
    fun aPagesLoadingObserversGoWithItsViewAndItsSetupErrorsSurface() {
        val activity = main()
        // Scoped to the HomeFragment, so this returns the HomeViewModel stored for that fragment.
        val model = ViewModelProvider(home(activity))[HomeViewModel::class.java]
        assertTrue(model.mLoadingDialogShowLiveData.hasObservers())
        // Detaching destroys the fragment's view. Both loading LiveData then having no observers
        // shows they were tied to the view's lifecycle.
        activity.supportFragmentManager.beginTransaction().detach(home(activity)).commitNow()
        assertFalse(model.mLoadingDialogShowLiveData.hasObservers() || model.mLoadingDialogDismissLiveData.hasObservers())
        for (failIn in listOf("views", "load")) {
            val page = FailingPage().also { it.failIn = failIn }
            assertThrows(IllegalStateException::class.java) {
                // Each case uses a fresh MainActivity. commitNow runs the page's setup
                // synchronously, so its IllegalStateException propagates out of the transaction.
                main().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
            }
        }
    }

    @Test
    fun scanButtonNeedsCameraAndVibrate() {
        val activity = main()
        tap(home(activity).requireView().findViewById(R.id.btnScan))
        // Without camera permission, the recorded start has no component and the last permission
        // request includes CAMERA, so no scanner opens.
        assertNull(shadowOf(activity).nextStartedActivityForResult.intent.component)
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.CAMERA))

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE)
        tap(home(activity).requireView().findViewById(R.id.btnScan))
        // Once both permissions are granted, the same tap starts QrCodeScanActivity for a result.
        assertEquals(QrCodeScanActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun anHttpScanResultOpensTheWebViewAndOtherTextDoesNot() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE)
        val activity = main()
        // An uppercase HTTPS URL must open the web view with that exact url extra, so the scheme
        // check ignores case. Plain text opens nothing, and neither does a cancelled scan.
        for ((result, opens) in listOf("HTTPS://a.example/x" to true, "plain text" to false, null to false)) {
            tap(home(activity).requireView().findViewById(R.id.btnScan))
            val request = shadowOf(activity).nextStartedActivityForResult.intent
            val code = if (result == null) Activity.RESULT_CANCELED else Activity.RESULT_OK
            // A null result is delivered as RESULT_CANCELED with no data intent.
            shadowOf(activity).receiveResult(request, code, result?.let { Intent().putExtra("result", it) })
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(opens, started?.component?.className == WebViewActivity::class.java.name)
            if (opens) assertEquals(result, started!!.getStringExtra("url"))
        }
    }

    /** A camera preview frame (NV21) that shows the text as a QR code. */
    private fun frame(text: String, width: Int, height: Int): ByteArray {
        // The QR matrix is height by height and is centred across the width.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height)
        // The luminance plane is followed by a chroma half-plane of 128, so the frame has no
        // color. Example: 640x480 gives 460800 bytes.
        val data = ByteArray(width * height * 3 / 2) { 128.toByte() }
        for (y in 0 until height) for (x in 0 until width) {
            // Horizontal offset of the code. At 640x480 the offset is 80, so columns 80 to 559
            // hold the code, dark modules are 0 and everything else is 255.
            val mx = x - (width - height) / 2
            data[y * width + x] = if (mx in 0 until height && matrix[mx, y]) 0 else 255.toByte()
        }
        return data
    }

    @Test
    fun scannerReturnsTheDecodedTextOrCancels() {
        val controller = Robolectric.buildActivity(QrCodeScanActivity::class.java).setup()
        val scanner = controller.get()
        // captureHelper is a lazy property, so its backing field is captureHelper$delegate.
        // Reading value creates the helper, and its private camera field gives the Robolectric
        // camera to feed frames to.
        val helper = QrCodeScanActivity::class.java.getDeclaredField("captureHelper\$delegate")
            .apply { isAccessible = true }.get(scanner) as Lazy<*>
        val camera = helper.value!!.javaClass.getDeclaredField("camera").apply { isAccessible = true }.get(helper.value) as Camera
        // The frame must match the camera's preview size, because that is the size the decoder
        // reads the frame at.
        val size = camera.parameters.previewSize
        assertNotNull(size)
        // Pushes one frame through the preview callback. After idling, the scanner must finish
        // with RESULT_OK and the decoded text in the result extra.
        shadowOf(camera).invokePreviewCallback(frame("http://scan.example/1", size.width, size.height))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(scanner.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        assertEquals("http://scan.example/1", shadowOf(scanner).resultIntent.getStringExtra("result"))

        val cancelled = Robolectric.buildActivity(QrCodeScanActivity::class.java).setup().get()
        // Pressing back without a scan finishes the scanner with RESULT_CANCELED.
        cancelled.onBackPressed()
        assertTrue(cancelled.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
    }
}
