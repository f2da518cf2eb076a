/*
 * Shows one image from the shared list GlobalDefiner.MyImageDetailRecomBeanList. A horizontal
 * fling steps through that list, and the user can like or unlike the image, read and post paged
 * comments, set it as a signature, or delete it. Worker threads, AsyncTasks, an AsyncTaskExecutor
 * and MyDownFile callbacks do the network work; most results come back as Messages to mHandler, or
 * to delHandler for deletes, which parse the JSON and update views on the main thread.
 * currentIndex selects the entry in the shared list, and this screen writes the comment, like and
 * focus counters back into that entry. Action buttons stay disabled through shixiao(false) until
 * the image has loaded.
 */
package com.yl.signature.UI;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.R;
import com.yl.signature.adapter.WangYou_PingLun_Adapter;
import com.yl.signature.downtool.MyDownFile;
import com.yl.signature.downtool.MyDownFileCallback;
import com.yl.signature.entity.DianZanBean;
import com.yl.signature.entity.UserIndexInfoBean;
import com.yl.signature.entity.WyplComments;
import com.yl.signature.myerror.MyErroUtil;
import com.yl.signature.shan.AsyncTaskExecutor;
import com.yl.signature.shan.AsyncTaskListener;
import com.yl.signature.shan.AsyncTaskType;
import com.yl.signature.shan.GlobalDefiner;
import com.yl.signature.shan.JsonParse;
import com.yl.signature.shan.SignatureShowBean;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;
import com.yl.signature.utils.MyMessageShow;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for async-task results, clicks, gestures and comment-list
 * scrolling, so all of these callbacks share the fields below.
 */
@SuppressWarnings({ "deprecation", "deprecation" })
public class MyImageDetailActivity extends ActivityGroup implements AsyncTaskListener,View.OnClickListener,GestureDetector.OnGestureListener,AbsListView.OnScrollListener{

	final String TAG = "MyImageDetailActivity";
	private LinearLayout iv_back;
	private TextView pinlun_txt, dianzai_txt,dianzai_userall_txt;
	// The text of dz_btn_content also records the like state: onClick sends a like when it reads
	// "赞" and an unlike for any other text, so every handler that changes the state must also set
	// this label.
	private TextView iv_saved, iv_see_first, iv_setsign,dz_btn_content,iv_del; // 收藏图片,立马设置为来往通知,个性签名
	private ImageView iv_current;
	private TextView submit_txt; // 评论
	private LinearLayout show_pinlun_linear,dianzai_show_linear,dianzai_show_linear2; // 查看全部评论
	private EditText content_edit; // 评论内容
	private LinearLayout wy_pl_linear;
	private ListView wy_pl_listView;
	private LinearLayout wy_progressbarb;
	private LinearLayout dz_btn_txt; // 点赞按钮
	
	private RelativeLayout fbpl_progressbarb;
	// The watcher only shows a toast once the length reaches maxNum; nothing in this class
	// shortens the text.
	int textNum = 0;
	private int maxNum = 60;
	// There are three separate downloaders, one each for the main image, the comment avatars and
	// the single preview-row avatar, so each finished download goes to the callback that redraws
	// the right view.
	private MyDownFile myDownFile = null;
	private MyDownFile plDownFile = null;
	private MyDownFile userDownFile = null;
	
	// These are the 'what' codes handled by mHandler's switch, along with the MSG_* codes and the
	// AsyncTaskType result codes.
	private final int SHOWPINLUN = 111; //查看评论
	private final int CLOSEPINLUN = 222; //关闭评论
	private final int FABIAOPINLUN = 333; //发表评论
	private final int DIANZAiNUM = 444; //点赞
	private final int DIANZAiNUMLIST = 555; //查看点赞列表
	private final int DIANZAiCANCLENUM = 666; //取消点赞
	private boolean showMyLiFlag = false;
	
	// weiZhi is the on-screen y of pinlun_txt, captured just before the comment panel opens or
	// grows. pingLun.onPostExecute compares the label's new y with it to set the image's top
	// margin, and it is reset to 0 on each fling.
	private int weiZhi = 0;

	// for list show
	private View moreView;
	// wyplDataList holds every comment loaded so far for the current image. count is its size,
	// lastItem is the last visible list row, and updateFlag is true once the last page request has
	// finished, so the next page can be requested.
	private List<WyplComments> wyplDataList;
	private boolean updateFlag;
	private int count;
	private int lastItem;
	private int totalCount;
	// totalPages comes from the server reply, and pageNo is the 1-based page being requested.
	// isTost lets the "no more comments" toast show only once until the next page load turns it
	// back on.
	private int totalPages;
	private boolean isTost;
	private int pageSize;
	private int pageNo;
	
	private int displayWidth = 0, displayHeight = 0;
	private TextView mProBarTextView = null;
	private WangYou_PingLun_Adapter wypl_Adapter;

	List<SignatureShowBean> reconmmendBeanList = null;

	private SharedPreferences share;
	String url = null;
	String id = null;
	String description = null;
	String PHONENUM = "";
	private int focusNum = 0;
	private int savedNum = 0;
	// These are positions in the shared image list, with -1 meaning no position. totalIndex is the
	// list size. expectedIndex is the fling target and currentIndex is the image on screen; the
	// two differ only while a fling is being applied.
	private int expectedIndex = -1;
	private int currentIndex = -1;
	private int totalIndex = -1;

	public final int MSG_SET_SIGN = 1;
	public final int MSG_CANCLE_SET = 2;
	public final int MSG_ON_FLING = 3;
	public final int MSG_START_INTENT = 17;
	public final int REQUESTCODE = 18;
	private String userId = "";

	/********************* animation fling ***********************/
	private static final int FLING_MIN_DISTANCE = 150;
	// onFling needs horizontal travel above FLING_MIN_DISTANCE pixels and horizontal speed above
	// FLING_MIN_VELOCITY pixels per second. For example, a 200-pixel swipe to the left at 300 px/s
	// moves to the next image, while a 100-pixel swipe does nothing.
	private static final int FLING_MIN_VELOCITY = 150;
	private static final int Y_FLING_MIN_DISTANCE = 200;
	private static final int Y_FLING_MIN_VELOCITY = 200;
	private GestureDetector mGestureDetector;
	/********************* animation fling ***********************/
	
	private String pk_id="";
	// These are local copies of the current entry's COMMENTSCOUNT and SavedNum. showHid uses them
	// to choose which rows to show, and pinlun_num decides whether the like count is shown with a
	// leading comma.
	private int dianzai_num,pinlun_num; //评论和点赞的总数
	private UserIndexInfoBean userInfoBean;
	private LinearLayout mProBaRelativeLayout;  //进度条 加载

	// Runs when the main image download finishes: it re-enables the action buttons, then decodes
	// the file into iv_current through updateDate.
	private MyDownFileCallback myDownFileCallback = new MyDownFileCallback() {
		@Override
		public void updateUI(String filaName, int typeNum, String fileUrl) {
			shixiao(true);
			updateDate(filaName, fileUrl);
		}
	};

	// Runs when a comment avatar download finishes; it redraws the list so the adapter can show
	// the saved avatar, but only while the activity is not finishing.
	private MyDownFileCallback plDownFileCallback = new MyDownFileCallback() {
		@Override
		public void updateUI(String filaName, int typeNum, String fileUrl) {
			if(MyImageDetailActivity.this != null && !MyImageDetailActivity.this.isFinishing()){
				wypl_Adapter.notifyDataSetChanged();
			}
		}
	};

	// Fills the preview row's avatar. An empty file name counts as a failed download. If decoding
	// throws, the file is deleted and a failure toast is shown.
	private MyDownFileCallback userDownFileCallback = new MyDownFileCallback() {
		@SuppressLint("NewApi")
		@Override
		public void updateUI(String filaName, int typeNum, String fileUrl) {
			if(MyImageDetailActivity.this != null && !MyImageDetailActivity.this.isFinishing()){
				if(filaName != null && !"".equals(filaName)){
					try{
						wy_user_img.setImageBitmap(BitmapFactory.decodeFile(filaName));
					}catch(Exception e){
						e.printStackTrace();
						File picture = new File(filaName);

						if (picture.exists()) {
							picture.delete();
						}
						MyMessageShow.MyToast(MyImageDetailActivity.this, "下载图片失败");
					}
				}else{
					MyMessageShow.MyToast(MyImageDetailActivity.this, "下载图片失败");
				}
			}
		};
	};

	// Main-thread dispatcher for the results of the worker threads and async tasks. It returns at
	// once when ContentData.isActivityISNull reports true for this activity, so no branch touches
	// views after that.
	private Handler mHandler = new Handler() {
		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message m) {
			
			if (ContentData.isActivityISNull(MyImageDetailActivity.this)) {
				return;
			}
			final Message msg = m;
			switch (msg.what) { // what:识别码  arg1: 向哪个方法发送 arg2：附加参数
				case SHOWPINLUN:
					// The panel only opens when it is hidden. Both branches load page 1: the first
					// also shows the spinner, and the second first resets pageNo from a deeper
					// page.
					if(wy_pl_linear.getVisibility() != View.VISIBLE){
						int[] location = new int[2];
						pinlun_txt.getLocationOnScreen(location); //记录 点击评论时，评论的位置。
						weiZhi = location[1];
						Log.e("weiZhi", "weiZhi is :"+weiZhi);
						wy_pl_linear.setVisibility(View.VISIBLE);
						if (1 == pageNo) {
							wy_progressbarb.setVisibility(View.VISIBLE);
							new pingLun().execute();
						}else{
							//刷新数据。
							pageNo = 1;
							new pingLun().execute();
						}
					}
				break;
				case FABIAOPINLUN:
					content_edit.setVisibility(View.VISIBLE);
					fbpl_progressbarb.setVisibility(View.GONE);
					submit_txt.setEnabled(true);

					// obj is the raw response from toPingLun's thread. The strings "1" and "0" are
					// handled as the timeout and connection-error cases; anything else is parsed
					// as JSON with a "code" field.
					String result = (String)msg.obj;
					if(!StringUtil.isEmpty(result)){
						if("1".equals(result)){
							Toast.makeText(MyImageDetailActivity.this, "网络超时，发表失败", Toast.LENGTH_SHORT).show();	
							return;
						}
						if("0".equals(result)){
							Toast.makeText(MyImageDetailActivity.this, "网络连接错误，发表失败", Toast.LENGTH_SHORT).show();	
							return;
						}
						
						try{
							JSONObject jsonobj = new JSONObject(result);
							String code = jsonobj.getString("code");
							if("200".equals(code)){
								// On success the code reloads page 1 and increases the shared
								// comment count by one, so other screens see it. For example, a
								// count of 4 becomes 5 and the label reads "5条评论".
								pageNo = 1;
								new pingLun().execute();
								
								if(currentIndex != -1){
									pinlun_num =  GlobalDefiner.MyImageDetailRecomBeanList.get(currentIndex).getCOMMENTSCOUNT()+1;
									GlobalDefiner.MyImageDetailRecomBeanList.get(currentIndex).setCOMMENTSCOUNT(pinlun_num);
								}
								show_pinlun_linear.setVisibility(View.VISIBLE);
								pinlun_txt.setVisibility(View.VISIBLE);
								pinlun_txt.setText(pinlun_num+"条评论");
								// Once comments exist, the like count is shown after a comma. The
								// comma is added only if the text does not have one yet, so "3"
								// becomes ",3" and ",3" stays the same.
								if(dianzai_num > 0){
									String msgs = dianzai_txt.getText().toString();
									if(msgs.indexOf(",")>-1){
										
									}else{
										dianzai_txt.setText(","+msgs);
									}
								}
								// Shows the user's own new comment in the preview row, with the
								// avatar URL read from shared preferences. A ".gif" or ".GIF"
								// found after index 1 makes every such suffix become ".jpg", so
								// "a/b.gif" is fetched as "a/b.jpg".
								showMyLiFlag = true;
								wy_contect.setText(content_edit.getText().toString());
								wy_user_id.setText(userId);
								String murl = share.getString("shared_show_mine_pic_url", "") ;
								if(murl.indexOf(".gif") > 1 || murl.indexOf(".GIF") >1){
									murl = murl.replace(".gif", ".jpg").replace(".GIF", ".jpg");
								}
								userDownFile.downFile(murl, 1,true);
								content_edit.setText("");
								System.out.println(jsonobj.toString());
								Toast.makeText(MyImageDetailActivity.this, jsonobj.getString("message"), Toast.LENGTH_SHORT).show();	
							}else{
								Toast.makeText(MyImageDetailActivity.this, jsonobj.getString("message"), Toast.LENGTH_SHORT).show();	
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}else{
						Toast.makeText(MyImageDetailActivity.this, "发表失败", Toast.LENGTH_SHORT).show();	
					}
					
				break;
				case DIANZAiNUM:
					// obj is the raw response of dianZan; it uses the same "1"/"0"/JSON handling
					// as the comment reply. Every path re-enables the button that dianZan
					// disabled.
					String dzNum = (String)msg.obj;
					if(!StringUtil.isEmpty(dzNum)){
						if("1".equals(dzNum)){
							dz_btn_txt.setEnabled(true);
							dianzai_show_linear.setVisibility(View.GONE);
							Toast.makeText(MyImageDetailActivity.this, "网络超时，点赞失败", Toast.LENGTH_SHORT).show();	
							return;
						}
						if("0".equals(dzNum)){
							dianzai_show_linear.setVisibility(View.GONE);
							dz_btn_txt.setEnabled(true);
							Toast.makeText(MyImageDetailActivity.this, "网络连接错误，点赞失败", Toast.LENGTH_SHORT).show();	
							return;
						}
						
						try{
							JSONObject jsonobj = new JSONObject(dzNum);
							String code = jsonobj.getString("code");
							if("200".equals(code)){
								// The entry's SavedNum is used as the like counter here and is
								// updated in the shared list, so 7 likes become 8.
								if(currentIndex != -1){
									dianzai_num =  GlobalDefiner.MyImageDetailRecomBeanList.get(currentIndex).getSavedNum()+1;
									GlobalDefiner.MyImageDetailRecomBeanList.get(currentIndex).setSavedNum(dianzai_num);
								}
								
								// The server's pk_id for this like is kept because cancleDianZan
								// sends it back as "id" to remove the like.
								if(!jsonobj.isNull("pk_id")){
									pk_id = jsonobj.getString("pk_id");
								}
								
								dz_btn_txt.setEnabled(true);
								dz_btn_content.setText("取消");
								dz_btn_txt.setBackgroundResource(R.drawable.detail_down_1);
								
								if(pinlun_num == 0){
									dianzai_txt.setText(dianzai_num+"");
								}else{
									dianzai_txt.setText(","+(dianzai_num));
								}
								show_pinlun_linear.setVisibility(View.VISIBLE);
								dianzai_show_linear.setVisibility(View.VISIBLE);
								dianzai_show_linear2.setVisibility(View.VISIBLE);
								// Adds this user to the comma-separated liker list; the comma is
								// left out when the list is empty, so "" becomes "用户42" and "用户7"
								// becomes "用户7,用户42".
								String showmsg = dianzai_userall_txt.getText().toString();
								if(StringUtil.isEmpty(showmsg)){
									showmsg += "用户"+userId;
								}else{
									showmsg += ",用户"+userId ;
								}
								dianzai_userall_txt.setText(showmsg);
							}else{
								dz_btn_txt.setEnabled(true);
								Toast.makeText(MyImageDetailActivity.this, jsonobj.getString("message"), Toast.LENGTH_SHORT).show();
							}
						}catch(Exception e){
							dianzai_show_linear.setVisibility(View.GONE);
							Toast.makeText(MyImageDetailActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
							dz_btn_txt.setEnabled(true);
							e.printStackTrace();
						}
					}else{
						dianzai_show_linear.setVisibility(View.GONE);
						dz_btn_txt.setEnabled(true);
						Toast.makeText(MyImageDetailActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();	
					}
					break;
					
				case DIANZAiNUMLIST:
					
						// arg1 holds the token that queryDianZList was given. A reply whose token
						// differs from the latest updateTime belongs to an image the user has
						// already flung past, and it is ignored.
						if(updateTime == msg.arg1){
							String dzLNum = (String)msg.obj;
							if(!StringUtil.isEmpty(dzLNum)){
								if("1".equals(dzLNum)){
									Toast.makeText(MyImageDetailActivity.this, "超时,获取点赞失败", Toast.LENGTH_SHORT).show();	
									dz_btn_txt.setEnabled(false);
									dz_btn_txt.setBackgroundResource(R.drawable.detail_down_1);
									return;
								}
								if("0".equals(dzLNum)){
									dz_btn_txt.setEnabled(false);
									dz_btn_txt.setBackgroundResource(R.drawable.detail_down_1);
									dz_btn_txt.setEnabled(true);
									Toast.makeText(MyImageDetailActivity.this, "网络连接错误，获取点赞失败", Toast.LENGTH_SHORT).show();	
									return;
								}
								try{
									JSONObject jsonobj = new JSONObject(dzLNum);
									String code = jsonobj.getString("code");
									if("200".equals(code)){

										// A pk_id of "0" shows the like button; any other value
										// means this user has already liked the image, so the
										// button offers to unlike.
										pk_id = jsonobj.getString("pk_id");
										if("0".equals(pk_id)){
											dz_btn_txt.setEnabled(true);
											dz_btn_content.setText("赞");
											dz_btn_txt.setBackgroundResource(R.drawable.faxian_ylq_xml);
										}else{
											dz_btn_txt.setEnabled(true);
											dz_btn_content.setText("取消");
											dz_btn_txt.setBackgroundResource(R.drawable.detail_down_1);
										}
										JSONArray ja  =  jsonobj.getJSONArray("dataList");
										if(ja != null && ja.length()>0){
											Gson gson = new Gson();
											Type listType = new TypeToken<LinkedList<DianZanBean>>(){}.getType();
											List<DianZanBean> dataList = gson.fromJson(ja.toString(), listType);
											if(dataList != null && dataList.size()>0){
												// Builds the liker text by adding a comma after each
												// name, then cuts at the last comma. For example,
												// two likers give "用户1,用户2," and then "用户1,用户2".
												String showmsg = "";
												for(DianZanBean biean:dataList){
													showmsg += "用户"+biean.getUSERID() +",";
												}
												showmsg = showmsg.substring(0, showmsg.lastIndexOf(","));
												dianzai_userall_txt.setText(showmsg);
												dianzai_show_linear.setVisibility(View.VISIBLE);
											}
										}
										// A non-null "map" holds one comment, which is shown in
										// the preview row. Its avatar URL gets the same gif-to-jpg
										// swap used for posted comments.
										if(!jsonobj.isNull("map")){
											Gson gson = new Gson();
											WyplComments ibean = gson.fromJson(jsonobj.getJSONObject("map").toString(), WyplComments.class);
											if(ibean!= null){
												showMyLiFlag = true;
												String murl = ibean.getUSERIMG() ;
												if(murl.indexOf(".gif") > 1 || murl.indexOf(".GIF") >1){
													murl = murl.replace(".gif", ".jpg").replace(".GIF", ".jpg");
												}
												userDownFile.downFile(murl, 1, true);
												wy_user_id.setText(ibean.getUSERID());
												wy_contect.setText(ibean.getCONTENT());
											}
										}
									}else{
										dz_btn_txt.setEnabled(false);
										dz_btn_txt.setBackgroundResource(R.drawable.detail_down_1);
										Toast.makeText(MyImageDetailActivity.this, jsonobj.getString("message"), Toast.LENGTH_SHORT).show();
									}
								}catch(Exception e){
									Toast.makeText(MyImageDetailActivity.this, "获取点赞失败", Toast.LENGTH_SHORT).show();
									dz_btn_txt.setEnabled(false);
									dz_btn_txt.setBackgroundResource(R.drawable.detail_down_1);
									e.printStackTrace();
								}
							}else{
								dz_btn_txt.setEnabled(false);
								dz_btn_txt.setBackgroundResource(R.drawable.detail_down_1);
								Toast.makeText(MyImageDetailActivity.this, "获取点赞失败", Toast.LENGTH_SHORT).show();	
							}
						}
					break;
				case DIANZAiCANCLENUM:
					// obj is the raw response of cancleDianZan; it uses the same "1"/"0"/JSON
					// handling, and every path re-enables the button.
					String dzCNum = (String)msg.obj;
	
					if(!StringUtil.isEmpty(dzCNum)){
						if("1".equals(dzCNum)){
							dz_btn_txt.setEnabled(true);
							Toast.makeText(MyImageDetailActivity.this, "网络超时，取消失败", Toast.LENGTH_SHORT).show();	
							return;
						}
						if("0".equals(dzCNum)){
							dz_btn_txt.setEnabled(true);
							Toast.makeText(MyImageDetailActivity.this, "网络连接错误，取消失败", Toast.LENGTH_SHORT).show();	
							return;
						}
						try{
							JSONObject jsonobj = new JSONObject(dzCNum);
							String code = jsonobj.getString("code");
							if("200".equals(code)){
								// Decreases the shared like count, so 8 becomes 7.
								if(currentIndex != -1){
									dianzai_num =  GlobalDefiner.MyImageDetailRecomBeanList.get(currentIndex).getSavedNum()-1;
									GlobalDefiner.MyImageDetailRecomBeanList.get(currentIndex).setSavedNum(dianzai_num);
								}

								// showHid runs after the count has been updated, so the like rows
								// are hidden once it reaches 0.
								showHid();
								dz_btn_txt.setEnabled(true);
								dz_btn_content.setText("赞");
								dz_btn_txt.setBackgroundResource(R.drawable.faxian_ylq_xml);
								if(pinlun_num == 0){
									dianzai_txt.setText(dianzai_num+"");
								}else{
									dianzai_txt.setText(","+(dianzai_num));
								}
								
								// Removes this user's name from the liker text. If no likes
								// remain, the name was the only entry and is removed in its bare
								// form. Otherwise the ",用户id" form is removed first, then the bare
								// form; for example, removing 9 from "用户5,用户9" leaves "用户5".
								String showmsg = dianzai_userall_txt.getText().toString();
								if(!StringUtil.isEmpty(showmsg)){
									if(dianzai_num == 0){
										showmsg = showmsg.replace("用户"+userId,"");
									}else if(dianzai_num > 0){
										showmsg = showmsg.replace(",用户"+userId,"");
										showmsg = showmsg.replace("用户"+userId,"");
									}
								}
								dianzai_userall_txt.setText(showmsg);
								
							}else{
								dz_btn_txt.setEnabled(true);
								Toast.makeText(MyImageDetailActivity.this, jsonobj.getString("message"), Toast.LENGTH_SHORT).show();
							}
						}catch(Exception e){
							Toast.makeText(MyImageDetailActivity.this, "取消失败", Toast.LENGTH_SHORT).show();
							dz_btn_txt.setEnabled(true);
							e.printStackTrace();
						}
					}else{
						dz_btn_txt.setEnabled(true);
						Toast.makeText(MyImageDetailActivity.this, "取消失败", Toast.LENGTH_SHORT).show();	
					}
					break;
				// Hides the panel and sets the image's margins back to zero, undoing the offset
				// that pingLun.onPostExecute applied.
				case CLOSEPINLUN:
					if(wy_pl_linear.getVisibility() == View.VISIBLE){
						wy_progressbarb.setVisibility(View.GONE);
						wy_pl_linear.setVisibility(View.GONE);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						lp.setMargins(0, 0, 0, 0);
						iv_current.setLayoutParams(lp);
					}
					break;
				// Builds the set-signature request. isNewSign is 2 when the dialog text is not
				// empty, and then the text is URL-encoded as UTF-8 and added as newSign ("hi
				// there" becomes "hi+there"); empty text sends isNewSign 0 with no newSign.
				// forType is always 1.
				case MSG_SET_SIGN:
					mProBaRelativeLayout.setVisibility(View.VISIBLE);
					mProBarTextView.setText("上传中...");
					int forType = 1;
					int isNewSign = 0;
					String url = "";
					String newSign = (String) msg.obj;
					isNewSign = (newSign != null && !newSign.equals("")) ? 2: 0;
					if (isNewSign == 0)
						url = String.format("%s?phoneNum=%s&pictureId=%s&forType=%d&isNewSign=%d&userId=%s", "http://www.picsign.example/s/interfaceV4/setPictureForClient",PHONENUM, id, forType, isNewSign,userId);
					else {
						try {
							newSign = URLEncoder.encode(newSign, "utf-8");
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
						url = String.format("%s?phoneNum=%s&pictureId=%s&forType=%d&isNewSign=%d&newSign=%s&userId=%s","http://www.picsign.example/s/interfaceV4/setPictureForClient", PHONENUM, id, forType, isNewSign, newSign, userId);
					}
					Log.e(TAG, " setPicSign  url = " + url);
					setPicSign(MyImageDetailActivity.this, 0, url);
				
					break;

				// arg1 holds the task type that onAsyncTaskSuccess copied in. For SET_PIC_SIGN,
				// success is judged only by whether the server message contains "成功". On success
				// the focus count is increased, this screen closes and UserInfoActivity opens.
				case AsyncTaskType.SUCCESS:
					mProBaRelativeLayout.setVisibility(View.GONE);
					if (m.arg1 == AsyncTaskType.GET_ONE_IMAGE) {
						iv_current.setImageBitmap((Bitmap) m.obj);
					}
					if (m.arg1 == AsyncTaskType.SET_PIC_SIGN) {
						Toast.makeText(MyImageDetailActivity.this, (String) m.obj,Toast.LENGTH_LONG).show();
						if (((String) m.obj).contains("成功")) {
							if(currentIndex != -1){
								focusNum =  GlobalDefiner.MyImageDetailRecomBeanList.get(currentIndex).getFocusNum() + 1;
								GlobalDefiner.MyImageDetailRecomBeanList.get(currentIndex).setFocusNum(focusNum);
						    }
							Toast.makeText(MyImageDetailActivity.this, "设置个人签名成功！", Toast.LENGTH_SHORT).show();
							finish();
							startActivity(new Intent(MyImageDetailActivity.this,UserInfoActivity.class));
						}

					}
					break;

				// Failure and abort share one path: the spinner is hidden and a one-button notice
				// dialog is shown.
				case AsyncTaskType.FAILUER:
				case AsyncTaskType.ABORT:
					mProBaRelativeLayout.setVisibility(View.GONE);
					if (m.arg1 == AsyncTaskType.GET_ONE_IMAGE) {

					}
					MyMessageShow.MyDialogOneButton(MyImageDetailActivity.this,"信息提示", "网络不给力啊，请稍后再试！", true);
					break;
					

				// Flings are ignored while the spinner is visible or no position is known. arg1 1
				// moves forward and -1 moves back, wrapping at both ends: with 5 images, index 4
				// moves forward to 0 and index 0 moves back to 4.
				case MSG_ON_FLING:

					if (currentIndex != -1 
							&& mProBaRelativeLayout.getVisibility() != View.VISIBLE) {
						pageNo = 1;
						if (msg.arg1 == 1)
							expectedIndex = (expectedIndex + 1) > (totalIndex - 1) ? 0: (expectedIndex + 1);
						else if (msg.arg1 == -1)
							expectedIndex = (expectedIndex - 1) < 0 ? (totalIndex - 1): (expectedIndex - 1);
						// A single-image list wraps back to the same index, so nothing changes.
						// Otherwise every piece of state from the old image is reset before the
						// new image's URL, description and id are read and its like list is
						// requested.
						if (expectedIndex != currentIndex && reconmmendBeanList != null) {

							pk_id = "";
							dz_btn_txt.setEnabled(false);  
							dz_btn_content.setText("赞");
							dz_btn_txt.setBackgroundResource(R.drawable.detail_down_1);
							showHid();
							setclear();
							
							weiZhi = 0;
							currentIndex = expectedIndex;
							iv_current.setImageBitmap(null);
							
							/******************* 评论相关 **********************/
							wyplDataList.clear();
							wypl_Adapter.setData(wyplDataList);
							wypl_Adapter.notifyDataSetChanged();
							wy_pl_linear.setVisibility(View.GONE);
							
							shixiao(false);  //收藏图片,立马设置为来往通知,个性签名
							
							url = reconmmendBeanList.get(currentIndex).getImageUrl();
							userInfoBean.setImageUrl(url);
							description = reconmmendBeanList.get(currentIndex).getDescription();
							id = reconmmendBeanList.get(currentIndex).getId();
							// 查点赞列表
							updateTime = (int)System.currentTimeMillis();
							queryDianZList(updateTime);
							mProBaRelativeLayout.setVisibility(View.VISIBLE);
							mProBarTextView.setText("正在加载...");
							pinlun_num = GlobalDefiner.MyImageDetailRecomBeanList.get(currentIndex).getCOMMENTSCOUNT();
							dianzai_num = GlobalDefiner.MyImageDetailRecomBeanList.get(currentIndex).getSavedNum();
							pinlun_txt.setText(new StringBuilder().append(pinlun_num).append("条评论").toString());
							if(pinlun_num == 0){
								dianzai_txt.setText(dianzai_num+"");
							}else{
								dianzai_txt.setText(","+(dianzai_num));
							}

							showHid();
							
							// With external storage mounted, the image is downloaded to a file by
							// MyDownFile; without it, ShowGif_Net fetches the bitmap straight into
							// memory. Either path re-enables the action buttons when it finishes.
							if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
								myDownFile.downFile(url, 1, false);
							} else {
								new ShowGif_Net().execute(url);
							}

						}
					}
				break;
				// All three dialog results close the screen only when arg1 is 0x01.
				case GlobalDefiner.MSG_DIALOG_OK:
				case GlobalDefiner.MSG_DIALOG_CANCEL:
				case GlobalDefiner.MSG_DIALOG_DISMISS:
					if (msg.arg1 == 0x01) {
						finish();
					}
					break;
			}
		};
	};

	// Counts characters after every edit and shows a toast once the length reaches maxNum.
	TextWatcher editTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			textNum = content_edit.getText().toString().length();

			if (textNum >= maxNum) {
				Toast.makeText(MyImageDetailActivity.this, "已达上限" + maxNum+ "字", Toast.LENGTH_SHORT).show();
			}

		}

		public void beforeTextChanged(CharSequence s, int start, int count,int after) {

		}

		public void afterTextChanged(Editable s) {

		}

	};

	// The order of steps matters: shared preferences and the intent are read before initView; the
	// views must be found before initViewData and initEvent use them; and the first like-list
	// query starts last, tagged with a fresh updateTime.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyErroUtil.setMyError(this);
		userInfoBean = new UserIndexInfoBean();
		setContentView(R.layout.my_imagedetail_act);
		share = getSharedPreferences("superaixiubase", MODE_PRIVATE);
		pk_id = "";
		wyplDataList = new ArrayList<WyplComments>();
		pageSize = 15;
		pageNo = 1;
		listPos = 0;
		totalCount = -1;
		totalPages = -1;
		isTost = true;
		PHONENUM = share.getString("sharedphonenum", "");
		userId = share.getString("sharedpersenid", "");

		displayWidth = 480;
		displayHeight = 800;
		myDownFile = new MyDownFile(myDownFileCallback);
		plDownFile = new MyDownFile(plDownFileCallback);
		userDownFile = new MyDownFile(userDownFileCallback);

		Intent intent = this.getIntent();
		dianzai_num = 0;
		pinlun_num = 0;
		
		if (intent != null) {
			url = intent.getStringExtra("url");  //图片url
			id = intent.getStringExtra("id");    //图片id
			description = intent.getStringExtra("description");  //图片签名
			// Both indexes start at the position passed by the caller. The counts for that
			// position are then read from the shared list.
			expectedIndex = currentIndex = intent.getIntExtra("currentIndex", -1);
			pinlun_num = GlobalDefiner.MyImageDetailRecomBeanList.get(currentIndex).getCOMMENTSCOUNT();
			dianzai_num = GlobalDefiner.MyImageDetailRecomBeanList.get(currentIndex).getSavedNum();
		}
		
		if (GlobalDefiner.MyImageDetailRecomBeanList != null){
			reconmmendBeanList = GlobalDefiner.MyImageDetailRecomBeanList;
			totalIndex = reconmmendBeanList.size();  //图片的总页数。
		}
		
		initView();
		initViewData();
		initEvent();
		showHid();
		mGestureDetector = new GestureDetector(this);
		
		//查点赞列表
		updateTime = (int)System.currentTimeMillis();
		queryDianZList(updateTime);
	}

	// Pause and resume are reported to the statistics library so session tracking matches the
	// activity's lifecycle.
	@Override
	public void onPause() {
		super.onPause();
		/**
		 * 百度调用JAR包统计
		 */
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	// Looks up every view the handlers use. moreView is a separate footer layout, and the spinner
	// starts invisible until initViewData shows it.
	public void initView() {
		moreView = getLayoutInflater().inflate(R.layout.progressbar, null);
		iv_saved = (TextView) findViewById(R.id.iv_saved);
		iv_del = (TextView) findViewById(R.id.iv_del);
		dz_btn_content = (TextView) findViewById(R.id.dz_btn_content);
		iv_see_first = (TextView) findViewById(R.id.iv_see_first);
		iv_setsign = (TextView) findViewById(R.id.iv_setsign);
		iv_current = (ImageView) findViewById(R.id.iv_current);
		
		show_pinlun_linear = (LinearLayout) findViewById(R.id.show_pinlun_linear);
		dianzai_show_linear = (LinearLayout) findViewById(R.id.dianzai_show_linear);
		dianzai_show_linear2 = (LinearLayout) findViewById(R.id.dianzai_show_linear2);
		
		mProBaRelativeLayout = (LinearLayout) findViewById(R.id.rl_layout_progressbarb);
		mProBarTextView = (TextView) findViewById(R.id.tv_pb);
		wy_user_img = (ImageView)findViewById(R.id.wy_user_img);
		wy_user_id = (TextView)findViewById(R.id.wy_user_id);
		wy_contect = (TextView)findViewById(R.id.wy_contect);
		
		
		mProBaRelativeLayout.setVisibility(View.INVISIBLE);
		iv_back = (LinearLayout) findViewById(R.id.iv_back);
		pinlun_txt = (TextView) findViewById(R.id.pinlun_txt);
		dianzai_txt = (TextView) findViewById(R.id.dianzai_txt);
		submit_txt = (TextView) findViewById(R.id.submit_txt);
		dianzai_userall_txt = (TextView) findViewById(R.id.dianzai_userall_txt);
		dz_btn_txt = (LinearLayout) findViewById(R.id.dz_btn_txt);
		
		content_edit = (EditText) findViewById(R.id.content_edit);

		wy_pl_listView = (ListView) findViewById(R.id.wy_pl_listView);
		wy_pl_linear = (LinearLayout) findViewById(R.id.wy_pl_linear);
		wy_progressbarb = (LinearLayout) findViewById(R.id.wy_progressbarb);
		fbpl_progressbarb = (RelativeLayout)findViewById(R.id.fbpl_progressbarb);
		
	}
 
	// The like button starts disabled until the like-list reply sets its state. userInfoBean gets
	// the image URL and the saved text signature so that ShowActivity can preview them. The footer
	// is added before setAdapter, which older Android versions require.
	public void initViewData() {
		dz_btn_txt.setEnabled(false);
		dz_btn_txt.setBackgroundResource(R.drawable.detail_down_1);
		dianzai_userall_txt.setText("");
		pinlun_txt.setText(new StringBuilder().append(pinlun_num).append("条评论").toString());
		if(pinlun_num == 0){
			dianzai_txt.setText(dianzai_num+"");
		}else{
			dianzai_txt.setText(","+(dianzai_num));
		}
		
		
		mProBaRelativeLayout.setVisibility(View.VISIBLE);
		userInfoBean.setImageUrl(url);
		userInfoBean.setSign(share.getString("shared_save_textsign", ""));
		
		shixiao(false);   //设置按钮失效
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			//获取手机图片地址。
			myDownFile.downFile(url, 1, false);
		} else {
			new ShowGif_Net().execute(url);
		}
		
		wypl_Adapter = new WangYou_PingLun_Adapter(MyImageDetailActivity.this, wyplDataList);
		wy_pl_listView.addFooterView(moreView);
		wy_pl_listView.setAdapter(wypl_Adapter);
		wy_pl_listView.setDivider(null);  //去掉item的分割线
		moreView.setVisibility(View.GONE);
		wy_pl_listView.setOnScrollListener(this);
	}

	public void initEvent() {
		iv_back.setOnClickListener(this);
		iv_del.setOnClickListener(this);
		iv_saved.setOnClickListener(this);
		iv_setsign.setOnClickListener(this);
		iv_see_first.setOnClickListener(this);
		submit_txt.setOnClickListener(this);
		dz_btn_txt.setOnClickListener(this);
		show_pinlun_linear.setOnClickListener(this);
		content_edit.addTextChangedListener(editTextWatcher);
	}

	// Turns executor results into mHandler messages, with the task type in arg1. An empty
	// SET_PIC_SIGN result is reported as FAILUER. For COLLECTION_IMAGE_ID, arg2 is 200 when the
	// JSON code is "200" and 0 otherwise, and the server message goes in obj.
	@Override
	public void onAsyncTaskSuccess(int type, int index, Object data) {
		mProBaRelativeLayout.setVisibility(View.INVISIBLE);
		Message msg;
		switch (type) {
			case AsyncTaskType.GET_ONE_IMAGE:
				msg = mHandler.obtainMessage(AsyncTaskType.SUCCESS, type, 0, data);
				mHandler.sendMessage(msg);
				break;
			case AsyncTaskType.SET_PIC_SIGN:
				String result1 = (String) data;
				mProBaRelativeLayout.setVisibility(View.INVISIBLE);
				if (result1 != null && !result1.equals("")) {
					msg = mHandler.obtainMessage(AsyncTaskType.SUCCESS, type, 0, result1);
					mHandler.sendMessage(msg);
				} else {
					msg = mHandler.obtainMessage(AsyncTaskType.FAILUER, type, 0);
					mHandler.sendMessage(msg);
				}
				break;
			case AsyncTaskType.COLLECTION_IMAGE_ID:
				String result = (String) data;
				mProBaRelativeLayout.setVisibility(View.INVISIBLE);
				if (result != null && !result.equals("")) {
					String value = JsonParse.parseToGetValue("code", result);
					String message = JsonParse.parseToGetValue("message", result);
					if (value.equals("200")) {
						msg = mHandler.obtainMessage(AsyncTaskType.SUCCESS, type, 200, message);
						mHandler.sendMessage(msg);
					} else {
						msg = mHandler.obtainMessage(AsyncTaskType.SUCCESS, type, 0, message);
						mHandler.sendMessage(msg);
					}
				} else {
					msg = mHandler.obtainMessage(AsyncTaskType.FAILUER, type, 0);
					mHandler.sendMessage(msg);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onAsyncTaskConnectionAborted(int type, int result) {
		Message msg;
		msg = mHandler.obtainMessage(AsyncTaskType.ABORT, type, 0);
		mHandler.sendMessage(msg);

	}

	@Override
	public void onAsyncTaskFailure(int type, String errorMessage) {
		Message msg;
		msg = mHandler.obtainMessage(AsyncTaskType.FAILUER, type, 0);
		mHandler.sendMessage(msg);

	}

	// Chooses the action by which view was clicked. Any exception is caught and printed, so a
	// failed action does not crash the screen.
	@Override
	public void onClick(View v) {
		try{
			if (v == iv_back) {
				finish();
			} else if (v == iv_setsign) {
				// The signature dialog opens only when nothing is loading and
				// ContentData.checkDialog returns false for this activity.
				if (mProBaRelativeLayout.getVisibility() != View.VISIBLE&& !ContentData.checkDialog(this)) {
					openDialog(MyImageDetailActivity.this, mHandler, description);
				}
			} else if (v == iv_current) {
	
			} else if (v == iv_see_first) {
				Intent it = new Intent(MyImageDetailActivity.this,ShowActivity.class);
				Bundle bu = new Bundle();
				bu.putSerializable("userinfo", userInfoBean);
				it.putExtra("user", bu);
				it.putExtra("isshow", "1");
				startActivity(it);
			} else if (v == submit_txt) {
				// Records the comment label's y before posting, so the reload after a successful
				// post can shift the image by how far the label moved.
				int[] location = new int[2];
				pinlun_txt.getLocationOnScreen(location); //记录 发表评论时，评论的位置。
				weiZhi = location[1];
				Log.e("weiZhi", "pinlun_txt is x:"+location[0]+";y is:"+location[1]);
				toPingLun();
				
			}else if (v == dz_btn_txt) {
				if("赞".equals(dz_btn_content.getText().toString())){
					dianZan();
				}else{
					cancleDianZan();
				}
			}else if (v == show_pinlun_linear) {
				// The comment row works as a toggle that opens or closes the comment panel,
				// depending on whether the panel is visible now.
				if(wy_pl_linear.getVisibility() != View.VISIBLE){
					Message msg = mHandler.obtainMessage(SHOWPINLUN,1,0);
					msg.sendToTarget();
				}else{
					Message msg = mHandler.obtainMessage(CLOSEPINLUN,-1,0);
					msg.sendToTarget();
				}
			}else if(v == iv_del){

				// Deletion asks for confirmation first; only the positive button calls delPic.
				new AlertDialog.Builder((MyImageDetailActivity.this)).setTitle("信息提示").setMessage("确定删除此张图片?")
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.cancel();
					}
				}).setPositiveButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.cancel();
						delPic();
					}
				}).show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	// pd is created once, on first use, and reused; it cannot be cancelled, so the user waits for
	// delHandler to close it.
	private ProgressDialog pd;
	// Sends the delete request on a worker thread. An exception leaves the result as "", which
	// delHandler reports as a failure.
	private void delPic(){
		if(pd == null){
			pd = new ProgressDialog(MyImageDetailActivity.this);
			pd.setMessage("删除图片中，请稍后... ...");
			pd.setCancelable(false);
		}
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				Map<String, String> pa = new HashMap<String, String>();
				String result="";
				try {
					pa.put("picId", id);
					pa.put("userId", userId);
					pa.put("PHONENUM", PHONENUM);
					result = HttpConnect.postHttpString("http://www.picsign.example/s/interface/delMyPicForClient", pa);
				} catch (Exception e) {
					e.printStackTrace();
				}
				delHandler.obtainMessage(111, result).sendToTarget();
			}
		}).start();
	}
	
	// Closes the progress dialog first, then reads the reply. Code "200" removes the entry at
	// currentIndex from the shared list, so the calling screen sees it gone, and closes this
	// screen; otherwise the server message is shown, or a default text when that message is empty.
	private Handler delHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(pd != null){
				pd.cancel();
			}
			
			try{
				String result = (String)msg.obj;
				if(result != null && !"".equals(result)){
					JSONObject jsonobj = new JSONObject(result);
					String code = jsonobj.getString("code");
					if("200".equals(code)){
						GlobalDefiner.MyImageDetailRecomBeanList.remove(currentIndex);
						Toast.makeText(MyImageDetailActivity.this, "图片删除成功", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						String msgs = jsonobj.getString("message");
						if(StringUtil.isEmpty(msgs)){
							msgs = "图片删除失败";
						}
						Toast.makeText(MyImageDetailActivity.this, msgs, Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(MyImageDetailActivity.this, "图片删除失败", Toast.LENGTH_SHORT).show();
				}
			}catch (JSONException e){
				e.printStackTrace();
				Toast.makeText(MyImageDetailActivity.this, "图片删除失败", Toast.LENGTH_SHORT).show();
			}
		};
	};

	// Passes every touch to both the normal view dispatch and the gesture detector and returns
	// true if either one handled it, so flings are detected even over child views that consume
	// touches.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		return handled | mGestureDetector.onTouchEvent(ev); //滑动事件
	}

	// A swipe to the left (start x minus end x above 150) sends arg1 1 for the next image, and a
	// swipe to the right sends -1 for the previous one. The method always returns true.
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			//"left"
			Message msg = mHandler.obtainMessage(MSG_ON_FLING, 1, 0);
			mHandler.sendMessage(msg);
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			//"right"
			Message msg = mHandler.obtainMessage(MSG_ON_FLING, -1, 0);
			mHandler.sendMessage(msg);
		}

		return true;
	}

	// The other gesture callbacks do nothing and report the event as not handled.
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
	
	/**
	 * 打开文字签名编辑框
	 */

	public void openDialog(Context context, Handler handler, String description) {
		// Opens the signature editor, filled with the current description when there is one. OK
		// closes the dialog and sends MSG_SET_SIGN with the edited text to the given handler;
		// cancel only closes the dialog.
		final Dialog dialog = new Dialog(this, R.style.dialog2);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dialog_picsign,null);
		final EditText et_textsign = (EditText) dialogView.findViewById(R.id.et_textsign);
		et_textsign.setHint("输入文字签名（" + ContentData.maxTextLength + "字内）");
		et_textsign.setMaxLines(ContentData.maxTextLength);
		final TextView tv_ok = (TextView) dialogView.findViewById(R.id.tv_ok);
		final TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
		final Handler h = handler;
		
		if(description != null)
			et_textsign.setText(description);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(dialogView, params);
		dialog.show();

		final Dialog dog = dialog;
		tv_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (dog != null) {
					dog.dismiss();
					Message msg = h.obtainMessage(MSG_SET_SIGN, 1, 0,et_textsign.getText().toString());
					h.sendMessage(msg);

				}
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (dog != null)
					dog.dismiss();
			}
		});

	}

	/**
	 * 获取当前页面中图片的地址。
	 * 
	 * @param context
	 * @param msgid
	 * @param picUrl
	 */
	// 下载大图片
	public void getBitmapByUrl(Context context, int msgid, String picUrl) {
		// Packs the task arguments in a fixed order (context, URL, null, this listener, task type,
		// message id). The result comes back through the onAsyncTask callbacks, tagged with that
		// type.
		AsyncTaskExecutor mAsyncTask = new AsyncTaskExecutor();
		Object o[] = { context, picUrl, null, this, AsyncTaskType.GET_ONE_IMAGE, msgid };
		mAsyncTask.execute(o);
	}

	//收藏图片
	public void collectImageById(Context context, int msgid, String picUrl) {
		// Uses the same argument layout as getBitmapByUrl; the reply is handled under
		// COLLECTION_IMAGE_ID in onAsyncTaskSuccess.
		AsyncTaskExecutor mAsyncTask = new AsyncTaskExecutor();
		Object o[] = { context, picUrl, null, this, AsyncTaskType.COLLECTION_IMAGE_ID, msgid };
		mAsyncTask.execute(o);
	}
//设置个人签名
	public void setPicSign(Context context, int msgid, String url) {
		// Uses the same argument layout; the reply arrives under SET_PIC_SIGN and ends in
		// mHandler's SUCCESS or FAILUER branch.
		AsyncTaskExecutor mAsyncTask = new AsyncTaskExecutor();
		Object o[] = { context, url, null, this, AsyncTaskType.SET_PIC_SIGN, msgid };
		mAsyncTask.execute(o);
	}

	// Shows the downloaded main image. An empty file name means the download failed. If decoding
	// throws, the file is deleted and a failure toast is shown.
	private void updateDate(String fileName, String fileUrl) {
		mProBaRelativeLayout.setVisibility(View.GONE);
		if(fileName != null && !"".equals(fileName)){
			try{
				iv_current.setImageBitmap(BitmapFactory.decodeFile(fileName));
			}catch(Exception e){
				e.printStackTrace();
				File picture = new File(fileName);

				if (picture.exists()) {
					picture.delete();
				}
				MyMessageShow.MyToast(this, "下载图片失败");
			}
		}else{
			MyMessageShow.MyToast(this, "下载图片失败");
		}
	}

	// Fallback loader used when no external storage is mounted. The bitmap is built in the
	// background by ContentData.getPicOneDown, and the action buttons are re-enabled even when the
	// result is null.
	class ShowGif_Net extends AsyncTask<String, Integer, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... params) {
			return ContentData.getPicOneDown(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			try {
				shixiao(true);
				mProBaRelativeLayout.setVisibility(View.GONE);
				if (result != null && !"".equals(result)) {
					iv_current.setImageBitmap(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Fetches page pageNo of comments (pageSize rows per page) for the current image id. The key
	// is the percent-encoded form of criteriaMap[pictureId], and an exception leaves an empty
	// reply.
	class pingLun extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			
			Map<String, String> pa = new HashMap<String, String>();
			String res_message = "";
			try {
				pa.put("searchType","getPicComments");
				pa.put("criteriaMap%5BpictureId%5D",id);
				pa.put("page",pageNo + "");
				pa.put("rows",pageSize + "");
				res_message = HttpConnect.postHttpString("http://www.picsign.example/s/interfaceV4/getList", pa);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res_message;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// updateFlag is set again whatever the result, so scrolling can trigger the next
				// load. The "1" and "0" replies and non-200 codes lower pageNo again, so the same
				// page is retried on the next scroll.
				updateFlag = true;
				if(MyImageDetailActivity.this != null && !MyImageDetailActivity.this.isFinishing()){
					wy_progressbarb.setVisibility(View.GONE);
					moreView.setVisibility(View.GONE);
					if(!StringUtil.isEmpty(result)){
						if("1".equals(result)){
							pageNo --;
						}else if("0".equals(result)){
							pageNo --;
						}else{
							JSONObject jsonobj = new JSONObject(result);
							String code = jsonobj.getString("code");
							if("200".equals(code)){
								JSONArray ja  =  jsonobj.getJSONArray("dataList");
								totalCount = jsonobj.getInt("totalCount");
								// A total of zero hides the panel and returns early, which also
								// skips the image-margin adjustment below.
								if(0==totalCount){
									Toast.makeText(MyImageDetailActivity.this, "该图片暂时没有评论", Toast.LENGTH_SHORT).show();
									wy_pl_linear.setVisibility(View.GONE);
									return;
								}else{
									totalPages = jsonobj.getInt("totalPages");
									if(ja != null && ja.length()>0){
										Gson gson = new Gson();
										Type listType = new TypeToken<LinkedList<WyplComments>>(){}.getType();
										List<WyplComments> dataList = gson.fromJson(ja.toString(), listType);
										if(dataList != null && dataList.size()>0){
											// Page 1 replaces the list and later pages are
											// appended. count is updated so that
											// onScrollStateChanged can tell when the footer row is
											// reached.
											if (1 == pageNo) 
												wyplDataList.clear();
											wyplDataList.addAll(dataList);
											count = wyplDataList.size();
											wypl_Adapter.setData(wyplDataList);
											wypl_Adapter.notifyDataSetChanged();
											
											// Requests an avatar for every loaded comment, not
											// only the new page's comments, with the same
											// gif-to-jpg swap.
											for(WyplComments iterable_element:wyplDataList){
												String murl = iterable_element.getUSERIMG() ;
												if(murl.indexOf(".gif") > 1 || murl.indexOf(".GIF") >1){
													murl = murl.replace(".gif", ".jpg").replace(".GIF", ".jpg");
												}
												plDownFile.downFile(murl, 1,true);
											}
										}
									}
								}
							}else{
								pageNo --;
							}
						}
					}
				}
				
				// The image's top margin follows how far the comment label moved since weiZhi was
				// recorded. For example, if the label was at y 900 and is now at 500, the margin
				// is -400, so the image moves by the same 400 pixels.
				int[] location = new int[2];
				pinlun_txt.getLocationOnScreen(location);
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				int nums = location[1] - weiZhi;
				Log.e("weiZhi", "nums is :"+nums);
				lp.setMargins(0, nums, 0, 0); //按评论位置的变化下移图片
				iv_current.setLayoutParams(lp);
				
				Log.e("weiZhi", "zuihou_weiZhi is :"+location[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	// 上传评论
	private void toPingLun() {
		// Empty text is rejected before any request. The input is hidden and submit is disabled
		// until the FABIAOPINLUN branch restores both.
		final String msg = content_edit.getText().toString();
		if (StringUtil.isEmpty(msg)) {
			Toast.makeText(MyImageDetailActivity.this, "评论内容不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		content_edit.setVisibility(View.GONE);
		fbpl_progressbarb.setVisibility(View.VISIBLE);
		submit_txt.setEnabled(false);
		new Thread(new Runnable() {
			public void run() {
				Map<String, String> pa = new HashMap<String, String>();
				String res_message = "";
				try {
					pa.put("pictureId", id);
					pa.put("userId", userId);
					pa.put("userImg", share.getString("shared_show_mine_pic_url", ""));
					pa.put("content", msg);
					res_message = HttpConnect.postHttpString("http://www.picsign.example/s/interfaceV4/addPicComments", pa);
					System.out.println("res_message="+res_message);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				
				// The raw reply, or "" after an exception, goes back in obj for mHandler to parse
				// on the main thread.
				mHandler.obtainMessage(FABIAOPINLUN, res_message).sendToTarget();
			}
		}).start();
		
	}
	
	
	//点赞
	private void dianZan() {
		// The button stays disabled until the DIANZAiNUM branch handles the reply, so quick
		// repeated taps send only one like.
		dz_btn_txt.setEnabled(false);
		new Thread(new Runnable() {
			public void run() {
				Map<String, String> pa = new HashMap<String, String>();
				String res_message = "";
				try {
					pa.put("pictureId", id);
					pa.put("userId", userId);
					pa.put("userImg", share.getString("shared_show_mine_pic_url", ""));
					res_message = HttpConnect.postHttpString("http://www.picsign.example/s/interfaceV4/picGoodPoint", pa);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.obtainMessage(DIANZAiNUM, res_message).sendToTarget();
			}
		}).start();
	}
	
	//取消点赞
		private void cancleDianZan() {
			// Sends the pk_id saved from the like or like-list reply as "id", which tells the
			// server which like to remove.
			dz_btn_txt.setEnabled(false);
			new Thread(new Runnable() {
				public void run() {
					Map<String, String> pa = new HashMap<String, String>();
					String res_message = "";
					try {
						pa.put("pictureId", id);
						pa.put("userId", userId);
						pa.put("id", pk_id);
						res_message = HttpConnect.postHttpString("http://www.picsign.example/s/interfaceV4/delGoodPoint", pa);
					} catch (Exception e) {
						e.printStackTrace();
					}
					mHandler.obtainMessage(DIANZAiCANCLENUM, res_message).sendToTarget();
					
				}
			}).start();
		}
	// updateTime is the token of the newest like-list query; fresh values come from onCreate and
	// each fling.
	private int updateTime;
	// Clears the liker text, then asks on a worker thread whether this user has liked the image
	// and who else has. The given token is returned in arg1 so that mHandler can drop replies
	// meant for an earlier image.
	private void queryDianZList(final int times) {
		dianzai_userall_txt.setText("");
		showMyLiFlag = false;
		new Thread(new Runnable() {
			public void run() {
				Map<String, String> pa = new HashMap<String, String>();
				String res_message = "";
				try {
					pa.put("criteriaMap%5BpictureId%5D", id);
					pa.put("criteriaMap%5BuserId%5D", userId);
					res_message = HttpConnect.postHttpString("http://www.picsign.example/s/interfaceV4/getGoodPointList", pa);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.obtainMessage(DIANZAiNUMLIST, times,0,res_message).sendToTarget();
			}
		}).start();
	}

	private int listPos;
	// These views form the single comment preview row, filled by the like-list reply or after
	// posting, and reset by setclear.
	private TextView wy_user_id;
	private TextView wy_contect;
	private ImageView wy_user_img;
	// lastItem is the index of the last visible row, and the footer counts as a row. With 15
	// comments (rows 0–14), lastItem is 15, equal to count, exactly when the footer shows.
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	// A new page loads only when scrolling has stopped, the footer is visible and the previous
	// load has finished. Past the last page, the toast is shown once until a new load sets isTost
	// again.
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		listPos = 0;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			listPos = view.getFirstVisiblePosition();
		}

		if (updateFlag && lastItem == count && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			Log.i("xmf", "拉到最底部");
			if (pageNo < totalPages) {
				pageNo++;
				updateFlag = false;
				isTost = true;
				int[] location = new int[2];
				// Records the label's y before the next page loads, so its margin offset is
				// measured from here.
				pinlun_txt.getLocationOnScreen(location);
				weiZhi = location[1];
				new pingLun().execute();
			} else {
				if (isTost) {
					isTost = false;
					Toast.makeText(MyImageDetailActivity.this, "没有更多评论了",Toast.LENGTH_SHORT).show();
				}
			}
		} 
	}

	
	// Hides every summary row, then shows the comment rows when pinlun_num is above 0 and the like
	// rows when dianzai_num is above 0. The shared container is shown when either count is above
	// 0.
	private void showHid(){
		show_pinlun_linear.setVisibility(View.GONE);
		dianzai_show_linear.setVisibility(View.GONE);
		pinlun_txt.setVisibility(View.GONE);
		dianzai_show_linear2.setVisibility(View.GONE);
		
		if(pinlun_num > 0){
			show_pinlun_linear.setVisibility(View.VISIBLE);
			pinlun_txt.setVisibility(View.VISIBLE);
		}
		
		if(dianzai_num > 0){
			dianzai_show_linear2.setVisibility(View.VISIBLE);
			show_pinlun_linear.setVisibility(View.VISIBLE);
			dianzai_show_linear.setVisibility(View.VISIBLE);
		}
		
	}
	
	// Shows placeholders in the preview row while the new image's like-list reply is pending.
	public void setclear(){
		wy_contect.setText("加载中");
		wy_user_id.setText("加载中");
		wy_user_img.setBackgroundResource(R.drawable.no_photo);
	}
	
	// Enables or disables the comment, like, set-signature and preview actions together; it is
	// called with false before an image loads and with true when loading finishes.
	public void shixiao(boolean flag){
		submit_txt.setEnabled(flag);  //发表评论
		dz_btn_txt.setEnabled(flag);  //点赞
		iv_setsign.setEnabled(flag);  //立马设置为来往通知
		iv_see_first.setEnabled(flag);  //个性签名
	}

}
