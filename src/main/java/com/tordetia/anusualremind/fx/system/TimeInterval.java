/*
 * Holds one process-wide timestamp of the last successful SMS send; reads and writes lock on the
 * single instance, so threads always see the latest value.
 */
package com.tordetia.anusualremind.fx.system;

class TimeInterval {

    private static final TimeInterval instance = new TimeInterval();

    private long lastSendSmsSuccessTime;

    public static TimeInterval getInstanc() {
        return instance;
    }

    public long getLastSendSmsSuccess() {
        synchronized (this) {
            return lastSendSmsSuccessTime;
        }
    }

    public void setLastSendSmsSuccess(long last) {
        synchronized (this) {
            lastSendSmsSuccessTime = last;
        }
    }

}
