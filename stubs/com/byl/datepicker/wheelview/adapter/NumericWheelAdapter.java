// Stand-in for the wheel date-picker library's number adapter; the format "topic" shows the chat topics instead of numbers.
package com.byl.datepicker.wheelview.adapter;

import android.content.Context;

public class NumericWheelAdapter {
	/** Format that shows the topic of each number. */
	static final String TOPIC = "topic";
	private static final String[] TOPICS = {
			"你平时喜欢做什么", "最近在看什么电影", "你喜欢听什么歌", "周末一般怎么过", "你是哪里人", "你喜欢旅游吗",
			"最想去哪个城市", "你会做饭吗", "你养宠物吗", "喜欢运动吗", "你的星座是什么", "今天心情怎么样",
			"你相信一见钟情吗", "理想的另一半是什么样", "你喜欢吃什么", "请问你单身吗", "你的工作忙吗", "最近有什么开心的事",
			"你喜欢看书吗", "喜欢猫还是狗", "你玩游戏吗", "最喜欢的季节是哪个", "你是早起的人吗", "喜欢热闹还是安静",
			"你有什么梦想", "最近在学什么", "你喜欢拍照吗", "你喝咖啡还是喝茶", "你怕黑吗", "最难忘的一次旅行",
			"你的口头禅是什么", "你喜欢下雨天吗", "有什么推荐的美食", "你相信缘分吗", "你会唱歌吗", "可以交个朋友吗" };

	private final int minValue;
	private final int maxValue;
	private final String format;
	private String label = "";

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	/** format is a String.format pattern for the number, e.g. "%02d", or "topic". */
	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	/** Text shown after each item, e.g. a unit. */
	public void setLabel(String label) {
		this.label = label == null ? "" : label;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	/** The topic at index (the number itself when it has none). */
	public String showTopic(int index) {
		int value = minValue + index;
		return value >= 0 && value < TOPICS.length ? TOPICS[value] : String.valueOf(value);
	}

	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		String text;
		if (TOPIC.equals(format)) {
			text = showTopic(index);
		} else if (format != null) {
			text = String.format(format, value);
		} else {
			text = Integer.toString(value);
		}
		return text + label;
	}
}
