/*
 * Shows a full-screen view of one user's signature, built from a "user" Bundle in the launching
 * Intent and from the theme that DBService reports as in use. With no theme, the built-in layout
 * is filled: sign text, a running Chronometer, the number's location from DBHelperCopy and a
 * contact name. It then downloads the user's image with DownTwoPicture type 0. With a theme, an
 * ISimpleView is loaded from that theme's jar and added to the FrameLayout, its text views are
 * filled, and its image is downloaded with type 1. The loaded view is sent code 11 on resume, and
 * codes 22 then 33 on pause, on Back and from its own keyboard callback.
 */
package com.yl.signature.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovocw.common.useful.StringUtil;
import com.mmo.custom.IPhoneStatusListener;
import com.mmo.custom.ISimpleView;
import com.yl.signature.R;
import com.yl.signature.db.DBHelperCopy;
import com.yl.signature.db.DBService;
import com.yl.signature.entity.SubjectBean;
import com.yl.signature.entity.UserIndexInfoBean;
import com.yl.signature.myviews.AlwaysMarqueeTextView;
import com.yl.signature.myviews.FloatWindow;
import com.yl.signature.myviews.IsShowMineView;
import com.yl.signature.myviews.gif.GifView;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Builds its screen in onCreate by calling initView and then initData, and tears down the loaded
 * theme view through closeAll.
 */
public class ShowActivity extends BaseActivity {
    private FrameLayout all;
    /**
     * The view loaded from the theme jar; it stays null unless ShowTheMe takes the theme branch,
     * so every use of it checks for null or runs only in that branch.
     */
    private ISimpleView iv;
    /**
     * Opened in initData; it supplies the user id and phone number, with "" as the default when a
     * key is missing.
     */
    private SharedPreferences share = null;
    private String userId;
    private UserIndexInfoBean userInfoBean;
    /**用户电话号码User's Phone*/
    private String userPhone;
    /**
     * Theme in use, as returned by findTbThemeUseNow; null selects the built-in layout instead of
     * a jar view.
     */
    private SubjectBean sb;
    private GifView simple_gifView;
    private ImageView simple_signImage;
    private DBHelperCopy dbCopy;//检索数据库Copy
    private AlwaysMarqueeTextView tv_signContent;
    private LinearLayout layout_all;
    private LinearLayout alll,down1;
    private TextView fv_adress;
    private Chronometer fv_addTime;
    private AlwaysMarqueeTextView fv_phoneNum;
    private TextView sizebody;
    /**
     * Taken from the default display in initView; the screen size is needed for the half-height
     * theme layout and for scaling GIFs and the sizebody view.
     */
    private float screenHeight;
    private float screenWidth;
    private LinearLayout btnBack;
    public static FloatWindow floatWin;
    /**
     * Replaced in onCreate by the "isshow" extra, so it is null when the extra is absent; only "1"
     * adds the IsShowMineView overlay.
     */
    private String showMineMsg = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMineMsg = "0";
        setContentView(R.layout.show_activity);

        // Read before initData runs, because ShowTheMe uses this value to decide on the overlay.
        showMineMsg = this.getIntent().getStringExtra("isshow");

        // initView must come first: initData reaches ShowTheMe, which uses the views and the
        // screen sizes found here.
        initView();
        initData();

        try {
            if (iv != null) {
                // Looked up by reflection on the ISimpleView interface. If the method is not
                // declared, NoSuchMethodException is ignored and creation goes on; other failures
                // are only printed.
                Method method = ISimpleView.class.getDeclaredMethod("onCreatActivity");
                method.invoke(iv);
            }
        } catch (NoSuchMethodException e) {

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (iv != null) {
                // Passes a null bitmap with code 11. Exceptions thrown by the loaded view are
                // printed and do not stop the resume.
                iv.setImageSignView(null,11);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.closeAll();
    }

    /**
     * Sends codes 22 and then 33, in that order, to the loaded view. It does nothing while iv is
     * null, and it is called from onPause, onKeyDown and the displayKeyboard callback.
     */
    public void closeAll(){
        try {
            if (iv != null) {
                iv.setImageSignView(null, 22);
                iv.setImageSignView(null, 33);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void initData() {
        share = this.getSharedPreferences("superaixiubase", Context.MODE_PRIVATE);
        userId = this.share.getString("sharedpersenid", "");
        this.userPhone = this.share.getString("sharedphonenum", "");
        // Without a "user" Bundle, ShowTheMe never runs and the screen keeps the layout's
        // defaults.
        if (getIntent().getBundleExtra("user") != null) {
            userInfoBean = (UserIndexInfoBean) getIntent().getBundleExtra("user").getSerializable("userinfo");
            try {
                // Errors while building either layout are caught here so that the activity still
                // opens.
                ShowTheMe();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    @SuppressLint("InlinedApi")
    public void ShowTheMe(){
        // The service is created lazily; later calls reuse it.
        if(this.dbService==null){
            this.dbService = new DBService(this);
        }
        this.sb = this.dbService.findTbThemeUseNow();

        if(this.sb==null){
            // Built-in layout: all three containers are shown, and the sign text, timer, location
            // and name are filled straight from userInfoBean and userPhone.
            this.all.setVisibility(View.VISIBLE);
            this.alll.setVisibility(View.VISIBLE);
            this.down1.setVisibility(View.VISIBLE);
            this.tv_signContent.setText(userInfoBean.getSign());
            this.fv_addTime.start();
            // This local instance is separate from the dbCopy field that updateLocal keeps and
            // reuses.
            DBHelperCopy dbCopy =new DBHelperCopy(this);
            String address = dbCopy.getAddress(userPhone);
            this.fv_adress.setText(address);
            this.fv_phoneNum.setText(getContactNameByNumber(this,userPhone));

            new DownTwoPicture(userInfoBean.getImageUrl(),0).execute();
        }else{
            this.all.setVisibility(View.VISIBLE);
            this.down1.setVisibility(View.GONE);
            this.alll.setVisibility(View.GONE);

            // The jar sits in a per-theme folder, with the theme id joined between the base path
            // and "/abc1.jar".
            String jarPath = ContentData.BASE_SUBJECT_INFO + sb.getThemeId() + "/abc1.jar";
            this.iv = ContentData.getAllView(this, new IPhoneStatusListener() {
                @Override
                public void displayKeyboard() {
                    // When the loaded view reports displayKeyboard, the view is shut down and the
                    // activity closes.
                    closeAll();
                    finish();
                }

                @Override
                public void refusePhoneByMessage(String phoneNum) {

                }

                @Override
                public void answerPhone() {
                    try {
                        // On answer, only code 22 is sent; code 33 is left for closeAll.
                        iv.setImageSignView(null, 22);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void refusePhone() {

                }

                @Override
                public void callSpeaker() {

                }

                @Override
                public void callMute() {

                }
            },sb.getPackageName(),jarPath,sb.getThemeId(),this);

            LinearLayout.LayoutParams pp;
            // Full value "1", or an empty value, fills the parent; any other value gets half the
            // screen height, so 1920 px becomes a 960 px tall view.
            if(!StringUtil.isEmpty(sb.getFull())){
                if(sb.getFull().equals("1")){
                    //全屏
                    pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                }else{
                    //非全屏
                    pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)this.screenHeight/2);
                }
            }else{
                pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }
            if(all!=null){
                // The theme view is added first, so the IsShowMineView overlay added after it is
                // drawn on top.
                all.addView(iv.getCallInView(), pp);
                if ("1".equals(showMineMsg)) {
                    LinearLayout.LayoutParams pv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    pv.gravity = Gravity.BOTTOM;
                    IsShowMineView ismv = new IsShowMineView(ShowActivity.this);
                    ismv.setLayoutParams(pv);
                    all.addView(ismv,pv);
                }
            }

            // Location, contact name, timer and sign text are filled only after the view is
            // attached, and each is skipped when the theme view lacks the target view.
            updateLocal();

            if(iv.getPhoneView()!=null){
                iv.getPhoneView().setText(getContactNameByNumber(ShowActivity.this,userPhone));
            }

            if(iv.getTimeView()!=null){
                iv.getTimeView().start();
            }

            updateClientSignAll();

            // The image is downloaded only when the theme view has an image slot to show it in.
            if(iv.getImageSignView()!=null) {
                //下载图片
                new DownTwoPicture(userInfoBean.getImageUrl(), 1).execute();
            }
        }
    }

    public void updateClientSignAll(){
        // Skipped when no theme view is loaded or it has no text slot.
        if(iv!=null && this.iv.getTextSignView() != null){
            this.iv.getTextSignView().setText(this.userInfoBean.getSign());
        }
    }

    /**
     * Uses the number's location from DBHelperCopy, which is created once and kept in the field.
     * It does nothing when the phone number or the lookup result is empty.
     */
    public void updateLocal(){
        if(dbCopy==null){
            dbCopy = new DBHelperCopy(this);
        }

        if(!StringUtil.isEmpty(this.userPhone)){
            String result = dbCopy.getAddress(this.userPhone);

            if(!StringUtil.isEmpty(result)){
                if(iv!=null && iv.getBelongView() != null){
                    iv.getBelongView().setText(result);
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Views are removed and the field set to null before super.onDestroy.
        if(all!=null){
            all.destroyDrawingCache();
            all.removeAllViews();
            all=null;
        }

        super.onDestroy();
    }

    @Override
    protected void initView() {
        this.screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        this.screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();

        this.sizebody = (TextView) this.findViewById(R.id.sizebody);
        // The height keeps a 480:176 ratio to the screen width in float arithmetic; a 1080 px
        // width gives 1080 / 480 * 176 = 396 px.
        FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams((int) this.screenWidth, (int) (this.screenWidth / 480 * 176));
        this.sizebody.setLayoutParams(ll);

        this.down1 = (LinearLayout) this.findViewById(R.id.down1);
        this.btnBack = (LinearLayout) this.findViewById(R.id.btnBack);
        this.alll = (LinearLayout) this.findViewById(R.id.alll);
        this.fv_phoneNum = (AlwaysMarqueeTextView) this.findViewById(R.id.fv_phoneNum);
        this.fv_adress= (TextView) this.findViewById(R.id.fv_adress);
        this.all = (FrameLayout) this.findViewById(R.id.all);
        this.simple_gifView = (GifView) this.findViewById(R.id.simple_gifView);
        this.simple_signImage = (ImageView) this.findViewById(R.id.simple_signImage);
        this.tv_signContent = (AlwaysMarqueeTextView) this.findViewById(R.id.tv_signContent);
        this.fv_addTime = (Chronometer) this.findViewById(R.id.fv_addTime);

        // Back button on the built-in layout; it only finishes, and onPause then runs closeAll.
        this.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ShowActivity.this.finish();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initViewData() {
    }

    @Override
    protected void initEvent() {
    }


    private void initializeSimple(){
        // Works on the static floatWin: the image is hidden, the text is emptied, and its back
        // button destroys the window before finishing.
        floatWin.getSignImage().setVisibility(View.GONE);
        floatWin.getSignText().setVisibility(View.VISIBLE);
        floatWin.getSignText().setText("");

        floatWin.getBtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    floatWin.destroy();
                    ShowActivity.this.finish();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }


    public static String getContactNameByNumber(Context context,String phoneNum){
        // The app database is tried first. The contacts provider is queried only when that lookup
        // returned "ERR", which happens only when it threw. A lookup that finds no match returns
        // the number itself.
        String name = ShowActivity.getDBContactNameByNumber(phoneNum);

        if("ERR".equals(name)){
            name = phoneNum;
            // The provider's phone filter is queried by number; if it has no row, the number
            // itself is returned as the name.
            Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + phoneNum);
            Cursor cursor = context.getContentResolver().query(uri, new String[]{ "display_name" }, null, null, null);
            if(cursor.moveToFirst()){
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return name;
    }

    /**
     * Looks a number up in the app's own teldata database. One leading "+86" or "86" is stripped
     * from the input, and stored numbers are compared after their '+86', '-' and ' ' are removed,
     * with or without one leading '86'. For example, input "8613912345678" matches a stored "139-1234-5678". With no match
     * the input is returned unchanged, prefix included; any exception returns "ERR".
     */
    public static String getDBContactNameByNumber(String phoneNum){
        String name;
        Cursor cursor=null;
        SQLiteDatabase db=null;
        try{
            // Keeps the number as given, before the prefix is stripped, as the fallback result.
            name = phoneNum;

            if(phoneNum.startsWith("+86")){
                phoneNum = phoneNum.substring(3);
            }else if(phoneNum.startsWith("86")){
                phoneNum = phoneNum.substring(2);
            }

            db = SQLiteDatabase.openDatabase("/data/data/com.yl.signature/databases/teldata", null, SQLiteDatabase.OPEN_READONLY);
            // The same stripped number is bound twice, once as is and once after '86'. Input
            // "+8613912345678" becomes "13912345678", which matches a stored "+86 139 1234 5678"
            // once the spaces and prefix are removed.
            cursor = db.rawQuery("select name from contacts where replace(replace(replace(number,'+86',''),'-',''),' ','') in (?, '86' || ?) ",new String[]{phoneNum, phoneNum});
            if(cursor.moveToFirst()){
                name = cursor.getString(0);
            }
        }catch(Exception e){
            // On failure the cursor and database are closed here before "ERR" is returned; finally
            // then runs its guarded closes too.
            name="ERR";
            if(cursor!=null){
                try{cursor.close();}catch(Exception e2){cursor=null;}
            }
            if(db!=null){
                try{db.close();}catch(Exception e3){db=null;}
            }
            return name;
        }finally{
            if(cursor!=null){
                try{cursor.close();}catch(Exception e2){cursor=null;}
            }
            if(db!=null){
                try{db.close();}catch(Exception e3){db=null;}
            }
        }
        return name;
    }

    /**
     * Memory-only download: true when the url is already a cache key, or when the image was
     * fetched and stored. The value is held by SoftReference, so the bitmap can be cleared later
     * and readers must check get() for null.
     */
    public boolean downPicNotSD(String murl){
        boolean flag = false;
        try{
            if(!StringUtil.isEmpty(murl)){
                if(ContentData.superIndexImageCache!=null && ContentData.superIndexImageCache.size()>0){
                    // A hit skips the network; the cached bitmap itself is not checked.
                    if(ContentData.superIndexImageCache.containsKey(murl)){
                        flag = true;
                    }
                }
                if(!flag){
                    URL url = new URL(murl);
                    InputStream is = (InputStream) url.getContent();
                    SoftReference<Bitmap> bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(is));
                    is.close();
                    ContentData.superIndexImageCache.put(murl, bitmap);
                    flag=true;
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return flag;
    }
    /**
     * Saves the url to the file named by ContentData.getFileName unless that file already exists.
     * The result is whether the file exists afterwards, so an earlier download counts as success
     * without any network access.
     */
    public boolean downPicSD(String murl){
        boolean flag=false;
        if(!StringUtil.isEmpty(murl)){
            try{
                String fileName = ContentData.getFileName(murl);

                File file = new File(fileName);
                if(!file.exists()){
                    URL url = new URL(murl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(30000);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    int response = conn.getResponseCode();
                    // Any response other than 200 writes nothing, and the missing file then makes
                    // the method return false.
                    if(response==200){
                        InputStream is=conn.getInputStream();
                        FileOutputStream fos = null;
                        boolean done = false;
                        try{
                            fos = new FileOutputStream(file);
                            byte[] buffer = new byte[1024];
                            int len=0;
                            while((len = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                            fos.close();
                            done = true;
                        }finally{
                            // If copying stops part way, the stream is closed and the partial file
                            // is deleted, so a broken file is never taken as done. The input
                            // stream and connection are released in every case.
                            if(!done){
                                if(fos!=null){
                                    try{fos.close();}catch(Exception e){}
                                }
                                file.delete();
                            }
                            try{is.close();}catch(Exception e){}
                            conn.disconnect();
                        }
                    }
                }
                if(!file.exists()){
                    LogUtils.LogForClass(SubjectActivity.class, "图片:" + murl + "未下载成功!", 2);
                }else{
                    LogUtils.LogForClass(SubjectActivity.class, "图片下载成功:" + murl, 2);
                    flag = true;
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        return flag;
    }


    /**
     * Fetches the user's image and its small version in the background, then shows one of them.
     * Type 0 targets the built-in layout's views; any other type targets the loaded theme view.
     */
    class DownTwoPicture extends AsyncTask<String,String,String>{
        private String url=null;
        private int type;
        public DownTwoPicture(String url,int type){
            this.url=url;
            this.type = type;
        }
        @Override
        protected String doInBackground(String... params) {
            String result="";

            try{
                String newUrl;
                // A ".gif" url is renamed to ".jpg" before the small url is built, so the small
                // version is always fetched as the jpg form. indexOf > 0 ignores a match at
                // position 0.
                if(url.indexOf(".gif")>0){
                    newUrl = url.replace(".gif",".jpg");
                }else{
                    newUrl = url;
                }
                newUrl = ContentData.getSmallUrl(newUrl);
                // With external storage, images are kept as files; otherwise they go into the
                // in-memory soft-reference cache keyed by url.
                if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                    // Both downloads must succeed for "1". With &&, the small version is not tried
                    // once the first download fails.
                    if(downPicSD(url) && downPicSD(newUrl)){
                        result = "1";
                    }else{
                        result = "0";
                    }
                }else{
                    if(downPicNotSD(url) && downPicNotSD(newUrl)){
                        result = "1";
                    }else{
                        result = "0";
                    }
                }
            }catch(Exception ex){
                // A failure here, for example a null url, leaves result as "", which onPostExecute
                // treats like "0".
                ex.printStackTrace();
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread; nothing is shown unless both downloads succeeded.
            if("1".equals(result)){
                if(type ==0){
                    if(url.indexOf(".gif")>0 || url.indexOf(".GIF")>0){
                        // A GIF is always read from the file path of the full url and shown at 90
                        // x 90 dp. The still image is hidden.
                        String filepath = ContentData.getFileName(url);
                        InputStream is = ContentData.getGifViewFromPath(filepath);
                        simple_gifView.setGifImage(is);
                        simple_gifView.setVisibility(View.VISIBLE);
                        simple_gifView.setShowDimension(ContentData.dip2px(ShowActivity.this, 90), ContentData.dip2px(ShowActivity.this, 90));
                        simple_signImage.setVisibility(View.GONE);
                    }else{
                        Bitmap bitmap=null;
                        // Still images use the small url, read from its file when storage is
                        // mounted, or else from the soft cache, where get() may yield null. The
                        // image is shown only when a bitmap was obtained.
                        String newUrl = ContentData.getSmallUrl(url);
                        String fileName = ContentData.getFileName(newUrl);
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            bitmap = BitmapFactory.decodeFile(fileName);
                            ContentData.bmpIsNullDel(bitmap, fileName);
                        }else{
                            if(ContentData.superIndexImageCache!=null && ContentData.superIndexImageCache.size()>0){
                                if(ContentData.superIndexImageCache.containsKey(newUrl)){
                                    bitmap = ContentData.superIndexImageCache.get(newUrl).get();
                                }
                            }
                        }

                        if(bitmap!=null){
                            simple_signImage.setVisibility(View.VISIBLE);
                            simple_signImage.setImageBitmap(bitmap);
                            simple_gifView.setVisibility(View.GONE);
                        }
                    }
                }else{
                    //iv情况
                    if(iv.getImageSize().equals("0")){
                        if(url.indexOf(".gif")>0 || url.indexOf(".GIF")>0){
                            String filepath = ContentData.getFileName(url);
                            InputStream is = ContentData.getGifViewFromPath(filepath);
                            iv.getGifImageSignView().setGifImage(is);
                            iv.getGifImageSignView().setVisibility(View.VISIBLE);
                            iv.getImageSignView().setVisibility(View.GONE);
                        }else{
                            String filepath = ContentData.getFileName(url);
                            Bitmap bitmap = BitmapFactory.decodeFile(filepath);
                            if(bitmap!=null && iv.getImageSignView()!=null){
                                iv.getImageSignView().setVisibility(View.VISIBLE);
                                if(iv.getGifImageSignView()!=null){
                                    iv.getGifImageSignView().setVisibility(View.GONE);
                                }
                                // The bitmap is handed to the theme view with code 0 instead of
                                // being set on the ImageView directly.
                                iv.setImageSignView(bitmap,0);
                            }
                        }
                    }else{
                        if(url.indexOf(".gif")>0 || url.indexOf(".GIF")>0){
                            String filepath = ContentData.getFileName(url);
                            InputStream is = ContentData.getGifViewFromPath(filepath);
                            iv.getGifImageSignView().setGifImage(is);
                            iv.getGifImageSignView().setVisibility(View.VISIBLE);
                            // GIF size scales from a 480 px base width with a 5:8 ratio; a 1080 px
                            // width gives widths = 180 and twoHeight = 288.
                            int widths = (int) (80*screenWidth/480);
                            int twoHeight = widths*8/5;
                            Log.e("cest", "--widths--" + widths + "--twoHeight--" + twoHeight);
                            iv.getGifImageSignView().setShowDimension(widths, twoHeight);
                            iv.getImageSignView().setVisibility(View.GONE);
                        }else{
                            Bitmap bitmap=null;
                            String newUrl = ContentData.getSmallUrl(url);
                            String fileName = ContentData.getFileName(newUrl);
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                bitmap = BitmapFactory.decodeFile(fileName);
                                ContentData.bmpIsNullDel(bitmap, fileName);
                            }else{
                                if(ContentData.superIndexImageCache!=null && ContentData.superIndexImageCache.size()>0){
                                    if(ContentData.superIndexImageCache.containsKey(newUrl)){
                                        bitmap = ContentData.superIndexImageCache.get(newUrl).get();
                                    }
                                }
                            }
                            if(bitmap!=null && iv.getImageSignView()!=null){
                                iv.getImageSignView().setVisibility(View.VISIBLE);
                                if(iv.getGifImageSignView()!=null){
                                    iv.getGifImageSignView().setVisibility(View.GONE);
                                }
                                // In this branch the small bitmap is set as the slot's background,
                                // not as its image.
                                iv.getImageSignView().setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                        }
                    }
                }
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: the theme view is closed before the activity finishes, and true stops
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeAll();
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
