/*
 * Binds a list of GameBean entries to tiles that show each game's name and logo; tapping a tile
 * plays a shrink animation and launches an installed app. getView reads the bean at a position
 * from data, but the package to launch comes from the map at the same position in gamenow, so the
 * two lists must line up index for index. Logos are loaded through ContentData. When external
 * storage is mounted they come from QueryBitmap_Sd, otherwise from queryBitmapIndex, and the
 * no_photo drawable is used when neither returns a bitmap.
 */
package com.yl.gamechannelsdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.gamechannelsdk.activity.IndexActivity;
import com.yl.gamechannelsdk.bean.GameBean;
import com.yl.gamechannelsdk.define.ContentData;
import com.yl.signature.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IndexAdapterOpen extends BaseAdapter {
	final String TAG = "IndexAdapterOpen";
	private Context context;
	private List<GameBean> data;
	/**
	 * One map per position. Only the key of the first entry its iterator returns is used, as the
	 * package name to launch.
	 */
	private List<Map<String, GameBean>> gamenow;
	/**
	 * ibean and bitmap are overwritten on every getView call, so they only ever hold the values of
	 * the row bound last.
	 */
	private GameBean ibean;
	private Bitmap bitmap;
	private Animation animationScale;
	private ContentData.QueryBitmap_Sd qsd = null;
	/**
	 * Pixel height given to each tile's image area; the width always matches the parent.
	 */
	private int numHeigth = 0;

	public IndexAdapterOpen(Context context, List<GameBean> data, List<Map<String, GameBean>> gamenow, int numHeigth) {
		this.context = context;
		this.data = data;
		this.gamenow = gamenow;
		this.numHeigth = numHeigth;
	}

	/**
	 * Only swaps the list reference; gamenow is left as it was, and the view refreshes only after
	 * notifyDataSetChanged is called.
	 */
	public void setData(List<GameBean> data) {
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder holder = null;
		// A row is inflated only when no recycled view is offered; the holder stored as the tag
		// lets recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gallery_itemopen, null);
			holder = new viewHolder();
			holder.g_image = (LinearLayout) convertView.findViewById(R.id.g_image);
			holder.g_name = (TextView) convertView.findViewById(R.id.g_name);
			holder.go_linearLayout = (LinearLayout) convertView.findViewById(R.id.go_linearLayout);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}

		// With a null or empty list the row is returned unbound.
		if (data != null && data.size() > 0) {
			LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, numHeigth);
			holder.g_image.setLayoutParams(lay);

			Log.e("main_xmf", "安装:" + position);
			ibean = data.get(position);
			// Casts context to IndexActivity, so this adapter only works when hosted by that
			// activity.
			holder.go_linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((IndexActivity) context).chech(position);
				}
			});
			holder.g_name.setText(ibean.getName());
			// The mounted branch scales the loaded logo to 100 by 100 pixels; the other branch
			// uses queryBitmapIndex's bitmap at its own size.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				qsd = new ContentData.QueryBitmap_Sd();
				bitmap = qsd.queryBitmap_Sd(ibean.getLogourl(), false);
				if (bitmap != null) {
					bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
				}
				if(bitmap!=null){
					holder.g_image.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}else{
					holder.g_image.setBackgroundResource(R.drawable.no_photo);
				}
			} else {
				bitmap = ContentData.queryBitmapIndex(ibean.getLogourl());
				if (bitmap != null) {
					holder.g_image.setBackgroundDrawable(new BitmapDrawable(bitmap));
				} else {
					holder.g_image.setBackgroundResource(R.drawable.no_photo);
				}
			}
			// A final copy is needed because the anonymous listener below captures it.
			final LinearLayout imag = holder.go_linearLayout;
			// A view holds one click listener, so this one replaces the listener set above and a
			// tap runs only the animation and launch.
			holder.go_linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imag.startAnimation(setAnimScale(0.5f, 0.5f));
					// The tapped position indexes gamenow directly, so gamenow must have at least
					// as many entries as data; an empty map launches nothing.
					Map<String, GameBean> gameByPackage = gamenow.get(position);
					Iterator<Map.Entry<String, GameBean>> iterator = gameByPackage.entrySet().iterator();
					if (iterator.hasNext()) {
						Map.Entry<String, GameBean> en = iterator.next();
						startAnotherApp(en.getKey().toString());
					}
				}
			});
		}

		return convertView;
	}

	public void startAnotherApp(String packageName) {// 点击桌面的应用图标启动一个新的应用程序
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher activity; in that case the tap does nothing.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	/**
	 * Scales from full size to toX by toY around a pivot at 50% of the width and 45% of the
	 * height, over 300 ms. Because fillAfter is false, the view returns to full size afterwards;
	 * 0.5f, 0.5f shrinks the view to half size during the animation.
	 */
	private Animation setAnimScale(float toX, float toY) {
		animationScale = new ScaleAnimation(1, toX, 1, toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.45f);
		animationScale.setInterpolator(context, android.R.anim.accelerate_decelerate_interpolator);
		animationScale.setDuration(300);
		animationScale.setFillAfter(false);
		return animationScale;
	}

	class viewHolder {
		LinearLayout g_image;
		TextView g_name;
		LinearLayout go_linearLayout;
	}
}
