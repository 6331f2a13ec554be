/*
 * Robolectric tests that drive MainActivity end to end; each test gets a freshly launched activity
 * and its grid from the @Before method. They check cell contents and square sizing, tap playback
 * through the shadowed SoundPool, and the long-press menu that hands a button to
 * RingtoneUtilities.setTone. The menu tests go through chooseFromPopup and then assertRegistered,
 * which reads the media store row and the copied bytes back through the activity's content
 * resolver.
 */
package windows.soundboard.ringtones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.List;

import windows.soundboard.ringtones.controls.SquareImageButton;
import windows.soundboard.ringtones.utilities.RingtoneUtilities;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private GridView grid;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume and lays out the views, so
        // the grid has child cells to read.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = activity.findViewById(R.id.grid);
    }

    private SquareImageButton picture(View cell) {
        return cell.findViewById(R.id.picture);
    }

    /**
     * getCreatedFromResId checks which drawable resource the button's picture was loaded from.
     */
    private void assertCell(View cell, String name, int drawableId) {
        assertEquals(name, ((TextView) cell.findViewById(R.id.text)).getText().toString());
        assertEquals(drawableId, shadowOf(picture(cell).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void startShowsTheGridOfSquareButtonsWithNamesAndPictures() {
        ListAdapter adapter = grid.getAdapter();
        // The adapter reports 296 cells, so valid positions run from 0 to 295.
        assertEquals(296, adapter.getCount());
        assertCell(grid.getChildAt(0), "Asterisk", R.drawable.bb);
        assertCell(grid.getChildAt(1), "Beep", R.drawable.bb);
        SquareImageButton first = picture(grid.getChildAt(0));
        assertTrue(first.getWidth() > 0);
        // SquareImageButton passes its width spec as the height spec in onMeasure, so a laid-out
        // button must come out square.
        assertEquals(first.getWidth(), first.getHeight());
        // The last clips of the nature group show the nature picture.
        assertCell(adapter.getView(132, null, grid), "Restore Up", R.drawable.nature);
        // Position 295 is the last cell, count minus one.
        assertCell(adapter.getView(295, null, grid), "Startup", R.drawable.win);
    }

    @Test
    public void aCellThatCannotBeBoundShowsAnErrorToast() {
        // Position 296 is one past the last cell; binding it must end in an error toast rather
        // than an exception escaping getView.
        grid.getAdapter().getView(296, null, grid);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("An error occurred: "));
    }

    @Test
    public void aTapPlaysTheCellsClipOnceLoadedAtTheMediaVolumeRatio() {
        AudioManager audioManager = activity.getSystemService(AudioManager.class);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        // Expected volume is the current level over the maximum; with a maximum of 15 this gives 6
        // / 15 = 0.4.
        float volume = 6f / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Reads the adapter's private soundPool field by name, so renaming that field breaks this
        // test.
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(grid.getAdapter(), "soundPool"));

        picture(grid.getChildAt(0)).performClick();
        // Nothing plays until the load-complete callback for that clip arrives.
        assertFalse(pool.wasResourcePlayed(R.raw.baseballasterisk));
        pool.notifyResourceLoaded(R.raw.baseballasterisk, true);
        List<ShadowSoundPool.Playback> played = pool.getResourcePlaybacks(R.raw.baseballasterisk);
        assertEquals(1, played.size());
        assertEquals(volume, played.get(0).leftVolume, 1e-6);
        assertEquals(volume, played.get(0).rightVolume, 1e-6);
        // A loop value of 0 means the clip plays once.
        assertEquals(0, played.get(0).loop);

        // Two quick taps: each clip plays when its own load completes.
        picture(grid.getChildAt(1)).performClick();
        picture(grid.getChildAt(2)).performClick();
        pool.notifyResourceLoaded(R.raw.baseballbeep, true);
        assertTrue(pool.wasResourcePlayed(R.raw.baseballbeep));
        // The third clip waits for its own load even though the second one has already played.
        assertFalse(pool.wasResourcePlayed(R.raw.baseballcloseprogram));
        pool.notifyResourceLoaded(R.raw.baseballcloseprogram, true);
        assertTrue(pool.wasResourcePlayed(R.raw.baseballcloseprogram));
        // Later loads do not replay the first clip.
        assertEquals(1, pool.getResourcePlaybacks(R.raw.baseballasterisk).size());
    }

    /** Long-presses the cell, picks the menu item and returns the sound that the setting then names. */
    private Uri chooseFromPopup(int position, int itemId, String setting) {
        picture(grid.getChildAt(position)).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's click listener is called directly with the found item instead of tapping the
        // shown popup.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        // The chosen sound is read back as the URI string stored in the given system setting.
        return Uri.parse(Settings.System.getString(activity.getContentResolver(), setting));
    }

    private void assertRegistered(Uri uri, String title, String flag, String folder, int clipId) throws Exception {
        ContentResolver resolver = activity.getContentResolver();
        String[] columns = {MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.RELATIVE_PATH, flag, MediaStore.MediaColumns.MIME_TYPE};
        // The column indices below follow the order of the columns array: title 0, display name 1,
        // path 2, flag 3, MIME type 4.
        try (Cursor row = resolver.query(uri, columns, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(title, row.getString(0));
            // setTone names the file after the packaged path, so for R.raw.baseballasterisk the
            // expected name is baseballasterisk.wav.
            assertEquals(activity.getResources().getResourceEntryName(clipId) + ".wav", row.getString(1));
            assertEquals(folder, row.getString(2));
            assertTrue(row.getString(4).startsWith("audio/"));
            // The boolean flag is stored as 1 for true.
            assertEquals(1, row.getInt(3));
        }
        try (InputStream clip = activity.getResources().openRawResource(clipId);
             InputStream copy = resolver.openInputStream(uri)) {
            // Byte-for-byte equality shows the buffered copy loop wrote the whole clip through the
            // inserted URI.
            assertArrayEquals(clip.readAllBytes(), copy.readAllBytes());
        }
    }

    @Test
    public void setAsRingtoneMakesTheCellsClipTheDefaultRingtone() throws Exception {
        Uri uri = chooseFromPopup(0, R.id.saveRingtone, Settings.System.RINGTONE);
        assertRegistered(uri, "Asterisk", MediaStore.Audio.AudioColumns.IS_RINGTONE,
                Environment.DIRECTORY_RINGTONES, R.raw.baseballasterisk);
        assertEquals("Asterisk set as ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAsNotificationSetsOnlyTheNotificationSound() throws Exception {
        Uri uri = chooseFromPopup(1, R.id.saveNotification, Settings.System.NOTIFICATION_SOUND);
        assertRegistered(uri, "Beep", MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
                Environment.DIRECTORY_NOTIFICATIONS, R.raw.baseballbeep);
        // Choosing the notification sound must leave the ringtone setting unset.
        assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void aClipThatCannotBeCopiedShowsAnErrorToast() {
        SquareImageButton button = picture(grid.getChildAt(0));
        // Id 0 names no resource, so the resource lookup at the start of setTone throws and its
        // catch shows the toast.
        button.setSoundClipId(0);
        RingtoneUtilities.setTone(button, RingtoneManager.TYPE_RINGTONE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("An error occurred: "));
        // The exception comes before setActualDefaultRingtoneUri, so no default ringtone is
        // stored.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }
}
