package com.tordetia.anusualremind.controller.vo;

/**
 * One feedback entry of the feedbacks endpoint; reply is the answer (empty while unanswered),
 * readcnt the read count kept by the server.
 */
public class FeedbackItemVo {
    private String reply;
    private String readcnt;

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReadcnt() {
        return readcnt;
    }

    public void setReadcnt(String readcnt) {
        this.readcnt = readcnt;
    }
}
