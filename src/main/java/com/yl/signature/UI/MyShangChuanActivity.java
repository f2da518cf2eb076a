package com.yl.signature.UI;

import com.yl.signature.shan.GlobalDefiner;

/**
 * "我的秀拍": the pictures the signed-in user uploaded (extra "id" the user, else the saved one);
 * a picture opens the page where the user can manage it.
 */
public class MyShangChuanActivity extends SignatureShowActivity {

	@Override
	protected String pageUrl(int page, int rows) {
		String userId = id;
		if (userId == null || "".equals(userId)) {
			userId = getSharedPreferences("superaixiubase", MODE_PRIVATE).getString("sharedpersenid", "");
		}
		return String.format("%s?searchType=getMyPicList&page=%d&rows=%d", LIST_URL, page, rows)
				+ "&criteriaMap%5BuserId%5D=" + userId;
	}

	@Override
	protected void openDetail(int position) {
		GlobalDefiner.MyImageDetailRecomBeanList = beans;
		openDetail(position, MyImageDetailActivity.class);
	}
}
