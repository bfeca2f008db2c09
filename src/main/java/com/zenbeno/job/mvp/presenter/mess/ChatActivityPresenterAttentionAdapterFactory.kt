/*
 * Singleton function object that builds a fresh SelAttentionAdapter on every invocation rather
 * than sharing one.
 */
package com.zenbeno.job.mvp.presenter.mess

import com.zenbeno.job.mvp.view.adapter.SelAttentionAdapter

object ChatActivityPresenterAttentionAdapterFactory : () -> SelAttentionAdapter {
    override fun invoke(): SelAttentionAdapter {
      return SelAttentionAdapter()
    }
}
