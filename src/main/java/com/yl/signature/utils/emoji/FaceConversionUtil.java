package com.yl.signature.utils.emoji;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Expression codes such as [微笑] in text, shown as pictures. The table (drawable name, code per
 * line) ships in assets/emoji; each picture is the drawable of that name.
 */
public class FaceConversionUtil {

	private static final String TABLE_FILE = "emoji";
	private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
	/** Size of an expression picture in text, in dp. */
	private static final int FACE_DP = 20;

	private static FaceConversionUtil instance;

	/** Code → drawable name, in the table's order. */
	private final Map<String, String> faces = new LinkedHashMap<String, String>();

	private FaceConversionUtil() {
	}

	public static synchronized FaceConversionUtil getInstace() {
		if (instance == null) {
			instance = new FaceConversionUtil();
		}
		return instance;
	}

	/** Reads the table from assets once. */
	public synchronized void getFileText(Context context) {
		if (!faces.isEmpty()) {
			return;
		}
		try {
			BufferedReader in = new BufferedReader(
					new InputStreamReader(context.getAssets().open(TABLE_FILE), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				int comma = line.indexOf(',');
				if (comma > 0) {
					faces.put(line.substring(comma + 1).trim(), line.substring(0, comma).trim());
				}
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The text with every known code replaced by its picture. */
	public SpannableString getExpressionString(Context context, String str) {
		getFileText(context);
		SpannableString ss = new SpannableString(str == null ? "" : str);
		int size = (int) (FACE_DP * context.getResources().getDisplayMetrics().density);
		Matcher m = CODE.matcher(ss);
		while (m.find()) {
			String name = faces.get(m.group());
			if (name == null) {
				continue;
			}
			int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			if (resId == 0) {
				continue;
			}
			Drawable d = context.getResources().getDrawable(resId);
			d.setBounds(0, 0, size, size);
			ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}

	/** Length of the text as the user sees it: each known code counts as one character. */
	public int getTextLength(Context context, String str) {
		getFileText(context);
		int length = str.length();
		Matcher m = CODE.matcher(str);
		while (m.find()) {
			if (faces.containsKey(m.group())) {
				length -= m.group().length() - 1;
			}
		}
		return length;
	}

	/** {width, height} of the screen in pixels. */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static void HideKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void ShowKeyboard(Context context, EditText editText) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
