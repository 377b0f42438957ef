// Stand-in for Mob ShareSDK's Sina Weibo platform (not served by the registry): its platform name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
