// Stand-in for the image-selector library in stubs/, written from the app's callers; the camera is not rebuilt.
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Lists the .jpg/.jpeg/.png/.gif files found under external storage (hidden folders skipped,
 * newest first) in a three-column grid built in code, each picture shown by the config's
 * ImageLoader. Single-select: a tap returns that picture at once. Multi-select: taps toggle
 * selection up to the configured maximum, starting from the config's pathList, and the 完成
 * control returns the selection. The result is RESULT_OK with the String ArrayList extra
 * "select_result". With crop set the chosen file is returned as is; there is no camera tile.
 */
public class ImageSelectorActivity extends Activity {

    public static final String EXTRA_RESULT = "select_result";

    private static final String STATE_SELECTED = "selected";

    private ImageConfig config;
    private final List<String> images = new ArrayList<>();
    private ArrayList<String> selected;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ImageConfig) getIntent().getSerializableExtra(ImageSelector.EXTRA_CONFIG);
        if (config == null) {
            finish();
            return;
        }
        selected = savedInstanceState != null
                ? savedInstanceState.getStringArrayList(STATE_SELECTED)
                : new ArrayList<>(config.pathList);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(config.steepToolBarColor);
        }

        collectImages(Environment.getExternalStorageDirectory(), images);
        Collections.sort(images, (a, b) -> Long.compare(new File(b).lastModified(), new File(a).lastModified()));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(buildTitleBar());
        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        } else {
            GridView grid = new GridView(this);
            grid.setNumColumns(3);
            adapter = new ImageAdapter(getResources().getDisplayMetrics().widthPixels / 3);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener((parent, view, position, id) -> onImageTapped(images.get(position)));
            root.addView(grid, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        setContentView(root);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(STATE_SELECTED, selected);
    }

    private View buildTitleBar() {
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(config.titleBgColor);
        bar.setPadding(pad, pad, pad, pad);
        bar.setGravity(Gravity.CENTER_VERTICAL);

        TextView title = new TextView(this);
        title.setText("图片");
        title.setTextSize(18);
        title.setTextColor(config.titleTextColor);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        TextView submit = new TextView(this);
        submit.setText("完成");
        submit.setTextSize(16);
        submit.setTextColor(config.titleSubmitTextColor);
        submit.setOnClickListener(v -> {
            // A single-select caller reads the first path, so it is never handed an empty list.
            if (config.mutiSelect || !selected.isEmpty()) {
                finishWith(selected);
            }
        });
        bar.addView(submit);
        return bar;
    }

    private void onImageTapped(String path) {
        if (!config.mutiSelect) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            finishWith(one);
        } else if (selected.contains(path)) {
            selected.remove(path);
            adapter.notifyDataSetChanged();
        } else if (selected.size() >= config.maxSize) {
            Toast.makeText(this, "最多选择" + config.maxSize + "张", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
            adapter.notifyDataSetChanged();
        }
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        finish();
    }

    /**
     * Walks the storage folders on disk. The library this imitates lists pictures through
     * Android's MediaStore instead, so here a file appears without having been media-scanned.
     */
    private static void collectImages(File dir, List<String> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            if (f.isDirectory()) {
                if (!name.startsWith(".")) {
                    collectImages(f, out);
                }
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")
                    || name.endsWith(".png") || name.endsWith(".gif")) {
                out.add(f.getAbsolutePath());
            }
        }
    }

    /** One square cell per picture, with a check mark over selected ones. */
    private class ImageAdapter extends BaseAdapter {
        private final int size;

        ImageAdapter(int size) {
            this.size = size;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public String getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ImageSelectorActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                ImageView image = new ImageView(ImageSelectorActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView check = new TextView(ImageSelectorActivity.this);
                check.setText("✓");
                check.setTextSize(18);
                check.setTextColor(Color.WHITE);
                check.setBackgroundColor(config.titleBgColor);
                check.setPadding(12, 0, 12, 0);
                cell.addView(check, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.END));
            }
            String path = images.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            image.setContentDescription(path);
            config.imageLoader.displayImage(ImageSelectorActivity.this, path, image);
            boolean isSelected = selected.contains(path);
            image.setAlpha(isSelected ? 0.6f : 1f);
            cell.getChildAt(1).setVisibility(isSelected ? View.VISIBLE : View.GONE);
            return cell;
        }
    }
}
