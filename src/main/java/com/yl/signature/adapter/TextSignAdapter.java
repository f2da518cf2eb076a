/*
 * Binds TextSignBean items to signlib_textsign_item rows, filling name, description and signature
 * count. It also sets a follow icon, tagged with the item id and wired to one shared click
 * listener. getView recycles rows through a ViewHolder, while getView1 returns views that the
 * constructor inflated in advance, one per item. Both paths check the position against a count
 * that is fixed at construction. The listener must be set before rows are bound, because each bind
 * attaches whatever listener is current at that moment.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.gamechannelsdk.utils.LogUtil;
import com.yl.signature.R;
import com.yl.signature.entity.TextSignBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品名称：签名库
 * 签名库平台文字签名适配器
 */
public class TextSignAdapter extends BaseAdapter {
	private final String TAG = "TextSignAdapter";
	private Context _con = null;
	/**
	 * Fixed in the constructor and never updated, so later changes to the list size are not seen
	 * by getCount or the position checks.
	 */
	private int _len = 0;

	/** 在每项的布局中设置id属性 */
	public ArrayList<View> viewList = null;

	private LayoutInflater mInflater;
	private TextSignBean mBean;
	private List<TextSignBean> textSignBeanList;
	
	/**
	 * Stays null until setOnClickListener is called. Rows bound before that call keep a null
	 * listener until they are bound again.
	 */
	private View.OnClickListener mOnClickListener = null;
	
	public TextSignAdapter(Context context ,List<TextSignBean> textSignBeanList) {
		this._con = context;
		this.textSignBeanList = textSignBeanList;
		mInflater = LayoutInflater.from(_con);
		_len = this.textSignBeanList.size();
		
		viewList = new ArrayList<View>();
		viewList.clear();
		
		LogUtil.LogCat(TAG, " _len = " + _len);
		View view = null;
		for (int i=0;i<_len;i++) {
			view = mInflater.inflate(R.layout.signlib_textsign_item, null);
			// Gives each pre-inflated row the id of its position plus one, so item 0 gets id 1 and
			// item 4 gets id 5.
			view.setId(i+1);
			viewList.add(i, view);
		}
	}
	
	@Override
	public int getCount() {
		return _len;
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, so callers cannot fetch items through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setOnClickListener(View.OnClickListener l) {
		mOnClickListener = l;
	}

	/**
	 * Ignores convertView and returns the pre-inflated view for the position, or null when the
	 * position is at or beyond the count.
	 */
	public View getView1(int position, View convertView, ViewGroup parent) {
		LogUtil.LogCat(TAG, "getView  position = " + position);
		View view = null;
		if (position < _len) {
			view = viewList.get(position);
			TextSignBean item = textSignBeanList.get(position);
			String id = item.getId();
			String name = item.getName();
			String description = item.getDescription();
			String sign_num = item.getSign_num();
			String attention = item.getIsFocus();

			if (name != null && !name.equals("")) {
				((TextView) view.findViewById(R.id.tv_name)).setText(name);
			}

			if (description != null && !description.equals("")) {
				((TextView) view.findViewById(R.id.tv_description))
						.setText(description);
			}

			if (sign_num != null && !sign_num.equals("")) {
				((TextView) view.findViewById(R.id.tv_signnum))
						.setText(sign_num);

			}

			ImageView iv_gz = (ImageView) view.findViewById(R.id.iv_gz);
			// The item id on the icon lets the shared listener tell which item was tapped by
			// reading the view's tag.
			iv_gz.setTag(id);

			LogUtil.LogCat(TAG, "getView iv_gz.setOnClickListener(mOnClickListener); = " );
			iv_gz.setOnClickListener(mOnClickListener);
			// An isFocus of "1" shows the followed icon and any other non-empty value shows the
			// follow icon. Null or empty leaves the icon as it was.
			if (attention != null && !attention.equals("")) {
				// 0 ：未关注 1：已关注
				if (!attention.equals("1")) {
					LogUtil.LogCat(TAG, "getView icon_gz ----  attention = " + attention);
					iv_gz.setImageResource(R.drawable.icon_gz);

				} else {
					LogUtil.LogCat(TAG, "getView icon_ygz  attention = " + attention);
					iv_gz.setImageResource(R.drawable.icon_ygz);
				}
			}
		}
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtil.LogCat(TAG, "getView   position = " + position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(_con)
					.inflate(R.layout.signlib_textsign_item, null);
			holder = new ViewHolder();
			holder.text_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.text_description = (TextView) convertView.findViewById(R.id.tv_description);
			holder.iv_gz = (ImageView) convertView.findViewById(R.id.iv_gz);
			holder.text_signnum  = (TextView) convertView.findViewById(R.id.tv_signnum);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Positions at or beyond the count return the recycled row without rebinding it.
		if (position < _len) {
			TextSignBean item = textSignBeanList.get(position);
			String id = item.getId();
			String name = item.getName();
			String description = item.getDescription();
			String sign_num = item.getSign_num();
			String attention = item.getIsFocus();

			if (name != null && !name.equals("")) {
				holder.text_name.setText(name);
			}

			if (description != null && !description.equals("")) {
				holder.text_description.setText(description);
			}

			if (sign_num != null && !sign_num.equals("")) {
				holder.text_signnum.setText(sign_num);
			}

			final ImageView iv_gz = holder.iv_gz;
			// The tag is reset on every bind, so a recycled row reports the id of its current item
			// to the listener.
			iv_gz.setTag(id);

			iv_gz.setOnClickListener(mOnClickListener);
			if (attention != null && !attention.equals("")) {
				// 0 ：未关注 1：已关注
				if (!attention.equals("1")) {
					LogUtil.LogCat(TAG, "getView iv_gz ----  attention = " + attention);
					iv_gz.setImageResource(R.drawable.icon_gz);

				} else {
					LogUtil.LogCat(TAG, "getView iv_ygz  attention = " + attention);
					iv_gz.setImageResource(R.drawable.icon_ygz);
				}
			}
		}
		return convertView;
	}
	
	/**列表项视图缓存*/
	static class ViewHolder {
		TextView text_name;//名称
		TextView text_description;//描述
		TextView text_signnum;//签名数
		ImageView iv_gz;//关注
	}
}
