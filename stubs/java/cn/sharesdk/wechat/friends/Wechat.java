// Stand-in for Mob ShareSDK's WeChat platform (not served by the registry): its platform name.
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
