/*
 * Holds one holiday-list entry (a name and its group index) plus static per-group counts. The
 * counts are shared by all instances, and they line up by index with the two labels in GROUP_VAL.
 */
package com.tordetia.anusualremind.list;

public class GroupHolidayBean implements IGroupNameBean {
    public static String[] GROUP_VAL = new String[]{
            "今日", "节日"};

    /**
     * Index i holds the count for the group labelled GROUP_VAL[i].
     */
    private static int[] GROUP_AMOUNT_VAL = new int[]{0, 0};
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    int group_idx;

    public int getGroup_idx() {
        return group_idx;
    }

    public void setGroup_idx(int group_idx) {
        this.group_idx = group_idx;
    }

    /**
     * Copies only the first two entries, so the argument needs at least two elements.
     */
    public static void setGroupAmountVal(int[] groupAmountVal) {
        GroupHolidayBean.GROUP_AMOUNT_VAL[0] = groupAmountVal[0];
        GroupHolidayBean.GROUP_AMOUNT_VAL[1] = groupAmountVal[1];
    }

    /**
     * Out-of-range positions give 0 instead of throwing.
     */
    public static int getGroupAmountVal(int position) {
        if (position < 0 || position >= GROUP_AMOUNT_VAL.length) {
            return 0;
        }
        return GROUP_AMOUNT_VAL[position];
    }

    /**
     * Finds the label's index in GROUP_VAL and returns the count there; an unknown label gives 0.
     */
    public static int getGroupAmountVal(String name) {
        for (int i = 0; i < GROUP_VAL.length; i++) {
            if (GROUP_VAL[i].equals(name)) {
                return GROUP_AMOUNT_VAL[i];
            }
        }
        return 0;
    }
}
