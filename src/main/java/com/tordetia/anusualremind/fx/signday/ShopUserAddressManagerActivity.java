/*
 * Lists the logged-in user's addresses and lets the user pick one to hand back to the caller.
 * loadData fetches the list from index/user/addressList. initAdapter(List) copies the list into
 * addressItemVoList and preselects the first default entry. The adapter binds rows from that list,
 * with currentPos marking the single selected row. Rows open the edit screen and the add button
 * opens the add screen; onResume reloads the list on each return after the first resume. On back,
 * putExtVal sets the selected item as the "itemObjForResult" result before the screen closes.
 */
package com.tordetia.anusualremind.fx.signday;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.vo.AddressItemVo;
import com.tordetia.anusualremind.controller.vo.AddressModel;
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.list.decoration.LinearDividerDecoration;
import com.tordetia.anusualremind.net.ServiceApi;
import com.tordetia.anusualremind.task.ThemeManager;
import com.tordetia.anusualremind.view.adapter.BaseFixAdapter;
import com.tordetia.anusualremind.view.adapter.BaseHolder;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ShopUserAddressManagerActivity extends BaseActivity {

    View iv_back, tv_address_add;

    View lil_toolbar;
    RecyclerView rv_list;

    int pageNo = 0;
    int PAGE_SIZE = 15;
    private BaseFixAdapter<AddressItemVo, BaseHolder> goodsAdapter;
    List<AddressItemVo> addressItemVoList = new ArrayList<>();

    /**
     * Stays false until the first onResume, whose load onCreate's own loadData already covers.
     * Later resumes reload, so edits and additions made on other screens show up.
     */
    boolean isCreateFinsh = false;
    /**
     * Index of the selected row in addressItemVoList, or -1 for none. putExtVal treats any
     * out-of-range value like -1.
     */
    int currentPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreateFinsh = false;
        setContentView(R.layout.ft_sign_address);
        setStatusBarFullTransparent();
        // Without a login the screen closes before any view is bound or any request is made.
        boolean isLogIn = SharedPreferencesUtil.isLogIn();
        if (!isLogIn) {
            toastLong("请先登录!");
            finish();
            return;
        }
        initView();
        refresh_theme();
        loadData();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        tv_address_add = findViewById(R.id.tv_address_add);
        lil_toolbar = findViewById(R.id.lil_toolbar);

        tv_address_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mpActivity, ShopUserAddressAddActivity.class);
                startActivity(intent);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before leaving, so it is in place when the screen closes.
                putExtVal();
                back(v);
            }
        });
    }


    /**
     * Creates the adapter only once and afterwards just refreshes it. The divider decoration is
     * added in the same branch, so repeated reloads do not stack extra decorations on the
     * RecyclerView.
     */
    private void initAdapter() {
        if (goodsAdapter == null) {
            goodsAdapter = new BaseFixAdapter<AddressItemVo, BaseHolder>(R.layout.item_sign_address, addressItemVoList) {
                @Override
                protected void convert(BaseHolder holder, final int positionFinal) {
                    // Rows are read from the activity's own addressItemVoList, which
                    // initAdapter(List) refills in place. A reload therefore shows up after
                    // notifyDataSetChanged without a new adapter.
                    final AddressItemVo itemVo = addressItemVoList.get(positionFinal);
                    TextView ivstatus = (TextView) holder.getView(R.id.ivstatus);
                    View ll_body = holder.getView(R.id.ll_body);
                    TextView tv_isdefault = (TextView) holder.getView(R.id.tv_isdefault);
                    TextView tv_recv_people = (TextView) holder.getView(R.id.tv_recv_people);
                    TextView tv_recv_phone = (TextView) holder.getView(R.id.tv_recv_phone);
                    TextView tv_recv_address = (TextView) holder.getView(R.id.tv_recv_address);
                    View iv_address_edit = holder.getView(R.id.iv_address_edit);

                    // The first default address becomes the initial selection
                    if (itemVo.getIsdefault() == 1) {
                        if (currentPos == -1) {
                            currentPos = positionFinal;
                        }
                        tv_isdefault.setVisibility(View.VISIBLE);
                    } else {
                        tv_isdefault.setVisibility(View.GONE);
                    }
                    if (currentPos == positionFinal) {
                        ivstatus.setText("\ue62c");
                    } else {
                        ivstatus.setText("\ue601");
                    }

                    ll_body.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Moves the selection and rebinds the rows, so the previously selected
                            // row's icon is reset too.
                            currentPos = positionFinal;
                            notifyDataSetChanged();
                        }
                    });

                    String tempVal = itemVo.getConsignee();
                    if (Common.isNotEmpty(tempVal)) {
                        tv_recv_people.setText(tempVal);
                    } else {
                        tv_recv_people.setText("");
                    }

                    tempVal = itemVo.getPhone();
                    if (Common.isNotEmpty(tempVal)) {
                        tv_recv_phone.setText(tempVal);
                    } else {
                        tv_recv_phone.setText("");
                    }

                    // Example: city "A,B,C" with address "Road 1" shows "A B C Road 1". An empty
                    // city shows just the address, and an empty address blanks the line even when
                    // a city is present.
                    String address = itemVo.getAddress();
                    tempVal = itemVo.getCity();
                    if (Common.isNotEmpty(tempVal)) {
                        tempVal = tempVal.replaceAll(",", " ");
                    } else {
                        tempVal = "";
                    }
                    if (Common.isNotEmpty(address)) {
                        if (Common.isNotEmpty(tempVal)) {
                            address = tempVal + " " + address;
                        }
                        tv_recv_address.setText(address);
                    } else {
                        tv_recv_address.setText("");
                    }

                    iv_address_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mpActivity, ShopUserAddressEditActivity.class);
                            // Passes the item under the "itemobj" key the edit screen reads. The
                            // list is refreshed by onResume once that screen closes.
                            intent.putExtra("itemobj", itemVo);
                            startActivity(intent);
                        }
                    });
                }
            };

            // Converts 25 dp to pixels for the divider decoration.
            int dpToPx = ConvertUtils.dp2px(25f);
            LinearDividerDecoration itemDecoration = new LinearDividerDecoration(this, 1, dpToPx);
            itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_itemdecoration_1));
            rv_list.addItemDecoration(itemDecoration);
            rv_list.setAdapter(goodsAdapter);
        }
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the list contents in place; a null list just empties it. If nothing is selected
     * yet, the first default entry is selected, and the loop stops as soon as currentPos is set.
     * Example: isdefault flags 0, 1, 1 give currentPos 1; with no default the selection stays -1.
     */
    private void initAdapter(List<AddressItemVo> addrList) {
        addressItemVoList.clear();
        if (addrList != null) {
            addressItemVoList.addAll(addrList);
        }
        for (int i = 0; i < addressItemVoList.size() && currentPos == -1; i++) {
            if (addressItemVoList.get(i).getIsdefault() == 1) {
                currentPos = i;
            }
        }
        initAdapter();
    }


    private void loadData() {
        // The selection is reset when the request starts, not when its reply arrives. The fresh
        // list's first default is therefore chosen again, and an earlier tap on another row is
        // dropped on each reload.
        currentPos = -1;
        final String uName = SharedPreferencesUtil.getUNameUUID();
        if (Common.isNotEmpty(uName)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("uname", uName);
            ServiceApi.processApi("index/user/addressList", params, new ServiceApi.ApiCallback() {
                @Override
                public void onResponse(boolean isSuccess, Call call, Response response) throws IOException {
                    if (isSuccess && response != null) {
                        String tempRes = response.body().string();
                        if (Common.isNotEmpty(tempRes)) {
                            AddressModel recordslModel = AddressModel.convertJson(tempRes);
                            if (recordslModel != null) {
                                final List<AddressItemVo> listRecordTemp = recordslModel.getList();
                                // A failed or unparsable response leaves the current list and
                                // selection as they were; an empty one empties the list.
                                if (listRecordTemp != null) {
                                    // initAdapter changes the bound list and the adapter, so it is
                                    // posted to the main thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initAdapter(listRecordTemp);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isCreateFinsh) {
            loadData();
        } else {
            isCreateFinsh = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is handled. Returning true stops the default back handling, so
        // finish runs after putExtVal has set the result.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == (KeyEvent.ACTION_DOWN))) {
            putExtVal();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets the result only when the list has rows. A valid currentPos returns that item, while an
     * out-of-range one returns RESULT_OK with a null extra; for example, three rows with
     * currentPos 3 give the null extra. An empty list sets no result here at all.
     */
    private void putExtVal() {
        if (addressItemVoList != null && !addressItemVoList.isEmpty()) {
            int listSize = addressItemVoList.size();
            if (currentPos < 0 || currentPos >= listSize) {
                Intent intent = new Intent();
                intent.putExtra("itemObjForResult", (Serializable) null);
                setResult(RESULT_OK, intent);
                return;
            }
            AddressItemVo addressItemVo = addressItemVoList.get(currentPos);
            if (addressItemVo != null) {
                Intent intent = new Intent();
                intent.putExtra("itemObjForResult", addressItemVo);
                setResult(RESULT_OK, intent);
            }
        }
    }


    @Override
    public void refresh_theme() {
        // Styles both views only after initView has found them.
        if (lil_toolbar != null && tv_address_add != null) {
            lil_toolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
            tv_address_add.setBackground(ThemeManager.getInstance().getBackGroundRadius());
        }
    }

}
