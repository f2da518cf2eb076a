/*
 * Lists UserTask rows in task_item cells, showing title, description, progress, reward and an
 * action button whose label and background follow the task's receive state. The click handler
 * branches on the button's current label text. "领取奖励" (claim reward) calls finishTask on the host,
 * so the host must be TaskPageActivity. "任务中..." (in progress) opens an activity chosen by the
 * task id. getCount reads the live list size, so a list set through setTasks shows from the next
 * layout pass onward.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovocw.common.useful.StringUtil;
import com.yl.gamechannelsdk.activity.IndexActivity;
import com.yl.signature.R;
import com.yl.signature.UI.ActionActivity;
import com.yl.signature.UI.ActivationActivity;
import com.yl.signature.UI.TaskPageActivity;
import com.yl.signature.entity.UserTask;

import java.util.List;

public class TaskAdapter extends BaseAdapter {
	
	private List<UserTask> tasks;
	
	private LayoutInflater inflater;
	
	private Context context;
	
	public TaskAdapter(List<UserTask> tasks, Context context) {
		this.tasks= tasks;
		this.context= context;
		inflater= LayoutInflater.from(this.context);
	}

	public List<UserTask> getTasks() {
		return tasks;
	}

	public void setTasks(List<UserTask> tasks) {
		this.tasks = tasks;
	}

	@Override
	public int getCount() {
		// Uses the live list size, so tasks must be non-null.
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (null== convertView) {
			convertView= inflater.inflate(R.layout.task_item, null);
			holder= new ViewHolder();
			holder.title= (TextView) convertView.findViewById(R.id.title);
			holder.desc= (TextView) convertView.findViewById(R.id.desc);
			holder.jindu= (TextView) convertView.findViewById(R.id.jindu);
			holder.xiudou= (TextView) convertView.findViewById(R.id.xiudou);
			holder.show1= (TextView) convertView.findViewById(R.id.show1);
			holder.show2= (TextView) convertView.findViewById(R.id.show2);
			holder.select_btn= (TextView) convertView.findViewById(R.id.select_btn);
			
			convertView.setTag(holder);
		} else {
			holder= (ViewHolder) convertView.getTag();
		}
		
		UserTask task= tasks.get(position);
		// An empty name or description leaves the text of the recycled row, and the same holds for
		// the other optional fields below.
		if(!StringUtil.isEmpty(task.getTaskName())) {
			holder.title.setText(task.getTaskName());
		}
		
		if(!StringUtil.isEmpty(task.getTaskDesc())) {
			holder.desc.setText(task.getTaskDesc());
		}
		
		if(!StringUtil.isEmpty(task.getSubSize())
				&& !StringUtil.isEmpty(task.getFullSize())) {
			// With subSize "2", fullSize "5" and name "Share", this gives "进度：Share" followed by
			// "2/5" in the coloured font span. Html.fromHtml then turns the span into styled text.
			String strItem= "进度：%s<font color=#FD8002>%s/%s</font>";
			strItem= String.format(strItem, task.getTaskName(), task.getSubSize(), task.getFullSize());
			holder.jindu.setText(Html.fromHtml(strItem));
		}
		
		// When isScore is "1" and a score exists, the label reads "奖励：秀豆" and the score shows in
		// its own view. Otherwise only the label shows, with the gift name and count joined
		// directly, for example "奖励：" + "Coupon" + "3".
		if(!StringUtil.isEmpty(task.getIsScore())) {
			if(task.getIsScore().equals("1") && !StringUtil.isEmpty(task.getScore())) {
				holder.show2.setVisibility(View.VISIBLE);
				holder.show1.setVisibility(View.VISIBLE);
				holder.xiudou.setVisibility(View.VISIBLE);
				holder.show1.setText("奖励：秀豆");
				holder.xiudou.setText(task.getScore());
			} else {
				holder.show2.setVisibility(View.GONE);
				holder.show1.setVisibility(View.VISIBLE);
				holder.xiudou.setVisibility(View.GONE);
				holder.show1.setText("奖励：" + task.getGiftName() + task.getGiftCount());
			}
		}
		
		// Receive state "1" means in progress, "2" means the reward can be claimed and "3" means
		// it was claimed. Other values leave the recycled button unchanged.
		if(!StringUtil.isEmpty(task.getReceive())) {
			if(task.getReceive().equals("1")) {
				holder.select_btn.setText("任务中...");
				holder.select_btn.setBackgroundResource(R.drawable.btn_using_selector);
			} else if(task.getReceive().equals("2")) {
				holder.select_btn.setText("领取奖励");
				holder.select_btn.setBackgroundResource(R.drawable.btn_blue_free_selector);
			} else if(task.getReceive().equals("3")) {
				holder.select_btn.setText("已领取");
				holder.select_btn.setBackgroundResource(R.drawable.detail_down_1);
			}
		}

		// Captures the position for the click handler, which reads the task again from the list at
		// click time.
		final int count= position;
		holder.select_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dispatch depends on the label text, so these strings must stay identical to the
				// labels set above.
				if(((TextView)v).getText().toString().equals("领取奖励")) {
					((TaskPageActivity)context).finishTask(count);//领奖
				} else if(((TextView)v).getText().toString().equals("任务中...")) {
					// Task ids are compared as strings. An in-progress task with any other id does
					// nothing on click.
					if("115".equals(tasks.get(count).getId())) {
						Intent it= new Intent(context, IndexActivity.class);
						context.startActivity(it);
					} else if("116".equals(tasks.get(count).getId())) {
						Intent it= new Intent(context, ActionActivity.class);
						context.startActivity(it);
					} else if("113".equals(tasks.get(count).getId())) {
						Intent it= new Intent(context, ActivationActivity.class);
						context.startActivity(it);
					}
				}
			}
		});
		
		return convertView;
	}
	
	class ViewHolder {
		TextView title;
		TextView desc;
		TextView jindu;
		TextView xiudou;
		TextView show1;
		TextView show2;
		TextView select_btn;
	}

}
