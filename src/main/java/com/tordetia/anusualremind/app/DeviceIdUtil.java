/*
 * Builds identifier strings for this device. getDeviceId joins the caller's id, ANDROID_ID,
 * Build.SERIAL and a UUID derived from Build fields with "|", then SHA-1 hashes the result to
 * uppercase hex. createDeviedId MD5-hashes that to 32 uppercase hex characters behind "ZZSD_".
 * When the joined text is empty or hashing yields nothing, a random UUID is used instead, so the
 * result can differ between calls. builerUUID makes a random id of the same shape.
 */
package com.tordetia.anusualremind.app;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.tordetia.anusualremind.MainApplication;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

public class DeviceIdUtil {

    /**
     * 得到全局唯一UUID
     */
    private static String getDeviceId(Context context, String currentDeviceid) {
        StringBuilder deviceId = new StringBuilder();

        String androidId = getAndroidId(context);
        String serID = getSERIAL();
        String uuID = getDeviceUUID().replace("-", "");

        // Each part is appended only when non-empty, and every part but the UUID is followed by
        // "|", so absent parts leave no empty slots.
        if (currentDeviceid != null && currentDeviceid.length() > 0) {
            deviceId.append(currentDeviceid).append("|");
        }

        if (androidId != null && androidId.length() > 0) {
            deviceId.append(androidId).append("|");
        }

        if (serID != null && serID.length() > 0) {
            deviceId.append(serID).append("|");
        }

        if (uuID != null && uuID.length() > 0) {
            deviceId.append(uuID);
        }

        // 如果得到的deviceId为空，使用UUID机制
        if (deviceId.length() > 0) {
            try {
                // SHA-1 gives 20 bytes, so a successful hash is 40 uppercase hex characters.
                String md5FromDeviceIdSHA1 = bytesToHex(getHashByString(deviceId.toString()));
                if (md5FromDeviceIdSHA1 != null && md5FromDeviceIdSHA1.length() > 0) {
                    return (md5FromDeviceIdSHA1);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Reached when nothing was collected or hashing returned no bytes; the random UUID without
        // dashes is 32 characters, so the method never returns an empty string.
        return (UUID.randomUUID().toString().replace("-", ""));
    }


    /**
     * 得到设备的AndroidId
     */
    private static String getAndroidId(Context context) {
        String androidId = "";
        try {

            // Any failure reading ANDROID_ID leaves "", which getDeviceId then skips.
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (androidId);
    }

    /**
     * 获取设备的硬件序列号(可能为空)
     */
    private static String getSERIAL() {
        String ANDROID_SERIAL = "";
        try {
            ANDROID_SERIAL = Build.SERIAL;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (ANDROID_SERIAL);
    }

    /**
     * 获取设备的UUID
     */
    private static String getDeviceUUID() {
        String deviceId;
        try {

            // Appends the length modulo 10 of eight Build fields to a fixed prefix, so devices
            // whose fields share the same lengths give the same string; a null field throws and
            // leads to "".
            String m_szDevIDShort = "3883756" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                    (Build.DEVICE.length() % 10) + (Build.HARDWARE.length() % 10) + (Build.ID.length() % 10)
                    + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.SERIAL.length() % 10);

            // Each int hashCode is sign-extended into a long, so each half of the UUID varies only
            // in 32 bits.
            deviceId = new UUID(m_szDevIDShort.hashCode(), Build.SERIAL.hashCode()).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
        return deviceId;
    }

    private static byte[] getHashByString(String info) {
        try {

            MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            sha1.reset();
            sha1.update(info.getBytes("UTF-8"));
            return sha1.digest();
        } catch (Exception ex) {
            // Returns an empty array on failure, so bytesToHex gives "" and getDeviceId falls back
            // to a random UUID.
            return ("".getBytes());
        }
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder();

        //byte数组转化为16进制字符
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            // Adding 256 maps a signed byte to 0–255, and a leading "0" pads values under 16, so
            // each byte prints as exactly two digits.
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }

            md5str.append(Integer.toHexString(digital));
        }

        // Uses a fixed locale so that uppercasing the hex digits does not depend on the device
        // language.
        return md5str.toString().toUpperCase(Locale.CHINA);
    }

    /**
     * Takes the first non-empty source in order (stored IMEI, stored token, then getDeviceId) and
     * prefixes its MD5 with "ZZSD" without the underscore that createDeviedId uses.
     */
    private static String getDeviedFixIn_bak(Context mCx) {

        String devicfix = MainApplication.getStaticDeviceImei();
        if (Common.isNotEmpty(devicfix)) {
            return ("ZZSD" + getMD5(devicfix));
        }

        String token = MainApplication.getStaticDeviceToken();
        if (Common.isNotEmpty(token)) {
            return ("ZZSD" + getMD5(token));
        }
        devicfix = getDeviceId(mCx, "");
        if (Common.isNotEmpty(devicfix)) {
            return ("ZZSD" + getMD5(devicfix));
        }
        return null;
    }

    public static String createDeviedId(Context mCx) {
        String devicfix = getDeviceId(mCx, "");
        if (Common.isNotEmpty(devicfix)) {
            // getDeviceId's result is hashed again with MD5, so the id is "ZZSD_" plus 32
            // uppercase hex characters, 37 in all.
            return ("ZZSD_" + getMD5(devicfix));
        }
        return null;
    }


    public static String getMD5(String message) {
        String md5str = "";
        try {
            // On any failure the method returns "", so callers get an empty string rather than an
            // exception; the hashed bytes use the platform default charset.
            final java.security.MessageDigest messageDigest = java.security.MessageDigest.getInstance("MD5");
            final byte[] digest = messageDigest.digest(message.getBytes());
            md5str = bytesToHex(digest, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5str;
    }

    /**
     * 二进制转十六进制(大写或小写）
     */
    public static String bytesToHex(byte[] bytes, boolean upperCase) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }

        // Same byte-to-hex conversion as the private overload, but the case is chosen by the flag,
        // using the default locale.
        return (upperCase) ? md5str.toString().toUpperCase() : md5str.toString().toLowerCase();
    }

    public static String builerUUID() {
        // Random on every call, so unlike createDeviedId it cannot be recomputed later; it has the
        // same "ZZSD_" plus 32 hex character shape.
        return "ZZSD_" + getMD5(UUID.randomUUID().toString().replace("-", ""));

    }

}
