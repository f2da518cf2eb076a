/*
 * Base for the game channel activities. onCreate stores the application context in a static field
 * and opens a DBService on it. The init hooks and the click handler are empty, for subclasses to
 * override and call in their own order.
 */
package com.yl.gamechannelsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.yl.gamechannelsdk.db.DBService;

public class BaseActivity extends Activity implements View.OnClickListener{
	public static Context context;
	public DBService dbService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this.getApplicationContext();
		dbService=new DBService(context);
	}
	
	/**
	 * 初始化所有控件及对象
	 */
	public void initView(){
		
	}
	
	/**
	 * 初始化事件
	 */
	public void initEvent(){
		
	}
	
	/**
	 * 初始化控件的数据
	 */
	public void initViewData(){
		
	}
	
	/**
	 * 初始化数据
	 */
	public void initData(){
		
	}
	
	public void initDataFirst(){
		
	}

	@Override
	public void onClick(View v) {
	
	}

}
