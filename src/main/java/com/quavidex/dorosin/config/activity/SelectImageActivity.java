/*
 * Lets the user pick a device icon from a four-column grid and sends the choice back to the
 * caller. The caller starts it through startActivity, which uses request code 10, and reads the
 * index in its onActivityResult. SelectImageActivity_ViewBinding sets mImageList and
 * mDeviceImglist, so initAllMembersData depends on the binding having run, because the adapter
 * reads the array for both the count and the images. Tapping an icon finishes the screen with a
 * result. The home view finishes it with none, which the caller gets as RESULT_CANCELED.
 */
package com.quavidex.dorosin.config.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.activity.BaseActivity;

/**
 * Shows the device icons of device_img_list; tapping one returns its index under "device_image"
 * with RESULT_OK to the screen that started it for request code 10.
 */
public class SelectImageActivity extends BaseActivity {

    /**
     * Set by the view binding from rv_image_list, and null again after unbind.
     */
    RecyclerView mImageList;

    /**
     * Filled by the view binding from R.array.device_img_list.
     */
    TypedArray mDeviceImglist;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SelectImageActivity.class);
        activity.startActivityForResult(intent, 10);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_image;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        getTopTitleBar().setTitle(R.string.select_device_icon);
        getTopTitleBar().setDisplayShowHomeEnabled(true);
        // Four icons per row: with ten icons the grid shows rows of 4, 4 and 2.
        mImageList.setLayoutManager(new GridLayoutManager(this, 4));
        mImageList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_image, parent, false);
                // An empty anonymous holder is enough because the item layout's root is the
                // ImageView itself, which onBindViewHolder casts.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((ImageView) holder.itemView).setImageResource(mDeviceImglist.getResourceId(position, 0));
                // A fresh listener is set on every bind, so a recycled holder always reports the
                // position it shows now.
                holder.itemView.setOnClickListener(v -> selectImage(position));
            }

            @Override
            public int getItemCount() {
                // The count follows the array length, so every entry of device_img_list gets a
                // cell.
                return mDeviceImglist.length();
            }
        });
    }

    private void selectImage(int index) {
        Intent data = new Intent();
        // The index into device_img_list is returned, not a resource id, so the caller must map it
        // through the same array.
        data.putExtra("device_image", index);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Reached through the view binding for the home view. Any other id is ignored.
     */
    public void onClick(View view) {
        if (R.id.home == view.getId()) {
            finish();
        }
    }
}
