/*
 * Shows the sound grid by backing it with a GridAdapter built in onCreate, and calls that
 * adapter's release in onDestroy.
 */
package windows.soundboard.ringtones;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import windows.soundboard.ringtones.adapters.GridAdapter;

/**
 * The launcher activity: shows the sound grid.
 */
public class MainActivity extends Activity {
    private GridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        GridView grid = findViewById(R.id.grid);
        adapter = new GridAdapter(this);
        grid.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // The adapter field is assigned in onCreate, so this relies on onCreate having run first.
        adapter.release();
        super.onDestroy();
    }
}
