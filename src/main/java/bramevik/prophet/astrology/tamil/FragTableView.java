/*
 * Builds one pager page from its arguments: a title at 1.15 times the font_size preference, a
 * footer, then either text blocks or table rows. The lines factory fills only lines and the other
 * factories fill only table and cells, so onCreateView takes the text path whenever lines is
 * present. Marked table cells report taps to the listener set through
 * setOnTimePlaceChangeListener. That listener is a field, not an argument, so a page re-created by
 * the pager has none until it is set again, and its taps are ignored.
 */
package bramevik.prophet.astrology.tamil;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * One pager page showing a title, a footer and either a table (types 1, 400, 500) or text blocks
 * (types 100, 200). Text is in the app font except the marked cells (Point x = row, y = column),
 * which hold Latin text, use the default font and can be tapped: type 500 reports
 * (row, column), type 400 reports (100, column). All data lives in the arguments, so the pager
 * can re-create the page.
 */
public class FragTableView extends Fragment {
    /**
     * from is the table row of the tapped cell, or 100 on a type 400 page; pos is its column.
     */
    public interface OnTimePlaceChangeListener {
        void onTimePlaceChanged(int from, int pos);
    }

    private static final String ARG_TYPE = "type", ARG_TITLE = "title", ARG_FOOTER = "footer",
            ARG_TABLE = "table", ARG_CELLS = "cells", ARG_LINES = "lines";
    /**
     * Null until set; taps are then ignored.
     */
    private OnTimePlaceChangeListener timePlaceListener;

    public FragTableView() {
    }

    public void setOnTimePlaceChangeListener(OnTimePlaceChangeListener listener) {
        timePlaceListener = listener;
    }

    /**
     * With no marked cells every cell uses the app font and none can be tapped.
     */
    public static FragTableView newInstance(int type, String title, String footer, String[][] table) {
        return newInstance(type, title, footer, table, null);
    }

    public static FragTableView newInstance(int type, String title, String footer, String[][] table, ArrayList<Point> cells) {
        FragTableView frag = new FragTableView();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_FOOTER, footer);
        args.putSerializable(ARG_TABLE, table);
        // A null list is stored as null, which marks no cell.
        args.putParcelableArrayList(ARG_CELLS, cells);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Text-block page; no footer is stored, so that view is hidden.
     */
    public static FragTableView newInstance(int type, String title, String[] lines) {
        FragTableView frag = new FragTableView();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putString(ARG_TITLE, title);
        args.putStringArray(ARG_LINES, lines);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_table_view, container, false);
        // With no arguments the page has type 1, no title and no table, so only the bare layout is
        // returned.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final int type = args.getInt(ARG_TYPE, 1);
        // Text that is not a whole number makes parseInt throw NumberFormatException.
        float textSize = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("font_size", "24"));
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/PROPHTML.TTF");
        // A third of the text size in pixels: 24 sp at a scaled density of 2 is 48 px, so pad is
        // 16.
        int pad = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()) / 3);

        // 24 gives a 27.6 sp title.
        ShowText((TextView) root.findViewById(R.id.tvFragTitle), args.getString(ARG_TITLE), font, textSize * 1.15f);
        ShowText((TextView) root.findViewById(R.id.tvFragFooter), args.getString(ARG_FOOTER), font, textSize);

        String[] lines = args.getStringArray(ARG_LINES);
        if (lines != null) {
            // Text blocks wrap at the screen width, since the page also scrolls sideways.
            LinearLayout holder = (LinearLayout) root.findViewById(R.id.fragTableRoot);
            // 1080 px wide with a pad of 16 leaves 1016 px per block.
            int width = getResources().getDisplayMetrics().widthPixels - 4 * pad;
            int n = 0;
            for (String line : lines) {
                // Null lines are skipped without counting, so the type 200 striping alternates
                // over the blocks actually shown.
                if (line == null) continue;
                TextView tv = new TextView(getActivity());
                tv.setWidth(width);
                tv.setPadding(pad, pad, pad, pad);
                tv.setTextColor(Color.BLACK);
                if (type == 200 && n % 2 == 1) tv.setBackgroundColor(Color.rgb(240, 244, 255));
                ShowText(tv, line, font, textSize);
                holder.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                n++;
            }
            // Returns before the table, so a page with lines never shows a table.
            return root;
        }

        String[][] table = (String[][]) args.getSerializable(ARG_TABLE);
        ArrayList<Point> cells = args.getParcelableArrayList(ARG_CELLS);
        // Without a table only the title and footer remain.
        if (table == null) return root;
        TableLayout tableLayout = (TableLayout) root.findViewById(R.id.fragTable);
        for (int r = 0; r < table.length; r++) {
            // r still advances past a null row, so row colours and marked points keep using the
            // table's own row index.
            if (table[r] == null) continue;
            TableRow row = new TableRow(getActivity());
            // Row 0 is tinted as the header; after it, even rows are grey and odd rows white.
            row.setBackgroundColor(r == 0 ? Color.rgb(220, 230, 250) : (r % 2 == 0 ? Color.rgb(246, 246, 246) : Color.WHITE));
            for (int c = 0; c < table[r].length; c++) {
                TextView tv = new TextView(getActivity());
                tv.setPadding(pad, pad / 2, pad, pad / 2);
                tv.setTextColor(Color.BLACK);
                tv.setText(table[r][c] == null ? "" : table[r][c]);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                // Point equality compares x and y, so a cell matches when x equals r and y equals
                // c.
                if (cells != null && cells.contains(new Point(r, c))) {
                    // Latin text (date, place, zone, clock time): default font, tappable.
                    tv.setTextColor(Color.rgb(21, 101, 192));
                    tv.setPaintFlags(tv.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
                    // Captured per cell; on a type 400 page the row is replaced by 100, so the
                    // listener gets only the column.
                    final int from = type == 400 ? 100 : r, pos = c;
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (timePlaceListener != null) timePlaceListener.onTimePlaceChanged(from, pos);
                        }
                    });
                } else {
                    // Cells that are not marked use the app font.
                    tv.setTypeface(font);
                }
                row.addView(tv);
            }
            tableLayout.addView(row);
        }
        return root;
    }

    /**
     * Shows text in the given font and size, or hides the view when there is no text.
     */
    private static void ShowText(TextView tv, String text, Typeface font, float size) {
        // GONE takes no space, so a missing title or footer leaves no gap.
        if (text == null || text.length() == 0) {
            tv.setVisibility(View.GONE);
            return;
        }
        tv.setTypeface(font);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tv.setText(text);
    }
}
