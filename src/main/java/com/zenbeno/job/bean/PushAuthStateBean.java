/*
 * Adds no fields or methods, so it carries only what BaseEntity provides.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

public class PushAuthStateBean extends BaseEntity {
}
