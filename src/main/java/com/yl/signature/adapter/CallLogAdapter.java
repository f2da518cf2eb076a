/*
 * Adapts a list of call-log entries into expandable list rows. Each row shows a type icon, a name,
 * a number, a Compare.getGuiShuDi label and a formatted time. Tapping a row's point area makes it
 * the single expanded row through currentPosition, which reveals a bottom bar of actions. Those
 * actions open ContactModifyActivity, copy the number, start an SMS, insert a blacklist entry
 * through DBService, or post a delete message to the owner's Handler. The adapter does not remove
 * items itself; the owner must supply a new list and refresh.
 */
package com.yl.signature.adapter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.activity.ContactModifyActivity;
import com.yl.signature.bean.BlackListBean;
import com.yl.signature.bean.ContactCallLog;
import com.yl.signature.bean.Contacts;
import com.yl.signature.cache.ContactCache;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.Compare;
import com.yl.signature.utils.TimeUtil;

import java.util.List;

public class CallLogAdapter extends BaseAdapter
{
	private List<ContactCallLog> list;
	
	private Context context;
	private Handler handler;
	private DBService dbService;
	/**
	 * number, time and type are overwritten on every getView call, so between calls they hold only
	 * the values of the row bound most recently.
	 */
	private String number;
	private String time;
	private int type;
	
	
	/**
	 * Index of the one row whose bottom bar is visible; -1 means no row is expanded.
	 */
	private int currentPosition=-1;
	
	public CallLogAdapter(Context context, Handler handler,DBService dbService)
	{
		super();
		this.context = context;
		this.handler = handler;
		this.dbService=dbService;
	}
	
	/**
	 * Replaces the list reference without calling notifyDataSetChanged, so the caller must refresh
	 * the list afterwards.
	 */
	public void setAdapterData(List<ContactCallLog> list)
	{
		this.list = list;
	}
	
	public void setCurrentPosition(int currentPosition){
		this.currentPosition=currentPosition;
	}
	
	public int getCurrentPosition(){
		return this.currentPosition;
	}
	
	@Override
	public int getCount()
	{
		// A null list counts as empty, so getView is never asked for a row while no data has been
		// set.
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// With a null or empty list this returns null for any position; otherwise an out-of-range
		// position throws from List.get.
		return (list != null && list.size() > 0) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Reads the list directly and relies on getCount having bounded position.
		final ContactCallLog cl = list.get(position);
		
		Holder h;
		
		// Finds the child views once per inflated row and caches them in a Holder on the view's
		// tag, so recycled rows skip the lookups.
		if (convertView == null)
		{
			
			h = new Holder();
			
			convertView = LayoutInflater.from(this.context).inflate(R.layout.calllog_item_layout, null);
			
			h.mIvCallLogType = (ImageView) convertView.findViewById(R.id.iv_ax_calllog_type);
			
			h.mTvCallLogName = (TextView) convertView.findViewById(R.id.tv_ax_calllog_name);
			h.mTvCallLogNumber = (TextView) convertView.findViewById(R.id.tv_ax_calllog_number);
			h.mTvCallLogTime = (TextView) convertView.findViewById(R.id.tv_ax_calllog_time);
			h.mTvCallLogGuiShuDi = (TextView) convertView.findViewById(R.id.tv_ax_calllog_number_guishudi);
			h.ll_point = (FrameLayout) convertView.findViewById(R.id.ll_point);
			h.iv_ax_calllog_type_temp = (ImageView) convertView.findViewById(R.id.iv_ax_calllog_type_temp);
			
			h.mLlBottom = (LinearLayout) convertView.findViewById(R.id.ll_calllog_item_bottom);
			h.mLlBottom.setTag("1");
			
			h.mRlBianji = (RelativeLayout) convertView.findViewById(R.id.rl_ax_calllog_item_bottom_bianji);
			
			h.mRlBaocun = (RelativeLayout) convertView.findViewById(R.id.rl_ax_calllog_item_bottom_baocun);
			h.mRlFuzhi = (RelativeLayout) convertView.findViewById(R.id.rl_ax_calllog_item_bottom_fuzhi);
			h.mRlDuanxin = (RelativeLayout) convertView.findViewById(R.id.rl_ax_calllog_item_bottom_duanxin);
			h.mRlHeimingdan = (RelativeLayout) convertView.findViewById(R.id.rl_ax_calllog_item_bottom_heimingdan);
			h.mRlShanChu = (RelativeLayout) convertView.findViewById(R.id.rl_ax_calllog_item_bottom_delete);
			
			convertView.setTag(h);
		}
		else
		{
			h = (Holder) convertView.getTag();
		}
		
		type = cl.getCallType();
		// 获取姓名
		String name = cl.getName();
		number = cl.getNumber();
		time = cl.getCallTime();
		
		// 通话类型 呼入呼出or未接
		if ((!TextUtils.isEmpty(cl.getFree())) && (cl.getFree().equals("0")))
		{
			if (type == 1)
			{
				h.iv_ax_calllog_type_temp.setImageResource(Constants.ImageConstants.CALLOGS_TXT_ICONS[0]);
				h.mIvCallLogType.setImageResource(Constants.ImageConstants.CALLOGS_ICONS[0]);
			}
			else if (type == 2)
			{
				h.iv_ax_calllog_type_temp.setImageResource(Constants.ImageConstants.CALLOGS_TXT_ICONS[1]);
				h.mIvCallLogType.setImageResource(Constants.ImageConstants.CALLOGS_ICONS[1]);
			}
			else if (type == 3)
			{
				h.iv_ax_calllog_type_temp.setImageResource(Constants.ImageConstants.CALLOGS_TXT_ICONS[2]);
				h.mIvCallLogType.setImageResource(Constants.ImageConstants.CALLOGS_ICONS[2]);
			}
			else
			{
				h.iv_ax_calllog_type_temp.setImageResource(Constants.ImageConstants.CALLOGS_TXT_ICONS[0]);
				h.mIvCallLogType.setImageResource(Constants.ImageConstants.CALLOGS_ICONS[0]);
				
			}
		}
		else if ((!TextUtils.isEmpty(cl.getFree())) && (cl.getFree().equals("1")))
		{
			h.iv_ax_calllog_type_temp.setImageDrawable(null);
			h.mIvCallLogType.setImageResource(Constants.ImageConstants.CALLOGS_ICONS[3]);
		}
		else
		{
			h.iv_ax_calllog_type_temp.setImageDrawable(null);
			h.mIvCallLogType.setImageDrawable(null);
		}
		
		// A row with no name and number "-1" shows unknown labels and hides mRlBaocun. A row with
		// no name and a real number shows the "陌生号码" label.
		if (TextUtils.isEmpty(name))
		{
			if (!number.equals("-1"))
			{
				name = "陌生号码";
				h.mTvCallLogName.setText(name);
				h.mTvCallLogNumber.setText(number);
				
				if(number.equals("4000000000")){
					h.mTvCallLogGuiShuDi.setText("免费电话");
				}else if (number.length() > 7){
					// The lookup uses the first seven characters, so "13812345678" queries
					// "1381234". Numbers of seven characters or fewer show "未知".
					h.mTvCallLogGuiShuDi.setText("" + Compare.getGuiShuDi(number.substring(0, 7), 0));
				}else{
					h.mTvCallLogGuiShuDi.setText("未知");
				}
				
				h.mRlBaocun.setVisibility(View.VISIBLE);
				
			}
			else if (number.equals("-1"))
			{
				name = "未知姓名";
				h.mTvCallLogName.setText("未知姓名");
				h.mTvCallLogNumber.setText("未知号码");
				h.mTvCallLogGuiShuDi.setText("未知");
				
				h.mRlBaocun.setVisibility(View.GONE);
				
			}
			
		}
		else
		{
			h.mTvCallLogName.setText(name);
			if (TextUtils.isEmpty(number) || number.equals("-1"))
			{
				h.mTvCallLogNumber.setText("未知号码");
				
				h.mRlBaocun.setVisibility(View.GONE);
				
				h.mTvCallLogGuiShuDi.setText("未知");
			}
			else
			{
				h.mTvCallLogNumber.setText(number);
				
				if(number.equals("4000000000")){
					h.mTvCallLogGuiShuDi.setText("免费电话");
				}else if (number.length() > 7)
				{
					h.mTvCallLogGuiShuDi.setText("" + Compare.getGuiShuDi(number.substring(0, 7), 0));
				}
				else{
					h.mTvCallLogGuiShuDi.setText("未知");
				}
				
				h.mRlBaocun.setVisibility(View.GONE);
			}
		}
		// The name text decides the final visibility, overriding the earlier branches. mRlBaocun
		// is visible only for the "陌生号码" label, and mRlBianji is hidden in both cases.
		if (h.mTvCallLogName.getText().toString().equals("陌生号码"))
		{
			h.mRlBianji.setVisibility(View.GONE);
			h.mRlBaocun.setVisibility(View.VISIBLE);
		}
		else
		{
			h.mRlBianji.setVisibility(View.GONE);
			h.mRlBaocun.setVisibility(View.GONE);
		}
		
		h.mTvCallLogTime.setText(TimeUtil.getConverTime111(time));
		
		// Visibility is set in both branches because a recycled view may still show the bar from
		// another position.
		if (position == currentPosition)
		{
			h.mLlBottom.setVisibility(View.VISIBLE);
		}
		else
		{
			h.mLlBottom.setVisibility(View.GONE);
		}
		
		h.ll_point.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				int cp=getCurrentPosition();
				// Tapping the expanded row collapses it to -1, and tapping any other row moves the
				// expansion there. For example, with currentPosition 3, tapping row 3 gives -1 and
				// tapping row 5 gives 5.
				if(position==cp){
					if(cp!=-1){
						setCurrentPosition(-1);
						notifyDataSetChanged();
					}
				}else{
					setCurrentPosition(position);
					notifyDataSetChanged();
				}
				
			}
		});
		
		
		
		h.mRlBianji.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Each listener reads the number from list at click time by the captured position,
				// not from the shared number field.
				String num=list.get(position).getNumber();
				if(num==null||num.equals(-1)){
					Toast.makeText(context, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
					return;
				}
				int pos=-1;
				Contacts ctemp=null;
				List<Contacts> listtemp=ContactCache.getInstance().getContactCache();
				if(listtemp!=null&&listtemp.size()>0){
					// The scan does not stop at a match, so pos ends as the index of the last
					// cached contact whose phone number equals num. The contact and that index go
					// to ContactModifyActivity with flag 1.
					for (int i = 0; i < listtemp.size(); i++)
					{
						Contacts c=listtemp.get(i);
						if(TextUtils.isEmpty(c.getPhoneNumber())){
							continue;
						}
						if(num.equals(c.getPhoneNumber())){
							ctemp=c;
							pos=i;
						}
					}
					// When the cache is empty or no contact matches, the handler only shows a
					// toast.
					if(ctemp!=null&&pos!=-1){
						Intent i=new Intent(context, ContactModifyActivity.class);
						i.putExtra("contact_modify_flag", 1);
						i.putExtra("contact", ctemp);
						i.putExtra("position", pos);
						context.startActivity(i);
					}else{
						Toast.makeText(context, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
						return;
					}
				}else{
					Toast.makeText(context, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		});
		
		h.mRlBaocun.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent i=new Intent(context, ContactModifyActivity.class);
				// Flag 0 with add_mobile opens ContactModifyActivity on a new contact prefilled
				// with this row's number.
				i.putExtra("contact_modify_flag", 0);
				i.putExtra("add_mobile", cl.getNumber());
				context.startActivity(i);
			}
		});
		
		h.mRlFuzhi.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The clipboard service is fetched on the first copy and reused for later copies.
				if(clipboardManager==null){
					clipboardManager=(ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				}
				clipData=ClipData.newPlainText("number", list.get(position).getNumber());
				clipboardManager.setPrimaryClip(clipData);
				Toast.makeText(context, "号码已复制", Toast.LENGTH_SHORT).show();
			}
		});
		
		h.mRlDuanxin.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// An smsto URI with an empty sms_body opens a message composer addressed to the
				// row's number.
				Uri uri = Uri.parse("smsto:"+list.get(position).getNumber());
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				it.putExtra("sms_body", "");
				context.startActivity(it);
			}
		});
		
		// Captures the name after substitution, so a stranger row is blacklisted under the "陌生号码"
		// label rather than an empty name.
		final String temp_name=name;
		h.mRlHeimingdan.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				BlackListBean b=new BlackListBean();
				b.setName(temp_name);
				b.setPhoneNumner(list.get(position).getNumber());
				// DBService reports success as a boolean, which selects the toast.
				boolean bflag=dbService.insertBlackList(b);
				if(bflag){
					Toast.makeText(context, "添加黑名单成功", 1000).show();
				}else{
					Toast.makeText(context, "添加失败，请稍后重试", 1000).show();
				}
			}
		});
		
		h.mRlShanChu.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// 通知删除该条通话记录
				Message msg=new Message();
				msg.what=4;
				msg.arg1=position;
				msg.obj=cl;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
	
	/**
	 * Shared by the copy listeners of all rows.
	 */
	private ClipData clipData;
	private ClipboardManager clipboardManager;
	
	/**
	 * Child views of one inflated row, stored as its tag. ll_point toggles expansion, and
	 * mLlBottom holds the six action areas.
	 */
	private class Holder
	{
		ImageView mIvCallLogType;
		TextView mTvCallLogName;
		TextView mTvCallLogNumber;
		TextView mTvCallLogTime;
		TextView mTvCallLogGuiShuDi;
		
		LinearLayout mLlBottom;
		RelativeLayout mRlBianji;
		RelativeLayout mRlBaocun;
		RelativeLayout mRlFuzhi;
		RelativeLayout mRlDuanxin;
		RelativeLayout mRlHeimingdan;
		RelativeLayout mRlShanChu;
		ImageView iv_ax_calllog_type_temp;

		FrameLayout ll_point;
	}
}
