/*
 * Exposes one permission name as a constant string for reuse.
 */
package com.zenbeno.job;

public final class Manifest {
    public static final class permission {
        public static final String job="getui.permission.GetuiService.com.hyc.job";
    }
}
