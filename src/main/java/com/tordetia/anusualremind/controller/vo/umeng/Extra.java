/*
 * Plain bean carrying one string value, pr, with a getter and a setter.
 */
package com.tordetia.anusualremind.controller.vo.umeng;

public class Extra {
    String pr;

    public String getPr() {
        return pr;
    }

    public void setPr(String pr) {
        this.pr = pr;
    }
}
