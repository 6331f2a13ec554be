package windows.soundboard.ringtones.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button whose height follows its width. It carries the raw resource id of the clip it
 * plays and the title of that clip.
 */
public class SquareImageButton extends ImageButton {
    // Fields
    private int soundClipId;
    private String title;

    public SquareImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public int getSoundClipId() {
        return soundClipId;
    }

    public void setSoundClipId(int soundClipId) {
        this.soundClipId = soundClipId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
