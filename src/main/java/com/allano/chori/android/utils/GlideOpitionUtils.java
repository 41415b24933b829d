/*
 * Builds Glide RequestOptions presets for scaling, circular images, and error or placeholder
 * drawables. The circular error presets turn the error drawable into a circle up front with
 * transformDrawable, because Glide applies a request's transformation to the loaded image and not
 * to its error drawable.
 */
package com.allano.chori.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.allano.chori.android.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class GlideOpitionUtils {
    /**
     * 设置glide的options 居中裁剪 错误图片变成一个不铺满的矩形
     *
     * @return
     */
    public static RequestOptions getWrongRectOptions(Context context) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.loadingerror);
        return options;
    }
    /**
     * 设置glide的options 居中裁剪
     * @return
     */
    public static RequestOptions getCenterOptions() {
        RequestOptions options = new RequestOptions()
                .centerCrop();
        return options;
    }
    /**
     * 设置glide的options 填充图片展示全部图片
     * @return
     */
    public static RequestOptions getFixOptions() {
        RequestOptions options = new RequestOptions()
                .fitCenter();
        return options;
    }
    /**
     * 设置glide的options 圆形 错误图片变成一个圆形
     *
     * @return
     */
    public static RequestOptions getWrongCircleOptions(Context context) {
        // The error drawable is rebuilt from loadingerror on each call and cropped to a circle
        // with CircleCrop. Disk caching is turned off for these requests.
        RequestOptions options = new RequestOptions()
                .error(transformDrawable(context, R.drawable.loadingerror, new CircleCrop())).diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideCircleTransform(context));
        return options;
    }

    /**
     * 设置glide的options 圆形 错误图片按性别变成一个圆形头像
     *
     * @return
     */
    public static RequestOptions getWrongCircleHeadOptions(Context context, int headsex) {

        // headsex 1 picks student_1, and any other value, including 0, picks student_0.
        RequestOptions options = new RequestOptions()
                .error(transformDrawable(context, headsex == 1 ? R.drawable.student_1 : R.drawable.student_0, new CircleCrop())).diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideCircleTransform(context));
        return options;
    }

    /**
     * type 1 center crops, type 2 fits center, and any other value adds no scaling, while isCircle
     * adds GlideCircleTransform. The options calls are not reassigned, so this relies on
     * RequestOptions changing the same instance.
     */
    public static RequestOptions getOptions(Context context, int type, boolean isCircle) {
        RequestOptions options = new RequestOptions();
        switch (type) {
            case 1:
                options.centerCrop();
                break;
            case 2:
                options.fitCenter();
                break;
        }
        if (isCircle) {
            options.transform(new GlideCircleTransform(context));
        }
        return options;
    }

    /**
     * Same as the type and isCircle overload, with error shown when loading fails.
     */
    public static RequestOptions getOptions(Context context, int type, boolean isCircle, int error) {
        RequestOptions options = new RequestOptions().error(error);
        switch (type) {
            case 1:
                options.centerCrop();
                break;
            case 2:
                options.fitCenter();
                break;
        }
        if (isCircle) {
            options.transform(new GlideCircleTransform(context));
        }
        return options;
    }


    /**
     * Also sets placeholder, which is shown while the load is running.
     */
    public static RequestOptions getOptions(Context context, int type, boolean isCircle, int error, int placeholder) {
        RequestOptions options = new RequestOptions()
                .error(error)
                .placeholder(placeholder);
        switch (type) {
            case 1:
                options.centerCrop();
                break;
            case 2:
                options.fitCenter();
                break;
        }
        if (isCircle) {
            options.transform(new GlideCircleTransform(context));
        }
        return options;
    }


    /**
     * Draws the drawable at its minimum width and height onto a new ARGB_8888 bitmap, runs
     * transformation on it at that same size and wraps the result in a BitmapDrawable. The
     * drawable needs a non-zero minimum size, or createBitmap fails.
     */
    private static BitmapDrawable transformDrawable(Context context, int source, Transformation<Bitmap> transformation) {
        Drawable resource = ContextCompat.getDrawable(context, source);
        Bitmap bitmap = Bitmap.createBitmap(resource.getMinimumWidth(), resource.getMinimumHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        resource.setBounds(0, 0, resource.getMinimumWidth(),
                resource.getMinimumHeight());
        resource.draw(canvas);

        // Wrapped with Glide's bitmap pool so the transformation can take bitmaps from it.
        Resource<Bitmap> bitmapResource = BitmapResource.obtain(bitmap, Glide.get(context).getBitmapPool());
        Resource<Bitmap> resultResource = transformation.transform(context, bitmapResource
                , bitmap.getWidth(), bitmap.getHeight());

        // When the transformation returned a new resource, the input is no longer needed and is
        // recycled. If it returned the same one, recycling would free the result.
        if (!bitmapResource.equals(resultResource)) {
            bitmapResource.recycle();
        }
        BitmapDrawable result = new BitmapDrawable(context.getResources(), resultResource.get());
        return result;
    }
}
