/*
 * Shows a short toast inflated from layout_toast, with its message and image set from the given
 * resource ids. It sits at the top of the screen, dropped by a third of the display height.
 */
package com.quavidex.dorosin.config.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavidex.dorosin.R;

public class CustomToast {

    /**
     * 自定义Toast 样式
     *
     * @param context
     * @param msgResId
     * @param imageResourceId
     */
    public void showToast(Context context, int msgResId, int imageResourceId) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        TextView text = view.findViewById(R.id.message);
        ImageView imageView = view.findViewById(R.id.imageView);
        text.setText(msgResId);
        imageView.setImageResource(imageResourceId);
        Toast toast = new Toast(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The offset is a third of the default display's height; for example, 1920 px gives a 640
        // px drop from the top.
        int height = wm.getDefaultDisplay().getHeight();
        toast.setGravity(Gravity.TOP, 0, height / 3);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
