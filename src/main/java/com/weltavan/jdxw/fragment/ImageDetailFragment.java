/*
 * Shows one image inside ImagesDetailActivity, with a notice for loading and for failure. The
 * MoImg passed to the constructor is also stored in the arguments, and onCreate reads its URL and
 * size back from there. onCreateView inflates the page and runs setBody, initView, buildHandler,
 * initCallBack, initData and initListener in that order; initCallBack starts the load.
 * getImageData either shows a cached bitmap or runs a LoadTask that reports to mDetailHandler.
 * Tapping the image finishes the activity; tapping the failure notice retries.
 */
package com.weltavan.jdxw.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltavan.jdxw.R;
import com.weltavan.jdxw.activity.detail.ImagesDetailActivity;
import com.weltavan.jdxw.app.Vapplication;
import com.weltavan.jdxw.callback.HandlerImageCallBack;
import com.weltavan.jdxw.db.DBAdapter;
import com.weltavan.jdxw.global.Constants;
import com.weltavan.jdxw.task.LoadTask;
import com.weltavan.jdxw.utils.BitmapManager;
import com.weltavan.jdxw.utils.DialogUtil;
import com.weltavan.jdxw.utils.MoImg;
import com.weltavan.jdxw.utils.PopupWindowManager;
import com.weltavan.jdxw.utils.RelationManager;
import com.weltavan.jdxw.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a single image inside {@link ImagesDetailActivity}.
 */
@SuppressLint("ValidFragment")
public class ImageDetailFragment extends Fragment implements View.OnClickListener{
	
	protected Handler mHandler;
	public Vapplication mApplication;
	public DBAdapter mDbAdapter;
	public LayoutInflater inflater;
	protected PopupWindowManager mPopupWindowManager;
	protected ThreadPoolManager mThreadPoolManager;
	protected RelationManager mRelationManager;
	protected BitmapManager mBitmapManager;
	protected int mPosition;
	protected boolean mIsFav;
	protected boolean loadSuccess=false;
	protected String mWid;
	protected String mPageType;
	protected List<String> mListWid=new ArrayList<String>();
	protected DialogUtil mDialogUtil;
	protected View mPageView=null;
	public ImagesDetailActivity mActivity=null;
	protected Button mPopupClosed;
	protected GestureDetector detector;
	
	/**
	 * An empty URL means no load is started.
	 */
	private String mPicURL="";
	/**
	 * Receives the result of the image load task.
	 */
	private Handler mDetailHandler;
	private RelativeLayout mLayout;
	private TextView mNoticeText;
	private RelativeLayout mNotice;
	protected PopupWindowManager mPopTips;
	private String TAG="ImageDetailFragment";
	private ImageView mImageView;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions options;
	private int mHeight;
	private int mWidth;
	private Button mHome;
	private RelativeLayout mRooter;
	
	public ImageDetailFragment(){
		
	}
	/**
	 * Takes arguments, hence the ValidFragment suppression. They are kept in the fragment's
	 * arguments too, so a fragment the framework re-creates with the no-arg constructor reads
	 * them back in onCreate.
	 */
	public ImageDetailFragment(MoImg imgObj) {
		mPicURL=imgObj.getImgUrl();
		mWidth=imgObj.getImgWidth();
		mHeight=imgObj.getImgHeight();
		Bundle args=new Bundle();
		args.putParcelable("img", imgObj);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments()!=null){
			MoImg imgObj=getArguments().getParcelable("img");
			mPicURL=imgObj.getImgUrl();
			mWidth=imgObj.getImgWidth();
			mHeight=imgObj.getImgHeight();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mPageView must be inflated before initView, which looks up every view inside it.
		// setBody must run before the steps that use its helpers.
		mPageView=inflater.inflate(R.layout.detail_image, null);
		setBody();
		initView();
		buildHandler();
		// initCallBack must follow buildHandler, because getImageData hands mDetailHandler to the
		// load task.
		initCallBack();
		initData();
		initListener();
		return mPageView;
	}
	
	public void buildHandler(){
		mDetailHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				switch (msg.what) {
				// 602 marks success and reveals the image. 5000 and 50001 both show the clickable
				// failure notice.
				case 602:
				loadSuccess=true;
				showView();
				break;
				case 5000:
					setNotice(1);
        		break;
				case 50001:
					setNotice(1);
				break;
				default:
				break;
			        }
		         }
		   };
		}
	
	public void setBody() {
		// The host must be an ImagesDetailActivity; the image loader options are taken from it.
		mActivity = (ImagesDetailActivity) this.getActivity();
		inflater=LayoutInflater.from(mActivity);
		mApplication= (Vapplication) mActivity.getApplication();
		mPopupWindowManager=new PopupWindowManager();
		mDbAdapter=DBAdapter.getInstance();
		mRelationManager=new RelationManager();
		mBitmapManager=new BitmapManager(mActivity);
		mThreadPoolManager=ThreadPoolManager.getInstance();
		mDialogUtil= new DialogUtil(mActivity);
		mPopTips=new PopupWindowManager();
		 options=mActivity.mImageLoaderOptions;
	}

	public void initView() {
			mRooter=(RelativeLayout)mPageView.findViewById(R.id.detail_image_rooter);
			mLayout=(RelativeLayout)mPageView.findViewById(R.id.detail_layout);
			mImageView=(ImageView)mPageView.findViewById(R.id.detail_imageview);
			mNotice=(RelativeLayout)mPageView.findViewById(R.id.detail_waiting);
			mNoticeText=(TextView)mPageView.findViewById(R.id.lv_weibo_notice_text);
	}
	public void initListener(){
		mNotice.setOnClickListener(this);
		// The notice starts out not clickable; setNotice(1) enables it.
		mNotice.setClickable(false);
		mImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mActivity.finish();
			}
		});
	}

	

	public void initCallBack(){
		if(!"".equals(mPicURL)){
		getImageData(mPicURL);	
		}
	}
	public void initData() {
		mApplication.setmHandler(mHandler);
		
	}
	
	private void getImageData(String iPicURL){
		loadSuccess=false;
		// The cache key is the URL followed by "!", Constants.WSCREEN and "x".
		Bitmap mSource=mBitmapManager.queryBitmap(iPicURL+"!"+Constants.WSCREEN+"x");
		// The view takes the MoImg width and height before either path fills it.
		mImageView.getLayoutParams().width=mWidth;
		mImageView.getLayoutParams().height=mHeight;
        if(mSource!=null&&!mSource.isRecycled()){
        	mImageView.setImageBitmap(mSource);
        	loadSuccess=true;
			showView();
        }else{
		HandlerImageCallBack imageCallBack=new HandlerImageCallBack(iPicURL,
		mImageView,mBitmapManager,mDetailHandler,mRelationManager);
		mThreadPoolManager.executeTask(new LoadTask(imageCallBack, mDetailHandler),false);
        }
	}		

	public void showView(){
		int h=Constants.HSCREEN-mHeight;
		if(h>0){
			h=(int) (h/2.0f);
			new LinearLayout.LayoutParams(mWidth,mHeight);
		}
		// Reached both on a cache hit and on message 602.
		mNotice.setVisibility(View.GONE);	
		mLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * With 1, shows the failure text and makes the notice clickable; a tap reloads the image. Any
	 * other value shows the loading text and is not clickable. Either way, the image layout is
	 * hidden.
	 */
	public void setNotice(int state){
		String notice="图片加载中...";
		if(state==1){
			notice="数据加载失败，请点击屏幕重试";
			mNotice.setClickable(true);
			
		}else{
			mNotice.setClickable(false);
		}
		mNotice.setVisibility(View.VISIBLE);
		mLayout.setVisibility(View.GONE);
		mNoticeText.setText(notice);
	}
	@Override
	public void onClick(View v) {
		// Only the failure notice, clickable in state 1, comes here: it loads the image again.
		setNotice(0);
		getImageData(mPicURL);
	}
	
	
	}
