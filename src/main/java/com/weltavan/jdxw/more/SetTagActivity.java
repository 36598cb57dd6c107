/*
 * Shows a two-page channel picker where the user toggles 24 channel images and then saves the
 * choice. The selection lives in mTag, a list of "0"/"1" strings read from mDbAdapter.mChDb in
 * initView. Index 0 is a start flag, and indices 1 to 24 line up with mIvPic_1 to mIvPic_24 and
 * with the images in selectChnImg. Touch listeners show a pressed image, and click listeners go
 * through onClick to setTag, which flips one entry and its image. The start button sets the flag,
 * posts dbTask on mHandler to write mTag and an install record, then either finishes or opens
 * SlidingMenuActivity with the list as text.
 */
package com.weltavan.jdxw.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavan.jdxw.R;
import com.weltavan.jdxw.activity.BaseActivity;
import com.weltavan.jdxw.activity.SlidingMenuActivity;
import com.weltavan.jdxw.utils.DialogUtil;
import com.weltavan.jdxw.view.PageLayout;

import java.util.ArrayList;
import java.util.List;

public class SetTagActivity extends BaseActivity implements View.OnClickListener
{
	private Button mBtn_1,mBtn_2;
	private ImageView mIvPageOne_Back,mIvPageTwo_Back,mIvPic_1,mIvPic_2,mIvPic_3,mIvPic_4,
	mIvPic_5,mIvPic_6,mIvPic_7,mIvPic_8,mIvPic_9,mIvPic_10,mIvPic_11,mIvPic_12,
	mIvPic_13,mIvPic_14,mIvPic_15,mIvPic_16,mIvPic_17,mIvPic_18,mIvPic_19,mIvPic_20,
	mIvPic_21,mIvPic_22,mIvPic_23,mIvPic_24;
	private TextView mTvOneShow,mTvTwoShow,mTvThreeShow;
	
	private RelativeLayout mOneLayout,mTwoLayout,mThreeLayout;
	/**
	 * Holds the two inflated pages as screens 0 and 1; onClick moves between them with
	 * snapToScreen.
	 */
	private PageLayout mPageLayout;
	
	/**
	 * Message code handled by mHandler; a sender must put an Integer in msg.obj, because
	 * handleMessage casts and unboxes it.
	 */
	public final static int SETCHANNEL = 1111;
	/**
	 * Set in initCallBack and posted only by the start button; it stays null until initCallBack
	 * runs.
	 */
	private Runnable dbTask;
	/**
	 * Replaced in initView by the list from the database. The touch listeners, setView and setTag
	 * read indices up to 24, so the list must hold at least 25 entries before any of them runs.
	 */
	private List<String> mTag = new ArrayList<String>();
	public static int mPagecount;
	
	/**预设置频道**/
	private static final int [] preSelectChannel = {1,2,4,5,6,7,8,10,13,14,15,17,20,23};
	/**
	 * Built by loadSelectedImage with 25 entries: a transparent color at 0 and one selected
	 * drawable for each channel index 1 to 24. This makes selectChnImg.get(i) the image for mTag
	 * index i.
	 */
	private ArrayList<Integer> selectChnImg;
	private DialogUtil mDialogUtil;
	
	/**
	 * requestWindowFeature has to run before setContentView, because Android rejects window
	 * features requested after content is set.
	 */
	@Override
	public void setBody() {
		// no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// import the UI
		this.setContentView(R.layout.set_tag);
		
	}

	@Override
	public void initView() {
		super.initView();
		// Whatever the channel table holds becomes the working list; the steps below only pad it
		// and never trim it.
		mTag = mDbAdapter.mChDb.getChannel();
		if(mTag.size() < 24 || mTag == null)
		{
			// Example: an empty table gets 24 "0" entries here, and the next step puts a flag in
			// front, for 25 in all. A stored list of 24 gets only the flag, and a stored list of
			// 25 skips both steps.
			for(int i=0;i<24;i++)
			{
				mTag.add("0");//one channel one figure
			}
		}
		if(mTag.size() < 25)
		{
			// Inserting at 0 shifts every stored entry up by one, so the first stored channel ends
			// at index 1.
			mTag.add(0, "0");//first position is always for yes or no
		}
		// initOneView and initTwoView add their pages to this layout, so it must be found before
		// they run.
		mPageLayout = (PageLayout) findViewById(R.id.pl_set_tag_images);
		initOneView();
		initTwoView();
		// This runs after padding because it writes indices up to 23. It runs only while nothing
		// is chosen yet, so a stored choice is shown as saved.
		if(!mTag.contains("1"))
		{
			setPreSelectChannel();
		}
		// selectChnImg must be filled before setView, which looks up one image for each chosen
		// index.
		loadSelectedImage();
		setView();
		// Requests a redraw after the pages and their images have changed; postInvalidate may be
		// called from any thread.
		mPageLayout.postInvalidate();
	}
	@Override
	public void initData() {
		// createDialog shows its prompt through this instance, so it must exist before the start
		// button is pressed with nothing chosen.
		mDialogUtil = new DialogUtil(this);
	}

	@Override
	public void initListener() {
		// Uses the buttons and images found by initOneView and initTwoView, so those must have run
		// first or these calls hit null fields.
		mBtn_1.setOnClickListener(this);
		mBtn_2.setOnClickListener(this);
		mIvPageOne_Back.setOnClickListener(this);
		mIvPageTwo_Back.setOnClickListener(this);
		mIvPic_1.setOnClickListener(this);
		// Each image gets the same pair of listeners. On ACTION_DOWN an unchosen channel ("0")
		// shows its pushed image. Returning false leaves the event unconsumed, so the click still
		// reaches onClick, which then sets the selected image. The mTag index each listener checks
		// matches the number in the field name.
		mIvPic_1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(mTag.get(1).equals("0"))
					{
						ImageView mImageView = (ImageView)v;
						mImageView.setImageResource(R.drawable.channel_caijing_pushed);
					}
				}
				return false;
			}
		});
		mIvPic_2.setOnClickListener(this);
		mIvPic_2.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(mTag.get(2).equals("0"))
					{
						ImageView mImageView = (ImageView)v;
						mImageView.setImageResource(R.drawable.channel_chuangyi_pushed);
					}
				}
				return false;
			}
		});
		mIvPic_3.setOnClickListener(this);
		mIvPic_3.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(mTag.get(3).equals("0"))
					{
						ImageView mImageView = (ImageView)v;
						mImageView.setImageResource(R.drawable.channel_jiaju_pushed);
					}
				}
				return false;
			}
		});
		mIvPic_4.setOnClickListener(this);
		mIvPic_4.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(mTag.get(4).equals("0"))
					{
						ImageView mImageView = (ImageView)v;
						mImageView.setImageResource(R.drawable.channel_jiankang_pushed);
					}
				}
				return false;
			}
		});
		mIvPic_5.setOnClickListener(this);
		mIvPic_5.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(mTag.get(5).equals("0"))
					{
						ImageView mImageView = (ImageView)v;
						mImageView.setImageResource(R.drawable.channel_junshi_pushed);
					}
				}
				return false;
			}
		});
		mIvPic_6.setOnClickListener(this);
		mIvPic_6.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(mTag.get(6).equals("0"))
					{
						ImageView mImageView = (ImageView)v;
						mImageView.setImageResource(R.drawable.channel_keji_pushed);
					}
				}
				return false;
			}
		});
		mIvPic_7.setOnClickListener(this);
		mIvPic_7.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(mTag.get(7).equals("0"))
					{
						ImageView mImageView = (ImageView)v;
						mImageView.setImageResource(R.drawable.channel_lvyou_pushed);
					}
				}
				return false;
			}
		});
		mIvPic_8.setOnClickListener(this);
		mIvPic_8.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(mTag.get(8).equals("0"))
					{
						ImageView mImageView = (ImageView)v;
						mImageView.setImageResource(R.drawable.channel_meirong_pushed);
					}
				}
				return false;
			}
		});
		mIvPic_9.setOnClickListener(this);
		mIvPic_9.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(mTag.get(9).equals("0"))
					{
						ImageView mImageView = (ImageView)v;
						mImageView.setImageResource(R.drawable.channel_meishi_pushed);
					}
				}
				return false;
			}
		});
		mIvPic_10.setOnClickListener(this);
		mIvPic_10.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(mTag.get(10).equals("0"))
					{
						ImageView mImageView = (ImageView)v;
						mImageView.setImageResource(R.drawable.channel_meitu_pushed);
					}
				}
				return false;
			}
		});
		mIvPic_11.setOnClickListener(this);
		mIvPic_11.setOnTouchListener(new View.OnTouchListener() {
			

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(mTag.get(11).equals("0"))
					{
						ImageView mImageView = (ImageView)v;
						mImageView.setImageResource(R.drawable.channel_mingli_pushed);
					}
				}
				return false;
			}
		});
		mIvPic_12.setOnClickListener(this);
		mIvPic_12.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(mTag.get(12).equals("0"))
					{
						ImageView mImageView = (ImageView)v;
						mImageView.setImageResource(R.drawable.channel_qiche_pushed);
					}
				}
				return false;
			}
		});
		mIvPic_13.setOnClickListener(this);
		mIvPic_13.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(mTag.get(13).equals("0"))
					{
						ImageView mImageView = (ImageView)v;
						mImageView.setImageResource(R.drawable.channel_qiushi_pushed);
					}
				}
				return false;
			}
		});
		mIvPic_14.setOnClickListener(this);
		mIvPic_14.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(mTag.get(14).equals("0"))
					{
						ImageView mImageView = (ImageView)v;
						mImageView.setImageResource(R.drawable.channel_renwen_pushed);
					}
				}
				return false;
			}
		});
		mIvPic_15.setOnClickListener(this);
		mIvPic_15.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(mTag.get(15).equals("0"))
					{
						ImageView mImageView = (ImageView)v;
						mImageView.setImageResource(R.drawable.channel_shenghuo_pushed);
					}
				}
				return false;
			}
		});
		mIvPic_16.setOnClickListener(this);
		mIvPic_16.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(mTag.get(16).equals("0"))
					{
						ImageView mImageView = (ImageView)v;
						mImageView.setImageResource(R.drawable.channel_sheying_pushed);
					}
				}
				return false;
			}
		});
		mIvPic_17.setOnClickListener(this);
		mIvPic_17.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(mTag.get(17).equals("0"))
					{
						ImageView mImageView = (ImageView)v;
						mImageView.setImageResource(R.drawable.channel_shishang_pushed);
					}
				}
				return false;
			}
		});
		mIvPic_18.setOnClickListener(this);
		mIvPic_18.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(mTag.get(18).equals("0"))
					{
						ImageView mImageView = (ImageView)v;
						mImageView.setImageResource(R.drawable.channel_shuma_pushed);
					}
				}
				return false;
			}
		});
		mIvPic_19.setOnClickListener(this);
		mIvPic_19.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(mTag.get(19).equals("0"))
					{
						ImageView mImageView = (ImageView)v;
						mImageView.setImageResource(R.drawable.channel_tiyu_pushed);
					}
				}
				return false;
			}
		});
		mIvPic_20.setOnClickListener(this);
		mIvPic_20.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(mTag.get(20).equals("0"))
					{
						ImageView mImageView = (ImageView)v;
						mImageView.setImageResource(R.drawable.channel_xinwen_pushed);
					}
				}
				return false;
			}
		});
		mIvPic_21.setOnClickListener(this);
		mIvPic_21.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(mTag.get(21).equals("0"))
					{
						ImageView mImageView = (ImageView)v;
						mImageView.setImageResource(R.drawable.channel_youxi_pushed);
					}
				}
				return false;
			}
		});
		mIvPic_22.setOnClickListener(this);
		mIvPic_22.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(mTag.get(22).equals("0"))
					{
						ImageView mImageView = (ImageView)v;
						mImageView.setImageResource(R.drawable.channel_yuer_pushed);
					}
				}
				return false;
			}
		});
		mIvPic_23.setOnClickListener(this);
		mIvPic_23.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if(mTag.get(23).equals("0"))
					{
						ImageView mImageView = (ImageView)v;
						mImageView.setImageResource(R.drawable.channel_yule_pushed);
					}
				}
				return false;
			}
		});
		mIvPic_24.setOnClickListener(this);
		mIvPic_24.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					// Index 24 is the last channel entry, which is why mTag needs 25 entries, with
					// the flag at 0.
					if(mTag.get(24).equals("0"))
					{
						ImageView mImageView = (ImageView)v;
						mImageView.setImageResource(R.drawable.channel_zhichang_pushed);
					}
				}
				return false;
			}
		});
		
	}
	@Override
	public void initCallBack() 
	{
		// all channels added to the db
		dbTask = new Runnable(){
			// Sends the whole list, start flag at index 0 included, to insertChannel, then stores
			// "0" through insertOneInstall. It runs later on mHandler's thread, not inside the
			// click.
			public void run() 
			{
				mDbAdapter.mChDb.insertChannel(mTag);
				mDbAdapter.mInstallDb.insertOneInstall("0");
			}  
	 	};
	}
	
	@Override
	public void buildHandler() 
	{
		// new Handler() binds to the looper of the thread that calls buildHandler, so dbTask
		// posted on it runs on that thread once the current click handling returns.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object obj = msg.obj;
				switch(msg.what)
				{
					case SETCHANNEL:
						// For SETCHANNEL, msg.obj is cast and unboxed to an int; a null obj throws
						// NullPointerException, and any non-Integer throws ClassCastException.
						int chnID = (Integer)obj;
						
						break;
					default:
						break;
				}
			}
		};
	}
	
	@Override
	public void onClick(View v) {
		// Read on every click, page navigation included, although only the start button uses the
		// value.
		String first = mDbAdapter.mInstallDb.getInstall();
		switch (v.getId()) 
		{
		case R.id.btn_two_page_start:
			// The search skips index 0, the stored start flag, so any chosen channel lets the user
			// start. With none, a dialog is shown instead.
			if(mTag.subList(1, mTag.size()).contains("1"))
			{
				// Disabling the button before posting keeps a second tap from queuing dbTask twice
				// while the activity closes.
				mBtn_2.setClickable(false);
				// The flag is set before the post, so the list dbTask saves carries "1" at index
				// 0.
				mTag.set(0,"1");
				// post only queues dbTask, so the database write happens after this method has
				// already called finish or startActivity below.
				mHandler.post(dbTask);
				// An install value of "0" closes this screen and returns to whatever opened it;
				// any other value moves on to the main screen.
				if(first.equals("0"))
				{
					finish();
				}
				else
				{
					Intent intent = new Intent(SetTagActivity.this,SlidingMenuActivity.class);
					// List.toString gives text such as "[1, 0, 1, ...]": 25 values, starting with
					// the flag.
					intent.putExtra("channels", mTag.toString());
					startActivity(intent);
					finish();
				}
			}
			else
			{
				// Nothing is saved on this path, and the flag and the list stay unchanged.
				createDialog();
			}
			break;
		case R.id.btn_one_page_next:
			// Screen 1 is the second page, because initTwoView adds its layout after initOneView.
			mPageLayout.snapToScreen(1);
			break;
		case R.id.iv_one_page_titlebar_back:
			finish();
			break;
		case R.id.iv_two_page_titlebar_back:
			mPageLayout.snapToScreen(0);
			break;
		// Each channel case passes the index that its touch listener and selectChnImg use, 1 to 12
		// on page one and 13 to 24 on page two, together with its own ImageView.
		case R.id.iv_one_page_caijing:
			setTag(1,mIvPic_1,"财经");
			break;
		case R.id.iv_one_page_chuangyi:
			setTag(2,mIvPic_2,"创意");
			break;
		case R.id.iv_one_page_jiaju:
			setTag(3,mIvPic_3,"家居");
			break;
		case R.id.iv_one_page_jiankang:
			setTag(4,mIvPic_4,"健康");
			break;
		case R.id.iv_one_page_junshi:
			setTag(5,mIvPic_5,"军事");
			break;
		case R.id.iv_one_page_keji:
			setTag(6,mIvPic_6,"科技");
			break;
		case R.id.iv_one_page_lvyou:
			setTag(7,mIvPic_7,"旅游");
			break;
		case R.id.iv_one_page_meirong:
			setTag(8,mIvPic_8,"美容");
			break;
		case R.id.iv_one_page_meishi:
			setTag(9,mIvPic_9,"美食");
			break;
		case R.id.iv_one_page_meitu:
			setTag(10,mIvPic_10,"美图");
			break;
		case R.id.iv_one_page_mingli:
			setTag(11,mIvPic_11,"命理");
			break;
		case R.id.iv_one_page_qiche:
			setTag(12,mIvPic_12,"汽车");
			break;
		case R.id.iv_two_page_qiushi:
			setTag(13,mIvPic_13,"糗事");
			break;
		case R.id.iv_two_page_renwen:
			setTag(14,mIvPic_14,"人文");
			break;
		case R.id.iv_two_page_shenghuo:
			setTag(15,mIvPic_15,"生活");
			break;
		case R.id.iv_two_page_sheying:
			setTag(16,mIvPic_16,"摄影");
			break;
		case R.id.iv_two_page_shishang:
			setTag(17,mIvPic_17,"时尚");
			break;
		case R.id.iv_two_page_shuma:
			setTag(18,mIvPic_18,"数码");
			break;
		case R.id.iv_two_page_tiyu:
			setTag(19,mIvPic_19,"体育");
			break;
		case R.id.iv_two_page_xinwen:
			setTag(20,mIvPic_20,"新闻");
			break;
		case R.id.iv_two_page_youxi:
			setTag(21,mIvPic_21,"游戏");
			break;
		case R.id.iv_two_page_yuer:
			setTag(22,mIvPic_22,"育儿");
			break;
		case R.id.iv_two_page_yule:
			setTag(23,mIvPic_23,"娱乐");
			break;
		case R.id.iv_two_page_zhichang:
			setTag(24,mIvPic_24,"职场");
			break;
		default:break;
		}
	}
	
	/**
	 * 初始化第一个viewpage
	 */
	private void initOneView()
	{
		// Inflated without a parent and then added as the first child of mPageLayout, which makes
		// this page screen 0 for snapToScreen.
		mOneLayout = (RelativeLayout)inflater.inflate(R.layout.one_page, null);
		mBtn_1 = (Button)mOneLayout.findViewById(R.id.btn_one_page_next);
		mIvPageOne_Back = (ImageView)mOneLayout.findViewById(R.id.iv_one_page_titlebar_back);
		mIvPic_1 = (ImageView)mOneLayout.findViewById(R.id.iv_one_page_caijing);
		mIvPic_2 = (ImageView)mOneLayout.findViewById(R.id.iv_one_page_chuangyi);
		mIvPic_3 = (ImageView)mOneLayout.findViewById(R.id.iv_one_page_jiaju);
		mIvPic_4 = (ImageView)mOneLayout.findViewById(R.id.iv_one_page_jiankang);
		mIvPic_5 = (ImageView)mOneLayout.findViewById(R.id.iv_one_page_junshi);
		mIvPic_6 = (ImageView)mOneLayout.findViewById(R.id.iv_one_page_keji);
		mIvPic_7 = (ImageView)mOneLayout.findViewById(R.id.iv_one_page_lvyou);
		mIvPic_8 = (ImageView)mOneLayout.findViewById(R.id.iv_one_page_meirong);
		mIvPic_9 = (ImageView)mOneLayout.findViewById(R.id.iv_one_page_meishi);
		mIvPic_10 = (ImageView)mOneLayout.findViewById(R.id.iv_one_page_meitu);
		mIvPic_11 = (ImageView)mOneLayout.findViewById(R.id.iv_one_page_mingli);
		mIvPic_12 = (ImageView)mOneLayout.findViewById(R.id.iv_one_page_qiche);
		
		mPageLayout.addView(mOneLayout);
	}
	/**
	 * 初始化第二个viewpage
	 */
	private void initTwoView()
	{
		// Added second, so this page is screen 1; the start button sits here, on the page with the
		// later channels.
		mTwoLayout = (RelativeLayout)inflater.inflate(R.layout.two_page, null);
		mBtn_2 = (Button)mTwoLayout.findViewById(R.id.btn_two_page_start);
		mIvPageTwo_Back = (ImageView)mTwoLayout.findViewById(R.id.iv_two_page_titlebar_back);
		mIvPic_13 = (ImageView)mTwoLayout.findViewById(R.id.iv_two_page_qiushi);
		mIvPic_14 = (ImageView)mTwoLayout.findViewById(R.id.iv_two_page_renwen);
		mIvPic_15 = (ImageView)mTwoLayout.findViewById(R.id.iv_two_page_shenghuo);
		mIvPic_16 = (ImageView)mTwoLayout.findViewById(R.id.iv_two_page_sheying);
		mIvPic_17 = (ImageView)mTwoLayout.findViewById(R.id.iv_two_page_shishang);
		mIvPic_18 = (ImageView)mTwoLayout.findViewById(R.id.iv_two_page_shuma);
		mIvPic_19 = (ImageView)mTwoLayout.findViewById(R.id.iv_two_page_tiyu);
		mIvPic_20 = (ImageView)mTwoLayout.findViewById(R.id.iv_two_page_xinwen);
		mIvPic_21 = (ImageView)mTwoLayout.findViewById(R.id.iv_two_page_youxi);
		mIvPic_22 = (ImageView)mTwoLayout.findViewById(R.id.iv_two_page_yuer);
		mIvPic_23 = (ImageView)mTwoLayout.findViewById(R.id.iv_two_page_yule);
		mIvPic_24 = (ImageView)mTwoLayout.findViewById(R.id.iv_two_page_zhichang);
		
		mPageLayout.addView(mTwoLayout);
	}
	
	/**
	 * 以下预设置频道
	 */
	private void setPreSelectChannel()
	{
		// Marks 14 fixed indices, all between 1 and 23, as chosen. An index of 0 would overwrite
		// the start flag, and one above 24 would throw IndexOutOfBoundsException.
		for(int chn:preSelectChannel)
		{
			mTag.set(chn, "1");
		}
	}
	/**
	 * 将图片配置到ImageView中
	 */
	private void setView()
	{
		// Only entries equal to "1" get an image; other entries leave the view as it is. Example:
		// after the preset, mTag.get(1) is "1", so mIvPic_1 shows selectChnImg.get(1), the caijing
		// select drawable.
		if(mTag.get(1).equals("1"))
		{
			mIvPic_1.setImageResource(selectChnImg.get(1).intValue());
		}
		if(mTag.get(2).equals("1"))
		{
			mIvPic_2.setImageResource(selectChnImg.get(2).intValue());
		}
		if(mTag.get(3).equals("1"))
		{
			mIvPic_3.setImageResource(selectChnImg.get(3).intValue());
		}
		if(mTag.get(4).equals("1"))
		{
			mIvPic_4.setImageResource(selectChnImg.get(4).intValue());
		}
		if(mTag.get(5).equals("1"))
		{
			mIvPic_5.setImageResource(selectChnImg.get(5).intValue());
		}
		if(mTag.get(6).equals("1"))
		{
			mIvPic_6.setImageResource(selectChnImg.get(6).intValue());
		}
		if(mTag.get(7).equals("1"))
		{
			mIvPic_7.setImageResource(selectChnImg.get(7).intValue());
		}
		if(mTag.get(8).equals("1"))
		{
			mIvPic_8.setImageResource(selectChnImg.get(8).intValue());
		}
		if(mTag.get(9).equals("1"))
		{
			mIvPic_9.setImageResource(selectChnImg.get(9).intValue());
		}
		if(mTag.get(10).equals("1"))
		{
			mIvPic_10.setImageResource(selectChnImg.get(10).intValue());
		}
		if(mTag.get(11).equals("1"))
		{
			mIvPic_11.setImageResource(selectChnImg.get(11).intValue());
		}
		if(mTag.get(12).equals("1"))
		{
			mIvPic_12.setImageResource(selectChnImg.get(12).intValue());
		}
		if(mTag.get(13).equals("1"))
		{
			mIvPic_13.setImageResource(selectChnImg.get(13).intValue());
		}
		if(mTag.get(14).equals("1"))
		{
			mIvPic_14.setImageResource(selectChnImg.get(14).intValue());
		}
		if(mTag.get(15).equals("1"))
		{
			mIvPic_15.setImageResource(selectChnImg.get(15).intValue());
		}
		if(mTag.get(16).equals("1"))
		{
			mIvPic_16.setImageResource(selectChnImg.get(16).intValue());
		}
		if(mTag.get(17).equals("1"))
		{
			mIvPic_17.setImageResource(selectChnImg.get(17).intValue());
		}
		if(mTag.get(18).equals("1"))
		{
			mIvPic_18.setImageResource(selectChnImg.get(18).intValue());
		}
		if(mTag.get(19).equals("1"))
		{
			mIvPic_19.setImageResource(selectChnImg.get(19).intValue());
		}
		if(mTag.get(20).equals("1"))
		{
			mIvPic_20.setImageResource(selectChnImg.get(20).intValue());
		}
		if(mTag.get(21).equals("1"))
		{
			mIvPic_21.setImageResource(selectChnImg.get(21).intValue());
		}
		if(mTag.get(22).equals("1"))
		{
			mIvPic_22.setImageResource(selectChnImg.get(22).intValue());
		}
		if(mTag.get(23).equals("1"))
		{
			mIvPic_23.setImageResource(selectChnImg.get(23).intValue());
		}
		if(mTag.get(24).equals("1"))
		{
			mIvPic_24.setImageResource(selectChnImg.get(24).intValue());
		}
	}
	/**
	 * 设置标签
	 * @param index
	 * @param v
	 * @param name
	 */
	private void setTag(int index,ImageView v,String name)
	{
		// Flips one entry. "0" becomes "1" and shows the selected image from selectChnImg; "1"
		// becomes "0" and shows a transparent image; any other value is left alone. Example:
		// tapping mIvPic_5 twice goes from "0" to "1" and back to "0".
		String tag = mTag.get(index);
		if(tag.equals("0"))
		{
			v.setImageResource(selectChnImg.get(index).intValue());
			mTag.set(index, "1");
		}
		else if(tag.equals("1"))
		{
			v.setImageResource(R.color.transparent);
			mTag.set(index,"0");
		}
	}
	private void loadSelectedImage()
	{
		// A new list on each call. The order must follow the mTag indices: transparent at 0, then
		// channels 1 to 24 in the same order as the onClick cases.
		selectChnImg = new ArrayList<Integer>();
		selectChnImg.add(R.color.transparent);
		selectChnImg.add(R.drawable.channel_caijing_select);
		selectChnImg.add(R.drawable.channel_chuangyi_select);
		selectChnImg.add(R.drawable.channel_jiaju_select);
		selectChnImg.add(R.drawable.channel_jiankang_select);
		selectChnImg.add(R.drawable.channel_junshi_select);
		selectChnImg.add(R.drawable.channel_keji_select);
		selectChnImg.add(R.drawable.channel_lvyou_select);
		selectChnImg.add(R.drawable.channel_meirong_select);
		selectChnImg.add(R.drawable.channel_meishi_select);
		selectChnImg.add(R.drawable.channel_meitu_select);
		selectChnImg.add(R.drawable.channel_mingli_select);
		selectChnImg.add(R.drawable.channel_qiche_select);
		selectChnImg.add(R.drawable.channel_qiushi_select);
		selectChnImg.add(R.drawable.channel_renwen_select);
		selectChnImg.add(R.drawable.channel_shenghuo_select);
		selectChnImg.add(R.drawable.channel_sheying_select);
		selectChnImg.add(R.drawable.channel_shishang_select);
		selectChnImg.add(R.drawable.channel_shuma_select);
		selectChnImg.add(R.drawable.channel_tiyu_select);
		selectChnImg.add(R.drawable.channel_xinwen_select);
		selectChnImg.add(R.drawable.channel_youxi_select);
		selectChnImg.add(R.drawable.channel_yuer_select);
		selectChnImg.add(R.drawable.channel_yule_select);
		selectChnImg.add(R.drawable.channel_zhichang_select);
	}
	private void createDialog()
	{
		// The title means a notice, and the message tells the user that no channel is chosen yet.
		// Both buttons only dismiss, and the same DIALOG_BACK key is passed to createDialog and to
		// show.
		mDialogUtil.createDialog("提示", "您还没有选择频道",
				new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		},
		new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}, DialogUtil.DIALOG_BACK);
		mDialogUtil.show(DialogUtil.DIALOG_BACK);
	}
}
