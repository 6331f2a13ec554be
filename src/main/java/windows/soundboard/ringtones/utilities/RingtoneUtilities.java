package windows.soundboard.ringtones.utilities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import windows.soundboard.ringtones.controls.SquareImageButton;

/**
 * Sets a button's clip as the default sound of a RingtoneManager type.
 */
public class RingtoneUtilities {
    /**
     * Registers a copy of the button's raw clip with the media store, in the shared folder for
     * the type, and makes it the default sound of that type. The media store picks the file's
     * path itself, so the copy is written through the uri that it returns.
     */
    public static void setTone(SquareImageButton button, int type) {
        Context context = button.getContext();
        ContentResolver resolver = context.getContentResolver();
        boolean ringtone = type == RingtoneManager.TYPE_RINGTONE;
        try {
            // The packaged path ends in the entry name and extension, such as res/raw/pcbeep.wav,
            // so entries of the same title in different groups get files of their own.
            TypedValue value = new TypedValue();
            context.getResources().getValue(button.getSoundClipId(), value, true);
            String fileName = new File(value.string.toString()).getName();
            String extension = fileName.substring(fileName.lastIndexOf('.') + 1);

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.TITLE, button.getTitle());
            values.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
            values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                    ringtone ? Environment.DIRECTORY_RINGTONES : Environment.DIRECTORY_NOTIFICATIONS);
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, ringtone);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, !ringtone);
            Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            try (InputStream in = context.getResources().openRawResource(button.getSoundClipId());
                 OutputStream out = resolver.openOutputStream(uri)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
            }
            RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);

            String kind = ringtone ? "ringtone" : "notification sound";
            Toast.makeText(context, button.getTitle() + " set as " + kind, Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(context, "An error occurred: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
