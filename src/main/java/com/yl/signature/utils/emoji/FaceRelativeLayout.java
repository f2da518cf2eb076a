package com.yl.signature.utils.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

/**
 * Comment input bar with a face panel: view is the panel (hidden at first, shown and hidden by
 * the screen); a tap on a face puts it into the edit view at the cursor.
 */
public class FaceRelativeLayout extends RelativeLayout {

	private static final String[] FACES = { "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D",
			"\uD83D\uDE18", "\uD83D\uDE1C", "\uD83D\uDE0E", "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE21",
			"\uD83D\uDE31", "\uD83D\uDE34", "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\u2764\uFE0F",
			"\uD83C\uDF39", "\uD83C\uDF89", "\uD83D\uDCAA", "\uD83D\uDC4C", "\uD83D\uDE09" };

	/** The face panel. */
	public View view;
	private EditText editView;

	public FaceRelativeLayout(Context context) {
		super(context);
		init(context);
	}

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		GridView grid = new GridView(context);
		grid.setNumColumns(7);
		grid.setGravity(Gravity.CENTER);
		grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, FACES));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (editView != null) {
					int start = Math.max(editView.getSelectionStart(), 0);
					editView.getText().insert(start, FACES[position]);
				}
			}
		});
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (180 * context.getResources().getDisplayMetrics().density));
		lp.addRule(ALIGN_PARENT_BOTTOM);
		grid.setVisibility(View.GONE);
		view = grid;
		addView(grid, lp);
	}

	public void setEditView(EditText editView) {
		this.editView = editView;
	}

	/** Hides the panel; true when it was showing. */
	public boolean hideFaceView() {
		if (view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
			return true;
		}
		return false;
	}
}
