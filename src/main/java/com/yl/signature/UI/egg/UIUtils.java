/*
 * Static helpers for list screens. They paint a view's background from a cached bitmap or a
 * fallback resource, and keep one view selected through a pre-draw listener until another view is
 * chosen. They also apply one fetched ResResultList page to an adapter and a footer. The five
 * result handlers return early when the activity is null or finishing. They differ in three ways:
 * whether rows are added with addDatas or changeDatas, whether GetListIconAsyncTask runs, and
 * whether an empty first load shows the footer's no-data state or the unlogin view.
 */
package com.yl.signature.UI.egg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.Toast;

import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.UI.egg.bitmap.Egg_BitmapManager;

import java.util.List;

public class UIUtils {
	/**
	 * Callers can use this as a single guard before touching views; a null activity counts as
	 * finished.
	 */
	public static boolean finished(Activity activity) {
		return activity == null || activity.isFinishing();
	}

	/**
	 * Starts BaseWebview with the page title and address passed as extras under the keys "title"
	 * and "url".
	 */
	public static void startWebView(Context context, String title, String url) {
		Intent intent = new Intent(context, BaseWebview.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/**
	 * Looks the key up through Egg_BitmapManager, which checks memory first and then disk. An
	 * empty key, a miss or a recycled bitmap all fall back to setDefault.
	 */
	public static void displayListBitmap(View view, int defRes, MapBean mapBean) {
		String key = mapBean.getKey();
		if (!StringUtil.isEmpty(key)) {
			Bitmap bit = Egg_BitmapManager.getInstance().get(mapBean.getKey());
			// A recycled bitmap cannot be drawn, so it is handled like a miss;
			// Egg_BitmapManager.get can return one when a memory entry was recycled and the disk
			// load failed.
			if (bit == null || bit.isRecycled()) {
				setDefault(view, defRes);
			} else {
				view.setBackgroundDrawable(new BitmapDrawable(bit));
			}
		} else {
			setDefault(view, defRes);
		}
	}

	/**
	 * A defRes of 0 or less leaves the view's current background untouched instead of clearing it.
	 */
	private static void setDefault(View view, int defRes) {
		if (defRes > 0) {
			view.setBackgroundResource(defRes);
		}
	}

	/**
	 * Same lookup as the MapBean overload, but the fallback calls setBackgroundResource directly,
	 * without the defRes > 0 guard.
	 */
	public static void displayListBitmap(View view, int defRes, String key,
			String url) {
		if (!StringUtil.isEmpty(key)) {
			Bitmap bit = Egg_BitmapManager.getInstance().get(key);
			if (bit == null || bit.isRecycled()) {
				view.setBackgroundResource(defRes);
			} else {
				view.setBackgroundDrawable(new BitmapDrawable(bit));
			}
		} else {
			view.setBackgroundResource(defRes);
		}
	}

	/**
	 * The listener re-selects the view before every draw, so the selection holds until the
	 * listener is removed. The returned listener must be passed to buttonStateChange so it can be
	 * removed there.
	 */
	public static OnPreDrawListener initButtonState(final View defaultSelected) {
		OnPreDrawListener op = new OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				defaultSelected.setSelected(true);
				// Returning true lets the pending draw go ahead.
				return true;
			}
		};
		defaultSelected.getViewTreeObserver().addOnPreDrawListener(op);
		return op;
	}

	/**
	 * Each view's listener is removed first; otherwise the default view would select itself again
	 * on the next draw. rightButton is selected last, so it stays selected even when it is also in
	 * clickList.
	 */
	public static void buttonStateChange(List<View> clickList,
			View rightButton, OnPreDrawListener op) {
		for (View view : clickList) {
			view.getViewTreeObserver().removeOnPreDrawListener(op);
			view.setSelected(false);
		}
		rightButton.setSelected(true);
	}

	/**
	 * Branch order: a null result or null list shows reload; a non-empty list hides the footer and
	 * appends the rows. An empty list then splits on whether the adapter already holds rows.
	 */
	public static void dealResult(Activity activity, ResResultList result,
			CommonAdapter dataAdapter, FooterView footerView) {
		// Skipping a finished activity avoids showing a toast or changing views on a screen that
		// is closing.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (result == null) {
			if (footerView != null) {
				footerView.showReload();
			}
		} else {
			List<MapBean> dataList = result.getResultMaps();
			if (result == null || dataList == null) {
				if (footerView != null) {
					footerView.showReload();
				}
			} else {
				if (dataList.size() > 0) {
					if (footerView != null) {
						if (footerView != null) {
							footerView.hide();
						}
					}
					dataAdapter.addDatas(dataList);
				} else {
					// The adapter count separates an empty refresh from an empty first load. With
					// 20 rows shown and 0 returned, a toast appears and the footer hides; with 0
					// rows shown, the footer shows no-data.
					if (dataAdapter.getCount() > 0) {
						// 表明在刷新
						Toast.makeText(activity, "无最新数据！", Toast.LENGTH_SHORT)
								.show();
						if (footerView != null) {
							footerView.hide();
						}
					} else {
						if (footerView != null) {
							footerView.showNoData();
						}
					}
				}
			}
		}
	}

	/**
	 * Same branches as dealResult, appending with addDatas and never starting an icon task.
	 */
	public static void dealResultNoIcon(Activity activity,
			ResResultList result, CommonAdapter dataAdapter,
			FooterView footerView) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (result == null) {
			if (footerView != null) {
				footerView.showReload();
			}
		} else {
			List<MapBean> dataList = result.getResultMaps();
			if (result == null || dataList == null) {
				if (footerView != null) {
					footerView.showReload();
				}
			} else {
				if (dataList.size() > 0) {
					if (footerView != null) {
						footerView.hide();
					}
					dataAdapter.addDatas(dataList);
				} else {
					if (dataAdapter.getCount() > 0) {
						// 表明在刷新
						Toast.makeText(activity, "无最新数据！", Toast.LENGTH_SHORT)
								.show();
						if (footerView != null) {
							footerView.hide();
						}
					} else {
						if (footerView != null) {
							footerView.showNoData();
						}
					}
				}
			}
		}
	}

	/**
	 * Unlike dealResult, rows go through changeDatas, and icon loading starts for the new page.
	 */
	public static void changeResult(Activity activity, ResResultList result,
			CommonAdapter dataAdapter, FooterView footerView) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (result == null) {
			if (footerView != null) {
				footerView.showReload();
			}
		} else {
			List<MapBean> dataList = result.getResultMaps();
			if (result == null || dataList == null) {
				if (footerView != null) {
					footerView.showReload();
				}
			} else {
				if (dataList.size() > 0) {
					if (footerView != null) {
						footerView.hide();
					}
					dataAdapter.changeDatas(dataList);
					// The icon task starts only after the adapter has the same list, so loaded
					// icons can reach rows that are already there.
					new GetListIconAsyncTask(dataList, dataAdapter)
							.execute("");
				} else {
					if (dataAdapter.getCount() > 0) {
						// 表明在刷新
						Toast.makeText(activity, "无最新数据！", Toast.LENGTH_SHORT)
								.show();
						if (footerView != null) {
							footerView.hide();
						}
					} else {
						if (footerView != null) {
							footerView.showNoData();
						}
					}
				}
			}
		}
	}

	/**
	 * Appends rows and loads their icons. When a first load is empty, the footer hides and the
	 * unlogin view is shown instead of no-data.
	 */
	public static void dealMeResult(Activity activity, ResResultList result,
			CommonAdapter dataAdapter, FooterView footerView, View unlogin) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (result == null) {
			if (footerView != null) {
				footerView.showReload();
			}
		} else {
			List<MapBean> dataList = result.getResultMaps();
			if (result == null || dataList == null) {
				if (footerView != null) {
					footerView.showReload();
				}
			} else {
				if (dataList.size() > 0) {
					if (footerView != null) {
						footerView.hide();
					}
					dataAdapter.addDatas(dataList);
					new GetListIconAsyncTask(dataList, dataAdapter)
							.execute("");
				} else {
					if (dataAdapter.getCount() > 0) {
						// 表明在刷新
						Toast.makeText(activity, "无最新数据！", Toast.LENGTH_SHORT)
								.show();
						if (footerView != null) {
							footerView.hide();
						}
					} else {

						if (footerView != null) {
							footerView.hide();
						}
						// unlogin is used without a null check, so callers must pass a real view
						// whenever both the page and the adapter can be empty.
						unlogin.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Combines changeDatas and the icon task with the same empty-state handling as dealMeResult.
	 */
	public static void changeMeResult(Activity activity, ResResultList result,
			CommonAdapter dataAdapter, FooterView footerView, View unlogin) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (result == null) {
			if (footerView != null) {
				footerView.showReload();
			}
		} else {
			List<MapBean> dataList = result.getResultMaps();
			if (result == null || dataList == null) {
				if (footerView != null) {
					footerView.showReload();
				}
			} else {
				if (dataList.size() > 0) {
					if (footerView != null) {
						footerView.hide();
					}
					dataAdapter.changeDatas(dataList);
					new GetListIconAsyncTask(dataList, dataAdapter)
							.execute("");
				} else {
					if (dataAdapter.getCount() > 0) {
						// 表明在刷新
						Toast.makeText(activity, "无最新数据！", Toast.LENGTH_SHORT)
								.show();
						if (footerView != null) {
							footerView.hide();
						}
					} else {

						if (footerView != null) {
							footerView.hide();
						}
						unlogin.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

}
