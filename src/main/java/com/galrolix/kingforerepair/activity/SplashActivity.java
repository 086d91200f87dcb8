/*
 * Startup screen that sends the user to MainActivity when a login with a non-zero user id is
 * stored, otherwise to LoginActivity, then finishes. On the first launch in the process, it resets
 * the stored login message first.
 */
package com.galrolix.kingforerepair.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galrolix.hplib.base.BaseActivity;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.SessionManager;
import com.galrolix.kingforerepair.bean.LoginMessage;

public class SplashActivity extends BaseActivity {

  /**
   * Static, so it lasts for the whole process. The login reset therefore runs once per process,
   * not once per splash screen.
   */
  private static boolean isFirstLaunch = true;

  private boolean navigationPending = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_splash);



    // When the activity is being recreated, an empty intent replaces the original one.
    if (savedInstanceState != null) setIntent(new Intent());
    navigate();
  }

  /**
   * 跳转页面
   */
  private void navigate() {
    if (isFirstLaunch) {
      SessionManager.initLoginMessage("");
      isFirstLaunch = false;
    }
    
    final Runnable task = new Runnable() {
      @Override public void run() {
        if (isLoggedIn()) {
          MainActivity.start(SplashActivity.this);
        } else {
          LoginActivity.start(SplashActivity.this);
        }
        finish();
      }
    };
    
    // navigationPending is only ever cleared here. Both branches run the task immediately.
    if (navigationPending) {
      navigationPending = false;
      task.run();
    } else {
      task.run();
    }
  }

  private boolean isLoggedIn() {
    LoginMessage loginMessage = SessionManager.getLoginMessage();
    // A missing login message counts as user id 0, which means logged out.
    int userId = loginMessage != null ? loginMessage.getUserId() : 0;
    return userId != 0;
  }
}
