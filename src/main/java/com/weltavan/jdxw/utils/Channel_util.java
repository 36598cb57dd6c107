/*
 * Translates a list of channel indices into the matching channel titles or drawable resource ids.
 * Each lookup goes through a fixed 25-entry table that is rebuilt on every call. Both methods
 * share one index order, so position n in the title table and position n in the icon table
 * describe the same channel. A caller can pass the same tags list to both methods to get parallel
 * lists.
 */
package com.weltavan.jdxw.utils;

import com.weltavan.jdxw.R;

import java.util.ArrayList;
import java.util.List;

public class Channel_util {
	private List<String> mTags;

	/**
	 * Each tag is an index into the table below, with a valid range of 0 to 24. The output keeps
	 * the order and duplicates of tags: for example [0, 6] gives [首页, 科技], and an empty list gives
	 * an empty list. An index outside the range throws IndexOutOfBoundsException.
	 */
	public static ArrayList<String> getChannelName(List<Integer> tags) {
		ArrayList<String> channelName = new ArrayList<String>();
		channelName.add("首页");
		channelName.add("财经");
		channelName.add("创意");
		channelName.add("家居");
		channelName.add("健康");
		channelName.add("军事");
		channelName.add("科技");
		channelName.add("旅游");
		channelName.add("美容");
		channelName.add("美食");
		channelName.add("美图");
		channelName.add("命理");
		channelName.add("汽车");
		channelName.add("糗事");
		channelName.add("人文");
		channelName.add("生活");
		channelName.add("摄影");
		channelName.add("时尚");
		channelName.add("数码");
		channelName.add("体育");
		channelName.add("新闻");
		channelName.add("游戏");
		channelName.add("育儿");
		channelName.add("娱乐");
		channelName.add("职场");

		ArrayList<String> newChannelName = new ArrayList<String>();

		for (int i = 0; i < tags.size(); i++) {
			newChannelName.add(channelName.get(tags.get(i)));
		}
		return newChannelName;
	}

	/**
	 * Entries must stay in the same order as the titles in getChannelName, so adding or moving a
	 * channel means changing both tables.
	 */
	public static ArrayList<Integer> getChannelIcon(List<Integer> tags) {
		ArrayList<Integer> ChannelIcon = new ArrayList<Integer>();
		ChannelIcon.add(R.drawable.channel_home); // 首页
		ChannelIcon.add(R.drawable.caijing); // 财经
		ChannelIcon.add(R.drawable.chuangyi); // 创意
		ChannelIcon.add(R.drawable.jiaju); // 家居
		ChannelIcon.add(R.drawable.jiankang); // 健康
		ChannelIcon.add(R.drawable.junshi); // 军事
		ChannelIcon.add(R.drawable.keji); // 科技
		ChannelIcon.add(R.drawable.lvyou); // 旅游
		ChannelIcon.add(R.drawable.meirong); // 美容
		ChannelIcon.add(R.drawable.meishi); // 美食
		ChannelIcon.add(R.drawable.meitu); // 美图
		ChannelIcon.add(R.drawable.mingli); // 命理
		ChannelIcon.add(R.drawable.car); // 汽车
		ChannelIcon.add(R.drawable.qiushi); // 糗事
		ChannelIcon.add(R.drawable.renwen); // 人文
		ChannelIcon.add(R.drawable.shenghuo); // 生活
		ChannelIcon.add(R.drawable.sheying); // 摄影
		ChannelIcon.add(R.drawable.shishang); // 时尚
		ChannelIcon.add(R.drawable.shuma); // 数码
		ChannelIcon.add(R.drawable.tiyu); // 体育
		ChannelIcon.add(R.drawable.xinwen); // 新闻
		ChannelIcon.add(R.drawable.game); // 游戏
		ChannelIcon.add(R.drawable.yuer); // 育儿
		ChannelIcon.add(R.drawable.yule); // 娱乐
		ChannelIcon.add(R.drawable.zhichang); // 职场
		ArrayList<Integer> newChannelIcon = new ArrayList<Integer>();
		for (int i = 0; i < tags.size(); i++) {
			newChannelIcon.add(ChannelIcon.get(tags.get(i)));
		}
		return newChannelIcon;
	}
}
