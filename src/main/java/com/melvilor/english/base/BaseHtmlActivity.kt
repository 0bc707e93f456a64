/*
 * Web page screen that takes its title and address from intent extras, shows the title in the
 * title bar and loads the address in a WebView.
 */
package com.melvilor.english.base

import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.melvilor.english.R
import com.melvilor.english.core.arouter.ARouterHelper

/** 网页: 标题栏显示 title, WebView 加载 url */
class BaseHtmlActivity : BaseTitleActivity() {
    @JvmField
    @Autowired(name = "title")
    var pageTitle: String? = null
    @JvmField
    @Autowired(name = "url")
    var url: String? = null

    override fun getLayoutId(): Int = R.layout.activity_base_html

    /**
     * BaseActivity calls this before initTitleBar and initData, so pageTitle and url are already
     * filled when those hooks read them.
     */
    override fun initInjector() {
        ARouterHelper.inject(this)
    }

    override fun initTitleBar() {
        titleBar.setLeftImage(R.drawable.ic_back_black) { finish() }
        titleBar.setTitleText(pageTitle)
    }

    override fun initData() {
        val webView = findViewById<WebView>(R.id.web_view)
        // Setting a WebViewClient keeps links opening inside this WebView instead of handing them
        // to another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(url)
    }
}
