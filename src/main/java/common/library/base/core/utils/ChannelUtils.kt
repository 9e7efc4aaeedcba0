package common.library.base.core.utils

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtils {

    /**
     * The channel set in the manifest's CHANNEL meta-data, or null when it is missing.
     */
    fun getChannel(context: Context): String? {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get("CHANNEL")?.toString()
    }
}
