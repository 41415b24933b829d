/*
 * Binds two art-performance assets through ActListAcapter and counts the cells in each row's image
 * grid. This checks that a row with no images gets an empty grid rather than the previous row's
 * pictures.
 */
package com.allano.chori.android.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.allano.chori.android.R;
import com.allano.chori.android.model.ArtListModel;
import com.allano.chori.android.testsupport.Backend;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The media rows of an art performance. */
@RunWith(RobolectricTestRunner.class)
public class ActListAcapterTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void eachRowShowsItsOwnMedia() {
        // The first asset has two image paths. The second never sets any images, so it tests the
        // unset case.
        ArtListModel.AssetsBean withImages = new ArtListModel.AssetsBean();
        withImages.setText("A");
        withImages.setImages(Arrays.asList("/u1.jpg", "/u2.jpg"));
        ArtListModel.AssetsBean withNothing = new ArtListModel.AssetsBean();
        withNothing.setText("B");
        List<ArtListModel.AssetsBean> data = new ArrayList<>(Arrays.asList(withImages, withNothing));
        ActListAcapter adapter = new ActListAcapter(R.layout.item_create_literature_act, "x");
        adapter.setNewData(data);
        // A real RecyclerView with a layout manager gives onCreateViewHolder a parent to inflate
        // the row against.
        RecyclerView parent = new RecyclerView(backend.topActivity);
        parent.setLayoutManager(new LinearLayoutManager(backend.topActivity));
        int[] cells = new int[2];
        for (int position = 0; position < 2; position++) {
            // A fresh holder is made for each position, so the second count comes only from
            // binding the second bean.
            BaseViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            cells[position] = ((GridView) holder.getView(R.id.image_list)).getAdapter().getCount();
        }
        assertEquals(2, cells[0]);
        // Two images give two cells, and no images give zero cells.
        assertEquals(0, cells[1]);
    }
}
