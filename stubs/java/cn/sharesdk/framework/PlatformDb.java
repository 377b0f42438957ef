// Stand-in for Mob ShareSDK (not served by the registry): a platform's sign-in record; no sign-in completes here, so it stays empty.
package cn.sharesdk.framework;

public class PlatformDb {

    PlatformDb() {
    }

    public String getToken() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String getUserGender() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String getUserName() {
        return null;
    }
}
