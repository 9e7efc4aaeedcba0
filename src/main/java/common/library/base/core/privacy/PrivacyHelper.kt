package common.library.base.core.privacy

import com.app.common.core.util.SpUtils

/**
 * Whether the user has agreed to the privacy policy and user agreement, kept in SpUtils.
 */
object PrivacyHelper {

    private const val KEY_AGREED = "privacy_agreed"

    fun isAgreed(): Boolean = SpUtils.getBoolean(KEY_AGREED)

    fun setAgreed(agreed: Boolean) {
        SpUtils.put(KEY_AGREED, agreed)
    }
}
