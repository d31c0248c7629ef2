package com.norvirex.android.view

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView that is created with a fresh configuration context below API level 28.
 */
class LollipopFixedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    WebView(
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            context.createConfigurationContext(Configuration())
        else
            context, attrs, defStyleAttr, defStyleRes
    )
