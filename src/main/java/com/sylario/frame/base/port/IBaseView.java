/*
 * Pages expose their LoadLayout and a PublishSubject that carries LifeCycleEvent values.
 */
package com.sylario.frame.base.port;

import com.sylario.frame.net.LifeCycleEvent;
import com.sylario.frame.widget.loadlayout.LoadLayout;

import io.reactivex.subjects.PublishSubject;

/**
 * 页面基础接口：状态布局与生命周期，Kotlin可按属性或方法读取
 */
public interface IBaseView {
    LoadLayout getLoadLayout();

    PublishSubject<LifeCycleEvent> getLifeSubject();
}
