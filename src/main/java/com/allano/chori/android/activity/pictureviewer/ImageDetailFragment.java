/*
 * Shows one picture, given either as raw bytes or as a URL string, inside an ImageView managed by
 * a PhotoViewAttacher. newInstance stores the chosen item in the argument bundle and onCreate
 * reads it back. onCreateView builds the view and attacher, and onActivityCreated has Glide load
 * the image into a target that sets the drawable and refreshes the attacher. Tapping the photo
 * finishes the hosting activity.
 */
package com.allano.chori.android.activity.pictureviewer;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allano.chori.android.R;
import com.allano.chori.android.utils.CDNUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

public class ImageDetailFragment extends Fragment {

    private String mImageUrl;
    private byte[] mImageByte;
    private ImageView mImageView;
    private Bitmap mBitmap;
    private PhotoViewAttacher mAttacher;

    /**
     * Only byte[] and String entries are stored; any other element type leaves the bundle empty,
     * so the fragment displays nothing, and an out-of-range position makes get throw.
     */
    public static ImageDetailFragment newInstance(ArrayList imageList, int position) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        if (imageList.get(position) instanceof byte[]) {
            args.putByteArray("imageByte", (byte[]) imageList.get(position));
        } else if (imageList.get(position) instanceof String) {
            args.putString("imageUrl", imageList.get(position).toString());
        }
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both keys are read independently; newInstance puts at most one, so the other field stays
        // null.
        mImageUrl = getArguments() != null ? getArguments().getString("imageUrl") : null;
        mImageByte = getArguments() != null ? getArguments().getByteArray("imageByte") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_image_detail, container, false);
        mImageView = (ImageView) v.findViewById(R.id.iv_exercise);
        mAttacher = new PhotoViewAttacher(mImageView);

        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                mImageView.setImageDrawable(resource);
                // Runs after setImageDrawable so the attacher is updated against the newly set
                // image.
                mAttacher.update();
            }
        };
        // A URL wins over bytes; bytes load only when no URL was stored, and if neither is present
        // nothing is requested.
        if (mImageUrl != null) {
            Glide.with(getActivity())
                    .load(CDNUtils.getCdnUrl(mImageUrl))
                    .into(simpleTarget);
        } else if (mImageByte != null) {
            Glide.with(getActivity())
                    .load(mImageByte)
                    .into(simpleTarget);
        }
    }

}
