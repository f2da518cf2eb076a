/*
 * Lays out a list of themes as rows of three rounded preview images, each image showing one theme.
 * freshDataList only stores the list reference, and getCount, getItem and getView then map a row
 * position to the indices 3p, 3p+1 and 3p+2. Each image view is tagged with its absolute list
 * index, so the one shared click listener can tell which theme was tapped. getItem hands back a
 * single map that is reused across calls.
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

/**
 * 三列全屏（推荐）
 * 
 */
public class LdxFullBgThreeAdapter extends BaseAdapter {

	private Context context;
	private List<ThemeLdx> lists;
	private UserInfo userinfo = null;
	private DBService dbService = null;
	/**
	 * One map shared by getItem and getView, with keys 0, 1 and 2 for left, centre and right; each
	 * getItem call overwrites it.
	 */
	private Map<Integer, ThemeLdx> map = null;

	private View.OnClickListener listener;

	public LdxFullBgThreeAdapter(Context context, View.OnClickListener listener) {
		this.context = context;
		this.listener = listener;
		dbService = DBService.getInstance(context);
		userinfo = dbService.selectUserInfo();
		map = new HashMap<Integer, ThemeLdx>();
	}

	public void freshDataList(List<ThemeLdx> lists) {
		// Keeps the caller's list rather than a copy and does not notify, so the caller must call
		// notifyDataSetChanged afterwards.
		this.lists = lists;
	}

	@Override
	public int getCount() {
		// Rounds up to whole rows: 7 themes give (7+2)/3 = 3 rows, with the last row holding one
		// theme.
		return lists == null ? 0 : (lists.size() + 2) / 3;
	}

	@Override
	public Map<Integer, ThemeLdx> getItem(int position) {
		int left = position * 3;
		int center = left + 1;
		int right = center + 1;
		// Clearing drops entries from the previous row, so a short last row yields only the keys
		// it really has; null elements are skipped the same way.
		map.clear();
		if (left < lists.size() && lists.get(left) != null) {
			map.put(0, lists.get(left));
		}
		if (center < lists.size() && lists.get(center) != null) {
			map.put(1, lists.get(center));
		}
		if (right < lists.size() && lists.get(right) != null) {
			map.put(2, lists.get(right));
		}
		return map;
	}

	@Override
	public long getItemId(int position) {
		return lists == null ? 0 : position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		// The last row may produce indices past the end of the list; the bounds checks below leave
		// those slots null, so their images are hidden.
		int left = position * 3;
		int center = left + 1;
		int right = center + 1;
		ThemeLdx theme_left = null;
		ThemeLdx theme_center = null;
		ThemeLdx theme_right = null;
		if (left < lists.size() && lists.get(left) != null) {
			// Puts the left theme into the shared map as well, so anything holding a map from
			// getItem sees key 0 change while rows are bound.
			map.put(0, lists.get(left));
			theme_left = lists.get(left);
		}
		if (center < lists.size() && lists.get(center) != null) {
			theme_center = lists.get(center);
		}
		if (right < lists.size() && lists.get(right) != null) {
			theme_right = lists.get(right);
		}
		Holder holder;
		if (converView == null) {
			holder = new Holder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.activity_ldx_recommed_fullthree_item, null);
			holder.ll_full = (LinearLayout) converView
					.findViewById(R.id.ll_full);
			// Sizing happens only when a row is inflated, so recycled rows keep it. Height is
			// screen width / 1.8: a 1080 px screen gives a 600 px row.
			int width = FaceConversionUtil.getScreenSize(context)[0];
			int heigth = (int) (width  / 1.8 );
			LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.ll_full
					.getLayoutParams();
			para.width = width;
			para.height = heigth;
			holder.ll_full.setLayoutParams(para);
			// Padding values are in pixels, not dp.
			holder.ll_full.setPadding(10, 0, 10, 10);
			holder.iv_left_full = (ImageView) converView
					.findViewById(R.id.iv_left_full);
			holder.iv_center_full = (ImageView) converView
					.findViewById(R.id.iv_center_full);
			holder.iv_right_full = (ImageView) converView
					.findViewById(R.id.iv_right_full);
			
			// Listeners are attached once per inflated row. The tags set below on every bind tell
			// the listener which theme was tapped.
			holder.iv_left_full.setOnClickListener(listener);
			holder.iv_center_full.setOnClickListener(listener);
			holder.iv_right_full.setOnClickListener(listener);
			converView.setTag(holder);
		} else {
			holder = (Holder) converView.getTag();
		}
		// Tags are absolute indices into lists, set on every bind because recycled views still
		// carry the previous row's indices. A hidden slot may carry an index equal to or past the
		// list size.
		holder.iv_left_full.setTag(left);
		holder.iv_center_full.setTag(center);
		holder.iv_right_full.setTag(right);
		if (theme_left == null) {
			// INVISIBLE rather than GONE keeps the slot's space, so a short last row stays aligned
			// with the full rows above it.
			holder.iv_left_full.setVisibility(View.INVISIBLE);
		} else {
			holder.iv_left_full.setVisibility(View.VISIBLE);
			Picasso.with(context)
					.load(theme_left.getUseBeforePic())
					.config(Bitmap.Config.RGB_565)
					.noFade().fit()
					.error(R.drawable.photo_moren_long_icon)
					.placeholder(R.drawable.photo_moren_long_icon)
					.transform(new RoundedTransformation(20, 0))
					.into(holder.iv_left_full);
		}
		if (theme_center == null) {
			holder.iv_center_full.setVisibility(View.INVISIBLE);
		} else {
			holder.iv_center_full.setVisibility(View.VISIBLE);
			Picasso.with(context)
					.load(theme_center.getUseBeforePic())
					.config(Bitmap.Config.RGB_565)
					.noFade().fit()
					.error(R.drawable.photo_moren_long_icon)
					.placeholder(R.drawable.photo_moren_long_icon)
					.transform(new RoundedTransformation(20, 0))
					.into(holder.iv_center_full);
		}
		if (theme_right == null) {
			holder.iv_right_full.setVisibility(View.INVISIBLE);
		} else {
			holder.iv_right_full.setVisibility(View.VISIBLE);
			Picasso.with(context)
					.load(theme_right.getUseBeforePic())
					.config(Bitmap.Config.RGB_565)
					.noFade().fit()
					.error(R.drawable.photo_moren_long_icon)
					.placeholder(R.drawable.photo_moren_long_icon)
					.transform(new RoundedTransformation(20, 0))
					.into(holder.iv_right_full);
		}
		return converView;
	}

	class Holder {
		LinearLayout ll_full;
		ImageView iv_left_full, iv_center_full, iv_right_full;

	}

}
