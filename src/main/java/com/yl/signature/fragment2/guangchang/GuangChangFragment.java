/*
 * Hosts a four-tab screen that shows one of four fragments in a single container and highlights
 * the matching tab. The starting tab comes from the launching intent's "flag" extra. After
 * recreation it comes instead from whichever fragment the fragment manager restored under the tag
 * "fragment". Each tab click replaces the fragment, repaints every tab label and underline, and
 * shows the help icon only for tab 2. initView must run before any repaint, because
 * changeBottomTabStatus uses the view fields that initView fills.
 */
package com.yl.signature.fragment2.guangchang;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.activity.HelpActivity;

public class GuangChangFragment extends FragmentActivity implements View.OnClickListener {
    private Context context;

    private FrameLayout mSquareFrameLayout;
    private LinearLayout ll_new;
    private LinearLayout ll_guanzhu;

    private TextView tv_new;
    private TextView tv_guanzhu;
    private View view_new_line;
    private View view_guanzhu_line;

    private LinearLayout ll_ouyu;
    private LinearLayout ll_suidaniu;

    private TextView tv_ouyu;
    private TextView tv_suidaniu;
    private View view_ouyu_line;
    private View view_suidaniu_line;

    private LinearLayout ll_title_left_back;
    private ImageView iv_ouyu_help;

    /**
     * Set once in onCreate and not changed by tab clicks. With no saved state, a value outside 0
     * to 3 adds no fragment, matches no tab case and hides the help icon.
     */
    private int flag = 0;//为0为最新页面  1为关注页面 2为偶遇页面  为3为兜兜牛页面，默认为0

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_guangchang);
        // Kept so onClick can build the help intent.
        context = this;
        flag = getIntent().getIntExtra("flag", 0);
        initView();

        if (savedInstanceState != null) {
            // The restored fragment is kept and decides which tab is highlighted.
            Fragment shown = getSupportFragmentManager().findFragmentByTag("fragment");
            // Maps the restored fragment's class back to a tab index; for example a restored
            // OuyuFragment yields 2 whatever the intent carried. If no fragment has the tag, the
            // intent's value stays.
            flag = shown instanceof NewestFragment ? NEW : shown instanceof FocusFragment ? GUANZHU
                    : shown instanceof OuyuFragment ? OUYU : shown instanceof FollowFragment ? SUIDANIU : flag;
        } else if (flag == 0) {
            // Only a fresh start adds a fragment; replacing after a restore would throw away the
            // restored fragment and its state.
            changeFragment(new NewestFragment());
        } else if (flag == 1) {
            changeFragment(new FocusFragment());
        } else if (flag == 2) {
            changeFragment(new OuyuFragment());
        } else if (flag == 3) {
            changeFragment(new FollowFragment());
        }
        // Runs on both the fresh and the restored path, so the highlight always matches the
        // fragment that is shown.
        changeBottomTabStatus(flag);
        iv_ouyu_help.setVisibility(flag == OUYU ? View.VISIBLE : View.GONE);
    }

    /**
     * Looks up the tab containers, labels and underlines. The four tabs, the back area and the
     * help icon all use this activity as their click listener, and onClick dispatches on view id.
     */
    private void initView() {
        mSquareFrameLayout = (FrameLayout) findViewById(R.id.square_main_fragment);

        ll_new = (LinearLayout) findViewById(R.id.ll_new);
        ll_new.setOnClickListener(this);
        ll_guanzhu = (LinearLayout) findViewById(R.id.ll_guanzhu);
        ll_guanzhu.setOnClickListener(this);
        ll_ouyu = (LinearLayout) findViewById(R.id.ll_ouyu);
        ll_ouyu.setOnClickListener(this);
        ll_suidaniu = (LinearLayout) findViewById(R.id.ll_suidaniu);
        ll_suidaniu.setOnClickListener(this);

        tv_new = (TextView) findViewById(R.id.tv_new);
        tv_guanzhu = (TextView) findViewById(R.id.tv_guanzhu);
        tv_ouyu = (TextView) findViewById(R.id.tv_ouyu);
        tv_suidaniu = (TextView) findViewById(R.id.tv_suidaniu);
        view_new_line = findViewById(R.id.view_new_line);
        view_guanzhu_line = findViewById(R.id.view_guanzhu_line);
        view_ouyu_line = findViewById(R.id.view_ouyu_line);
        view_suidaniu_line = findViewById(R.id.view_suidaniu_line);
        ll_title_left_back = (LinearLayout) findViewById(R.id.ll_title_left_back);
        ll_title_left_back.setOnClickListener(this);

        iv_ouyu_help = (ImageView) findViewById(R.id.iv_ouyu_help);
        iv_ouyu_help.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab case swaps the fragment first, then repaints the tabs and sets the help icon.
        // Tapping the current tab still builds a fresh fragment instance that replaces the old
        // one.
        switch (v.getId()) {
            case R.id.ll_new:
                changeFragment(new NewestFragment());
                changeBottomTabStatus(NEW);
                iv_ouyu_help.setVisibility(View.GONE);
                break;
            case R.id.ll_guanzhu:
                changeFragment(new FocusFragment());
                changeBottomTabStatus(GUANZHU);
                iv_ouyu_help.setVisibility(View.GONE);
                break;
            case R.id.ll_ouyu:
                changeFragment(new OuyuFragment());
                changeBottomTabStatus(OUYU);
                iv_ouyu_help.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_suidaniu:
                changeFragment(new FollowFragment());
                changeBottomTabStatus(SUIDANIU);
                iv_ouyu_help.setVisibility(View.GONE);
                break;
            case R.id.ll_title_left_back:
                finish();
                break;
            case R.id.iv_ouyu_help:
                // Starts HelpActivity with the string extra "type" set to "8".
                Intent intent = new Intent(context, HelpActivity.class);
                intent.putExtra("type", "8");
                startActivity(intent);
                break;
        }
    }

    /**
     * Replaces whatever is in the container, with a fade, and tags the new fragment "fragment" so
     * onCreate can find it after recreation. Nothing is added to the back stack, so Back leaves
     * the activity rather than returning to the previous tab. commit() schedules the change rather
     * than running it at once.
     */
    private void changeFragment(Fragment targetFragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.square_main_fragment, targetFragment, "fragment")
                .setTransition(
                        FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    /**
     * Tab indices that match the flag values. They must stay final with constant initializers so
     * they can serve as switch case labels.
     */
    private final int NEW = 0;
    private final int GUANZHU = 1;
    private final int OUYU = 2;
    private final int SUIDANIU = 3;

    /**
     * The parameter hides the field flag, so the field is not updated here. The selected tab gets
     * a black (#000000) label and a visible underline; the other three get gray (#818181) labels
     * and hidden underlines. Each case sets all eight views, so nothing from an earlier selection
     * remains. An index outside 0 to 3 matches no case and changes nothing.
     */
    private void changeBottomTabStatus(int flag) {
        switch (flag) {
            case NEW://最新
                tv_new.setTextColor(Color.parseColor("#000000"));
                view_new_line.setVisibility(View.VISIBLE);

                tv_guanzhu.setTextColor(Color.parseColor("#818181"));
                view_guanzhu_line.setVisibility(View.GONE);

                tv_ouyu.setTextColor(Color.parseColor("#818181"));
                view_ouyu_line.setVisibility(View.GONE);

                tv_suidaniu.setTextColor(Color.parseColor("#818181"));
                view_suidaniu_line.setVisibility(View.GONE);
                break;
            case GUANZHU: //关注
                tv_new.setTextColor(Color.parseColor("#818181"));
                view_new_line.setVisibility(View.GONE);

                tv_guanzhu.setTextColor(Color.parseColor("#000000"));
                view_guanzhu_line.setVisibility(View.VISIBLE);

                tv_ouyu.setTextColor(Color.parseColor("#818181"));
                view_ouyu_line.setVisibility(View.GONE);

                tv_suidaniu.setTextColor(Color.parseColor("#818181"));
                view_suidaniu_line.setVisibility(View.GONE);
                break;
            case OUYU: //偶遇
                tv_new.setTextColor(Color.parseColor("#818181"));
                view_new_line.setVisibility(View.GONE);

                tv_guanzhu.setTextColor(Color.parseColor("#818181"));
                view_guanzhu_line.setVisibility(View.GONE);

                tv_ouyu.setTextColor(Color.parseColor("#000000"));
                view_ouyu_line.setVisibility(View.VISIBLE);

                tv_suidaniu.setTextColor(Color.parseColor("#818181"));
                view_suidaniu_line.setVisibility(View.GONE);
                break;
            case SUIDANIU: //兜兜牛
                tv_new.setTextColor(Color.parseColor("#818181"));
                view_new_line.setVisibility(View.GONE);

                tv_guanzhu.setTextColor(Color.parseColor("#818181"));
                view_guanzhu_line.setVisibility(View.GONE);

                tv_ouyu.setTextColor(Color.parseColor("#818181"));
                view_ouyu_line.setVisibility(View.GONE);

                tv_suidaniu.setTextColor(Color.parseColor("#000000"));
                view_suidaniu_line.setVisibility(View.VISIBLE);
                break;
        }
    }
}
