/*
 * Shows the activity_statement layout under a toolbar titled with the owner-repair text. It has no
 * other logic.
 */
package com.galrolix.kingforerepair.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galrolix.hplib.base.BaseActivity;
import com.galrolix.hplib.ui.ToolbarManager;
import com.galrolix.kingforerepair.R;

public class RepairStatementActivity extends BaseActivity{

    private ToolbarManager titleBar;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);

        initTitle();
    }

    private void initTitle() {
        // The toolbar manager is kept in a field, though only the title is set here.
        titleBar = ToolbarManager.getInstance(this);
        titleBar.setTitle("业主报修");
    }


}
