/*
 * Holds at most one observer for the whole app behind a single shared instance: add replaces it,
 * remove clears it whatever listener is passed, and notifyObserver forwards the number to it.
 */
package com.tordetia.anusualremind.task;

/**
 * 观察者 抽象被观察者方法的实现
 */
public class DataObserverManager implements DataSubjectListener {
    /**
     * The one registered observer; while it is null, notifyObserver does nothing.
     */
    DataObserverListener globalListener;
    private static final DataObserverManager INSTANCE = new DataObserverManager();

    private DataObserverManager() {
    }

    public static DataObserverManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void add(DataObserverListener listener) {
        synchronized (this) {
            this.globalListener = listener;
        }
    }

    @Override
    public void notifyObserver(int curNum) {
        synchronized (this) {
            if (globalListener != null) {
                // The observer runs on the caller's thread while this manager's lock is held, so
                // add and remove wait until it returns.
                globalListener.observerUpData(curNum);
            }
        }
    }

    @Override
    public void remove(DataObserverListener listener) {
        synchronized (this) {
            this.globalListener = null;
        }
    }

}
