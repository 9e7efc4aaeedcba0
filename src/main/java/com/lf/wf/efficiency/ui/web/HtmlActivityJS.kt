/*
 * Shows a web page. It reads the title and url extras from the launching intent, loads the page in
 * a WebView with JavaScript on and destroys the WebView when the activity goes.
 */
package com.lf.wf.efficiency.ui.web

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.app.common.core.util.TopBarHelper
import com.lf.wf.efficiency.R
import com.lf.wf.efficiency.ui.base.XLBaseActivity

/**
 * Shows the page of the `url` extra under the `title` extra. Links open inside the page.
 */
class HtmlActivityJS : XLBaseActivity() {

    private lateinit var webView: WebView

    override fun getLayoutId(): Int = R.layout.activity_html

    override fun initView(savedInstanceState: Bundle?) {
        TopBarHelper.bindTo(this, findViewById(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        webView = findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        // When the url extra is missing, loadUrl gets an empty string instead of null.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onDestroy() {
        // initView runs from onCreate, so the lateinit webView is already set by the time the
        // activity is destroyed.
        webView.destroy()
        super.onDestroy()
    }
}
