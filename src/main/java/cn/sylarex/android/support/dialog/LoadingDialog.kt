/*
 * A dialog that shows a spinner above an optional message, where setTitle fills that message
 * instead of a window title. When it is given a lifecycle owner, it observes that owner and
 * dismisses itself on ON_DESTROY if it is still showing.
 */
package cn.sylarex.android.support.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 加载中对话框：标题显示为加载提示，页面销毁时随之关闭
 */
class LoadingDialog(context: Context, lifecycleOwner: LifecycleOwner? = null) : Dialog(context) {

    /**
     * Declared before the init block, so it already exists when the init block adds it to the
     * layout.
     */
    private val tvMessage = TextView(context)

    init {
        // 20dp converted to pixels; at a density of 2.0 the padding is 40 px on every side.
        val padding = (context.resources.displayMetrics.density * 20).toInt()
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER
        content.setPadding(padding, padding, padding, padding)
        content.addView(ProgressBar(context))
        content.addView(tvMessage)
        setContentView(content)
        lifecycleOwner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && isShowing) dismiss()
        })
    }

    override fun setTitle(title: CharSequence?) {
        tvMessage.text = title
        // A null or empty title hides the text view, leaving only the spinner.
        tvMessage.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun setTitle(titleId: Int) {
        // Resolves the resource and goes through the CharSequence overload, so the same
        // hide-when-empty rule applies.
        setTitle(context.getText(titleId))
    }
}
