/*
 * Lays out a list of themes as rows of two rounded preview images. freshDataList stores the list,
 * and each row position p covers indices 2p and 2p+1. Each image is tagged with its absolute index
 * so the shared click listener can find the theme. getItem returns one reused map keyed 0 for left
 * and 1 for right.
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
 * 两列全屏（推荐）
 * 
 */
public class LdxFullBgTwoAdapter extends BaseAdapter {

	private Context context;
	private List<ThemeLdx> lists;
	private UserInfo userinfo = null;
	private DBService dbService = null;
	/**
	 * A single map reused by getItem and getView, so each returned map is overwritten by the next
	 * call.
	 */
	private Map<Integer, ThemeLdx> map = null;

	private View.OnClickListener listener;

	public LdxFullBgTwoAdapter(Context context, View.OnClickListener listener) {
		this.context = context;
		this.listener = listener;
		dbService = DBService.getInstance(context);
		userinfo = dbService.selectUserInfo();
		map = new HashMap<Integer, ThemeLdx>();
	}

	public void freshDataList(List<ThemeLdx> lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {
		// Rounds up to whole rows: 5 themes give 5/2 + 5%2 = 3 rows.
		return lists == null ? 0 : lists.size() / 2 + lists.size() % 2;
	}

	@Override
	public Map<Integer, ThemeLdx> getItem(int position) {
		int left = position * 2;
		int right = left + 1;
		// The left index 2p is always within the list for any p below getCount, so it is stored
		// without a bounds check, even when the element itself is null.
		map.put(0, lists.get(left));
		if (right < lists.size() && lists.get(right) != null) {
			map.put(1, lists.get(right));
		} else {
			// Removing key 1 stops the previous row's right theme from lingering in the shared map
			// when this row has no right theme.
			map.remove(1);
		}
		return map;
	}

	@Override
	public long getItemId(int position) {
		return lists == null ? 0 : position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		Holder holder;
		int left = position * 2;
		int right = left + 1;
		map.put(0, lists.get(left));
		// The left theme is used below without a null check, so the list must not contain null at
		// an even index.
		ThemeLdx theme_left = lists.get(left);
		ThemeLdx theme_right = null;
		if(right < lists.size() && lists.get(right) != null){
			theme_right = lists.get(right);
		}
		if (converView == null) {
			holder = new Holder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.activity_ldx_recommed_fulltwo_item, null);
			holder.ll_twofull = (LinearLayout) converView
					.findViewById(R.id.ll_twofull);
			int width = FaceConversionUtil.getScreenSize(context)[0];
			// Rows are sized only when inflated. Height is screen width / 1.2: a 1080 px screen
			// gives a 900 px row.
			int heigth = (int) (width / 1.2);
			LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.ll_twofull
					.getLayoutParams();
			para.width = width;
			para.height = heigth;
			holder.ll_twofull.setLayoutParams(para);
			holder.ll_twofull.setPadding(10, 10, 10, 10);
			holder.iv_left_twofull = (ImageView) converView
					.findViewById(R.id.iv_left_twofull);
			holder.iv_right_twofull = (ImageView) converView
					.findViewById(R.id.iv_right_twofull);
			holder.iv_left_twofull.setOnClickListener(listener);
			holder.iv_right_twofull.setOnClickListener(listener);
			converView.setTag(holder);
		} else {
			holder = (Holder) converView.getTag();
		}
		// Tags are set on every bind because recycled views keep old indices. The right tag may
		// equal the list size on a short last row, when that image is hidden.
		holder.iv_left_twofull.setTag(left);
		holder.iv_right_twofull.setTag(right);
		Picasso.with(context).load(theme_left.getUseBeforePic())
				.config(Bitmap.Config.RGB_565).fit().noFade()
				.error(R.drawable.photo_moren_long_icon)
				.placeholder(R.drawable.photo_moren_long_icon)
					.transform(new RoundedTransformation(20, 0))
				.into(holder.iv_left_twofull);
		if(theme_right == null){
			// INVISIBLE keeps the empty half's space, so a lone last theme stays in the left
			// column.
			holder.iv_right_twofull.setVisibility(View.INVISIBLE);
		}else{
			holder.iv_right_twofull.setVisibility(View.VISIBLE);
			Picasso.with(context).load(theme_right.getUseBeforePic())
			.config(Bitmap.Config.RGB_565).fit().noFade()
			.error(R.drawable.photo_moren_long_icon)
			.placeholder(R.drawable.photo_moren_long_icon)
			.transform(new RoundedTransformation(20, 0))
			.into(holder.iv_right_twofull);
		}
		return converView;
	}

	class Holder {
		LinearLayout ll_twofull;
		ImageView iv_left_twofull, iv_right_twofull;

	}

}
