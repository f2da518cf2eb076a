/*
 * Fills a list view with designer profile rows: avatar, name, gender, age, constellation,
 * signature, work and view counts, and up to three theme thumbnails. Each row offers three
 * actions. Tapping the row sends a message to the host's handler. Tapping a thumbnail opens a
 * theme detail screen picked by the theme's picture type. Tapping the follow button sends a follow
 * request through NetManager, and handler_addguanzhu receives the reply; the clickPosition field
 * links the tap to that reply, so the row is marked followed on success.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.yl.signature.R;
import com.yl.signature.activity.ldx.LdxDetailFullBgActivity;
import com.yl.signature.activity.ldx.LdxDetailHalfBgActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.CommonUtil;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.CircleImageView;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.RoundedTransformation;
import com.yl.signature.utils.emoji.FaceConversionUtil;

import java.util.List;

public class DesignerListAdapter extends BaseAdapter {
	private List<UserInfo> list;
	private Context context;
	private Handler handlerItem;
	/**
	 * Read once from the database in the constructor, so it keeps the user who was logged in when
	 * the adapter was built. The follow action reads its user id, which makes a null value fail on
	 * the first follow tap.
	 */
	private UserInfo currentUser = null;
	private NetManager netManager = null;
	private DBService dbService;
	/**
	 * Set to -1 so the follow reply handler, which only touches rows when this is 0 or more, does
	 * nothing until a follow request has been sent.
	 */
	int clickPosition = -1;

	public DesignerListAdapter(Context context, Handler handlerItem) {
		this.context = context;
		this.handlerItem = handlerItem;
		netManager = NetManager.getInstance();
		dbService = DBService.getInstance(context);
		currentUser = dbService.selectUserInfo();
	}

	/**
	 * Keeps the reference without copying and does not call notifyDataSetChanged, so the caller
	 * must refresh the view. handler_addguanzhu later changes this same list in place.
	 */
	public void freshDataList(List<UserInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids change whenever the list order changes.
		return list == null ? 0 : position;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		Holder holder;
		// Unlike getCount, this reads list directly, so getView relies on getCount having returned
		// more than zero, which needs a non-null list.
		final UserInfo toUser = list.get(position);
		// Standard view recycling: a new row is inflated and its child views are cached in a
		// Holder stored as the tag. A recycled row reuses that Holder, so every field set below
		// must be set again for each position.
		if (converView == null) {
			holder = new Holder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.fragment_ldx_designer_list_item, null);
			holder.ll_all = (LinearLayout) converView.findViewById(R.id.ll_all);
			holder.iv_head = (CircleImageView) converView
					.findViewById(R.id.iv_head);
			holder.iv_sex = (ImageView) converView.findViewById(R.id.iv_sex);
			holder.iv1 = (ImageView) converView.findViewById(R.id.iv1);
			holder.iv2 = (ImageView) converView.findViewById(R.id.iv2);
			holder.iv3 = (ImageView) converView.findViewById(R.id.iv3);
			holder.iv_guanzhu = (ImageView) converView
					.findViewById(R.id.iv_guanzhu);
			holder.rl_sex_bg = (RelativeLayout) converView
					.findViewById(R.id.rl_sex_bg);
			holder.iv_constellation = (ImageView) converView
					.findViewById(R.id.iv_constellation);
			holder.tv_username = (TextView) converView
					.findViewById(R.id.tv_username);
			holder.tv_age = (TextView) converView.findViewById(R.id.tv_age);
			holder.tv_sign = (TextView) converView.findViewById(R.id.tv_sign);
			holder.tv_worknum = (TextView) converView
					.findViewById(R.id.tv_worknum);
			holder.tv_looknum = (TextView) converView
					.findViewById(R.id.tv_looknum);
			holder.ll_worknum = (LinearLayout) converView
					.findViewById(R.id.ll_worknum);
			holder.iv_guanzhu = (ImageView) converView
					.findViewById(R.id.iv_guanzhu);
			holder.ll_guanzhu = (LinearLayout) converView
					.findViewById(R.id.ll_guanzhu);

			converView.setTag(holder);
		} else {
			holder = (Holder) converView.getTag();
		}

		// Both branches leave the button clickable; the relation only chooses the drawable. An
		// already followed user gets the "off" image, and the tap is answered with a toast further
		// down.
		if (toUser.getFocusRelation()) {
			holder.ll_guanzhu.setClickable(true);
			holder.iv_guanzhu.setBackgroundResource(R.drawable.ldx_sjs_but_off);
		} else {
			holder.ll_guanzhu.setClickable(true);
			holder.iv_guanzhu.setBackgroundResource(R.drawable.ldx_sjs_but_on);
		}
		// 设计师详情
		holder.ll_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new Message is built for each tap because a Message cannot be sent twice. what
				// = 1 and the "designerUserId" key are what the host handler passed to the
				// constructor receives.
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("designerUserId", toUser.getUserId());
				msg.setData(bundle);
				handlerItem.sendMessage(msg);
			}
		});

		holder.ll_guanzhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in order: network, then self-follow by comparing user ids, then the
				// isBlack value, then the existing relation. Only when all of them pass does a
				// request go out.
				if (!NetHelp.isNetWorkAvailable(context)) {
					Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT)
							.show();
				} else {
					// 判断是否自己关注自己
					if (currentUser.getUserId().equals(toUser.getUserId())) {
						Toast.makeText(context, "自己无需关注自己", Toast.LENGTH_SHORT)
								.show();
					} else {
						// The request continues only when isBlack is neither "0" nor empty. A null
						// isBlack throws at isEmpty after the "0" comparison.
						if (!"0".equals(toUser.getIsBlack())
								&& !toUser.getIsBlack().isEmpty()) {

							if (toUser.getFocusRelation()) {
								Toast.makeText(context, "已关注",
										Toast.LENGTH_SHORT).show();
							} else {
								// The position is kept in a field so handler_addguanzhu can find
								// the row when the reply arrives. A later follow tap writes the
								// same field, so the reply updates whichever row clickPosition
								// names at that moment.
								clickPosition = position;
								netManager.doOuyuAddGunzhu(
										currentUser.getUserId(),
										toUser.getUserId(),
										handler_addguanzhu);

							}
						} else {
							Toast.makeText(context, "该用户已被拉黑",
									Toast.LENGTH_SHORT).show();
						}
					}

				}

			}
		});

		// An empty URL uses the default head icon without calling Picasso. A non-empty URL loads
		// with that same icon as placeholder and error image. RGB_565 stores two bytes per pixel
		// instead of four.
		if (toUser.getHeadImg().isEmpty()) {
			holder.iv_head.setImageResource(R.drawable.account_head_icon);
		} else {

			Picasso.with(context).load(toUser.getHeadImg()).noFade()
					.config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.account_head_icon)
					.error(R.drawable.account_head_icon).into(holder.iv_head);
		}
		holder.tv_username.setText(toUser.getNickName());
		holder.tv_username.setEms(6);

		/**
		 * "0":男，"1":女
		 */
		if (toUser.getGender().equals("0")) {
			holder.rl_sex_bg.setBackgroundResource(R.drawable.shape_sex_bg_nan);
			holder.iv_sex.setBackgroundResource(R.drawable.gc_nan);
		} else if (toUser.getGender().equals("1")) {
			holder.rl_sex_bg.setBackgroundResource(R.drawable.shape_sex_bg_nv);
			holder.iv_sex.setBackgroundResource(R.drawable.gc_nv);
		}

		/**
		 * 年龄
		 */
		if (toUser.getAge() == null || toUser.getAge().equals("")
				|| toUser.getAge().equals("-1")) {
			holder.tv_age.setText("");
		} else {
			holder.tv_age.setText(toUser.getAge());

		}

		/**
		 * 星座
		 */
		if (toUser.getConstellation() != null
				&& !toUser.getConstellation().equals("")) {
			// CommonUtil.getConstellation receives the image view and the raw value. This branch
			// does not itself make the view visible again after an earlier GONE.
			CommonUtil.getConstellation(holder.iv_constellation,
					toUser.getConstellation());
		} else {
			holder.iv_constellation.setVisibility(View.GONE);
		}

		/**
		 * 个性签名
		 */
		if (toUser.getDescription() != null
				&& !toUser.getDescription().equals("")) {
			// FaceConversionUtil turns emoji codes in the text into spans. An empty signature
			// shows a fixed placeholder line in gray instead.
			SpannableString spannableString = FaceConversionUtil.getInstace()
					.getExpressionString(context, toUser.getDescription());
			holder.tv_sign.setText(spannableString);
			holder.tv_sign.setTextColor(context.getResources().getColor(
					R.color.app_title_guangchang));
		} else {
			holder.tv_sign.setText("这个人很懒，什么都没留下~");
			holder.tv_sign.setTextColor(context.getResources().getColor(
					R.color.app_title_gray));
		}

		/**
		 * 作品数
		 */
		if (toUser.getWorknum() == null || toUser.getWorknum().equals("")) {
			holder.ll_worknum.setVisibility(View.GONE);
		} else {
			holder.ll_worknum.setVisibility(View.VISIBLE);
			// The count is parsed as an integer, and a non-numeric string throws
			// NumberFormatException. "1500" shows "999+", while "42" shows "42".
			if (Integer.valueOf(toUser.getWorknum()) > 999) {
				holder.tv_worknum.setText("999+");
			} else {
				holder.tv_worknum.setText(toUser.getWorknum() + "");
			}

			// getThemelist() must not be null here. Its size is read before any thumbnail is set
			// up.
			int size = toUser.getThemelist().size();
			// Caps thumbnails at three: 5 themes gives lsize 3, 2 themes gives 2. Zero themes
			// hides all three images.
			int lsize = 0;
			if (size < 4) {
				lsize = size;
			} else {
				lsize = 3;
			}
			if (lsize == 1) {
				// Listeners are set again on each bind so the captured position matches the
				// current row and not the one a recycled view showed before. The second argument
				// of showPic is the theme index in that user's list.
				holder.iv1.setVisibility(View.VISIBLE);
				holder.iv2.setVisibility(View.GONE);
				holder.iv3.setVisibility(View.GONE);
				holder.iv1.setClickable(true);
				holder.iv1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPic(position, 0);
					}
				});

				// Thumbnails use fit() and centerCrop() to fill the image view, and
				// RoundedTransformation(20, 0) rounds them. They share one default image for
				// placeholder and error.
				Picasso.with(context)
						.load(toUser.getThemelist().get(0).getUseBeforePic())
						.noFade()
						.fit()
						.config(Bitmap.Config.RGB_565)
						.centerCrop()
						.placeholder(R.drawable.photo_list_moren_icon)
						.transform(new RoundedTransformation(20, 0))
						.error(R.drawable.photo_list_moren_icon).into(holder.iv1);
			} else if (lsize == 2) {
				holder.iv1.setVisibility(View.VISIBLE);
				holder.iv2.setVisibility(View.VISIBLE);
				holder.iv3.setVisibility(View.GONE);
				holder.iv1.setClickable(true);
				holder.iv2.setClickable(true);
				holder.iv1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPic(position, 0);
					}
				});
				holder.iv2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPic(position, 1);
					}
				});

				Picasso.with(context)
						.load(toUser.getThemelist().get(0).getUseBeforePic())
						.noFade().fit().config(Bitmap.Config.RGB_565)
						.placeholder(R.drawable.photo_list_moren_icon)
						.transform(new RoundedTransformation(20, 0)).centerCrop()
						.error(R.drawable.photo_list_moren_icon).into(holder.iv1);
				Picasso.with(context)
						.load(toUser.getThemelist().get(1).getUseBeforePic())
						.noFade().fit().config(Bitmap.Config.RGB_565)
						.placeholder(R.drawable.photo_list_moren_icon)
						.transform(new RoundedTransformation(20, 0)).centerCrop()
						.error(R.drawable.photo_list_moren_icon).into(holder.iv2);

			} else if (lsize == 3) {
				holder.iv1.setVisibility(View.VISIBLE);
				holder.iv2.setVisibility(View.VISIBLE);
				holder.iv3.setVisibility(View.VISIBLE);
				holder.iv1.setClickable(true);
				holder.iv2.setClickable(true);
				holder.iv3.setClickable(true);
				holder.iv1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showPic(position, 0);
					}
				});
				holder.iv2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showPic(position, 1);
					}
				});
				holder.iv3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showPic(position, 2);

					}
				});
				Picasso.with(context)
						.load(toUser.getThemelist().get(0).getUseBeforePic())
						.noFade().fit().config(Bitmap.Config.RGB_565)
						.placeholder(R.drawable.photo_list_moren_icon)
						.transform(new RoundedTransformation(20, 0)).centerCrop()
						.error(R.drawable.photo_list_moren_icon).into(holder.iv1);
				Picasso.with(context)
						.load(toUser.getThemelist().get(1).getUseBeforePic())
						.noFade().fit().config(Bitmap.Config.RGB_565)
						.placeholder(R.drawable.photo_list_moren_icon)
						.transform(new RoundedTransformation(20, 0)).centerCrop()
						.error(R.drawable.photo_list_moren_icon).into(holder.iv2);
				Picasso.with(context)
						.load(toUser.getThemelist().get(2).getUseBeforePic())
						.noFade().fit().config(Bitmap.Config.RGB_565)
						.placeholder(R.drawable.photo_list_moren_icon)
						.transform(new RoundedTransformation(20, 0)).centerCrop()
						.error(R.drawable.photo_list_moren_icon).into(holder.iv3);
			} else {
				holder.iv1.setVisibility(View.GONE);
				holder.iv2.setVisibility(View.GONE);
				holder.iv3.setVisibility(View.GONE);
			}
		}

		holder.iv1.setTag(1);
		holder.iv2.setTag(2);
		holder.iv3.setTag(3);

		// 看过
		if (toUser.getLooknum() != null && !toUser.getLooknum().equals("")) {
			// Same 999 cap and parse rule as the work count. A null or empty view count leaves the
			// previous text of a recycled row unchanged.
			if (Integer.valueOf(toUser.getLooknum()) > 999) {
				holder.tv_looknum.setText("999+");
			} else {
				holder.tv_looknum.setText(toUser.getLooknum() + "");
			}
		}

		return converView;
	}

	/**
	 * Holds the looked-up child views of one row so a recycled row skips findViewById.
	 */
	class Holder {
		LinearLayout ll_all;
		CircleImageView iv_head;
		ImageView iv_sex;
		ImageView iv1, iv2, iv3, iv_guanzhu;
		LinearLayout ll_worknum, ll_guanzhu, ll_looknum;
		ImageView iv_constellation;
		TextView tv_username;
		TextView tv_age;
		TextView tv_sign;
		TextView tv_worknum;
		TextView tv_looknum;
		RelativeLayout rl_sex_bg;
	}

	// 点击图片预览大图
	protected void showPic(int position, int themePosition) {

		// This local shadows the field, so opening a picture never changes the row a pending
		// follow reply will update.
		int clickPosition = position;
		String pType = list.get(clickPosition).getThemelist().get(themePosition)
				.getPicType();
		// Picture type "1" opens the full-background detail screen. "2" or empty opens the
		// half-background screen. Any other value starts nothing. Both screens receive the theme
		// id and the flag "ldx". A null type throws at equals.
		if (pType.equals("1")) {
			// 全景
			Intent intent = new Intent(context, LdxDetailFullBgActivity.class);
			intent.putExtra("themeId", list.get(clickPosition).getThemelist()
					.get(themePosition).getId());
			intent.putExtra("flag", "ldx");
			context.startActivity(intent);

		} else if (pType.equals("2") || pType.isEmpty()) {
			// 普通
			Intent intent = new Intent(context, LdxDetailHalfBgActivity.class);
			intent.putExtra("themeId", list.get(clickPosition).getThemelist()
					.get(themePosition).getId());
			intent.putExtra("flag", "ldx");
			context.startActivity(intent);
		}

	}

	/**
	 * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
	 * that built the adapter. NetManager gets this handler with each follow request and posts the
	 * outcome to it.
	 */
	public Handler handler_addguanzhu = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Network status is checked again when the reply arrives. Without a connection the
			// reply is dropped with a toast and the row stays unchanged.
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				// what 0 carries a Result in obj. Cases 1 and 3 show a generic follow error, case
				// 2 shows a timeout message, and other values are ignored.
				switch (msg.what) {
				case 0:
					Result res = (Result) msg.obj;
					if (res == null) {
						Toast.makeText(context, "关注错误", Toast.LENGTH_SHORT)
								.show();
					} else {
						String code = res.getCode();
						res.getData();
						// On "200" the row at clickPosition is marked followed and put back at the
						// same index. notifyDataSetChanged then makes getView redraw its button
						// with the followed drawable. Other codes only show the server's message.
						if (code.equals("200")) {
							Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT)
									.show();
							if (clickPosition >= 0) {
								UserInfo toUser = list.get(clickPosition);
								if (toUser != null) {
									toUser.setFocusRelation(true);
									list.remove(clickPosition);
									list.add(clickPosition, toUser);
									notifyDataSetChanged();
								}
							}

						} else if (code.equals("801")) {

							Toast.makeText(context,
									res.getMessage(), Toast.LENGTH_SHORT).show();

						} else if (code.equals("901")) {

							Toast.makeText(context,
									res.getMessage(), Toast.LENGTH_SHORT).show();

						} else {
							Toast.makeText(context, res.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 1:
					Toast.makeText(context, "关注错误", Toast.LENGTH_SHORT).show();

					break;
				case 2:

					Toast.makeText(context, "请求超时，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					break;

				case 3:
					Toast.makeText(context, "关注错误", Toast.LENGTH_SHORT).show();

					break;
				default:
					break;
				}
			}
		};
	};
}
