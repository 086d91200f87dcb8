/*
 * Shows a centered dialog that runs a frame animation, and first notifies an optional listener.
 * showLoading does not show this object itself. It builds a second instance of the same class,
 * keeps it in a field and shows that one. dismissLoading dismisses that stored instance, so
 * showLoading must run before dismissLoading.
 */
package com.galrolix.kingforerepair.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;

import com.galrolix.kingforerepair.R;

public class AudioPlayWindow extends Dialog {
    private Context context;
    private Dialog dialog;
    private ImageView animationView;
    private PlayListener listener;

    public void notifyListener(){
        if(listener != null)
            listener.onAction();
    }

    public void setListener(PlayListener listener){
        this.listener = listener;
    }

    public AudioPlayWindow(Context context) {
        super(context);
        this.context = context;
    }

    public void showLoading() {
        notifyListener();
        // The inner instance never receives a listener, so only the outer object notifies anyone.
        dialog = new AudioPlayWindow(context);
        dialog.setContentView(R.layout.dialog);
        Window window = dialog.getWindow();
        animationView = (ImageView)dialog.getWindow().findViewById(R.id.iv_anim);
        animationView.setBackgroundResource(R.drawable.play_anim);
        // The cast relies on play_anim being a frame-animation drawable; start() begins cycling
        // through its frames.
        AnimationDrawable anim = (AnimationDrawable) animationView.getBackground();
        anim.start();

        window.setGravity(Gravity.CENTER);
        dialog.show();
    }

    public void dismissLoading(){
        dialog.dismiss();
    }

    public interface PlayListener{
        public void onAction();
    }
}
