// Stand-in for uCrop (com.yalantis.ucrop), which no registry serves: the members that the app calls.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

import androidx.fragment.app.Fragment

/**
 * Keeps the whole picture: copies it to the destination and answers the fragment's request with
 * the output URI and the picture's size, as the crop screen does when the user accepts.
 */
class UCrop private constructor(private val source: Uri, private val destination: Uri) {

    fun start(context: Context, fragment: Fragment, requestCode: Int) {
        val resolver = context.contentResolver
        resolver.openInputStream(source)!!.use { input ->
            resolver.openOutputStream(destination)!!.use { input.copyTo(it) }
        }
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(destination)!!.use { BitmapFactory.decodeStream(it, null, bounds) }
        val data = Intent()
            .putExtra(MediaStore.EXTRA_OUTPUT, destination)
            .putExtra("$EXTRA_PREFIX.ImageWidth", bounds.outWidth)
            .putExtra("$EXTRA_PREFIX.ImageHeight", bounds.outHeight)
        // The result goes straight to the fragment, while uCrop starts its crop screen for a
        // result.
        Handler(Looper.getMainLooper()).post { fragment.onActivityResult(requestCode, Activity.RESULT_OK, data) }
    }

    companion object {
        private const val EXTRA_PREFIX = "com.yalantis.ucrop"

        @JvmStatic
        fun of(source: Uri, destination: Uri): UCrop = UCrop(source, destination)
    }
}
