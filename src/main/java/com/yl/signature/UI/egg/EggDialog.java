/*
 * Shows the popup that reports the outcome of a hit. onCreate reads product id, type, score, icon
 * and rate from the launching intent, then initViews fills the icon, title and multiplier badge,
 * and initEvents wires the buttons; that order matters because the listeners attach to views found
 * in initViews. Each way out (confirm, close button, back key) hands back the launching intent
 * with result code 1 and the rate as the string extra "muilti". Confirm and back also add
 * "hitNext" = 1, while close leaves it out. The four BaseActivity init hooks are left empty.
 */
package com.yl.signature.UI.egg;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.R;
import com.yl.signature.UI.BaseActivity;

public class EggDialog extends BaseActivity {
	private String productId = null;
	private int productType = 0;
	private String score = null;
	private String icon = null;
	private int rate = 1;
	private ImageButton ibtnCloseDialog;
	private TextView tvTitle;
	private ImageView ivIcon;
	private Button btnSure;
	private TextView tvEggRate;

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initViewData() {
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.egg_dialog);

		Intent i = getIntent();
		if (i != null) {
			productId = i.getStringExtra("productId");
			productType = i.getIntExtra("productType", 0);
			score = i.getStringExtra("score");
			icon = i.getStringExtra("icon");
			// A missing extra gives 0 here, not the field's initial 1, so the badge stays hidden
			// and the title takes the rate <= 0 branch.
			rate = i.getIntExtra("rate", 0);
		}
		initViews();
		initEvents();
	}

	protected void initEvents() {
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The launching intent is reused as the result data, so the caller gets its own
				// extras back along with the added ones.
				Intent intent = getIntent();
				intent.putExtra("hitNext", 1);
				intent.putExtra("muilti", String.valueOf(rate));
				setResult(1, intent);
				finish();
			}
		});
		// Close differs from confirm and back only by not setting "hitNext".
		ibtnCloseDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				intent.putExtra("muilti", String.valueOf(rate));
				setResult(1, intent);
				finish();
			}
		});
	}

	protected void initViews() {
		ibtnCloseDialog = (ImageButton) findViewById(R.id.closeDialogButton);
		tvTitle = (TextView) findViewById(R.id.title);
		ivIcon = (ImageView) findViewById(R.id.icon);
		btnSure = (Button) findViewById(R.id.sure);
		tvEggRate = (TextView) findViewById(R.id.egg_rate);

		Constant.loadIcon(ivIcon, icon, 0);
		// Example: type 0 with rate 2 gives the regret title for score "10" and the congratulation
		// title for "11". With rate 0, only a score of 0 gives the regret title. Any non-zero type
		// always gets the congratulation title.
		if (productType == 0) {
			if(rate>0){
				if(StringUtil.toInt(score)<=10){
					tvTitle.setText("很遗憾您砸中了");
				}else{
					tvTitle.setText("亲,恭喜您,砸中了");
				}
			}else{
				if(StringUtil.toInt(score)==0){
					tvTitle.setText("很遗憾您砸中了");
				}else{
					tvTitle.setText("亲,恭喜您,砸中了");
				}
			}
		} else {
			tvTitle.setText("亲,恭喜您,砸中了");
		}
		// Example: rate 3 shows "X 3", while rate 1 or less removes the badge from the layout.
		if (rate > 1) {
			tvEggRate.setVisibility(View.VISIBLE);
			tvEggRate.setText("X " + rate);
		} else {
			tvEggRate.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		// Back is acted on at ACTION_DOWN and consumed by returning true; its ACTION_UP and every
		// other key go to the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				Intent intent = getIntent();
				intent.putExtra("hitNext", 1);
				intent.putExtra("muilti", String.valueOf(rate));
				setResult(1, intent);
				finish();
				break;
			default:
				result = super.dispatchKeyEvent(event);
				break;
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		productId = null;
		score = null;
		icon = null;
	}
}
