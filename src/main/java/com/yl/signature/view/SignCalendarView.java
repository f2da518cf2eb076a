package com.yl.signature.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Check-in calendar of the current month: a week row, then the days; days marked through
 * addMarks ("yyyy-MM-dd") are drawn in a filled circle.
 */
public class SignCalendarView extends View {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	/** Marked dates and the mark id each was given. */
	private final Map<String, Integer> marks = new HashMap<String, Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	public SignCalendarView(Context context) {
		super(context);
	}

	public SignCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addMarks(List<String> dates, int id) {
		for (String date : dates) {
			marks.put(date, id);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// a week row and at most six rows of days, square cells
		setMeasuredDimension(width, resolveSize(width / 7 * 7, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = getWidth() / 7f;
		float rowHeight = getHeight() / 7f;
		paint.setTextSize(Math.min(cell, rowHeight) * 0.4f);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < 7; i++) {
			paint.setColor(0xff898989);
			canvas.drawText(WEEK[i], cell * i + cell / 2, rowHeight * 0.6f, paint);
		}
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		int first = c.get(Calendar.DAY_OF_WEEK) - 1;
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= days; d++) {
			c.set(Calendar.DAY_OF_MONTH, d);
			int slot = first + d - 1;
			float cx = cell * (slot % 7) + cell / 2;
			float cy = rowHeight * (slot / 7 + 1) + rowHeight / 2;
			boolean marked = marks.containsKey(format.format(c.getTime()));
			if (marked) {
				paint.setColor(0xfff85050);
				canvas.drawCircle(cx, cy, Math.min(cell, rowHeight) * 0.4f, paint);
			}
			paint.setColor(marked ? 0xffffffff : 0xff333333);
			canvas.drawText(String.valueOf(d), cx, cy + paint.getTextSize() / 3, paint);
		}
	}
}
