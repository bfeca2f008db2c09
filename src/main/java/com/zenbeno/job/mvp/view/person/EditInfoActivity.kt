/*
 * Edits the user's profile: avatar, nickname and gender, with links to the phone, email and
 * ID-card screens. The presenter loads the profile and passes it to getUserInfo. A picked image
 * goes from onActivityResult to the presenter's pushFile, and updateIcon stores the new avatar.
 * Commit sends the avatar, name and gender code. The avatar, uploaded and loaded fields decide
 * what a reload may overwrite, because userInfo runs again on every resume.
 */
package com.zenbeno.job.mvp.view.person

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.job.R
import com.zenbeno.job.bean.UserInfoBean
import com.zenbeno.job.mvp.presenter.person.EditInfoActivityPresenter
import com.zenbeno.job.util.startIntent
import com.luck.picture.lib.PictureSelector
import kotlinx.android.synthetic.main.activity_edit_info.*
import java.io.File

class EditInfoActivity : BaseMvpActivity<EditInfoActivityPresenter>(), TextWatcher {
    
    
    
    override fun initPresenter(): Class<EditInfoActivityPresenter> = EditInfoActivityPresenter::class.java
    
    override fun initLayoutRes(): Int = R.layout.activity_edit_info
    
    override fun titleName(): String = "编辑个人资料"
    
    override fun initView(savedInstanceState: Bundle?) {
        
        // A retry from the load layout requests the profile again through the presenter.
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.userInfo()
            }
            
        })
        
    }
    
    override fun initEvent() {
        
        cvPhone.setOnClickListener {
            startIntent(ChangePhoneActivity::class.java)
        }
        cvEmail.setOnClickListener {
            startIntent(ChangeEmailActivity::class.java)
        }
        cvCard.setOnClickListener {
            startIntent(ChangeCardActivity::class.java)
        }
        
        ivIcon.setOnClickListener {
            mvpPresenter.iconDialog()
        }
        etName.addTextChangedListener(this)
        
        tvMan.setOnClickListener {
            setSex(1)
        }
        
        tvWoman.setOnClickListener {
            setSex(2)
        }
        
        etCard.addTextChangedListener(this)
        
        tvCommit.setOnClickListener {
            // Gender is sent as "1" or "2" from the selected tab, or "" if neither is selected;
            // avatar may be "" if nothing has loaded yet.
            mvpPresenter.editUserInfo(avatar,etName.text.toString(),if (tvMan.isSelected) "1" else if (tvWoman.isSelected) "2" else "")
        }
    }
    
    /**
     * Holds the avatar value last taken from the profile or passed to updateIcon; commit sends it.
     */
    private var avatar = ""
    // True once an upload has set avatar: the server's old one no longer replaces it.
    private var uploaded = false
    // True once the profile has loaded: later reloads keep the name and gender being edited.
    private var loaded = false
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for any returning activity, not only the image picker; only a non-empty selection
        // is handled, and only its first item is used.
        if (!CollectionUtil.isEmpty(PictureSelector.obtainMultipleResult(data))) {
            val localMedia = PictureSelector.obtainMultipleResult(data)[0]
            // A compressed file is preferred, then a cropped one, then the original path.
            mvpPresenter.pushFile(File(if (localMedia.isCompressed) localMedia.compressPath else if (localMedia.isCut) localMedia.cutPath else localMedia.path))
            
        }
        
    }
    
    override fun initData() {
    }
    
    override fun onResume() {
        super.onResume()
        // Reloads on every resume so changes from the phone, email or card screens show on return.
        mvpPresenter.userInfo()
    }
    
    /**
     * Values 1 and 2 select exactly one tab; any other value clears both.
     */
    private fun setSex(type: Int) {
        tvMan.isSelected = type == 1
        tvWoman.isSelected = type == 2
    }
    
    fun getUserInfo(bean: UserInfoBean) {
        bean.data?.let {
            // After an upload the local avatar is kept, so a resume does not bring back the
            // server's older image.
            if (!uploaded) avatar=formatStr(it.avatar)
            loadImage(ivIcon, avatar)
            // Name and gender fill in only on the first load, so returning from another screen
            // keeps unsaved edits.
            if (!loaded) {
                etName.setText(formatStr(it.nick_name))
                setSex(it.gender)
            }
            loaded = true
            
            // Phone, email and card status always refresh, since they are changed on other
            // screens.
            tvPhone.text = formatStr(it.phone)
            tvEmail.text = formatStr(it.email)
            // The card field shows an action label rather than the number: a change label if an ID
            // number exists, otherwise a prompt to verify.
            etCard.text = if (CommonUtil.isNoEmpty(formatStr(it.id_number))) "更换" else "马上实名认证"
        }
        
        
        
        
    }

    /**
     * Setting uploaded here stops later getUserInfo calls from replacing this avatar.
     */
    fun updateIcon(avatar:String){
        this.avatar=avatar
        uploaded = true
        loadImage(ivIcon, avatar)
    }
    
    override fun afterTextChanged(s: Editable?) {
    
    }
    
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    
    }
    
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
    
    
}
