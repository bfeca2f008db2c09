/*
 * Shared constants in nested objects: a deploy flag, cache and language keys, load-state codes 1
 * to 4, and list-request values where INIT, REFRESH and LOADMORE are the distinct codes 3, 4 and
 * 5.
 */
package com.sylario.frame.base.constant

object ComConstant {

    object Deploy {
        const val DEBUG = false
        const val APP_IMAGE = "image"
    }

    object CacheKey {
        const val LANGUAGE = "language"
    }


    object LanguageType {
        const val ZH = "zh"
        const val CHT = "cht"
    }

    object State {
        const val LOADING = 1
        const val SUCCESS = 2
        const val FAILED = 3
        const val NO_DATA = 4
    }

    object RecycleType {
        const val REQUESTNUM = 15
        const val INIT = 3
        const val REFRESH = 4
        const val LOADMORE = 5
    }
}
