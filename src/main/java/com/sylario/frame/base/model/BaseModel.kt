package com.sylario.frame.base.model

/**
 * mvp model基础类
 */
open class BaseModel
