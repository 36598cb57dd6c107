/*
 * Stand-in for the app's push server: delivers one push (id, api key, title, message, and the
 * pushed weibo's wid or article's aid, the other one "0") as the broadcast that the app's push
 * client, started by ServiceManager.startService, receives. Nothing connects anywhere.
 */
package stubserver;

import android.content.Context;
import android.content.Intent;

import com.weltavan.jdxw.activity.push.ServiceManager;

public class PushServer {

	public static void push(Context context, String id, String apiKey, String title, String message,
			String wid, String aid) {
		Intent intent = new Intent(ServiceManager.ACTION_SHOW_NOTIFICATION);
		intent.putExtra("NOTIFICATION_ID", id);
		intent.putExtra("NOTIFICATION_API_KEY", apiKey);
		intent.putExtra("NOTIFICATION_TITLE", title);
		intent.putExtra("NOTIFICATION_MESSAGE", message);
		intent.putExtra("NOTIFICATION_WID", wid);
		intent.putExtra("NOTIFICATION_AID", aid);
		context.sendBroadcast(intent);
	}
}
