/*
 * Gathers device, SIM, network, package and screen facts for the app. It also offers small helpers
 * for reading bundled text, building order numbers, converting dp to px and hashing strings. The
 * constructor fetches the telephony, connectivity and window services once from the given Context
 * and records the default display size. Every instance method then reads from those cached
 * services or the same Context, so an instance must be built before any of them is called. The
 * static members (build model and release strings, date formatting, MD5) need no instance.
 */
package com.tordetia.anusualremind.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class MUtil {

	/**
	 * Read once when the class loads, from the device build model and the OS release string.
	 */
	public static String DeviceType = android.os.Build.MODEL;
	public static String SystemInfo = android.os.Build.VERSION.RELEASE;

	private TelephonyManager phoneManager = null;
	private ConnectivityManager connectManager = null;
	private WindowManager mWindowManager = null;

	private Context mContext = null;
	public int scr_w;
	public int scr_h;
	private static final String MM_CHANNEL_FILE = "mmiap.xml";

	public MUtil(Context ctx) {
		this.mContext = ctx;
		this.phoneManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		this.connectManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		this.mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// Width and height are read only here and never refreshed, so they keep the orientation in
		// effect at construction.
		this.scr_w = mWindowManager.getDefaultDisplay().getWidth();
		this.scr_h = mWindowManager.getDefaultDisplay().getHeight();
	}

	/**
	 * True only when an active network exists, reports itself connected, and its state is exactly
	 * CONNECTED; no active network gives false.
	 */
	public boolean isNetWoring() {
		// 获取当前连接的网络
		NetworkInfo netInfo = connectManager.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			// 判断当前网络是否可用
			if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Maps the SIM to a short code by the five-character prefix of its subscriber id. It falls
	 * back to the SIM operator string when the id is null or shorter than five characters. Returns
	 * "nul" both when the SIM is not ready and when no listed prefix matches.
	 */
	public String getOperator() {
		String ret = "";
		if (phoneManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			String operName = "nul";
			String imsi = phoneManager.getSubscriberId();
			if (imsi == null || imsi.length() < 5) {
				imsi = phoneManager.getSimOperator();
			}
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007")) {
				operName = "yd";
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
				operName = "lt";
			} else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
				operName = "dx";
			}
			ret = operName;
		} else {
			ret = "nul";
		}
		return ret;
	}

	/**
	 * Gives the subscriber id only while the SIM is ready, otherwise the empty string.
	 */
	public String getImsi() {
		String ret = "";
		if (phoneManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			String imsi = phoneManager.getSubscriberId();
			ret = imsi;
		} else {
			ret = "";
		}
		return ret;
	}

	/**
	 * When the device id is null or empty, a substitute is built from the current millisecond time
	 * followed by a random number in 1000..9999. For example, 1234567890123 and 4321 give
	 * "12345678901234321", so the value differs between calls.
	 */
	public String getImei() {
		String imei = phoneManager.getDeviceId();
		if (imei == null || imei.length() < 1) {
			Random random = new Random();
			imei = String.valueOf(System.currentTimeMillis())
					+ String.valueOf(random.nextInt(9000) + 1000);
		}
		return imei;
	}

	public String getIccid() {
		String iccid = phoneManager.getSimSerialNumber();
		return iccid;
	}

	/**
	 * Returns the package's versionName, or the empty string if the package lookup throws.
	 */
	public String getVersion() {
		String version = "";
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			String appName = info.applicationInfo.loadLabel(
					mContext.getPackageManager()).toString();
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return version;
	}

	public String getPackageName() {
		String pkgName = mContext.getPackageName();
		return pkgName;
	}

	/**
	 * The channel is whatever string the manifest declares under the meta-data key ZZSD_CHANNEL,
	 * read through getMetaData.
	 */
	public String getChannelID() {
		String channelID = getMetaData("ZZSD_CHANNEL");
		return channelID;
	}

	/**
	 * Reads a string meta-data value declared for this package. Any exception, such as a missing
	 * meta-data bundle, is printed and leaves the empty string, while a key absent from the bundle
	 * yields null.
	 */
	public String getMetaData(String name) {
		String value = "";
		try {
			PackageManager packageManager = mContext.getPackageManager();
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle metaData = applicationInfo.metaData;

			value = metaData.getString(name);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}
	
	 
	
	/**
	 * Gives "null" when there is no active network, "wifi", or for mobile "2g", "3g" or "4g" by
	 * subtype. Other network types and unlisted mobile subtypes return the empty string.
	 */
	public String getCurrentNetType() {
		String nettype = "";
		NetworkInfo info = connectManager.getActiveNetworkInfo();
		if (info == null) {
			nettype = "null";
		} else if (info.getType() == connectManager.TYPE_WIFI) {
			nettype = "wifi";
		} else if (info.getType() == connectManager.TYPE_MOBILE){
			int nType = info.getSubtype();
			if (nType == TelephonyManager.NETWORK_TYPE_GPRS 
					|| nType == TelephonyManager.NETWORK_TYPE_EDGE || nType == TelephonyManager.NETWORK_TYPE_CDMA) {
				nettype = "2g";
			} else if (nType == TelephonyManager.NETWORK_TYPE_UMTS 
					|| nType == TelephonyManager.NETWORK_TYPE_HSDPA || nType == TelephonyManager.NETWORK_TYPE_EVDO_0 
					|| nType == TelephonyManager.NETWORK_TYPE_EVDO_A
					|| nType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
				nettype = "3g";
			} else if (nType == TelephonyManager.NETWORK_TYPE_LTE) {
				nettype = "4g";
			}
		}

		return nettype;
	}

	/**
	 * Loads a classpath resource through the Context's class loader and joins its lines with the
	 * line breaks removed. Returns null when the resource is missing or a read fails.
	 */
	public String getResFileContent(String filePath) {
		InputStream in = mContext.getClass().getClassLoader()
				.getResourceAsStream(filePath);
		if (in == null) {
			return null;
		}

		StringBuilder strBuilder = new StringBuilder();
		BufferedReader inReader = new BufferedReader(new InputStreamReader(in));
		try {
			String line;
			while ((line = inReader.readLine()) != null) {
				strBuilder.append(line);
			}
			inReader.close();
		} catch (IOException e) {
			return null;
		}

		return strBuilder.toString();
	}
	/**
	 * Joins the lines of an asset file with no separator, using the passed Context rather than the
	 * stored one. On any error it returns whatever was read before the failure, possibly the empty
	 * string.
	 */
	public String getStrFromAssetsFile(String fileName, Context context) {
		String Result = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName)); 
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line="";
			while((line = bufReader.readLine()) != null)
				Result += line;
			bufReader.close();
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		return Result;
	}
	/**
	 * Fills the caller's map from an asset file of key#value lines, and lines without a '#' split
	 * are skipped. Parts past the second are dropped, so "a#b#c" stores a→b, and a repeated key
	 * keeps the last value read.
	 */
	public void  initPayInfoMap(String fileName,HashMap<String,String> map)
	{
		try {
			InputStreamReader inputReader = new InputStreamReader(mContext.getResources().getAssets().open(fileName)); 
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line=""; 
			while((line = bufReader.readLine()) != null){ 
				String[] keyval=line.split("\\#"); 
				if(keyval.length>1)
					map.put(keyval[0], keyval[1]); 
			} 
			bufReader.close();
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	/**
	 * Builds a 10-character number from the time in tenths of a second followed by a random
	 * 100..999. For example, 1234567890123 ms becomes 12345678901, appending 456 gives
	 * "12345678901456", and the last ten characters "5678901456" are returned.
	 */
	public String getOrderNo() {
		
		long s=System.currentTimeMillis();
		s=s/100;
		Random random = new Random();
		int rannum=random.nextInt(900)+100;// 时间戳(百毫秒)加上三位随机数，取最后10位
		String no =  String.valueOf(s).concat(String.valueOf(rannum));
		String substr = no.substring(no.length() - 10);
		return substr;
	}

	/**
	 * Returns the label the package manager reports for this package.
	 */
	public String getApplicationName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = mContext.getApplicationContext()
					.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		String applicationName = (String) packageManager
				.getApplicationLabel(applicationInfo);
		return applicationName;
	}
	

	// dp 转换为 px
	public  int dip2px(float dpValue) {
		// Adding 0.5 before truncation rounds to the nearest pixel, e.g. 3dp at density 1.5 is 4.5
		// + 0.5 = 5.0, giving 5.
		float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Formats the current time with the given pattern in the default locale and time zone, using a
	 * fresh formatter per call.
	 */
	public static String dateFormat(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date());
	}

    /**
     * 字符串的md5校验值
     *
     * @param string
     * @return
     */
    public static String md5(String string) {
        // Hashes the UTF-8 bytes of the string.
        return md5(string,"UTF-8");
    }
	/**
	 * 字符串的md5校验值
	 *
	 * @param string
	 * @return
	 */
	public static String md5(String string,String CODE) {
		// Returns 32 lowercase hex characters, two per digest byte with the high nibble first, or
		// null if MD5 or the charset is unavailable.
		byte[] hash;
		try {
			MessageDigest dgs = MessageDigest.getInstance("MD5");
			dgs.reset();
			dgs.update(string.getBytes(CODE));
			hash = dgs.digest();
			int length = hash.length;
			StringBuilder hex = new StringBuilder(length << 1);
			for (int i = 0; i < length; i++) {
				// Masking before the shift keeps a negative byte from sign-extending; forDigit
				// keeps leading zeros, so byte 0x0A gives "0a".
				hex.append(Character.forDigit((hash[i] & 0xF0) >> 4, 16));
				hex.append(Character.forDigit((hash[i] & 0x0F), 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

}
