/*
 * Posts a comment through OperateCallBack on the thread pool, signed with the profile of the first
 * platform account that ShareSDK reports as valid, searched in PLATFORMS order. With no valid
 * account, a dialog lists the platforms and starts authorizing the one picked; its callback posts
 * to the same handler. The handler closes the progress dialog on every message and finishes the
 * screen only on a "0" result.
 */
package com.weltavan.jdxw.activity.comment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.weltavan.jdxw.R;
import com.weltavan.jdxw.activity.BaseActivity;
import com.weltavan.jdxw.bean.WeiboUserBean;
import com.weltavan.jdxw.callback.OperateCallBack;
import com.weltavan.jdxw.callback.ShareSDKCallBack;
import com.weltavan.jdxw.task.LoadTask;
import com.weltavan.jdxw.utils.ThreadPoolManager;

/**
 * Writes a comment on a weibo or an article (extras type, aid, contents) as the first bound
 * platform account; with none bound it asks the user to bind one.
 */
public class ComActivity extends BaseActivity implements View.OnClickListener {
	private static final int OPERATE_COMMENT = 125;
	/**
	 * Parallel to PLATFORM_NAMES: the dialog's index selects the same entry in both arrays, so
	 * they must keep the same order and length.
	 */
	private static final String[] PLATFORMS = { "SinaWeibo", "TencentWeibo", "Renren", "Douban", "QZone", "KaiXin" };
	private static final String[] PLATFORM_NAMES = { "新浪微博", "腾讯微博", "人人网", "豆瓣", "QQ空间", "开心网" };

	private EditText mEtContent;
	private String mType;
	private String mAid;

	@Override
	public void setBody() {
		setContentView(R.layout.comment_write);
	}

	@Override
	public void initView() {
		mEtContent = (EditText) findViewById(R.id.et_comment_write_content);
	}

	@Override
	public void buildHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissPD();
				// The result string "0" means success; any other obj, including error text, falls
				// through to the toast branch.
				if (msg.what == OPERATE_COMMENT && "0".equals(msg.obj)) {
					showToast("评论成功");
					finish();
				} else if (msg.what == 8580001 && msg.arg1 == 1) {
					send();
				} else {
					showToast(msg.obj);
				}
			}
		};
	}

	@Override
	public void initCallBack() {
	}

	@Override
	public void initData() {
		mType = getIntent().getStringExtra("type");
		mAid = getIntent().getStringExtra("aid");
		((TextView) findViewById(R.id.tv_comment_write_title)).setText(getIntent().getStringExtra("contents"));
	}

	@Override
	public void initListener() {
		findViewById(R.id.btn_comment_write_back).setOnClickListener(this);
		findViewById(R.id.btn_comment_write_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_comment_write_back) {
			finish();
		} else {
			send();
		}
	}

	private void send() {
		String text = mEtContent.getText().toString().trim();
		if (text.length() == 0) {
			showToast("请输入评论内容");
			return;
		}
		ShareSDK.initSDK(this);
		for (int i = 0; i < PLATFORMS.length; i++) {
			Platform plat = ShareSDK.getPlatform(this, PLATFORMS[i]);
			// The first valid platform wins: if SinaWeibo and QZone are both bound, SinaWeibo is
			// used and i = 0 goes to OperateCallBack.
			if (plat.isValid()) {
				PlatformDb db = plat.getDb();
				WeiboUserBean user = new WeiboUserBean();
				user.setmUid(db.getUserId());
				user.setmName(db.getUserName());
				// The stored user name fills both the name and the screen name.
				user.setmScreenname(db.getUserName());
				user.setmProfileimageurl(db.getUserIcon());
				user.setmType(PLATFORMS[i]);
				showPD("正在发送评论...");
				ThreadPoolManager.getInstance().executeTask(new LoadTask(new OperateCallBack(this, mHandler,
						mType, mAid, user, text, OPERATE_COMMENT, i), mHandler), true);
				// Returning here posts exactly one comment per tap, however many accounts are
				// bound.
				return;
			}
		}
		new AlertDialog.Builder(this).setTitle("请先绑定一个账号")
				.setItems(PLATFORM_NAMES, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Platform plat = ShareSDK.getPlatform(ComActivity.this, PLATFORMS[which]);
						plat.setPlatformActionListener(new ShareSDKCallBack().new OneKeyShareCallback(mHandler));
						plat.authorize();
					}
				}).show();
	}
}
