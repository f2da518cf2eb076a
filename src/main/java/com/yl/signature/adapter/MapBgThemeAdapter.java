/*
 * Binds a list of MapBgTheme beans to rows that each show four preview images, a price label and
 * an action button. Every user action is reported to the caller's Handler as a Message: what = 5
 * when a preview is tapped, what = 1 when a download is started, and what = 2 when a purchase is
 * needed. When the button starts a download, getData turns the bean's non-empty URLs into
 * list_multifile, and download() runs MultiFileDown on a background thread. multiFileDownListener
 * then reports the download's end as what = 3, or its failure as what = 4. The fields
 * list_multifile and retried are shared by the click handler, the download threads and the
 * listener callbacks.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yl.signature.R;
import com.yl.signature.bean.MapBgTheme;
import com.yl.signature.bean.MultiFile;
import com.yl.signature.constant.Constants;
import com.yl.signature.net.MultiFileDown;
import com.yl.signature.utils.MultiFileDownListener;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.RoundedTransformation;
import com.yl.signature.utils.emoji.FaceConversionUtil;
import com.yl.signature.view.GeneralDialogView;
import com.yl.signature.view.RecyclerImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MapBgThemeAdapter extends BaseAdapter{	
	private Context context;
	private List<MapBgTheme> list;
	/**
	 * Files of the theme whose button was pressed most recently; download() and the retry in
	 * error() both read this field.
	 */
	private List<MultiFile> list_multifile = null;
	/**
	 * Scratch values filled by getData: each path is a picture id plus the last four characters of
	 * its URL, and an empty path means that slot is skipped.
	 */
	private String SDPath1 = "";
	private String SDFileExtension1 = "";
	private String SDPath2 = "";
	private String SDFileExtension2 = "";
	private String SDPath3 = "";
	private String SDFileExtension3 = "";
	private String SDPath4 = "";
	private String SDFileExtension4 = "";
	private Handler handler;
	/**
	 * Written in download() and in error(), and read in error(); it is volatile because it is
	 * touched from both the UI thread and the download threads.
	 */
	private volatile boolean retried = false;

	public MapBgThemeAdapter(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	public void setDataList(List<MapBgTheme> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not asked for rows before setDataList is
		// called.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list==null ? 0 : position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup group) {
		final Holder holder;
		// The bean is final so that the click listeners created below capture the row's current
		// item.
		final MapBgTheme bean = list.get(position);
		if(converView == null){
			holder = new Holder();
			converView = LayoutInflater.from(context).inflate(R.layout.activity_ldx_mapbg_item, null);
			holder.ll_top = (LinearLayout) converView.findViewById(R.id.ll_top);
			holder.ll_bottom = (LinearLayout) converView.findViewById(R.id.ll_bottom);
			holder.fl_lockscreen = (FrameLayout) converView.findViewById(R.id.fl_lockscreen);
			holder.fl_mainscreen = (FrameLayout) converView.findViewById(R.id.fl_mainscreen);
			holder.fl_ldxcall = (FrameLayout) converView.findViewById(R.id.fl_ldxcall);
			holder.fl_freecall = (FrameLayout) converView.findViewById(R.id.fl_freecall);
			holder.iv_lockscreen = (RecyclerImageView) converView.findViewById(R.id.iv_lockscreen);
			holder.iv_mainscreen = (RecyclerImageView) converView.findViewById(R.id.iv_mainscreen);
			holder.iv_ldxcall = (RecyclerImageView) converView.findViewById(R.id.iv_ldxcall);
			holder.iv_freecall = (RecyclerImageView) converView.findViewById(R.id.iv_freecall);
			holder.tv_disprice = (TextView) converView.findViewById(R.id.tv_disprice);
			holder.tv_price = (TextView) converView.findViewById(R.id.tv_price);
			holder.btn_status = (Button) converView.findViewById(R.id.btn_status);
			// Sizing happens only when a row is first inflated, because recycled rows keep their
			// layout params. For example, a width of 1080 gives a height of (int)(1080 / 1.15) =
			// 939.
			int width = FaceConversionUtil.getScreenSize(context)[0];
			int heigth = (int) (width/1.15);
			LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.ll_top.getLayoutParams();
			para.width = width;
			para.height = heigth;
			holder.ll_top.setLayoutParams(para);
			holder.ll_top.setPadding(10, 10, 10, 10);
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ll_bottom.getLayoutParams();
			params.width = width;
			params.height = heigth;
			holder.ll_bottom.setLayoutParams(params);
			holder.ll_bottom.setPadding(10, 10, 10, 10);
			converView.setTag(holder);
		}else{
			holder = (Holder) converView.getTag();
        }
		
		// Each of the four slots loads its own URL, decoded as RGB_565 to save memory and scaled
		// by fit() to the view's measured size. The same drawable is shown while loading and on
		// error.
		Picasso.with(context).load(bean.getFirstUrl()).config(Bitmap.Config.RGB_565).noFade().fit().placeholder(R.drawable.photo_moren_long_icon).error(R.drawable.photo_moren_long_icon).transform(new RoundedTransformation(20,0)).into(holder.iv_lockscreen);
		Picasso.with(context).load(bean.getSecondUrl()).config(Bitmap.Config.RGB_565).noFade().fit().placeholder(R.drawable.photo_moren_long_icon).error(R.drawable.photo_moren_long_icon).transform(new RoundedTransformation(20,0)).into(holder.iv_mainscreen);
		Picasso.with(context).load(bean.getThirdUrl()).config(Bitmap.Config.RGB_565).noFade().fit().placeholder(R.drawable.photo_moren_long_icon).error(R.drawable.photo_moren_long_icon).transform(new RoundedTransformation(20,0)).into(holder.iv_ldxcall);
		Picasso.with(context).load(bean.getFourthUrl()).config(Bitmap.Config.RGB_565).noFade().fit().placeholder(R.drawable.photo_moren_long_icon).error(R.drawable.photo_moren_long_icon).transform(new RoundedTransformation(20,0)).into(holder.iv_freecall);
		
		// An isdiscount of "0" shows only the regular price, and "0" or "0.0" is shown as free.
		// Any other value shows the discount label next to the regular price, which is greyed and
		// struck through.
		if(bean.getIsdiscount().equals("0")){
			holder.tv_price.setVisibility(View.VISIBLE);
			holder.tv_disprice.setVisibility(View.GONE);
			if(bean.getPrice().equals("0") || bean.getPrice().equals("0.0")){
				holder.tv_price.setText("免费");
			}else{
				holder.tv_price.setText(bean.getPrice()+"秀币");
			}
			holder.tv_price.setTextSize(14);
			holder.tv_price.setTextColor(Color.parseColor("#5c68ff"));
			// The paint flags are cleared because a recycled row may still carry the
			// strike-through set in the discount branch.
			holder.tv_price.getPaint().setFlags(0);
		}else{
			holder.tv_price.setVisibility(View.VISIBLE);
			holder.tv_disprice.setVisibility(View.VISIBLE);
			if(bean.getDiscount().equals("0") || bean.getDiscount().equals("0.0")){
				holder.tv_disprice.setText("免费");
			}else{
				holder.tv_disprice.setText("特价："+bean.getDiscount()+"秀币");
			}
			holder.tv_disprice.setTextColor(Color.parseColor("#5c68ff"));
			holder.tv_price.setTextColor(Color.parseColor("#818181"));
			holder.tv_price.setText(bean.getPrice()+"秀币");
			holder.tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
		}
		// An unordered theme with a zero realprice gets the download label, and a priced one gets
		// the buy label. An ordered theme ("1") gets the download label whatever isDownload holds.
		// Any other isOrder value leaves the label as it was.
		if(bean.getIsOrder().equals("0")){
			if(bean.getRealprice().equals("0") || bean.getRealprice().equals("0.0")){
				holder.btn_status.setText("一键下载");
			}else{
				holder.btn_status.setText("一键购买");
			}
		}else if(bean.getIsOrder().equals("1")){
			if(bean.getIsDownload().equals("0")){
				holder.btn_status.setText("一键下载");
			}else{
				holder.btn_status.setText("一键下载");
			}
		}
		// Each of the four preview listeners sends what = 5 with the same "mapbgldx" flag and the
		// whole bean; only themeId differs, taken from the matching picture id.
		holder.fl_lockscreen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 5;
				Bundle bundle = new Bundle();
				bundle.putString("themeId", bean.getFirstPictureId());
				bundle.putString("flag", "mapbgldx");
				bundle.putSerializable("mapBgTheme", bean);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		holder.fl_mainscreen.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 5;
				Bundle bundle = new Bundle();
				bundle.putString("themeId", bean.getSecondPictureId());
				bundle.putString("flag", "mapbgldx");
				bundle.putSerializable("mapBgTheme", bean);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		holder.fl_ldxcall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 5;
				Bundle bundle = new Bundle();
				bundle.putString("themeId", bean.getThirdPictureId());
				bundle.putString("flag", "mapbgldx");
				bundle.putSerializable("mapBgTheme", bean);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		holder.fl_freecall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 5;
				Bundle bundle = new Bundle();
				bundle.putString("themeId", bean.getFourthPictureId());
				bundle.putString("flag", "mapbgldx");
				bundle.putSerializable("mapBgTheme", bean);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		// The button mirrors the label logic above. A free unordered theme or an ordered one
		// starts the download when it has files, and then sends what = 1 with the theme id at
		// once, without waiting for the download. A priced unordered theme sends what = 2 with id,
		// name and realprice instead.
		holder.btn_status.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(bean.getIsOrder().equals("0")){
					if(bean.getRealprice().equals("0") || bean.getRealprice().equals("0.0")){
						list_multifile = getData(bean);
						if(list_multifile!=null && list_multifile.size()>0){
							download();
						}
						Message msg = new Message();
						msg.what = 1;
						Bundle bundle = new Bundle();
						bundle.putString("mapbgthemeId", bean.getId());
						msg.setData(bundle);
						handler.sendMessage(msg);
					}else{
						Message msg = new Message();
						msg.what = 2;
						Bundle bundle = new Bundle();
						bundle.putString("saraPictureId", bean.getId());
						bundle.putString("saraPictureName", bean.getName());
						bundle.putString("saraPicturePrice", bean.getRealprice());
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				}else if(bean.getIsOrder().equals("1")){
					list_multifile = getData(bean);
					if(list_multifile!=null && list_multifile.size()>0){
						download();
					}
					Message msg = new Message();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("mapbgthemeId", bean.getId());
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		});
		return converView;
	}
	/**
	 * The flag is reset so that each download started by the user gets exactly one automatic
	 * retry. The progress dialog is shown before the thread starts and is closed by error() or
	 * allEnd().
	 */
	private void download() {
		retried = false;
		GeneralDialogView.showProgress(context, "下载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					MultiFileDown down = new MultiFileDown(multiFileDownListener, list_multifile);
					down.doStartDown();
				} catch (MultiFileDown.DownException e) {
					e.printStackTrace();
					// A DownException is passed to the listener's error with a null file, so a
					// failure to start takes the same retry or what = 4 path as a failure during
					// the download.
					multiFileDownListener.error(list_multifile, null, e.getMessage());
				}
			}
		}).start();
	}
	/**
	 * Only singleDownEnd, error and allEnd act; the other callbacks are left empty.
	 */
	private MultiFileDownListener multiFileDownListener = new MultiFileDownListener() {
		@Override
		public void singleDownLoadStart(List<MultiFile> multiFiles,MultiFile multiFile) {
		}

		@Override
		public void singleDownLoading(List<MultiFile> multiFiles, MultiFile multiFile) {
		}

		@Override
		public void singleDownEnd(List<MultiFile> multiFiles,MultiFile multiFile) {
			if(multiFile != null) {
				// Each finished file is handed to MediaScannerConnection by its folder-plus-name
				// path so the system media index picks it up.
				String path = multiFile.getSaveFolder() + File.separator + multiFile.getFileName();
				if(!path.equals("")){
					MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
				}
			}
		}

		@Override
		public void netError(List<MultiFile> multiFiles,MultiFile multiFile, String errorString) {
		}

		@Override
		public void fileExists(MultiFile multiFile) {
		}

		// On any error the partly written file is deleted first. If the network is down, or the
		// download was already retried once, what = 4 is sent. Otherwise the whole current
		// list_multifile is downloaded again once on a new thread with this same listener.
		@Override
		public void error(List<MultiFile> multiFiles, MultiFile multiFile, String errorString) {
			// The dialog is closed even when a retry follows, so the retry runs without a progress
			// dialog.
			GeneralDialogView.closeProgress();
			if(multiFile != null) {
				String path = multiFile.getSaveFolder() + File.separator + multiFile.getFileName();
				File file = new File(path);
				if(file.exists()){
					file.delete();
				}
			}
			if(!NetHelp.isNetWorkAvailable(context) || retried){
				Message msg = new Message();
				msg.what = 4;
				handler.sendMessage(msg);
			}else{
				retried = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							MultiFileDown down = new MultiFileDown(multiFileDownListener, list_multifile);
							down.doStartDown();
						} catch (MultiFileDown.DownException e) {
							e.printStackTrace();
							multiFileDownListener.error(list_multifile, null, e.getMessage());
						}
					}
				}).start();
			}
		}

		@Override
		public void allEnd(List<MultiFile> listMultiFiles) {
			// Sending what = 3 through the handler lets the receiver update the UI on the
			// handler's own thread.
			GeneralDialogView.closeProgress();
			Message msg = new Message();
			msg.what = 3;
			handler.sendMessage(msg);
		}
	};
	/**
	 * Caches the row's views in the converted view's tag so recycled rows skip the findViewById
	 * calls.
	 */
	class Holder {
		LinearLayout ll_top,ll_bottom;
		FrameLayout fl_lockscreen,fl_mainscreen,fl_ldxcall,fl_freecall;
		RecyclerImageView iv_lockscreen,iv_mainscreen,iv_ldxcall,iv_freecall;
		Button btn_status;
		TextView tv_price,tv_disprice;
	}
	/**
	 * Also assigns the list_multifile field as a side effect. Slots are added in order from first
	 * to fourth, empty URLs are skipped, and so the list holds zero to four entries, all saved in
	 * LDX_BGPHONE_FOLDER. For example, a first URL ending in "a.jpg" with first picture id "12"
	 * gives a file named "12.jpg".
	 */
	public List<MultiFile> getData(MapBgTheme bean) {
		list_multifile = new ArrayList<MultiFile>();
		// Only the paths are reset, not the extensions; a stale extension is harmless because it
		// is read only when its path is set again below.
		SDPath1 = SDPath2 = SDPath3 = SDPath4 = "";
		if(!bean.getFirstUrl().equals("")){
			SDFileExtension1 = bean.getFirstUrl().substring(bean.getFirstUrl().length() - 4, bean.getFirstUrl().length());
			SDPath1 = bean.getFirstPictureId() + SDFileExtension1;
		}
		if(!bean.getSecondUrl().equals("")){
			SDFileExtension2 = bean.getSecondUrl().substring(bean.getSecondUrl().length() - 4, bean.getSecondUrl().length());
			SDPath2 = bean.getSecondPictureId() + SDFileExtension2;
		}
		if(!bean.getThirdUrl().equals("")){
			SDFileExtension3 = bean.getThirdUrl().substring(bean.getThirdUrl().length() - 4, bean.getThirdUrl().length());
			SDPath3 = bean.getThirdPictureId() + SDFileExtension3;
		}
		if(!bean.getFourthUrl().equals("")){
			SDFileExtension4 = bean.getFourthUrl().substring(bean.getFourthUrl().length() - 4, bean.getFourthUrl().length());
			SDPath4 = bean.getFourthPictureId() + SDFileExtension4;
		}
		if(!SDPath1.equals("")){
			MultiFile bean1 = new MultiFile(bean.getFirstUrl(), Constants.FolderConstants.LDX_BGPHONE_FOLDER,SDPath1);
			list_multifile.add(bean1);
		}
		if(!SDPath2.equals("")){
			MultiFile bean2 = new MultiFile(bean.getSecondUrl(), Constants.FolderConstants.LDX_BGPHONE_FOLDER,SDPath2);
			list_multifile.add(bean2);
		}
		if(!SDPath3.equals("")){
			MultiFile bean3 = new MultiFile(bean.getThirdUrl(), Constants.FolderConstants.LDX_BGPHONE_FOLDER,SDPath3);
			list_multifile.add(bean3);
		}
		if(!SDPath4.equals("")){
			MultiFile bean4 = new MultiFile(bean.getFourthUrl(), Constants.FolderConstants.LDX_BGPHONE_FOLDER,SDPath4);
			list_multifile.add(bean4);
		}
		return list_multifile;
	}
}
