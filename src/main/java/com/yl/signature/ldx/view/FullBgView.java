/*
 * Builds the full-screen view shown for a call. It inflates a layout, picks one of three media
 * views by the file extension of the bean's local path, fills the caller name, number and location
 * labels, and wires three buttons to the CrListener. All of this runs in the eight-argument
 * constructor. An empty path or a missing file is reported through msgManage and nothing is
 * displayed. The caller name comes from the app's own SQLite contacts table first, and from the
 * system contacts provider only when that lookup throws.
 */
package com.yl.signature.ldx.view;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yl.cr.CRMyGifView;
import com.yl.cr.CRVideo;
import com.yl.signature.R;
import com.yl.signature.bean.ColorRingBean;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.ldx.service.CrListener;
import com.yl.signature.utils.CircleImageView;
import com.yl.signature.utils.Compare;
import com.yl.signature.utils.SharePreferenceUtil;

import java.io.File;

public class FullBgView extends LinearLayout {

	private Button btnClose, btnGuaDuan, btnJieTing;
	private Context mContext;
	private ImageView mIvhalfBg;
	private CircleImageView headImageView;
	private TextView tvName, tvPhone, tvGuiShuDi, tvSign;
	private CRMyGifView cRMyGifView;
	private CRVideo crvideo_view;

	/**
	 * Receives every outcome of this view: msgManage status codes and the three button actions. It
	 * may be null, and each call site checks for that before calling it.
	 */
	private CrListener mCrListener;

	// 需要读取SD中的文件类型
	private String SDFileExtension;

	/**
	 * Used when the view is created from XML. It inflates nothing and assigns no fields, so none
	 * of the setup in the other constructor runs on this path.
	 */
	public FullBgView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private SharePreferenceUtil sharePreference;

	// 彩铃彩信 全局状态
	private boolean multimedia_state = true;

	private ColorRingBean signBean = null;

	/**
	 * Does all its work at construction time, in this order: preferences, layout, media selection,
	 * caller labels and click handlers. mUserInfo and colorRingBean must be non-null, because both
	 * are dereferenced before any check.
	 */
	public FullBgView(final Context context, UserInfo mUserInfo, DBService mDBService, ColorRingBean colorRingBean,
			String callPhone, String harassTypeId, String harassType, CrListener crListener) {
		super(context);

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Empty URIs and failed loads both fall back to the default background drawable, and
		// bitmaps are cached in memory only, not on disk.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ldx_moren_bg)
				.showImageOnFail(R.drawable.ldx_moren_bg).cacheInMemory(true).cacheOnDisk(false).build();

		if (sharePreference == null) {
			sharePreference = new SharePreferenceUtil(context);
		}
		// The preference key is the user id followed by a fixed suffix, so each user keeps a
		// separate flag, which defaults to true when absent.
		multimedia_state = sharePreference.getBoolean(mUserInfo.getUserId() + "multimedia_state", true);

		mContext = context;
		mCrListener = crListener;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates straight into this LinearLayout, so the findViewById calls below search this
		// view's own children.
		mInflater.inflate(R.layout.fullbg_layout, this);

		String localPath = colorRingBean.getLocalPath();

		// With an empty path and a listener, reports code 3 and skips every view lookup. With an
		// empty path and no listener, control falls into the else branch, where the empty path
		// names no existing file, so nothing further happens.
		if (TextUtils.isEmpty(localPath) && mCrListener != null) {
			mCrListener.msgManage(3, colorRingBean);
		} else {
			btnClose = (Button) findViewById(R.id.btn_close);
			mIvhalfBg = (ImageView) findViewById(R.id.iv_background);
			cRMyGifView = (CRMyGifView) findViewById(R.id.gif_view);
			crvideo_view = (CRVideo) findViewById(R.id.crvideo_view);
			crvideo_view.setLooper(true);

			headImageView = (CircleImageView) findViewById(R.id.iv_head);
			tvName = (TextView) findViewById(R.id.tv_name);
			tvPhone = (TextView) findViewById(R.id.tv_phone);
			tvGuiShuDi = (TextView) findViewById(R.id.tv_place);
			tvSign = (TextView) findViewById(R.id.tv_sign);
			btnGuaDuan = (Button) findViewById(R.id.btn_guanduan);
			btnJieTing = (Button) findViewById(R.id.btn_jieting);

			File file = new File(localPath);
			// A non-empty path whose file does not exist reports code 2. The views were looked up,
			// but none is shown or filled.
			if (!file.exists()) {
				if (mCrListener != null) {
					mCrListener.msgManage(2, colorRingBean);
				}
			} else {
				// Takes the last four characters as the type. For example, "/sdcard/cr/a.mp4"
				// gives ".mp4", while ".jpeg" yields "jpeg" and an upper-case ".GIF" stays ".GIF";
				// both of those land in the image branch.
				SDFileExtension = localPath.substring(localPath.length() - 4, localPath.length());
				// Each branch leaves exactly one of the three media views visible: the GIF view,
				// the video view or the plain image view.
				if (SDFileExtension.equals(".gif")) {
					mIvhalfBg.setVisibility(View.GONE);
					crvideo_view.setVisibility(View.GONE);
					cRMyGifView.setVisibility(View.VISIBLE);
					cRMyGifView.setMoiveFile(localPath);
				} else if (SDFileExtension.equals(".mp4") || SDFileExtension.equals(".MP4")) {
					crvideo_view.setVisibility(View.VISIBLE);
					mIvhalfBg.setVisibility(View.GONE);
					cRMyGifView.setVisibility(View.GONE);
					crvideo_view.setVideoPath(localPath);
					crvideo_view.start();
				} else {
					mIvhalfBg.setVisibility(View.VISIBLE);
					cRMyGifView.setVisibility(View.GONE);
					crvideo_view.setVisibility(View.GONE);
					// Any suffix other than the GIF and MP4 cases is treated as a still image and
					// loaded from a file URI through the image loader.
					imageLoader.displayImage("file:///" + localPath, mIvhalfBg, options);
				}

				// A null or empty number skips the contact lookup and takes the placeholder branch
				// at the end.
				if (!TextUtils.isEmpty(callPhone)) {
					String name = getContactNameByNumber(context, callPhone);
					// harassTypeId must be non-null here. An empty id and "0" both show the plain
					// name with the default head, while any other id prefixes the name with
					// harassType in brackets.
					if (!harassTypeId.equals("")) {
						if (harassTypeId.equals("0")) {
							// The lookup returns the number itself or a placeholder rather than an
							// empty string, so this fallback text appears only when a matched
							// contact's stored name is empty.
							if (!name.equals("")) {
								tvName.setText(name);
							} else {
								tvName.setText("陌生人");
							}
							headImageView.setBackgroundResource(R.drawable.ldx_moren_head);
						} else {
							if (!name.equals("")) {
								tvName.setText("【" + harassType + "】" + name);
							} else {
								tvName.setText("【" + harassType + "】陌生人");
							}
							// Ids 1 through 9 each set their own head drawable. Any other non-zero
							// id keeps the bracketed label but sets no head background.
							if (harassTypeId.equals("1")) {
								headImageView.setBackgroundResource(R.drawable.ldx_zhapian);
							} else if (harassTypeId.equals("2")) {
								headImageView.setBackgroundResource(R.drawable.ldx_saorao);
							} else if (harassTypeId.equals("3")) {
								headImageView.setBackgroundResource(R.drawable.ldx_tuixiao);
							} else if (harassTypeId.equals("4")) {
								headImageView.setBackgroundResource(R.drawable.ldx_zhongjie);
							} else if (harassTypeId.equals("5")) {
								headImageView.setBackgroundResource(R.drawable.ldx_kuaidi);
							} else if (harassTypeId.equals("6")) {
								headImageView.setBackgroundResource(R.drawable.ldx_licai);
							} else if (harassTypeId.equals("7")) {
								headImageView.setBackgroundResource(R.drawable.ldx_waimai);
							} else if (harassTypeId.equals("8")) {
								headImageView.setBackgroundResource(R.drawable.ldx_lietou);
							} else if (harassTypeId.equals("9")) {
								headImageView.setBackgroundResource(R.drawable.ldx_baoxian);
							}
						}
					} else {
						if (!name.equals("")) {
							tvName.setText(name);
						} else {
							tvName.setText("陌生人");
						}
						headImageView.setBackgroundResource(R.drawable.ldx_moren_head);
					}
					tvPhone.setText(callPhone);
					// Only numbers longer than seven characters get a location lookup, using their
					// first seven characters; for example, "13800138000" passes "1380013". A
					// number of exactly seven characters shows the fallback text.
					if (callPhone.length() > 7) {
						tvGuiShuDi.setText(Compare.getGuiShuDi(callPhone.substring(0, 7), 0));
					} else {
						tvGuiShuDi.setText("未知号码");
					}
				} else {
					tvName.setText("未知姓名");
					tvPhone.setText("未知号码");
					tvGuiShuDi.setText("");
					headImageView.setBackgroundResource(R.drawable.ldx_moren_head);
				}

				// Each button forwards to the listener without arguments, and with a null listener
				// a click does nothing.
				btnClose.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mCrListener != null) {
							mCrListener.close();
						}
					}
				});

				// Unlike the half-screen view, this view also wires the guaDuan and jieTing
				// buttons.
				btnGuaDuan.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mCrListener != null) {
							mCrListener.guaDuan();
						}
					}
				});

				btnJieTing.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mCrListener != null) {
							mCrListener.jieTing();
						}
					}
				});
			}
		}
	}

	/**
	 * 根据号码获取联系人姓名
	 */
	public String getContactNameByNumber(Context context, String phoneNum) {
		// The system contacts query runs only when the app database returns "ERR", which signals
		// an exception there. A plain miss in the app database returns the number unchanged and is
		// not retried against the provider.
		String name = getDBContactNameByNumber(phoneNum);
		if("ERR".equals(name)) {
			name = phoneNum;
			// Queries the provider's phone filter path with the raw number. The first row's
			// display name wins, no rows leaves the number itself, and a null cursor gives a fixed
			// placeholder.
			Uri personUri = Uri.parse("content://com.android.contacts/data/phones/filter/" + phoneNum);
			Cursor cur = context.getContentResolver().query(personUri, new String[] { ContactsContract.Data.DISPLAY_NAME }, null, null, null);
			if (cur == null) {
				name = "未知";
			} else {
				if (cur.moveToFirst()) {
					name = cur.getString(0);
				}
				cur.close();
			}
		}
		return name;
	}
	
	
	/**
	 * Reads the app's phonesign database read-only. It returns the caller's original number when
	 * no row matches, and "ERR" on any exception, including a missing database file or a null
	 * phoneNum.
	 */
	public static String getDBContactNameByNumber(String phoneNum) {
		String name = phoneNum;
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			// Strips a leading "+86" or "86", so "+8613800138000" and "8613800138000" both search
			// as "13800138000". name was set before this step, so a miss returns the unstripped
			// input.
			if(phoneNum.startsWith("+86")) {
				phoneNum = phoneNum.substring(3);
			} else if(phoneNum.startsWith("86")) {
				phoneNum = phoneNum.substring(2);
			}
			database = SQLiteDatabase.openDatabase("/data/data/com.yl.signature/databases/phonesign" , null ,  SQLiteDatabase.OPEN_READONLY);
			// Normalises each stored number by removing "+86", hyphens and spaces, then matches
			// either the stripped input or that input with "86" prepended. For example, a stored
			// "+86 138-0013-8000" becomes "13800138000" and matches.
			cursor = database.rawQuery("select name from contacts where " +
					"replace(replace(replace(number,'+86',''),'-',''),' ','') in (?, '86' || ?) ", new String[]{phoneNum, phoneNum});
			if(cursor.moveToFirst()){
				name = cursor.getString(0);
			}
			
		}catch(Exception e) {
			// The finally block still runs after this return, so whatever cursor or database was
			// opened is closed.
			return "ERR";
		}finally{
			// Close failures are swallowed, so they cannot replace the returned name or the "ERR"
			// result.
			if(cursor != null){
				try{
					cursor.close();
				}catch(Exception e2){
					
				}
			}
			if(database != null){
				try{
					database.close();
				}catch(Exception e){
					
				}
			}
		}
		return name;
	}

}
