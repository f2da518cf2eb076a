/*
 * Builds one list row from a FriendCircle bean. The constructor inflates the row layout into this
 * LinearLayout, fills in the name, description and two option texts, and wires the click handlers.
 * The head image is not set in the constructor. It is loaded through the shared ImageLoader
 * singleton whenever the row's window becomes visible, and the loader's memory cache is cleared
 * when it stops being visible. The visibility and focus callbacks also log the bean's nick name.
 */
package com.yl.signature.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yl.signature.R;
import com.yl.signature.bean.FriendCircle;

public class FollowItemView extends LinearLayout implements View.OnFocusChangeListener{

	private Context mContext;
	private LayoutInflater inflater;
	//cell view
	private ImageView mIvHead;
	private ImageView mIvContentPic;
	private TextView mTvName;
	private TextView mTvAge;
	private TextView mTvContent;

	private TextView mTvOption1;
	private TextView mTvOption2;
	
	/**
	 * Supplies every text and the head image URI. It is read again in each callback, so it must
	 * stay non-null for the view's whole lifetime.
	 */
	private FriendCircle mBean;

	private ImageLoader imageloader;
	private DisplayImageOptions options;

	public FollowItemView(Context context, FriendCircle bean) {
		super(context);
		this.mContext = context;
		this.mBean = bean;
		
		
		imageloader = ImageLoader.getInstance();
		imageloader.init(ImageLoaderConfiguration.createDefault(context));
		// The same placeholder is used for an empty URI, a failure and while loading. Images are
		// cached in memory only and drawn with corners rounded by 20 px.
		options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .showImageOnLoading(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片

                .build();

		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// Passing this as the root puts the layout's views inside this row, which is what lets the
		// findViewById calls below find them.
		inflater.inflate(R.layout.follow_list_item_view, this);
		
		//init view
		mIvHead = (ImageView) findViewById(R.id.iv_head);
		mIvContentPic = (ImageView) findViewById(R.id.iv_content_pic);
		mTvName = (TextView) findViewById(R.id.tv_username);
		mTvAge = (TextView) findViewById(R.id.tv_age);
		mTvContent = (TextView) findViewById(R.id.tv_content);
		mTvOption1 = (TextView) findViewById(R.id.tv_option1);
		mTvOption2 = (TextView) findViewById(R.id.tv_option2);
		
		//init data
		mTvName.setText(mBean.getNickName());
		mTvContent.setText(mBean.getDescription());
		mTvOption1.setText(mBean.getContent1());
		mTvOption2.setText(mBean.getContent2());
		
		//events
		mTvOption1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String op1 = mTvOption1.getText().toString();
				int c;
				// Counts taps on the first option. If the text contains the marker string, the
				// count starts at 1; otherwise the text is parsed as a number and incremented, so
				// "4" becomes "5". Text that neither contains the marker nor parses as an int
				// makes parseInt throw NumberFormatException.
				if (op1.contains("热翔")) {
					c = 1;
				}else {
					c = Integer.parseInt(op1) + 1;
				}
				
				mTvOption1.setText(c + "");
			}
		});
		
		mTvName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Toast.makeText(mContext, mBean.getNickName()+"", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		
		Log.i("dongli", mBean.getNickName()+" --- onVisibilityChanged :  "+visibility);

	}
	

	@Override
	protected void onWindowVisibilityChanged (int visibility){
		Log.i("dongli", mBean.getNickName()+" --- onWindowVisibilityChanged :  "+visibility);
		// The head image is requested only once the row's window is shown. Any other visibility
		// clears the singleton's memory cache, which affects every view that uses the same loader.
		if (visibility == View.VISIBLE) {//set imageview
			imageloader.displayImage(mBean.getHeadImge(), mIvHead, options);
		}else {
			imageloader.clearMemoryCache();
		}
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Log.i("dongli", mBean.getNickName()+" --- onFocusChange :  "+hasFocus);

	}

}
