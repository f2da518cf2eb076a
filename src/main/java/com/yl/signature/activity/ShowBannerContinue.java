/*
 * Maps a banner's urlPath keyword to a screen and starts it from the supplied context, without a
 * WebView. The targets and extras match the script bridge methods of ShowBannerActivity.
 * goBannerContinue stores the context in a field that every helper reads, so it must run before
 * any helper is called on its own. An unknown keyword opens nothing.
 */
package com.yl.signature.activity;

import android.content.Context;
import android.content.Intent;

import com.yl.signature.activity.account.DailytaskActivity;
import com.yl.signature.activity.account.FlashSignalActivity2;
import com.yl.signature.activity.account.LuckyDrawActivity;
import com.yl.signature.activity.account.MonthlyPaymentHomeActivity;
import com.yl.signature.activity.account.XiubiPayActivity;
import com.yl.signature.activity.ldx.LdxDesignerDetailActivity;
import com.yl.signature.activity.ldx.LdxFullHalfListActivity;
import com.yl.signature.activity.ldx.LdxNewActivity;
import com.yl.signature.fragment2.guangchang.GuangChangFragment;

/**
 * 根据banner的跳转路径打开对应的界面
 *
 */
public class ShowBannerContinue  {
	
	private Context context;
	
	/**
	 * urlPath must be non-null and is matched exactly and case-sensitively. The three secondlabel
	 * arguments are used only for "secondlabel".
	 */
	public void goBannerContinue(Context context1,String urlPath,String secondlabel,String secondlabelName,String secondlabelThemeType) {
		this.context=context1;
		if (urlPath.equals("laidianshow")) { // 来电秀
			doLaiDianXiu();
		} else if (urlPath.equals("time")){//我的排期
			doLefttime();
		}else if (urlPath.equals("showb")){//秀币
			doXiubi();
		}else if (urlPath.equals("baoyueyouhui")){//包月优惠
			doBaoyue();
		}else if (urlPath.equals("wo")){//我
			doWo();
		}else if (urlPath.equals("meirirenwu")){//每日任务
			doMRRW();
		}else if (urlPath.equals("choujiang")){//抽奖
			doChoujiang();
		} else if(urlPath.equals("secondlabel")){//来电秀二级标签
			doLdxSecondlabel(secondlabel, secondlabelName, secondlabelThemeType);
		} else if (urlPath.equals("laidianxiuzuixin")) {
			laidianxiuzuixin();
		} else if (urlPath.equals("shanxin")) { //闪信
			doFlashSignal();
		}
	}

	/**
	 * flag is put as the int 2, while doWo puts a String.
	 */
	public  void doLaiDianXiu() {
		Intent i = new Intent(context, GuangChangFragment.class);
		i.putExtra("flag", 2);
		context.startActivity(i);
	}

	
	public void doLefttime() {
		Intent i = new Intent(context, OrderPageActivity.class);
		context.startActivity(i);
	}

	
	public void doXiubi() {
		Intent i = new Intent(context, XiubiPayActivity.class);
		context.startActivity(i);
	}

	/**
	 * No keyword in goBannerContinue leads here, so context is set only if goBannerContinue ran
	 * earlier on this instance.
	 */
	public void designerMoreById(String designerUserId) {
		Intent i = new Intent(context, LdxDesignerDetailActivity.class);
		i.putExtra("designerUserId", designerUserId);
		context.startActivity(i);
	}

	
	
	public void doBaoyue() {
		Intent i = new Intent(context, MonthlyPaymentHomeActivity.class);
		context.startActivity(i);
	}

	
	public void doWo() {
		Intent i = new Intent(context, HomeFragmentActivity.class);
		i.putExtra("flag", "Account");
		context.startActivity(i);

	}

	
	public void doMRRW() { // 每日任务
		Intent i = new Intent(context, DailytaskActivity.class);
		context.startActivity(i);
	}

	
	public void doChoujiang() { // 抽奖
		Intent i = new Intent(context, LuckyDrawActivity.class);
		context.startActivity(i);
	}

	public void laidianxiuzuixin() {
		Intent i = new Intent(context, LdxNewActivity.class);
		context.startActivity(i);
	}

	
	/**
	 * Arguments come as id, name, theme type and are stored under labelId, labelName and
	 * themeType.
	 */
	public void doLdxSecondlabel(String secondlabelId, String secondlabelName,
			String themeType) {
		Intent intent = new Intent(context, LdxFullHalfListActivity.class);
		intent.putExtra("labelId", secondlabelId);
		intent.putExtra("themeType", themeType);
		intent.putExtra("labelName", secondlabelName);
		context.startActivity(intent);
	}

	public void doFlashSignal() {
		Intent intent = new Intent(context, FlashSignalActivity2.class);
		context.startActivity(intent);
	}

}
