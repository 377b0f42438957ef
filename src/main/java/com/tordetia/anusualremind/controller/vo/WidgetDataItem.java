/*
 * Holds one reminder entry for a widget: its date and time, a solar flag, computed day and age
 * offsets, an identifier and a title. It is Serializable so it can travel whole, and it sorts by
 * sortIdx with the highest first.
 */
package com.tordetia.anusualremind.controller.vo;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class WidgetDataItem implements Comparable<WidgetDataItem>,Serializable{
    public boolean isSolar;
    public int year, month, day, hh, mi;
    public int sortIdx;
    public int diffday, nextFlag, adjustAge, adjustYear, adjustMonth, adjustDay;
    public String identifier, title;

    @Override
    public int compareTo(@NonNull WidgetDataItem another) {
        // The order is reversed: a larger sortIdx compares as smaller. For example, 5 against 3
        // gives -1, so 5 comes first, and equal indexes give 0.
        return sortIdx < another.sortIdx ? 1 : (sortIdx > another.sortIdx ? -1 : 0);
    }

    @Override
    public String toString() {
        return "WidgetDataItem{" +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hh=" + hh +
                ", mi=" + mi +
                ", isSolar=" + isSolar +
                ", diffday=" + diffday +
                ", nextFlag=" + nextFlag +
                ", adjustAge=" + adjustAge +
                ", adjustYear=" + adjustYear +
                ", adjustMonth=" + adjustMonth +
                ", adjustDay=" + adjustDay +
                ", sortIdx=" + sortIdx +
                ", identifier='" + identifier + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
