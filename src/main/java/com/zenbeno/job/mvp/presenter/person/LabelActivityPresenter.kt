/*
 * Binds the label screen to PersonModel through the base presenter and keeps only a nullable popup
 * window reference, which starts as null.
 */
package com.zenbeno.job.mvp.presenter.person

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.widget.view.BasePopupWindow
import com.zenbeno.job.mvp.model.PersonModel
import com.zenbeno.job.mvp.view.home.LabelActivity

class LabelActivityPresenter:BasePresenter<LabelActivity, PersonModel>() {
    override fun initModel(): Class<PersonModel> {
        return PersonModel::class.java
    }

    private var walletBuilder: BasePopupWindow? = null





}
