/*
 * Hands each crop request from the picture selector straight to UCrop, which starts its crop
 * screen from the fragment's activity and reports back to that fragment under the given request
 * code.
 */
package cn.sylarex.android.grid.image

import android.net.Uri
import androidx.fragment.app.Fragment
import com.luck.picture.lib.engine.CropFileEngine
import com.yalantis.ucrop.UCrop

/**
 * 图片裁剪：交给 UCrop
 */
class ImageFileCropEngine : CropFileEngine {
    override fun onStartCrop(
        fragment: Fragment,
        srcUri: Uri,
        destinationUri: Uri,
        dataSource: ArrayList<String>?,
        requestCode: Int
    ) {
        // requireActivity throws if the fragment is not attached to an activity at this point.
        UCrop.of(srcUri, destinationUri).start(fragment.requireActivity(), fragment, requestCode)
    }
}
