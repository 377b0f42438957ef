/*
 * Carries a parsed server reply whose rewvideo list holds integer weights, and picks an index at
 * random with probability proportional to its weight. getWeight2AdsIdx draws from this object's
 * list and caches the weight total in a field. The static getWeight runs the same draw on any list
 * passed in.
 */
package com.tordetia.anusualremind.controller.vo;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class AdsinterVo implements Serializable{
    private int online;
    private int result;
    private String msg;
    private int splash;
    private List<Integer> rewvideo;

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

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

    public int getSplash() {
        return splash;
    }

    public void setSplash(int splash) {
        this.splash = splash;
    }

    public List<Integer> getRewvideo() {
        return rewvideo;
    }

    public void setRewvideo(List<Integer> rewvideo) {
        this.rewvideo = rewvideo;
    }

    /**
     * Returns the weight at the given index, or 0 when the list is null or empty or the index is
     * past its end; a negative index still reaches List.get.
     */
    public int getRewvideoInt(int adsIdx) {
        if(null == rewvideo || rewvideo.isEmpty()) {
            return 0;
        } else if(adsIdx < rewvideo.size()) {
            return rewvideo.get(adsIdx);
        }
        return 0;
    }

    /**
     * Total of all rewvideo weights; it is filled on the first draw and reused by later calls
     * while it stays positive.
     */
    private int weightSum;

    /**
     * Returns -1 when the list is null or empty or the weights sum to zero or less. For weights
     * [3,1,6] the total is 10; a draw n=5 skips index 0 (range 0..3) and index 1 (range 3..4),
     * then picks index 2 because 4<=5<10.
     */
    public int getWeight2AdsIdx() {
        if(null == rewvideo || rewvideo.isEmpty()) {
            return -1;
        }
        int num = rewvideo.size();

        int val = -1;
        //权重总和
        if(weightSum <= 0) {
            for (int j = 0; j < num; j++) {
                weightSum += Integer.valueOf(rewvideo.get(j));
            }
            if (weightSum <= 0) {
                return val;
            }
        }

        Random random = new Random();
        //产生[0, weightSum)的整数,左闭右开
        int n = random.nextInt(weightSum);

        //权重和表,下标为i,则前0~i-1项权重的总和小于n
        int[] s = new int[num+1];
        s[0] = 0;
        //权重前缀和
        for (int i = 0; i < num; i++) {
            int cur = Integer.valueOf(rewvideo.get(i));
            int cur_pre = s[i] + cur;
            //第i项，前i-1项权重的和小于n，前i项权重的和大于n，则第i项被抽中
            if(s[i] <= n && cur_pre> n) {
                val = i;
                break;
            }
            s[i+1] = cur_pre;
        }
        return val;
    }

    /**
     * Draws from the given list the same way, but recomputes the total on every call. It returns
     * null for a null or empty list, and -1 when the weights sum to zero or less.
     */
    public static Integer getWeight(List<Integer> weightList) {
        if(null == weightList || weightList.isEmpty()) {
            return null;
        }
        int num = weightList.size();

        int val = -1;
        //权重总和
        int weightSum = 0;
        for (int j = 0; j < num; j++) {
            weightSum += Integer.valueOf(weightList.get(j));
        }
        if (weightSum <= 0) {
            return val;
        }

        Random random = new Random();
        //产生[0, weightSum)的整数,左闭右开
        int n = random.nextInt(weightSum);

        //权重和表,下标为i,则前0~i-1项权重的总和小于n
        int[] s = new int[num+1];
        s[0] = 0;
        //权重前缀和
        for (int i = 0; i < num; i++) {
            int cur = Integer.valueOf(weightList.get(i));
            int cur_pre = s[i] + cur;
            //第i项，前i-1项权重的和小于n，前i项权重的和大于n，则第i项被抽中
            if(s[i] <= n && cur_pre> n) {
                val = i;
                break;
            }
            s[i+1] = cur_pre;
        }
        return val;
    }

    @Override
    public String toString() {
        return "AdsinterVo{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", splash=" + splash +
                ", rewvideo=" + rewvideo +
                '}';
    }

    /**
     * Returns null when the text cannot be parsed into this shape.
     */
    public static AdsinterVo convertJson(String data) {
        try {
            return JSON.parseObject(data, AdsinterVo.class);
        } catch (Exception e) {

        }
        return null;
    }
}
