package com.galrolix.kingforerepair.activity;

import com.galrolix.hplib.base.BaseActivity;

//维修报表
public class MaintainStatementActivity extends BaseActivity {
}
