/*
 * Shows the app's version name from DeviceBean and closes on the back button; it needs no handler
 * or callbacks, so those hooks are empty.
 */
package com.weltavan.jdxw.more;

import android.view.View;
import android.widget.TextView;

import com.weltavan.jdxw.R;
import com.weltavan.jdxw.activity.BaseActivity;
import com.weltavan.jdxw.bean.DeviceBean;

/**
 * 关于我们: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

	@Override
	public void setBody() {
		setContentView(R.layout.about);
	}

	@Override
	public void buildHandler() {
	}

	@Override
	public void initCallBack() {
	}

	@Override
	public void initData() {
		((TextView) findViewById(R.id.tv_about_version)).setText("版本 " + DeviceBean.getVerName(this));
	}

	@Override
	public void initListener() {
		// Finishing returns to the screen that opened this one.
		findViewById(R.id.btn_about_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
