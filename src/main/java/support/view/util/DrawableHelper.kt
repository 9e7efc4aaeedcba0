/*
 * Thin wrappers that set a view's background or an ImageView's image from a resource id.
 */
package support.view.util

import android.view.View
import android.widget.ImageView

object DrawableHelper {

    fun setBackgroundRes(view: View, resId: Int) {
        view.setBackgroundResource(resId)
    }

    fun setImageRes(imageView: ImageView, resId: Int) {
        imageView.setImageResource(resId)
    }
}
