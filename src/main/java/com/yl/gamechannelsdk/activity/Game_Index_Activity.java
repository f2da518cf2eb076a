package com.yl.gamechannelsdk.activity;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.gamechannelsdk.define.ContentData;
import com.yl.signature.R;

/**
 * ActivityGroup that saves the phone number passed in the intent to the "phonegame" preferences.
 * Its four list rows each host a child activity's window. Back clears the index image cache and
 * finishes; index_down opens DownManagerActivity. The adapter starts each child once through the
 * local activity manager, then moves the child's decor view into whichever row is showing it.
 */
public class Game_Index_Activity extends ActivityGroup implements
		View.OnClickListener {

	private ListView game_index_listView;
	private LinearLayout iv_back;
	private TextView index_down;
	SharedPreferences sp = null;
	String phonenum = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_index_layout);
		ContentData.createMyfile();
		Intent intent = getIntent();
		// A missing extra gives null, which is stored as is.
		phonenum = intent.getStringExtra("phonenum");
		sp = this.getSharedPreferences("phonegame", Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		et.putString("phonenum", phonenum);
		et.commit();
		initView();
		

	}

	public void initView() {
		game_index_listView = (ListView) findViewById(R.id.game_index_listView);
		iv_back = (LinearLayout) findViewById(R.id.iv_back);
		index_down = (TextView) this.findViewById(R.id.index_down);
		index_down.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		game_index_listView.setDivider(null);
		// Four rows; the values 0 to 3 choose which child activity getView places in each row.
		game_index_listView.setAdapter(new ImageAdapter(this, new int[] { 0,
				1, 2, 3 }));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			ContentData.imageInexCache.clear();
			finish();
			break;
		case R.id.index_down:
			Intent it = new Intent(this, DownManagerActivity.class);
			this.startActivity(it);
			
			break;
		}

	}

	/*
	 * 自定义ImageAdapter继承自BaseAdapter
	 */

	public class ImageAdapter extends BaseAdapter {

		/**
		 * The row values, read by getView as the child selector.
		 */
		private int[] datas;
		private Context myContext;

		// 构造方法
		public ImageAdapter(Context context, int[] datas) {
			super();
			myContext = context;
			this.datas = datas;

		}

		@Override
		public int getCount() {
			return datas.length;
		}

		@Override
		public Object getItem(int position) {
			// There are no separate item objects; the position itself is returned.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * game_sun is the row's container, and child is the view attachChild last added to it, so
		 * a recycled row can drop it.
		 */
		class viewHolder {
			LinearLayout game_sun;
			View child;
		}

		/**
		 * Looks up the started child by id and takes its window's decor view.
		 */
		private void attachChild(viewHolder holder, String id) {
			Window window = Game_Index_Activity.this.getLocalActivityManager()
					.getActivity(id).getWindow();
			View view = window.getDecorView();
			// Returns early when the view is already in this row. Otherwise the row's previous
			// child is removed and the view is detached from any other row, since a view may have
			// only one parent. For example, a recycled row holding IndexActivityTop that is asked
			// for IndexActivityHave loses Top's view and then gains Have's.
			if (view.getParent() == holder.game_sun) {
				return;
			}
			if (holder.child != null) {
				holder.game_sun.removeView(holder.child);
			}
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			holder.game_sun.addView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			holder.child = view;
		}

		/**
		 * A non-null intent marks that its child was already started, so getView starts each
		 * child only once and attaches its decor view to the row being shown.
		 */
		private Intent intent0 = null;
		private Intent intent1 = null;
		private Intent intent2 = null;
		private Intent intent3 = null;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewHolder holder = null;
			// A new row is inflated only when no recycled view is offered; otherwise the holder
			// comes from its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(myContext).inflate(
						R.layout.game_index_layout_sun, null);// 具体的每一个item
				holder = new viewHolder();
				holder.game_sun = (LinearLayout) convertView
						.findViewById(R.id.game_sun);
				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}

			// The row's value picks one of four fixed ids; any value outside 0 to 3 leaves the row
			// empty.
			if (datas != null && datas.length > 0) {
				switch (datas[position]) {
				case 0:
					if (intent0 == null) {
						intent0 = new Intent(myContext, IndexActivityTop.class);
						Game_Index_Activity.this
								.getLocalActivityManager().startActivity(
										"IndexActivityTop",
										intent0
												.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}
					attachChild(holder, "IndexActivityTop");

					break;
				case 1:
					if (intent1 == null) {
						intent1 = new Intent(myContext, IndexActivityHave.class);
						Game_Index_Activity.this
								.getLocalActivityManager().startActivity(
										"IndexActivityHave",
										intent1
												.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}
					attachChild(holder, "IndexActivityHave");

					break;
				case 2:
					if (intent2 == null) {
						intent2 = new Intent(myContext,
								IndexActivityHotlst.class);
						Game_Index_Activity.this
								.getLocalActivityManager().startActivity(
										"IndexActivityHotlst",
										intent2
												.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}
					attachChild(holder, "IndexActivityHotlst");

					break;
				case 3:
					if (intent3 == null) {
						intent3 = new Intent(myContext,
								IndexActivityRemlst.class);
						Game_Index_Activity.this
								.getLocalActivityManager().startActivity(
										"IndexActivityRemlst",
										intent3
												.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}
					attachChild(holder, "IndexActivityRemlst");

					break;

				}

			}

			return convertView;
		}

	}
}
