/*
 * Robolectric tests drive PatternActivity through its list rows, floating button and popup, and
 * check both the rows on screen and the JSON entries in the "PatternPref" SharedPreferences. Each
 * test starts from three stored entries keyed by their POS, and one of them has no CMD. The
 * helpers turn taps and swipes into raw MotionEvents sent to the list, then advance the main
 * looper so that posted work, such as a delayed row dismissal, runs before the assertions.
 */
package com.renvoria.pc.bluetoothtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PatternActivityTest {
    private SharedPreferences pref;
    private PatternActivity activity;

    @Before
    public void startWithStoredPatterns() {
        // The entries are committed before the activity is built, so it finds them when it first
        // loads the list; they are put in out of POS order on purpose.
        pref = RuntimeEnvironment.getApplication().getSharedPreferences("PatternPref", Context.MODE_PRIVATE);
        pref.edit()
                .putString("5", "{\"POS\":5,\"REGEX\":\"b.*\",\"CMD\":\"B\"}")
                .putString("2", "{\"POS\":2,\"REGEX\":\"a.*\",\"CMD\":\"A\"}")
                .putString("3", "{\"POS\":3,\"REGEX\":\"no cmd\"}")
                .commit();
        activity = Robolectric.buildActivity(PatternActivity.class).setup().get();
        idle(0);
    }

    @Test
    public void listsFullStoredPatternsInPosOrder() {
        // The entry at POS 3 has no CMD and is left out, and the rest are sorted by POS, 2 before
        // 5, not by insertion order.
        assertEquals(Arrays.asList("\"a.*\" Code: A", "\"b.*\" Code: B"), rows());
    }

    @Test
    public void fabAddsPatternUnderNextPos() throws Exception {
        // The new entry lands under key "6", one past the largest stored POS of 5, which counts
        // the unlisted entry at POS 3 too.
        save(null, "c+", "C");

        assertEquals("Added c+", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.popupWindow.isShowing());
        // The new row sorts after POS 2 and 5, so it is at index 2.
        assertEquals("\"c+\" Code: C", rows().get(2));
        JSONObject stored = new JSONObject(pref.getString("6", null));
        assertEquals(6, stored.getInt("POS"));
        assertEquals("c+", stored.getString("REGEX"));
        assertEquals("C", stored.getString("CMD"));
    }

    @Test
    public void saveRejectsBlankFieldsAndListedRegexAndCancelCloses() {
        // A regex of only spaces counts as blank, so the check trims the text before testing for
        // emptiness.
        save(null, "  ", "C");
        assertEquals("Regex or Cmd can't be empty", ShadowToast.getTextOfLatestToast());
        // A rejected save leaves the popup open, so its fields can be refilled and saved again
        // without reopening it.
        fill("c+", "");
        click(R.id.buttonSave);
        assertEquals("Regex or Cmd can't be empty", ShadowToast.getTextOfLatestToast());
        fill("a.*", "C");
        click(R.id.buttonSave);
        assertEquals("Regex already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.popupWindow.isShowing());
        click(R.id.buttonCancel);
        assertFalse(activity.popupWindow.isShowing());

        // Editing row 0 (POS 2, "a.*") to take row 1's regex "b.*" is also refused, even though
        // the entry's own regex could change.
        save(0, "b.*", "A");
        assertEquals("Regex already exists", ShadowToast.getTextOfLatestToast());
        // There are still three entries, counting the CMD-less one, so none of the refused saves
        // wrote anything.
        assertEquals(3, pref.getAll().size());
        assertEquals(Arrays.asList("\"a.*\" Code: A", "\"b.*\" Code: B"), rows());
    }

    @Test
    public void tapOnRowEditsItUnderTheSamePos() throws Exception {
        // Row 1 is POS 5, and a tap opens the popup already filled from that entry.
        tap(1);
        assertEquals("b.*", field(R.id.editTextRegex).getText().toString());
        assertEquals("B", field(R.id.editTextCmd).getText().toString());

        fill("b.*", "B2");
        click(R.id.buttonSave);

        assertEquals("\"b.*\" Code: B2", rows().get(1));
        // The edit rewrites key "5" in place rather than adding a new key.
        assertEquals("B2", new JSONObject(pref.getString("5", null)).getString("CMD"));
    }

    @Test
    public void swipedRowIsUndoneByTapOrDeletedLater() {
        // A 250 px drag is past half the row's width, so the row slides out, but its removal only
        // becomes pending.
        swipe(0, 250);
        assertEquals(2, rows().size());
        // Tapping while a dismissal is pending undoes it instead of opening the popup, so
        // popupWindow is still null.
        tap(1);
        assertNull(activity.popupWindow);
        assertEquals(0f, activity.listPattern.getChildAt(0).getTranslationX(), 0f);
        // Waiting 5000 ms, longer than the listener's 3000 ms delay, shows that the undo also
        // cancelled the delayed removal.
        idle(5000);
        assertTrue(pref.contains("2"));

        swipe(0, -250);
        // This time nothing undoes the swipe, so after the delay the row is removed and key "2" is
        // deleted.
        idle(5000);
        assertEquals(Arrays.asList("\"b.*\" Code: B"), rows());
        assertFalse(pref.contains("2"));
    }

    @Test
    public void shortSwipeSpringsBackAndNextSwipeCarriesOutThePendingOne() {
        // A 100 px drag stays under half the row width, so the row springs back, nothing is
        // pending, and the tap that follows opens the popup.
        swipe(1, 100);
        tap(1);
        assertTrue(activity.popupWindow.isShowing());
        activity.popupWindow.dismiss();

        swipe(0, 250);
        // Starting a new drag first carries out the pending removal of row 0, and the former row 1
        // moves up to index 0.
        swipe(1, 250);
        assertFalse(pref.contains("2"));
        assertEquals(Arrays.asList("\"b.*\" Code: B"), rows());
        // The row now at index 0 is the second swiped row, still shifted to the right because its
        // own removal is pending.
        assertTrue(activity.listPattern.getChildAt(0).getTranslationX() > 0);
        assertTrue(pref.contains("5"));
    }

    @Test
    public void fabLogsThatNoInterstitialLoadedAndOpensPopup() {
        // The interstitial used here reports isLoaded() as false, so the click takes the
        // not-loaded branch, logs under tag "TAG", and still opens the popup.
        activity.findViewById(R.id.fab).performClick();

        assertEquals("The interstitial wasn't loaded yet.", ShadowLog.getLogsForTag("TAG").get(0).msg);
        assertTrue(activity.popupWindow.isShowing());
        // The popup's root window must be attached with the activity's window token.
        View popupRoot = activity.popupWindow.getContentView().getRootView();
        assertEquals(activity.getWindow().getDecorView().getWindowToken(),
                ((WindowManager.LayoutParams) popupRoot.getLayoutParams()).token);
    }

    /**
     * Reads only the row views the list has laid out, not the adapter, and joins each row's regex
     * and code text with a space.
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < activity.listPattern.getChildCount(); i++) {
            View row = activity.listPattern.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tvRegex)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tvCmd)).getText());
        }
        return rows;
    }

    /** Opens the popup, from the floating button when row is null, fills it and saves. */
    private void save(Integer row, String regex, String cmd) {
        if (row == null) {
            activity.findViewById(R.id.fab).performClick();
        } else {
            tap(row);
        }
        fill(regex, cmd);
        click(R.id.buttonSave);
    }

    private EditText field(int id) {
        return activity.popupWindow.getContentView().findViewById(id);
    }

    private void fill(String regex, String cmd) {
        field(R.id.editTextRegex).setText(regex);
        field(R.id.editTextCmd).setText(cmd);
    }

    private void click(int id) {
        activity.popupWindow.getContentView().findViewById(id).performClick();
        // Running posted work right away lets the list update after the save.
        idle(0);
    }

    private void tap(int row) {
        swipe(row, 0);
    }

    /** Drags the row sideways by dx through motion events on the list; dx 0 is a tap. */
    private void swipe(int row, int dx) {
        // Every touch uses the row's vertical center and a fixed x of 160.
        View child = activity.listPattern.getChildAt(row);
        float y = child.getTop() + child.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, 160, y);
        if (dx != 0) {
            // The first move, at a quarter of dx (integer division, 250 / 4 = 62), has to cross
            // the touch slop to start the drag. The second move sets the full offset, which the
            // release at the same x then measures.
            touch(MotionEvent.ACTION_MOVE, 160 + dx / 4, y);
            touch(MotionEvent.ACTION_MOVE, 160 + dx, y);
        }
        touch(MotionEvent.ACTION_UP, 160 + dx, y);
        // 500 ms lets the slide or spring-back animation and any layout changes settle before the
        // next step.
        idle(500);
    }

    private void touch(int action, float x, float y) {
        // Down and event times of 0 and no meta state are enough, because the list reads only the
        // action and the coordinates.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        // The event goes through the list's dispatch path, so the touch listener attached to the
        // list sees it before the list handles it.
        activity.listPattern.dispatchTouchEvent(event);
        event.recycle();
    }

    private void idle(long millis) {
        // Advances the paused main looper's clock and runs each task posted up to that time,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
