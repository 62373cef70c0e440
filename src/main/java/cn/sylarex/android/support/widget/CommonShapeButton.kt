/*
 * A button whose background becomes a state list of two rounded fills, paired with a matching text
 * color list. Enabling or disabling it switches both colors with no further code, and the theme's
 * buttonStyle still supplies the other defaults.
 */
package cn.sylarex.android.support.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatButton

import cn.sylarex.android.support.R

/**
 * 圆角填充按钮：可用时为主色、白字，不可用时为灰色、深灰字
 */
class CommonShapeButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    init {
        // A 6dp corner radius in pixels, for example 18 px at a density of 3.0.
        val radius = context.resources.displayMetrics.density * 6
        fun fill(color: Int) = GradientDrawable().apply {
            cornerRadius = radius
            setColor(color)
        }
        background = StateListDrawable().apply {
            // A state list uses the first entry that matches. The disabled entry must therefore
            // come before the empty catch-all; if reversed, the empty set would match every state.
            addState(intArrayOf(-android.R.attr.state_enabled), fill(context.getColor(R.color.divider)))
            addState(intArrayOf(), fill(context.getColor(R.color.colorPrimary)))
        }
        // The same order rule applies here: index 0 is for disabled and index 1 for everything
        // else.
        setTextColor(ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
            intArrayOf(Color.DKGRAY, Color.WHITE)
        ))
        gravity = Gravity.CENTER
    }
}
