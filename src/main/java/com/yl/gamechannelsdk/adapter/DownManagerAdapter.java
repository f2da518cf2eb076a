/*
 * Binds download records to rows that show the game name, a logo, a progress bar with a percentage
 * and an action button whose label follows the record's status. A tap acts on the button's current
 * label. Resume checks the file size on a worker thread and starts a BlackThread registered in
 * ContentData.blackThread under the game id; pause stops that thread; install and launch defer to
 * ContentData helpers. The delete button asks for confirmation, then removes the download through
 * its thread or directly from the database and storage. The click listeners report to the Handler
 * given to the constructor, and each record's canDown flag gates repeated taps.
 */
package com.yl.gamechannelsdk.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lenovocw.common.useful.StringUtil;
import com.yl.gamechannelsdk.bean.BlackThread;
import com.yl.gamechannelsdk.bean.GameDownTable;
import com.yl.gamechannelsdk.db.DBService;
import com.yl.gamechannelsdk.define.ContentData;
import com.yl.gamechannelsdk.utils.HttpConnect;
import com.yl.signature.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已下载和正在下载的适配器
 *
 */
public class DownManagerAdapter extends BaseAdapter
{
	public static String TAG = "DownManagerAdapter";
	private Context context;
	private List<GameDownTable> data;
	/**
	 * Scratch fields written by each getView call; they hold the values of the most recently bound
	 * row.
	 */
	private GameDownTable bean;
	private Bitmap bitmap;
	private int dataList = 0;
	private DBService dbservice;
	private ContentData.QueryBitmap_Sd qsd = null;
	private Handler handler ;

	/**
	 * 构造器
	 * @param context
	 * @param data ： 数据源
	 * @param dbservice : 数据库服务
	 * @param handler
	 */
	public DownManagerAdapter(Context context, List<GameDownTable> data, DBService dbservice,Handler handler)
	{
		this.data = data;
		this.context = context;
		this.dbservice = dbservice;
		this.handler = handler;
	}
	
	//从新设置数据
	public void setData(List<GameDownTable> data)
	{
		this.data = data;
	}
	
	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		final viewHolder holder;
		final int idcount = position;
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.down_item, null);
			
			holder = new viewHolder();
			holder.down_image = (ImageView) convertView.findViewById(R.id.down_image);
			holder.down_name = (TextView) convertView.findViewById(R.id.down_name);
			holder.down_exit = (Button) convertView.findViewById(R.id.down_exit);
			holder.down_btn = (TextView) convertView.findViewById(R.id.down_btn);
			holder.progress_Bar = (ProgressBar) convertView.findViewById(R.id.progress_Bar);
			holder.progress_jindu = (TextView) convertView.findViewById(R.id.progress_jindu);
			
			convertView.setTag(holder);
		}
		else 
		{
			holder = (viewHolder) convertView.getTag();
		}
		
		// With a null or empty list, the view is returned without rebinding.
		if (data != null && data.size() > 0) 
		{
			bean = data.get(position);
			

			if (StringUtil.isEmpty(bean.getGame_name())) 
			{
				holder.down_name.setText("未知");
			}
			else 
			{
				holder.down_name.setText(bean.getGame_name());
			}
			// The resume label is the default and stays for status "0" and any unrecognised
			// status; "1" shows install, "2" launch, "3" resume and "4" pause.
			holder.down_btn.setText("续 传");
			holder.down_btn.setBackgroundResource(R.drawable.xdown);
			if (!"0".equals(bean.getStatus())) 
			{
				if ("1".equals(bean.getStatus())) 
				{
					holder.down_btn.setText("安 装");
					holder.down_btn.setBackgroundResource(R.drawable.xinstall);
				}
				else if ("2".equals(bean.getStatus())) 
				{
					holder.down_btn.setText("启 动");
					holder.down_btn.setBackgroundResource(R.drawable.xrestart);
				}
				else if ("3".equals(bean.getStatus())) 
				{
					holder.down_btn.setText("续 传");
					holder.down_btn.setBackgroundResource(R.drawable.xdown);
				}
				else if ("4".equals(bean.getStatus())) 
				{
					holder.down_btn.setText("暂 停");
					holder.down_btn.setBackgroundResource(R.drawable.xstop);
				}
			}
			  //计算etProgress数值
            long p = Integer.parseInt(bean.getCurrent()) * 100L;
            // The percentage is current*100/length in long arithmetic, so byte counts near the int
            // limit don't overflow: 512 of 1024 gives 51200/1024 = 50. A length of 0 shows 0, and
            // a non-numeric string throws from parseInt.
            int p2 = Integer.parseInt(bean.getLength());
            if (p2 == 0)
            {
            	p = 0;
            } 
            else 
            {
            	p = p / p2;
			}
            // Integer division truncates, so 999 of 1000 gives 99, which is then shown as 100.
            if (p == 99)
            	p = 100;//这里设置为100设置ProgressBar满才可能安装
            
            //设置ProgressBar进度
            holder.progress_Bar.setProgress((int) p);
            holder.progress_jindu.setText(p + "%");
		    //下载图片
		    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
		    	// With storage mounted, the logo comes from qsd and is scaled to 100 by 100;
		    	// otherwise ContentData.queryBitmap supplies it unscaled. A null bitmap falls back
		    	// to no_photo in both cases.
		    	qsd =  new ContentData.QueryBitmap_Sd();
				bitmap = qsd.queryBitmap_Sd(bean.getGame_logo(), false);//水平翻转传入false
				if (bitmap != null)
				{
					bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
				}
				if (bitmap != null)
				{
					holder.down_image.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
				else 
				{
					holder.down_image.setBackgroundResource(R.drawable.no_photo);  //设置默认图片
				}
			}
			else 
			{
				bitmap = ContentData.queryBitmap(bean.getGame_logo());
				if (bitmap != null)
				{
					holder.down_image.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
				else 
				{
					holder.down_image.setBackgroundResource(R.drawable.no_photo);  //设置默认图片
				}
			}
			bean.getGameId();
			
			//暂停和继传按钮（可暂停又可以续传）
			final TextView tv1 = holder.down_btn;
			final int count = position;
			holder.down_btn.setOnClickListener(new View.OnClickListener()
			{ 
				public void onClick(View v)
				{    
					    // The action follows the button's current text rather than the record's
					    // status, so the labels set below decide what the next tap does.
					    String ss = tv1.getText().toString();   //tv1为要改变的下载按钮
					    final GameDownTable gg = data.get(count);  //count为itemid
					    
					    if ("续 传".equals(ss)) 
						{// 续传
							// Acts only while canDown is true and clears it at once, so later
							// resume or pause taps on this row do nothing until canDown is set to
							// true again.
							if (data.get(count).isCanDown() )
							{
								tv1.setText("暂 停");
								tv1.setBackgroundResource(R.drawable.xstop);
								data.get(count).setCanDown(false);
								
								//点击开始下载事件
								if(ContentData.blackThread.get(gg.getGameId()) == null ) //存放下载游戏的下载线程（blackThread），如果ID不能取出对应的Blackthread，就新增线程
								{
									// A worker starts only when no BlackThread is registered for
									// this game id; otherwise only the label changes and the
									// handler is notified.
									new Thread()
									{
										public void run() 
										{
											try 
											{
												 URL url = new URL(gg.getGame_path());
				                                 HttpURLConnection conn =(HttpURLConnection) url.openConnection();
				                                 conn.setReadTimeout(5*1000);
				                                 //获取下载文件大小
				                                 int length = conn.getContentLength();
				                                 conn.disconnect();
				                                 // A size under 5000 bytes, including the -1 returned
				                                 // for an unknown length, is only logged, and nothing
				                                 // starts.
				                                 if(length < 5000)
				                                 {
				                                     Log.i(TAG, "您的网络断开！");
				                                 }
				                                 else
				                                 {
				                                	 String ff = String.valueOf(gg.getGameId()+".apk") ;
				                                	 // The server size and the file name gameId.apk are
				                                	 // saved to the database before the completeness
				                                	 // check.
				                                	 gg.setLength(String.valueOf(length)); //设置 gg 对应的“文件长度” 属性
													 gg.setFileName(ff);

				                                	 dbservice.update(gg);
				                                	 // current counts the bytes already stored. When it
				                                	 // equals the size and exceeds 5000, the file is
				                                	 // complete and no thread is created.
				                                	 int GG_Length = Integer.parseInt(gg.getCurrent());
				                                 	 //如果已经下载完了，就不执行 断点续传
				                                 	 if(length == GG_Length && GG_Length > 5000)
				                                 	 {
				                                 		 return;
				                                 	 }
												
				                                	 BlackThread t1 = new BlackThread(gg, gg.getGame_path(), context, dbservice);
	                                                 // Registered before it starts, so pause and delete
	                                                 // taps can find it by game id.
	                                                 ContentData.blackThread.put(gg.getGameId(), t1);  //存放下载游戏的下载线程（blackThread）
												
	                                                 // Only a record with nothing downloaded yet reports
	                                                 // to the download-count server, posting the game id
	                                                 // and a phone number.
	                                                 if ((data.get(count) != null) && GG_Length == 0 && length != 0) //current=0 且 legth不为0 ,即首次下载才向服务器发送请求
	                                                 {
														 GameDownTable b = data.get(count);
														//URL：下载次数统计的服务器地址，
														 String url1 = "http://www.game-server.example/igame/api/game/downGameById.do";
														//从SharedPreferences中取出电话号码
														SharedPreferences sharedPreferences = context.getSharedPreferences("phonegame",Context.MODE_PRIVATE);
														String phonenum = sharedPreferences.getString("phonenum", "");
														// The number saved under phonegame/phonenum is
														// preferred. When it is empty, the SIM line number
														// is used, which TelephonyManager may return as
														// null.
														if("".equals(phonenum))
														{
															TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
															phonenum = telephonyManager.getLine1Number();
														}
														 Map<String, String> mapp = new HashMap<String, String>();
														 mapp.put("id", b.getGameId());
														 mapp.put("userphone", phonenum);
														 // The post runs on this worker before t1.start(), so
														 // the download begins only after the post returns.
														 // If the post throws, the catch below is reached and
														 // t1 never starts.
														 HttpConnect.postHttpString(url1, mapp);
	                                                 }

	                                        		 t1.start();
	                                        		 
				                                 }
	                                        	
											} catch (Exception ex)
											{
												ex.printStackTrace();
											} 
										}
									}.start();
								}
								// Resume and pause both send what = 16 with the row position in
								// arg1.
								Message m = handler.obtainMessage();
								m.what = 16;
								m.arg1 = count;
								handler.sendMessage(m);
								
								Log.i(TAG, "ContentData.blackThread:" + ContentData.blackThread.size());
							} 
					    }
					   else if ("暂 停".equals(ss)) 
						{// 暂停
							if(data.get(count).isCanDown())
							{
								tv1.setText("续 传");
								tv1.setBackgroundResource(R.drawable.xdown);
								data.get(count).setCanDown(false);
								
								//点击暂停下载下事件
								if(ContentData.blackThread.get(gg.getGameId()) != null)
								{
									ContentData.blackThread.get(gg.getGameId()).doStop();
								}
								
								Message m = handler.obtainMessage();
								m.what = 16;
								m.arg1 = count;
								handler.sendMessage(m);
								
								Log.i(TAG, "ContentData.blackThread:" + ContentData.blackThread.size());
							}
					    } 
					   else if ("安 装".equals(ss)) 
						{// 安装
							// Uses the file name recorded when the download was resumed.
							ContentData.InstallApk(gg.getFileName(), context);
					    } 
					   else if ("启 动".equals(ss))
					   {// 启动
						   String packName = gg.getGame_package();
						   ContentData.startAnotherApp(packName, context);
					   }
				}
			});
			
			//删除游戏
			final Button btn1 = holder.down_exit;
			holder.down_exit.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					btn1.setBackgroundResource(R.drawable.xxx);
					// The same gate guards the dialog: canDown is cleared while the dialog is
					// shown and restored by Cancel or by dismissing it, but not after confirming.
					if (data.get(count).isCanDown() ) 
					{
						data.get(count).setCanDown(false);
						
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setMessage("确定删除吗？");
						builder.setTitle("提示");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								
								//点击删除下载事件
								Message msg = handler.obtainMessage();
								// The handler is told first, with what = 22 and the row position,
								// before the download is removed.
								msg.what = 22;
								msg.arg1 = idcount;
								handler.sendMessage(msg);
								
								final GameDownTable gg = data.get(count);
								// A registered thread does the removal through doDelete; otherwise
								// the database row and the file under downSDPath are deleted here.
								if(ContentData.blackThread.get(gg.getGameId()) != null)
								{
									ContentData.blackThread.get(gg.getGameId()).doDelete();
								}
								else
								{
									dbservice.deleteDownTableById(gg);
									File ff = new File(ContentData.downSDPath+"/"+gg.getFileName());
									if(ff.exists())
										ff.delete();
								}
							}

						});
						builder.setNegativeButton("取消",new DialogInterface.OnClickListener()
						{
									@Override
									public void onClick(DialogInterface dialog,int which)
									{
										dialog.dismiss();
										data.get(count).setCanDown(true);
										btn1.setBackgroundResource(R.drawable.xxx_on);
									} 
						}); 
						builder.setOnCancelListener(new DialogInterface.OnCancelListener()
						{
									@Override
									public void onCancel(DialogInterface dialog)
									{
										data.get(count).setCanDown(true);
										btn1.setBackgroundResource(R.drawable.xxx_on);
									} 
						}); 
						builder.show();
					}
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Caches one row's child views so that rebinding skips findViewById.
	 */
	class viewHolder
	{
		ImageView down_image;
		TextView down_name;
		TextView down_btn;
		Button down_exit;
		ProgressBar progress_Bar;
		TextView progress_jindu;
	}
}
