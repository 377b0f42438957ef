package com.tordetia.anusualremind.controller.vo;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The reminders of one user: the body uploaded to saveuserinfo and, parsed back, the reply of
 * the login/bind endpoints ({"result","msg","uname","nickname","data":[SaveUserInfoItem]}).
 */
public class SaveUserInfo {
    private int result;
    private String msg;
    private String username;
    private String uname;
    private String nickname;
    private List<SaveUserInfoItem> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public List<SaveUserInfoItem> getData() {
        return data;
    }

    public void setData(List<SaveUserInfoItem> data) {
        this.data = data;
    }

    /**
     * Upload body: {"uname":user,"data":[item...]}, compact, with the items in the same shape the
     * login reply's "data" is read back in.
     */
    public static String data2JsonFormat(String user, List<SaveUserInfoItem> list) {
        JSONObject json = new JSONObject(true);
        json.put("uname", user);
        json.put("data", list);
        return json.toJSONString();
    }
}
