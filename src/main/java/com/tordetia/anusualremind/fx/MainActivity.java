/*
 * Runs the app's main screen: five tab fragments share one container and are switched by hiding
 * and showing them, with a bottom bar whose icon glyphs and colours follow the selected tab.
 * Intents carrying a "pr" or "redirectItem" extra are routed to the matching tab, which is asked
 * to open the item. The activity also passes reward-video calls through to AdCenter, fetches the
 * feedback unread count and shows it as a badge, and reads the last known location for the weather
 * tab. onCreate must run first, because it builds the views, the fragments, adCenter and the
 * receivers that later calls use; onDestroy undoes the registrations.
 */
package com.tordetia.anusualremind.fx;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.Utils;
import com.haibin.calendarview.CalendarViewDelegate;
import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.ad.AdCenter;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.HttpUtils;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.controller.vo.FeedbackItemVo;
import com.tordetia.anusualremind.fx.birthday.AddBirthDayActivity;
import com.tordetia.anusualremind.fx.birthday.FragmentHomeBirthday;
import com.tordetia.anusualremind.fx.important.FragmentHomeImportantDay;
import com.tordetia.anusualremind.fx.markday.FragmentHomeMarkDay;
import com.tordetia.anusualremind.fx.system.FragmentHomeSystem;
import com.tordetia.anusualremind.fx.uchlep.PermissionMeChecker;
import com.tordetia.anusualremind.fx.weather.FragmentHomeWeather;
import com.tordetia.anusualremind.task.DataObserverListener;
import com.tordetia.anusualremind.task.DataObserverManager;
import com.tordetia.anusualremind.task.TaskManager;
import com.tordetia.anusualremind.task.ThemeManager;
import com.tordetia.anusualremind.view.IconExtView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.lang.ref.WeakReference;

public class MainActivity extends AppCompatActivity implements DataObserverListener, ICallBackAdjust {

	protected static final String TAG = "MainActivity";

	/**
	 * The same five objects as fragments[0..4], in the order birthday, markday, important,
	 * weather, system; callbacks reach the weather and system tabs through these fields and skip
	 * them while they are still null.
	 */
	protected FragmentHomeBirthday ftHomeBirthDay;
	protected FragmentHomeMarkDay ftHomeMakDay;
	protected FragmentHomeImportantDay fHomeImportantDay;
	protected FragmentHomeWeather ftHomeWeather;
	protected FragmentHomeSystem ftHomeSystem;

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so
	 * destroying an older instance cannot wipe a newer one.
	 */
	private static MainActivity instance;
	private AdCenter adCenter;
	private TextView tv_msg_number;
	private BroadcastReceiver netReceiver;

	
	/**
	 * Tab bar views and fragments, all indexed by tab number 0..4 in the same order as the
	 * fragments.
	 */
	private IconExtView[] iconExts;
	private TextView[] textviews;
	private BaseFragment[] fragments = null;
	private ImageView[] guidImages = null;
	/**
	 * Index of the guide image now shown on the first-start overlay, from 0 to 3.
	 */
	private int guidImagesIdx = 0;
	/**
	 * Last tab chosen by onTabClicked; an unknown view id leaves it unchanged, so that tab is
	 * selected again.
	 */
	private volatile int index = 0;
	/**
	 * Tab now shown; switchTable, onKeyDown and refresh_theme all read it.
	 */
	private int currentTabIndex = 0;
	/**
	 * Colour for the selected tab, taken from the theme by refresh_theme; it stays 0 until that
	 * first call.
	 */
	private int currentTabThemeColor = 0;
	/**
	 * Glyph text for each tab in the unselected and the selected state, indexed like fragments;
	 * switchTable swaps one tab between the two arrays.
	 */
	private String[] icon_table_unSelect = {"\ue61d", "\ue61f", "\ue61b", "\ue60f", "\ue61a"};
	private String[] icon_table_inSelect = {"\ue621", "\ue620", "\ue61c", "\ue610", "\ue61e"};

	private View lil_global_mask;

	public boolean isConflict = false;
	private boolean isAccountRemovedDialogShow;
	private boolean isCurrentAccountRemoved = false;


	/////////////////////////////////////////
	int   tableSelected = 0;

	/**
	 * Handed to MainApplication so other components can post to this screen; it holds the activity
	 * only weakly.
	 */
	private final Handler handler = new CommonHandler(this);
	/**
	 * Time of the last back press on tab 0. Starting at 0 means the first press shows the toast
	 * rather than exiting.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main_tmp);
		Utils.init(getApplication());
		setStatusBarFullTransparent();
		// A value of 1 turns on the guide overlay below; any other value, including a missing
		// extra, hides it.
		int start_from = getIntent().getIntExtra("start_from",0);
		// Static paddings read by the calendar view, converted from 82dp and 30dp to pixels for
		// this device; they are set before initView creates any fragment.
		CalendarViewDelegate.M_TEST_PADDING_SHASHA = ConvertUtils.dp2px(82);
		CalendarViewDelegate.M_TEST_PADDING_SHASHA_100 = ConvertUtils.dp2px(30);

		instance = this;
		iconExts = new IconExtView[5];
		iconExts[0] = (IconExtView) findViewById(R.id.iv_tab_birthday);
		iconExts[1] = (IconExtView) findViewById(R.id.iv_tab_markday);
		iconExts[2] = (IconExtView) findViewById(R.id.iv_tab_important);
		iconExts[3] = (IconExtView) findViewById(R.id.iv_tab_weather);
		iconExts[4] = (IconExtView) findViewById(R.id.iv_tab_system);
		// Tab 0 starts in the selected look, matching initView, which shows the birthday fragment
		// first, and currentTabIndex 0.
		iconExts[0].setText(icon_table_inSelect[0]);
		iconExts[0].setTextColor(0xFF7625C9);

		textviews = new TextView[5];
		textviews[0] = (TextView) findViewById(R.id.tv_tab_birthday);
		textviews[1] = (TextView) findViewById(R.id.tv_tab_markday);
		textviews[2] = (TextView) findViewById(R.id.tv_tab_important);
		textviews[3] = (TextView) findViewById(R.id.tv_tab_weather);
		textviews[4] = (TextView) findViewById(R.id.tv_tab_system);
		tv_msg_number = (TextView) findViewById(R.id.tv_msg_number);
		textviews[0].setTextColor(0xFF7625C9);
		lil_global_mask = findViewById(R.id.lil_global_mask);
		// Each tap on the mask hides image guidImagesIdx and shows the next one; taps one to three
		// step through 0→1→2→3, and the fourth tap removes the mask and drops the image
		// references.
		if (start_from == 1) {
			lil_global_mask.setVisibility(View.VISIBLE);
			guidImages = new ImageView[4];
			guidImages[0] = (ImageView) findViewById(R.id.guid_1);
			guidImages[1] = (ImageView) findViewById(R.id.guid_2);
			guidImages[2] = (ImageView) findViewById(R.id.guid_3);
			guidImages[3] = (ImageView) findViewById(R.id.guid_4);
			guidImagesIdx = 0;
			lil_global_mask.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (guidImagesIdx ==3) {
						lil_global_mask.setVisibility(View.GONE);
						guidImages[0] = null;
						guidImages[1] = null;
						guidImages[2] = null;
						guidImages[3] = null;
						guidImages = null;
						System.gc();
					} else {
						guidImages[guidImagesIdx].setVisibility(View.GONE);
						guidImages[++guidImagesIdx].setVisibility(View.VISIBLE);
					}
				}
			});
		} else {
			lil_global_mask.setVisibility(View.GONE);
		}
		((MainApplication) getApplication()).setCommonHandler(handler);

		// Prefs, theme, database, calendar and the task queue are set up once for the process by
		// MainApplication, so receivers, the widget and services find them too.

		initView();
		// Called after the tab views are found, since it colours iconExts[currentTabIndex]; it
		// also sets currentTabThemeColor before any switchTable call uses it.
		refresh_theme();

		// Subscribes this activity to data-change notifications; onDestroy removes it again.
		DataObserverManager.getInstance().add(this);

		initNeed();
		adCenter = new AdCenter(this);
		adCenter.loadAD_First();
		// On every connectivity broadcast, the weather tab refreshes its network message if that
		// fragment exists; the receiver is unregistered in onDestroy.
		netReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (ftHomeWeather != null) {
					ftHomeWeather.notifyNetMaskMsg();
				}
			}
		};
		registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		feedbackCallReadCnt();
		// Runs last, once the fragments have been committed and the tab views exist, so that
		// switchTable has something to switch.
		jumpFromIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so getIntent() returns the newest one.
		setIntent(intent);
		jumpFromIntent(intent);
	}

	/**
	 * 从外部打开一项: pr(推送,小部件,通知) 或 redirectItem(链接),切到对应的标签页并打开详情
	 */
	private void jumpFromIntent(Intent intent) {
		// "pr" wins over "redirectItem" when both are present.
		String item = intent.getStringExtra("pr");
		if (Common.isEmpty(item)) {
			item = intent.getStringExtra("redirectItem");
		}
		if (Common.isEmpty(item)) {
			return;
		}
		// Removes both extras, so a later pass over the same Intent object finds nothing and does
		// not open the item twice.
		intent.removeExtra("pr");
		intent.removeExtra("redirectItem");
		// Runs the fragment transactions already committed, such as the adds in initView, before
		// switchTable starts a new one.
		getFragmentManager().executePendingTransactions();
		if (item.startsWith("addbirthday")) {
			switchTable(0);
			startActivity(new Intent(this, AddBirthDayActivity.class));
			return;
		}
		//标识前缀对应标签页: birthday- 0, markday- 1, importent- 2
		for (int i = 0; i < Common.USERINFO_HEADERS.length; i++) {
			// There is no break, so every header that item starts with is handled. The header
			// index also picks the fragment, so USERINFO_HEADERS must have no more than five
			// entries. Storing the item in MainApplication lets a fragment whose view is not built
			// yet open it later.
			if (item.startsWith(Common.USERINFO_HEADERS[i])) {
				((MainApplication) getApplication()).setJumpItem(item);
				switchTable(i);
				//界面未建好时(onCreate)由该页显示后的刷新打开
				if (fragments[i].getView() != null) {
					fragments[i].jump_fromurl();
				}
			}
		}
	}

	public static MainActivity getInstance() {
		return instance;
	}

	/**
	 * 登录后为用户名,未登录时为临时ID(ZZSD_...)
	 */
	public String getUnameOrDeviedId() {
		if (SharedPreferencesUtil.isLogIn()) {
			return SharedPreferencesUtil.getUNameUUID();
		}
		return SharedPreferencesUtil.getInstance().getOrCreatePreUserTempUUID();
	}

	/////////////////////////////// 激励视频广告 ///////////////////////////////
	public boolean isHasRewardVideo() {
		// adCenter is created in onCreate, so these reward-video pass-throughs assume onCreate has
		// already run.
		return adCenter.isHasRewardVideo();
	}

	public int adCenterShowRewardVideo() {
		// Passes null through to AdCenter and returns its int result.
		return adCenter.toClickShowVideo_out(null);
	}

	public boolean adCenterShowRewardVideoNotShowDiloag(Integer coin) {
		return adCenter.toClickShowVideo_outNotDailog(coin);
	}

	public void rewardDilogSwapWrapperProxy(Activity activity) {
		adCenter.rewardDilogSwapWrapper(activity);
	}

	public void setAdCloseListener(AdCenter.AdCloseListener listener) {
		adCenter.setAdCloseListener(listener);
	}

	public void todayWatchEnd() {
		adCenter.todayWatchEnd();
	}

	public void todayWatchEndOnlyEndUI() {
		adCenter.todayWatchEndOnlyEndUI();
	}

	public void updateHomeSystemRewardText(int seconds, boolean isEnd) {
		// The system tab is null before initView, and the update is then dropped.
		if (ftHomeSystem != null) {
			ftHomeSystem.updateTv_goto_reward(seconds, isEnd);
		}
	}

	/////////////////////////////// 意见反馈未读数 ///////////////////////////////
	public void feedbackCallReadCnt() {
		// An empty suffix only fetches the count.
		feedbackRequest("");
	}

	//打开意见反馈时,上报已读的回复数
	public void feedbackCallReadCntReport() {
		// The response is handled exactly as for the plain fetch, so the badge shows the server's
		// new count.
		feedbackRequest("&readcnt=" + SharedPreferencesUtil.getInstance().getFeedbackRecodReadCnt());
	}

	/**
	 * Requests GET_SAVEFEEDBACK + user UUID + para, and only when logged in. Network failures
	 * leave the badge as it is.
	 */
	private void feedbackRequest(String para) {
		if (!SharedPreferencesUtil.isLogIn()) {
			return;
		}
		HttpUtils.sendOkHttpRequest(Common.GET_SAVEFEEDBACK + SharedPreferencesUtil.getUNameUUID() + para, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read once. Anything other than HTTP 200 with a JSON array body (text
				// starting with "[") is ignored.
				String body = response.body().string();
				if (response.code() != 200 || !body.trim().startsWith("[")) {
					return;
				}
				// Stores the parsed items and takes back the count used for the badge. This runs
				// on OkHttp's callback thread, so the view change is posted to the UI thread; for
				// example, a count of 3 shows "3", and 0 hides the badge.
				final int cnt = DataBaseCalendarController.getInstance().addFeedbackItemList(JSON.parseArray(body, FeedbackItemVo.class));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_msg_number.setText(String.valueOf(cnt));
						tv_msg_number.setVisibility(cnt > 0 ? View.VISIBLE : View.GONE);
					}
				});
			}
		});
	}

	/**
	 * Putting "0" back into the text keeps getMsgNumberFromText consistent with the hidden badge.
	 */
	public void resetFeeceBack() {
		tv_msg_number.setText("0");
		tv_msg_number.setVisibility(View.GONE);
	}

	public int getMsgNumberFromText() {
		String text = tv_msg_number.getText().toString();
		// Text that is not numeric counts as 0.
		return Common.isNumeric(text) ? Integer.parseInt(text) : 0;
	}

	/////////////////////////////// 权限,定位,网络 ///////////////////////////////
	//数据备份前取手机状态权限,取到后上报
	public void requestPermissionReadPhoneImsi(int requestCode) {
		// Both callbacks ignore isOk, so the backup report is sent whether or not the permission
		// was granted; the location callback does nothing here.
		PermissionMeChecker.getInstance().requestReadPhoneState(this, requestCode, new PermissionMeChecker.IPermissionGetCall() {
			@Override
			public void canGetAndSetIMEI_value(boolean isOk, int code) {
				TaskManager.getInstance().reportServerDataInfo("数据备份成功", null);
			}

			@Override
			public void canGetAndSetLoction(boolean isOk, int code) {
			}
		});
	}

	public boolean isAllowLocationPermission() {
		return checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	public void requestPermissionLoction(int requestCode) {
		// If the permission is already granted, the location is read at once; otherwise the answer
		// comes back through onRequestPermissionsResult under this requestCode.
		if (isAllowLocationPermission()) {
			location();
		} else {
			requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Callers must use these codes. 4005 calls location() whatever grantResults says;
		// location() catches a denial and still notifies the weather tab. 4003 sends the same
		// backup report as the phone-state callback.
		if (requestCode == 4005) {
			location();
		} else if (requestCode == 4003) {
			TaskManager.getInstance().reportServerDataInfo("数据备份成功", null);
		}
	}

	//取最近一次的位置,设置省市与经纬度后通知天气页
	private void location() {
		try {
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// Enabled providers are tried in order, and the first one with a non-null last fix
			// wins. The position is stored as "lat,lng", for example "31.2,121.5". Province and
			// city are set only when the geocoder returns an address with a locality.
			for (String provider : lm.getProviders(true)) {
				Location loc = lm.getLastKnownLocation(provider);
				if (loc == null) {
					continue;
				}
				MainApplication.setLoctionPos(loc.getLatitude() + "," + loc.getLongitude());
				List<Address> addresses = new Geocoder(this).getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
					MainApplication.setLoctionMainProvince(addresses.get(0).getAdminArea());
					MainApplication.setLoctionProvinceAndCity(addresses.get(0).getAdminArea() + " " + addresses.get(0).getLocality());
				}
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "location", e);
		}
		if (ftHomeWeather != null) {
			// The first argument is true when there is no connected network.
			ftHomeWeather.notfiyLocation(!getNetReceiverAvailable(), true);
		}
	}

	public boolean getNetReceiverAvailable() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private void initNeed() {
		MainApplication application = (MainApplication) getApplication();
		String temp = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.PRE_THEME_CODE);
		// A missing or empty theme code falls back to "01".
		if (temp == null || temp.equals("")) {
			temp = "01";
		}
		application.setCurrent_theme_code(temp);
	}

	@Override
	protected void onDestroy() {
		DataObserverManager.getInstance().remove(this);
		unregisterReceiver(netReceiver);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void initView() {
		ftHomeBirthDay = new FragmentHomeBirthday();
		ftHomeMakDay = new FragmentHomeMarkDay();
		fHomeImportantDay = new FragmentHomeImportantDay();
		ftHomeWeather = new FragmentHomeWeather();
		ftHomeSystem = new FragmentHomeSystem();
		fragments = new BaseFragment[5];
		fragments[0] = ftHomeBirthDay;
		fragments[1] = ftHomeMakDay;
		fragments[2] = fHomeImportantDay;
		fragments[3] = ftHomeWeather;
		fragments[4] = ftHomeSystem;
		// All five fragments are added in one transaction and four of them hidden, so switching
		// tabs only hides and shows them and each keeps its state. The isAdded check in
		// switchTable covers a fragment that was not added here.
		getFragmentManager().beginTransaction().add(R.id.fragment_container, ftHomeBirthDay)
				.add(R.id.fragment_container, ftHomeMakDay)
				.add(R.id.fragment_container, fHomeImportantDay)
				.add(R.id.fragment_container, ftHomeWeather)
				.add(R.id.fragment_container, ftHomeSystem)
				.hide(ftHomeMakDay)
				.hide(fHomeImportantDay)
				.hide(ftHomeWeather)
				.hide(ftHomeSystem)
				.show(ftHomeBirthDay).commit();

	}

	/**
	 * 切换底部标签页
	 *
	 * @param currentIndex
	 */
	private void switchTable(int currentIndex) {
		// Selecting the tab already shown skips the transaction but still repaints the icons, so
		// the selected look is reapplied. For example, on tab 2, switchTable(2) sets icon 2 to
		// unselected and then back to selected with the current theme colour.
		if (currentTabIndex != currentIndex) {
			FragmentTransaction trx = getFragmentManager().beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			if (!fragments[currentIndex].isAdded()) {
				trx.add(R.id.fragment_container, fragments[currentIndex]);
			}
			trx.show(fragments[currentIndex]).commit();
		}
		iconExts[currentTabIndex].setText(icon_table_unSelect[currentTabIndex]);
		iconExts[currentTabIndex].setTextColor(0xFF999999);
		textviews[currentTabIndex].setTextColor(0xFF999999);

		iconExts[currentIndex].setText(icon_table_inSelect[currentIndex]);
		iconExts[currentIndex].setTextColor(currentTabThemeColor);
		textviews[currentIndex].setTextColor(currentTabThemeColor);

		currentTabIndex = currentIndex;
	}

	public void onTabClicked(View view) {
		switch (view.getId()) {
			case R.id.rel_tab_birthday:
				index = 0;
				break;
			case R.id.rel_tab_markday:
				index = 1;
				break;
			case R.id.rel_tab_important:
				index = 2;
				break;
			case R.id.rel_tab_weather:
				index = 3;
				break;
			case R.id.rel_tab_system:
				index = 4;
				break;
			default:
				break;
		}
		switchTable(index);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On tab 0, two back presses within 2000 ms exit: a second press at +1500 ms exits, while
		// one at +2500 ms only shows the toast again. On any other tab, back returns to tab 0.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (currentTabIndex == 0) { // back out
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					moveTaskToBack(false);
					finish();
				}
				return true;
			} else {
				switchTable(0);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Recolours only the selected tab; unselected tabs keep the fixed colour that switchTable
	 * gives them.
	 */
	public void refresh_theme() {
		currentTabThemeColor = ThemeManager.getInstance().getThemeBarTabSwitch();
		iconExts[currentTabIndex].setTextColor(currentTabThemeColor);
		textviews[currentTabIndex].setTextColor(currentTabThemeColor);
	}

	@Override
	public void observerUpData(int update_type ) {
	}

	@Override
	public void adjustActivity(int tag, int value) {
		switch (tag) {
			case 0:
				refresh_theme();
				break;
		}
	}


	/**
	 * The WeakReference keeps queued messages from holding the activity alive; a message that
	 * arrives after the activity has been collected is dropped.
	 */
	public static class CommonHandler extends Handler {
		private WeakReference<MainActivity> reference;

		public CommonHandler(MainActivity activity) {
			this.reference = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (reference.get() == null) {
				return;
			}
		}

	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}


	/**
	 * From API 21 the content is laid out under a status bar drawn fully transparent; on API 19
	 * and 20 only the translucent-status flag is available.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= 21) {//21表示5.0
			Window window = getWindow();
			//取消设置Window半透明的Flag
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//设置系统栏可见状态
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			//由窗口绘制系统栏背景
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			//setting statusbar color
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= 19) {//19表示4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	protected void setHalfTransparent() {
		if (Build.VERSION.SDK_INT >= 21) {//21表示5.0
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} else if (Build.VERSION.SDK_INT >= 19) {//19表示4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	public static boolean checkSDCardAvailable() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * Uses the external storage root while it is mounted, and otherwise the app's private files
	 * directory, for example <filesDir>/ic_launch.png.
	 */
	public static String takePicRootDir(Context cxt) {
		if (checkSDCardAvailable()) {
			return Environment.getExternalStorageDirectory() + File.separator + "ic_launch.png";
		} else {
			return cxt.getFilesDir().getAbsolutePath() + File.separator + "ic_launch.png";
		}
	}

	/**
	 * Same choice of directory as takePicRootDir, for the file "ewm.png".
	 */
	public static String takePicRootDir1(Context cxt) {
		if (checkSDCardAvailable()) {
			return Environment.getExternalStorageDirectory() + File.separator + "ewm.png";
		} else {
			return cxt.getFilesDir().getAbsolutePath() + File.separator + "ewm.png";
		}
	}
}
