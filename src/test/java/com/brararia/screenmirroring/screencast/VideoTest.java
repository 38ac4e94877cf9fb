/*
 * Exercises the video features under Robolectric: videos are put into the MediaStore, then the
 * folder list, folder and file properties, the per-folder video list and the player are checked
 * through a Host that taps, long-presses rows and keeps outgoing intents. addVideo has to run
 * before the folder screen opens, as that screen queries the store when it starts. Further tests
 * cover the empty folder screen, reloading the query, a file without extension, the gallery that a
 * preference switches on, and FormatUtils' duration and size strings.
 */
package com.brararia.screenmirroring.screencast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brararia.screenmirroring.screencast.dialog.FileInfoDialog;
import com.brararia.screenmirroring.screencast.dialog.ProgramInfoDialog;
import com.brararia.screenmirroring.screencast.utils.AppPreferences;
import com.brararia.screenmirroring.screencast.utils.FormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = new Host();

    @Test
    public void videosAreGroupedInFoldersListedAndPlayed() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // a is the file's full path; 1536000 bytes and 125000 ms give "1.5 MB" and "02:05" below.
        String a = addVideo("Movies/", "a.mp4", 1536000, 125000);
        // b and d keep only the file names, as the rows show them; d's extension differs from the
        // others, yet it is still listed.
        String b = name(addVideo("Movies/", "b.mp4", 2048, 3600000));
        // Alone in its own folder, so the Camera row shows the singular "1 video".
        addVideo("DCIM/Camera/", "c.mp4", 500, 1000);
        String d = name(addVideo("Movies/", "d.mkv", 100, 1000));
        // The Movies folder path, with the file name of a cut off; its own parent is the folder's
        // Location below.
        String movies = a.substring(0, a.lastIndexOf('/'));
        host.launch();
        host.click(R.id.get_started);
        host.click(R.id.sm_feature);
        Activity screen = host.click(R.id.btnothers);
        assertEquals(MirroringPlayerFolders.class, screen.getClass());
        ListView folders = screen.findViewById(R.id.folderListView);
        // Folders are grouped by their last path segment and counted; the described text begins
        // with a newline.
        assertEquals("\nMovies\n3 videos\nCamera\n1 video", Host.describe(folders));

        // A folder's properties: its parent, and the sums and count of its files.
        host.longPressRow(folders, "Movies");
        clickPopupEntry("Properties");
        Dialog properties = ShadowDialog.getLatestDialog();
        assertTrue(properties instanceof ProgramInfoDialog);
        // Totals over Movies' three files: 125000 + 3600000 + 1000 ms = 3726 s, shown as 01:02:06;
        // 1536000 + 2048 + 100 = 1538148 bytes, about 1.47 MiB, shown as 1.5 MB.
        assertEquals("\nMovies\nLocation\n" + movies.substring(0, movies.lastIndexOf('/')) + "\nTotal duration\n01:02:06\nTotal size\n1.5 MB\nFiles\n3\nOK",
                Host.describe(properties.getWindow().getDecorView()));
        host.click(properties.findViewById(R.id.ok_button));
        assertFalse(properties.isShowing());

        shadowOf(screen).clickMenuItem(R.id.action_refresh);
        assertEquals("Refreshed", ShadowToast.getTextOfLatestToast());
        shadowOf(screen).clickMenuItem(R.id.action_share);
        // Lets the chooser start go through, so it lands in the host's list of outgoing intents.
        host.idle();
        Intent share = host.outside.get(0);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real share intent, whose text ends with the app's store link.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.brararia.screenmirroring.screencast"));

        screen = host.clickRow(folders, "Movies");
        assertEquals(MirroringVideos.class, screen.getClass());
        ListView videos = screen.findViewById(R.id.PhoneVideoList);
        // Rows for a, b and d in order: durations under an hour as mm:ss and from an hour as
        // hh:mm:ss; sizes 2048 B as "2 KB" and 100 B as "100 B".
        assertEquals("\n" + name(a) + "\n02:05\n1.5 MB\n" + b + "\n01:00:00\n2 KB\n" + d + "\n00:01\n100 B", Host.describe(videos));

        // The shadow retriever returns these values only for a's path, so the dialog can show a
        // resolution of 1920 x 1080.
        ShadowMediaMetadataRetriever.addMetadata(a, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(a, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        host.longPressRow(videos, name(a));
        clickPopupEntry("Properties");
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof FileInfoDialog);
        // The title drops the ".mp4" of the name, while Name keeps it.
        assertEquals("\n" + name(a).replace(".mp4", "") + "\nName\n" + name(a) + "\nLocation\n" + a + "\nDuration\n02:05\nSize\n1.5 MB\nResolution\n1920 x 1080\nOK",
                Host.describe(info.getWindow().getDecorView()));
        info.dismiss();

        // The player: previous and next move through the folder; a tap hides or shows the bars.
        screen = host.clickRow(videos, b);
        assertEquals(MirroringVideoPlayer.class, screen.getClass());
        VideoView video = screen.findViewById(R.id.video_view);
        assertEquals(movies + "/" + b, shadowOf(video).getVideoPath());
        assertEquals(b, screen.getTitle());
        // From b, next moves to d; since d is the last file, a second next leaves d playing.
        host.click(R.id.next_button);
        assertEquals(movies + "/" + d, shadowOf(video).getVideoPath());
        host.click(R.id.next_button);
        assertEquals(movies + "/" + d, shadowOf(video).getVideoPath());
        // From d three presses go d to b, b to a, and a stays at a, as previous stops at the
        // folder's first file.
        host.click(R.id.previous_button);
        host.click(R.id.previous_button);
        host.click(R.id.previous_button);
        assertEquals(a, shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());

        // A tap on the video hides the action bar and the controls, and the next tap brings both
        // back.
        host.click(video);
        assertFalse(((AppCompatActivity) screen).getSupportActionBar().isShowing());
        assertEquals(View.GONE, screen.findViewById(R.id.player_controls).getVisibility());
        host.click(video);
        assertTrue(((AppCompatActivity) screen).getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.player_controls).getVisibility());
    }

    @Test
    public void withoutVideosTheFolderScreenSaysSo() {
        // No video is in the MediaStore here, so the query finds no folders and the empty message
        // replaces the list.
        host.start(new Intent(app, MirroringPlayerFolders.class).putExtra("MEDIA_TYPE", "video"));
        Activity screen = host.idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_message).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.folderListView).getVisibility());
    }

    @Test
    public void aReloadClosesTheQueryBeforeAndAVideoWithoutExtensionShowsItsInfo() throws Exception {
        host.start(new Intent(app, MirroringPlayerFolders.class).putExtra("MEDIA_TYPE", "video"));
        Activity screen = host.idle();
        // The screen's query cursor is private, so it is read through reflection before and after
        // the refresh.
        Field query = MirroringPlayerFolders.class.getDeclaredField("cursor");
        query.setAccessible(true);
        Cursor first = (Cursor) query.get(screen);
        shadowOf(screen).clickMenuItem(R.id.action_refresh);
        // The refresh closed the old cursor before putting a new, still open, one in its place.
        assertTrue(first.isClosed());
        assertFalse(((Cursor) query.get(screen)).isClosed());

        // A file named without extension, as the folder screen hands it on.
        VideoItem clip = new VideoItem();
        clip.setTitle("clip");
        clip.setFilePath(app.getExternalFilesDir(null) + "/clip");
        ArrayList<VideoItem> items = new ArrayList<>();
        items.add(clip);
        // The list goes in the intent as an extra, the way the folder screen passes its files to
        // MirroringVideos.
        host.start(new Intent(app, MirroringVideos.class).putExtra("FOLDER_ITEMS", items));
        host.longPressRow((ListView) host.idle().findViewById(R.id.PhoneVideoList), "clip");
        clickPopupEntry("Properties");
        // With no extension to drop, the dialog's title is the whole name "clip".
        assertEquals("clip", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
    }

    @Test
    public void theGalleryIsOfferedByItsSettingAndOpensAPictureInTheViewer() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ContentValues picture = new ContentValues();
        picture.put(MediaStore.Images.Media.DISPLAY_NAME, "p.jpg");
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        host.launch();
        host.click(R.id.get_started);
        // The gallery button stays hidden while the gallery preference is off.
        assertEquals(View.GONE, host.click(R.id.sm_feature).findViewById(R.id.gallery_open).getVisibility());
        host.back();

        // MirroringPlayerFolders is opened again after back, so the new screen reads the
        // preference now set.
        AppPreferences.getInstance(app).setGalleryShow(true);
        assertEquals(View.VISIBLE, host.click(R.id.sm_feature).findViewById(R.id.gallery_open).getVisibility());
        Activity screen = host.click(R.id.gallery_open);
        assertEquals(com.brararia.screenmirroring.screencast.gallery.activities.MainActivity.class, screen.getClass());
        RecyclerView grid = screen.findViewById(R.id.picture_grid);
        // The single picture put in before launch is the grid's only item.
        assertEquals(1, grid.getAdapter().getItemCount());
        host.click(grid.getChildAt(0));
        Intent view = host.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Tapping the picture hands its content URI, typed as any image, to whatever viewer can
        // show it.
        assertEquals(uri, view.getData());
        assertEquals("image/*", view.getType());
    }

    @Test
    public void durationsAndSizesAreFormattedAsTheirCommentsSay() {
        // 3725000 ms is 1 h 2 min 5 s; under an hour, as in 125000 ms, the hours are left out.
        assertEquals("01:02:05", FormatUtils.formatDuration(3725000));
        assertEquals("02:05", FormatUtils.formatDuration(125000));
        assertEquals("1.5 MB", FormatUtils.formatFileSize(1536000));
        // 1048575 bytes is 1 byte short of 1 MiB, so it stays in KB: 1023.999 rounds to 1,024,
        // with a grouping comma.
        assertEquals("1,024 KB", FormatUtils.formatFileSize(1048575));
        // Zero and negative sizes both give a bare "0" with no unit.
        assertEquals("0", FormatUtils.formatFileSize(0));
        assertEquals("0", FormatUtils.formatFileSize(-1));
    }

    /**
     * Adds a video to the MediaStore, which files it in external storage under a name of its own;
     * as on a device, the display name is then the file's name. Returns the file's path.
     */
    private String addVideo(String folder, String name, long size, int duration) {
        // The relative path puts the file in that folder; size and duration are stored as given,
        // in bytes and ms.
        ContentValues video = new ContentValues();
        video.put(MediaStore.Video.Media.RELATIVE_PATH, folder);
        video.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        video.put(MediaStore.Video.Media.SIZE, size);
        video.put(MediaStore.Video.Media.DURATION, duration);
        Uri uri = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        String path;
        // DATA is the real path the store gave the file, which may differ from the requested name.
        try (Cursor cursor = app.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(0);
        }
        ContentValues fileName = new ContentValues();
        // The display name is reset to that real file name, so the rows and dialogs show the name
        // the file has on disk.
        fileName.put(MediaStore.Video.Media.DISPLAY_NAME, name(path));
        app.getContentResolver().update(uri, fileName, null, null);
        return path;
    }

    private static String name(String path) {
        // Everything after the last '/'; with no '/', lastIndexOf gives -1 and the whole string
        // comes back.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Picks an entry of the popup menu that a long press opened. */
    private void clickPopupEntry(String entry) {
        View content = shadowOf(app).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a group whose first child is the
        // list.
        ListView list = content instanceof ListView ? (ListView) content : (ListView) ((android.view.ViewGroup) content).getChildAt(0);
        host.clickRow(list, entry);
    }
}
