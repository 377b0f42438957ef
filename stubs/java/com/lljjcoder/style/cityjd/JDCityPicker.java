// Replacement for liji.library.dev:citypickerview's JD style picker (not served by the registry): a bottom dialog that lists
// provinces, then cities, then districts (from lljjcoder/cities.json on the class path) and reports the choice.
package com.lljjcoder.style.cityjd;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class JDCityPicker {

    private static List<ProvinceBean> provinces;

    private Context context;
    private JDCityConfig config = new JDCityConfig.Builder().build();
    private OnCityItemClickListener listener;

    private Dialog dialog;
    private final TextView[] tabs = new TextView[3];
    private ListView listView;
    private int level;
    private ProvinceBean province;
    private CityBean city;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(JDCityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        if (dialog == null) {
            dialog = createDialog();
        }
        province = null;
        city = null;
        showLevel(0);
        dialog.show();
    }

    private Dialog createDialog() {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText("所在地区");
        title.setTextSize(16);
        title.setTextColor(0xFF333333);
        title.setPadding(pad, pad, pad, pad);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("取消");
        close.setTextColor(0xFF666666);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        bar.addView(close);
        root.addView(bar);

        LinearLayout tabBar = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int tabLevel = i;
            tabs[i] = new TextView(context);
            tabs[i].setPadding(pad, pad / 2, pad, pad / 2);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(tabLevel);
                }
            });
            tabBar.addView(tabs[i]);
        }
        root.addView(tabBar);

        listView = new ListView(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPicked(parent.getItemAtPosition(position));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5f)));

        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(root);
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface di) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    private void onPicked(Object item) {
        if (item instanceof ProvinceBean) {
            province = (ProvinceBean) item;
            city = null;
            showLevel(1);
        } else if (item instanceof CityBean) {
            city = (CityBean) item;
            if (config.getShowType() == JDCityConfig.ShowType.PRO_CITY_DIS && !city.getDistrictList().isEmpty()) {
                showLevel(2);
            } else {
                finish(null);
            }
        } else if (item instanceof DistrictBean) {
            finish((DistrictBean) item);
        }
    }

    private void finish(DistrictBean district) {
        dialog.dismiss();
        if (listener != null) {
            listener.onSelected(province, city, district);
        }
    }

    /** Lists level 0 (provinces), 1 (cities of the chosen province) or 2 (districts of the chosen city). */
    private void showLevel(int newLevel) {
        if (newLevel == 1 && province == null || newLevel == 2 && city == null) {
            return;
        }
        level = newLevel;
        List<?> items = level == 0 ? provinces() : level == 1 ? province.getCityList() : city.getDistrictList();
        listView.setAdapter(new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1, new ArrayList<Object>(items)));
        String[] names = {province == null ? "请选择" : province.getName(),
                city == null ? "请选择" : city.getName(), "请选择"};
        for (int i = 0; i < 3; i++) {
            tabs[i].setText(names[i]);
            tabs[i].setVisibility(i <= level ? View.VISIBLE : View.GONE);
            tabs[i].setTextColor(i == level ? 0xFFE4393C : 0xFF333333);
        }
    }

    private List<ProvinceBean> provinces() {
        if (provinces == null) {
            provinces = load();
        }
        return provinces;
    }

    private List<ProvinceBean> load() {
        List<ProvinceBean> list = new ArrayList<>();
        try (InputStream in = getClass().getResourceAsStream("/lljjcoder/cities.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONArray ps = new JSONObject(out.toString("UTF-8")).getJSONArray("provinces");
            for (int i = 0; i < ps.length(); i++) {
                JSONObject p = ps.getJSONObject(i);
                ProvinceBean pb = new ProvinceBean(p.getString("id"), p.getString("name"));
                JSONArray cs = p.getJSONArray("cityList");
                for (int j = 0; j < cs.length(); j++) {
                    JSONObject c = cs.getJSONObject(j);
                    CityBean cb = new CityBean(c.getString("id"), c.getString("name"));
                    JSONArray ds = c.getJSONArray("cityList");
                    for (int k = 0; k < ds.length(); k++) {
                        JSONObject d = ds.getJSONObject(k);
                        cb.getDistrictList().add(new DistrictBean(d.getString("id"), d.getString("name")));
                    }
                    pb.getCityList().add(cb);
                }
                list.add(pb);
            }
        } catch (Exception e) {
            throw new IllegalStateException("lljjcoder/cities.json could not be read", e);
        }
        return list;
    }
}
