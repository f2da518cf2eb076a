package com.yl.gamechannelsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yl.signature.R;

public class LoadActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.load);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = new Intent(this, IndexActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }

}
