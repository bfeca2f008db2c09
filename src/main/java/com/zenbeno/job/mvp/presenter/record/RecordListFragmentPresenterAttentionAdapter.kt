package com.zenbeno.job.mvp.presenter.record

import com.zenbeno.job.mvp.view.adapter.SelAttentionAdapter

/**
 * Initializer for the presenter's lazily created attention adapter.
 */
internal object RecordListFragmentPresenterAttentionAdapter : () -> SelAttentionAdapter {
    /**
     * Each call builds a new, empty adapter instance.
     */
    override fun invoke(): SelAttentionAdapter = SelAttentionAdapter()
}
