// Working replacement for the outside SDK's key-value store (com.lorretec.utilcode, MMKV based):
// values persist in the SharedPreferences file "core_mmkv".
package com.lorretec.utilcode

import android.content.Context
import android.content.SharedPreferences
import com.lf.wf.efficiency.app.XLMyApplication

object CoreMmkvUtils {
    private fun prefs(): SharedPreferences =
        XLMyApplication.getContext().getSharedPreferences("core_mmkv", Context.MODE_PRIVATE)

    /** Stores a String, Boolean, Int, Long or Float; null removes the key. */
    fun set(key: String, value: Any?) {
        val editor = prefs().edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> throw IllegalArgumentException("unsupported value type for $key: ${value.javaClass.name}")
        }
        editor.apply()
    }

    fun getBoolean(key: String): Boolean = prefs().getBoolean(key, false)
}
