/*
 * Previews the images picked for a post as a thumbnail grid plus a swipeable full-size pager, kept
 * in step so tapping a thumbnail or swiping a page highlights the same index. The picks live in
 * the static Bimp.tempSelectBitmap list shared with the launching screens; initData copies them
 * into tempSelectBitmap_gridview and, while under the limit, appends an add placeholder. Every
 * exit returns result code 10001 with an isClosePage extra: "false" keeps the caller's editing
 * screen and reopens the album, "true" closes it. Back, the back key and cancel first empty the
 * shared selection.
 */
package com.yl.signature.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.adapter.ShowPhotoAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.utils.MyGridView;
import com.yl.signature.utils.img.Bimp;
import com.yl.signature.utils.img.ImageItem;
import com.yl.signature.utils.img.PhotoView;
import com.yl.signature.utils.img.PublicWay;
import com.yl.signature.utils.img.ViewPagerFixed;

import java.util.ArrayList;

/**
 * 
 * 这个是用于进行图片显示的界面
 * 
 */
public class ShowPhotoActivity extends BaseActivity implements View.OnClickListener{
	private Context context;
	private MyGridView gridView;
	private ViewPagerFixed pager;
	private LinearLayout ll_back;
	private Button btn_next,btn_cancel;
	private TextView tv_page;
	/**
	 * Grid contents: the picked images, optionally followed by the add placeholder; it is static,
	 * so it outlives this instance, and is replaced on each initData.
	 */
	public static ArrayList<ImageItem> tempSelectBitmap_gridview = null;	// 当前GridView显示的图片
	
	private ShowPhotoAdapter gridView_adapter = null;
	private MyPageAdapter viewPage_adapter = null;
	/**
	 * Index shared by grid and pager; indices match between them because the placeholder, when
	 * present, is always the last grid item.
	 */
	private int location = 0;	// ViewPage中图片显示的滑动位置
	private ArrayList<View> listViews = null;
	private String flag = "";
	/**
	 * Maximum image count for the current flag; it stays 0 for any flag other than follow or
	 * friendcircle, so no placeholder is added then.
	 */
	private int showNum = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_showphoto);
		context=this;
		
		flag = this.getIntent().getStringExtra("flag");
		// flag must be present in the intent, since equals is called on it directly.
		if(flag.equals("follow")){
			showNum = PublicWay.num_1;
		}else if(flag.equals("friendcircle")){
			showNum = PublicWay.num_4;
		}
		
		this.initView();
		this.initData();
	}
	
	@Override
	public void initView() {
		ll_back = (LinearLayout)findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		btn_next = (Button)findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		btn_cancel = (Button)findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		tv_page = (TextView)findViewById(R.id.tv_page);
		gridView = (MyGridView)findViewById(R.id.gridView);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		pager = (ViewPagerFixed)findViewById(R.id.viewpage);
	}

	@Override
	public void initData() {
		// 初始化数据
		tv_page.setText(Bimp.tempSelectBitmap.size() + "/" + showNum);
		
		tempSelectBitmap_gridview = new ArrayList<ImageItem>();
		// Below the limit the placeholder tile is added: with 2 picked and a higher limit the grid
		// holds 3 tiles, index 2 being the placeholder, while the pager gets only the 2 real
		// images.
		if(Bimp.tempSelectBitmap.size() < showNum){
			tempSelectBitmap_gridview.addAll(Bimp.tempSelectBitmap);
			ImageItem junImg = new ImageItem();
			junImg.imagePath = "添加";
			tempSelectBitmap_gridview.add(junImg);
		}else{
			tempSelectBitmap_gridview.addAll(Bimp.tempSelectBitmap);
		}
		gridView_adapter= new ShowPhotoAdapter(context,tempSelectBitmap_gridview);
		gridView.setAdapter(gridView_adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				location = position;
				ImageItem itemImage = tempSelectBitmap_gridview.get(position);
				// Tapping the placeholder returns isClosePage "false" so the caller keeps its
				// editing screen and opens the album again.
				if(itemImage.imagePath.equals("添加")){
					// 继续添加
					Intent intent = new Intent();
					intent.putExtra("isClosePage", "false");// false表示从此中间界面进入相册,那么编辑界面不需要关闭
					setResult(10001,intent);
					ShowPhotoActivity.this.finish();
				}else{
					pager.setCurrentItem(position);
					gridView_adapter.changeBg(position);
				}
			}
		});
		pager.setOnPageChangeListener(pageChangeListener);
		// One PhotoView page is built per picked image in grid order; with no images listViews
		// stays null and the adapter reports zero pages.
		for(int i=0; i<Bimp.tempSelectBitmap.size(); i++){
			initListViews(Bimp.tempSelectBitmap.get(i).getBitmap());
		}
		viewPage_adapter = new MyPageAdapter(listViews);
		pager.setAdapter(viewPage_adapter);
		pager.setCurrentItem(location);
	}
	
	@Override
	public void initViewData() {}
	@Override
	public void initEvent() {}
	
	private void initListViews(Bitmap bm) {
		if(listViews == null){
			listViews = new ArrayList<View>();
		}
		PhotoView img = new PhotoView(this);//构造PhotoView对象
		img.setBackgroundColor(0xff000000);
		img.setImageBitmap(bm);
		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,	ViewGroup.LayoutParams.MATCH_PARENT));
		listViews.add(img);
	}
	
	/**
	 * Swiping moves location and the grid highlight to the page now shown.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		public void onPageSelected(int arg0) {
			location = arg0;
			gridView_adapter.changeBg(arg0);
		}
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		public void onPageScrollStateChanged(int arg0) {}
	};
	
	class MyPageAdapter extends PagerAdapter {
		private ArrayList<View> listViews;
		private int size;
		public MyPageAdapter(ArrayList<View> listViews) {
			this.listViews = listViews;
			// A null list is treated as empty.
			size = listViews == null ? 0 : listViews.size();
		}
		public void setListViews(ArrayList<View> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}
		public int getCount() {
			return size;
		}
		/**
		 * Pages carry their position as a tag from instantiateItem; the page whose tag equals
		 * location reports POSITION_NONE so notifyDataSetChanged rebuilds it, while all others are
		 * kept.
		 */
		public int getItemPosition(Object object) {
			View view = (View)object;
			return location == (Integer)view.getTag() ? POSITION_NONE : POSITION_UNCHANGED;
		}
		private void updateViewPagerItem(View view, int pos) {
			location = pos;
			listViews.remove(pos);
			listViews.add(pos, view);
			viewPage_adapter.notifyDataSetChanged();
		}
		public void destroyItem(View container, int position, Object object) {
			View view = (View)object;
			((ViewPagerFixed) container).removeView((View)object);
		}
		/**
		 * The tag set here is what getItemPosition compares against location.
		 */
		public Object instantiateItem(View container, int position){
			(listViews.get(position)).setTag(position);
			((ViewPagerFixed) container).addView(listViews.get(position));
			return listViews.get(position);
		}
		public void finishUpdate(View container) {}
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		// removeAll with the list itself empties the shared selection, so the calling screen
		// starts with nothing picked.
		case R.id.btn_cancel:// 删除
			// 将之前选择的图片删除掉
			Bimp.tempSelectBitmap.removeAll(Bimp.tempSelectBitmap);

			// 关闭本页面,并且关闭编辑界面
			intent = new Intent();
			intent.putExtra("isClosePage", "true");// true表示关闭添加界面
			setResult(10001,intent);
			ShowPhotoActivity.this.finish();
			break;
		case R.id.btn_next:	// 下一步
			// follow posts allow one image, so next just returns isClosePage "true".
			if(flag.equals("follow")){//只能发一个
				// 返回之前界面
				intent = new Intent();
				intent.putExtra("isClosePage", "true");
				setResult(10001,intent);
				ShowPhotoActivity.this.finish();
			}else if(flag.equals("friendcircle")){// 可发多个
				// friendcircle continues to the description screen; its answer arrives in
				// onActivityResult.
				intent = new Intent(context,AddDescribeActivity.class);
				startActivityForResult(intent, 10002);
			}
			break;
		case R.id.ll_back:// 返回
			// 将之前选择的图片删除掉
			Bimp.tempSelectBitmap.removeAll(Bimp.tempSelectBitmap);
			
			// 关闭本页面,并且关闭编辑界面
			intent = new Intent();
			intent.putExtra("isClosePage", "true");// true表示关闭添加界面
			setResult(10001,intent);
			ShowPhotoActivity.this.finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 10002 with data is handled; "false" keeps this preview open, "true"
		// passes the close request up with 10001, and any other value does nothing.
		if(resultCode == 10002 && data != null){
			if(data.getStringExtra("isClosePage") != null){
				String isClose = data.getStringExtra("isClosePage");
				if(isClose.equals("false")){
					return;
				}else if(isClose.equals("true")){
					// 关闭本页面,并且关闭编辑界面
					Intent intent = new Intent();
					intent.putExtra("isClosePage", "true");// true表示关闭添加界面
					setResult(10001,intent);
					ShowPhotoActivity.this.finish();
				}
			}
		}
	}
	
	/**
	 * 监听返回按钮
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下的如果是BACK
			// 将之前选择的图片删除掉
			Bimp.tempSelectBitmap.removeAll(Bimp.tempSelectBitmap);
			
			// 关闭本页面,并且关闭编辑界面
			Intent intent = new Intent();
			intent.putExtra("isClosePage", "true");// true表示关闭添加界面
			setResult(10001,intent);
			ShowPhotoActivity.this.finish();
			// Handled like ll_back: the selection is cleared and the caller is told to close.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
