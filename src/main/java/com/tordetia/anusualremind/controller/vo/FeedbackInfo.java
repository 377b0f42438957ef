/*
 * Wraps a list of feedback items parsed by fastjson from JSON array text.
 */
package com.tordetia.anusualremind.controller.vo;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class FeedbackInfo {
    List<FeedbackItemVo> feedbackItemList;

    public List<FeedbackItemVo> getFeedbackItemList() {
        return feedbackItemList;
    }

    /**
     * Takes raw JSON array text rather than a list; on a parse error the exception is ignored and
     * the previous list stays.
     */
    public void setFeedbackItemList(String orderlistJson) {
        try {
            this.feedbackItemList = JSON.parseArray(orderlistJson, FeedbackItemVo.class);
        } catch (Exception e) {

        }
    }

}
