package com.yl.signature.activity.ldx;

import android.content.Context;

/**
 * The "hottest" list page for one label: the "newest" page of LdxLikeTagNewView, asking the
 * server for queryType "2".
 */
public class LdxLikeTagHotView extends LdxLikeTagNewView{

	public LdxLikeTagHotView(Context context,String labelId,String themeType){
		super(context,labelId,themeType);
	}

	@Override
	protected String queryType(){
		return "2";
	}
}
