package bramevik.prophet.astrology.tamil;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Ashtakavarga chart page: one Planets#DrawAshtakaCharts chart for each row after the header of
 * Planets.GetAhtakaTable (name, twelve rasi counts, total), laid out like FragRasiView.
 */
public class FragAshtakRasi extends FragRasiView {
    private static final String ARG_ASHTAKA = "ashtaka";

    public FragAshtakRasi() {
    }

    public static FragAshtakRasi newInstance(String[][] ashtaka) {
        FragAshtakRasi frag = new FragAshtakRasi();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ASHTAKA, ashtaka);
        frag.setArguments(args);
        return frag;
    }

    private String[][] table() {
        return (String[][]) getArguments().getSerializable(ARG_ASHTAKA);
    }

    @Override
    protected int chartCount() {
        String[][] table = table();
        return table == null ? 0 : Math.max(0, table.length - 1);
    }

    @Override
    protected Bitmap drawChart(int i, int side, Bitmap icon) {
        String[] row = table()[i + 1];
        String[] cells = new String[14];
        for (int k = 0; k < 14; k++)
            cells[k] = row != null && k < row.length && row[k] != null ? row[k] : "";
        // DrawAshtakaCharts reads no fields, so a bare instance serves.
        return new Planets(0, 0, 0).DrawAshtakaCharts(side, side, cells, chartFont, side * 0.065f, icon, chartStyle, chartPercent);
    }
}
