/*
 * Captures MutableList<String> as a Gson TypeToken so generic lists can be deserialized.
 */
package com.lf.wf.efficiency.ui.main

import com.google.gson.reflect.TypeToken

class SsidListType : TypeToken<MutableList<String>>() {}
