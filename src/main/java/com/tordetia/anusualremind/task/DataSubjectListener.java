/*
 * Registering, notifying with a number, and removing observers of a data subject.
 */
package com.tordetia.anusualremind.task;

/**
 * 被观察者
 *
 */
public interface DataSubjectListener {
    void add(DataObserverListener listener);

    void notifyObserver(int curNum);

    void remove(DataObserverListener listener);
}
