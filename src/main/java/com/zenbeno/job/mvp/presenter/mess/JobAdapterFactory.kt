/*
 * A singleton function object that builds a new SelJobAdapter(1) on each call.
 */
package com.zenbeno.job.mvp.presenter.mess

import com.zenbeno.job.mvp.view.adapter.SelJobAdapter

object JobAdapterFactory : (() -> SelJobAdapter) {
    override fun invoke() = SelJobAdapter(1)
}
