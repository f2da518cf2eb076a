package com.yl.signature.UI;

import com.yl.signature.UI.myweb.MyWebView_NoGGActivity;

/**
 * A web page in the app (extras "urlWeb", "nameWeb" its title): the same page as
 * MyWebView_NoGGActivity, under the name the old screens open.
 */
public class WebShowActivity extends MyWebView_NoGGActivity {
}
