/*
 * Lets the user manage a list of regex-to-command patterns kept in a private SharedPreferences
 * file. On create, every stored entry is parsed from JSON and loaded into a PatternAdapter in
 * ascending position order. Swiping a row deletes it from storage and from the list, tapping a row
 * opens the edit popup, and the floating button opens the same popup for a new entry. Each pattern
 * is stored under the key String.valueOf(pos), so the position field is the only link between a
 * list item and its saved value. Banner and interstitial ads are loaded alongside.
 */
package com.renvoria.pc.bluetoothtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.hudomju.swipe.SwipeToDismissTouchListener;
import com.hudomju.swipe.adapter.ListViewAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PatternActivity extends AppCompatActivity {
    PatternAdapter arrayAdapter;
    ListView listPattern;
    PopupWindow popupWindow;
    EditText editTextRegex, editTextCmd;

    AdView mAdView;

    private InterstitialAd mInterstitialAd;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Name of the preferences file, and readAllPreference treats every key in it as a pattern
     * entry.
     */
    public static String SHARED_PREF_KEY = "PatternPref";
    public static String KEY_PREF_PREFIX_REGEX_PATTERN = "PATTERN:";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // This single editor is reused by writePreference and deletePreference, and each of those
        // applies its own change asynchronously.
        pref = getApplicationContext().getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        editor = pref.edit();

        listPattern = findViewById(R.id.listPattern);
        arrayAdapter = new PatternAdapter(this);
        readAllPreference();
        listPattern.setAdapter(arrayAdapter);

        final SwipeToDismissTouchListener<ListViewAdapter> touchListener =
                new SwipeToDismissTouchListener<>(
                        new ListViewAdapter(listPattern),
                        new SwipeToDismissTouchListener.DismissCallbacks<ListViewAdapter>() {
                            @Override
                            public boolean canDismiss(int position) {
                                return true;
                            }

                            @Override
                            public void onDismiss(ListViewAdapter view, int position) {
                                // Storage is removed by the pattern's pos, not by its list index,
                                // because after deletions index 1 may hold a pattern whose pos is
                                // 3. The item is read here before remove shifts the list.
                                deletePreference(((Pattern) arrayAdapter.getItem(position)).getPos());
                                arrayAdapter.remove(position);
                            }
                        });
        listPattern.setOnTouchListener(touchListener);
        listPattern.setOnScrollListener((AbsListView.OnScrollListener) touchListener.makeScrollListener());
        listPattern.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        // A tap while a swipe dismissal is pending undoes that dismissal instead
                        // of opening the editor.
                        if (touchListener.existPendingDismisses()) {
                            touchListener.undoPendingDismiss();
                        } else {
                            Pattern pattern = (Pattern) arrayAdapter.getItem(position);
                            callPopup(position, pattern);
                        }
                    }
                }
        );

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                // The popup opens whether or not the interstitial was ready, and -1 with null
                // marks an add rather than an edit.
                callPopup(-1, null);
            }
        });
    }

    /**
     * Reads each value as JSON with POS, REGEX and CMD and collects the patterns by POS. Entries
     * that fail to parse or lack a field are skipped, and two entries with the same POS leave
     * whichever one the HashMap iteration reaches last.
     */
    public void readAllPreference(){
        String strJson;
        Map<String, ?> map = pref.getAll();
        JSONObject jsonPref;
        Map<Integer, Pattern> keyMap = new HashMap<>();
        for(String key : map.keySet()) {
            strJson = pref.getString(key, null);
            if(strJson != null) {
                try {
                    jsonPref = new JSONObject(strJson);
                    keyMap.put(jsonPref.getInt("POS"), new Pattern(jsonPref.getString("REGEX"),
                            jsonPref.getString("CMD"), jsonPref.getInt("POS")));
                } catch (JSONException e) {
                }
            }
        }
        // Sort the stored patterns by their position before adding them
        Map<Integer, Pattern> treeMap = new TreeMap<>(keyMap);
        // TreeMap iterates keys in ascending order, so stored positions 5, 0, 2 become list order
        // 0, 2, 5.
        for(Integer key : treeMap.keySet()){
            arrayAdapter.addItem(treeMap.get(key));
        }
    }

    /**
     * Serializes the pattern and stores it under its pos written as decimal text. For example, pos
     * 4 becomes key "4", which overwrites any earlier entry at that pos.
     */
    public void writePreference(Pattern p){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("POS", p.getPos());
            jsonObject.put("REGEX", p.getRegex());
            jsonObject.put("CMD", p.getCmd());
            editor.putString(String.valueOf(p.getPos()), jsonObject.toString());
            editor.apply();
        } catch (JSONException e) {
        }
    }

    /**
     * Uses the same decimal-string key that writePreference writes.
     */
    public void deletePreference(int pos){
        editor.remove(String.valueOf(pos));
        editor.apply();
    }

    /**
     * A listViewPos below zero means add, and otherwise it is the list index of oldPattern being
     * edited. Each call inflates a new full-screen, focusable popup and replaces the shared
     * popupWindow and edit-field references that the save and cancel handlers use.
     */
    private void callPopup(final int listViewPos, final Pattern oldPattern){
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_input_pattern, null);
        popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(200, 169, 169, 169)));
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        editTextRegex = popupView.findViewById(R.id.editTextRegex);
        editTextCmd = popupView.findViewById(R.id.editTextCmd);

        if(oldPattern != null){
            editTextRegex.setText(oldPattern.getRegex());
            editTextCmd.setText(oldPattern.getCmd());
        }

        popupView.findViewById(R.id.buttonSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String regex = editTextRegex.getText().toString();
                String cmd = editTextCmd.getText().toString();
                // Rejects input that is empty or only whitespace, so "  " shows the toast and
                // leaves the popup open for correction.
                if(regex.matches("^\\s*$") || cmd.matches("^\\s*$")){
                    Toast.makeText(getApplicationContext(), "Regex or Cmd can't be empty", Toast.LENGTH_LONG).show();
                } else if((oldPattern == null || !regex.equals(oldPattern.getRegex())) && arrayAdapter.isExistRegex(regex)){
                    Toast.makeText(getApplicationContext(), "Regex already exists", Toast.LENGTH_LONG).show();
                } else {
                    if (listViewPos < 0) {
                        Toast.makeText(getApplicationContext(), "Added " + regex, Toast.LENGTH_LONG).show();
                        // The new pattern takes pos one above the largest existing pos, is
                        // appended to the list, and is then saved under that key.
                        Pattern pattern = new Pattern(editTextRegex.getText().toString(),
                                editTextCmd.getText().toString(), getNewIndex());
                        arrayAdapter.addItem(pattern);
                        writePreference(pattern);
                    } else {
                        Toast.makeText(getApplicationContext(), "Updated regex at" + listViewPos, Toast.LENGTH_LONG).show();
                        // The old key is removed first. updateItem leaves pos unchanged, so the
                        // write below stores the edited values back under that same key.
                        deletePreference(oldPattern.getPos());
                        arrayAdapter.updateItem(listViewPos, regex, cmd);
                        writePreference((Pattern) arrayAdapter.getItem(listViewPos));
                    }
                    popupWindow.dismiss();
                }
            }
        });
        popupView.findViewById(R.id.buttonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Returns the largest pos plus one, not the list size, so gaps left by deletions are not
     * reused. Positions 0, 2, 5 give 6, and an empty list gives 0.
     */
    public int getNewIndex(){
        int maxPos =  -1;
        for(Pattern p : arrayAdapter.getPatternArrayList()){
            if(p.getPos() > maxPos){
                maxPos = p.getPos();
            }
        }
        return maxPos + 1;
    }
}
