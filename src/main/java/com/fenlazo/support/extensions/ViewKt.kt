/*
 * Extension functions that change a view's layout params, visibility or image tint in place. The
 * size and margin helpers read the current layout params, edit them, and assign them back, which
 * makes the view request a new layout.
 */
@file:JvmName("ViewKt")

package com.fenlazo.support.extensions

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

fun View.setMargin(left: Int, top: Int, right: Int, bottom: Int) {
    val layoutParams = this.layoutParams
    // Only margin-capable params change; with plain ViewGroup.LayoutParams or no params, the call
    // does nothing.
    when (layoutParams) {
        is ViewGroup.MarginLayoutParams -> {
            layoutParams.setMargins(left, top, right, bottom)
            this.layoutParams = layoutParams
        }

        is RelativeLayout.LayoutParams -> {
            layoutParams.setMargins(left, top, right, bottom)
            this.layoutParams = layoutParams
        }

        is LinearLayout.LayoutParams -> {
            layoutParams.setMargins(left, top, right, bottom)
            this.layoutParams = layoutParams
        }
    }
}

fun View.setHeight(height: Int) {
    val layoutParams = this.layoutParams
    // Unlike the other size helpers, this accepts any layout params type, but the params must
    // already be set.
    layoutParams.height = height
    this.layoutParams = layoutParams
}

fun View.setWidthAndHeight(width: Int, height: Int) {
    val layoutParams = this.layoutParams
    when (layoutParams) {
        is ViewGroup.MarginLayoutParams -> {
            layoutParams.width = width
            layoutParams.height = height
            this.layoutParams = layoutParams
        }

        is RelativeLayout.LayoutParams -> {
            layoutParams.width = width
            layoutParams.height = height
            this.layoutParams = layoutParams
        }

        is LinearLayout.LayoutParams -> {
            layoutParams.width = width
            layoutParams.height = height
            this.layoutParams = layoutParams
        }
    }
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.visibleOrGone(isVisible: Boolean) {
    // GONE, unlike INVISIBLE, also frees the view's space in the layout.
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.inVisible() {
    visibility = View.INVISIBLE
}

fun ImageView.setTint(colorId: Int) {
    // The value goes straight to Drawable.setTint, so it must be a color value, and the image must
    // already have a drawable.
    this.drawable.setTint(colorId)
}
