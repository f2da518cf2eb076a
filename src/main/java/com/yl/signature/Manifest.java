/*
 * Declares one permission name constant, scoped to the application's package.
 */
package com.yl.signature;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.yl.signature.permission.JPUSH_MESSAGE";
    }
}
