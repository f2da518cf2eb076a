/*
 * Lets the user enter a nickname and sends it to a remote service. The constructor shows the
 * dialog, which runs onCreate; setMsg must then supply the user id the request needs. When
 * activityNum is 888, confirm checks the input and, if it passes, builds nickurl and starts
 * NickMethod. NickMethod shows a progress dialog and does an HTTP GET off the main thread. Back on
 * the main thread it toasts the server's message and calls onResume on the context as a
 * UserInfoActivity. nickurl, pd and context are shared between the click handler and the task.
 */
package com.yl.gamechannelsdk.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.gamechannelsdk.define.ContentData;
import com.yl.signature.R;
import com.yl.signature.UI.UserInfoActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class NickNameDialog extends Dialog {
	private TextView common_btn_define, common_btn_cancel;
	private EditText common_nickname;
	private int activityNum = 0;
	/**
	 * Both start empty; an empty userId blocks the request until setMsg supplies one.
	 */
	private String userId = "",nickurl = "";
	private Context context;
	private ProgressDialog pd;

	public NickNameDialog(Context context, int theme, int activityNum) {
		super(context, theme);
		this.context = context;
		this.activityNum = activityNum;
		this.show();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = getLayoutInflater().inflate(R.layout.nickname_dialog, null);
		this.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		common_btn_define = (TextView) layout.findViewById(R.id.common_btn_define);
		common_btn_cancel = (TextView) layout.findViewById(R.id.common_btn_cancel);
		common_nickname = (EditText) layout.findViewById(R.id.common_nickname);

		common_btn_define.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Only 888 reacts; any other number leaves confirm without effect.
				switch (activityNum) {
					case 888:
						String nickname = common_nickname.getText().toString();
						if (nickname.equals("")) {
							Toast.makeText(context, "昵称不能为空", Toast.LENGTH_SHORT).show();
						} else {
							// length() counts UTF-16 units, so eight Chinese characters and eight
							// letters are both rejected, while seven pass.
							if (nickname.length() > 7) {
								Toast.makeText(context, "昵称不能超过7个字", Toast.LENGTH_SHORT).show();
								// This break skips the dismiss below, so an over-long name keeps
								// the dialog open for editing; the empty-name and missing-id cases
								// still close it.
								break;
							}
							if (userId.equals("")) {
								Toast.makeText(context, "请先绑定手机号", Toast.LENGTH_SHORT).show();
							} else {
								// Only the nickname is percent-encoded with Uri.encode; userId
								// goes into the query as given.
								nickurl = "http://www.nickserver.example/iShow/api/uc/updateNameFirst?userId="+userId+"&name="+Uri.encode(nickname);
								NickMethod nickmethod = new NickMethod();
								nickmethod.execute();
							}
						}
						dismiss();
						break;
	
					default:
						break;
				}

			}
		});
		common_btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				switch (activityNum) {
					case ContentData.USERACTIVITY:
						break;
					case ContentData.MUSICDETAIACTIVITY:
						break;
					case ContentData.PERSONMUSIC:
						break;
					case ContentData.FRIENDACTIVITY:
						break;
					default:
						dismiss();
						break;
				}

			}
		});
	}

	/**
	 * userId must not be null, since the confirm handler calls equals on it.
	 */
	public void setMsg(String userId, String btn_define) {
		this.userId = userId;
		if (btn_define != null && !"".equals(btn_define)) {
			common_btn_define.setText(btn_define);
		} else {
			common_btn_define.setText("确定");
		}
	}
	
	/**
	 * Reads nickurl when doInBackground starts, so the field must be set before execute().
	 */
	private class NickMethod extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			if (pd == null) {
				pd = new ProgressDialog(context);
				pd.setMessage("昵称修改中...");
				pd.setCancelable(false);
				pd.show();
			}

		}

		@Override
		protected String doInBackground(Void... params) {
			String msg = "";
			HttpGet hg = new HttpGet(nickurl);
			SystemDefaultHttpClient client = new SystemDefaultHttpClient();
			String str = "";
			Log.e("jw--url", nickurl);
			try {
				HttpResponse hr = client.execute(hg);
				// Any status other than 200 leaves str empty, so the task returns "" and
				// onPostExecute only closes the progress dialog.
				if (hr.getStatusLine().getStatusCode() == 200) {
					System.out.println("连接成功");
					HttpEntity entity = hr.getEntity(); // 获取服务器返回结果
					long length = entity.getContentLength(); // 获取返回结果大小
					InputStream is = entity.getContent();
					String body = null;
					if (is != null) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						byte[] buf = new byte[128];
						int count = 0;
						while ((count = is.read(buf)) != -1) {
							baos.write(buf, 0, count);
							length += count;
						}
						// The bytes are decoded with the platform default charset.
						body = new String(baos.toByteArray());
					}
					str = body;
				}
				// "1" and "0" responses carry no message to show
				if ("1".equals(str) || "0".equals(str)) {
					msg = "";
				} else {
					msg = str;
				}
			} catch (Exception e) {
				e.printStackTrace();
				pd.dismiss();
			} finally {
				client.getConnectionManager().shutdown();
			}
			// Returns "" for an exception, a non-200 status, "1" or "0"; any other body is passed
			// on unchanged.
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (!result.equals("")) {
				try {
					// A non-empty result must be a JSON object with a "message" field, which is
					// toasted before onResume is called directly on the context cast to
					// UserInfoActivity; any other text ends in a JSONException that is only
					// printed.
					JSONObject jb = new JSONObject(result);
					Toast.makeText(context, jb.getString("message"), Toast.LENGTH_SHORT).show();
					((UserInfoActivity)context).onResume();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}
}
