/*
 * Shows a list of animated sticker categories loaded from a server, and lets the user follow or
 * unfollow a category, open a category preview, or open the monthly package screen. On each
 * resume, queryExpClass posts the phone number in the background and its onPostExecute swaps in
 * the parsed list and builds the adapter. It then starts a thread that downloads preview images,
 * and each finished download calls updateList to redraw the list at the saved scroll position. A
 * follow tap goes from onClick to mHandler message 1, then to a MyAttention task, and back as
 * message 257, which flips the item's isFocus flag. isDinggou runs a separate thread that checks
 * the monthly subscription and posts message 111 to redraw the banner.
 */
package com.yl.signature.UI;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.yl.gamechannelsdk.dialog.CommonDialog;
import com.yl.gamechannelsdk.dialog.DialogManager;
import com.yl.gamechannelsdk.utils.LogUtil;
import com.yl.signature.R;
import com.yl.signature.adapter.ExpressionSignAdapter;
import com.yl.signature.downtool.MyDownFile;
import com.yl.signature.downtool.MyDownFileCallback;
import com.yl.signature.entity.PicSignBean;
import com.yl.signature.myerror.MyErroUtil;
import com.yl.signature.shan.JsonParse;
import com.yl.signature.shan.MapBean;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpressionSignActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,View.OnTouchListener,AbsListView.OnScrollListener{

    private TextView exp_anime_title1;
    private TextView exp_anime_title2;
    private RelativeLayout exp_layout;

    /**
     * Called after each preview download finishes; it only refreshes the list, so the file name,
     * type and URL it receives are ignored.
     */
    private MyDownFileCallback myDownFileCallback = new MyDownFileCallback() {
        @Override
        public void updateUI(String filaName, int typeNum, String fileUrl) {
            updateList();
        }
    };
    private ListView lv_sign;
    private MyDownFile myDownFile;

	private final String TAG = "ExpressionSignActivity";
	String phoneNum;
	private SharedPreferences share;
	CommonDialog commonDialog = null;
	private RelativeLayout mProBaRelativeLayout = null;
	private TextView mProBarTextView = null;
	List<MapBean> dataList = null;
	/**
	 * Item count captured when the adapter is built; onClick and onItemClick use it to bound their
	 * index checks.
	 */
	int dataListSize = 0;
	/**
	 * Starts empty and is replaced by the parsed list after a load whose parsing did not fail.
	 */
	private List<PicSignBean> mPicSignList = new ArrayList<PicSignBean>(1);
	private ExpressionSignAdapter mAdapter = null;
	/**
	 * Index of the item whose follow request is in flight; set by message 1 and read again when
	 * message 257 arrives.
	 */
	int itemIndex=0;
	boolean taskExecuting = false;
	private final int MSG_FOCUSVIEW_ONCLICK = 1;
	/**
	 * First visible row, recorded when scrolling stops; updateList scrolls back to it after each
	 * refresh.
	 */
	private int listPos;
	private boolean isdinggouFlag=false;
	/**
	 * Result of the subscription check; it picks the banner look and is passed to the package
	 * screen.
	 */
	private boolean dinggouTrueFalse=false;
	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        MyErroUtil.setMyError(this);
	        setContentView(R.layout.signlib_expsign);
	        share = getSharedPreferences("superaixiubase", MODE_PRIVATE);
	        // Phone number from preferences, or an empty string if none is stored; it is sent with
	        // every request.
	        phoneNum = share.getString("sharedphonenum", "");
	        listPos = 0;
	        myDownFile = new MyDownFile(myDownFileCallback);
	        initView();
	        initEvent();
	        // onResume also calls isDinggou, so on first launch the subscription check runs twice.
	        isDinggou();
	    }
	   
	 public void initData() {
         (new queryExpClass()).execute();
	 }

    public void updateList() {
        try {
            // Does nothing while the list is empty; any exception, for example from an adapter
            // that has not been built yet, is printed and dropped.
            if (null != mPicSignList && mPicSignList.size()>0) {
                mAdapter.setData(mPicSignList);
                mAdapter.notifyDataSetChanged();
                lv_sign.setSelection(listPos);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
	   
	   public void initView(){
		   mProBaRelativeLayout = (RelativeLayout) findViewById(R.id.rl_layout_progressbarb);
		   mProBarTextView = (TextView) findViewById(R.id.tv_pb);
		   lv_sign = (ListView) findViewById(R.id.lv_sign);

           exp_anime_title1=(TextView) findViewById(R.id.exp_anime_title1);
           exp_anime_title2=(TextView) findViewById(R.id.exp_anime_title2);
           exp_layout=(RelativeLayout) findViewById(R.id.exp_layout);
		   TextView hd_common_typename = (TextView)findViewById(R.id.hd_common_typename);
		   hd_common_typename.setText("动漫表情");
		   LinearLayout main_header_back = (LinearLayout) findViewById(R.id.main_header_back);
		   main_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContentData.baiduBack(ExpressionSignActivity.this, getIntent());
				ExpressionSignActivity.this.finish();
			}
		});
	   }
	   public void initEvent(){
		   lv_sign.setOnItemClickListener(this);
		   exp_layout.setOnClickListener(new MyClick());
	   }
	   
	   @Override
		public void onClick(View v) {
		    // Compares the clicked view's id with the id of the follow icon in the adapter's first
		    // cached row view; rows built from the same layout share that id.
		    if (v.getId() == mAdapter.viewList.get(0).findViewById(R.id.iv_gz).getId()) {
		        // isAttention acts as a gate: it is false until the first load completes and while
		        // a follow request is pending, so repeated taps are ignored.
		        if (!isAttention) return;
		    	isAttention = false;
		    	LogUtil.LogCat(TAG, "onClick getId = " + v.getId());
		    	
		    	// The tag holds the category id; the loop finds its index and passes it as arg1.
		    	// If no item matches, nothing is sent and the gate stays closed until the next
		    	// load reopens it.
		    	String id = (String)v.getTag();
		    	for (int i = 0; i < dataListSize; i++) {
		    		 if (mPicSignList.get(i).getId().equals(id)) {
			    		 Message msg = mHandler.obtainMessage(MSG_FOCUSVIEW_ONCLICK, i, 0);		    		
			    		 LogUtil.LogCat(TAG, "onClick  i = " + i);
			    		 mHandler.sendMessage(msg);
			    		 return;
		    		 }
		    	}
		    }		
		}
	   private boolean isAttention = false;
	   
	   Handler mHandler = new Handler() {
	          public void handleMessage(Message msg) {
	              switch (msg.what) {                 
	              	case MSG_FOCUSVIEW_ONCLICK:
	              	{	              		
	                  Map<String, String> pa = new HashMap<String, String>();
	                  String url = null;	                  
	                  int type = 400;
	                  itemIndex = msg.arg1;

	                  // Picks the request from the current state: isFocus "1" means already
	                  // followed, so it sends an unfollow request of type 401; any other value
	                  // sends a follow request of type 400. The type comes back as arg1 of message
	                  // 257.
	                  if (mPicSignList.get(itemIndex).getIsFocus().equals("1")) {
	                  		url = "http://www.signapp.example/s/interfaceV4/uc/removeAttent";
	                  		pa.put("myPhoneNum", phoneNum);
	                  		pa.put("signTypeId", mPicSignList.get(itemIndex).getId()); 
	                  		type = 401;
	                  		mProBarTextView.setText("正在取消关注...");
	                  }
	                  else {
	                  		url = "http://www.signapp.example/s/interfaceV4/uc/attentSign";
	                  		pa.put("myPhoneNum", phoneNum);
	                  		pa.put("signTypeId", mPicSignList.get(itemIndex).getId());
	                  		type = 400;
	                  		mProBarTextView.setText("正在添加关注...");
	                  }	      
	                  
	                  mProBaRelativeLayout.setVisibility(View.VISIBLE);
	                  new MyAttention(url, type, pa).execute();
	              	}
	              		break;
	              	// Posted by the isDinggou thread once dinggouTrueFalse has been set.
	              	case 111://动漫表情包是否订购成功
                        if (dinggouTrueFalse) {
                            exp_layout.setBackgroundResource(R.drawable.btn_free);
                            exp_anime_title1.setText("您已开通动漫表情包月");
                            exp_anime_title2.setText("点击进入");
                        }else {
                            exp_layout.setBackgroundResource(R.drawable.faxian_ylq_1);
                            exp_anime_title1.setText(getResources().getString(R.string.exp_anime_title1));
                            exp_anime_title2.setText(getResources().getString(R.string.exp_anime_title2));
                        }
	              		break;
	              	case	257://关注或取消关注返回
	              	{
                        // arg1 is the request type and arg2 is the server's integer result; only a
                        // result of 1 changes isFocus, but the server message is shown either way.
                        if (msg.arg1 == 400) {
                            if (msg.arg2 == 1) {
                                mPicSignList.get(itemIndex).setIsFocus("1");
                            }
                            Toast.makeText(ExpressionSignActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
                            mAdapter.notifyDataSetChanged();
                        }
                        else if (msg.arg1 == 401) {
                            if (msg.arg2 == 1) {
                                mPicSignList.get(itemIndex).setIsFocus("0");
                            }
                            Toast.makeText(ExpressionSignActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
                            mAdapter.notifyDataSetChanged();
                            isAttention = true;
                        }
                        mProBaRelativeLayout.setVisibility(View.GONE);
	                	break;	                	
	              	}
	                // 258 comes from a follow request with an empty response, and 259 from a
	                // failed list query; both hide the progress bar and open the tips dialog.
	                case 258:
	                case 259:
	                	taskExecuting = false;
	                    mProBaRelativeLayout.setVisibility(View.GONE);
	                	DialogManager.openTipsDialog(ExpressionSignActivity.this, this, getString(R.string.dialog_tips));
	                  break;                	
	                default:
	                    break;
	            }
	        }
	    };      	   

	    /**
	     * Downloads the category list as a JSON array and parses it into parsedList. parsedList
	     * stays null if parsing throws, so onPostExecute then keeps the previous list.
	     */
	    class queryExpClass extends AsyncTask<String, Integer, String> {
	    	private List<PicSignBean> parsedList = null;
	 		@Override
	 		protected String doInBackground(String... params) {
	 			Map<String,String> pa = new HashMap();
	 			String result = "";				
	 			try { 	 				
	 				pa.put("phoneNum",phoneNum);
	 				result = HttpConnect.postHttpString("http://www.signapp.example/s/interfaceV4/getGifTypeList", pa);
	 				if (result!=null&&!"".equals(result)) {
	 					LogUtil.LogCat(TAG, "查询动漫表情结果:"+result);
	 				JSONArray array = new JSONArray(result);
					List<PicSignBean> list = new ArrayList<PicSignBean>();
					parsedList = list;
					PicSignBean psb = null;
					
					for(int i = 0; i < array.length(); i++) {
						JSONObject jsonobj = array.getJSONObject(i);
						// Any field that is null or absent in the JSON becomes an empty string, so
						// later code never sees a null id or URL.
						psb = new PicSignBean(jsonobj.isNull("ID")?"":jsonobj.getString("ID"), jsonobj.isNull("NAME")?"":jsonobj.getString("NAME"), 
								jsonobj.isNull("DESCRIPTION")?"":jsonobj.getString("DESCRIPTION"), jsonobj.isNull("URL")?"":jsonobj.getString("URL"), 
								jsonobj.isNull("SIGN_NUM")?"":jsonobj.getString("SIGN_NUM"), jsonobj.isNull("ATTENTION")?"":jsonobj.getString("ATTENTION"),
								jsonobj.isNull("ISORDER")?"":jsonobj.getString("ISORDER"), jsonobj.isNull("PRICE")?"":jsonobj.getString("PRICE"), jsonobj.isNull("BANNER")?"":jsonobj.getString("BANNER"));								
						list.add(psb);	
					}									
	 				}
 				    else {
 				    	// A null or empty response posts 259 and leaves parsedList null.
 				    	LogUtil.LogCat(TAG, "result == null");
 				    	Message msg = mHandler.obtainMessage(259); 				   
 				    	mHandler.sendMessage(msg);
 				    }
	 			} 
	 			catch (Exception e) {
	 				e.printStackTrace();
	 				parsedList = null;
	 				// The raw result is still returned here; when the body was non-empty but not
	 				// valid JSON, onPostExecute rebuilds the adapter from the previous list.
	 				mHandler.sendMessage(mHandler.obtainMessage(259));
	 			}	 			
	 			return result;
	 		}
	 		@Override
	 		protected void onPostExecute(final String result) {
	 		    // The activity may have finished while the request ran, so the views are touched
	 		    // only if it is still alive.
	 		    taskExecuting = true;
	 			if (null != ExpressionSignActivity.this && !ExpressionSignActivity.this.isFinishing()) {
	 			mProBaRelativeLayout.setVisibility(View.GONE);	
                    if (parsedList != null) mPicSignList = parsedList;
                    // An empty result only prepares the retry dialog; the list shown on screen is
                    // left as it was.
                    if (result == null || result.equals("")) {
                        commonDialog = new CommonDialog(ExpressionSignActivity.this,
                                R.style.dialog, 0);
                        commonDialog.setMsg("是否重试","您的网速太不给力，连接超时了！", "重试");
                    } else if (mPicSignList != null && mPicSignList.size()>0) {	                	
                        // dataListSize and the adapter are refreshed on every successful load, so
                        // both follow the newest list.
                        dataListSize = mPicSignList.size();

                        mAdapter = new ExpressionSignAdapter(ExpressionSignActivity.this, mPicSignList);
                        mAdapter.setOnClickListener(ExpressionSignActivity.this);
                        lv_sign.setAdapter(mAdapter);
                        lv_sign.setDivider(null);
                        lv_sign.setOnScrollListener(ExpressionSignActivity.this);
                        //下载表情预览图，gif 地址换成 jpg
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (PicSignBean ibean : mPicSignList) {
                                    String file_Url = ibean.getUrl();
                                    if (file_Url.endsWith(".gif"))
                                        file_Url = file_Url.replace(".gif",".jpg");
                                    myDownFile.downFile(file_Url,111,false);
                                }
                            }
                        }).start();
                    }	               
	 			}
	 			// Reopens the follow gate after every load, whether it worked or failed.
	 			isAttention = true;
	 		}
	 	}	    
	    
		@Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// Checks the position against both dataListSize and the current list size, because
				// the list can be replaced after dataListSize was set.
				if (position<dataListSize && mPicSignList!=null && mPicSignList.size() > 0 && position < mPicSignList.size()) {
					PicSignBean mBean = mPicSignList.get(position);					
                	Intent intent = new Intent(ExpressionSignActivity.this, ExpressionSignPreviewOneActivity.class);
                	intent.putExtra("id", mBean.getId());
                	intent.putExtra("name", mBean.getName());
                	intent.putExtra("desc", mBean.getDescription());
                	intent.putExtra("url", mBean.getBANNER());//取得大图 	
                	// A missing order flag defaults to "0"; a price of "2" is passed as "2元/次",
                	// and a missing price as "1元/次".
                	intent.putExtra("isOrder", mBean.getIsOrder() == null ? "0" : mBean.getIsOrder());
                	intent.putExtra("price", mBean.getPrice() == null ? "1元/次" : mBean.getPrice() + "元/次"); 
                	startActivity(intent);
                } 								
			}
			catch (Exception e) {
				e.printStackTrace();
			}
	    }
		
	  	/**
	  	 * Posts a follow or unfollow request and reports the outcome to mHandler as message 258 or
	  	 * 257.
	  	 */
	  	class MyAttention extends AsyncTask<String, String, String> {
	  		private String url;
	  		private int type;
	  		private Map<String, String> pa;
	  		public MyAttention(String url, int type, Map<String, String> pa) {
	  			this.url = url;
	  			this.type = type;
	  			this.pa = pa;
	  		}
	  	 		
	 		@Override  	 		
	 		protected String doInBackground(String... params) {
	 			String result = "";
	 		
	 			try {
					result = HttpConnect.postHttpString(url, pa);
				} 
	 			catch (Exception e) {
					e.printStackTrace();
				}
	 			// Reopens the follow gate from the background thread, whether or not the request
	 			// succeeded.
	 			isAttention = true;
	 			return result;
	 		}
	 	 	protected void onPostExecute(String result) {
	 	 		// An empty result covers both an exception and an empty server reply.
	 	 		if ("".equals(result)) {
	 	 			mHandler.sendEmptyMessage(258);
	 	 			
	 	 		}	 	 			 	 		
	 	 		else {
	 	 			int value = 0;
	 	 			// The state value is parsed here but never used.
	 	 			JsonParse.parseToGetValue("state", result);
	 	 			String res = JsonParse.parseToGetValue("result", result);
	 	 			String message = JsonParse.parseToGetValue("message", result);
	 	 			// A missing result counts as 0, which means no change; a present value must be
	 	 			// an integer string for parseInt.
	 	 			if (null != res) value = Integer.parseInt(res); 
	 	 			Message msg = mHandler.obtainMessage(257, type, value, message);			   
 				    mHandler.sendMessage(msg);
	 	 		}    
 		  }	 	
	  	}

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Reloads the list and rechecks the subscription on every resume, so follow states and the
        // banner are current when returning from the preview screens.
        initData();
        isDinggou();
    }

    @Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
    public class MyViewBinder implements SimpleAdapter.ViewBinder {
        public boolean setViewValue(View view, Object data, String textRepresentation) {
            // The non-short-circuit & evaluates both type checks; returning false lets
            // SimpleAdapter fall back to its default binding.
            if ((view instanceof ImageView) & (data instanceof Bitmap)) {
                ImageView iv = (ImageView) view;
                Bitmap bm = (Bitmap) data;
                iv.setImageBitmap(bm);
                return true;
            }
            return false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Cleared whenever the scroll state changes and set again only when scrolling becomes
        // idle, so a refresh during a fling goes back to the top.
        listPos = 0;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            listPos = view.getFirstVisiblePosition();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so touch events are never consumed.
        return false;
    }
    

    
    /**
     * 动漫表情是否订购成功
     */
    private void isDinggou(){
    	// isdinggouFlag is false while the check is running and set true once it finishes, whether
    	// it succeeded or failed.
    	isdinggouFlag=false;
    	new Thread(){
    		public void run() {
    			Map<String, String> map1 = new HashMap<String, String>();
    			map1.put("phone", phoneNum);
    			try {
    				Log.e("expsign", "is money url:http://www.signapp.example/iShow/api/anime/getAnimeMonthOrderShow?phone="+phoneNum);
    				String str = HttpConnect.postHttpString("http://www.signapp.example/iShow/api/anime/getAnimeMonthOrderShow", map1);
    				Log.e("expsign", "is money result:" + str);
    				// Subscribed only when the "data" field equals "ok". Invalid JSON or a missing
    				// key throws, which leaves dinggouTrueFalse unchanged and posts no 111
    				// message.
    				JSONObject js = new JSONObject(str);
    				if(js.getString("data").equals("ok")){//动漫表情包月已订购
    					dinggouTrueFalse=true;
    					mHandler.obtainMessage(111).sendToTarget();
    				}else {//动漫表情包月未订购
    					dinggouTrueFalse=false;
    					mHandler.obtainMessage(111).sendToTarget();
    				}
    				isdinggouFlag=true;
    			} catch (Exception e) {
    				e.printStackTrace();
    				isdinggouFlag=true;
    			}
    		};
    	}.start();
    }
    
	/**
	 * Opens the package screen with a fixed price, name and animeId of "1", plus the current
	 * subscription flag.
	 */
	class MyClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent it=new Intent(ExpressionSignActivity.this, ExpressionDescPreviewActivity.class);
			it.putExtra("price", "5元");
			it.putExtra("isdinggou", dinggouTrueFalse);
			it.putExtra("name", "爱秀表情包");
			it.putExtra("animeId", "1");
			ExpressionSignActivity.this.startActivity(it);
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key takes the same path as the header back button: it reports through baiduBack
		// and then closes the screen.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			ContentData.baiduBack(this, getIntent());
			this.finish();
			result = true;
		}else {
			result	 = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
