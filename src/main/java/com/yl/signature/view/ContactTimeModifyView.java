/*
 * Builds one editable date row with a date text, a mark text and a right-hand icon. It reports to
 * a caller-supplied Handler the same way as the phone row: what=0 when a text change first reveals
 * the icon with flag not 0, and what=1 with this view when the icon is clicked. Tapping the date
 * opens a bottom PopupWindow with three WheelViews. When a wheel stops, mYear, mMonth, mDay and
 * the formatted curData are updated, and OK copies curData into the date text. Tapping the mark
 * opens a small popup of three fixed labels, placed according to where the field sits on screen.
 */
package com.yl.signature.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.yl.signature.R;

import java.util.Calendar;

public class ContactTimeModifyView extends RelativeLayout {
    private ImageView ivRigth;
    private TextView tvTimeContent;
    private TextView tvMarkContent;
    private Handler handler;
    private int flag = -1;
    private MarkPopWindow markPopWindow = null;
    /**
     * Attached to the date text, so a date written by OK or by setTimeContent also reveals the
     * icon and may send what=0.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (flag == 0) {
                ivRigth.setVisibility(View.VISIBLE);
            } else { //当文本框有内容时.才显示
                if (ivRigth.getVisibility() == View.INVISIBLE) {
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
                ivRigth.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * context is stored for the popups, the wheel adapters and the input manager. It must be an
     * Activity, because showTimePop casts it to find its anchor view.
     */
    public ContactTimeModifyView(Context context, Handler handler, int flag) {
        super(context);
        this.flag = flag;
        this.context = context;
        this.handler = handler;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.contact_detail_time_modify_view, this);
        ivRigth = (ImageView) findViewById(R.id.iv_right_icon);
        tvTimeContent = (TextView) findViewById(R.id.tv_time_context);
        tvMarkContent = (TextView) findViewById(R.id.tv_mark_context);
        ivRigth.setVisibility(INVISIBLE);
        ivRigth.setOnClickListener(clickListener);
        tvTimeContent.addTextChangedListener(textWatcher);
        tvTimeContent.setOnClickListener(timeClick);
        tvMarkContent.setOnClickListener(markClick);
    }

    /**
     * Returns null, not an empty string, when the date text is empty.
     */
    public String getTimeContent() {
        CharSequence sc = tvTimeContent.getText();
        if (TextUtils.isEmpty(sc)) {
            return null;
        }
        String strTime = sc.toString();
        return strTime;
    }

    /**
     * s must not be null, since it is trimmed before display. Setting the text fires textWatcher.
     */
    public void setTimeContent(String s) {
        tvTimeContent.setText(s.trim());
    }

    public String getMarkContent() {
        CharSequence sc = tvMarkContent.getText();
        if (TextUtils.isEmpty(sc)) {
            return null;
        }
        String strMark = sc.toString();
        return strMark;
    }

    /**
     * s must not be null. The mark text has no watcher, so setting it sends no message.
     */
    public void setMarkContent(String s) {
        tvMarkContent.setText(s.trim());
    }

    /**
     * Same contract as the phone row: what=1 with this view as obj.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = getThisView();
            handler.sendMessage(msg);
        }
    };
    private OnClickListener timeClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            showTimePop();
        }
    };
    private OnClickListener markClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            showMarkPop();
        }
    };
    private MarkPopWindow.TextSeletedListener textSeletedListener = new MarkPopWindow.TextSeletedListener() {
        @Override
        public void selectText(String text) {
        }
    };

    /**
     * Inflates nothing and sets no fields, so every other member relies on the three-argument
     * constructor.
     */
    public ContactTimeModifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactTimeModifyView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    public View getThisView() {
        return this;
    }


    private Button btnCancel;
    private Button btnOk;
    private LinearLayout popMain;
    private PopupWindow popupWindow = null;
    private View popView = null;
    private PopupWindow markPopupWindow = null;
    private View markPopView = null;
    private Context context;

    /**
     * 弹出框
     */
    public void showTimePop() {
        closeInput(tvTimeContent);
        // A new popup view and picker are inflated on every call. The picker starts from the last
        // mYear, mMonth and mDay, not from the text currently shown.
        popView = LayoutInflater.from(context).inflate(R.layout.contact_modify_time_pop_view, null);
        popMain = (LinearLayout) popView.findViewById(R.id.ll_pop_main);
        btnOk = (Button) popView.findViewById(R.id.btn_ok);
        btnCancel = (Button) popView.findViewById(R.id.btn_cancel);
        popMain.addView(getDataPick());
        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // curData changes only when a wheel stops scrolling. Pressing OK without scrolling
                // writes its current value: 1996-01-01 at first, or the last date scrolled to.
                tvTimeContent.setText(curData);
                closeTimePop();
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                closeTimePop();
            }
        });
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_gray_bg));
        popupWindow.setOutsideTouchable(false);
        // The anchor is looked up in the hosting Activity, so that Activity's layout must contain
        // ll_contact_modify_main.
        popupWindow.showAtLocation((View) ((Activity) context).findViewById(R.id.ll_contact_modify_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 关闭pop
     */
    public void closeTimePop() {
        // Both branches drop the popup and view references, so the next showTimePop builds new
        // ones.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            popView = null;
        } else {
            popupWindow = null;
            popView = null;
        }
    }

    /**
     * 弹出框
     */
    public void showMarkPop() {
        closeInput(tvTimeContent);
        // Like the time popup, this view is inflated again on every call and its references are
        // cleared by closeMarkPop.
        markPopView = LayoutInflater.from(context).inflate(R.layout.mark_pop_layout, null);
        TextView shengri = (TextView) markPopView.findViewById(R.id.shengri);
        TextView jinianri = (TextView) markPopView.findViewById(R.id.jinianri);
        TextView qita = (TextView) markPopView.findViewById(R.id.qita);
        shengri.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMarkPop();
                // Each label closes the popup and then writes its fixed text into the mark field.
                tvMarkContent.setText("生日");
            }
        });
        jinianri.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMarkPop();
                tvMarkContent.setText("纪念日");
            }
        });
        qita.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMarkPop();
                tvMarkContent.setText("其他");
            }
        });
        markPopupWindow = new PopupWindow(markPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        markPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_gray_bg));
        markPopupWindow.setOutsideTouchable(false);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Half the display height is the split. A field in the lower half places the popup at the
        // field's top edge, offset left by its measured width. A field in the upper half drops the
        // popup below the field.
        int height = wm.getDefaultDisplay().getHeight();
        int[] location = new int[2];
        tvMarkContent.getLocationOnScreen(location);//得到控件坐标
        int y_position = location[1];
        // With height 1920 the split is 960: a field at y 1200 takes the first branch, and one at
        // y 400 drops down. A height of 0 sets the split to 0, which sends every field with y of 0
        // or more to the first branch.
        if (y_position >= (height == 0 ? 0 : (height / 2))) {
            // Measuring with UNSPECIFIED gives the new popup view its natural width before it is
            // shown. Without it getMeasuredWidth would still be 0, and the popup would start at
            // the field's left edge instead of to its left.
            markPopView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            markPopupWindow.showAtLocation(tvMarkContent, Gravity.NO_GRAVITY, location[0] - markPopView.getMeasuredWidth(), location[1]);
        } else if (y_position < (height == 0 ? 0 : (height / 2))) {
            //弹到底部（可见）
            markPopupWindow.showAsDropDown(tvMarkContent);
        } else {
            markPopupWindow.showAsDropDown(tvMarkContent);
        }
    }

    /**
     * 关闭pop
     */
    public void closeMarkPop() {
        // Both branches clear the references, matching closeTimePop.
        if (markPopupWindow != null && markPopupWindow.isShowing()) {
            markPopupWindow.dismiss();
            markPopupWindow = null;
            markPopView = null;
        } else {
            markPopupWindow = null;
            markPopView = null;
        }
    }

    /**
     * The three wheels are replaced each time getDataPick runs. mYear, mMonth (0-based, like
     * Calendar) and mDay keep the choice between popups.
     */
    public WheelView year;
    private WheelView month;
    private WheelView day;
    View dataview = null;
    //记录选择的时间
    private int mYear = 1996;
    private int mMonth = 0;
    private int mDay = 1;
    /**
     * Always year-MM-dd with the month and day zero-padded, kept in step with the wheels by
     * scrollListener.
     */
    private String curData = "1996-01-01";

    //视图
    public View getDataPick() {
        // Only the current year is read from the calendar, as the top of the year wheel. The
        // starting position comes from the stored fields.
        Calendar c = Calendar.getInstance();
        int norYear = c.get(Calendar.YEAR);
        int curYear = mYear;
        int curMonth = mMonth + 1;
        int curDate = mDay;

        dataview = LayoutInflater.from(context).inflate(R.layout.contact_detail_modify_wheel_date_picker, null);
        year = (WheelView) dataview.findViewById(R.id.year);

        // The year wheel runs from 1950 to the current year inclusive, so item index = year -
        // 1950. That offset is reused in setCurrentItem and in scrollListener.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
                context, 1950, norYear);
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCyclic(false);// 是否可循环滑动
        year.addScrollingListener(scrollListener);

        month = (WheelView) dataview.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(
                context, 1, 12, "%02d");
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCyclic(false);
        month.addScrollingListener(scrollListener);

        day = (WheelView) dataview.findViewById(R.id.day);
        // The day wheel is sized from the starting year and month, through getDay, and re-sized
        // when the year or month wheel stops.
        initDay(curYear, curMonth);
        day.setCyclic(false);
        day.addScrollingListener(scrollListener);

        year.setVisibleItems(7);// 设置显示行数
        month.setVisibleItems(7);
        day.setVisibleItems(7);
        // With the defaults (1996, month 0, day 1) the wheels open at indices 46, 0 and 0.
        year.setCurrentItem(curYear - 1950);
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDate - 1);
        return dataview;
    }

    /**
     * Runs after any of the three wheels stops. It re-reads all three wheels, so the stored fields
     * and curData always match the wheels as they are now.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int n_year = year.getCurrentItem() + 1950;
            int n_month = month.getCurrentItem() + 1;// 月滑轮是从01-12 值也是从0开始的
            // Only a year or month change can alter the length of the month, so the day wheel is
            // rebuilt just then. Example: day 31 (index 30) with the month moved to February 2001
            // gives maxDay 28, and index 30 is clamped to 27, which is day 28.
            if (wheel != day) {
                int maxDay = getDay(n_year, n_month);
                initDay(n_year, n_month);
                if (day.getCurrentItem() >= maxDay) {
                    day.setCurrentItem(maxDay - 1);
                }
            }
            // Read after the clamp, so n_day never exceeds the length of the month.
            int n_day = day.getCurrentItem() + 1;
            mYear = n_year;
            mMonth = n_month - 1;
            mDay = n_day;
            String m = "";
            // Manual zero padding: year 2003, month 7 and day 5 give 2003-07-05.
            if (n_month <= 9) {
                m = "0" + n_month;
            } else {
                m += n_month;
            }

            String d = "";
            if (n_day <= 9) {
                d = "0" + n_day;
            } else {
                d += n_day;
            }

            curData = n_year + "-" + m + "-" + d;
        }
    };

    // 设置天数
    private void initDay(int year, int month) {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
                context, 1, getDay(year, month), "%02d");
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);
    }

    // 得到天数
    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;

                break;
            default:
                flag = false;

                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    /**
     * 键盘关闭
     * @param view
     */
    public void closeInput(View view) {
        // Requests the soft keyboard for view, then hides any keyboard attached to view's window.
        // context must supply the input method service.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
    }
}
