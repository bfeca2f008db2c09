/*
 * Null-safe emptiness test: null counts as an empty collection.
 */
package com.sylario.frame.util

object CollectionUtil {
    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()
}
