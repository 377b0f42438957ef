/*
 * Form screen for adding a delivery address. The user enters a recipient, an 11-digit phone number
 * and a street address, picks province, city and district from a JDCityPicker wheel, and toggles a
 * default-address icon. The picker callback fills areaArr with names and areaArrCode with ids, and
 * the save handler checks both and joins them into the request. Saving needs a logged-in user with
 * a non-empty UUID. It posts the fields through ServiceApi.userSaveAddress and finishes the
 * activity only when the response body reports result 0.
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
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.net.ServiceApi;
import com.tordetia.anusualremind.task.ThemeManager;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class ShopUserAddressAddActivity extends BaseActivity {

    public static final String TAG = "SignDateCenterActivity";

    View iv_back;
    View lil_toolbar;
    View iv_save;
    TextView tv_recv_area;

    EditText et_recv_people;
    EditText et_recv_phone;
    EditText et_recv_address;

    TextView icon_set_def_address;

    View ll_set_def_address;

    JDCityPicker cityPicker;

    /**
     * Starts as PRO_CITY, but initCityWheel sets PRO_CITY_DIS before the picker is used, and the
     * selection callback records nothing in any other mode.
     */
    public JDCityConfig.ShowType mWheelType = JDCityConfig.ShowType.PRO_CITY;

    private JDCityConfig jdCityConfig = new JDCityConfig.Builder().build();

    /**
     * Province, city and district names at indexes 0 to 2. They stay null until the picker reports
     * a selection, and the save handler rejects the form while any is empty; areaArrCode holds the
     * matching ids.
     */
    String[] areaArr = new String[]{null, null, null};

    String[] areaArrCode = new String[]{null,null,null};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_signday_address_add);
        setStatusBarFullTransparent();

        // initView comes first because refresh_theme needs lil_toolbar and initCityWheel attaches
        // its click listener to tv_recv_area.
        initView();
        refresh_theme();
        initCityWheel();

    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_save = findViewById(R.id.iv_save);
        et_recv_people = findViewById(R.id.et_recv_people);
        et_recv_phone = findViewById(R.id.et_recv_phone);
        tv_recv_area = findViewById(R.id.tv_recv_area);
        et_recv_address = findViewById(R.id.et_recv_address);
        lil_toolbar = findViewById(R.id.lil_toolbar);

        icon_set_def_address = findViewById(R.id.icon_set_def_address);
        ll_set_def_address = findViewById(R.id.ll_set_def_address);

        ll_set_def_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = icon_set_def_address.getText().toString();
                if (Common.isEmpty(str)||str.equals("\ue601")) {
                    icon_set_def_address.setText("\ue62c");
                } else {
                    icon_set_def_address.setText("\ue601");
                }
            }
        });

        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A login type of 1 or more counts as logged in; otherwise a toast is shown and
                // nothing is saved.
                boolean bLogin = SharedPreferencesUtil.getInstance().locUser.getUserLoginType()>=1;
                if(!bLogin){
                    toastLong("请先登录!");
                    return;
                }
                String recv_people = et_recv_people.getText().toString();
                String recv_phone = et_recv_phone.getText().toString();
                String recv_address = et_recv_address.getText().toString();

                if(Common.isEmpty(recv_people)){
                    toastLong("请填写收件人");
                    return;
                }

                if(Common.isEmpty(recv_phone)){
                    toastLong("请输入手机号");
                    return;
                }else{
                    // The trimmed phone must be 11 characters long and also pass Common.isNumeric.
                    // For example, 11 digits pass and 10 digits fail.
                    if(!(recv_phone.trim().length()==11 && Common.isNumeric(recv_phone))){
                        toastLong("请输入11位手机号");
                        return;
                    }
                }
                if(Common.isEmpty(areaArr[0]) || Common.isEmpty(areaArr[1]) || Common.isEmpty(areaArr[2])){
                    toastLong("请选择所在地区");
                    return;
                }


                // Ids are checked as well as names, with the same toast, so six entries in all
                // must be non-empty.
                if(Common.isEmpty(areaArrCode[0]) || Common.isEmpty(areaArrCode[1]) || Common.isEmpty(areaArrCode[2])){
                    toastLong("请选择所在地区");
                    return;
                }

                String str = icon_set_def_address.getText().toString();
                int def_icon = (Common.isEmpty(str)||str.equals("\ue601"))?0:1;
                String uname = SharedPreferencesUtil.getInstance().locUser.getUserUUID();
                // With an empty UUID the click ends here, with no request and no message.
                if(Common.isNotEmpty(uname)){
                    showDialog();

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("uname", uname);
                    map.put("consignee", recv_people);//收件人
                    map.put("phone", recv_phone);//收件人电话
                    // The three levels are joined with commas, so names A, B and C are sent as
                    // "A,B,C". citycode joins the ids in the same order.
                    map.put("city", areaArr[0]+","+areaArr[1]+","+areaArr[2]);
                    map.put("citycode", areaArrCode[0]+","+areaArrCode[1]+","+areaArrCode[2]);
                    map.put("address", recv_address);//详细地址
                    map.put("isdefault", new Integer(def_icon));//是否缺省地址

                    ServiceApi.userSaveAddress(map, new ServiceApi.ApiCallback() {
                        @Override
                        public void onResponse(boolean success, Call call, Response response) throws IOException {
                            // The progress dialog from showDialog is hidden on every outcome
                            // before the body is read.
                            hideDialog();
                            boolean bSuccess = false;

                            if (success && response != null) {
                                String str = response.body().string();
                                // Success is a substring match on the raw body. A body containing
                                // "result":0 counts as saved, while a failed call, a null response
                                // or any other body falls through to the failure toast.
                                if (str != null && str.indexOf("\"result\":0") > -1) {
                                    bSuccess = true;
                                }
                            }

                            if (bSuccess) {
                                // The success toast and finish are posted through runOnUiThread so
                                // that they run on the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        toastShort("保存成功");
                                        finish();
                                    }
                                });
                            } else {
                                toastLong("保存失败,稍后再试");
                            }
                        }
                    });


                }


            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initCityWheel() {
        mWheelType = JDCityConfig.ShowType.PRO_CITY_DIS;
        jdCityConfig.setShowType(mWheelType);
        cityPicker = new JDCityPicker();
        cityPicker.init(this);
        cityPicker.setConfig(jdCityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean
                                           province, CityBean city, DistrictBean district) {

                // Only the three-level mode fills names and ids for all three levels and updates
                // the area label.
                if (mWheelType == JDCityConfig.ShowType.PRO_CITY_DIS) {
                    areaArr[0] = province.getName();
                    areaArr[1] = city.getName();
                    areaArr[2] = district.getName();
                    areaArrCode[0] = province.getId();
                    areaArrCode[1] = city.getId();
                    areaArrCode[2] = district.getId();

                    // The label separates the names with spaces, while the request joins them with
                    // commas.
                    String adress = areaArr[0] + " "
                            + areaArr[1] + " " + areaArr[2];

                    tv_recv_area.setText(adress);
                }

            }

            @Override
            public void onCancel() {
            }
        });

        tv_recv_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cityPicker != null) {
                    cityPicker.showCityPicker();
                }

            }
        });
    }

    @Override
    public void refresh_theme() {
        if (lil_toolbar != null) {
            lil_toolbar.setBackground(
                    ThemeManager.getInstance().getHeaderOrToolBarBackeground());
        }
    }

}
