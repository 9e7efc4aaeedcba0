/*
 * Opens a web page screen by putting url, title and type into an intent, preparing the web
 * environment, then starting HtmlActivityJS.
 */
package app.common.web.web.launch.helper

import android.content.Context
import android.content.Intent

import com.lf.wf.efficiency.ui.web.HtmlActivityJS

import common.env.helper.WebEnvironment

object HtmlLauncher {

    fun openHtml(context: Context, url: String, title: String, type: Int = 0) {
        val intent = Intent()

        intent.putExtra("url", url)
        intent.putExtra("title", title)
        intent.putExtra("type", type)

        // Runs before startActivity, so preparation finishes before the page screen launches.
        WebEnvironment.prepare(context)

        intent.setClass(context, HtmlActivityJS::class.java)
        context.startActivity(intent)

    }
}
