package cn.sylarex.android.grid

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds, while background work (network) goes on. */
fun waitFor(condition: () -> Boolean) {
    // 15 seconds of wall-clock time.
    val end = System.nanoTime() + 15_000_000_000L
    while (System.nanoTime() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // The main looper only moves on when idled, so this gives the background threads time to
        // run.
        Thread.sleep(10)
    }
    assertTrue("condition not met in time", condition())
}

/** A tap after the 300 ms (of the wall clock) in which FastClickUtils drops taps. */
fun tap(view: View) {
    // 301 ms of wall-clock time, past FastClickUtils' 300 ms window.
    Thread.sleep(301)
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(view.performClick())
}

/** The view and all views under it. */
fun viewsUnder(view: View): Sequence<View> = sequence {
    yield(view)
    if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(viewsUnder(view.getChildAt(i)))
}
