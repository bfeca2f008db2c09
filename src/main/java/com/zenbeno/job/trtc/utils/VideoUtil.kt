/*
 * Declares an empty singleton object with no members and no state.
 */
package com.zenbeno.job.trtc.utils

object VideoUtil
