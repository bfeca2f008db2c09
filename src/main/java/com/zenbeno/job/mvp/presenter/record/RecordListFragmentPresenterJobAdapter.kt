package com.zenbeno.job.mvp.presenter.record

import com.zenbeno.job.mvp.view.adapter.SelJobAdapter

/**
 * Initializer for the presenter's lazily created job adapter.
 */
internal object RecordListFragmentPresenterJobAdapter : () -> SelJobAdapter {
    /**
     * Each call builds a new adapter with constructor argument 1.
     */
    override fun invoke(): SelJobAdapter = SelJobAdapter(1)
}
