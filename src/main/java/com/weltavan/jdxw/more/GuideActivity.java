/*
 * Shows the guide page; its one button opens NewEntry and finishes this screen, so Back does not
 * return to the guide.
 */
package com.weltavan.jdxw.more;

import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.weltavan.jdxw.R;
import com.weltavan.jdxw.activity.BaseActivity;

/**
 * First-run guide: one page that leads on to NewEntry, where the channels are chosen.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void setBody() {
		// Must run before setContentView, which is why it sits in setBody rather than initView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
	}

	@Override
	public void buildHandler() {
	}

	@Override
	public void initCallBack() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		findViewById(R.id.btn_guide_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, NewEntry.class));
		finish();
	}
}
