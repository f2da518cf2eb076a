/*
 * Lets the user pick up to three interest labels and returns them to the calling screen. Labels
 * live in a three-slot array where an empty string marks a free slot; slots fill in order and are
 * tinted pink, green and orange. The chips in view_wordwrap are kept in the same order as the
 * slots, so deleting one shifts the later labels down and restyles the chips that moved. Labels
 * come from eight random suggestion chips or from a text dialog. Both paths go through addLabel.
 * Saving sends the slot array back with result code 700.
 */
package com.yl.signature.activity.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.app.APP;
import com.yl.signature.utils.WordWrapView;
import com.yl.signature.view.ClearEditText;

import java.util.Random;

public class UserLabelActivity extends BaseAccountActivity implements View.OnClickListener {

	/**
	 * ll_one_line is the empty-state prompt and ll_two_line holds the chosen chips; the code shows
	 * exactly one of them at a time.
	 */
	private LinearLayout ll_one_line, ll_two_line, ll_two_add_label;
	private TextView tv_replace;
	private WordWrapView view_wordwrap, view_wordwrap_moren;

	private String[] label_strs_start;
	/**
	 * Eight suggestions drawn at random from str_labels; initData refills it each time the replace
	 * link is tapped.
	 */
	private String str_label_moren[] = new String[8];
	/**
	 * Chosen labels by slot, where "" means empty. Filled slots are kept contiguous from index 0,
	 * and child i of view_wordwrap shows slot i.
	 */
	private String str_label_show[] = new String[3];
	Context context;

	/**
	 * Pool of suggestion texts; initData picks entries from it by random index.
	 */
	public String[] str_labels = new String[] { "美食", "美妆", "时装秀", "聊天", "淘宝控",
			"福州生活", "冷笑话", "韩剧", "思考", "多愁善感", "瘦身", "瑜伽", "80后的尾巴", "香港生活",
			"跑步", "蓝色调调", "开心", "90后", "设计师", "哈尔滨生活双子女", "哈哈", "魔兽世界", "诗词", "登山",
			"星星", "钓鱼", "服装设计", "宅男低调", "我就是我", "四川生活", "懒人", "旅游爱好者", "减肥",
			"健身", "爱幻想", "随性淡定", "微博控", "拍照", "博客", "书", "电脑", "游戏", "吃货", "小说",
			"篮球", "幽默", "搞笑神经病", "单身求解救", "外貌协会", "文艺青年", "身影控", "深夜私房话",
			"交换秘密腐女", "学习党", "动漫迷", "二次元", "大叔控", "吃吃货", "听歌看电影", "LOL", "COSPLAY",
			"IT男工科女", "猫咪", "巧克力", "唱Ｋ", "古典音乐", "火影", "９０后非脑残", "跳舞狂神经大条",
			"音痴", "装bility", "自由世界", "科学家", "股票", "八卦", "抗日战争", "美剧重口味",
			"死神", "高尔夫", "幂幂", "东莞生活", "情绪化", "逢人配", "老王", "恐怖片潮人", "暮光之城",
			"正太控", "萝莉控", "大妈控", "爷爷控", "海绵宝宝", "志愿者", "考研中南京生活", "睡觉睡到自然醒",
			"热爱生活", "写作", "语录", "芈月Fans", "世界杯", "抖腿取暖", "丧心病狂", "圣诞爷爷", "爱金星",
			"呼叫中心", "培训", "麦霸", "你妹控", "寻仙控", "熊猫控", "袜子控", "变态控", "文章控",
			"大龄青年", "桌游逛论坛", "月光族", "乐活族", "往死里宅", "购物狂", "坐等猿粪", "手机控",
			"果粉Justin", "Jolin", "MJ粉", "尊迷", "锋蜜", "数码控", "国货控", "菌丝", "京粉", "可爱多",
			"薇迷", "玉米", "哥哥", "宏迷本山迷", "纲丝", "彪马控", "Nokia迷", "凉粉", "好好先生", "星际之门",
			"达芬奇", "霍金", "MOP", "UFOUSO伪装者", "拉风老年", "美腿", "游泳", "真实", "此处省略N个字",
			"爱坦荡", "IU", "主要看气质" };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_setting_label);
		// Registers with the app-wide activity list; onDestroy removes it again.
		APP.getInstance().addActivity(this);
		context = this;
		initView();
		initTitle("添加标签");

		// Starts with three empty slots so the equals("") checks in addLabel and deleteLabel never
		// meet null.
		str_label_show[0] = "";
		str_label_show[1] = "";
		str_label_show[2] = "";

		initData();

		// Labels handed in by the caller; the code reads indexes 0 to 2, so it expects at least
		// three entries.
		label_strs_start = getIntent().getStringArrayExtra("label");

		if (label_strs_start != null) {
			// Three empty strings count as no labels, which shows the prompt instead of the chip
			// row.
			if (label_strs_start[0].equals("") && label_strs_start[1].equals("") && label_strs_start[2].equals("")) {
				ll_one_line.setVisibility(View.VISIBLE);
				ll_two_line.setVisibility(View.GONE);
			} else {
				// The caller's array becomes the working slots, so its order sets each chip's
				// colour: index 0 pink, 1 green, 2 orange.
				str_label_show = label_strs_start;
				ll_one_line.setVisibility(View.GONE);
				ll_two_line.setVisibility(View.VISIBLE);

				for (int i = 0; i < str_label_show.length; i++) {
					if (str_label_show[i] != null) {
						if (!TextUtils.isEmpty(str_label_show[i])) {
							final TextView textview = new TextView(this);
							// Two trailing spaces pad the text before the delete icon; deleteLabel
							// trims them off to match the label back to its slot.
							textview.setText(str_label_show[i] + "  ");
							textview.setTextSize(12);
							Drawable drawable = null;

							if (i == 0) {
								textview.setBackgroundResource(R.drawable.shape_btn_label_pink);
								textview.setTextColor(Color.parseColor("#ff6262"));
								drawable = getResources().getDrawable(R.drawable.label_delete_pink_icon);
							} else if (i == 1) {
								textview.setBackgroundResource(R.drawable.shape_btn_label_green);
								textview.setTextColor(Color.parseColor("#00ce27"));
								drawable = getResources().getDrawable(R.drawable.label_delete_green_icon);
							} else if (i == 2) {
								textview.setBackgroundResource(R.drawable.shape_btn_label_orange);
								textview.setTextColor(Color.parseColor("#ff9500"));
								drawable = getResources().getDrawable(R.drawable.label_delete_orange_icon);
							}

							// setCompoundDrawables draws with the drawable's current bounds, so
							// they are set to its intrinsic minimum size first.
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							textview.setCompoundDrawables(null, null, drawable, null);

							// Tapping a chosen chip removes it.
							textview.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									deleteLabel(textview);
								}
							});

							view_wordwrap.addView(textview);
						}
					}
				}
			}
		} else {
			ll_one_line.setVisibility(View.VISIBLE);
			ll_two_line.setVisibility(View.GONE);
		}
	}

	public void initView() {
		ll_one_line = (LinearLayout) findViewById(R.id.ll_one_line);
		ll_two_line = (LinearLayout) findViewById(R.id.ll_two_line);
		ll_two_add_label = (LinearLayout) findViewById(R.id.ll_two_add_label);
		tv_replace = (TextView) findViewById(R.id.tv_replace);

		ll_one_line.setOnClickListener(this);
		ll_two_add_label.setOnClickListener(this);
		tv_replace.setOnClickListener(this);

		view_wordwrap = (WordWrapView) findViewById(R.id.view_wordwrap);
		view_wordwrap_moren = (WordWrapView) findViewById(R.id.view_wordwrap_moren);
	}

	/**
	 * Fills the eight suggestion slots and adds one grey chip per slot. Each pick is an
	 * independent random index, so the same label can appear more than once.
	 */
	public void initData() {

		Random rand = new Random();

		for (int i = 0; i < 8; i++) {
			String content = str_labels[rand.nextInt(str_labels.length)].toString();
			str_label_moren[i] = content;
		}

		for (int i = 0; i < 8; i++) {
			final TextView textview = new TextView(this);
			textview.setText(str_label_moren[i]);
			textview.setTextColor(Color.parseColor("#bebfca"));
			textview.setTextSize(12);
			textview.setBackgroundResource(R.drawable.shape_btn_label);

			textview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The chip text has no padding, so the trimmed text is the label itself.
					String labeltext = textview.getText().toString().trim();
					addLabel(labeltext);
				}
			});

			view_wordwrap_moren.addView(textview);
		}
	}

	/**
	 * Adds a label to the first free slot. A full set or a label already in a slot only shows a
	 * toast. For example, with slots ["A","",""], adding "B" fills slot 1 and adds a green chip
	 * after A.
	 */
	private void addLabel(String labeltext) {
		// All three slots filled means the three-label limit is reached.
		if (str_label_show[0] != null && !str_label_show[0].equals("") && str_label_show[1] != null
				&& !str_label_show[1].equals("") && str_label_show[2] != null && !str_label_show[2].equals("")) {
			Toast.makeText(context, "最多可以添加3个兴趣标签", Toast.LENGTH_SHORT).show();
		} else {
			int state = 0;
			// Exact string match against every slot; matching is case-sensitive and nothing else
			// is normalised.
			if (str_label_show.length > 0) {
				for (int j = 0; j < str_label_show.length; j++) {
					if(str_label_show[j] != null) {
						if (str_label_show[j].equals(labeltext)) {
							state = -1;
						}
					}
				}
			}

			if (state == -1) {
				Toast.makeText(context, "您已添加过该标签", Toast.LENGTH_SHORT).show();
			} else {
				ll_one_line.setVisibility(View.GONE);
				ll_two_line.setVisibility(View.VISIBLE);

				Drawable drawable = null;
				final TextView textView = new TextView(context);
				textView.setTextSize(12);

				// The three branches match the contiguous fill states: none, one or two slots
				// used, in that order.
				if (str_label_show[0].equals("") && str_label_show[1].equals("") && str_label_show[2].equals("")) {
					str_label_show[0] = labeltext;
					textView.setText(labeltext + "  ");
					textView.setBackgroundResource(R.drawable.shape_btn_label_pink);
					textView.setTextColor(Color.parseColor("#ff6262"));
					drawable = getResources().getDrawable(R.drawable.label_delete_pink_icon);
				} else if (!str_label_show[0].equals("") && str_label_show[1].equals("") && str_label_show[2].equals("")) {
					str_label_show[1] = labeltext;
					textView.setText(labeltext + "  ");
					textView.setBackgroundResource(R.drawable.shape_btn_label_green);
					textView.setTextColor(Color.parseColor("#00ce27"));
					drawable = getResources().getDrawable(R.drawable.label_delete_green_icon);
				} else if (!str_label_show[0].equals("") && !str_label_show[1].equals("") && str_label_show[2].equals("")) {
					str_label_show[2] = labeltext;
					textView.setText(labeltext + "  ");
					textView.setBackgroundResource(R.drawable.shape_btn_label_orange);
					textView.setTextColor(Color.parseColor("#ff9500"));
					drawable = getResources().getDrawable(R.drawable.label_delete_orange_icon);
				}

				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				textView.setCompoundDrawables(null, null, drawable, null);

				textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						deleteLabel(textView);
					}
				});

				// Appending keeps chip order the same as slot order, which deleteLabel relies on.
				view_wordwrap.addView(textView);
			}
		}
	}

	/**
	 * Removes the chip and its slot, then shifts the later labels down one slot. For example,
	 * slots ["A","B","C"] with A deleted become ["B","C",""]. The chips that moved to positions 0
	 * and 1 are recoloured pink and green, and each keeps its click listener, which captures the
	 * view itself.
	 */
	public void deleteLabel(TextView textView) {
		// Trimming strips the padding added when the chip was built, so the text matches the
		// stored label.
		String labeltext = textView.getText().toString().trim();
		// The chip is removed before the lookups, so getChildAt(0) and getChildAt(1) below already
		// point at the shifted chips.
		view_wordwrap.removeView(textView);

		if (str_label_show[0] != null && str_label_show[0].equals(labeltext)) {
			str_label_show[0] = str_label_show[1];
			str_label_show[1] = str_label_show[2];
			str_label_show[2] = "";

			if (!str_label_show[0].equals("")) {
				TextView view1 = (TextView) view_wordwrap.getChildAt(0);

				view1.setText(str_label_show[0] + "  ");
				view1.setTextSize(12);
				view1.setBackgroundResource(R.drawable.shape_btn_label_pink);
				view1.setTextColor(Color.parseColor("#ff6262"));

				Drawable drawable = getResources().getDrawable(R.drawable.label_delete_pink_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				view1.setCompoundDrawables(null, null, drawable, null);
			}

			if (!str_label_show[1].equals("")) {
				TextView view2 = (TextView) view_wordwrap.getChildAt(1);

				view2.setText(str_label_show[1] + "  ");
				view2.setTextSize(12);
				view2.setBackgroundResource(R.drawable.shape_btn_label_green);
				view2.setTextColor(Color.parseColor("#00ce27"));

				Drawable drawable = getResources().getDrawable(R.drawable.label_delete_green_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				view2.setCompoundDrawables(null, null, drawable, null);
			}
		} else if (str_label_show[1] != null && str_label_show[1].equals(labeltext)) {
			str_label_show[1] = str_label_show[2];
			str_label_show[2] = "";

			if (!str_label_show[1].equals("")) {
				TextView view2 = (TextView) view_wordwrap.getChildAt(1);

				view2.setText(str_label_show[1] + "  ");
				view2.setTextSize(12);
				view2.setBackgroundResource(R.drawable.shape_btn_label_green);
				view2.setTextColor(Color.parseColor("#00ce27"));

				Drawable drawable = getResources().getDrawable(R.drawable.label_delete_green_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				view2.setCompoundDrawables(null, null, drawable, null);
			}
		} else if (str_label_show[2] != null && str_label_show[2].equals(labeltext)) {
			str_label_show[2] = "";
		}

		// With no chips left, the empty-state prompt comes back.
		if (view_wordwrap.getChildCount() == 0) {
			ll_one_line.setVisibility(View.VISIBLE);
			ll_two_line.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Gives the base account activity first chance at the click before the local ids are
		// handled.
		super.onClick(v);

		switch (v.getId()) {
		case R.id.ll_save:
			Intent intent = new Intent();
			// Returns all three slots, empty strings included, so the receiver sees a fixed-size
			// array.
			intent.putExtra("label", str_label_show);
			setResult(700, intent);
			finish();
			break;
		case R.id.ll_one_line:
			ShowAddLabelDialog dialog = new ShowAddLabelDialog(context, R.style.CustomProgressDialog);
			dialog.show();
			break;
		// The add button in the chip row checks the limit before opening the dialog, so a full set
		// never opens it.
		case R.id.ll_two_add_label:
			if (str_label_show[0] != null && !str_label_show[0].equals("") && str_label_show[1] != null
					&& !str_label_show[1].equals("") && str_label_show[2] != null && !str_label_show[2].equals("")) {
				Toast.makeText(context, "最多可以添加3个兴趣标签", Toast.LENGTH_SHORT).show();
			} else {
				ShowAddLabelDialog dialog1 = new ShowAddLabelDialog(context, R.style.CustomProgressDialog);
				dialog1.show();
			}
			break;
		case R.id.tv_replace:
			// Clears the old suggestions and their chips before drawing a fresh random set.
			str_label_moren = null;
			str_label_moren = new String[8];
			view_wordwrap_moren.removeAllViews();
			initData();
			break;

		default:
			break;
		}
	}

	/**
	 * Dialog for typing a custom label; a confirmed entry is passed to the enclosing activity's
	 * addLabel.
	 */
	public class ShowAddLabelDialog extends Dialog {

		private Context context;
		private ClearEditText et_label;
		private Button btn_cancel, btn_sure;
		private String label = "";

		public ShowAddLabelDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.layout_setting_add_label_dialog);

			// Sizes the window to 90% of the screen width and full height, with a strong dim
			// behind it; for example, a 1080-pixel-wide screen gives 972 pixels.
			android.view.ViewGroup.LayoutParams params = getWindow().getAttributes();
			params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
			params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
			lp.dimAmount = 0.8f;
			getWindow().setAttributes(lp);

			et_label = (ClearEditText) findViewById(R.id.et_label);
			btn_sure = (Button) findViewById(R.id.btn_sure);
			btn_sure.setOnClickListener(onClickListener);
			btn_cancel = (Button) findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(onClickListener);
		}

		/**
		 * Handles both dialog buttons; Cancel only dismisses, and Sure checks the input before
		 * adding.
		 */
		private View.OnClickListener onClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_cancel:
					dismiss();
					break;
				case R.id.btn_sure:
					// Input is trimmed first, so whitespace-only input counts as empty.
					label = et_label.getText().toString().trim();
					if (!TextUtils.isEmpty(label)) {
						// The limit counts Java chars (UTF-16 units), so "abcdefghijk" with 11
						// chars is refused while ten Chinese characters pass.
						if (label.length() > 10) {
							Toast.makeText(context, "兴趣标签长度不能超过10个字符", Toast.LENGTH_SHORT).show();
						} else {
							// Any limit or duplicate check in addLabel still applies; the dialog
							// closes even when addLabel only shows a toast.
							addLabel(label);
							dismiss();
						}
					} else {
						Toast.makeText(context, "请输入兴趣标签", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		};

		/**
		 * Replaces the listener field; the buttons get whatever listener the field holds when
		 * onCreate runs.
		 */
		public void setOnClickListener(View.OnClickListener onClickListener) {
			this.onClickListener = onClickListener;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate so the app-wide list does not keep a finished
		// activity.
		APP.getInstance().removeActivity(this);
	}
}
