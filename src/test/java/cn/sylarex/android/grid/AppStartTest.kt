/*
 * Drives the app from its launcher intent. The test follows each activity that finishes to the one
 * it started, until one stays open, and checks that this is the login screen. A second test checks
 * that the application's onCreate passes uncaught errors on to the handler installed before it.
 */
package cn.sylarex.android.grid

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import cn.sylarex.android.grid.app.AppApplication
import cn.sylarex.android.grid.ui.user.LoginActivity
import cn.sylarex.android.standin.ApiServerStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's start in its host: the manifest's application and launcher activity, on to the screen
 * that the launcher leads to, which is printed, with the API server's stand-in running.
 * `mvn test -Dtest=AppStartTest` runs it.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherLeadsToTheLoginScreen() {
        val server = ApiServerStandIn()
        val app = RuntimeEnvironment.getApplication() as AppApplication
        // The launch intent comes from the manifest's launcher activity, so changing that activity
        // changes where this test starts.
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Class.forName on the component name builds whichever activity the intent names, and
        // setup takes it from create through to visible.
        var activity: Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        // Runs work posted to the main thread during startup, which may finish this activity and
        // start the next one.
        shadowOf(Looper.getMainLooper()).idle()
        // Each finishing activity is replaced by the one it started. The loop stops at the first
        // activity that stays open, or at one that finished without starting another.
        while (activity.isFinishing) {
            intent = shadowOf(activity).nextStartedActivity ?: break
            activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
        }
        val texts = ArrayList<String>()
        // Only each view's own visibility is checked, so a visible TextView inside a hidden parent
        // is still listed.
        for (view in viewsUnder(activity.window.decorView).filterIsInstance<TextView>()) {
            if (view.visibility != View.VISIBLE) continue
            if (!view.text.isNullOrEmpty()) texts.add("text: ${view.text}")
            if (!view.hint.isNullOrEmpty()) texts.add("hint: ${view.hint}")
        }
        println("Screen reached: ${activity.javaClass.name}")
        texts.forEach { println("  $it") }
        // Waits for the first request and the captcha image, so the screen's asynchronous load
        // ends before the server stops.
        waitFor { server.requests.isNotEmpty() && activity.findViewById<android.widget.ImageView>(R.id.ivCode).drawable != null }
        server.stop()
        assertEquals(LoginActivity::class.java, activity.javaClass)
        assertTrue(texts.contains("text: 登录"))
    }

    @Test
    fun anUncaughtErrorIsHandedToTheHandlerBefore() {
        // The previous handler is saved and restored in finally, so the process-wide setting is
        // unchanged after this test.
        val before = Thread.getDefaultUncaughtExceptionHandler()
        val handed = ArrayList<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handed.add(e) }
        try {
            (RuntimeEnvironment.getApplication() as AppApplication).onCreate()
            val error = IllegalStateException("boom")
            // Calling the now-default handler directly must end in the recording handler, with the
            // same error object.
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), error)
            assertEquals(listOf(error), handed)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }
}
