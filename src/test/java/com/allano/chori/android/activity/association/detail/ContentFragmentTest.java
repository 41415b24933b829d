/*
 * Drives the club page's content feed under Robolectric, with the Backend rule serving canned JSON
 * and recording each request the screen makes. Each test opens the page through Clubs.open with a
 * feed body and reaches the first row's views through row. It then taps those views and lets
 * backend.idle or the main looper settle. Finally it checks both the requests sent and how the row
 * redraws. The post helper builds a one-item feed whose creator decides whether the viewer is the
 * author. Dialogs are read back through ShadowDialog, and started screens through the activity's
 * shadow.
 */
package com.allano.chori.android.activity.association.detail;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.association.AssociationActivity;
import com.allano.chori.android.activity.association.Clubs;
import com.allano.chori.android.testsupport.Backend;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The club feed, a voice post, likes, comments, deleting one's post, the text post's entry. */
@RunWith(RobolectricTestRunner.class)
public class ContentFragmentTest {
    /**
     * The rule is a public field so JUnit can apply it; tests register answers on it before the
     * call they serve and take recorded requests from it afterwards.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Builds a JSON array holding one post, N1, of type 2, whose creator and author id are both
     * creator. The extra text is spliced in before the closing brace, so it must be empty or start
     * with a comma, as the assets fragments do.
     */
    private static String post(String creator, String extra) {
        return "[{\"_id\":\"N1\",\"type\":2,\"role\":0,\"creator\":\"" + creator + "\",\"author\":{\"_id\":\"" + creator
                + "\",\"name\":\"B\",\"gender\":1,\"grade\":3,\"klass\":2},\"info\":\"hi\",\"c\":1546300800000" + extra + "}]";
    }

    /**
     * Opens the page for the team built by Clubs.team(1, Clubs.ME), whose feed requests go to
     * /v2/teamnews/T1 in these tests, with feed as the answer to the first load.
     */
    private AssociationActivity open(String feed) throws InterruptedException {
        return Clubs.open(backend, Clubs.team(1, Clubs.ME), feed);
    }

    /**
     * Idles the main looper so pending adapter updates are bound, then returns the item view at
     * position 0. If the list has no row there, the call throws a NullPointerException, and every
     * caller here passes a non-empty feed.
     */
    private static View row(AssociationActivity page) {
        RecyclerView feed = page.findViewById(R.id.fragment_association_content_rv);
        shadowOf(Looper.getMainLooper()).idle();
        return feed.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void showsPostsAndPagesOnLoadMore() throws Exception {
        // One image asset yields one child in the asset strip; that child is itself a LinearLayout
        // whose first child is the ImageView.
        AssociationActivity page = open(post("U2", ",\"assets\":[{\"type\":\"image\",\"url\":\"/a.jpg\"}]"));
        View row = row(page);
        assertEquals("hi", ((TextView) row.findViewById(R.id.association_content_tv)).getText().toString());
        LinearLayout assets = row.findViewById(R.id.association_content_iv_ll);
        assertEquals(1, assets.getChildCount());
        assertTrue(((LinearLayout) assets.getChildAt(0)).getChildAt(0) instanceof ImageView);
        // The creator is U2, not the viewer, so the delete icon stays hidden;
        // anAuthorDeletesOwnPost checks the opposite case with U1.
        assertEquals(View.GONE, row.findViewById(R.id.association_content_delete_iv).getVisibility());

        // Posting a ContentRefreshEvent with page 1 on the default EventBus asks the feed for its
        // second page.
        ContentRefreshEvent more = new ContentRefreshEvent();
        more.setPage(1);
        EventBus.getDefault().post(more);
        RecordedRequest next = backend.takeRequest("/v2/teamnews/T1?");
        // Earlier requests to the same path, such as the first page, may still be queued, so they
        // are skipped until the one with offset=20 appears. With limit=20, page 1 maps to offset 1
        // × 20 = 20.
        while (!next.getPath().contains("offset=20")) {
            next = backend.takeRequest("/v2/teamnews/T1?");
        }
        assertTrue(next.getPath().contains("limit=20"));
    }

    @Test
    public void anEmptyFeedAnswerShowsTheEmptyView() throws Exception {
        AssociationActivity page = open("");
        assertEquals(View.VISIBLE, page.findViewById(R.id.fragment_association_emptyview).getVisibility());
    }

    @Test
    public void aVoicePostPlaysToItsEnd() throws Exception {
        // ShadowMediaPlayer plays only sources that have media info; this clip at the backend's
        // /v.wav lasts 2000 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.url() + "/v.wav"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        AssociationActivity page = open(post("U2", ",\"assets\":[{\"type\":\"audio\",\"url\":\"/v.wav\"}]"));
        // The play icon is found by this numeric id rather than by an R.id entry.
        ImageView play = row(page).findViewById(Integer.MAX_VALUE - 1000);

        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.click_stop, shadowOf(play.getDrawable()).getCreatedFromResId());
        // Advancing the looper by 2 seconds runs the 2000 ms clip to its end, which turns the icon
        // back to click_play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.click_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aMemberLikesAndUnlikes() throws Exception {
        AssociationActivity page = open(post("U2", ""));
        // The thumbs path is answered with 200 before the tap so that the like succeeds.
        backend.answer("/v2/teamnews/N1/thumbs", 200, "{}");

        row(page).findViewById(R.id.association_content_praise_tv).performClick();
        backend.idle();
        RecordedRequest like = backend.takeRequest("/v2/teamnews/N1/thumbs");
        // The like names the viewer as U1, the same id that counts as the author in
        // anAuthorDeletesOwnPost.
        assertTrue(like.getBody().readUtf8().contains("\"id\":\"U1\""));
        // The row is fetched again after the answer because the adapter may rebind it; the count
        // goes from 0 to 1 and the icon turns green.
        View row = row(page);
        assertEquals("1", ((TextView) row.findViewById(R.id.association_content_praise_tv)).getText().toString());
        ImageView icon = row.findViewById(R.id.association_content_praise_iv);
        assertEquals(R.drawable.association_praise_green, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // A second tap on the now-liked post unlikes it, bringing the count back to 0 and the
        // plain icon.
        row.findViewById(R.id.association_content_praise_tv).performClick();
        backend.idle();
        row = row(page);
        assertEquals("0", ((TextView) row.findViewById(R.id.association_content_praise_tv)).getText().toString());
        icon = row.findViewById(R.id.association_content_praise_iv);
        assertEquals(R.drawable.association_praise, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aMemberCommentsAndDeletesOwnComment() throws Exception {
        AssociationActivity page = open(post("U2", ""));
        // Both the comment post and the delete of comment 0 are answered up front; the answer
        // calls can be chained.
        backend.answer("/v2/teamnews/N1/comments", 200, "{}").answer("/v2/teamnews/N1/comments/0", 200, "{}");

        row(page).findViewById(R.id.association_content_comment_iv).performClick();
        Clubs.click(page.findViewById(R.id.activity_send_tv));
        // Sending with an empty box only toasts comment_not_empty, so the comment icon is tapped
        // again before the text is typed.
        assertEquals(page.getString(R.string.comment_not_empty), Backend.toast());

        row(page).findViewById(R.id.association_content_comment_iv).performClick();
        page.activity_association_et.setText("hi");
        Clubs.click(page.findViewById(R.id.activity_send_tv));
        backend.idle();
        RecordedRequest sent = backend.takeRequest("/v2/teamnews/N1/comments");
        String body = sent.getBody().readUtf8();
        // The comment body carries the text and type 2, the same type as the post.
        assertTrue(body.contains("\"content\":\"hi\"") && body.contains("\"type\":2"));
        View row = row(page);
        LinearLayout comments = row.findViewById(R.id.association_content_comment_ll);
        TextView mine = (TextView) comments.getChildAt(0);
        // The new comment is shown first, as the viewer's name, a full-width colon and the text,
        // and the row's comment count reads 1.
        assertEquals("Me：hi", mine.getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.association_content_comment_tv)).getText().toString());

        mine.performClick();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView items = menu.getRecyclerView();
        // The dialog's list is measured and laid out by hand so that a view holder exists for
        // position 0; without a layout, findViewHolderForAdapterPosition returns null.
        items.measure(0, 0);
        items.layout(0, 0, 500, 500);
        // The first menu entry deletes the comment, which goes out as a DELETE to comments/0.
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        backend.idle();
        assertEquals("DELETE", backend.takeRequest("/v2/teamnews/N1/comments/0").getMethod());
    }

    @Test
    public void anAuthorDeletesOwnPost() throws Exception {
        // With creator U1 the viewer is the author, so the delete icon is shown.
        AssociationActivity page = open(post("U1", ""));
        backend.answer("/v2/teamnews/N1", 200, "{}");
        row(page).findViewById(R.id.association_content_delete_iv).performClick();
        // This is answered before the confirm so the feed load that follows the delete gets an
        // empty array and shows the empty view. The two idle calls let the delete and that load
        // both finish.
        backend.answer("/v2/teamnews/T1", 200, "[]");
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        backend.idle();
        backend.idle();

        assertEquals("DELETE", backend.takeRequest("/v2/teamnews/N1").getMethod());
        assertEquals(View.VISIBLE, page.findViewById(R.id.fragment_association_emptyview).getVisibility());
    }

    @Test
    public void aNonMemberMayNotLikeAndTheFanOpensTheTextPost() throws Exception {
        // The team is built with Clubs.OFFICER instead of Clubs.ME; tapping like there only shows
        // the please_join_association toast.
        AssociationActivity stranger = Clubs.open(backend, Clubs.team(1, Clubs.OFFICER), post("U2", ""));
        row(stranger).findViewById(R.id.association_content_praise_iv).performClick();
        assertEquals(stranger.getString(R.string.please_join_association), Backend.toast());

        AssociationActivity page = open("[]");
        // The action icon reveals the post-type choices, and the text choice starts
        // SendContentActivity for team T1.
        Clubs.click(page.activity_association_action_iv);
        Clubs.click(page.fragment_association_content_text_iv);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SendContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("text", next.getStringExtra("type"));
        assertEquals("T1", next.getStringExtra("tId"));
        // The two taps started exactly one screen.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
