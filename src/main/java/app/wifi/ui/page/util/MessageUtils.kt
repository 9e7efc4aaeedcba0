/*
 * Shows short toasts on the application context, so callers need no activity.
 */
package app.wifi.ui.page.util

import android.widget.Toast
import com.lf.wf.efficiency.app.XLMyApplication

object MessageUtils {

    fun showToast(msg: String?) {
        Toast.makeText(XLMyApplication.getContext(), msg, Toast.LENGTH_SHORT).show()
    }
}
