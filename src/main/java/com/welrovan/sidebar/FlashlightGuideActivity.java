/*
 * Guide screen that shows layout i and gives each of its two buttons its own click listener, each
 * holding this activity.
 */
package com.welrovan.sidebar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class FlashlightGuideActivity extends Activity {

    /**
     * Builds an explicit intent for this activity and starts it from the given context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FlashlightGuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i);

        View firstBtn = findViewById(R.id.N);
        View secondBtn = findViewById(R.id.M);
        firstBtn.setOnClickListener(new FirstGuideClickListener(this));
        secondBtn.setOnClickListener(new SecondGuideClickListener(this));
    }
}
