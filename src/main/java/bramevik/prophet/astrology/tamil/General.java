package bramevik.prophet.astrology.tamil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Environment;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by Planets, Match, the activities and the PDF exports: angles, day
 * numbers, panchanga values, dasa balance, date and place strings, charts and files.
 */
public final class General {

    // Same order and strings as Planets.DasaYears, DasaNames, PlntNameSht and Rasis and the
    // weekday table DayNames of Planets.GetPanchanga.
    private static final int[] DasaYears = {7, 20, 6, 10, 7, 18, 16, 19, 17};
    private static final String[] DasaNames = {"\u00faL\u00d5", "\u00d1d\u00a1Wu", "N\u00f8\u00acVu", "Nk\u00a7Wu",
            "\u00f9NqY\u00f4n", "W\u00f4\u00cf", "\u00aeV\u00f4Zu", "N\u00b2", "\u00d7Ru"};
    private static final String[] PlntNameSht = {"X", "\u00e3", "Nk", "\u00f9Nq", "\u00d7R", "\u00aeV\u00f4", "\u00d1d",
            "N\u00b2", "W\u00f4", "\u00faL", "\u00cf\u00b0", "\u00d9.", "\u00f9S.", "l\u00f0."};
    private static final String[] Rasis = {"\u00faU`m", "W\u00f5`Tm", "\u00aa\u00d5]m", "LPLm", "\u00a3mUm", "Lu\u00b2",
            "\u00d5X\u00f4m", "\u00ae\u00daf\u00a3Lm", "R\u00e0\u00d1", "ULWm", "\u00cfmTm", "\u00c1]m"};
    private static final String[] DayNames = {"O\u00f4\u00ab\u00df", "\u00a7eLs", "\u00f9NqY\u00f4n", "\u00d7Ru",
            "\u00aeV\u00f4Zu", "\u00f9Ys\u00b0", "N\u00b2"};
    // Lord of signs 1..12 as a PlntNameSht index (the table of Match.GetKingPlanetofRasi).
    private static final int[] SignLord = {3, 6, 4, 2, 1, 4, 6, 3, 5, 7, 7, 5};

    // No file holds these names, so they are plain English.
    private static final String[] StarNames = {"Ashwini", "Bharani", "Krittika", "Rohini", "Mrigashira", "Ardra",
            "Punarvasu", "Pushya", "Ashlesha", "Magha", "Purva Phalguni", "Uttara Phalguni", "Hasta", "Chitra",
            "Swati", "Vishakha", "Anuradha", "Jyeshtha", "Mula", "Purva Ashadha", "Uttara Ashadha", "Shravana",
            "Dhanishta", "Shatabhisha", "Purva Bhadrapada", "Uttara Bhadrapada", "Revati"};
    // Gana code per star as in Match.GetGanam: 0 Rakshasa, 1 Manushya, 2 Deva.
    private static final int[] Gana = {2, 1, 0, 1, 2, 1, 2, 2, 0, 0, 1, 1, 2, 0, 2, 0, 2, 0, 0, 1, 1, 2, 0, 0, 1, 1, 2};
    private static final String[] GanaNames = {"Rakshasa", "Manushya", "Deva"};
    private static final String[] NadiNames = {"Adi", "Madhya", "Antya"};
    private static final String[] RajjuNames = {"Pada", "Kati", "Nabhi", "Kanta", "Siro"};
    private static final String[] YoniAnimals = {"Horse", "Elephant", "Goat", "Serpent", "Dog", "Cat", "Rat", "Cow",
            "Buffalo", "Tiger", "Deer", "Monkey", "Mongoose", "Lion"};
    private static final int[] Yoni = {0, 1, 2, 3, 3, 4, 5, 2, 5, 6, 6, 7, 8, 9, 8, 9, 10, 10, 4, 11, 12, 11, 13, 0,
            13, 7, 1};
    // Male (1) or female (0) yoni, the grouping of Match.GetYoni.
    private static final int[] YoniMale = {1, 1, 0, 0, 0, 0, 0, 1, 1, 1, 0, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 1, 0, 0, 1,
            0, 0};
    private static final String[] RituNames = {"Vasanta", "Grishma", "Varsha", "Sharad", "Hemanta", "Shishira"};

    private static final String BIG_DATE = "dd MMM yyyy, hh:mm a";

    private General() {
    }

    // ---------------------------------------------------------------- numbers and angles

    /**
     * Truncates toward zero and keeps the sign: fract(-1.25) is -0.25. Callers rely on that.
     */
    public static double fract(double x) {
        return Planets.fract(x);
    }

    /**
     * Day number of the calendar's civil date at 0h UT: the Julian Date less 1,720,995.0, so
     * 1 Jan 2000 gives 730549.5. Only YEAR, MONTH and DAY_OF_MONTH are read; Planets adds the
     * hour itself. J2 - 694025 is then the day count from JD 2415020.0 that its elements expect.
     */
    public static double JulianDay(Calendar cal) {
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH) + 1;
        int d = cal.get(Calendar.DAY_OF_MONTH);
        if (m <= 2) {
            y--;
            m += 12;
        }
        int a = (int) Math.floor(y / 100.0);
        int b = 2 - a + (int) Math.floor(a / 4.0);
        return Math.floor(365.25 * y) + Math.floor(30.6001 * (m + 1)) + d + b - 0.5;
    }

    /**
     * Wraps any value into [0,360).
     */
    public static double NormalizeDegree(double x) {
        double r = x % 360.0;
        if (r < 0) r += 360.0;
        if (r >= 360.0) r = 0.0;
        return r;
    }

    /**
     * Base 60 text, truncated: 12.5 gives "12:30", with seconds "12:30:00". Works for degrees and
     * hours alike. Digits and ':' only, so it shows in the Tamil font too.
     */
    public static String DegreeToString(double v, boolean showSeconds) {
        String sign = v < 0 ? "-" : "";
        double a = Math.abs(v);
        if (showSeconds) {
            long t = (long) (a * 3600.0 + 1e-7);
            return sign + (t / 3600) + ":" + two((t / 60) % 60) + ":" + two(t % 60);
        }
        long t = (long) (a * 60.0 + 1e-9);
        return sign + (t / 60) + ":" + two(t % 60);
    }

    private static String two(long n) {
        return n < 10 ? "0" + n : Long.toString(n);
    }

    /**
     * Trisection of the arc running forward from 'from' to 'to' (Sripati houses); n is 1 or 2.
     */
    public static double GetNextBhava(double from, double to, int n) {
        double arc = NormalizeDegree(to - from);
        return NormalizeDegree(from + n * arc / 3.0);
    }

    /**
     * True when pos lies on the arc running forward from start (included) to end (excluded).
     */
    public static boolean IsInnerPosition(double pos, double start, double end) {
        double p = NormalizeDegree(pos), s = NormalizeDegree(start), e = NormalizeDegree(end);
        if (s <= e) return s <= p && p < e;
        return p >= s || p < e;
    }

    /**
     * A copy of c moved by the given seconds, which may be negative.
     */
    public static Calendar AddSeconds(Calendar c, int seconds) {
        Calendar r = (Calendar) c.clone();
        r.add(Calendar.SECOND, seconds);
        return r;
    }

    /**
     * New calendar at three fifths of the daytime from rise to set; the arguments are untouched.
     */
    public static Calendar Get3by5ofDayTime(Calendar rise, Calendar set) {
        Calendar r = (Calendar) rise.clone();
        long span = set.getTimeInMillis() - rise.getTimeInMillis();
        r.setTimeInMillis(rise.getTimeInMillis() + span * 3 / 5);
        return r;
    }

    // ---------------------------------------------------------------- panchanga and dasa

    // {star, thithi, karanam code, nithya yoga, weekday} from Planets.GetPanchangaValus. The Sun
    // can lie a little below 0, so it is wrapped first.
    private static int[] Panchanga(Calendar cal, double tz) {
        return Planets.GetPanchangaValus(NormalizeDegree(Planets.Sun(cal, tz)), Planets.MoonRahuKethu(cal, tz)[0], cal);
    }

    /**
     * Thithi 0..29 (12 degrees of Moon - Sun each); 14 is the full moon, 29 the new moon.
     */
    public static int Thithi(Calendar cal, double tz) {
        return Panchanga(cal, tz)[1];
    }

    /**
     * Karanam code 0..10, changing at every 6 degrees of Moon - Sun.
     */
    public static int Karanam(Calendar cal, double tz) {
        return Panchanga(cal, tz)[2];
    }

    /**
     * Nithya yoga 0..26 from the sum of Sun and Moon.
     */
    public static int NithayYoga(Calendar cal, double tz) {
        return Panchanga(cal, tz)[3];
    }

    /**
     * Name of star 0..26 (Ashwini .. Revati); no ':' in it.
     */
    public static String GetStarName(int star) {
        return StarNames[((star % 27) + 27) % 27];
    }

    /**
     * Star of a longitude, with " : " and the quarter 1..4 when withPada is true.
     */
    public static String GetStar(double longitude, boolean withPada) {
        double s = NormalizeDegree(longitude) * 3.0 / 40.0;
        String name = GetStarName((int) s);
        if (!withPada) return name;
        return name + " : " + Math.min(4, (int) (fract(s) * 4.0) + 1);
    }

    /**
     * Three comma-separated attributes of a star. Kind 1: gana, nadi, rajju. Kind 2: yoni animal,
     * male or female, star lord (dasa name).
     */
    public static String GetStarMis(int kind, int star) {
        int n = ((star % 27) + 27) % 27;
        if (kind == 1) {
            int nadi = new int[]{0, 1, 2, 2, 1, 0}[n % 6];
            int rajju = new int[]{0, 1, 2, 3, 4, 3, 2, 1, 0}[n % 9];
            return GanaNames[Gana[n]] + ", " + NadiNames[nadi] + ", " + RajjuNames[rajju];
        }
        return YoniAnimals[Yoni[n]] + ", " + (YoniMale[n] == 1 ? "Male" : "Female") + ", " + DasaNames[n % 9];
    }

    /**
     * Vimshottari dasa running at birth from the Moon's longitude, with the part still left.
     */
    public static structure.BalanceDasa GetBalanceDasaPeriod(double moonLongitude) {
        double s = NormalizeDegree(moonLongitude) * 3.0 / 40.0;
        structure.BalanceDasa bd = new structure.BalanceDasa();
        bd.DasaNo = ((int) s) % 9;
        bd.DasaName = DasaNames[bd.DasaNo];
        double years = (1.0 - fract(s)) * DasaYears[bd.DasaNo];
        bd.TotalDays = (int) (years * 365.25);
        int[] ymd = YMD(bd.TotalDays);
        bd.Years = ymd[0];
        bd.Months = ymd[1];
        bd.Days = ymd[2];
        return bd;
    }

    /**
     * "age,dasa>antardasa,end date,age at end,..,.." for today, counted from the birth calendar
     * and its balance; the same walk as Planets.GetDasaNow. Always at least four fields.
     */
    public static String GetDasaNow(structure.BalanceDasa bd, Calendar birth) {
        int birthDay = DateToDays(birth);
        int today = DateToDays(Calendar.getInstance());
        double start = birthDay + bd.TotalDays - (int) (365.25 * DasaYears[bd.DasaNo]);
        String[] f = {DaysToAgeStringYYMM(today - birthDay), "..", "..", ".."};
        int d = bd.DasaNo;
        outer:
        for (int i = 0; i < 9; i++) {
            int a = d;
            for (int j = 0; j < 9; j++) {
                start += DasaYears[d] * DasaYears[a] * 3.04375;
                if (start > birthDay && today < start) {
                    int end = (int) start;
                    f[1] = DasaNames[d] + ">" + DasaNames[a];
                    f[2] = DaysToDateString(end);
                    f[3] = DaysToAgeString(end - birthDay);
                    break outer;
                }
                a = (a + 1) % 9;
            }
            d = (d + 1) % 9;
        }
        return f[0] + "," + f[1] + "," + f[2] + "," + f[3] + ",..,..";
    }

    /**
     * Columns D1, D2 (1 Sun's hora, 2 Moon's), D3, D7, D9, D10, D12, D16 as signs 1..12, and the
     * D30 lord as a PlntNameSht index.
     */
    public static int[] SpthaVargaOfAPlanet(double longitude) {
        double L = NormalizeDegree(longitude);
        int s = (int) (L / 30.0);
        double d = L - 30.0 * s;
        boolean odd = s % 2 == 0;
        int[] v = new int[9];
        v[0] = s + 1;
        v[1] = (d < 15.0) == odd ? 1 : 2;
        v[2] = (s + 4 * Math.min(2, (int) (d / 10.0))) % 12 + 1;
        v[3] = ((odd ? s : s + 6) + Math.min(6, (int) (d * 7.0 / 30.0))) % 12 + 1;
        v[4] = Math.min(107, (int) (L * 3.0 / 10.0)) % 12 + 1;
        v[5] = ((odd ? s : s + 8) + Math.min(9, (int) (d / 3.0))) % 12 + 1;
        v[6] = (s + Math.min(11, (int) (d / 2.5))) % 12 + 1;
        v[7] = (4 * (s % 3) + Math.min(15, (int) (d * 16.0 / 30.0))) % 12 + 1;
        if (odd) v[8] = d < 5 ? 3 : d < 10 ? 7 : d < 18 ? 5 : d < 25 ? 4 : 6;
        else v[8] = d < 5 ? 6 : d < 12 ? 4 : d < 20 ? 5 : d < 25 ? 7 : 3;
        return v;
    }

    /**
     * Short name of the lord of sign 1..12 after a space, "" outside 1..12.
     */
    public static String GetKingPlanetofRasi(int sign) {
        if (sign < 1 || sign > 12) return "";
        return " " + PlntNameSht[SignLord[sign - 1]];
    }

    // ---------------------------------------------------------------- calendars

    /**
     * Whole days since the Kali epoch (JD 588465.5) for the civil date of 'date', one less before
     * sunrise, since the day runs from sunrise to sunrise. 1 Jan 2000 after sunrise is 1863079.
     */
    public static long KaliDhinam(Date date, Calendar sunrise) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        long k = (long) (JulianDay(c) + 1132529.5);
        if (sunrise != null && date.getTime() < sunrise.getTimeInMillis()) k--;
        return k;
    }

    /**
     * Display text of a solar date: month named by its sign (1 Chingam is Leo), time as
     * nazika:vinazika, ritu and ayanam in plain English.
     */
    public static structure.MalDateTimeString MalDateTimeString(structure.MalDateTime m) {
        structure.MalDateTimeString s = new structure.MalDateTimeString();
        s.Kalidhinam = Long.toString(m.Kalidhinam);
        s.Week = (m.Week >= 1 && m.Week <= 7) ? DayNames[m.Week - 1] : "";
        s.Date = m.Year + " " + Rasis[((m.Month + 3) % 12 + 12) % 12] + " " + m.Day;
        s.Time = m.Nazika + ":" + two(m.Vinazika);
        s.Ayanam = m.Ayanam ? "Uttarayana" : "Dakshinayana";
        s.Rethu = (m.Rethu >= 1 && m.Rethu <= 6) ? RituNames[m.Rethu - 1] : "";
        return s;
    }

    /**
     * Saka year: CE - 78 from 22 March (21 March in leap years), otherwise CE - 79.
     */
    public static String SakaVarsha(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int y = c.get(Calendar.YEAR);
        boolean leap = (y % 4 == 0 && y % 100 != 0) || y % 400 == 0;
        int start = leap ? 21 : 22;
        int m = c.get(Calendar.MONTH);
        boolean after = m > Calendar.MARCH || (m == Calendar.MARCH && c.get(Calendar.DAY_OF_MONTH) >= start);
        return Integer.toString(after ? y - 78 : y - 79);
    }

    // ---------------------------------------------------------------- day counts and dates

    /**
     * Whole day number of the calendar's civil date (JDN - 1720995; 1 Jan 2000 gives 730550).
     */
    public static int DateToDays(Calendar c) {
        return (int) Math.round(JulianDay(c) + 0.5);
    }

    /**
     * Inverse of DateToDays as "dd-MM-yyyy".
     */
    public static String DaysToDateString(int day) {
        long z = day + 1720995L;
        long alpha = (long) Math.floor((z - 1867216.25) / 36524.25);
        long a = z + 1 + alpha - (long) Math.floor(alpha / 4.0);
        long b = a + 1524;
        long c = (long) Math.floor((b - 122.1) / 365.25);
        long d = (long) Math.floor(365.25 * c);
        long e = (long) Math.floor((b - d) / 30.6001);
        long dd = b - d - (long) Math.floor(30.6001 * e);
        long mm = e < 14 ? e - 1 : e - 13;
        long yy = mm > 2 ? c - 4716 : c - 4715;
        return two(dd) + "-" + two(mm) + "-" + yy;
    }

    // Years of 365.25 days, months of a twelfth of that, then days; the sign is dropped.
    private static int[] YMD(int days) {
        int n = Math.abs(days);
        int y = (int) (n / 365.25);
        double r = n - y * 365.25;
        int m = (int) (r / 30.4375);
        int d = (int) (r - m * 30.4375);
        return new int[]{y, m, d};
    }

    /**
     * A period as "Y:M:D", with '-' in front when negative.
     */
    public static String DaysToAgeString(int days) {
        int[] v = YMD(days);
        return (days < 0 ? "-" : "") + v[0] + ":" + v[1] + ":" + v[2];
    }

    /**
     * A period as "Y:M", with '-' in front when negative.
     */
    public static String DaysToAgeStringYYMM(int days) {
        int[] v = YMD(days);
        return (days < 0 ? "-" : "") + v[0] + ":" + v[1];
    }

    /**
     * "dd MMM yyyy, hh:mm a" in English, e.g. "01 Jan 2014, 12:00 AM"; ExtractTime reads it back.
     */
    public static String GetDateStringBig(Date date) {
        return new SimpleDateFormat(BIG_DATE, Locale.ENGLISH).format(date);
    }

    public static String GetDateString(Date date) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date);
    }

    /**
     * Time of day, "hh:mm AM" when twelveHour, else "HH:mm".
     */
    public static String GetTimeString(Calendar c, boolean twelveHour) {
        SimpleDateFormat f = new SimpleDateFormat(twelveHour ? "hh:mm a" : "HH:mm", Locale.ENGLISH);
        f.setTimeZone(c.getTimeZone());
        return f.format(c.getTime());
    }

    /**
     * Parses "dd MMM yyyy, hh:mm a" in English or the default locale. Never throws: text that
     * does not parse gives the current time. Seconds are 0.
     */
    public static Calendar ExtractTime(String text) {
        return Parse(text, BIG_DATE);
    }

    /**
     * Parses "dd MMM yyyy" like ExtractTime.
     */
    public static Calendar ExtractDate(String text) {
        return Parse(text, "dd MMM yyyy");
    }

    private static Calendar Parse(String text, String pattern) {
        Calendar c = Calendar.getInstance();
        if (text != null) {
            for (Locale l : new Locale[]{Locale.ENGLISH, Locale.getDefault()}) {
                SimpleDateFormat f = new SimpleDateFormat(pattern, l);
                f.setLenient(false);
                try {
                    c.setTime(f.parse(text.trim()));
                    break;
                } catch (ParseException e) {
                    // try the next locale
                }
            }
        }
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    // ---------------------------------------------------------------- place strings

    private static final Pattern LAT = Pattern.compile("(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?([NS])");
    private static final Pattern LON = Pattern.compile("(\\d{1,3}):(\\d{1,2})(?::(\\d{1,2}))?([EW])");
    private static final Pattern ZONE = Pattern.compile("(?:GMT|UTC)?\\s*([+-]?)(\\d{1,2})(?::(\\d{1,2}))?");

    /**
     * "13:4N" gives 13.0667; S and W are negative. Also reads "D:M:S" and plain decimals. Bad
     * text gives 0.
     */
    public static double LatLonToDouble(String s) {
        try {
            String t = s.trim().toUpperCase(Locale.ENGLISH);
            double sign = 1;
            char h = t.charAt(t.length() - 1);
            if (h == 'N' || h == 'S' || h == 'E' || h == 'W') {
                if (h == 'S' || h == 'W') sign = -1;
                t = t.substring(0, t.length() - 1).trim();
            }
            if (t.startsWith("-")) {
                sign = -sign;
                t = t.substring(1);
            }
            String[] p = t.split(":");
            double v = 0;
            for (int i = 0; i < p.length && i < 3; i++) v += Double.parseDouble(p[i]) / Math.pow(60, i);
            return sign * v;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * "+5:30" gives 5.5, "-3:30" gives -3.5, "+5" gives 5; a leading GMT or UTC is allowed. Bad
     * text gives 0.
     */
    public static double TimeZoneToDouble(String s) {
        if (s == null) return 0;
        Matcher m = ZONE.matcher(s.trim().toUpperCase(Locale.ENGLISH));
        if (!m.matches()) return 0;
        double v = Integer.parseInt(m.group(2)) + (m.group(3) == null ? 0 : Integer.parseInt(m.group(3)) / 60.0);
        return "-".equals(m.group(1)) ? -v : v;
    }

    /**
     * "lat,lon,zone" from micro-degrees and a zone picker value such as "GMT+5:30,time", e.g.
     * "13:5N,80:16E,+5:30". Minutes are rounded.
     */
    public static String LatLonIntegerToString(int latE6, int lonE6, String zoneId) {
        String zone = zoneId == null ? "" : zoneId.split(",")[0].trim();
        if (zone.startsWith("GMT") || zone.startsWith("UTC")) zone = zone.substring(3).trim();
        if (zone.length() == 0) zone = "+0:00";
        return DegMin(latE6, 'N', 'S') + "," + DegMin(lonE6, 'E', 'W') + "," + zone;
    }

    private static String DegMin(int e6, char pos, char neg) {
        long minutes = Math.round(Math.abs((long) e6) * 60 / 1e6);
        return (minutes / 60) + ":" + (minutes % 60) + (e6 < 0 ? neg : pos);
    }

    /**
     * "" for a valid "NAME,D:MN,D:ME,+H:MM" (a trailing ',' is fine), otherwise a message longer
     * than 3 characters saying what is wrong.
     */
    public static String ValidateLatLonTimeZone(String place) {
        if (place == null) return "No place given";
        String[] p = place.split(",");
        if (p.length < 4) return "Place must be name, latitude, longitude and time zone";
        Matcher m = LAT.matcher(p[1].trim().toUpperCase(Locale.ENGLISH));
        if (!m.matches() || !InRange(m, 90)) return "Latitude must look like 13:4N (0 to 90 degrees)";
        m = LON.matcher(p[2].trim().toUpperCase(Locale.ENGLISH));
        if (!m.matches() || !InRange(m, 180)) return "Longitude must look like 80:17E (0 to 180 degrees)";
        m = ZONE.matcher(p[3].trim().toUpperCase(Locale.ENGLISH));
        if (!m.matches() || (m.group(3) != null && Integer.parseInt(m.group(3)) > 59)
                || Math.abs(TimeZoneToDouble(p[3])) > 14) return "Time zone must look like +5:30 (at most 14 hours)";
        return "";
    }

    private static boolean InRange(Matcher m, int maxDegrees) {
        int d = Integer.parseInt(m.group(1)), min = Integer.parseInt(m.group(2));
        int sec = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        return min < 60 && sec < 60 && d * 3600 + min * 60 + sec <= maxDegrees * 3600;
    }

    // ---------------------------------------------------------------- licence

    /**
     * Always false: no registration code is accepted, for any device id, so the demo limits
     * stay.
     */
    public static boolean isRegCodeValid(long regCode, String deviceIdDigits) {
        return false;
    }

    /**
     * True exactly when Long.parseLong accepts the text.
     */
    public static boolean isNumeric(String s) {
        if (s == null) return false;
        try {
            Long.parseLong(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Eight digits from the last eight characters (left-padded with '0'): decimal digits stay,
     * any other character becomes its code modulo 10. null stays null.
     */
    public static String StrigToDigit(String s) {
        if (s == null) return null;
        String t = s.length() > 8 ? s.substring(s.length() - 8) : s;
        StringBuilder b = new StringBuilder();
        for (int i = t.length(); i < 8; i++) b.append('0');
        for (int i = 0; i < t.length(); i++) {
            char c = t.charAt(i);
            b.append(c >= '0' && c <= '9' ? c : (char) ('0' + c % 10));
        }
        return b.toString();
    }

    // ---------------------------------------------------------------- charts, PDF and files

    /**
     * Rasi chart of side min(w,h)*percent/100. sign[i] (1..12, 0 skips) places names[i] in its
     * sign; style 0 is South Indian, 1 North Indian (lagna sign sign[0] at the top house, sign
     * numbers shown), anything else East Indian. Title and icon go in the centre, as in
     * Planets.DrawAshtakaCharts.
     */
    public static Bitmap DrawRasiCharts(int w, int h, int[] sign, String title, Typeface tf, float fontSize,
                                        Bitmap icon, int style, int percent, String[] names) {
        int S = Math.max(24, Math.min(w, h) * percent / 100);
        int M = S - 6;
        Bitmap bitmap = Bitmap.createBitmap(S, S, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.WHITE);
        p.setStyle(Paint.Style.FILL);
        canvas.drawPaint(p);
        p.setTypeface(tf);
        p.setTextSize(fontSize);
        p.setColor(Color.BLACK);
        p.setStyle(Paint.Style.STROKE);
        canvas.drawRect(3, 3, M, M, p);

        // Centre (x, y), text width and height of the cell of signs 1..12 (North: houses 1..12).
        float[][] cell = new float[13][];
        if (style == 0) {
            // 4 x 4 grid, Pisces top left, then clockwise from Aries.
            for (int k = 1; k <= 3; k++) {
                canvas.drawLine(3, k * M / 4, M, k * M / 4, p);
                canvas.drawLine(k * M / 4, 3, k * M / 4, M, p);
            }
            p.setColor(Color.WHITE);
            p.setStyle(Paint.Style.FILL);
            canvas.drawRect(M / 4 + 1, M / 4 + 1, 3 * M / 4, 3 * M / 4, p);
            int[][] rc = {{0, 1}, {0, 2}, {0, 3}, {1, 3}, {2, 3}, {3, 3}, {3, 2}, {3, 1}, {3, 0}, {2, 0}, {1, 0},
                    {0, 0}};
            for (int k = 1; k <= 12; k++)
                cell[k] = new float[]{rc[k - 1][1] * M / 4f + M / 8f, rc[k - 1][0] * M / 4f + M / 8f, M / 4f - 8,
                        M / 4f - 8};
        } else if (style == 1) {
            // Diagonals and an inner diamond; houses run anticlockwise from the top diamond.
            canvas.drawLine(3, 3, M, M, p);
            canvas.drawLine(3, M, M, 3, p);
            int h2 = (M + 3) / 2;
            canvas.drawLine(h2, 3, 3, h2, p);
            canvas.drawLine(h2, 3, M, h2, p);
            canvas.drawLine(h2, M, 3, h2, p);
            canvas.drawLine(h2, M, M, h2, p);
            // House 1 sits a little high to leave room for the title below it.
            float[][] c = {{6, 2.4f}, {3, 1}, {1, 3}, {3, 6}, {1, 9}, {3, 11}, {6, 9}, {9, 11}, {11, 9}, {9, 6},
                    {11, 3}, {9, 1}};
            for (int k = 1; k <= 12; k++)
                cell[k] = new float[]{c[k - 1][0] * M / 12f, c[k - 1][1] * M / 12f,
                        k % 3 == 1 ? M / 3f : k % 2 == 0 ? M / 4f : M / 6f,
                        k % 3 == 1 ? M / 4f : k % 2 == 0 ? M / 6f : M / 3f};
        } else {
            // 3 x 3 grid, corner cells split by diagonals, Aries top middle, anticlockwise.
            int D = (M - 3) / 3, D2 = (M - 3) * 2 / 3;
            canvas.drawLine(D, 3, D, M, p);
            canvas.drawLine(D2, 3, D2, M, p);
            canvas.drawLine(3, D, M, D, p);
            canvas.drawLine(3, D2, M, D2, p);
            canvas.drawLine(3, 3, D, D, p);
            canvas.drawLine(M, 3, D2, D, p);
            canvas.drawLine(3, M, D, D2, p);
            canvas.drawLine(M, M, D2, D2, p);
            float[][] c = {{9, 3}, {4, 2}, {2, 4}, {3, 9}, {2, 14}, {4, 16}, {9, 15}, {14, 16}, {16, 14}, {15, 9},
                    {16, 4}, {14, 2}};
            for (int k = 1; k <= 12; k++)
                cell[k] = new float[]{c[k - 1][0] * M / 18f, c[k - 1][1] * M / 18f, k % 3 == 1 ? M / 3f - 8 : M / 5f,
                        k % 3 == 1 ? M / 3f - 8 : M / 5f};
        }

        // Names per sign, or per house counted from the lagna sign in the North style.
        List<List<String>> text = new ArrayList<List<String>>();
        for (int k = 0; k <= 12; k++) text.add(new ArrayList<String>());
        int lagna = sign != null && sign.length > 0 && sign[0] >= 1 && sign[0] <= 12 ? sign[0] : 1;
        int shift = style == 1 ? lagna - 1 : 0;
        for (int i = 0; sign != null && names != null && i < sign.length && i < names.length; i++) {
            if (sign[i] < 1 || sign[i] > 12 || names[i] == null) continue;
            text.get((sign[i] - 1 - shift + 12) % 12 + 1).add(names[i]);
        }

        p.setStyle(Paint.Style.FILL);
        p.setTextAlign(Paint.Align.CENTER);
        for (int k = 1; k <= 12; k++) {
            // A crowded cell gets a smaller font so that its lines stay inside it.
            float size = fontSize;
            List<String> lines;
            do {
                p.setTextSize(size);
                lines = Wrap(text.get(k), p, cell[k][2]);
                if (style == 1) lines.add(0, Integer.toString((k - 1 + shift) % 12 + 1));
                size *= 0.85f;
            } while (lines.size() * (p.getTextSize() + 2) > cell[k][3] && size > 8);
            float gap = p.getTextSize() + 2;
            float y = cell[k][1] - gap * (lines.size() - 1) / 2f + p.getTextSize() / 3f;
            for (int i = 0; i < lines.size(); i++) {
                p.setColor(style == 1 && i == 0 ? Color.GRAY : Color.BLACK);
                canvas.drawText(lines.get(i), cell[k][0], y + i * gap, p);
            }
        }

        p.setTextSize(fontSize);
        p.setColor(Color.rgb(65, 105, 255));
        if (title != null) canvas.drawText(title, M / 2f, 3 * M / 8f, p);
        if (icon != null) {
            int side = Math.min(M / 5, Math.max(icon.getWidth(), icon.getHeight()));
            Rect dst = new Rect(M / 2 - side / 2, M / 2 - side / 2, M / 2 + side / 2, M / 2 + side / 2);
            canvas.drawBitmap(icon, null, dst, p);
        }
        return bitmap;
    }

    // Joins words with spaces into lines no wider than width; a word never splits.
    private static List<String> Wrap(List<String> words, Paint p, float width) {
        List<String> lines = new ArrayList<String>();
        String line = "";
        for (String w : words) {
            String t = line.length() == 0 ? w : line + " " + w;
            if (line.length() > 0 && p.measureText(t) > width) {
                lines.add(line);
                line = w;
            } else line = t;
        }
        if (line.length() > 0) lines.add(line);
        return lines;
    }

    /**
     * The raw font R.raw.prophet as an embedded Identity-H PDF font; null (after printing the
     * trace) when it cannot be read.
     */
    public static BaseFont GetPdfFontFromRaw(Context context) {
        InputStream in = context.getResources().openRawResource(R.raw.prophet);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return BaseFont.createFont("prophet.ttf", BaseFont.IDENTITY_H, true, false, out.toByteArray(), null);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    /**
     * Creates the folder under external storage if needed; true when it exists afterwards.
     */
    public static boolean createDirIfNotExists(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        return file.exists() || file.mkdirs();
    }
}
