/*
 * Supplies a grid of sound buttons backed by a fixed catalogue of entries, each pairing a label,
 * an image resource and a raw audio resource, built once in the constructor and kept in list order
 * so that a grid position indexes straight into it. getView inflates or recycles a cell, binds the
 * entry's image, title and clip id onto a SquareImageButton, and attaches a click and a long-click
 * handler. A tap reads the clip id back from the tapped button, loads it into the shared SoundPool
 * and plays the sample when loading completes, at a volume scaled to the media stream's current
 * setting. A long press opens a popup menu whose two choices pass the button and a RingtoneManager
 * type to RingtoneUtilities.setTone. The owner calls release when the grid is no longer needed,
 * which frees the pool that every tap uses.
 */
package windows.soundboard.ringtones.adapters;

import android.content.Context;
import android.content.OperationApplicationException;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import windows.soundboard.ringtones.R;
import windows.soundboard.ringtones.controls.SquareImageButton;
import windows.soundboard.ringtones.utilities.RingtoneUtilities;

/**
 * Adapts the catalogue for an AdapterView: the framework asks getCount for the number of cells,
 * then calls getView for each visible position, passing a recycled cell when one is free. The
 * catalogue and the audio pool both belong to this instance, so each adapter that is created
 * builds its own list and its own pool.
 */
public class GridAdapter extends BaseAdapter {
    // Fields
    private final LayoutInflater inflater;
    /**
     * One pool is shared by all buttons for the adapter's lifetime, until release frees it.
     */
    private final SoundPool soundPool;
    /**
     * Catalogue in display order. Only the constructor adds to it, and getCount, getItem,
     * getItemId and getView read it, so its size and order must not change while a grid is showing
     * it, or positions handed out earlier would point at different entries.
     */
    private final List<SoundItem> soundItems = new ArrayList<>();

    // Sound item class
    private class SoundItem {
        /**
         * Entry fields are final and set once. drawableId is an image resource and soundClipId is a
         * raw resource id, not a path.
         */
        final String name;
        final int drawableId;
        final int soundClipId;

        /**
         * Stores the three values unchanged. Nothing here checks that the ids name real resources,
         * so a bad id only shows up later, when getView sets the image or a tap tries to load the
         * clip.
         */
        public SoundItem(String name, int drawableId, int soundClipId) {
            this.name = name;
            this.drawableId = drawableId;
            this.soundClipId = soundClipId;
        }
    }

    /**
     * Builds the whole catalogue first and creates the pool last. The context is used only to
     * obtain the inflater; getView and the tap and long-press handlers take their context from the
     * views they work on instead.
     */
    public GridAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        // Entries are grouped into runs: every entry in a run shares one image resource and
        // differs only by clip, and the order of these adds is the order of cells in the grid.
        // Labels repeat from run to run, for example "Asterisk" opens every run, so a label alone
        // does not identify an entry; its position or its soundClipId does.
        soundItems.add(new SoundItem("Asterisk", R.drawable.bb, R.raw.baseballasterisk));
        soundItems.add(new SoundItem("Beep", R.drawable.bb, R.raw.baseballbeep));
        soundItems.add(new SoundItem("Close Program", R.drawable.bb, R.raw.baseballcloseprogram));
        soundItems.add(new SoundItem("Critical Stop", R.drawable.bb, R.raw.baseballcriticalstop));
        soundItems.add(new SoundItem("Default Sound", R.drawable.bb, R.raw.baseballdefaultsound));
        soundItems.add(new SoundItem("Empty Recycle Bin", R.drawable.bb, R.raw.baseballemptyrecyclebin));
        soundItems.add(new SoundItem("Exclamation", R.drawable.bb, R.raw.baseballexclamation));
        soundItems.add(new SoundItem("Exit Windows", R.drawable.bb, R.raw.baseballexitwindows));
        soundItems.add(new SoundItem("Maximize", R.drawable.bb, R.raw.baseballmaximize));
        soundItems.add(new SoundItem("Menu Command", R.drawable.bb, R.raw.baseballmenucommand));
        soundItems.add(new SoundItem("Menu Pop Up", R.drawable.bb, R.raw.baseballmenupopup));
        soundItems.add(new SoundItem("Minimize", R.drawable.bb, R.raw.baseballminimize));
        soundItems.add(new SoundItem("Open Program", R.drawable.bb, R.raw.baseballopenprogram));
        soundItems.add(new SoundItem("Program Error", R.drawable.bb, R.raw.baseballprogramerror));
        soundItems.add(new SoundItem("Question ", R.drawable.bb, R.raw.baseballquestion));
        soundItems.add(new SoundItem("Restore Down", R.drawable.bb, R.raw.baseballrestoredown));
        soundItems.add(new SoundItem("Restore Up", R.drawable.bb, R.raw.baseballrestoreup));
        soundItems.add(new SoundItem("Startup", R.drawable.bb, R.raw.baseballstartup));
        // A new run starts wherever the image resource changes. Runs differ in which sounds they
        // include; this one has no "Close Program" or "Exit Windows" entry, so runs have different
        // lengths and the same label falls at a different offset inside each run.
        soundItems.add(new SoundItem("Asterisk", R.drawable.danger, R.raw.dangerasterisk));
        soundItems.add(new SoundItem("Beep", R.drawable.danger, R.raw.dangerbeep));
        soundItems.add(new SoundItem("Critical Stop", R.drawable.danger, R.raw.dangercriticalstop));
        soundItems.add(new SoundItem("Default Sound", R.drawable.danger, R.raw.dangerdefaultsound));
        soundItems.add(new SoundItem("Empty Recycle Bin", R.drawable.danger, R.raw.dangeremptyrecyclebin));
        soundItems.add(new SoundItem("Exclamation", R.drawable.danger, R.raw.dangerexclamation));
        soundItems.add(new SoundItem("Maximize", R.drawable.danger, R.raw.dangermaximize));
        soundItems.add(new SoundItem("Menu Command", R.drawable.danger, R.raw.dangermenucommand));
        soundItems.add(new SoundItem("Menu Pop Up", R.drawable.danger, R.raw.dangermenupopup));
        soundItems.add(new SoundItem("Minimize", R.drawable.danger, R.raw.dangerminimize));
        soundItems.add(new SoundItem("Program Error", R.drawable.danger, R.raw.dangerprogramerror));
        soundItems.add(new SoundItem("Question", R.drawable.danger, R.raw.dangerquestion));
        soundItems.add(new SoundItem("Startup", R.drawable.danger, R.raw.dangerstartup));
        soundItems.add(new SoundItem("Asterisk", R.drawable.pc, R.raw.pcasterisk));
        soundItems.add(new SoundItem("Beep", R.drawable.pc, R.raw.pcbeep));
        soundItems.add(new SoundItem("Critical Stop", R.drawable.pc, R.raw.pccriticalstop));
        soundItems.add(new SoundItem("Default Sound", R.drawable.pc, R.raw.pcdefaultsound));
        soundItems.add(new SoundItem("Empty Recycle Bin", R.drawable.pc, R.raw.pcemptyrecyclebin));
        soundItems.add(new SoundItem("Exclamation", R.drawable.pc, R.raw.pcexclamation));
        soundItems.add(new SoundItem("Exit Windows", R.drawable.pc, R.raw.pcexitwindows));
        soundItems.add(new SoundItem("Maximize", R.drawable.pc, R.raw.pcmaximize));
        soundItems.add(new SoundItem("Menu Command", R.drawable.pc, R.raw.pcmenucommand));
        soundItems.add(new SoundItem("Menu Pop Up", R.drawable.pc, R.raw.pcmenupopup));
        soundItems.add(new SoundItem("Minimize", R.drawable.pc, R.raw.pcminimize));
        soundItems.add(new SoundItem("Program Error", R.drawable.pc, R.raw.pcprogramerror));
        soundItems.add(new SoundItem("Question", R.drawable.pc, R.raw.pcquestion));
        soundItems.add(new SoundItem("Restore Down", R.drawable.pc, R.raw.pcrestoredown));
        soundItems.add(new SoundItem("Restore Up", R.drawable.pc, R.raw.pcrestoreup));
        soundItems.add(new SoundItem("Start Up", R.drawable.pc, R.raw.pcstartup));
        // Some labels in this run differ only slightly, such as "Open" and "Open Program" or
        // "Error" and "Program Error"; each one is a separate entry with its own clip id, so cells
        // with near-identical titles still play different sounds.
        soundItems.add(new SoundItem("Asterisk", R.drawable.jungle, R.raw.jungleasterisk));
        soundItems.add(new SoundItem("Beep", R.drawable.jungle, R.raw.junglebeep));
        soundItems.add(new SoundItem("Close Program", R.drawable.jungle, R.raw.jungleclose));
        soundItems.add(new SoundItem("Close", R.drawable.jungle, R.raw.junglecloseprogram));
        soundItems.add(new SoundItem("Critical Stop", R.drawable.jungle, R.raw.junglecriticalstop));
        soundItems.add(new SoundItem("Default Sound", R.drawable.jungle, R.raw.jungledefault));
        soundItems.add(new SoundItem("Default", R.drawable.jungle, R.raw.jungledefaultsound));
        soundItems.add(new SoundItem("Empty Recycle Bin", R.drawable.jungle, R.raw.jungleemptyrecyclebin));
        soundItems.add(new SoundItem("Error", R.drawable.jungle, R.raw.jungleerror));
        soundItems.add(new SoundItem("Exclamation", R.drawable.jungle, R.raw.jungleexclamation));
        soundItems.add(new SoundItem("Exit Windows", R.drawable.jungle, R.raw.jungleexitwindows));
        soundItems.add(new SoundItem("Maximize", R.drawable.jungle, R.raw.junglemaximize));
        soundItems.add(new SoundItem("Menu Command", R.drawable.jungle, R.raw.junglemenucommand));
        soundItems.add(new SoundItem("Menu Pop Up", R.drawable.jungle, R.raw.junglemenupopup));
        soundItems.add(new SoundItem("Minimize", R.drawable.jungle, R.raw.jungleminimize));
        soundItems.add(new SoundItem("Open", R.drawable.jungle, R.raw.jungleopen));
        soundItems.add(new SoundItem("Open Program", R.drawable.jungle, R.raw.jungleopenprogram));
        soundItems.add(new SoundItem("Program Error", R.drawable.jungle, R.raw.jungleprogramerror));
        soundItems.add(new SoundItem("Question", R.drawable.jungle, R.raw.junglequestion));
        soundItems.add(new SoundItem("Recycle", R.drawable.jungle, R.raw.junglerecycle));
        soundItems.add(new SoundItem("Restore Down", R.drawable.jungle, R.raw.junglerestoredown));
        soundItems.add(new SoundItem("Restore Up", R.drawable.jungle, R.raw.junglerestoreup));
        soundItems.add(new SoundItem("Startup", R.drawable.jungle, R.raw.junglestartup));
        soundItems.add(new SoundItem("Windows Exit", R.drawable.jungle, R.raw.junglewindowsexit));
        soundItems.add(new SoundItem("Windows Start", R.drawable.jungle, R.raw.junglewindowsstart));
        soundItems.add(new SoundItem("Asterisk", R.drawable.leo, R.raw.leoasterisk));
        soundItems.add(new SoundItem("Beep", R.drawable.leo, R.raw.leobeep));
        soundItems.add(new SoundItem("Critical Stop", R.drawable.leo, R.raw.leocriticalstop));
        soundItems.add(new SoundItem("Default Sound", R.drawable.leo, R.raw.leodefaultsound));
        soundItems.add(new SoundItem("Empty Recycle Bin", R.drawable.leo, R.raw.leoemptyrecyclebin));
        soundItems.add(new SoundItem("Exclamation", R.drawable.leo, R.raw.leoexclamation));
        soundItems.add(new SoundItem("Maximize", R.drawable.leo, R.raw.leomaximize));
        soundItems.add(new SoundItem("Menu Command", R.drawable.leo, R.raw.leomenucommand));
        soundItems.add(new SoundItem("Menu Pop Up", R.drawable.leo, R.raw.leomenupopup));
        soundItems.add(new SoundItem("Minimize", R.drawable.leo, R.raw.leominimize));
        soundItems.add(new SoundItem("Program Error", R.drawable.leo, R.raw.leoprogramerror));
        soundItems.add(new SoundItem("Question", R.drawable.leo, R.raw.leoquestion));
        soundItems.add(new SoundItem("Restore Down", R.drawable.leo, R.raw.leorestoredown));
        soundItems.add(new SoundItem("Restore Up", R.drawable.leo, R.raw.leorestoreup));
        soundItems.add(new SoundItem("Startup", R.drawable.leo, R.raw.leostartup));
        // This run and a few later ones use short labels such as "Close", "Default", "Error",
        // "Open" and "Recycle" and add "Windows Exit" and "Windows Start", so not every run offers
        // the same set of sounds.
        soundItems.add(new SoundItem("Asterisk", R.drawable.mu, R.raw.muasterisk));
        soundItems.add(new SoundItem("Close", R.drawable.mu, R.raw.muclose));
        soundItems.add(new SoundItem("Critical Stop", R.drawable.mu, R.raw.mucriticalstop));
        soundItems.add(new SoundItem("Default", R.drawable.mu, R.raw.mudefault));
        soundItems.add(new SoundItem("Error", R.drawable.mu, R.raw.muerror));
        soundItems.add(new SoundItem("Exclamation", R.drawable.mu, R.raw.muexclamation));
        soundItems.add(new SoundItem("Maximize", R.drawable.mu, R.raw.mumaximize));
        soundItems.add(new SoundItem("Menu Command", R.drawable.mu, R.raw.mumenucommand));
        soundItems.add(new SoundItem("Menu Pop Up", R.drawable.mu, R.raw.mumenupopup));
        soundItems.add(new SoundItem("Minimize", R.drawable.mu, R.raw.muminimize));
        soundItems.add(new SoundItem("Open", R.drawable.mu, R.raw.muopen));
        soundItems.add(new SoundItem("Question", R.drawable.mu, R.raw.muquestion));
        soundItems.add(new SoundItem("Recycle", R.drawable.mu, R.raw.murecycle));
        soundItems.add(new SoundItem("Restore Down", R.drawable.mu, R.raw.murestoredown));
        soundItems.add(new SoundItem("Restore Up", R.drawable.mu, R.raw.murestoreup));
        soundItems.add(new SoundItem("Windows Exit", R.drawable.mu, R.raw.muwindowsexit));
        soundItems.add(new SoundItem("Windows Start", R.drawable.mu, R.raw.muwindowsstart));
        soundItems.add(new SoundItem("Asterisk", R.drawable.my, R.raw.myasterisk));
        soundItems.add(new SoundItem("Beep", R.drawable.my, R.raw.mybeep));
        soundItems.add(new SoundItem("Critical Stop", R.drawable.my, R.raw.mycriticalstop));
        soundItems.add(new SoundItem("Default Sound", R.drawable.my, R.raw.mydefaultsound));
        soundItems.add(new SoundItem("Empty Recycle Bin", R.drawable.my, R.raw.myemptyrecyclebin));
        soundItems.add(new SoundItem("Exclamation", R.drawable.my, R.raw.myexclamation));
        soundItems.add(new SoundItem("Exit Windows", R.drawable.my, R.raw.myexitwindows));
        soundItems.add(new SoundItem("Maximize", R.drawable.my, R.raw.mymaximize));
        soundItems.add(new SoundItem("Menu Command", R.drawable.my, R.raw.mymenucommand));
        soundItems.add(new SoundItem("Menu Pop Up", R.drawable.my, R.raw.mymenupopup));
        soundItems.add(new SoundItem("Minimize", R.drawable.my, R.raw.myminimize));
        soundItems.add(new SoundItem("Program Error", R.drawable.my, R.raw.myprogramerror));
        soundItems.add(new SoundItem("Question", R.drawable.my, R.raw.myquestion));
        soundItems.add(new SoundItem("Startup", R.drawable.my, R.raw.mystartup));
        soundItems.add(new SoundItem("Asterisk", R.drawable.nature, R.raw.natureasterisk));
        soundItems.add(new SoundItem("Beep", R.drawable.nature, R.raw.naturebeep));
        soundItems.add(new SoundItem("Critical Stop", R.drawable.nature, R.raw.naturecriticalstop));
        soundItems.add(new SoundItem("Default Sound", R.drawable.nature, R.raw.naturedefaultsound));
        soundItems.add(new SoundItem("Empty Recycle Bin", R.drawable.nature, R.raw.natureemptyrecyclebin));
        soundItems.add(new SoundItem("Exclamation", R.drawable.nature, R.raw.natureexclamation));
        soundItems.add(new SoundItem("Exit Windows", R.drawable.nature, R.raw.natureexitwindows));
        soundItems.add(new SoundItem("Maximize", R.drawable.nature, R.raw.naturemaximize));
        soundItems.add(new SoundItem("Menu Command", R.drawable.nature, R.raw.naturemenucommand));
        soundItems.add(new SoundItem("Menu Pop Up", R.drawable.nature, R.raw.naturemenupopup));
        soundItems.add(new SoundItem("Minimize", R.drawable.nature, R.raw.natureminimize));
        soundItems.add(new SoundItem("Program Error", R.drawable.nature, R.raw.natureprogramerror));
        soundItems.add(new SoundItem("Question", R.drawable.nature, R.raw.naturequestion));
        soundItems.add(new SoundItem("Restore Down", R.drawable.nature, R.raw.naturerestoredown));
        soundItems.add(new SoundItem("Restore Up", R.drawable.nature, R.raw.naturerestoreup));
        soundItems.add(new SoundItem("Startup", R.drawable.nature, R.raw.naturestartup));
        soundItems.add(new SoundItem("Asterisk", R.drawable.bot, R.raw.botasterisk));
        soundItems.add(new SoundItem("Close", R.drawable.bot, R.raw.botclose));
        soundItems.add(new SoundItem("Critical Stop", R.drawable.bot, R.raw.botcriticalstop));
        soundItems.add(new SoundItem("Default", R.drawable.bot, R.raw.botdefault));
        soundItems.add(new SoundItem("Error", R.drawable.bot, R.raw.boterror));
        soundItems.add(new SoundItem("Exclamation", R.drawable.bot, R.raw.botexclamation));
        soundItems.add(new SoundItem("Maximize", R.drawable.bot, R.raw.botmaximize));
        soundItems.add(new SoundItem("Menu Command", R.drawable.bot, R.raw.botmenucommand));
        soundItems.add(new SoundItem("Pop Up", R.drawable.bot, R.raw.botmenupopup));
        soundItems.add(new SoundItem("Minimize", R.drawable.bot, R.raw.botminimize));
        soundItems.add(new SoundItem("Open", R.drawable.bot, R.raw.botopen));
        soundItems.add(new SoundItem("Question", R.drawable.bot, R.raw.botquestion));
        soundItems.add(new SoundItem("Recycle", R.drawable.bot, R.raw.botrecycle));
        soundItems.add(new SoundItem("Restore Down", R.drawable.bot, R.raw.botrestoredown));
        soundItems.add(new SoundItem("Restore Up", R.drawable.bot, R.raw.botrestoreup));
        soundItems.add(new SoundItem("Windows Exit", R.drawable.bot, R.raw.botwindowsexit));
        soundItems.add(new SoundItem("Windows Start", R.drawable.bot, R.raw.botwindowsstart));
        soundItems.add(new SoundItem("Asterisk", R.drawable.sc, R.raw.scasterisk));
        soundItems.add(new SoundItem("Beep", R.drawable.sc, R.raw.scbeep));
        soundItems.add(new SoundItem("Critical Stop", R.drawable.sc, R.raw.sccriticalstop));
        soundItems.add(new SoundItem("Default Sound", R.drawable.sc, R.raw.scdefaultsound));
        soundItems.add(new SoundItem("Empty Recycle Bin", R.drawable.sc, R.raw.scemptyrecyclebin));
        soundItems.add(new SoundItem("Exclamation", R.drawable.sc, R.raw.scexclamation));
        soundItems.add(new SoundItem("Exit Windows", R.drawable.sc, R.raw.scexitwindows));
        soundItems.add(new SoundItem("Maximize", R.drawable.sc, R.raw.scmaximize));
        soundItems.add(new SoundItem("Menu Command", R.drawable.sc, R.raw.scmenucommand));
        soundItems.add(new SoundItem("Menu Pop Up", R.drawable.sc, R.raw.scmenupopup));
        soundItems.add(new SoundItem("Minimize", R.drawable.sc, R.raw.scminimize));
        soundItems.add(new SoundItem("Program Error", R.drawable.sc, R.raw.scprogramerror));
        soundItems.add(new SoundItem("Question", R.drawable.sc, R.raw.scquestion));
        soundItems.add(new SoundItem("Restore Down", R.drawable.sc, R.raw.screstoredown));
        soundItems.add(new SoundItem("Restore Up", R.drawable.sc, R.raw.screstoreup));
        soundItems.add(new SoundItem("Startup", R.drawable.sc, R.raw.scstartup));
        soundItems.add(new SoundItem("Asterisk", R.drawable.sp, R.raw.spasterisk));
        soundItems.add(new SoundItem("Beep", R.drawable.sp, R.raw.spbeep));
        soundItems.add(new SoundItem("Close Program", R.drawable.sp, R.raw.spcloseprogram));
        soundItems.add(new SoundItem("Critical Stop", R.drawable.sp, R.raw.spcriticalstop));
        soundItems.add(new SoundItem("Default Sound", R.drawable.sp, R.raw.spdefaultsound));
        soundItems.add(new SoundItem("Empty Recycle Bin", R.drawable.sp, R.raw.spemptyrecyclebin));
        soundItems.add(new SoundItem("Exclamation", R.drawable.sp, R.raw.spexclamation));
        soundItems.add(new SoundItem("Exit Windows", R.drawable.sp, R.raw.spexitwindows));
        soundItems.add(new SoundItem("Maximize", R.drawable.sp, R.raw.spmaximize));
        soundItems.add(new SoundItem("Menu Command", R.drawable.sp, R.raw.spmenucommand));
        soundItems.add(new SoundItem("Menu Pop Up", R.drawable.sp, R.raw.spmenupopup));
        soundItems.add(new SoundItem("Minimize", R.drawable.sp, R.raw.spminimize));
        soundItems.add(new SoundItem("Open Program", R.drawable.sp, R.raw.spopenprogram));
        soundItems.add(new SoundItem("Program Error", R.drawable.sp, R.raw.spprogramerror));
        soundItems.add(new SoundItem("Question", R.drawable.sp, R.raw.spquestion));
        soundItems.add(new SoundItem("Restore Down", R.drawable.sp, R.raw.sprestoredown));
        soundItems.add(new SoundItem("Restore Up", R.drawable.sp, R.raw.sprestoreup));
        soundItems.add(new SoundItem("Startup", R.drawable.sp, R.raw.spstartup));
        soundItems.add(new SoundItem("Asterisk", R.drawable.sport, R.raw.sportasterisk));
        soundItems.add(new SoundItem("Beep", R.drawable.sport, R.raw.sportbeep));
        soundItems.add(new SoundItem("Critical Stop", R.drawable.sport, R.raw.sportcriticalstop));
        soundItems.add(new SoundItem("Default Sound", R.drawable.sport, R.raw.sportdefaultsound));
        soundItems.add(new SoundItem("Empty Recycle Bin", R.drawable.sport, R.raw.sportemptyrecyclebin));
        soundItems.add(new SoundItem("Exclamation", R.drawable.sport, R.raw.sportexclamation));
        soundItems.add(new SoundItem("Exit Windows", R.drawable.sport, R.raw.sportexitwindows));
        soundItems.add(new SoundItem("Maximize", R.drawable.sport, R.raw.sportmaximize));
        soundItems.add(new SoundItem("Menu Command", R.drawable.sport, R.raw.sportmenucommand));
        soundItems.add(new SoundItem("Menu Pop Up", R.drawable.sport, R.raw.sportmenupopup));
        soundItems.add(new SoundItem("Minimize", R.drawable.sport, R.raw.sportminimize));
        soundItems.add(new SoundItem("Program Error", R.drawable.sport, R.raw.sportprogramerror));
        soundItems.add(new SoundItem("Question", R.drawable.sport, R.raw.sportquestion));
        soundItems.add(new SoundItem("Startup", R.drawable.sport, R.raw.sportstartup));
        soundItems.add(new SoundItem("Asterisk", R.drawable.usa, R.raw.usaasterisk));
        soundItems.add(new SoundItem("Beep", R.drawable.usa, R.raw.usabeep));
        soundItems.add(new SoundItem("Critical Stop", R.drawable.usa, R.raw.usacriticalstop));
        soundItems.add(new SoundItem("Default Sound", R.drawable.usa, R.raw.usadefaultsound));
        soundItems.add(new SoundItem("Empty Recycle Bin", R.drawable.usa, R.raw.usaemptyrecyclebin));
        soundItems.add(new SoundItem("Exclamation", R.drawable.usa, R.raw.usaexclamation));
        soundItems.add(new SoundItem("Exit Windows", R.drawable.usa, R.raw.usaexitwindows));
        soundItems.add(new SoundItem("Maximize", R.drawable.usa, R.raw.usamaximize));
        soundItems.add(new SoundItem("Menu Command", R.drawable.usa, R.raw.usamenucommand));
        soundItems.add(new SoundItem("Menu Pop Up", R.drawable.usa, R.raw.usamenupopup));
        soundItems.add(new SoundItem("Minimize", R.drawable.usa, R.raw.usaminimize));
        soundItems.add(new SoundItem("Program Error", R.drawable.usa, R.raw.usaprogramerror));
        soundItems.add(new SoundItem("Question", R.drawable.usa, R.raw.usaquestion));
        soundItems.add(new SoundItem("Restore Down", R.drawable.usa, R.raw.usarestoredown));
        soundItems.add(new SoundItem("Restore Up", R.drawable.usa, R.raw.usarestoreup));
        soundItems.add(new SoundItem("Startup", R.drawable.usa, R.raw.usastartup));
        soundItems.add(new SoundItem("Asterisk", R.drawable.gold, R.raw.goldasterisk));
        soundItems.add(new SoundItem("Beep", R.drawable.gold, R.raw.goldbeep));
        soundItems.add(new SoundItem("Critical Stop", R.drawable.gold, R.raw.goldcriticalstop));
        soundItems.add(new SoundItem("Default Sound", R.drawable.gold, R.raw.golddefaultsound));
        soundItems.add(new SoundItem("Empty Recycle Bin", R.drawable.gold, R.raw.goldemptyrecyclebin));
        soundItems.add(new SoundItem("Exclamation", R.drawable.gold, R.raw.goldexclamation));
        soundItems.add(new SoundItem("Exit Windows", R.drawable.gold, R.raw.goldexitwindows));
        soundItems.add(new SoundItem("Maximize", R.drawable.gold, R.raw.goldmaximize));
        soundItems.add(new SoundItem("Menu Command", R.drawable.gold, R.raw.goldmenucommand));
        soundItems.add(new SoundItem("Menu Pop Up", R.drawable.gold, R.raw.goldmenupopup));
        soundItems.add(new SoundItem("Minimize", R.drawable.gold, R.raw.goldminimize));
        soundItems.add(new SoundItem("Program Error", R.drawable.gold, R.raw.goldprogramerror));
        soundItems.add(new SoundItem("Question", R.drawable.gold, R.raw.goldquestion));
        soundItems.add(new SoundItem("Startup", R.drawable.gold, R.raw.goldstartup));
        soundItems.add(new SoundItem("Asterisk", R.drawable.travel, R.raw.travelasterisk));
        soundItems.add(new SoundItem("Beep", R.drawable.travel, R.raw.travelbeep));
        soundItems.add(new SoundItem("Critical Stop", R.drawable.travel, R.raw.travelcriticalstop));
        soundItems.add(new SoundItem("Default Sound", R.drawable.travel, R.raw.traveldefaultsound));
        soundItems.add(new SoundItem("Empty Recycle Bin", R.drawable.travel, R.raw.travelemptyrecyclebin));
        soundItems.add(new SoundItem("Exclamation", R.drawable.travel, R.raw.travelexclamation));
        soundItems.add(new SoundItem("Exit Windows", R.drawable.travel, R.raw.travelexitwindows));
        soundItems.add(new SoundItem("Maximize", R.drawable.travel, R.raw.travelmaximize));
        soundItems.add(new SoundItem("Menu Command", R.drawable.travel, R.raw.travelmenucommand));
        soundItems.add(new SoundItem("Menu Pop Up", R.drawable.travel, R.raw.travelmenupopup));
        soundItems.add(new SoundItem("Minimize", R.drawable.travel, R.raw.travelminimize));
        soundItems.add(new SoundItem("Program Error", R.drawable.travel, R.raw.travelprogramerror));
        soundItems.add(new SoundItem("Question", R.drawable.travel, R.raw.travelquestion));
        soundItems.add(new SoundItem("Restore Down", R.drawable.travel, R.raw.travelrestoredown));
        soundItems.add(new SoundItem("Restore Up", R.drawable.travel, R.raw.travelrestoreup));
        soundItems.add(new SoundItem("Startup", R.drawable.travel, R.raw.travelstartup));
        soundItems.add(new SoundItem("Asterisk", R.drawable.water, R.raw.waterasterisk));
        soundItems.add(new SoundItem("Beep", R.drawable.water, R.raw.waterbeep));
        soundItems.add(new SoundItem("Close Program", R.drawable.water, R.raw.watercloseprogram));
        soundItems.add(new SoundItem("Critical Stop", R.drawable.water, R.raw.watercriticalstop));
        soundItems.add(new SoundItem("Default Sound", R.drawable.water, R.raw.waterdefaultsound));
        soundItems.add(new SoundItem("Empty Recycle Bin", R.drawable.water, R.raw.wateremptyrecyclebin));
        soundItems.add(new SoundItem("Exclamation", R.drawable.water, R.raw.waterexclamation));
        soundItems.add(new SoundItem("Exit Windows", R.drawable.water, R.raw.waterexitwindows));
        soundItems.add(new SoundItem("Maximize", R.drawable.water, R.raw.watermaximize));
        soundItems.add(new SoundItem("Menu Command", R.drawable.water, R.raw.watermenucommand));
        soundItems.add(new SoundItem("Menu Pop Up", R.drawable.water, R.raw.watermenupopup));
        soundItems.add(new SoundItem("Minimize", R.drawable.water, R.raw.waterminimize));
        soundItems.add(new SoundItem("Open Program", R.drawable.water, R.raw.wateropenprogram));
        soundItems.add(new SoundItem("Program Error", R.drawable.water, R.raw.waterprogramerror));
        soundItems.add(new SoundItem("Question ", R.drawable.water, R.raw.waterquestion));
        soundItems.add(new SoundItem("Restore Down", R.drawable.water, R.raw.waterrestoredown));
        soundItems.add(new SoundItem("Restore Up", R.drawable.water, R.raw.waterrestoreup));
        soundItems.add(new SoundItem("Startup", R.drawable.water, R.raw.waterstartup));
        soundItems.add(new SoundItem("Asterisk", R.drawable.utopia, R.raw.utopiaasterisk));
        soundItems.add(new SoundItem("Close", R.drawable.utopia, R.raw.utopiaclose));
        soundItems.add(new SoundItem("Critical Stop", R.drawable.utopia, R.raw.utopiacriticalstop));
        soundItems.add(new SoundItem("Default", R.drawable.utopia, R.raw.utopiadefault));
        soundItems.add(new SoundItem("Error", R.drawable.utopia, R.raw.utopiaerror));
        soundItems.add(new SoundItem("Exclamation", R.drawable.utopia, R.raw.utopiaexclamation));
        soundItems.add(new SoundItem("Maximize", R.drawable.utopia, R.raw.utopiamaximize));
        soundItems.add(new SoundItem("Menu Command", R.drawable.utopia, R.raw.utopiamenucommand));
        soundItems.add(new SoundItem("Menu Pop Up", R.drawable.utopia, R.raw.utopiamenupopup));
        soundItems.add(new SoundItem("Minimize", R.drawable.utopia, R.raw.utopiaminimize));
        soundItems.add(new SoundItem("Open", R.drawable.utopia, R.raw.utopiaopen));
        soundItems.add(new SoundItem("Question", R.drawable.utopia, R.raw.utopiaquestion));
        soundItems.add(new SoundItem("Recycle", R.drawable.utopia, R.raw.utopiarecycle));
        soundItems.add(new SoundItem("Restore Down", R.drawable.utopia, R.raw.utopiarestoredown));
        soundItems.add(new SoundItem("Restore Up", R.drawable.utopia, R.raw.utopiarestoreup));
        soundItems.add(new SoundItem("Windows Exit", R.drawable.utopia, R.raw.utopiawindowsexit));
        soundItems.add(new SoundItem("Windows Start", R.drawable.utopia, R.raw.utopiawindowsstart));
        soundItems.add(new SoundItem("Asterisk", R.drawable.win, R.raw.winasterisk));
        soundItems.add(new SoundItem("Beep", R.drawable.win, R.raw.winbeep));
        soundItems.add(new SoundItem("Critical Stop", R.drawable.win, R.raw.wincriticalstop));
        soundItems.add(new SoundItem("Default Sound", R.drawable.win, R.raw.windefaultsound));
        soundItems.add(new SoundItem("Empty Recycle Bin", R.drawable.win, R.raw.winemptyrecyclebin));
        soundItems.add(new SoundItem("Exclamation", R.drawable.win, R.raw.winexclamation));
        soundItems.add(new SoundItem("Exit Windows", R.drawable.win, R.raw.winexitwindows));
        soundItems.add(new SoundItem("Maximize", R.drawable.win, R.raw.winmaximize));
        soundItems.add(new SoundItem("Menu Command", R.drawable.win, R.raw.winmenucommand));
        soundItems.add(new SoundItem("Menu Pop Up", R.drawable.win, R.raw.winmenupopup));
        soundItems.add(new SoundItem("Minimize", R.drawable.win, R.raw.winminimize));
        soundItems.add(new SoundItem("Program Error", R.drawable.win, R.raw.winprogramerror));
        soundItems.add(new SoundItem("Question", R.drawable.win, R.raw.winquestion));
        soundItems.add(new SoundItem("Restore Down", R.drawable.win, R.raw.winrestoredown));
        soundItems.add(new SoundItem("Restore Up", R.drawable.win, R.raw.winrestoreup));
        soundItems.add(new SoundItem("Startup", R.drawable.win, R.raw.winstartup));

        // Created after the catalogue. Up to 10 streams can play at once on the media stream, the
        // same stream whose volume playSound reads; past that limit the pool stops an existing
        // stream to start the new one. The final argument is the quality setting, passed as 0 for
        // the default.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    }

    /** Frees the pool and its native players once the screen showing the grid is destroyed. */
    public void release() {
        soundPool.release();
    }

    /**
     * The grid shows exactly as many cells as the catalogue holds, and that count stays fixed
     * after the constructor finishes.
     */
    public int getCount() {
        return soundItems.size();
    }

    /**
     * Returns the SoundItem at that position as an Object, which getView casts back. A position
     * outside 0 to getCount() - 1 makes the ArrayList throw IndexOutOfBoundsException.
     */
    public Object getItem(int position) {
        return soundItems.get(position);
    }

    public long getItemId(int position) {
        return soundItems.get(position).drawableId;
    }

    /**
     * Binds one cell. A recycled convertView already carries its two child views in keyed tags, so
     * only a brand-new cell is inflated and searched. Every later step runs on each call, because
     * a recycled cell may previously have shown a different entry and all of its values have to be
     * overwritten.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // Starts as the recycled cell, if there is one, and is returned to the caller in every
        // case, including when binding fails part-way and the catch below swallows the error.
        View resultView = convertView;
        // Assigned only once a cell exists. It stays null if inflation fails, and the catch checks
        // it to decide whether a Toast can be shown at all.
        Context context = null;
        try {
            if (convertView == null) {
                // attachToRoot is false, so the parent's layout parameters are applied to the cell
                // while the AdapterView stays responsible for adding it to the grid.
                resultView = inflater.inflate(R.layout.square_image_button, parent, false);
                // Turns a null inflation result into an exception so that the single catch below
                // handles it. At this point context is still null, so this failure shows no Toast.
                if (resultView == null) throw new OperationApplicationException("Could not load view");
                // Caches both children on the cell under tags keyed by their own ids, view-holder
                // style, so later binds of the same cell skip findViewById. The keys are resource
                // ids, as setTag(int, Object) requires.
                resultView.setTag(R.id.picture, resultView.findViewById(R.id.picture));
                resultView.setTag(R.id.text, resultView.findViewById(R.id.text));
            }
            // Reads the cached children back. If the layout lacks one of those ids the tag is
            // null, and the checks below skip that child instead of failing; a child of the wrong
            // type makes the cast throw, and the catch handles it.
            SquareImageButton picture = (SquareImageButton) resultView.getTag(R.id.picture);
            TextView name = (TextView) resultView.getTag(R.id.text);
            // Taken from the cell rather than from the constructor's context, so the error Toast
            // uses the context the view was inflated with.
            context = resultView.getContext();
            SoundItem item = (SoundItem) getItem(position);
            // The button itself stores the clip id and the title, so the click and long-click
            // handlers read everything from the view that was tapped and capture no position.
            // Rebinding a recycled cell simply overwrites these stored values.
            if (picture != null) {
                picture.setImageResource(item.drawableId);
                picture.setFocusable(true);
                // This is the id playSound reads back and loads when the button is tapped.
                picture.setSoundClipId(item.soundClipId);
                picture.setTitle(item.name);
                picture.setClickable(true);
                // A new listener replaces any earlier one on each bind. It forwards the clicked
                // view itself, so the sound played is the one most recently bound to that cell.
                picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the clicked view on; playSound casts it back to SquareImageButton
                        // to read the stored clip id.
                        playSound(v);
                    }
                });
                // A long press opens the ringtone and notification menu for this button, again
                // using only the values stored on the view.
                picture.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showPopupMenu(v);
                        return false;
                    }
                });
            }
            // The label is set independently of the picture, so a cell without a picture still
            // shows the entry's name.
            if (name != null) name.setText(item.name);
        } catch (Exception ex) {
            // Any failure during binding shows its message as a short Toast once a context is
            // known. The cell is still returned and may be only partly bound, keeping some values
            // from the entry it showed before.
            if (context != null) {
                Toast.makeText(context, "An error occurred: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        return resultView;
    }

    /**
     * Plays the clip behind a tapped button. The clip id comes from the view rather than from a
     * position, so the sound matches whatever the cell currently shows. Loading starts first, the
     * volume is then computed from the media stream, and playback happens in the load listener
     * registered at the end.
     */
    private void playSound(View view) {
        Context context = view.getContext();
        // The cast holds because getView registers this handler only on the picture view of each
        // cell, which is read as a SquareImageButton.
        SquareImageButton button = (SquareImageButton) view;
        // The clip is loaded into the pool on every click. load returns a sample id at once,
        // before decoding finishes, so play cannot be called here and waits for the load listener
        // below, which is handed that id.
        this.soundPool.load(button.getContext(), button.getSoundClipId(), 1);
        // The lookups are guarded, so no call is made on a null context or a null manager.
        AudioManager audioManager = null;
        if (context != null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        // Both readings are kept as floats so the division below is done in floating point. With
        // the stream at level 7 out of a maximum of 15, the volume is 7 / 15 ≈ 0.47; integer
        // division would give 0 and the clip would be silent.
        float actualVolume = 0;
        if (audioManager != null) {
            actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        float maxVolume = 0;
        if (audioManager != null) {
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        // Declared final so the anonymous listener can capture it. SoundPool takes a per-channel
        // volume from 0.0 to 1.0, and a current level no higher than the maximum keeps the result
        // in that range; a stream set to 15 of 15 gives 1.0.
        final float volume = actualVolume / maxVolume;
        // Playback starts once the sample has finished loading
        this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Plays the sampleId passed in, and ignores status. The pool holds a single load
                // listener, so each click replaces the one set by the previous click, and a clip
                // still loading from an earlier click plays under the newest listener. Both
                // channels get the same volume, priority is 1, loop 0 plays once, and rate 1f is
                // normal speed.
                soundPool.play(sampleId, volume, volume, 1, 0, 1f);
            }
        });
    }

    /**
     * Shows a two-choice menu anchored to the long-pressed button. The choice decides which
     * RingtoneManager type is passed, together with the button, to RingtoneUtilities.setTone.
     */
    private void showPopupMenu(View view) {
        Context context = view.getContext();
        // Declared final so the menu listener can capture it. setTone receives the button itself,
        // which carries the clip id and title that getView bound to it.
        final SquareImageButton button = (SquareImageButton) view;
        // Without a context no menu is built, and the long press has no visible effect.
        if (context != null) {
            PopupMenu popupMenu = new PopupMenu(context, view);
            // Menu items come from the popupmenu resource; only the saveRingtone and
            // saveNotification ids are acted on below.
            popupMenu.getMenuInflater().inflate(R.menu.popupmenu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Maps the chosen item to a tone type: saveRingtone gives TYPE_RINGTONE and
                    // saveNotification gives TYPE_NOTIFICATION. Any other item falls through to
                    // default and does nothing. The case labels must be compile-time constants,
                    // which the R.id values provide.
                    switch (item.getItemId()) {
                        case R.id.saveRingtone:
                            RingtoneUtilities.setTone(button, RingtoneManager.TYPE_RINGTONE);
                            break;
                        case R.id.saveNotification:
                            RingtoneUtilities.setTone(button, RingtoneManager.TYPE_NOTIFICATION);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
            // Displays the menu next to the button. The listener above runs later, only when the
            // user picks an item, and a dismissed menu calls nothing.
            popupMenu.show();
        }
    }
}
