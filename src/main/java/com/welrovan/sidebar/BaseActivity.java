/*
 * Shows the activity's layout, then lays a SidebarContainerView over it that fills the whole
 * window.
 */
package com.welrovan.sidebar;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a);

        SidebarContainerView sidebarContainerView = new SidebarContainerView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // addContentView stacks the sidebar on top of the layout set above rather than replacing
        // it, and MATCH_PARENT on both axes makes it cover the window.
        addContentView(sidebarContainerView, layoutParams);
    }

}
