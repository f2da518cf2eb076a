/*
 * Lets the user create, rename and delete contact groups shown in a list. onResume reloads
 * listGroup through GroupUtils and hands it to the adapter. A tap opens GroupModifyDialog in
 * rename mode, the add button opens it in create mode, and a long press asks for confirmation
 * before deleteGroup runs. Each change goes to storage (DBService or GroupUtils) first, and only
 * on success is it applied to listGroup by position and pushed to the adapter, so list indexes and
 * adapter rows must stay in step.
 */
package com.yl.signature.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.adapter.ModifyGroupAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Group;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.GroupUtils;
import com.yl.signature.view.GeneralDialogView;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改分组名activity
 *
 */
public class ModifyGroupActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout mLlWanCheng,mLlTianJia;
	private ListView mGroupListView;
	/**
	 * Replaced as a whole in initData. Every position-based edit indexes into the same list the
	 * adapter was last given.
	 */
	private List<Group> listGroup;
	private ModifyGroupAdapter modifyGroupAdapter;
	private Context context;
	private DBService dbService;
	private UserInfo userInfo=null;
	/**
	 * Holds the delete confirmation so that a second long press can cancel the first one before a
	 * new one is shown.
	 */
	private Dialog dialog;
	private GroupUtils groupUtils;
	private NetManager nm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_group_activity_layout);
		context=this;
		listGroup=new ArrayList<Group>();
		dbService = DBService.getInstance(context);
		nm=NetManager.getInstance();
		// Read once here. The dialogs and deleteGroup use this user for every query and write.
		userInfo=dbService.selectUserInfo();
		groupUtils=new GroupUtils(context);
		modifyGroupAdapter=new ModifyGroupAdapter(context);
		mGroupListView=(ListView) findViewById(R.id.modify_group_list);
		mGroupListView.setAdapter(modifyGroupAdapter);
		mLlTianJia=(LinearLayout) findViewById(R.id.ll_tianjia);
		mLlWanCheng=(LinearLayout) findViewById(R.id.ll_wancheng);
		mLlWanCheng.setOnClickListener(this);
		mLlTianJia.setOnClickListener(this);
		// item 点单击事件
		mGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {
				// The size check keeps a tap on an empty list from calling get.
				if(listGroup!=null&&listGroup.size()>0){
					// Flag 1 selects rename mode. The tapped position is kept so that the renamed
					// entry can be put back at the same index.
					Dialog dialog = new GroupModifyDialog(context, 1, listGroup.get(arg2),arg2);
					dialog.show();
				}
			
			}
		});
		
		// item 长单击事件 删除
		mGroupListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {
				if(listGroup!=null&&listGroup.size()>0){
					if(dialog != null && dialog.isShowing()){
						dialog.cancel();
						dialog = null;
					}
					dialog = GeneralDialogView.showAlertTwoBtnOneLinDialog(context, "提示", "确定删除该分组?", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Deletes the group at the long-pressed position. The dialog is
							// dismissed whether or not the deletion succeeded.
							deleteGroup(userInfo, listGroup.get(arg2),arg2);
							dialog.dismiss();
						}
					});
				}
				// Returning true consumes the long press, so the item click (the rename dialog)
				// does not also fire.
				return true;
			}
		});
	}
	
	@Override
	protected void onResume(){
		super.onResume();	
		// Reloads every time the screen comes back, for example after returning from
		// DetailGroupActivity, which a new group opens.
		initData();
	}
	
	@Override
	public void initView() {
		
	}

	@Override
	public void initEvent() {
		
	}

	@Override
	public void initData() {
		listGroup=groupUtils.getGroupInfo(userInfo);
		modifyGroupAdapter.setList(listGroup);
		modifyGroupAdapter.notifyDataSetChanged();
	}

	@Override
	public void initViewData() {
		
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_wancheng:
			finish();
			break;
		case R.id.ll_tianjia:
			// Flag 0 with no group and position -1 selects create mode in the dialog.
			Dialog dialog = new GroupModifyDialog(context,0,null,-1);
			dialog.show();
			break;
		default:
			break;
		}
	}
	/**
	 * Removes the row only when GroupUtils reports success, so the list keeps matching storage. On
	 * failure a toast is shown, the list is left as is, and the same boolean is returned.
	 */
	public  boolean deleteGroup(UserInfo userInfo,Group groupInfo,int position){
		boolean b =groupUtils.deleteGroup(userInfo, groupInfo);
		if(b){
			listGroup.remove(position);
			modifyGroupAdapter.setList(listGroup);
			modifyGroupAdapter.notifyDataSetChanged();
		}else{
			Toast.makeText(context, "删除失败,请稍后重试", Toast.LENGTH_SHORT).show();
		}	
		return b;
	}
	
	/**
	 * Shared dialog for creating (flag 0) and renaming (flag 1) a group. The title and the
	 * prefilled text depend on flag, and saving validates the name before any write.
	 */
	class GroupModifyDialog extends Dialog {
		private Context context;
		private int flag = -1;
		private Group groupInfo;
		private EditText tv_group_name;
		private Button alert_dialog_cancel, alert_dialog_save;
		private TextView tv_dialog_title;
		private int positon = -1;
		public GroupModifyDialog(Context context,int flag,
				Group groupInfo,int positon) {
			super(context, R.style.CustomProgressDialog);
			this.context = context;
			this.groupInfo = groupInfo;
			this.positon = positon;
			this.flag =flag;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);				
			setContentView(R.layout.group_modify_dialog);
			// getAttributes returns WindowManager.LayoutParams, which is why the cast below holds.
			// The window fills the height and 70% of the width, for example 756 px on a screen
			// 1080 px wide.
			ViewGroup.LayoutParams params = getWindow().getAttributes();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			 int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			 params.width = (int) (screenWidth * 0.7);
			 WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params; 
			 lp.gravity = Gravity.CENTER;
			 lp.dimAmount=0.5f;
			 getWindow().setAttributes(lp);
			 alert_dialog_cancel = (Button) findViewById(R.id.alert_dialog_cancel);
			 alert_dialog_cancel.setOnClickListener(onClickListener);
			 alert_dialog_save = (Button) findViewById(R.id.alert_dialog_save);
			 alert_dialog_save.setOnClickListener(onClickListener);
			  tv_dialog_title=(TextView) findViewById(R.id.alert_dialog_title);
			  tv_group_name=(EditText) findViewById(R.id.et_group_name);
			  if(flag ==0){
				  tv_dialog_title.setText("新建组");
			  }else{
				  tv_dialog_title.setText("重命名组");
				  if(groupInfo!=null){
					  tv_group_name.setText(groupInfo.getGroupName());
					  // Places the cursor after the prefilled name so that editing starts at its
					  // end.
					  tv_group_name.setSelection(tv_group_name.getText().length());
				  }
			  }
			  
		}

		private View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.alert_dialog_cancel:
					dismiss();
					break;
				case R.id.alert_dialog_save:
					// Checks run in order and each ends with break: empty name, more than 8
					// characters (8 passes, 9 fails), unchanged name on rename (only closes), and
					// a name rejected by decideGroupName. Every failure except the unchanged
					// rename leaves the dialog open.
					if(TextUtils.isEmpty(tv_group_name.getText())||tv_group_name.getText().length()<=0){ 
						Toast.makeText(context, "请填写组名", Toast.LENGTH_SHORT).show();
						break;
					}
					if(tv_group_name.getText().length()>8){
						Toast.makeText(context, "组名不能大于8个字符", Toast.LENGTH_SHORT).show();
						break;
					}
					// A rename to the same name closes the dialog without touching storage.
					if(flag==1 && tv_group_name.getText().toString().equals(groupInfo.getGroupName())){
						dismiss();
						break;
					}
					boolean b=groupUtils.decideGroupName(userInfo,tv_group_name.getText().toString());
					if(!b){
						Toast.makeText(context, "分组名已存在", Toast.LENGTH_SHORT).show();
						break;
					}
					if(flag == 0){
						Group gt=new Group();
						gt.setUserId(userInfo.getUserId());
						gt.setGroupName(tv_group_name.getText().toString());
						gt.setGroup_state("0");
						gt.setContactIds("");
						// The group returned by insertGroup goes into the list. The group built
						// here is then opened in DetailGroupActivity under "group_info".
						Group g=dbService.insertGroup(gt);
							listGroup.add(g);
							modifyGroupAdapter.setList(listGroup);
							modifyGroupAdapter.notifyDataSetChanged();
							Intent intent = new Intent(context, DetailGroupActivity.class);
							intent.putExtra("group_info", gt);
							context.startActivity(intent);
						dismiss();
						break;
					}
					
					// The update is keyed by user id and the group's id. The in-memory list
					// changes only if the update reports success.
					boolean updateFlag=dbService.updateGroupNameById(userInfo.getUserId(),groupInfo.getGroupId(),tv_group_name.getText().toString());
					if(updateFlag){
						// Replaces the entry at the tapped index so the renamed row keeps its
						// place in the list.
						if(positon != -1){
							Group g=listGroup.get(positon);
							g.setGroupName(tv_group_name.getText().toString());
							
							listGroup.remove(positon);
							listGroup.add(positon, g);
							modifyGroupAdapter.setList(listGroup);
							modifyGroupAdapter.notifyDataSetChanged();
						}
					}else{
						Toast.makeText(context, "修改失败,请稍后重试", Toast.LENGTH_SHORT).show();
					}
					// The dialog closes after a rename attempt whether or not it succeeded.
					dismiss();
					break;
				default:
					break;
				}
			}
		};

		/**
		 * Takes effect only if called before onCreate, because onCreate attaches the current
		 * listener to both buttons.
		 */
		public void setOnClickListener(View.OnClickListener onClickListener) {
			this.onClickListener = onClickListener;
		}
	}
}
