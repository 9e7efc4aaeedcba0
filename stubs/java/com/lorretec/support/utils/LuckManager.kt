// Plain stand-in for the outside ad SDK's manager (com.lorretec.support.utils): ads are off, so
// there is nothing to set up or preload.
package com.lorretec.support.utils

import android.app.Activity
import android.content.Context
import android.util.Log

class LuckManager private constructor() {

    fun initLuckSDK(context: Context) {
        Log.i(TAG, "init for ${context.packageName}: ads off")
    }

    fun preLoad(activity: Activity) {
        Log.i(TAG, "preload for ${activity.localClassName}: ads off")
    }

    companion object {
        private const val TAG = "LuckManager"
        private val instance = LuckManager()

        fun getInstance(): LuckManager = instance
    }
}
