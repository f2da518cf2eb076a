/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the bigimg extra, starting at
 * the position extra, with a page counter such as 3/5. onCreate sets up the shared ImageLoader.
 * showData builds one ImageView per URL and starts its load, and TestAdapter hands these prebuilt
 * views to the ViewPager. Tapping any image closes the activity.
 */
package com.yl.signature.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示大图
 */
public class ShowBigImage extends BaseActivity {
	private ViewPager viewPager;
	private Context context;
	private List<ImageView> views = null;
	private List<String> list_bigimg;
	private int img_position = 0;
	private TextView tv_pageno;

	private ImageLoader imageloader;
	private DisplayImageOptions options;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_bigimg);
		context = this;
		imageloader = ImageLoader.getInstance();
		imageloader.init(ImageLoaderConfiguration.createDefault(context));
		// Images are cached in memory only, and an empty or failed URL shows userinfo_setting_bg.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.userinfo_setting_bg)
				.showImageOnFail(R.drawable.userinfo_setting_bg)
				.cacheInMemory(true).cacheOnDisk(false).build();

		// bigimg must be present, because showData iterates it without a null check; position
		// defaults to 0.
		list_bigimg = getIntent().getStringArrayListExtra("bigimg");
		img_position = getIntent().getIntExtra("position", 0);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tv_pageno = (TextView) findViewById(R.id.tv_pageno);
		showData();
	}

	/**
	 * Every image starts loading here, so n URLs begin n loads even for pages never viewed.
	 */
	public void showData() {
		views = new ArrayList<ImageView>();

		for (int i = 0; i < list_bigimg.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageloader.displayImage(list_bigimg.get(i), imageView, options);
			views.add(imageView);
		}
		viewPager.setAdapter(new TestAdapter());
		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


					@Override
					public void onPageSelected(int arg0) {
						setImageBackground(arg0);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
		viewPager.setCurrentItem(img_position);
		// Sets the counter for the start page, because onPageSelected does not fire when the
		// current item is already 0.
		setImageBackground(img_position);
	}

	/**
	 * Shows the 1-based page over the total: index 2 of 5 URLs reads 3/5.
	 */
	private void setImageBackground(int selectItemsIndex) {
		tv_pageno.setText((selectItemsIndex + 1) + "/" + list_bigimg.size());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initViewData() {

	}


	/**
	 * Each position always maps to the same prebuilt view, which is both the page and its key, so
	 * isViewFromObject compares identity.
	 */
	public class TestAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Detaches the view but keeps it in views, so instantiateItem can attach it again for the
		 * same position.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView(views.get(position));

		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			View v = views.get(position);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// Removes the view added above and adds it back, leaving it attached once; container
			// is this same pager.
			viewPager.removeView(v);
			((ViewPager) container).addView(v);
			return v;
		}
	}

}
