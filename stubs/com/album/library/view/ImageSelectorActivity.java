// Stand-in for the album library's image picker: lists the device's images (MediaStore) in a grid
// and returns the chosen paths under "outputList" with request code 66. Single mode returns on the
// first tap; multiple mode collects up to maxSelectNum and returns on Done. The camera tile,
// preview and crop options are accepted but not offered.
package com.album.library.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class ImageSelectorActivity extends Activity {

    private static final int REQUEST_IMAGE = 66;
    private static final String REQUEST_OUTPUT = "outputList";
    private static final int MODE_MULTIPLE = 1;
    private static final int MODE_SINGLE = 2;

    private static final String EXTRA_MAX_SELECT_NUM = "MaxSelectNum";
    private static final String EXTRA_SELECT_MODE = "SelectMode";
    private static final String EXTRA_SELECTED = "Selected";

    private final ArrayList<String> mImages = new ArrayList<>();
    private ArrayList<String> mSelected = new ArrayList<>();
    private int mMaxSelectNum;
    private int mMode;
    private TextView mCount;

    public static void start(Activity activity, int maxSelectNum, int mode, boolean showCamera,
                             boolean enablePreview, boolean enableCrop, ArrayList<String> selected) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum);
        intent.putExtra(EXTRA_SELECT_MODE, mode);
        intent.putExtra(EXTRA_SELECTED, selected);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMaxSelectNum = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 1));
        mMode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTIPLE);
        ArrayList<String> selected = (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_SELECTED);
        if (selected != null) {
            mSelected = new ArrayList<>(selected);
        }
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mCount = new TextView(this);
        bar.addView(mCount, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (mMode == MODE_MULTIPLE) {
            Button done = new Button(this);
            done.setText(android.R.string.ok);
            done.setOnClickListener(v -> finishWith(mSelected));
            bar.addView(done);
        }
        root.addView(bar);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ImageAdapter());
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = mImages.get(position);
            if (mMode == MODE_SINGLE) {
                ArrayList<String> one = new ArrayList<>();
                one.add(path);
                finishWith(one);
            } else if (mSelected.remove(path) || mSelected.size() < mMaxSelectNum && mSelected.add(path)) {
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
                updateCount();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateCount();
    }

    private void updateCount() {
        mCount.setText(mImages.isEmpty() ? "No images" : mSelected.size() + "/" + mMaxSelectNum);
    }

    /**
     * Newest first; entries whose file is gone are skipped.
     */
    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    mImages.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putExtra(REQUEST_OUTPUT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ImageSelectorActivity.this);
            int size = parent.getWidth() / 3;
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : 300));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String path = mImages.get(position);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            image.setImageBitmap(BitmapFactory.decodeFile(path, options));
            // Chosen images get a coloured frame.
            boolean chosen = mSelected.contains(path);
            image.setPadding(chosen ? 8 : 0, chosen ? 8 : 0, chosen ? 8 : 0, chosen ? 8 : 0);
            image.setBackgroundColor(chosen ? Color.parseColor("#1E88E5") : Color.TRANSPARENT);
            return image;
        }
    }
}
