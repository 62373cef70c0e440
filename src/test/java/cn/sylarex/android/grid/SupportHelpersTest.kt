/*
 * Exercises the support library's helpers under Robolectric, each test standing alone:
 * DataStoreImpl storage and the preference flows built on DataStore snapshots, the toast
 * extensions, the loading dialog, the view layout and visibility extensions, and several
 * utilities. Results are read back through Robolectric shadows. ShadowToast and ShadowDialog
 * report the latest toast or dialog, and viewsUnder walks a dialog's view tree to read its text.
 * Where a call may queue work on the main thread, the test idles the main looper before checking.
 */
package cn.sylarex.android.grid

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.preferencesOf
import androidx.datastore.preferences.core.stringPreferencesKey
import cn.sylarex.android.grid.manager.UserDataManager
import cn.sylarex.android.grid.ui.main.HomeFragment
import cn.sylarex.android.grid.ui.main.MainActivity
import cn.sylarex.android.grid.ui.user.ResetPasswordActivity
import cn.sylarex.android.support.api.RequestBodyBuilder
import cn.sylarex.android.support.base.SupportBaseViewModel
import cn.sylarex.android.support.base.SupportCompatDelegateImpl
import cn.sylarex.android.support.dialog.LoadingDialog
import cn.sylarex.android.support.extensions.getStringExtraSafe
import cn.sylarex.android.support.extensions.md5
import cn.sylarex.android.support.extensions.showToast
import cn.sylarex.android.support.extensions.showToastLong
import cn.sylarex.android.support.util.AppUtils
import cn.sylarex.android.support.util.BooleanPreferenceFlow
import cn.sylarex.android.support.util.DataStoreImpl
import cn.sylarex.android.support.util.DensityUtils
import cn.sylarex.android.support.util.FastClickUtils
import cn.sylarex.android.support.util.FileUtils
import cn.sylarex.android.support.util.FloatPreferenceFlow
import cn.sylarex.android.support.util.IntPreferenceFlow
import cn.sylarex.android.support.util.LongMappedFlow
import cn.sylarex.android.support.util.StringMappedFlow
import com.fenlazo.support.extensions.gone
import com.fenlazo.support.extensions.inVisible
import com.fenlazo.support.extensions.setHeight
import com.fenlazo.support.extensions.setMargin
import com.fenlazo.support.extensions.setWidthAndHeight
import com.fenlazo.support.extensions.visible
import com.fenlazo.support.extensions.visibleOrGone
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebSettings

@RunWith(RobolectricTestRunner::class)
class SupportHelpersTest {
    /**
     * A getter, so the application is fetched from Robolectric at each use rather than kept in the
     * test instance.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * A data class, so a model read back from the store is compared by name and age, not by
     * identity.
     */
    data class Model(val name: String, val age: Int)

    @Test
    fun dataStorePutsAndGetsEachTypeAndClearsItsOwnFile() {
        // Two stores with different names, so clearing one can be shown to leave the other's
        // values in place.
        val store = DataStoreImpl("test_store_a")
        val other = DataStoreImpl("test_store_b")
        store.putBooleanBlock("b", true)
        store.putIntBlock("i", 7)
        store.putStringBlock("s", "文字")
        store.putFloatBlock("f", 1.5f)
        // 1 shl 40 is 1099511627776, beyond the Int range, so a value narrowed to Int on the way
        // through would not come back equal.
        store.putLongBlock("l", 1L shl 40)
        store.putModelBlock("m", Model("张三", 30))
        other.putStringBlock("s", "kept")
        assertTrue(store.getBooleanBlock("b", false))
        assertEquals(7, store.getIntBlock("i", 0))
        assertEquals("文字", store.getStringBlock("s", ""))
        assertEquals(1.5f, store.getFloatBlock("f", 0f))
        assertEquals(1L shl 40, store.getLongBlock("l", 0L))
        assertEquals(Model("张三", 30), store.getModelBlock("m", Model::class.java))
        // A key never written gives null for a model, not an empty instance.
        assertNull(store.getModelBlock("missing", Model::class.java))
        store.clearBlock()
        // After clearBlock the key is gone, so the given default "none" comes back instead of the
        // stored text.
        assertEquals("none", store.getStringBlock("s", "none"))
        assertEquals("kept", other.getStringBlock("s", ""))
        UserDataManager.lastLoginName = "13800138000"
        assertEquals("13800138000", UserDataManager.lastLoginName)
    }

    @Test
    fun preferenceFlowsEmitTheValueOrTheDefaultPerSnapshot() = runBlocking {
        val stored = preferencesOf(
            booleanPreferencesKey("b") to true, floatPreferencesKey("f") to 2f, intPreferencesKey("i") to 3,
            longPreferencesKey("l") to 4L, stringPreferencesKey("s") to "v"
        )
        // Two snapshots in order, the filled one and then an empty one, so every mapped flow emits
        // two values: the stored one, then its default. For "b" that is true, then false.
        val source = flowOf(stored, emptyPreferences())
        assertEquals(listOf(true, false), BooleanPreferenceFlow(source, "b", false).toList())
        // Each default differs from its stored value, so the second emission can only come from
        // the missing-key path.
        assertEquals(listOf(2f, -1f), FloatPreferenceFlow(source, "f", -1f).toList())
        assertEquals(listOf(3, -1), IntPreferenceFlow(source, "i", -1).toList())
        assertEquals(listOf(4L, -1L), LongMappedFlow(source, "l", -1L).toList())
        assertEquals(listOf("v", "d"), StringMappedFlow(source, "s", "d").toList())
    }

    @Test
    fun toastsShowTheirTextAndLengthButNotEmptyText() {
        context.showToast("短")
        assertEquals("短", ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().duration)
        context.showToast("长", true)
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
        "全局".showToastLong()
        assertEquals("全局", ShadowToast.getTextOfLatestToast())
        // A string resource id is resolved to its text before it is shown.
        context.showToast(R.string.app_name)
        assertEquals(context.getString(R.string.app_name), ShadowToast.getTextOfLatestToast())
        // The count is taken before the empty cases. A null text, an empty string on either
        // extension and an empty long toast must all be skipped, so the count stays the same.
        val shown = ShadowToast.shownToastCount()
        context.showToast(null as CharSequence?)
        "".showToast()
        context.showToastLong("")
        assertEquals(shown, ShadowToast.shownToastCount())
    }

    /**
     * Searches the owner's class, then each superclass, for a declared getMViewModel and invokes
     * it reflectively, with access forced on in case it is private. If no class in the chain
     * declares it, superclass becomes null and the loop ends in a NullPointerException.
     */
    private fun viewModelOf(owner: Any): SupportBaseViewModel {
        var type: Class<*> = owner.javaClass
        while (type.declaredMethods.none { it.name == "getMViewModel" }) type = type.superclass
        return type.getDeclaredMethod("getMViewModel").apply { isAccessible = true }.invoke(owner) as SupportBaseViewModel
    }

    private fun latestLoadingText(): String {
        // The latest dialog must be a LoadingDialog, or the cast throws, and it must be showing.
        val dialog = ShadowDialog.getLatestDialog() as LoadingDialog
        assertTrue(dialog.isShowing)
        // Joins the text of every TextView in the dialog's window with ", ", so a dialog holding a
        // single text view yields its message unchanged.
        return viewsUnder(dialog.window!!.decorView).filterIsInstance<TextView>().joinToString { it.text }
    }

    @Test
    fun loadingDialogShowsItsMessageAndReachesScreensFromTheViewModel() {
        // setup takes the activity through create, start and resume, so it can host a dialog.
        val controller = Robolectric.buildActivity(ResetPasswordActivity::class.java).setup()
        val delegate = SupportCompatDelegateImpl(controller.get())
        delegate.showLoadingDialog("加载中", true)
        assertEquals("加载中", latestLoadingText())
        // The second argument, true, made the dialog cancelable by a touch outside it.
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelableOnTouchOutside)
        delegate.dismissLoadingDialog()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // The same dialog is reached through the activity's view model. The looper is idled before
        // checking, so any work posted to the main thread has run.
        viewModelOf(controller.get()).showLoadingDialog("提交中")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("提交中", latestLoadingText())
        viewModelOf(controller.get()).dismissLoadingDialog()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // The delegate is called again after the activity is destroyed; the test only requires
        // that this call does not throw.
        controller.pause().stop().destroy()
        delegate.showLoadingDialog("已关闭", false)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling lets the activity's fragment transactions run so HomeFragment is present. first
        // throws if it is not.
        shadowOf(Looper.getMainLooper()).idle()
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment }
        viewModelOf(home).showLoadingDialog("刷新中")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("刷新中", latestLoadingText())
    }

    @Test
    fun viewExtensionsChangeLayoutAndVisibility() {
        val parent = LinearLayout(context)
        val view = View(context)
        // The view gets LinearLayout.LayoutParams, which carry margins, so setMargin has fields to
        // write and the cast below holds.
        parent.addView(view, LinearLayout.LayoutParams(10, 10))
        view.setMargin(1, 2, 3, 4)
        val params = view.layoutParams as LinearLayout.LayoutParams
        assertEquals(listOf(1, 2, 3, 4), listOf(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin))
        view.setHeight(20)
        assertEquals(20, view.layoutParams.height)
        view.setWidthAndHeight(30, 40)
        assertEquals(30 to 40, view.layoutParams.width to view.layoutParams.height)
        view.gone()
        assertEquals(View.GONE, view.visibility)
        view.inVisible()
        assertEquals(View.INVISIBLE, view.visibility)
        view.visible()
        assertEquals(View.VISIBLE, view.visibility)
        // visibleOrGone maps false to GONE rather than INVISIBLE, and true back to VISIBLE.
        view.visibleOrGone(false)
        assertEquals(View.GONE, view.visibility)
        view.visibleOrGone(true)
        assertEquals(View.VISIBLE, view.visibility)
    }

    @Test
    fun utilitiesFollowTheirRules() {
        val metrics = context.resources.displayMetrics
        // The conversion truncates toward zero: at density 2.625, 10 dp is 26.25 px and comes back
        // as 26.
        assertEquals((10 * metrics.density).toInt(), DensityUtils.dp2px(context, 10f))
        assertEquals((10 * metrics.scaledDensity).toInt(), DensityUtils.sp2px(context, 10f))
        // px2dp divides by the same density, so the pixels for 10 dp convert back to exactly 10f.
        assertEquals(10f, DensityUtils.px2dp(context, 10 * metrics.density))
        assertEquals(metrics.widthPixels, DensityUtils.getWidth(context))
        assertEquals(metrics.heightPixels, DensityUtils.getHeight(context))

        // Registers png with the shadowed MimeTypeMap so the lookup finds a mapping. An extension
        // with no mapping gives an empty string, not null.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        assertEquals("image/png", FileUtils.getMimeType("/sdcard/a.png"))
        assertEquals("", FileUtils.getMimeType("/sdcard/a.unknown"))
        assertTrue(FileUtils.getImageCompressDir(context).run { isDirectory && path.endsWith("image/compress") })

        // After sleeping past the 300 ms window, the first check is not a fast click; an immediate
        // second check is.
        Thread.sleep(301)
        assertFalse(FastClickUtils.isFastClick)
        assertTrue(FastClickUtils.isFastClick)
        // Resetting the last refresh time makes the next refresh check false, and a second call
        // straight after is caught as fast.
        FastClickUtils.resetLastRefreshTime()
        assertFalse(FastClickUtils.isFastRefresh)
        assertTrue(FastClickUtils.isFastRefresh)

        assertEquals("1.0", AppUtils.versionName)
        assertEquals(1, AppUtils.versionCode)
        ShadowWebSettings.setDefaultUserAgent("UA 测试\n")
        assertEquals("UA \\u6d4b\\u8bd5\\u000a", AppUtils.userAgent)

        // The body is written into an okio Buffer so it can be read as UTF-8. The parameter added
        // with null is left out, so only "a" appears.
        val json = Buffer().also { RequestBodyBuilder().addParams("a", 1).addParams("b", null).build().writeTo(it) }.readUtf8()
        assertEquals("{\"a\":1}", json)

        // md5 gives the lowercase hex digest. Empty or null input gives an empty string, not the
        // digest of empty input.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", "abc".md5())
        assertEquals("", "".md5())
        assertEquals("", (null as String?).md5())

        // A null intent and a missing extra both give an empty string; only an extra that is
        // present comes back as its value.
        assertEquals("", (null as Intent?).getStringExtraSafe("k"))
        assertEquals("", Intent().getStringExtraSafe("k"))
        assertEquals("v", Intent().putExtra("k", "v").getStringExtraSafe("k"))
    }
}
