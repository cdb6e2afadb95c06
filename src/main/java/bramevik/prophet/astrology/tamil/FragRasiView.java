package bramevik.prophet.astrology.tamil;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

/**
 * Chart page: one General.DrawRasiCharts bitmap per SVargas column, laid out
 * rasi_chart_nos_in_a_row per row in style rasi_chart_style at rasi_chart_size percent.
 * Charts are drawn as their list rows come into view. FragMatchRasiView and FragAshtakRasi
 * reuse the layout and only say how many charts there are and how to draw each.
 */
public class FragRasiView extends Fragment {
    protected static final String ARG_SVARGAS = "sVargas", ARG_COLS = "cols", ARG_TITLES = "titles", ARG_NAMES = "names";
    protected Typeface chartFont;
    protected int chartStyle = 0, chartPercent = 100;
    private Bitmap launcherIcon, centreIcon;

    public FragRasiView() {
    }

    /**
     * @param type        the page kind, 1 for the vargas; the charts are drawn alike for any value
     * @param sVargas     Planets.SVargas; rows 0..10 are Lagnam .. Gulikan, values signs 1..12
     * @param cols        the SVargas column of each chart
     * @param titles      one title per column (app font)
     * @param plntNameSht short body names (app font)
     */
    public static FragRasiView newInstance(int type, int[][] sVargas, int[] cols, String[] titles, String[] plntNameSht) {
        FragRasiView frag = new FragRasiView();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SVARGAS, sVargas);
        args.putIntArray(ARG_COLS, cols);
        args.putStringArray(ARG_TITLES, titles);
        args.putStringArray(ARG_NAMES, plntNameSht);
        frag.setArguments(args);
        return frag;
    }

    protected int chartCount() {
        int[] cols = getArguments().getIntArray(ARG_COLS);
        return cols == null ? 0 : cols.length;
    }

    protected Bitmap drawChart(int i, int side, Bitmap icon) {
        Bundle args = getArguments();
        return drawRasi((int[][]) args.getSerializable(ARG_SVARGAS), args.getIntArray(ARG_COLS)[i],
                args.getStringArray(ARG_TITLES)[i], args.getStringArray(ARG_NAMES), side, icon);
    }

    /**
     * Draws the chart of one SVargas column in a square of the given side.
     */
    protected Bitmap drawRasi(int[][] sVargas, int col, String title, String[] names, int side, Bitmap icon) {
        int[] signOfBody = new int[11];
        for (int k = 0; k < 11; k++) signOfBody[k] = sVargas[k][col];
        return General.DrawRasiCharts(side, side, signOfBody, title, chartFont, side * 0.065f, icon, chartStyle, chartPercent, names);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        chartStyle = Integer.parseInt(prefs.getString("rasi_chart_style", "0"));
        chartPercent = Integer.parseInt(prefs.getString("rasi_chart_size", "100"));
        final int nos = Math.max(1, Integer.parseInt(prefs.getString("rasi_chart_nos_in_a_row", "1")));
        chartFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/PROPHTML.TTF");
        launcherIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        final int side = getResources().getDisplayMetrics().widthPixels / nos;
        final int count = chartCount();

        ListView list = (ListView) inflater.inflate(R.layout.frag_chart_view, container, false);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return (count + nos - 1) / nos;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    row = new LinearLayout(parent.getContext());
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    for (int j = 0; j < nos; j++) {
                        ImageView iv = new ImageView(parent.getContext());
                        iv.setScaleType(ImageView.ScaleType.CENTER);
                        iv.setPadding(0, 4, 0, 4);
                        row.addView(iv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    }
                }
                for (int j = 0; j < nos; j++) {
                    int i = position * nos + j;
                    ((ImageView) row.getChildAt(j)).setImageBitmap(i < count ? drawChart(i, side, icon(side)) : null);
                }
                return row;
            }
        });
        return list;
    }

    /**
     * The launcher icon scaled to the chart, kept for reuse.
     */
    private Bitmap icon(int side) {
        int s = Math.max(1, side * chartPercent / 700);
        if (centreIcon == null || centreIcon.getWidth() != s)
            centreIcon = Bitmap.createScaledBitmap(launcherIcon, s, s, true);
        return centreIcon;
    }
}
