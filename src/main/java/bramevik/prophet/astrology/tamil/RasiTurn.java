package bramevik.prophet.astrology.tamil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Tables of the moments a body enters a new rasi between two dates at one place. Row 0 holds the
 * headings; every other row is {"dd-MM-yyyy HH:mm", rasi} for the first minute in the new rasi.
 * Times are wall-clock times at UTC+TimeZone, as in Planets; the Calendars passed in are read
 * (Y/M/D/H/M fields) and never changed.
 */
public class RasiTurn {
    private static final String[] Rasis = {"\u00faU`m", "W\u00f5`Tm", "\u00aa\u00d5]m", "LPLm", "\u00a3mUm", "Lu\u00b2", "\u00d5X\u00f4m",
            "\u00ae\u00daf\u00a3Lm", "R\u00e0\u00d1", "ULWm", "\u00cfmTm", "\u00c1]m"};
    private static final String[] Headings = {"---", "\u00d7Pm"};
    private static final java.util.TimeZone UTC = java.util.TimeZone.getTimeZone("UTC");
    // Grid steps in minutes. The Lagnam moves forward only, so the recursive search below finds
    // every sign it passes within a step; the other steps stay below the shortest stay in a sign
    // (Moon about 2 days, the rest many days; only a retrograde dip of under a day could be missed).
    private static final int LagnamStep = 60, MoonStep = 360, DayStep = 1440;

    /**
     * Longitude of one body in degrees for a Calendar whose fields are local time.
     */
    private interface Body {
        double At(Calendar cal);
    }

    private final Planets planets;

    public RasiTurn(double Lat, double Lon, double TimeZone, Calendar DateFrom, Calendar DateTo) {
        planets = new Planets(Lat, Lon, TimeZone);
    }

    public static String[][] RasiTurnLagnam(Calendar From, Calendar To, final double Lat, final double Lon, final double TimeZone, boolean chosen) {
        return Turns(From, To, chosen, LagnamStep, false, cal -> Planets.sLagnam(cal, Lat, Lon, TimeZone));
    }

    public static String[][] RasiTurnSun(Calendar From, Calendar To, final double TimeZone, boolean chosen) {
        return Turns(From, To, chosen, DayStep, false, cal -> {
            // Sun writes Planets' shared SunX/SunY, which a planet call on another thread may be using.
            synchronized (Planets.class) {
                return Planets.Sun(cal, TimeZone);
            }
        });
    }

    /**
     * body 1 = Moon, 2 = Rahu, 3 = Kethu; any other value gives the headings alone.
     */
    public static String[][] RasiTurnMoon(Calendar From, Calendar To, final double TimeZone, final int body, boolean chosen) {
        return Turns(From, To, chosen && body >= 1 && body <= 3, body == 1 ? MoonStep : DayStep, false,
                cal -> Planets.MoonRahuKethu(cal, TimeZone)[body - 1]);
    }

    public String[][] RasiTurnMars(Calendar From, Calendar To, final double TimeZone, boolean chosen) {
        return Turns(From, To, chosen, DayStep, true, cal -> {
            synchronized (Planets.class) {
                return planets.Mars(cal, TimeZone);
            }
        });
    }

    public String[][] RasiTurnMercury(Calendar From, Calendar To, final double TimeZone, boolean chosen) {
        return Turns(From, To, chosen, DayStep, true, cal -> {
            synchronized (Planets.class) {
                return planets.Mercury(cal, TimeZone);
            }
        });
    }

    public String[][] RasiTurnJupitar(Calendar From, Calendar To, final double TimeZone, boolean chosen) {
        return Turns(From, To, chosen, DayStep, true, cal -> {
            synchronized (Planets.class) {
                return planets.Jupitar(cal, TimeZone);
            }
        });
    }

    public String[][] RasiTurnVenus(Calendar From, Calendar To, final double TimeZone, boolean chosen) {
        return Turns(From, To, chosen, DayStep, true, cal -> {
            synchronized (Planets.class) {
                return planets.Venus(cal, TimeZone);
            }
        });
    }

    public String[][] RasiTurnSaturn(Calendar From, Calendar To, final double TimeZone, boolean chosen) {
        return Turns(From, To, chosen, DayStep, true, cal -> {
            synchronized (Planets.class) {
                return planets.Saturn(cal, TimeZone);
            }
        });
    }

    /**
     * Walks From..To in steps of Step minutes and, wherever the sign differs between two grid
     * points, narrows down to the minute. A change at From itself is not listed, one at To is.
     * With MarkBack an entry into the previous sign (retrograde) gets Planets' "<" mark.
     */
    private static String[][] Turns(Calendar From, Calendar To, boolean chosen, int Step, boolean MarkBack, Body body) {
        List<String[]> rows = new ArrayList<>();
        rows.add(Headings.clone());
        long start = Minutes(From), end = Minutes(To);
        if (chosen && start < end) {
            Search search = new Search(body, MarkBack, rows);
            long t = start;
            double lon = search.Lon(t);
            while (t < end) {
                long next = Math.min(t + Step, end);
                double lonNext = search.Lon(next);
                search.Find(t, lon, next, lonNext);
                t = next;
                lon = lonNext;
            }
        }
        return rows.toArray(new String[rows.size()][]);
    }

    /**
     * Local wall-clock time of the Calendar as minutes on a UTC scale, so that no zone or summer
     * time of the device moves the steps.
     */
    private static long Minutes(Calendar cal) {
        Calendar c = Calendar.getInstance(UTC);
        c.clear();
        c.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), 0);
        return c.getTimeInMillis() / 60000L;
    }

    private static int Sign(double lon) {
        return (int) (lon / 30.0);
    }

    private static final class Search {
        private final Body body;
        private final boolean markBack;
        private final List<String[]> rows;
        private final Calendar cal = Calendar.getInstance(UTC);
        private final SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US);

        Search(Body body, boolean markBack, List<String[]> rows) {
            this.body = body;
            this.markBack = markBack;
            this.rows = rows;
            format.setTimeZone(UTC);
        }

        /**
         * Longitude at a minute of the UTC scale, wrapped into 0..360 (the Sun can be just
         * below 0).
         */
        double Lon(long minute) {
            cal.setTimeInMillis(minute * 60000L);
            double lon = body.At(cal) % 360.0;
            if (lon < 0) lon += 360.0;
            return lon >= 360.0 ? 0.0 : lon;
        }

        /**
         * Lists, in time order, every minute in (a, b] whose sign differs from the minute before.
         * Spans with the same sign at both ends are taken to hold no change. The next minute is
         * guessed by linear interpolation to the nearest boundary and checked with its
         * predecessor, so a change usually costs two evaluations; a wrong guess still splits the
         * span.
         */
        void Find(long a, double la, long b, double lb) {
            int sa = Sign(la), sb = Sign(lb);
            if (sa == sb) return;
            if (b - a == 1) {
                cal.setTimeInMillis(b * 60000L);
                String rasi = Rasis[sb];
                if (markBack && sb == (sa + 11) % 12) rasi += "<";
                rows.add(new String[]{format.format(cal.getTime()), rasi});
                return;
            }
            double d = lb - la;
            if (d > 180) d -= 360;
            if (d < -180) d += 360;
            double f = d > 0 ? ((sa + 1) * 30.0 - la) / d : (la - sa * 30.0) / -d;
            long g = a + (long) Math.ceil(f * (b - a));
            g = Math.max(a + 1, Math.min(b, g));
            if (g - a == 1) g++;
            if (g > b) g = b;
            double lg = g == b ? lb : Lon(g), lp = Lon(g - 1);
            Find(a, la, g - 1, lp);
            Find(g - 1, lp, g, lg);
            Find(g, lg, b, lb);
        }
    }
}
