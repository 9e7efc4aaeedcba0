/*
 * Keeps key-value pairs in one private preferences file. Absent keys read as null, false, 0L or 0.
 */
package com.app.common.core.util

import android.content.Context
import android.content.SharedPreferences
import com.lf.wf.efficiency.app.XLMyApplication

/**
 * The app's key-value store.
 */
object SpUtils {

    private val prefs: SharedPreferences
        get() = XLMyApplication.getContext().getSharedPreferences("xl_sp", Context.MODE_PRIVATE)

    fun getString(key: String): String? = prefs.getString(key, null)

    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    fun getLong(key: String): Long = prefs.getLong(key, 0L)

    fun getInt(key: String): Int = prefs.getInt(key, 0)

    /**
     * Null removes the key. A type not matched here, such as Double, is stored as its toString
     * text and can be read back only through getString.
     */
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply writes in the background.
        editor.apply()
    }
}
