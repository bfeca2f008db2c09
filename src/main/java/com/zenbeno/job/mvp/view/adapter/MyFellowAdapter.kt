/*
 * Shows a list of colleagues whose rows can be ticked, keeping the ticks in each item's isSel
 * flag. setIsManage picks the mode and resets the ticks, setUserId sets the locked row and the
 * required count, and updateSel toggles one row; each of these redraws the whole list, while
 * getIds and checkIds read the ticks back.
 */
package com.zenbeno.job.mvp.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.R
import com.zenbeno.job.bean.MyFellowBean

import de.hdodenhof.circleimageview.CircleImageView

/**
 * @描述：我的同事
 *
 */
class MyFellowAdapter : BaseAdapter<MyFellowBean.DataBean.HrPageBean.ListBean>(R.layout.item_my_fellow) {

    private var userId = -1;//对应userId选择不可点击

    /**
     * Mode: 1 hides the tick box, 2 pre-ticks items whose company_admin is 2, and 3 greys out the
     * row whose id equals userId.
     */
    private var type = 1

    /**
     * 本公司管理者数量
     */
    private var manageCount: Int = 1

    override fun convert(helper: BaseViewHolder, item: MyFellowBean.DataBean.HrPageBean.ListBean) {
        val ivSel:ImageView by lazy { helper.getView<ImageView>(R.id.ivSel) }
        val ivIcon:CircleImageView by lazy { helper.getView<CircleImageView>(R.id.ivIcon) }
        val tvName:TextView by lazy { helper.getView<TextView>(R.id.tvName) }
        val ivAdmin:ImageView by lazy { helper.getView<ImageView>(R.id.ivAdmin) }
        val cvItem:LinearLayout by lazy { helper.getView<LinearLayout>(R.id.cvItem) }

        ivSel.visibility = if (type == 1) View.GONE else View.VISIBLE
        loadImage(ivIcon, item.avatar)
        tvName.text = formatStr(item.nick_name)
        // The badge shows for any company_admin value other than 1.
        ivAdmin.visibility = if (item.company_admin == 1) View.GONE else View.VISIBLE
        ivSel.isSelected = item.isSel

        // Both branches set enabled and alpha because row views are reused; without the else, a
        // recycled row would stay faded.
        if (type == 3 && item.id == userId){
            cvItem.isEnabled = false
            cvItem.alpha = 0.4f
        }else{
            cvItem.isEnabled = true
            cvItem.alpha = 1f
        }
    }

    fun updateSel(position: Int) {
        data[position].isSel = !data[position].isSel
        notifyDataSetChanged()
    }

    fun getIds(): String {
        val builder = StringBuilder()
        data.forEach {
            if (it.isSel) {
                // A comma goes in only once the builder holds text, so ticked ids 5 and 9 give
                // "5,9" and no ticks give an empty string.
                builder.append(if (CommonUtil.isNoEmpty(builder.toString())) "," + it.id else it.id.toString())
            }
        }
        return builder.toString()
    }

    /**
     * 选中项中没有管理者时，选中数量须等于 manageCount
     */
    fun checkIds(): Boolean {
        // Any ticked item with company_admin 1 fails at once; otherwise the ticked count must
        // equal manageCount, so 2 ticked with manageCount 2 passes.
        if (CollectionUtil.isEmpty(data.filter { it.isSel == true && it.company_admin == 1 })) {
            return data.filter { it.isSel == true }.size == manageCount
        } else {
            return false
        }
    }

    fun setIsManage(type: Int) {
        this.type = type
        data.forEach {
            // Switching mode resets the selection: in admin mode (2) the admins start selected,
            // otherwise nothing does.
            it.isSel = type == 2 && it.company_admin == 2
        }
        notifyDataSetChanged()
    }

    fun setUserId(userId: Int, manageCount: Int) {
        this.userId = userId
        this.manageCount = manageCount
        notifyDataSetChanged()
    }

}
