/*
 * Edits one saved shipping address passed in as the "itemobj" extra. onCreate rejects a missing
 * item, binds the views, styles the toolbar, sets up a province-city-district picker, then fills
 * the form from the item. The picker and initData both write the shared areaArr and areaArrCode
 * arrays. The save handler reads those arrays and joins them with commas into the same city and
 * citycode format that initData splits apart. Save and delete post the item id with the stored
 * user UUID through ServiceApi, and close the screen only when the reply body contains "result":0.
 */
package com.tordetia.anusualremind.fx.signday;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.vo.AddressItemVo;
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.net.ServiceApi;
import com.tordetia.anusualremind.task.ThemeManager;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class ShopUserAddressEditActivity extends BaseActivity {

    public static final String TAG = "SignDateCenterActivity";
    /**
     * Starts as PRO_CITY, but initCityWheel switches it to PRO_CITY_DIS, the only type for which
     * onSelected records a choice.
     */
    public JDCityConfig.ShowType mWheelType = JDCityConfig.ShowType.PRO_CITY;

    View iv_back;
    View iv_save;
    View lil_toolbar;
    TextView tv_headtitle;
    int itemId;
    AddressItemVo itemObj;
    EditText et_recv_people, et_recv_phone, et_recv_address;
    TextView tv_recv_area;
    TextView icon_set_def_address;
    View ll_set_def_address;
    View iv_del;

    JDCityPicker cityPicker;
    private JDCityConfig jdCityConfig = new JDCityConfig.Builder().build();

    /**
     * Holds province, city and district names in that order, with areaArrCode holding their
     * matching ids. A slot stays null until initData parses a three-part value or the picker
     * reports a choice, and save refuses to send while any slot is empty.
     */
    String[] areaArr = new String[]{null, null, null};
    String[] areaArrCode = new String[]{null, null, null};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_signday_address_add);
        setStatusBarFullTransparent();
        tv_headtitle = findViewById(R.id.tv_headtitle);
        tv_headtitle.setText("编辑地址");
        // The list screen puts the item with putExtra as a Serializable. Without it the screen
        // closes before any view is touched, since initData dereferences itemObj.
        itemObj = (AddressItemVo) getIntent().getSerializableExtra("itemobj");
        if (itemObj == null) {
            finish();
            return;
        }
        // The id is later sent as the key of both the save and the delete request; ids below 1
        // lead to finish().
        itemId = itemObj.getId();
        if (itemId < 1) {
            finish();
        }
        // initView must run first, because refresh_theme, initCityWheel and initData all use the
        // views it looks up.
        initView();
        refresh_theme();
        initCityWheel();
        initData();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_save = findViewById(R.id.iv_save);
        et_recv_people = findViewById(R.id.et_recv_people);
        et_recv_phone = findViewById(R.id.et_recv_phone);
        tv_recv_area = findViewById(R.id.tv_recv_area);
        et_recv_address = findViewById(R.id.et_recv_address);
        lil_toolbar = findViewById(R.id.lil_toolbar);
        iv_del = findViewById(R.id.iv_del);
        icon_set_def_address = findViewById(R.id.icon_set_def_address);
        ll_set_def_address = findViewById(R.id.ll_set_def_address);
        ll_set_def_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String iconStr = icon_set_def_address.getText().toString();
                if (!Common.isEmpty(iconStr) && !iconStr.equals("\ue601")) {
                    icon_set_def_address.setText("\ue601");
                } else {
                    icon_set_def_address.setText("\ue62c");
                }
            }
        });

        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A login type below 1 is treated as logged out, and nothing is validated or sent.
                int loginStatus = SharedPreferencesUtil.getInstance().locUser.getUserLoginType();
                if (loginStatus < 1) {
                    toastLong("请先登录!");
                    return;
                }

                String name = et_recv_people.getText().toString();
                String phone = et_recv_phone.getText().toString();
                String address_detail = et_recv_address.getText().toString();
                if (Common.isEmpty(name)) {
                    toastLong("请填写收件人");
                    return;
                }
                if (Common.isEmpty(phone)) {
                    toastLong("请输入手机号");
                    return;
                }
                // The trimmed length must be exactly 11, and the untrimmed text must also pass
                // Common.isNumeric. A 10-digit entry such as "1380000000" fails the length test.
                if (phone.trim().length() != 11 || !Common.isNumeric(phone)) {
                    toastLong("请输入11位手机号");
                    return;
                }
                if (Common.isEmpty(areaArr[0]) || Common.isEmpty(areaArr[1]) || Common.isEmpty(areaArr[2])) {
                    toastLong("请选择所在地区");
                    return;
                }
                // Names and ids are checked separately because initData fills them from two
                // different fields. An item whose city parsed but whose citycode did not still
                // fails here until the picker is used.
                if (Common.isEmpty(areaArrCode[0]) || Common.isEmpty(areaArrCode[1]) || Common.isEmpty(areaArrCode[2])) {
                    toastLong("请选择所在地区");
                    return;
                }

                String iconStr = icon_set_def_address.getText().toString();
                int isDef = 0;
                if (!Common.isEmpty(iconStr) && !iconStr.equals("\ue601")) {
                    isDef = 1;
                }
                final String uName = SharedPreferencesUtil.getInstance().locUser.getUserUUID();
                // With no stored UUID nothing is sent and no message is shown.
                if (Common.isNotEmpty(uName)) {
                    showDialog();
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("id", itemId);
                    params.put("uname", uName);
                    params.put("consignee", name);
                    params.put("phone", phone);
                    // Names A, B and C become "A,B,C", the format initData splits back into three
                    // parts.
                    params.put("city", areaArr[0] + "," + areaArr[1] + "," + areaArr[2]);
                    params.put("citycode", areaArrCode[0] + "," + areaArrCode[1] + "," + areaArrCode[2]);
                    params.put("address", address_detail);
                    params.put("isdefault", new Integer(isDef));
                    ServiceApi.userSaveAddress(params, new ServiceApi.ApiCallback() {
                        @Override
                        public void onResponse(boolean isSuccess, Call call, Response response) throws IOException {
                            hideDialog();
                            if (isSuccess && response != null) {
                                String tempRes = response.body().string();
                                // Success is a plain substring test on the raw body, with no JSON
                                // parsing: a body like {"result":0,"msg":...} passes, and
                                // {"result":1} does not.
                                if (tempRes != null && tempRes.indexOf("\"result\":0") > -1) {
                                    // The success toast and finish are posted to the main thread.
                                    // The return keeps the failure toast below from also showing.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            toastShort("保存成功");
                                            finish();
                                        }
                                    });
                                    return;
                                }
                            }
                            toastLong("保存失败,稍后再试");
                        }
                    });
                }
            }
        });
        iv_del.setVisibility(View.VISIBLE);
        // Delete runs at once on tap, with no confirmation step and no progress dialog.
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delAddress();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Removes the item by posting its id and the user UUID to index/user/removeAddress. Like save,
     * it does nothing when no UUID is stored, treats a body containing "result":0 as success, and
     * closes the screen via the main thread. isOk records whether that success branch ran, so the
     * failure toast shows only otherwise.
     */
    private void delAddress() {
        final String uName = SharedPreferencesUtil.getInstance().locUser.getUserUUID();
        if (Common.isNotEmpty(uName)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", itemId);
            params.put("uname", uName);
            ServiceApi.processApi("index/user/removeAddress", params, new ServiceApi.ApiCallback() {
                @Override
                public void onResponse(boolean isSuccess, Call call, Response response) throws IOException {
                    boolean isOk = false;
                    if (isSuccess && response != null) {
                        String tempRes = response.body().string();
                        if (tempRes != null && tempRes.indexOf("\"result\":0") > -1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toastShort("删除成功");
                                    finish();
                                }
                            });

                            isOk = true;
                        }
                    }
                    if (!isOk) {
                        toastLong("删除失败");
                    }
                }
            });
        }
    }

    /**
     * Builds the picker in province-city-district mode. A selection overwrites all three names and
     * ids together and shows the names separated by spaces, e.g. "A B C". Tapping the area field
     * opens the picker, and cancelling leaves the previous values untouched.
     */
    private void initCityWheel() {
        mWheelType = JDCityConfig.ShowType.PRO_CITY_DIS;
        jdCityConfig.setShowType(mWheelType);
        cityPicker = new JDCityPicker();
        cityPicker.init(this);
        cityPicker.setConfig(jdCityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                if (mWheelType == JDCityConfig.ShowType.PRO_CITY_DIS) {
                    areaArr[0] = province.getName();
                    areaArr[1] = city.getName();
                    areaArr[2] = district.getName();

                    areaArrCode[0] = province.getId();
                    areaArrCode[1] = city.getId();
                    areaArrCode[2] = district.getId();

                    String area = areaArr[0] + " " + areaArr[1] + " " + areaArr[2];
                    tv_recv_area.setText(area);
                }
            }

            @Override
            public void onCancel() {

            }
        });


        tv_recv_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityPicker != null) {
                    cityPicker.showCityPicker();
                }
            }
        });

    }

    /**
     * Fills the form from itemObj; empty fields are set to "" rather than left with layout text.
     */
    private void initData() {

        String tempVal = itemObj.getConsignee();
        if (Common.isNotEmpty(tempVal)) {
            et_recv_people.setText(tempVal);
        } else {
            et_recv_people.setText("");
        }

        tempVal = itemObj.getPhone();
        if (Common.isNotEmpty(tempVal)) {
            et_recv_phone.setText(tempVal);
        } else {
            et_recv_phone.setText("");
        }

        tempVal = itemObj.getAddress();
        if (Common.isNotEmpty(tempVal)) {
            et_recv_address.setText(tempVal);
        } else {
            et_recv_address.setText("");
        }

        if (itemObj.getIsdefault() == 1) {
            icon_set_def_address.setText("\ue62c");
        } else {
            icon_set_def_address.setText("\ue601");
        }

        boolean isCityOK = false;
        tempVal = itemObj.getCity();
        // Accepts the city only when it has exactly three comma-separated parts. "A,B,C" fills
        // areaArr and shows "A B C". "A,B" or "A,B," (split drops trailing empty strings, giving
        // length 2) leave areaArr null and the field blank, so an area must be picked before
        // saving.
        if (Common.isNotEmpty(tempVal) && tempVal.indexOf(",") > -1) {
            String[] temp = tempVal.split(",");
            if (temp != null && temp.length == 3) {
                areaArr[0] = temp[0];
                areaArr[1] = temp[1];
                areaArr[2] = temp[2];
                String area = areaArr[0] + " " + areaArr[1] + " " + areaArr[2];
                tv_recv_area.setText(area);
                isCityOK = true;
            }
        }

        // Codes are parsed with the same three-part rule but independently of the names, so one
        // can succeed while the other fails.
        tempVal = itemObj.getCitycode();
        if (Common.isNotEmpty(tempVal) && tempVal.indexOf(",") > -1) {
            String[] temp = tempVal.split(",");
            if (temp != null && temp.length == 3) {
                areaArrCode[0] = temp[0];
                areaArrCode[1] = temp[1];
                areaArrCode[2] = temp[2];
            }
        }

        // Clears the area label when the names could not be parsed, even if the codes were.
        if (!isCityOK) {
            tv_recv_area.setText("");
        }
    }


    @Override
    public void refresh_theme() {
        // Skips styling while lil_toolbar has not been looked up yet.
        if (lil_toolbar != null) {
            lil_toolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
        }
    }
}
