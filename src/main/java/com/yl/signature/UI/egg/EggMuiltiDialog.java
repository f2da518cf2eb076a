/*
 * Lets the user set a multiplier for one of two modes, chosen by the intent extra "type" (0 or
 * another value). initViews loads the stored value from the "musicsetting" preferences under
 * "EggMuilti" or "FrtMuilti", defaulting to "1", into the input field. On confirm the text is
 * range-checked, saved back under the same key and returned as "muilti" with RESULT_OK. Cancel
 * finishes without setting a result, so the caller sees the default RESULT_CANCELED.
 */
package com.yl.signature.UI.egg;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.lenovocw.common.useful.StringUtil;
import com.lenovocw.ui.utils.ToastUtil;
import com.yl.signature.R;
import com.yl.signature.UI.BaseActivity;

public class EggMuiltiDialog extends BaseActivity implements OnClickListener {
	private EditText etNumber;
	private Button btnSure;
	private Button btnCancle;
	private String number = null;
	private int type = 0;
	private String egg_pref;
	private String frt_pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.egg_muilti_dialog);

		Intent i = getIntent();
		if (i != null) {
			type = i.getIntExtra("type", 0);
		}
		// These keys must be set before initViews, which reads the preference under them.
		egg_pref = "EggMuilti";
		frt_pref = "FrtMuilti";
		initViews();
		initEvents();
	}

	protected void initViews() {
		etNumber = (EditText) findViewById(R.id.number);
		btnSure = (Button) findViewById(R.id.sure);
		btnCancle = (Button) findViewById(R.id.cancle);
		SharedPreferences sp = getSharedPreferences("musicsetting", MODE_PRIVATE);
		if (type == 0) {
			number = sp.getString(egg_pref, "1");
		} else {
			number = sp.getString(frt_pref, "1");
		}
		etNumber.setText(number);
	}

	protected void initEvents() {
		btnSure.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnSure) {
			// The cap is 100 only when type is exactly 1; every other type uses 200. Example:
			// "150" is accepted for type 0 but rejected with a toast for type 1, and "0" is
			// rejected for both.
			int max = 200;
			if (type == 1) {
				max = 100;
			}
			if (etNumber.getText().toString() == null
					|| StringUtil.isEmpty(etNumber.getText().toString())) {
				ToastUtil.show(this, "请输入您要设置的倍数");
			} else if (StringUtil.toInt(etNumber.getText().toString()) > 0
					&& StringUtil.toInt(etNumber.getText().toString()) <= max) {
				// The EggMain component only labels the data intent; setResult delivers it to
				// whichever activity started this one.
				Intent intent = new Intent(this, EggMain.class);
				number = etNumber.getText().toString();
				SharedPreferences sp = getSharedPreferences("musicsetting", MODE_PRIVATE);
				if (type == 0) {
					// commit writes synchronously, so the value is already stored when the next
					// dialog opens and reads it back.
					sp.edit().putString(egg_pref, number)
							.commit();
				} else {
					sp.edit().putString(frt_pref, number)
							.commit();
				}
				intent.putExtra("muilti", number);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				if (type == 0) {
					ToastUtil.show(this, "请输入1-200的整数");
				} else {
					ToastUtil.show(this, "请输入1-100的整数");
				}
			}
		} else if (v == btnCancle) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		number = null;
		egg_pref = null;
		frt_pref = null;
	}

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
}
