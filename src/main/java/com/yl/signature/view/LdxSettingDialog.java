/*
 * A settings dialog anchored at the bottom of the screen, with two option rows and a download row.
 * Each row tap sends the caller's Handler a message whose what code names the row: download is 1,
 * free-call is 2, the other option is 3. The dialog stays open and does not change any indicator
 * on a tap. The caller repaints the two indicators through the four setters, which need the image
 * views that onCreate looks up, so they only work after the dialog has been shown.
 */
package com.yl.signature.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yl.signature.R;

/**
 * Settings Dialog
 */
public class LdxSettingDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private RelativeLayout rl_all,rl_download,rl_ldx_bg,rl_freecall_bg;
    private Button btn_cancel;
    private ImageView iv_freecall_bg,iv_ldx_bg;
    private Handler handler;
    /**
     * Both flags must be non-null, because onCreate calls equals on them.
     */
    private String isDownload="",isFreeCall="";

    /**
     * Only stores the arguments; the views are found later in onCreate.
     */
    public LdxSettingDialog(Context context,String isDownload,String isFreeCall,Handler handler,int theme) {
        super(context, theme);
        this.context =context;
        this.isDownload=isDownload;
        this.isFreeCall=isFreeCall;
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature can no longer be requested
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ldx_setting_dialog);
        //dialog 宽高充满屏幕，靠底部显示
        ViewGroup.LayoutParams params = getWindow().getAttributes();
        // The window fills the screen in both directions, sits at the bottom and dims what lies
        // behind it to 0.4.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ((WindowManager.LayoutParams) params).gravity = Gravity.BOTTOM;
        //设置对话框背景颜色深度
        ((WindowManager.LayoutParams) params).dimAmount = 0.4f;
        getWindow().setAttributes((WindowManager.LayoutParams) params);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        // rl_all is set up as a dismiss target, like the cancel button.
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        rl_all.setOnClickListener(this);
        rl_download = (RelativeLayout) findViewById(R.id.rl_download);
        rl_download.setOnClickListener(this);
        rl_freecall_bg =(RelativeLayout)findViewById(R.id.rl_freecall_bg) ;
        rl_freecall_bg.setOnClickListener(this);
        rl_ldx_bg =(RelativeLayout)findViewById(R.id.rl_ldx_bg) ;
        rl_ldx_bg.setOnClickListener(this);

        iv_freecall_bg =(ImageView)findViewById(R.id.iv_freecall_bg) ;
        iv_ldx_bg =(ImageView) findViewById(R.id.iv_ldx_bg);

        // Only the exact string "2" marks this option as on; any other value shows it off.
        if (isDownload.equals("2")){
            iv_ldx_bg.setBackgroundResource(R.drawable.ldx_fulldetail_chooes_blue_icon);
        }else {
            iv_ldx_bg.setBackgroundResource(R.drawable.ldx_fulldetail_chooes_gray_icon);
        }

        // "" or "0" shows free-call as off and "1" as on. Any other value leaves the image
        // background as the layout defines it.
        if (isFreeCall.equals("")|| isFreeCall.equals("0")){
            iv_freecall_bg.setBackgroundResource(R.drawable.ldx_fulldetail_chooes_gray_icon);
        }else if (isFreeCall.equals("1")){
            iv_freecall_bg.setBackgroundResource(R.drawable.ldx_fulldetail_chooes_blue_icon);
        }

    }


    /**
     * Repaints the option indicator as on; the image view only exists once onCreate has run.
     */
    public void setLdxBgBule(){
        iv_ldx_bg.setBackgroundResource(R.drawable.ldx_fulldetail_chooes_blue_icon);
    }

    public void setLdxBgGray(){
        iv_ldx_bg.setBackgroundResource(R.drawable.ldx_fulldetail_chooes_gray_icon);
    }

    /**
     * Repaints the free-call indicator as on; the image view only exists once onCreate has run.
     */
    public void setFreeCallBlue(){
        iv_freecall_bg.setBackgroundResource(R.drawable.ldx_fulldetail_chooes_blue_icon);
    }

    public void setFreeCallGray(){
        iv_freecall_bg.setBackgroundResource(R.drawable.ldx_fulldetail_chooes_gray_icon);
     }

    @Override
    public void onClick(View view) {
        // Dismiss targets close the dialog. Option rows only post a fresh Message with code 1, 2
        // or 3 to the Handler and leave the dialog open.
        switch (view.getId()){

            case R.id.rl_all:
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.rl_download:
                Message msg=new Message();
                msg.what=1;
                handler.sendMessage(msg);
                break;
            case R.id.rl_freecall_bg:
                Message msg2=new Message();
                msg2.what=2;
                handler.sendMessage(msg2);
                break;
            case R.id.rl_ldx_bg:
                Message msg3=new Message();
                msg3.what=3;
                handler.sendMessage(msg3);
                break;

        }

    }
}
