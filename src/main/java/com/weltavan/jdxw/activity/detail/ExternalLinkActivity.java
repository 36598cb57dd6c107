/*
 * Shows the page named by the url intent extra in a full-screen WebView, with a back button that
 * closes the activity.
 */
package com.weltavan.jdxw.activity.detail;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.weltavan.jdxw.R;
import com.weltavan.jdxw.activity.BaseActivity;

public class ExternalLinkActivity extends BaseActivity implements
		View.OnClickListener {
	private WebView mWebView;
	private Button mBack;
	private String mUrl;

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so any other id falls through and
		// is ignored.
		switch (v.getId()) {
		case R.id.ib__external_link_back:
			finish();
			break;
		}
	}

	@Override
	public void setBody() {
		this.setContentView(R.layout.external_link);
	}

	@Override
	public void initData() {
		// initView must have run first, since mWebView is looked up there; a missing url extra
		// leaves mUrl null.
		mUrl = this.getIntent().getStringExtra("url");
		mWebView.getSettings();
		mWebView.loadUrl(mUrl);

	}

	@Override
	public void initView() {
		super.initView();
		mWebView = (WebView) findViewById(R.id.wv_external_link_content);
		mBack = (Button) findViewById(R.id.ib__external_link_back);
	}

	@Override
	public void initListener() {
		mBack.setOnClickListener(this);
	}

	@Override
	public void initCallBack() {
	}

	@Override
	public void buildHandler() {
	}

}
