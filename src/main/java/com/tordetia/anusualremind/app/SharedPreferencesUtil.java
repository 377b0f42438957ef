/*
 * Keeps the app's settings, counters and signed-in user details in one private SharedPreferences
 * file, reached through a single instance that init creates and getInstance returns. Most setters
 * go through putString or putInt, which commit each value at once. The login methods write several
 * keys and then commit them together. The inner LocUser class holds the login type in memory and
 * caches the user ID, name and avatar, reading them back from the file only when the cached value
 * is empty. The class can also show a toast on the main thread and open a OnekeyShare panel whose
 * text is built separately for each platform.
 */
package com.tordetia.anusualremind.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.fx.MainActivity;

public class SharedPreferencesUtil {
	public static final String TAG = "SharedPreferencesUtil";
	private static SharedPreferencesUtil mInstance;
	/**
	 * One editor is shared by every write in this class, so each commit also saves anything
	 * another method has put but not yet committed.
	 */
	private SharedPreferences.Editor mEditor;
	private SharedPreferences mPreferences;
	private Context mContext;
	
	private static  String PRE_COIN="PRE_USER_COIN";
 	private static String PRE_COIN_RATE="PRE_USER_COIN_RATE";
 	private static String PRE_CHECK_REL_NAME="PRE_CHECK_REL_NAME";
	public static String PRE_USER_UUID="PRE_USER_UUID";//SP KEY 用户UUID标识
	public static String PRE_THEME_CODE="PRE_THEME_CODE";//SP KEY 用户主题
	public static String PRE_THEME_IDEX="PRE_THEME_IDEX";// KEY 用户主题ID
	public static String PRE_GUID_FINSH_FLAG="PRE_GUID_FINSH_FLAG";
	public static String PRE_USER_UUID_OLD="PRE_USER_UUID_OLD";//SP key 设置新旧账号
	public static String PRE_SHOW_CALENDAR_LUNAR="PRE_SHOW_CALENDAR_LUNAR";// 是否显示农历
	public static String PRE_USER_NAME="PRE_USER_NAME";//SPkey 用户昵称
	public static String PRE_USER_IMG="PRE_USER_IMG";//SPkey  用户头像
	public static String PRE_USER_MEMO="PRE_USER_MEMO";//SPkey  用户备注
	public static String PRE_LAST_SIGNED_DAY="PRE_LAST_SIGNED_DAY";// 最后签到时间
	public static String PRE_USER_SET_CITY="PRE_USER_SET_CITY";// 手动设置的城市
	public static String PRE_USER_TEMP_UUID="PRE_USER_TEMP_UUID";// 临时UUID
	public static String PRE_USER_LOGIN_TYPE="PRE_USER_LOGIN_TYPE";//SP key 用户登录方式  0：没登录
	public static String PRE_FEEDBACK_ACCOUNT="PRE_FEEDBACK_ACCOUNT";//记录反馈次数
	public static String PRE_FEEDBACK_READ_ACCOUNT="PRE_FEEDBACK_READ_ACCOUNT";//记录用户查看反馈次数
	public static String PRE_SHOWED_NOTIFYPANEL="PRE_SHOWED_NOTIFYPANEL";//是否已经弹出过状态条控制
	public static String PRE_REPORT_COUNT="PRE_REPORT_COUNT";//接口提交
	public static String PRE_GETSERVERDATA_ISSUCESS="PRE_GETSERVERDATA_ISSUCESS";//是否获取服务端数据
	public static String PRE_REPORT_IMPORTANT_SELECTED="PRE_REPORT_IMPORTANT_SELECTED";//服务端返回重要事项是否已经选择过
	public static String PRE_TODAY_AD_VIDEO_WATCH_END="PRE_TODAY_AD_VIDEO_WATCH_END";//广告观看是否结束： 0没有结束；1结束
	public static String PRE_TX_JSON_STR="PRE_TX_JSON_STR";
	
	public LocUser locUser ;
 	private Handler handler ;

 	private SharedPreferencesUtil(Context context) {
 		this.mContext = context;
		// The file is named after TAG and opened in private mode, so all keys below live in one
		// file.
		mPreferences = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
		// This must come after mPreferences is set, because the LocUser initializer reads the
		// login type through getInt.
		locUser =new LocUser();
		// The handler is bound to the main looper, so postTip can be called from any thread.
		handler =new Handler(Looper.getMainLooper());
	}

 	/**
 	 * Each call replaces the instance, and with it the cached LocUser state.
 	 */
 	public static void init(Context context) {
		mInstance = new SharedPreferencesUtil(context);
    }
	
    /**
     * Throws if init has not run yet, so init must come first, before any other static helper here
     * such as isLogIn.
     */
    public static SharedPreferencesUtil getInstance() {
		if (mInstance == null) {
			throw new NullPointerException("SharedPreferencesUtil 不能null");
		}
		return mInstance;
    }
    

    /**
     * commit writes to disk synchronously, before this method returns.
     */
    public void putString(String key, String value) {
		mEditor.putString(key, value);
		mEditor.commit();
    }

    public void putInt(String key, int value) {
    	mEditor.putInt(key, value);
    	 mEditor.commit();
    }
     
    public void setGuid(int value) {
   	 	putInt(PRE_GUID_FINSH_FLAG, value);
    }
    
    public int getGuid() {
   	 	return getInt(PRE_GUID_FINSH_FLAG);
    }
    
    /**
     * A missing key reads as an empty string, not null.
     */
    public String getString(String key) {
		return mPreferences.getString(key, "");
    }

    public int getInt(String key) {
		return mPreferences.getInt(key, 0);
    }
    
    /**
     * Takes an explicit default for keys whose absent value should not be 0.
     */
    public int getInt(String key, int d) {
		return mPreferences.getInt(key, d);
   }

    public void removeString(String key) {
		mEditor.remove(key);
		mEditor.commit();
    }
    
    /**
     * 手动选择的城市
     */
    public String getPreUserSetCity() {
   	 	return getString(PRE_USER_SET_CITY);
    }
    
    /**
     * 保存手动选择的城市
     * @param value  如： 上海
     */
    public void setPreUserSetCity(String value) {
   	 	putString(PRE_USER_SET_CITY, value);
    }
    

    /**
     * 获取最后一次签到时间
     */
    public String getPreLastSignedDay() {
    	return getString(PRE_LAST_SIGNED_DAY);
    }
    
    public void setPreLastSignedDay(String value) {
    	putString(PRE_LAST_SIGNED_DAY, value);
    }
  
    public String getPreUserTempUUID() {
    	return getString(PRE_USER_TEMP_UUID);
    }
    
    public void setPreUserTempUUID(String temp_uuid) {
    	putString(PRE_USER_TEMP_UUID,temp_uuid);
    }

    //临时UUID,没有时新建一个
    public String getOrCreatePreUserTempUUID() {
    	// The ID is made only when the stored value is empty, and it is saved at once, so later
    	// calls return that same value.
    	String temp_uuid = getPreUserTempUUID();
    	if (Common.isEmpty(temp_uuid)) {
    		temp_uuid = DeviceIdUtil.builerUUID();
    		setPreUserTempUUID(temp_uuid);
    	}
    	return temp_uuid;
    }
   
    public String getPreUserUUID_old() {
    	return getString(PRE_USER_UUID_OLD);
	}
   
    /**
     *  获取用户反馈次数
     */
    public  int getFeedbackAccount(){
    	return getInt(PRE_FEEDBACK_ACCOUNT);
    }
    
    /**
     * 保存反馈次数
     */
    public  void saveFeedbackAccount(int cnt){
    	putInt( PRE_FEEDBACK_ACCOUNT, cnt);
    } 
    
    /**
     *  查看回复时候的次数
     */
    public  int getFeedbackRecodReadCnt(){
    	return getInt(PRE_FEEDBACK_READ_ACCOUNT);
    }
    
    /**
     * 保存查看反馈次数
     */
    public  void setFeedbackRecodReadCnt(int cnt){
    	putInt( PRE_FEEDBACK_READ_ACCOUNT, cnt);
    } 
    
    public  int getShowedNotifyPanel(){
    	return getInt(PRE_SHOWED_NOTIFYPANEL);
    }
    
    public  void setShowedNotifyPanel(int value){
    	putInt(PRE_SHOWED_NOTIFYPANEL, value);
    } 
     
    
    public  int getReportCount(){
    	return getInt(PRE_REPORT_COUNT);
    }
    
    public  void saveReportCount(int value){
    	putInt(PRE_REPORT_COUNT, value);
    } 
    
    public  int getServerDataIsSucess(){
    	// Defaults to 1 when the key has never been written.
    	return getInt(PRE_GETSERVERDATA_ISSUCESS, 1);
    }
    
    public  void setServerDataIsSucess(int value){
    	putInt(PRE_GETSERVERDATA_ISSUCESS, value);
    } 
     
    public int getShowCalendarLunar() {
 		// Defaults to 1, so the lunar setting reads as 1 until a value is stored.
 		return getInt(PRE_SHOW_CALENDAR_LUNAR, 1);
 	}

 	public void setShowCalendarLunar(int value) {
 		putInt(PRE_SHOW_CALENDAR_LUNAR, value);
 	}

     public void postTip(final String tip) {
 		// After colseClear has set handler to null, the tip is dropped without any toast.
 		if (handler != null)
 			handler.post(new Runnable() {
 				@Override
 				public void run() {
 					// Runs on the main looper. That matters because Toast needs a looper thread,
 					// and callers on a background thread have none.
 					Toast.makeText(mContext, tip, Toast.LENGTH_SHORT).show();
 				}
 			});
 	}
     
    /*
     * 获取重要数据是否已经选择过
     * */
    public  int getImportantSelectedHide(){
    	return getInt(PRE_REPORT_IMPORTANT_SELECTED) ;
    }
    
    public  void setImportantSelectedHide(int value){
    	putInt(PRE_REPORT_IMPORTANT_SELECTED,value);
    }
    public int getTodayAdVideoEnd() {
    	return getInt(PRE_TODAY_AD_VIDEO_WATCH_END);
    }
    public void setTodayAdVideoEnd(int value) {
     	putInt(PRE_TODAY_AD_VIDEO_WATCH_END, value);
   }
    public String getTxJsonStr() {
    	return getString(PRE_TX_JSON_STR);
    }
    public void setTxJsonStr(String json) {
     	putString(PRE_TX_JSON_STR, json);
   }
    
 	public void colseClear() {
 		// Removes every pending toast runnable before dropping the handler and context.
 		if (handler != null)
 			handler.removeCallbacksAndMessages(null);
 		handler = null;
 		mContext = null;
 	}

	public boolean setCoinAndCoinRate(int coin,String rate) {
		// Both values go out in one commit, and the commit result is returned to the caller.
		mEditor.putInt(PRE_COIN, coin);
		mEditor.putString(PRE_COIN_RATE, rate);
		return mEditor.commit();
    }

	public int getCoin() {
		return getInt(PRE_COIN);
    }
	
	public void setCheckRelName(int checkRelName) {
		mEditor.putInt(PRE_CHECK_REL_NAME, checkRelName);
		mEditor.commit();
	}
	public int getCheckRelName() {
		return getInt(PRE_CHECK_REL_NAME);
	}
	
	public String getCoinRate() {
		// Unlike getString, a missing rate reads as "0".
		return mPreferences.getString(PRE_COIN_RATE, "0");
    }
     

    /**
     *  用户登录
     * */
	public static boolean isLogIn(){
		// Uses the login type held in memory by LocUser and does not re-read the file.
		return getInstance().locUser.getUserLoginType()>0 ;
 	}
	/**
	 *  用户的唯一标识
	 * */
	public static String getUNameUUID(){
		return getInstance().locUser.getUserUUID() ;
	}
	   
	/**
	 * LocUser is an inner class, so its getString, putString, getInt and mEditor calls act on the
	 * enclosing instance's preferences.
	 */
	public class LocUser{
		int loginType;
		String userUUID;
		String userName;
		String userHeaderImg;
		{
			// Runs once, when LocUser is constructed. Later changes reach loginType only through
			// this class's own setters.
			loginType=getInt(PRE_USER_LOGIN_TYPE);
		}
		
		public  String getUserUUID(){
	 		   // Reads PRE_USER_UUID only when the cached ID is empty, and returns "" whenever
	 		   // loginType is 0 or below.
	 		   if(loginType>0){
	 			   if(Common.isNotEmpty(userUUID)){
	 				   return userUUID ;
	 			   }
	 			   userUUID=getString(PRE_USER_UUID);
	 			   return userUUID;
	 		   }else{
	 			   return "";
	 		   }
			}
		
		public  String getUserHeaderImg(){
	 		   // Returns null when signed out, while the name and UUID getters return "" in that
	 		   // case.
	 		   if(loginType>0){
	 			   if(Common.isNotEmpty(userHeaderImg)){
	 				   return userHeaderImg ;
	 			   }
	 			   userHeaderImg=getString(PRE_USER_IMG);
	 			   return userHeaderImg;
	 		   }else{
	 			   return null;
	 		   }
		 }

		 public void setUserHeaderImg(String headerImg) {
			this.userHeaderImg=headerImg;
	 		putString(PRE_USER_IMG, headerImg);
		}
		 
		 public void setUserUUID(String userUUID) {
			this.userUUID=userUUID;
	 		putString(PRE_USER_UUID, userUUID);
 		}
		
		 public void setUserName(String userName) {
		    	this.userName=userName;
		 		putString(PRE_USER_NAME, userName);
	 	 }
		
		public  String getUserName(){
	  		   if(loginType>0){
	  			   if(Common.isNotEmpty(userName)){
	  				   return userName ;
	  			   }
	  			   userName=getString(PRE_USER_NAME);
	  			   return userName;
	  		   }else{
	  			   return "";
	  		   }
	 	}
		
		public String getUserMemo() {
 	   		// Read from the file on every call and never cached.
 	   		if(loginType>0){
 	   			return getString(PRE_USER_MEMO);
 	   		}
			return null;
		}
		public void setUserMemo(String memo) {
			 putString(PRE_USER_MEMO, memo);
		}
	 		
		public int  getUserLoginType(){
 			return loginType;
		}
		
		/**
		 *  只设置并保存loginType
		 * */
	 	public void getUserLoginTypeAndSet(int loginType) {
	 		// Despite the getter-like name, this updates the in-memory type and saves it.
	 		this.loginType=loginType;
			 putInt(PRE_USER_LOGIN_TYPE, loginType);
		}
		
		
		
		/**
		 *  刷新的时候设置uuid
		 * */
		public void loginUUIDRest(String userUuid){
			// Updates only the UUID. The login type and name stay as they were.
			this.userUUID=userUuid;
	 		mEditor.putString(PRE_USER_UUID, userUUID);
	 		mEditor.commit();
	 	}
		
		public void login(int loginType, String userUuid,String userName,String headerimg){
	  		// This value is fetched before the fields below are overwritten, and it is stored as
	  		// PRE_USER_UUID_OLD.
	  		String defUName=  MainActivity.getInstance().getUnameOrDeviedId();
	  		this.loginType=loginType;
	 		this.userUUID=userUuid;
	 		this.userName=userName;
 	 		mEditor.putInt(PRE_USER_LOGIN_TYPE, loginType);
	 		mEditor.putString(PRE_USER_UUID, userUuid);
	 		mEditor.putString(PRE_USER_NAME, userName);
	 		mEditor.putString(PRE_USER_UUID_OLD, defUName);
            // A blank avatar such as "  " trims to length 0, so the previously stored image is
            // kept.
            if(headerimg!=null&&headerimg.trim().length()>0){
            	mEditor.putString(PRE_USER_IMG, headerimg);
            	userHeaderImg=headerimg;
            }
            mEditor.commit();
            // Runs after the commit, so the new login values are already written when it is
            // called.
            DataBaseCalendarController.getInstance().loginReset();
  		}

	 	
		public void loginOut() {
			// The memory fields are cleared first, so the getters return "" or null right away.
			this.loginType=0;
	 		this.userUUID=null;
	 		this.userName=null;
	 		this.userHeaderImg=null;
	 
	 		mEditor.putInt(PRE_USER_LOGIN_TYPE, 0);
	 		mEditor.putString(PRE_USER_UUID,"");
	 		mEditor.putString(PRE_USER_UUID_OLD, "");
	 		mEditor.putString(PRE_USER_NAME,"");
	 		// In SharedPreferences, putting a null string removes the key.
	 		mEditor.putString(PRE_USER_IMG,null);
	 		mEditor.putString(PRE_USER_MEMO,null);
	 		mEditor.putString(PRE_TX_JSON_STR,"");
	 		mEditor.putInt(PRE_CHECK_REL_NAME, 0);
	 		mEditor.commit();
	 	}
	}
	
	/**
	 * The year, month and day are read from ret[0], ret[1] and ret[2]. type 0 shares a birthday, 1
	 * an anniversary and 2 an important item. hhmm holds hour and minute.
	 */
	public boolean showShareCommon(String platform, final int type, final int[] ret, final int disDay, final String tempLxName,final String isSolar, final int[] hhmm) {
 		int s = ret[0] + ret[1] + ret[2] ;
 		// The day count is shown as a positive number. For example, disDay -12 gives d 12, and the
 		// type 0 title becomes "距离A生日还有12天" for the name A.
 		final int d=Math.abs(disDay);
 		if (s <= 0 && (d < 0)) {
 			return false;
 		}
 		// The title, text, image and link set here are the defaults. The callback below overrides
 		// them for the platforms it knows.
 		OnekeyShare oks = new OnekeyShare();
 		if (platform != null) {
 			oks.setPlatform(platform);
 		}
 		// 在自动授权时可以禁用SSO方式
 		oks.disableSSOWhenAuthorize();
 		oks.setTitle("纪念日提醒");
 		oks.setText("重要的日子不要忘记");
 		oks.setImageUrl("http://share.example/static/images/ic_launcher.png");
 		oks.setUrl("http://share.example/index/index/download?platform=android");
 		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
 			@Override
 			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
 				// The callback runs with the platform the user picked, and only these four
 				// platform names get custom text.
 				if (Wechat.NAME.equals(platform.getName())) {
 					String title = null;
 					String content = null;
 					// Any type other than 0, 1 or 2 leaves title null, so the default share params
 					// stay in place.
 					if(type==0){
 						String week=CalendarTools.getChinkWeek(ret[0],ret[1],ret[2]);
 						title = "距离" + tempLxName + "生日还有" + d + "天";
 						content =tempLxName ;
 						// When isSolar is exactly "1", the date text comes from
 						// CalendarTools.getChinaDate. Otherwise it is built from the numbers in
 						// ret.
 						if ("1".equals(isSolar)) {
 							String chinaData = CalendarTools.getChinaDate(ret);
 							content +="生日:\r\n" + chinaData;
 						} else {
 							content +="生日:\r\n" + ret[0] + "-"
 									+ CalendarTools.fomateDayT2(ret[1])  + "-"+CalendarTools.fomateDayT2(ret[2]);
 						}
 						content +=" 星期"+week;
 					}else if(type==1){
 						String week=CalendarTools.getChinkWeek(ret[0],ret[1],ret[2]);
 						title = "距离" + tempLxName + "纪念日还有" + d + "天";
 						content =tempLxName ;
 						content += ":\r\n" + ret[0] + "-"
 								+ CalendarTools.fomateDayT2(ret[1])  + "-"+CalendarTools.fomateDayT2(ret[2]);
 						content +=" 星期"+week;
 					}  else if(type==2){
 						String week=CalendarTools.getChinkWeek(ret[0],ret[1],ret[2]);
 						title = "重要事项:" + tempLxName;
 						content = "重要事项:" + tempLxName+",时间:"
 								+ ret[0] + "-"
 								+ CalendarTools.fomateDayT2(ret[1]) + "-"+CalendarTools.fomateDayT2(ret[2]) ;
 						// The time is added only when hhmm has exactly two entries, and it always
 						// ends in ":00" seconds.
 						if(hhmm!=null&&hhmm.length==2){
 							content +=" "+CalendarTools.fomateDayT2( hhmm[0])+":"+ CalendarTools.fomateDayT2( hhmm[1])+":00";
 						}
 						content +=" 星期"+week;
 					} 
 					if (title != null) {
 						paramsToShare.setTitle(title);
 						paramsToShare.setText(content);
 						paramsToShare.setImageUrl("http://share.example/static/images/ic_launcher.png");
 						paramsToShare.setUrl("http://share.example/index/index/download?platform=android");
 					}
 				} else if (SinaWeibo.NAME.equals(platform.getName())) {
  					String content = null;
					// On Weibo the same string is used as both title and text, and the link is set
					// to null.
					if(type==0){
  						String week=CalendarTools.getChinkWeek(ret[0],ret[1],ret[2]);
  						content =tempLxName + "生日:";
 						if ("1".equals(isSolar)) {
 							String chinaData = CalendarTools.getChinaDate(ret);
 							content +=  chinaData;
 						} else {
 							content +=  ret[0] + "-"
 									+ CalendarTools.fomateDayT2(ret[1]) + "-"+CalendarTools.fomateDayT2(ret[2]);
 						}
 						content +=" 星期"+week;
 					}else if(type==1){
 						String week=CalendarTools.getChinkWeek(ret[0],ret[1],ret[2]);
 						content =tempLxName + "纪念日:";
 						content +=  ret[0] + "-"
 								+ CalendarTools.fomateDayT2(ret[1]) + "-"+CalendarTools.fomateDayT2(ret[2]);
 						content +=" 星期"+week;
 					}  else if(type==2){
 						String week=CalendarTools.getChinkWeek(ret[0],ret[1],ret[2]);
 						content = "重要事项:" + tempLxName+",时间:"
 								+ ret[0] + "-"
 								+ CalendarTools.fomateDayT2(ret[1]) + "-"+CalendarTools.fomateDayT2(ret[2]) ;
 						if(hhmm!=null&&hhmm.length==2){
 							content +=" "+CalendarTools.fomateDayT2( hhmm[0])+":"+ CalendarTools.fomateDayT2( hhmm[1])+":00";
 						}
 						content +=" 星期"+week;
 					} 
					if(content!=null){
						paramsToShare.setTitle(content);
						paramsToShare.setText(content);
 						paramsToShare.setUrl(null);
					}
 				} else if ("WechatMoments".equals(platform.getName())) {
 					// Moments text repeats the title and carries no date or weekday.
 					String title=null;
					String content = null;
 					if(type==0){
 						title = "距离" + tempLxName + "生日还有" + d + "天";
 						content = title;
 					}else if(type==1){
 						title = "距离" + tempLxName + "纪念日还有" + d + "天";
 						content = title;
 					}   else if(type==2){
 						title = "重要事情:" + tempLxName;
 						content =title;
 					}
 					if(title!=null){
 						paramsToShare.setTitle(title);
 						paramsToShare.setText(content);
 						paramsToShare.setImageUrl("http://share.example/static/images/ic_launcher.png");
 						paramsToShare.setUrl("http://share.example/index/index/download?platform=android");
 					}
 				}else if ("WechatFavorite".equals(platform.getName())) {
 					// content starts as "", so the later += calls never add the word "null".
 					String title=null;
 					String content = "";
					if(type==0){
  						String week=CalendarTools.getChinkWeek(ret[0],ret[1],ret[2]);
  						title = "距离" + tempLxName + "生日还有" + d + "天";
  						content =tempLxName + "的生日:";
 						if ("1".equals(isSolar)) {
 							String chinaData = CalendarTools.getChinaDate(ret);
 							content +=  chinaData;
 						} else {
 							// Here the month and day are raw ints, not passed through fomateDayT2.
 							// For example, ret {2024,3,5} gives "2024-3-5".
 							content +=  ret[0] + "-"
 									+ ret[1]+ "-" + ret[2];
 						}
 						content +="\r\n"+week;
 					}else if(type==1){
 						String week=CalendarTools.getChinkWeek(ret[0],ret[1],ret[2]);
 						title = "距离" + tempLxName + "纪念日还有" + d + "天";
 						content =tempLxName +"的纪念日:"+ret[0] + "-"+ ret[1]+ "-" + ret[2];
 						content +="\r\n"+week;
 					}  else if(type==2){
 						String week=CalendarTools.getChinkWeek(ret[0],ret[1],ret[2]);
 						title = "重要事项:" + tempLxName;
 						content = "重要事项:" + tempLxName+",时间" + ret[0] + "-"
 								+ ret[1]+ "-" + ret[2];
 						if(hhmm!=null&&hhmm.length==2){
 							content +=" "+CalendarTools.fomateDayT2( hhmm[0])+":"+ CalendarTools.fomateDayT2( hhmm[1])+":00";
 						}
 						content +="\r\n"+week;
 					}
 					if(title!=null){
 						paramsToShare.setTitle(title);
 						paramsToShare.setText(content);
 						paramsToShare.setImageUrl("http://share.example/static/images/ic_launcher.png");
 						paramsToShare.setUrl("http://share.example/index/index/download?platform=android");
 					}
 				}
 			}
 		});
 		// 启动分享GUI
 		oks.show(mContext);
 		// Returns true once the share panel has been shown for mContext.
 		return true;
 	}	 
	
	
}
