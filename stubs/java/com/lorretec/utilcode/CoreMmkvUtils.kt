// Working replacement for the outside SDK's key-value store (com.lorretec.utilcode, MMKV based):
// values persist in the SharedPreferences file "core_mmkv".
package com.lorretec.utilcode

import android.content.Context
import android.content.SharedPreferences
import com.lf.wf.efficiency.app.XLMyApplication

object CoreMmkvUtils {
    private fun prefs(): SharedPreferences =
        XLMyApplication.getContext().getSharedPreferences("core_mmkv", Context.MODE_PRIVATE)

    fun set(key: String, value: Boolean) = prefs().edit().putBoolean(key, value).apply()

    fun getBoolean(key: String): Boolean = prefs().getBoolean(key, false)
}
