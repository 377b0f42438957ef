// Replacement for liji.library.dev:citypickerview (not served by the registry): result of the city picker.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public interface OnCityItemClickListener {
    /** district is null when the picker shows only province and city. */
    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    void onCancel();
}
