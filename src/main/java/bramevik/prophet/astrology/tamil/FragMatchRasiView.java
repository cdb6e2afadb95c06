package bramevik.prophet.astrology.tamil;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Compatibility chart page: female and male rasi charts, then female and male navamsa charts
 * (SVargas columns 0 and 4), laid out like FragRasiView.
 */
public class FragMatchRasiView extends FragRasiView {
    private static final String ARG_SV_FEMALE = "svF", ARG_SV_MALE = "svM";

    public FragMatchRasiView() {
    }

    public static FragMatchRasiView newInstance(int[][] svF, int[][] svM, String[] plntNameSht) {
        FragMatchRasiView frag = new FragMatchRasiView();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SV_FEMALE, svF);
        args.putSerializable(ARG_SV_MALE, svM);
        args.putStringArray(ARG_NAMES, plntNameSht);
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected int chartCount() {
        return 4;
    }

    @Override
    protected Bitmap drawChart(int i, int side, Bitmap icon) {
        Bundle args = getArguments();
        boolean female = i % 2 == 0;
        // Titles: female/male prefix + rasi or navamsa, as in the match PDF.
        String title = (female ? "\u00f9Ti " : "Bi ") + (i < 2 ? "\u00a1WL\u00a8\u00fbX" : "SY\u00f4mNm");
        return drawRasi((int[][]) args.getSerializable(female ? ARG_SV_FEMALE : ARG_SV_MALE), i < 2 ? 0 : 4,
                title, args.getStringArray(ARG_NAMES), side, icon);
    }
}
