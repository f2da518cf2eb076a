/*
 * Activity whose onCreate only sets the about_act layout as its content.
 */
package com.tool.imagetool;

import android.app.Activity;
import android.os.Bundle;

import com.yl.signature.R;

public class MainActivity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_act);
    }
}
