// Working replacement for the outside SDK's activity stack (com.lorretec.utilcode): the base
// activity adds itself on create and removes itself on destroy; popAllActivity finishes every open one.
package com.lorretec.utilcode

import android.app.Activity

class CoreAppActivityUtil private constructor() {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        if (!activities.contains(activity)) activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun popAllActivity() {
        for (activity in ArrayList(activities).asReversed()) {
            if (!activity.isFinishing) activity.finish()
        }
        activities.clear()
    }

    companion object {
        private val instance = CoreAppActivityUtil()

        fun getInstance(): CoreAppActivityUtil = instance
    }
}
