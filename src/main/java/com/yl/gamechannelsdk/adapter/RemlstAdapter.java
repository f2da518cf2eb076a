/*
 * Binds GameBean entries to tiles that show a logo, name and type; tapping a tile animates it and
 * opens GameDetailActivity for that game. Before opening the detail screen, the whole list is put
 * in ContentData.contentGames and the row's position is passed as currentIndex, together with the
 * game's id and package. The inner downApkThread prepares a download. It looks up or creates the
 * game's GameDownTable record through DBService, asks the server for the file length on a first
 * download, then starts a BlackThread registered in ContentData.blackThread under the game id.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.gamechannelsdk.activity.GameDetailActivity;
import com.yl.gamechannelsdk.bean.BlackThread;
import com.yl.gamechannelsdk.bean.GameBean;
import com.yl.gamechannelsdk.bean.GameDownTable;
import com.yl.gamechannelsdk.db.DBService;
import com.yl.gamechannelsdk.define.ContentData;
import com.yl.gamechannelsdk.view.AlwaysMarqueeTextView;
import com.yl.signature.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class RemlstAdapter extends BaseAdapter {
	final String TAG = "IndexAdapter";
	private Context context;
	private List<GameBean> data;
	private GameBean ibean;
	private Bitmap bitmap;
	private Animation animationScale;
	private ContentData.QueryBitmap_Sd qsd = null;
	/**
	 * Used by downApkThread to read and insert download records.
	 */
	private DBService dbservice;
	private int numHeigth = 0;

	public RemlstAdapter(Context context, List<GameBean> data, DBService dbservice, int numHeigth) {
		this.context = context;
		this.data = data;
		this.dbservice = dbservice;
		this.numHeigth = numHeigth;
	}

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

	/**
	 * Rows are recycled through the holder kept in the view's tag, the same way as in
	 * IndexAdapterOpen.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gallery_item1, null);
			holder = new viewHolder();
			holder.g_image = (TextView) convertView.findViewById(R.id.g_image);
			holder.g_name = (AlwaysMarqueeTextView) convertView.findViewById(R.id.g_name);
			holder.g_type = (TextView) convertView.findViewById(R.id.g_type);
			holder.g_price = (TextView) convertView.findViewById(R.id.g_price);
			holder.gallery_LinearLayout = (LinearLayout) convertView.findViewById(R.id.gallery_LinearLayout);
			holder.g_down_btn = (TextView) convertView.findViewById(R.id.g_down_btn);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}

		if (data != null && data.size() > 0) {
			// The image area gets numHeigth pixels of height and the full parent width.
			FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, numHeigth);
			holder.g_image.setLayoutParams(lay);

			ibean = data.get(position);
			holder.g_type.setText(ibean.getType());
			// A name of "0" is treated as not loaded yet, and the row shows the loading text in
			// its place.
			if ("0".equals(ibean.getName())) {
				holder.g_name.setText("加载中...");
			} else {
				holder.g_name.setText(ibean.getName());
			}
			// When storage is mounted the logo is scaled to 100 by 100; otherwise
			// queryBitmapIndex's bitmap is used as returned, and a null result falls back to
			// no_photo.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				qsd = new ContentData.QueryBitmap_Sd();
				bitmap = qsd.queryBitmap_Sd(ibean.getLogourl(), false);

				if (bitmap != null) {
					bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
				}
				if (bitmap != null) {
					holder.g_image.setBackgroundDrawable(new BitmapDrawable(bitmap));
				} else {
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
			final LinearLayout imag = holder.gallery_LinearLayout;
			holder.gallery_LinearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imag.startAnimation(setAnimScale(0.5f, 0.5f));
					// The detail screen receives the same list reference plus currentIndex, so it
					// can find the tapped game within the list.
					ContentData.contentGames =data;
					Intent it=new Intent(context, GameDetailActivity.class);
					it.putExtra("id",data.get(position).getId());
					it.putExtra("package",data.get(position).getGamePackage());
					it.putExtra("currentIndex",position);
					context.startActivity(it);
				}
			});
		}

		return convertView;
	}

	private Animation setAnimScale(float toX, float toY) {
		animationScale = new ScaleAnimation(1, toX, 1, toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.45f);
		animationScale.setInterpolator(context, android.R.anim.accelerate_decelerate_interpolator);
		animationScale.setDuration(300);
		animationScale.setFillAfter(false);
		return animationScale;
	}

	class viewHolder {
		TextView g_image;
		AlwaysMarqueeTextView g_name;
		TextView g_type;
		TextView g_price;
		TextView g_down_btn;
		LinearLayout gallery_LinearLayout;
	}

	/**
	 * Runs network and database work for one game off the UI thread. Its constructor stores the
	 * bean that run() reads.
	 */
	class downApkThread extends Thread {
		private GameBean gbData = null;

		public downApkThread(GameBean gb) {
			gbData = gb;
		}

		public void run() {
			try {
				// An existing record is reused; a new one starts with length "0" and current "0",
				// and a file name built from the id plus ".apk".
				GameDownTable gametable = dbservice.getByGameId(gbData.getId());
				if (gametable == null) {
					gametable = new GameDownTable(gbData.getId(), gbData.getName(), "0", "0", gbData.getId() + ".apk", gbData.getLogourl(), gbData.getGamePackage(), gbData.getPath());
					dbservice.insert(gametable);
				}
				// A stored length of "0" means the size is still unknown, so the file is contacted
				// once to read it before the download starts.
				if ("0".equals(gametable.getLength())) {
					Log.i(TAG, "第一次下载,获取文件长度");
					URL url = new URL(gbData.getPath());
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setReadTimeout(5 * 1000);
					// getContentLength returns -1 when the size is unknown or no header comes
					// back; in that case the thread ends without starting a download.
					int length = conn.getContentLength();
					conn.disconnect();
					if (length == -1) {
						Log.i(TAG, "您的网络断开！");
						return;
					}
					gametable.setLength(length + "");
					gametable.setFileName(gametable.getFileName());
				}
				// The BlackThread is put in the shared map under the game id before it starts, so
				// other code can find it and stop it, as TypeGameAdapter does with doStop.
				BlackThread t1 = new BlackThread(gametable, gbData.getPath(), context, dbservice);
				ContentData.blackThread.put(gbData.getId(), t1);
				t1.start();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
