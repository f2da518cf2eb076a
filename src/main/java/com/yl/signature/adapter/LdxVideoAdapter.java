/*
 * Lays out a list of themes two per row, with each half showing a rounded preview loaded by
 * Picasso and the theme name. Row position p maps to list indices 2p and 2p+1, so an odd-length
 * list leaves the last row's right half invisible. The caller sets the data with freshDataList and
 * supplies one click listener, which is shared by both halves of every row. The halves are told
 * apart by the list index stored in their tags. A single map field is reused by getItem and
 * getView rather than built per call.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yl.signature.R;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.RoundedTransformation;
import com.yl.signature.utils.emoji.FaceConversionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LdxVideoAdapter extends BaseAdapter {
	private List<ThemeLdx> lists;
	private Context context;
	private UserInfo userinfo = null;
	private DBService dbService = null;
	/**
	 * Shared result holder: key 0 is the left theme and key 1 the right. getItem returns this same
	 * instance every time, so a caller holding an earlier result sees it overwritten.
	 */
	private Map<Integer, ThemeLdx> map = null;
	private View.OnClickListener listener = null;

	public LdxVideoAdapter(Context context, View.OnClickListener listener) {
		this.context = context;
		this.listener = listener;
		dbService = DBService.getInstance(context);
		userinfo = dbService.selectUserInfo();
		map = new HashMap<Integer, ThemeLdx>();

	}

	public void freshDataList(List<ThemeLdx> lists) {
		this.lists = lists;
	}

	/** Each row shows two themes side by side. */
	@Override
	public int getCount() {
		// Rounds up: 5 themes give 5/2 + 5%2 = 2 + 1 = 3 rows, and the last row holds one theme.
		return lists == null ? 0 : lists.size() / 2 + lists.size() % 2;
	}

	@Override
	public Map<Integer, ThemeLdx> getItem(int position) {
		int lindex = position * 2;
		int rindex = lindex + 1;
		// Drops the previous row's right theme first. For the last row of an odd list (position 2
		// of 5 themes: lindex 4, rindex 5) only key 0 then remains.
		map.remove(1);
		map.put(0, lists.get(lindex));
		if (rindex < lists.size() && lists.get(rindex) != null) {

			map.put(1, lists.get(rindex));

		}
		return map;
	}

	@Override
	public long getItemId(int position) {
		return lists == null ? 0 : position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		int lindex = position * 2;
		int rindex = lindex + 1;
		// Also overwrites key 0 of the shared map that getItem returns; key 1 keeps whatever was
		// last put there.
		map.put(0, lists.get(lindex));
		ThemeLdx theme_left = lists.get(lindex);
		ThemeLdx theme_right = null;
		if (rindex < lists.size() && lists.get(rindex) != null) {
			theme_right = lists.get(rindex);
		}
		Holder holder = null;
		if (converView == null) {
			holder = new Holder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.activity_ldx_recommed_video_item, null);
			holder.ll_video = (LinearLayout) converView
					.findViewById(R.id.ll_video);
			int width = FaceConversionUtil.getScreenSize(context)[0];
			// The row spans the full screen width and is 1/2.4 of it tall; for example, a width of
			// 1080 gives (int)(1080 / 2.4) = 450.
			int heigth = (int) (width / 2.4);
			LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.ll_video
					.getLayoutParams();
			para.width = width;
			para.height = heigth;
			holder.ll_video.setLayoutParams(para);
			holder.ll_video.setPadding(10, 0, 10, 10);

			holder.rl_left_video = (RelativeLayout) converView
					.findViewById(R.id.rl_left_video);
			holder.rl_right_video = (RelativeLayout) converView
					.findViewById(R.id.rl_right_video);
			// Listeners are attached only on first inflation. Recycled rows keep them and just get
			// fresh index tags below.
			holder.rl_left_video.setOnClickListener(listener);
			holder.rl_right_video.setOnClickListener(listener);
			holder.iv_left_video = (ImageView) converView
					.findViewById(R.id.iv_left_video);
			holder.iv_right_video = (ImageView) converView
					.findViewById(R.id.iv_right_video);

			holder.tv_left_videoname = (TextView) converView
					.findViewById(R.id.tv_left_videoname);
			holder.tv_right_videoname = (TextView) converView
					.findViewById(R.id.tv_right_videoname);

			converView.setTag(holder);
		} else
			holder = (Holder) converView.getTag();
		// the click listener reads the list index from the tag
		holder.rl_left_video.setTag(lindex);
		// rindex is tagged even when it is past the end of the list; that half is then set
		// invisible, so it receives no clicks.
		holder.rl_right_video.setTag(rindex);
		
		
		
		 Picasso.with(context).load(theme_left.getUseBeforePic())
         .config(Bitmap.Config.RGB_565)
         .fit().noFade()
         .error(R.drawable.photo_list_moren_icon)
         .placeholder(R.drawable.photo_list_moren_icon)
         .transform(new RoundedTransformation(20, 0))
         .into(holder.iv_left_video);
		holder.tv_left_videoname.setText(theme_left.getThemeName());
		if (theme_right == null) {
			// Visibility is set on every bind because a recycled row that last showed a full pair
			// would otherwise keep its old right theme on screen.
			holder.rl_right_video.setVisibility(View.INVISIBLE);
		} else {
			holder.rl_right_video.setVisibility(View.VISIBLE);
			
			Picasso.with(context).load(theme_right.getUseBeforePic())
	         .config(Bitmap.Config.RGB_565)
	         .fit().noFade()
	         .error(R.drawable.photo_list_moren_icon)
	         .placeholder(R.drawable.photo_list_moren_icon)
	         .transform(new RoundedTransformation(20, 0))
	         .into(holder.iv_right_video);

			holder.tv_right_videoname.setText(theme_right.getThemeName());
		}

		return converView;
	}

	class Holder {
		LinearLayout ll_video;
		RelativeLayout rl_left_video;
		RelativeLayout rl_right_video;
		ImageView iv_right_video;
		ImageView iv_left_video;
		TextView tv_left_videoname;
		TextView tv_right_videoname;

	}

}
