/*
 * Backs the pattern ListView with an in-memory list of Pattern objects, and each mutator calls
 * notifyDataSetChanged so the list redraws. A row shows the regex in quotes and the command
 * prefixed with "Code: ". Rows are reused through a tag that holds their two TextViews.
 */
package com.renvoria.pc.bluetoothtest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PatternAdapter extends BaseAdapter {
    private ArrayList<Pattern> patternArrayList = new ArrayList<>();
    private Context context;

    public PatternAdapter(Context ctx){
        context = ctx;
    }
    @Override
    public int getCount() {
        return patternArrayList.size();
    }
    @Override
    public Object getItem(int i) {
        return patternArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the list index, so it changes when an earlier row is removed.
        return i;
    }

    public void addItem(Pattern pattern){
        patternArrayList.add(pattern);
        notifyDataSetChanged();
    }

    public void remove(int pos){
        patternArrayList.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * Edits the Pattern object in place and keeps its pos, so the caller can re-save it under the
     * same key.
     */
    public void updateItem(int pos, String regex, String cmd){
        patternArrayList.get(pos).setRegex(regex);
        patternArrayList.get(pos).setCmd(cmd);
        notifyDataSetChanged();
    }

    /**
     * Uses exact, case-sensitive string comparison, so "a+" and "A+" count as different regexes.
     */
    public boolean isExistRegex(String regex){
        for(Pattern p : patternArrayList){
            if(p.getRegex().equals(regex)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live field rather than a copy, and getNewIndex scans it directly.
     */
    public ArrayList<Pattern> getPatternArrayList(){
        return patternArrayList;
    }
    private class ViewHolder{
        protected TextView tvRegex;
        private TextView tvCmd;
    }
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder mViewHolder;
        // A fresh row is inflated only when no recycled view is offered. Otherwise the recycled
        // view's tagged holder supplies the TextViews, which skips the lookups.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.list_item, null, true);
            mViewHolder.tvRegex = convertView.findViewById(R.id.tvRegex);
            mViewHolder.tvCmd = convertView.findViewById(R.id.tvCmd);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.tvRegex.setText("\"" + patternArrayList.get(i).getRegex() + "\"");
        mViewHolder.tvCmd.setText("Code: " + patternArrayList.get(i).getCmd());
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
