package windows.soundboard.ringtones;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import windows.soundboard.ringtones.adapters.GridAdapter;

/**
 * The launcher activity: shows the sound grid.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(new GridAdapter(this));
    }
}
