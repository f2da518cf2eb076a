/*
 * Binds GameBean rows to list items that show the logo, name, type, download count and size, plus
 * an action button whose label follows the game's status. Status "0" or "3" shows Download, "4"
 * Downloading, "1" Install and "2" Start. A tap then acts on the label the button currently shows.
 * Download starts a worker thread that prepares the GameDownTable record in DBService, checks the
 * remote file length, reports a first download to the server and starts a BlackThread registered
 * in ContentData.blackThread, then opens DownManagerActivity. Downloading stops that thread, while
 * Install and Start hand the apk file name or the package to ContentData.
 */
package com.yl.gamechannelsdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovocw.common.useful.StringUtil;
import com.yl.gamechannelsdk.activity.DownManagerActivity;
import com.yl.gamechannelsdk.activity.TypeGameActivity;
import com.yl.gamechannelsdk.bean.BlackThread;
import com.yl.gamechannelsdk.bean.GameBean;
import com.yl.gamechannelsdk.bean.GameDownTable;
import com.yl.gamechannelsdk.db.DBService;
import com.yl.gamechannelsdk.define.ContentData;
import com.yl.gamechannelsdk.define.GlobalDefiner;
import com.yl.gamechannelsdk.utils.HttpConnect;
import com.yl.signature.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypeGameAdapter extends BaseAdapter {
	final String TAG = "TypeGameAdapter";
	private Context context;
	private List<GameBean> data;
	private Bitmap bitmap;
	private GameBean bean;
	private DBService dbservice;
	private Handler handler;

	public TypeGameAdapter(Context context, List<GameBean> data, DBService dbservice, Handler handler) {
		this.context = context;
		this.data = data;
		this.dbservice = dbservice;
		this.handler = handler;
	}

	/**
	 * Returns the adapter's live list, not a copy, so changes made by the caller show up in the
	 * rows.
	 */
	public List<GameBean> getData() {
		return data;
	}

	public void setData(List<GameBean> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The whole binding runs in a try block. Any exception is printed and convertView is returned
	 * as it stands, which is still null if inflation itself failed.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.typegame_item, null);
				holder = new ViewHolder();
				holder.type_image = (TextView) convertView.findViewById(R.id.type_image);
				holder.type_name = (TextView) convertView.findViewById(R.id.type_name);
				holder.type_type = (TextView) convertView.findViewById(R.id.type_type);
				holder.type_price = (TextView) convertView.findViewById(R.id.type_price);
				holder.btn_down = (TextView) convertView.findViewById(R.id.go_down);
				holder.type_down = (TextView) convertView.findViewById(R.id.type_down);
				holder.type_size = (TextView) convertView.findViewById(R.id.type_size);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (data != null && data.size() > 0) {
				// bean is a field overwritten on each call; click handling later reads
				// data.get(count) instead, so it never depends on which row was bound last.
				bean = data.get(position);
				holder.type_down.setText(bean.getDowncount());
				holder.type_type.setText(bean.getType());
				if (StringUtil.isEmpty(bean.getName())) {
					holder.type_name.setText(bean.getName());
				} else {
					holder.type_name.setText(bean.getName());
				}
				if ("0".equals(bean.getStatus()) || "3".equals(bean.getStatus())) {
					holder.btn_down.setText("下 载");
					holder.btn_down.setBackgroundResource(R.drawable.fdown);
				} else if ("4".equals(bean.getStatus())) {
					holder.btn_down.setText("下载中");
					holder.btn_down.setBackgroundResource(R.drawable.fdown);
				} else if ("1".equals(bean.getStatus())) {
					holder.btn_down.setText("安 装");
					holder.btn_down.setBackgroundResource(R.drawable.finstall);
				} else if ("2".equals(bean.getStatus())) {
					holder.btn_down.setText("启 动");
					holder.btn_down.setBackgroundResource(R.drawable.fstart);
				}
				if (bean.getGameSize() != null && !"".equals(bean.getGameSize())) {
					holder.type_size.setText(bean.getGameSize());
				}

				// The position is copied into the holder and then into the final count, which the
				// listener and the worker thread use to find this row's bean.
				holder.count = position;

				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// Uses the static ContentData.queryBitmap_Sd with true as its second argument.
					// The other adapters go through a QueryBitmap_Sd instance and pass false.
					bitmap = ContentData.queryBitmap_Sd(bean.getLogourl(), true);
					if (bitmap != null) {
						bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
					}
					if (bitmap != null) {
						holder.type_image.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else {
						holder.type_image.setBackgroundResource(R.drawable.no_photo);
					}
				} else {
					bitmap = ContentData.queryBitmapIndex(bean.getLogourl());
					if (bitmap != null) {
						holder.type_image.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else {
						holder.type_image.setBackgroundResource(R.drawable.no_photo);
					}
				}
				final TextView tv1 = holder.btn_down;
				final int count = holder.count;
				holder.btn_down.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The button's own text acts as the state, so these comparisons must match
						// the labels set above exactly, including the space in the Download and
						// Install labels.
						String ss = tv1.getText().toString();
						if ("下 载".equals(ss)) {
							// The label changes to Downloading only when IsHaveInternet returns
							// true, but the worker thread below starts in either case.
							boolean flag = GlobalDefiner.IsHaveInternet(context);
							if (flag) {
								tv1.setText("下载中");
							}
							new Thread() {
								@Override
								public void run() {
									try {
										// A new record is created with the bare id as its file
										// name; the file name is set to id plus ".apk" once the
										// length check passes.
										GameDownTable gametable = dbservice.getByGameId(data.get(count).getId());
										if (gametable == null) {
											gametable = new GameDownTable(data.get(count).getId(), data.get(count).getName(), "0", "0", data.get(count).getId(), data.get(count).getLogourl(), data.get(count).getGamePackage(),
													data.get(count).getPath());
											dbservice.insert(gametable);
										}

										URL url = new URL(data.get(count).getPath());
										HttpURLConnection conn = (HttpURLConnection) url.openConnection();
										conn.setReadTimeout(5 * 1000);
										int length = conn.getContentLength();
										conn.disconnect();
										// Any length under 5000 bytes, including -1 for an unknown
										// size, is treated as a lost connection, and no download
										// starts. For example, 4,800 stops here, while 2,000,000
										// continues.
										if (length < 5000) {
											Log.i(TAG, "您的网络断开！");
										} else {
											String ff = data.get(count).getId() + ".apk";
											gametable.setLength(length + "");
											gametable.setGame_path(data.get(count).getPath());
											gametable.setFileName(ff);
											dbservice.update(gametable);
											// current holds the bytes already downloaded, as
											// stored in the record. A download starts when it
											// differs from the length or is at most 5000: with
											// length 2,000,000, current 2,000,000 skips the
											// download, while 1,200,000 resumes it. A non-numeric
											// value throws and is caught below.
											int current = Integer.parseInt(gametable.getCurrent());
											if (length != current || current <= 5000) {
												BlackThread t1 = new BlackThread(gametable, data.get(count).getPath(), context, dbservice);
												ContentData.blackThread.put(data.get(count).getId(), t1);
												// Only when current is 0 is the download reported to
												// the server, with the game id and the user's phone
												// number. The number is taken from the "phonegame"
												// preferences, or from TelephonyManager when the
												// stored value is empty.
												if (data.get(count) != null && current == 0 && length != 0) {// 如果count是第一次执行,那么走下载次数累计
													GameBean b = data.get(count);
													SharedPreferences sp = context.getSharedPreferences("phonegame", Context.MODE_PRIVATE);
													String phonenum = sp.getString("phonenum", "");
													if ("".equals(phonenum)) {
														TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
														phonenum = tm.getLine1Number();
													}
													Map<String, String> mapp = new HashMap<String, String>();
													mapp.put("id", b.getId());
													mapp.put("userphone", phonenum);
													// The post runs synchronously on this worker thread,
													// so the BlackThread starts only after the report
													// returns or throws; if it throws, the catch below
													// skips t1.start.
													HttpConnect.postHttpString("http://www.gamechannel.example/igame/api/game/downGameById.do", mapp);
												}
												t1.start();
											}

										}
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}
							}.start();

							// The download screen opens straight after the worker thread is
							// launched, without waiting for it. The cast requires the host to be a
							// TypeGameActivity.
							Intent it = new Intent(context, DownManagerActivity.class);
							((TypeGameActivity) context).startActivity(it);
						} else if ("下载中".equals(ss)) {
							// If no thread is registered for this id, only the label goes back to
							// Download.
							if (ContentData.blackThread.get(data.get(count).getId()) != null) {
								ContentData.blackThread.get(data.get(count).getId()).doStop();
							}

							Log.i(TAG, "ContentData.blackThread:" + ContentData.blackThread.size());
							tv1.setText("下 载");
						} else if ("安 装".equals(ss)) {
							// The file name id plus ".apk" matches the name stored in the download
							// record above.
							ContentData.InstallApk(data.get(count).getId() + ".apk", context);
						} else if ("启 动".equals(ss)) {
							String packName = data.get(count).getGamePackage();
							// Launching goes through ContentData with the game's package name.
							ContentData.startAnotherApp(packName, context);
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	class ViewHolder {
		TextView type_image;
		TextView type_name;
		TextView type_type;
		TextView type_price;
		TextView type_size;
		TextView btn_down;
		TextView type_down;
		private int count;
	}
}
