/*
 * Stores the Application given to init in a private nullable field.
 */
package com.sylario.frame.util

import android.app.Application

object NetworkUtil {
    private var application: Application? = null

    fun init(application: Application) {
        this.application = application
    }
}
