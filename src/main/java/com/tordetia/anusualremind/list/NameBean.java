/*
 * List entry with a name and group index, and static counts for three groups that line up by index
 * with GROUP_VAL. Both the counts and the labels are shared by every instance, so setting them
 * affects all users of the class.
 */
package com.tordetia.anusualremind.list;

public class NameBean implements IGroupNameBean {
    public static String[] GROUP_VAL = new String[]{
            "今天", "本月", "其它"};
    private static int[] GROUP_AMOUNT_VAL = new int[]{0, 0, 0};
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
     * Overwrites the three shared counts in place, so the argument needs at least three elements.
     */
    public static void setGroupAmountVal(int[] groupAmountVal) {
        NameBean.GROUP_AMOUNT_VAL[0] = groupAmountVal[0];
        NameBean.GROUP_AMOUNT_VAL[1] = groupAmountVal[1];
        NameBean.GROUP_AMOUNT_VAL[2] = groupAmountVal[2];
    }

    public static int getGroupAmountVal(int position) {
        if (position < 0 || position >= GROUP_AMOUNT_VAL.length) {
            return 0;
        }
        return GROUP_AMOUNT_VAL[position];
    }

    /**
     * Matches the label exactly against GROUP_VAL and returns the count at the same index; a name
     * that matches no label, or null, gives 0.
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
