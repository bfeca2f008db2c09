/*
 * Binds the history screen to PersonModel through the base presenter and adds no requests of its
 * own.
 */
package com.zenbeno.job.mvp.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.job.mvp.model.PersonModel
import com.zenbeno.job.mvp.view.person.HistoryActivity

class HistoryActivityPresenter:BasePresenter<HistoryActivity, PersonModel>() {
    override fun initModel(): Class<PersonModel> {
        return PersonModel::class.java
    }
}
