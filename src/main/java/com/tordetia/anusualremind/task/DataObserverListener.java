package com.tordetia.anusualremind.task;

/**
 * 观察者
 *
 */
public interface DataObserverListener {
    /***
     * 被观察者发生变化
     * @param curNum
     */
    void observerUpData(int curNum);
}
