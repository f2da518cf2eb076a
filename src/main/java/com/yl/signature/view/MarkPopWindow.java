/*
 * Shows a pop-up list of fixed label strings next to an anchor view and passes the chosen label to
 * a TextSeletedListener. The constructor picks the label set from flag and builds the list with
 * its adapter. showPopupWindow places the list above or below the anchor. A tap closes the window
 * and then calls the listener with the tapped string.
 */
package com.yl.signature.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.yl.signature.R;

import java.util.ArrayList;
import java.util.List;

public class MarkPopWindow extends PopupWindow {
	private Context context;
	private View popView;
	private ListView listView;
	private List<String> data;
	private TextSeletedListener mTextSeletedListener;
	LayoutInflater inflater = null;
    private int flag = 0;

    /**
     * flag 0 gives the three date labels; any other value gives the seven contact-app labels.
     */
    public MarkPopWindow(Context context, TextSeletedListener textSeletedListener , int flag) {
		super(context);
		this.context = context;
		this.mTextSeletedListener = textSeletedListener;

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The labels are shown in a list of their own; mark_pop_layout holds no list.
		listView = new ListView(context);
		popView = listView;
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setContentView(popView);
		
		//设置背景
		this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.title_gray_bg));
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		
		data = getData(flag);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_expandable_list_item_1, data));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// With a null listener a tap does nothing and the window stays open.
				if (mTextSeletedListener != null){
                   
					closePopupWindow();
					// arg2 is the tapped row position, which indexes data directly because the
					// adapter shows data in the same order.
					mTextSeletedListener.selectText(data.get(arg2));
				
		           }
			}
		});
	}

	/**
	 * The screen height is halved. An anchor whose top lies in the lower half gets the list above
	 * it; otherwise the list drops below it. Example: on a 1920-pixel screen, an anchor at y 1200
	 * is past 960, so the list opens upward.
	 */
	public void showPopupWindow(View view) {
		
		WindowManager wm =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int height =wm.getDefaultDisplay().getHeight();
		int height_2 = 0;
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int y_position = location[1];
		
	    if (height!=0) {
			height_2 = height / 2;
		}
		if (y_position >= height_2) {
			// A list measured without a height limit reports one row only.
			popView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
			// Placed at the anchor's screen x and at its top y minus the measured list height, so
			// the bottom edge of the list meets the top of the anchor.
			showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - popView.getMeasuredHeight());
		}else if (y_position < height_2) {
			showAsDropDown(view);
		}else {
			showAsDropDown(view);
		}
	}
	
	public void closePopupWindow() {
		this.dismiss();
	}

	/**
	 * Builds a new list on every call, and both sets end with the same catch-all label.
	 */
	private List<String> getData(int flag) {
		List<String> data = new ArrayList<String>();
		if (flag == 0) {
			data.add("生日");
			data.add("纪念日");
			data.add("其他");
		}else {
			data.add("QQ");
			data.add("微信");
			data.add("淘宝旺旺");
			data.add("微博");
			data.add("AIM");
			data.add("Skype");
			data.add("其他");
		}
		return data;
	}

	public interface TextSeletedListener{
		public  void selectText(String string);
	}
}
