/*
 * Adds no fields or methods; instances serve only as a distinct BaseEntity type.
 */
package com.zenbeno.job.bean.event;

import com.sylario.frame.entity.BaseEntity;

public class LoadMsgEvent extends BaseEntity {
}
