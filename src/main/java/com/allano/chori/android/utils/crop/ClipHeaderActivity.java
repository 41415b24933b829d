/*
 * Reads and crops the image once in initBindView, keeps the result in clipBitmap for both the
 * preview and the save, and finishes with a toast when the image cannot be read. The OK button
 * then writes clipBitmap to the cache folder and returns that file's Uri.
 */
package com.allano.chori.android.utils.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 头像裁剪：把传入的图片（intent data，file 或 content Uri）居中裁成正方形并缩放到 side_length 像素，
 * 确定后写成 JPEG，以文件 Uri 作为结果返回。
 */
public class ClipHeaderActivity extends BaseActivity {

    private Bitmap clipBitmap;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_clip_header;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle("裁剪头像");
        // Without a side_length extra the output is 200 by 200 pixels.
        int sideLength = getIntent().getIntExtra("side_length", 200);
        clipBitmap = clip(getIntent().getData(), sideLength);
        if (clipBitmap == null) {
            showToast("图片读取失败");
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_clip)).setImageBitmap(clipBitmap);
        findViewById(R.id.tv_clip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndReturn();
            }
        });
    }

    /**
     * Returns null for a missing Uri, a stream that fails or is refused, or bytes that do not
     * decode, so initBindView needs only one null check.
     */
    private Bitmap clip(Uri uri, int sideLength) {
        if (uri == null) {
            return null;
        }
        Bitmap source;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
        if (source == null) {
            return null;
        }
        // The square takes the shorter side and is centred: a 400x300 picture gives side 300, a
        // left offset of (400-300)/2 = 50 and a top offset of 0.
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, sideLength, sideLength, true);
    }

    private void saveAndReturn() {
        // The file name is the same each time, so a new clip overwrites the previous one.
        File out = new File(getCacheDir(), "clip_header.jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            clipBitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            showToast("图片保存失败");
            return;
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        finish();
    }
}
