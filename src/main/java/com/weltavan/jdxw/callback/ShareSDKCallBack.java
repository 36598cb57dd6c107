/*
 * Turns ShareSDK platform events into Handler messages for the screen that started a share or
 * login. OneKeyShareCallback reports share, authorization and user-info results as a message whose
 * what is 8580000 plus the action code and whose arg1 carries the outcome.
 * WeiboShareContentCustomize edits per-platform share parameters just before sending, and for
 * several social platforms it first posts a notice with a readable platform name. Both send
 * through the Handler given at construction, which delivers on its own looper thread.
 * actionToString maps an action code to its constant name for logging.
 */
package com.weltavan.jdxw.callback;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.weltavan.jdxw.bean.WeiboUserBean;
import com.weltavan.jdxw.utils.Logger;

import java.util.HashMap;

/**
 * 分享回调
 */
public class ShareSDKCallBack {

    /***
     * 分享响应通用
     */
    public class OneKeyShareCallback implements PlatformActionListener {

        /**
         * Receives every result message. It must be non-null, because each callback calls
         * obtainMessage on it.
         */
        private Handler mHandler;

        public OneKeyShareCallback(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void onCancel(Platform plat, int action) {

            Message msg = mHandler.obtainMessage();
            // A cancel gives arg1 = 2, which keeps it apart from success (1) and error (0). The
            // platform name goes in obj. For example, action 1 gives what = 8580001.
            msg.what = 8580000 + action;
            msg.arg1 = 2;
            msg.obj = plat.getName();
            mHandler.sendMessage(msg);

        }

        @Override
        public void onComplete(Platform plat, int action,
                HashMap<String, Object> res) {

            Message msg = mHandler.obtainMessage();
            switch (action) {
            case Platform.ACTION_SHARE: // 分享
                // Success encoding: arg1 = 1 and obj = platform name. Offsetting what by the
                // action code lets the receiver tell share, authorization and user-info results
                // apart.
                msg.what = 8580000 + action;
                msg.arg1 = 1;
                msg.obj = plat.getName();
                break;
            case Platform.ACTION_AUTHORIZING: // 授权
                msg.what = 8580000 + action;
                msg.obj = plat.getName();
                WeiboUserBean user = new WeiboUserBean();
                // Reads the authorized account from the platform's local store. Any exception here
                // sets arg1 = -1 instead of escaping the callback.
                try {
                    user.setmUid(plat.getDb().getUserId());

                    // TencentWeibo icon URLs get "/100" appended; every other platform uses the
                    // stored icon unchanged.
                    user.setmProfileimageurl(plat.getName().equals(
                            "TencentWeibo") ? plat.getDb()
                            .getUserIcon() + "/100" : plat.getDb()
                            .getUserIcon());
                    user.setmName(plat.getDb().getUserName());
                    user.setmScreenname(plat.getDb().getUserName());
                    user.setmType(plat.getName());

                    msg.arg1 = 1;
                } catch (Exception e) {
                    Logger.e(e);
                    msg.arg1 = -1;
                }

                break;
            // A user-info success carries no obj, and the res map is not forwarded.
            case Platform.ACTION_USER_INFOR: // 获取用户信息
                msg.what = 8580000 + action;
                msg.arg1 = 1;
                break;
            default:
                break;
            }

            mHandler.sendMessage(msg);
        }

        /**
         * @param plat 平台对象
         * @param action 操作分类
         * @param t 错误实体
         */
        @Override
        public void onError(Platform plat, int action, Throwable t) {

            // The cause is only printed. The message carries arg1 = 0 and not the Throwable.
            t.printStackTrace();

            Message msg = mHandler.obtainMessage();

            switch (action) {
            case Platform.ACTION_SHARE: // 分享
                msg.what = 8580000 + action;
                msg.arg1 = 0;
                msg.obj = plat.getName();
                break;
            // Authorization and user-info errors leave obj null, so only a share error names the
            // platform.
            case Platform.ACTION_AUTHORIZING: // 授权
                msg.what = 8580000 + action;
                msg.arg1 = 0;
                break;
            case Platform.ACTION_USER_INFOR: // 获取用户信息
                msg.what = 8580000 + action;
                msg.arg1 = 0;
                break;
            default:
                break;
            }

            mHandler.sendMessage(msg);

        }
    }

    /**
     * 分享时内容定制
     */
    public class WeiboShareContentCustomize implements
            ShareContentCustomizeCallback {

        private Handler mHandler;
        private String mTitle = "", mContent = "";

        /**
         * Title and content are applied only in the Wechat and WechatMoments branches below.
         */
        public WeiboShareContentCustomize(String title, String content,
                Handler handler) {
            mTitle = title;
            mContent = content;
            mHandler = handler;
        }

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

            // The notice goes out before any parameters are customized, and only when the platform
            // reports itself valid and is one of the six names listed. For example, a valid
            // SinaWeibo sends what 8580010, arg1 1 and text naming 新浪微博. Wechat, Email and
            // ShortMessage never get this notice.
            String platName = platform.getName();
            if (platform.isValid() && (platName.equals("SinaWeibo")
                    || platName.equals("TencentWeibo")
                    || platName.equals("QZone")
                    || platName.equals("Renren")
                    || platName.equals("Douban")
                    || platName.equals("KaiXin"))) {

                Message msg = mHandler.obtainMessage();
                msg.what = 8580010;
                msg.arg1 = 1;
                msg.obj = "已发送至" + ConvertName(platName);
                mHandler.sendMessage(msg);

            }

            // Each branch casts paramsToShare to that platform's own ShareParams type, so the SDK
            // must pass the matching subclass for the named platform or a ClassCastException
            // follows.
            if ("SinaWeibo".equals(platform.getName())) {// 新浪微博

                SinaWeibo.ShareParams sp = (SinaWeibo.ShareParams) paramsToShare;
                sp.imageUrl = "";

            } else if ("QZone".equals(platform.getName())) {// QZone

                QZone.ShareParams sp = (QZone.ShareParams) paramsToShare;
                // QZone gets a fixed title rather than mTitle.
                sp.title = "焦点新闻";

            } else if ("Wechat".equals(platform.getName())) {

                Wechat.ShareParams spWechat = (Wechat.ShareParams) paramsToShare;
                spWechat.title = mTitle;
                spWechat.text = mContent;

            } else if ("WechatMoments".equals(platform.getName())) {

                WechatMoments.ShareParams spWechat = (WechatMoments.ShareParams) paramsToShare;
                spWechat.title = mTitle;
                spWechat.text = mContent;

            } else if ("Email".equals(platform.getName())) {// 传入空address

                Email.ShareParams spEmail = (Email.ShareParams) paramsToShare;
                spEmail.address = "";

            } else if ("Douban".equals(platform.getName())) {// Douban

                Douban.ShareParams spDouban = (Douban.ShareParams) paramsToShare;
                spDouban.imagePath = "";

            } else if ("Renren".equals(platform.getName())) {// Renren

                Renren.ShareParams spRenren = (Renren.ShareParams) paramsToShare;
                // Renren gets a fixed title and comment regardless of the constructor arguments.
                spRenren.title = "来自焦点新闻：";
                spRenren.comment = "分享了";

            } else if ("ShortMessage".equals(platform.getName())) {// 短信

                ShortMessage.ShareParams sms = (ShortMessage.ShareParams) paramsToShare;
                sms.address = "";

            }

        }

        /**
         * Maps SDK platform names to Chinese display names for the sent notice. Any name not
         * listed, such as Wechat, returns an empty string.
         */
        private String ConvertName(String name) {

            String converName = "";

            if ("SinaWeibo".equals(name)) {
                converName = "新浪微博";
            } else if ("TencentWeibo".equals(name)) {
                converName = "腾讯微博";
            } else if ("QZone".equals(name)) {
                converName = "QQ空间";
            } else if ("Renren".equals(name)) {
                converName = "人人网";
            } else if ("Douban".equals(name)) {
                converName = "豆瓣网";
            } else if ("KaiXin".equals(name)) {
                converName = "开心网";
            }

            return converName;
        }
    }

    /**
     * Gives readable names for log output. Codes outside the seven listed return "UNKNOWN".
     */
    public static String actionToString(int action) {
        switch (action) {
        case Platform.ACTION_AUTHORIZING:
            return "ACTION_AUTHORIZING";
        case Platform.ACTION_GETTING_FRIEND_LIST:
            return "ACTION_GETTING_FRIEND_LIST";
        case Platform.ACTION_FOLLOWING_USER:
            return "ACTION_FOLLOWING_USER";
        case Platform.ACTION_SENDING_DIRECT_MESSAGE:
            return "ACTION_SENDING_DIRECT_MESSAGE";
        case Platform.ACTION_TIMELINE:
            return "ACTION_TIMELINE";
        case Platform.ACTION_USER_INFOR:
            return "ACTION_USER_INFOR";
        case Platform.ACTION_SHARE:
            return "ACTION_SHARE";
        default: {
            return "UNKNOWN";
        }
        }
    }

}
