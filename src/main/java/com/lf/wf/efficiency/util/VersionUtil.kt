package com.lf.wf.efficiency.util

object VersionUtil {

    /**
     * True when candidate is a later version than current. Both are dotted numbers ("1.2.10");
     * parts are compared as numbers, a missing or non-numeric part counts as 0.
     */
    fun isNewer(current: String, candidate: String): Boolean {
        val currentParts = current.split(".")
        val candidateParts = candidate.split(".")
        for (i in 0 until maxOf(currentParts.size, candidateParts.size)) {
            val a = currentParts.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val b = candidateParts.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (a != b) {
                return b > a
            }
        }
        return false
    }
}
