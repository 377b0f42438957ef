/*
 * Activity that only sets the fragment_homemarkday layout as its content, wiring no views or data
 * itself.
 */
package com.tordetia.anusualremind.fx.markday;

import android.os.Bundle;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.fx.BaseActivity;

public class HomeMarkDayActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_homemarkday);

	}
}
