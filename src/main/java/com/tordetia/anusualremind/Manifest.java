/*
 * Holds permission and receiver name strings under the app's package as constants in a nested
 * permission class, so code can reference them by name.
 */
package com.tordetia.anusualremind;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.tordetia.anusualremind.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.tordetia.anusualremind.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.tordetia.anusualremind.permission.MIPUSH_RECEIVE";
        public static final String RepeatAlarmReceiver = "com.tordetia.anusualremind.fx.alarm.RepeatAlarmReceiver";
    }
}
