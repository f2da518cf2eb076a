package com.yl.signature.app;

import android.app.Activity;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口（manifest 的 application）：记录打开的页面，供退出登录时全部关闭（exit1）或按类名关闭一个
 * （closeOneActivity），并在启动时配置图片加载器。旧版的 MyApplication（getRes 等）由继承保留。
 */
public class APP extends MyApplication {

	private static APP instance = null;

	private final List<Activity> activityList = new ArrayList<Activity>();

	public static APP getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		initImageLoader();
	}

	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	public void addActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * 关闭类名（getSimpleName）为 name 的已登记页面。
	 */
	public void closeOneActivity(String name) {
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (activity.getClass().getSimpleName().equals(name)) {
				activityList.remove(activity);
				activity.finish();
			}
		}
	}

	/**
	 * 关闭所有已登记的页面（退出登录、退出应用时）。
	 */
	public void exit1() {
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
	}
}
