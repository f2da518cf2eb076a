/*
 * Keeps a static handle to the running Application so static code can reach its Resources, and
 * holds the current egg User for the app's lifetime. The setNull helpers release a MapBean's data:
 * they drop its key's bitmap from the Egg_BitmapManager singleton and then clear its map.
 */
package com.yl.signature.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.UI.egg.MapBean;
import com.yl.signature.UI.egg.User;
import com.yl.signature.UI.egg.bitmap.Egg_BitmapManager;

import java.util.Map;

public class MyApplication  extends  Application {

	private static Resources res=null;
	
	private User user;
	
	private static MyApplication instance=null;
	public void  onCreate(){
		super.onCreate();
		instance =this;
	}
	
	/**
	 * Callable only after onCreate has set instance, since it locks on instance, and a null lock
	 * throws NullPointerException; the Resources are then kept in res and reused.
	 */
	public static Resources getRes(){
		if(res==null){
			synchronized (instance) {
				if(res==null){
					res=instance.getResources();
				}
			}
		}
		return res;
	}

	public static void setNull(MapBean data){//回收bitmap数据
		if(data!=null){
			// A null or empty key skips the bitmap removal, but the map is still cleared below.
			if(!StringUtil.isEmpty(data.getKey()))
				Egg_BitmapManager.getInstance().remove(data.getKey());
			setNull(data.getMap());
		}
	}
	
	public static void setNull(Map data){
		if(data!=null){
			data.clear();
		}
	}

	public void startAppsWall(Context context) {

	}

	public User getEggUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
