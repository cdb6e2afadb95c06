/*
 * Computes a sidereal birth chart for one moment and place and turns it into the tables, drawn
 * charts and period lists an astrology screen shows. The five-argument constructor does the main
 * work. It fills PlntPos1 with the ascendant, Sun, Moon, node points, planets and derived points.
 * From those it builds the sign strings, bhava cusps, varga table, balance dasa and local calendar
 * date. Every planet goes through the static Planet routine, which solves an orbit and adds the
 * Sun vector left in the static SunX and SunY by the latest Sun call, so Sun must run before the
 * other planets and InitSatJup before Jupitar and Saturn. Most table getters format the stored
 * fields, while the Rise searches, GetStarList and the dasa lists compute further positions on
 * demand.
 */
package bramevik.prophet.astrology.tamil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Each instance holds one chart, while SunX, SunY, the two correction arrays, PanDay and StarNo
 * are static and shared by every instance and every static call. A call on one chart can therefore
 * change what the next planet call on another chart adds in.
 */
public class Planets {
    /**
     * Multiplying by DEG_TO_RAD turns degrees into radians and dividing turns radians back into
     * degrees.
     */
    private static final double DEG_TO_RAD = 0.017453292519943295;
    /**
     * Weekday index 0..6, written by GetPanchanga as a side effect; every instance sees the latest
     * value.
     */
    static int PanDay = 0;
    /**
     * Moon star index 0..26, written by GetPanchanga; the next call replaces it.
     */
    static int StarNo = 0;

    /**
     * Offset vector that Planet adds to every orbit result; Planet stores it when planetNo is 1.
     * Any Sun overload, including those called inside SunRise and SunSet, replaces the pair.
     */
    private static double SunX = 0.0;
    private static double SunY = 0.0;
    /**
     * Corrections filled by InitSatJup and read by both Jupitar and Saturn overloads. They are
     * static and shared like SunX and SunY, so the latest InitSatJup call wins.
     */
    private static double[] JupCorrections = {0.0, 0.0, 0.0, 0.0};
    private static double[] SatCorrections = {0.0, 0.0, 0.0, 0.0};
    /**
     * Years of the nine dasas in cycle order. They sum to 120, which is why an antardasa of years
     * a and b is given a * b * 365.25 / 120 = a * b * 3.04375 days in this class.
     */
    int[] DasaYears = {7, 20, 6, 10, 7, 18, 16, 19, 17};
    /**
     * Display names in the same order as DasaYears, so index k names the dasa that lasts
     * DasaYears[k] years.
     */
    String[] DasaNames = {"\u00faL\u00d5", "\u00d1d\u00a1Wu", "N\u00f8\u00acVu", "Nk\u00a7Wu", "\u00f9NqY\u00f4n",
            "W\u00f4\u00cf", "\u00aeV\u00f4Zu", "N\u00b2", "\u00d7Ru"};

    /**
     * Grand total written by GetPapaValueTable as a float string; it keeps its initial text until
     * that method runs.
     */
    public String PapaValue = "0.0";
    /**
     * Local sidereal time in hours 0..24, overwritten by every Lagnam call. The constructor copies
     * it to SidTime right after its first Lagnam call, so the later searches that call Lagnam
     * leave SidTime alone.
     */
    double SidTime0;
    int Second = 0;
    /**
     * Sunrise and sunset of the chart date, set by the constructor before Gulikan and
     * EngDateToMalayalam read them; after the three-argument constructor both stay null.
     */
    private Calendar SunRise;
    private Calendar SunSet;
    /**
     * Names by PlntPos1 index 0..13, used in the first column of the position and varga tables.
     */
    String[] PlntName = {"Xd\u00a1]m", "\u00e3\u00acVu", "Nk\u00a7Wu", "\u00f9NqY\u00f4n", "\u00d7Ru",
            "\u00aeV\u00f4Zu", "\u00d1d\u00a1Wu", "N\u00b2", "W\u00f4\u00cf", "\u00faL\u00d5", "\u00cf\u00b0Lu",
            "\u00d9\\\u00f4]v, ", "\u00f9Slh\u00ebi, ", "l\u00f0h\u00faP\u00f4, "};
    /**
     * Short names; GetShadVargaTable indexes this array with the value in varga column 8.
     */
    String[] PlntNameSht = {"X", "\u00e3", "Nk", "\u00f9Nq", "\u00d7R", "\u00aeV\u00f4", "\u00d1d", "N\u00b2",
            "W\u00f4", "\u00faL", "\u00cf\u00b0", "\u00d9.", "\u00f9S.", "l\u00f0."};
    /**
     * Twelve sign names; a longitude in 0..360 selects entry (int)(lon / 30).
     */
    String[] Rasis = {"\u00faU`m", "W\u00f5`Tm", "\u00aa\u00d5]m", "LPLm", "\u00a3mUm", "Lu\u00b2", "\u00d5X\u00f4m",
            "\u00ae\u00daf\u00a3Lm", "R\u00e0\u00d1", "ULWm", "\u00cfmTm", "\u00c1]m"};

    double Latitude;
    double Longitude;
    double TimeZone;
    int Year;
    int Month;
    int Day;
    int Hour;
    int Minute;
    double Aynamsa;
    double SidTime;
    /**
     * Longitudes in degrees: 0 Lagnam, 1 Sun, 2 Moon, 3 Mars, 4 Mercury, 5 Jupitar, 6 Venus, 7
     * Saturn, 8 and 9 the two node points from MoonRahuKethu, 10 Gulikan, 11 to 13 Uranas, Neptune
     * and Pluto, and 14 to 22 derived sums. The constructor wraps all 23 with
     * General.NormalizeDegree.
     */
    double[] PlntPos1 = new double[23];
    /**
     * Sign name and degree text for each PlntPos1 entry. The constructor may append "<" and then
     * "#" to it.
     */
    String[] PlntRasiDeg = new String[23];
    /**
     * Replaced in the constructor by the 20-row table from InitilizeSVarhas. Rows follow PlntPos1,
     * columns 0..8 come from General.SpthaVargaOfAPlanet and columns 9..11 hold house numbers.
     */
    public int[][] SVargas = new int[23][12];
    /**
     * Replaced by the 12-row result of Mid12Bhavas, which holds start, cusp and end in degrees for
     * each bhava.
     */
    public double[][] Bhava = new double[13][3];
    /**
     * Rows 0..6 are per planet and row 7 holds the totals; columns 0..11 are per sign and column
     * 12 holds the total. AshtaVargam fills it.
     */
    public int[][] AshVarga = new int[8][13];
    public structure.BalanceDasa BalDasa = new structure.BalanceDasa();
    /**
     * Null until the constructor, or a getter that calls EngDateToMalayalam, sets it.
     */
    public structure.MalDateTime MalDate = null;
    String DateString;
    /**
     * The chart moment that every Calendar-based instance method reads. Changing it after
     * construction leaves the stored positions out of step with it.
     */
    Calendar CalenderDate;
    public structure.DasaPeriod[] DasaP = null;

    /**
     * Stores only the place. Dates, PlntPos1, SunRise, SunSet and the tables stay at their
     * defaults, so only methods that take their own Calendar or JD give meaningful results on such
     * an instance.
     */
    public Planets(double lat, double lon, double timezone) {
        CalenderDate = Calendar.getInstance();
        Latitude = lat;
        Longitude = lon;
        TimeZone = timezone;
    }

    /**
     * showseconed is passed to General.DegreeToString for every sign string. Second stays 0 here,
     * so the time counts hours and minutes only.
     */
    public Planets(double lat, double lon, double timezone, Date date, boolean showseconed) {

        CalenderDate = Calendar.getInstance();
        Latitude = lat;
        Longitude = lon;
        TimeZone = timezone;

        CalenderDate.setTime(date);
        Year = CalenderDate.get(Calendar.YEAR);
        Month = CalenderDate.get(Calendar.MONTH) + 1;
        Day = CalenderDate.get(Calendar.DAY_OF_MONTH);
        Hour = CalenderDate.get(Calendar.HOUR_OF_DAY);
        Minute = CalenderDate.get(Calendar.MINUTE);

        // Fraction of a day in UT: local hours minus TimeZone, over 24. Example: 14:30 at TimeZone
        // 5.5 gives (14.5 - 5.5) / 24 = 0.375. A result below 0 or above 1 is not wrapped; it just
        // shifts JD by part of a day.
        double T = (((double) Hour + (double) Minute / 60 + (double) Second / 3600) - TimeZone) / 24.0;
        double J2 = General.JulianDay(CalenderDate);
        // Time in centuries from day 694025 of General.JulianDay's count, the unit every orbit
        // formula here takes; 36525 days make one century.
        double JD = ((J2 - 694025.0) + T) / 36525.0;
        // Aynamsa in degrees grows with JD. At JD = 1 it is 22.460148 + 1.396042 + 0.000308 =
        // 23.856498. Uranas, Neptune and Pluto read this field, so it is set before they run.
        Aynamsa = (22.460148 + 1.396042 * JD + 0.000308 * JD * JD);

        // The Sun comes first because its Planet call stores SunX and SunY, which Mars through
        // Saturn below add to their own orbit vectors.
        PlntPos1[1] = Sun(CalenderDate);

        // One call gives the Moon and the two node points 180 degrees apart. Parts[0] also feeds
        // the balance dasa below.
        double[] Parts = MoonRahuKethu(CalenderDate, timezone);
        PlntPos1[2] = Parts[0];
        PlntPos1[8] = Parts[1];
        PlntPos1[9] = Parts[2];

        // Lagnam makes no Sun call itself, so SunX and SunY keep the values from the Sun call
        // above for the planets that follow.
        PlntPos1[0] = Lagnam(CalenderDate);
        // Copied here because SunRise, SunSet and Gulikan below call Lagnam again and overwrite
        // SidTime0 with other moments.
        SidTime = SidTime0;

        // Mars and Mercury take the JD computed above and the Sun vector stored by the Sun call
        // above.
        PlntPos1[3] = Mars(JD);
        PlntPos1[4] = Mercury(JD);
        // Must run before Jupitar and Saturn, which read JupCorrections and SatCorrections from the
        // latest call.
        InitSatJup(JD);
        PlntPos1[5] = Jupitar(JD);
        PlntPos1[6] = Venus(JD);
        PlntPos1[7] = Saturn(JD);
        // SunRise and SunSet must come before Gulikan, which reads both fields. Each search also
        // calls Sun, which replaces SunX and SunY before Uranas, Neptune and Pluto run.
        SunRise = SunRise(CalenderDate);
        SunSet = SunSet(CalenderDate);
        PlntPos1[10] = Gulikan(CalenderDate);
        PlntPos1[11] = Uranas(JD);
        PlntPos1[12] = Neptune(JD);
        PlntPos1[13] = Pluto(JD);

        // Derived sphutas shown in the prasana table
        PlntPos1[14] = PlntPos1[0] + PlntPos1[2] + PlntPos1[10];
        // These sums and multiples can exceed 360; the loop below wraps them.
        PlntPos1[15] = PlntPos1[14] + PlntPos1[1];
        PlntPos1[16] = PlntPos1[15] + PlntPos1[8];
        // Example of the multiples: Lagnam 100 and Gulikan 50 give 100 * 5 + 50 = 550, which the
        // loop below shows as 190.
        PlntPos1[17] = PlntPos1[0] * 5 + PlntPos1[10];
        PlntPos1[18] = PlntPos1[2] * 8 + PlntPos1[10];
        PlntPos1[19] = PlntPos1[10] * 7 + PlntPos1[1];
        PlntPos1[20] = PlntPos1[17] + PlntPos1[18] + PlntPos1[19];
        PlntPos1[21] = PlntPos1[0] + PlntPos1[1];
        PlntPos1[22] = (PlntPos1[0] + PlntPos1[2] + PlntPos1[7]) * 9;

        // Each entry is wrapped and then split into a sign and a remainder. Example: 75.5 gives
        // sign index 2 and 15.5 degrees within it. The sign index stays in 0..11 as long as
        // NormalizeDegree returns values below 360.
        for (int i = 0; i < 23; i++) {
            PlntPos1[i] = General.NormalizeDegree(PlntPos1[i]);
            PlntRasiDeg[i] = Rasis[(int) (PlntPos1[i] / 30)] + ":" + General.DegreeToString((PlntPos1[i] - ((int) (PlntPos1[i] / 30) * 30)), showseconed);
        }
        // Balance of the dasa running at birth, taken from the Moon value that MoonRahuKethu has
        // already wrapped into 0..360.
        BalDasa = General.GetBalanceDasaPeriod(Parts[0]);
        // Bhavas must be computed before the vargas, because InitilizeSVarhas reads Bhava for
        // column 9.
        Bhava = Mid12Bhavas(CalenderDate);
        SVargas = InitilizeSVarhas();

        DateString = General.GetDateString(date);
        // Needs the SunRise and SunSet fields set above. For a time before sunrise, this call
        // moves the passed Date object back by one day; DateString was already built from it
        // before that change.
        MalDate = EngDateToMalayalam(date);

        // Retrograde check against the next day's positions
        T = (((double) Hour + (double) Minute / 60 + (double) Second / 3600) - TimeZone) / 24;
        // Subtracting 694024 instead of 694025 adds one day, so this JD is the same clock time on
        // the next day.
        JD = ((J2 - 694024.0) + T) / 36525.0;
        // Refreshes SunX and SunY for the next day before the planet calls that add them.
        Sun(JD);
        // A longitude that has moved back a day later, across 0 degrees too, gets the "<" mark.
        if (General.NormalizeDegree(Mars(JD) - PlntPos1[3]) > 180) PlntRasiDeg[3] += "<";
        if (General.NormalizeDegree(Mercury(JD) - PlntPos1[4]) > 180) PlntRasiDeg[4] += "<";
        // Jupitar and Saturn still use JupCorrections and SatCorrections for the birth JD here,
        // because InitSatJup is not called again for the next day.
        if (General.NormalizeDegree(Jupitar(JD) - PlntPos1[5]) > 180) PlntRasiDeg[5] += "<";
        if (General.NormalizeDegree(Venus(JD) - PlntPos1[6]) > 180) PlntRasiDeg[6] += "<";
        if (General.NormalizeDegree(Saturn(JD) - PlntPos1[7]) > 180) PlntRasiDeg[7] += "<";

        // Combustion: planets close to the Sun
        if (Distance(PlntPos1[1], PlntPos1[2]) <= 12) PlntRasiDeg[2] += "#";
        // Each threshold is in degrees of the shortest arc from the Sun and differs per body; the
        // Moon line above uses 12. Example: Sun 350 and Mars 5 are 15 apart by Distance, within
        // 17, so Mars gets "#". A body can carry both marks, "<" before "#".
        if (Distance(PlntPos1[1], PlntPos1[3]) <= 17) PlntRasiDeg[3] += "#";
        if (Distance(PlntPos1[1], PlntPos1[4]) <= 13) PlntRasiDeg[4] += "#";
        if (Distance(PlntPos1[1], PlntPos1[5]) <= 11) PlntRasiDeg[5] += "#";
        if (Distance(PlntPos1[1], PlntPos1[6]) <= 9) PlntRasiDeg[6] += "#";
        if (Distance(PlntPos1[1], PlntPos1[7]) <= 15) PlntRasiDeg[7] += "#";

    }

    /**
     * Static form of Lagnam that takes latitude, longitude and zone as arguments. It runs the same
     * steps but does not write SidTime0.
     */
    public static double sLagnam(Calendar Cal, double Lat, double Lon, double TimeZone) {
        double T = ((double) Cal.get(Calendar.HOUR_OF_DAY) + (double) Cal.get(Calendar.MINUTE) / 60.0 - TimeZone) / 24.0;
        double J2 = General.JulianDay(Cal);
        double JD = (J2 - 694025.0 + T) / 36525.0;
        double[] Parts = MoonRahuKethu(Cal, TimeZone);
        double ayan = 22.460148 + 1.396042 * JD + 0.000308 * JD * JD;
        // Obliquity in degrees, falling slowly with JD, plus a small term driven by Parts[1] and
        // ayan.
        double OBQ = 23.452294 - 0.0130125 * JD + Math.cos(Parts[1] + ayan) * 0.00426;
        // Sidereal time at the day's start as a fraction of a day, from its rate per century; the
        // UT hours and the longitude are added next, and the result is kept in 0..24 hours.
        double SidTime = 100.00214 * JD + 0.2769;
        SidTime = General.fract(SidTime);
        SidTime = (SidTime * 24.0 + (T * 24.0) + (Lon / 15.0)) / 24;
        SidTime = General.fract(SidTime) * 24.0;
        if (SidTime < 0) SidTime = SidTime + 24;
        // Multiplying by Math.PI/180 is the same as multiplying by DEG_TO_RAD.
        OBQ = OBQ * Math.PI / 180.0;
        // TMC is the sidereal time in degrees plus 90, wrapped once. It serves only to choose
        // which of the two atan solutions is returned.
        double TMC = 15.0 * SidTime + 90.0;
        if (TMC >= 360.0) TMC = TMC - 360.0;
        SidTime = (SidTime * Math.PI / 12.0);
        Lat = Lat * DEG_TO_RAD;
        double Asc;
        // When both values are zero the atan denominator is zero; in that case 90 is returned as
        // it is, without the ayan subtraction.
        if (SidTime == 0 && Lat == 0) return (90);
        else {
            // atan gives -90..90, so this is the ascendant only up to a half turn; the steps below
            // choose the half and then make the angle sidereal. Example: -30 becomes 150; with TMC
            // 240, 240 - 150 = 90 is above 75, so it becomes 330, and minus ayan 23.9 it gives
            // 306.1.
            Asc = Math.atan((-Math.cos(SidTime) / (Math.sin(Lat) * Math.sin(OBQ) / Math.cos(Lat) + Math.sin(SidTime) * Math.cos(OBQ)))) / DEG_TO_RAD;
            if (Asc < 0) Asc = 180.0 + Asc;
            if ((TMC - Asc) > 75) Asc = Asc + 180.0;
            Asc = Asc - ayan;
            if (Asc < 0) Asc = 360.0 + Asc;
            if ((TMC - Asc) > 360) Asc = Asc - 360.0;
        }
        return Asc;
    }

    /**
     * Calendar form. It builds JD for this moment and calls Sun(JD) first, so the added Sun vector
     * belongs to the same moment; the JD form uses whatever the last Sun call stored.
     */
    public double Mars(Calendar Cal, double TimeZone) {
        double J2 = General.JulianDay(Cal);
        double T = ((double) Cal.get(Calendar.HOUR_OF_DAY) + (double) Cal.get(Calendar.MINUTE) / 60.0 - TimeZone) / 24.0;
        double JD = (((J2 - 694025) + T) / 36525.0);
        Sun(JD);
        // S1 is the mean longitude in turns, turned into degrees by fract and a factor of 360.
        // Planet subtracts S2 from it for the mean anomaly, and takes S4 as eccentricity, S5 as
        // inclination and S6 as orbit size.
        double S1 = 0.75358 + 53.16751 * JD;
        double S2 = 311.76 + 0.445 * JD;
        double S3 = 26.33 - 0.625 * JD;
        double S4 = 0.093313 - 0.000092 * JD;
        double S5 = 1.850333 + 0.000675 * JD;
        double S6 = 1.5237;
        return Planet(General.fract(S1) * 360.0, S2, S3, S4, S5, S6, 4);
    }

    /**
     * Same steps as Mars(Calendar, TimeZone), with Mercury's elements and planetNo 2.
     */
    public double Mercury(Calendar Cal, double TimeZone) {
        double J2;
        double T;
        double JD;
        J2 = General.JulianDay(Cal);
        T = ((double) Cal.get(Calendar.HOUR_OF_DAY) + ((double) Cal.get(Calendar.MINUTE)) / 60 - TimeZone) / 24.0;
        JD = (((J2 - 694025.0) + T) / 36525);
        Sun(JD);
        double S1 = 0.43255 + 415.20187 * JD;
        double S2 = 53.44 + 0.159 * JD;
        double S3 = 24.69 - 0.211 * JD;
        double S4 = 0.205614 + 0.000020 * JD;
        double S5 = 7.00288 + 0.001861 * JD;
        double S6 = 0.3871;
        return Planet(General.fract(S1) * 360.0, S2, S3, S4, S5, S6, 2);
    }


    /**
     * Same steps as Mars(Calendar, TimeZone), with Venus's elements and planetNo 3.
     */
    public double Venus(Calendar Cal, double TimeZone) {
        double J2;
        double T;
        double JD;
        J2 = General.JulianDay(Cal);
        T = ((double) Cal.get(Calendar.HOUR_OF_DAY) + ((double) Cal.get(Calendar.MINUTE)) / 60 - TimeZone) / 24.0;
        JD = (((J2 - 694025) + T) / 36525);
        Sun(JD);
        double S1 = 0.88974 + 162.54949 * JD;
        double S2 = 107.7 + 0.012 * JD;
        double S3 = 53.22 - 0.496 * JD;
        double S4 = 0.00682 - 0.000048 * JD;
        double S5 = 3.39363 + 0.001 * JD;
        double S6 = 0.72333;
        return Planet(General.fract(S1) * 360.0, S2, S3, S4, S5, S6, 3);
    }

    /**
     * Calendar form. It refreshes both the Sun vector and the shared corrections for this moment
     * before solving the orbit.
     */
    public double Jupitar(Calendar Cal, double TimeZone) {
        double J2;
        double T;
        double JD;
        J2 = General.JulianDay(Cal);
        T = ((double) Cal.get(Calendar.HOUR_OF_DAY) + ((double) Cal.get(Calendar.MINUTE)) / 60.0 - TimeZone) / 24.0;
        JD = (((J2 - 694025.0) + T) / 36525.0);
        Sun(JD);
        // Also refreshes JupCorrections and SatCorrections for this JD.
        InitSatJup(JD);

        double S1 = General.fract(0.59886 + 8.43029 * JD) * 360.0 + JupCorrections[0];
        // JupCorrections[1] is divided by the corrected eccentricity, the same value as S4, before
        // it is added, so a small eccentricity enlarges its effect.
        double S2 = 350.26 + 0.214 * JD + JupCorrections[1] / (0.048335 - 0.000164 * JD + JupCorrections[2]);
        double S3 = 76.98 - 0.386 * JD;
        double S4 = (0.048335 - 0.000164 * JD + JupCorrections[2]);
        double S5 = 1.308376 - 0.005696 * JD;
        double S6 = 5.2026 + JupCorrections[3];

        return Planet(S1, S2, S3, S4, S5, S6, 5);
    }

    /**
     * Also calls InitSatJup, so it overwrites JupCorrections for this JD as well as
     * SatCorrections.
     */
    public double Saturn(Calendar Cal, double TimeZone) {
        double J2;
        double T;
        double JD;
        J2 = General.JulianDay(Cal);
        T = ((double) Cal.get(Calendar.HOUR_OF_DAY) + ((double) Cal.get(Calendar.MINUTE)) / 60.0 - TimeZone) / 24.0;
        JD = (((J2 - 694025.0) + T) / 36525.0);
        Sun(JD);
        InitSatJup(JD);

        double S1 = General.fract(0.67807 + 3.39476 * JD) * 360.0 + SatCorrections[0];
        double S2 = 68.64 + 0.562 * JD + SatCorrections[1] / (0.055862 - 0.000346 * JD + SatCorrections[2]);
        double S3 = 90.33 - 0.523 * JD;
        double S4 = (0.055862 - 0.000346 * JD + SatCorrections[2]);
        double S5 = 2.49252 - 0.003920 * JD;
        double S6 = 9.5547 + SatCorrections[3];

        return Planet(S1, S2, S3, S4, S5, S6, 6);
    }

    /**
     * Shortest arc between two longitudes: the plain difference, or 360 minus it when the
     * difference is above 180. Example: 10 and 350 differ by 340, giving 20. With inputs in 0..360
     * the result lies in 0..180.
     */
    private double Distance(double p1, double p2) {
        double dist = Math.abs(p1 - p2);
        if (p1 > p2 && dist > 180) return (360.0 - Math.abs(p1 - p2));
        else if (p2 > p1 && dist > 180) return (360.0 - Math.abs(p1 - p2));
        else return dist;
    }

    /**
     * Ten paragraphs: a fixed title, then nine headings, each followed by texts that
     * PredictionData.GetGeneralData looks up by a "code_column_house" key. It needs SVargas from
     * the five-argument constructor. Entry 4 builds its key directly from the ascendant's sign;
     * the others build theirs through GetFielValueString.
     */
    public String[] PradictionTable() {
        String[] PredTxt = new String[10];
        PredictionData PD = new PredictionData();

        PredTxt[0] = "TXuLs";

        PredTxt[1] = "\u00d1T\u00f4Y \u00cfQm : ";
        // Entry 1 joins four lookups for row 1, one per line, in varga columns 0, 2, 3 and 4.
        PredTxt[1] += PD.GetGeneralData(GetFielValueString(1, 0)) + "\n" + PD.GetGeneralData(GetFielValueString(1, 2)) + "\n" + PD.GetGeneralData(GetFielValueString(1, 3)) + "\n" + PD.GetGeneralData(GetFielValueString(1, 4));

        PredTxt[2] = "\nY\u00f4rd\u00fbL\u00abp \u00f9Yt\u00b1\u00d9m, ^k\u00faR\u00f4?\u00d8m : " + PD.GetGeneralData(GetFielValueString(4, 0));

        PredTxt[3] = "\nY\u00f4rd\u00fbL\u00abu \u00aeRm : " + PD.GetGeneralData(GetFielValueString(2, 0));

        PredTxt[4] = "\n\u00f9R\u00f4\u00afp : " + PD.GetGeneralData("1_1_" + SVargas[0][0]);

        PredTxt[5] = "\n\u00faY\u00fbX \u00aeYWm : " + PD.GetGeneralData(GetFielValueString(7, 0));

        PredTxt[6] = "\nB\u00faW\u00f4d\u00a1Vm (EPp SXm) : " + PD.GetGeneralData(GetFielValueString(3, 0));

        PredTxt[7] = "\n\u00f9T\u00f4\u00dd\u00d5 \u00faT\u00f4d\u00cf : " + PD.GetGeneralData(GetFielValueString(12, 0));

        PredTxt[8] = "\n\u00a7\u00daUQ\u00d8m, L\u00f4R\u00dbm : " + PD.GetGeneralData(GetFielValueString(6, 0));

        PredTxt[9] = "\n\u00a8\u00a7 (\u00f9NpY \u00a8\u00fbX) : " + PD.GetGeneralData(GetFielValueString(5, 0));

        return PredTxt;

    }

    /**
     * Builds a prediction key from three parts: row i's code from plnt, the column (column 0 is
     * written as 1), and the house of row i counted from row 0 in the same column. Example: row
     * value 3 and row 0 value 11 give 3 - 11 + 1 = -7, raised to 5, so i 1 and j 0 give "2_1_5".
     * The house lands in 1..12 when both values do.
     */
    private String GetFielValueString(int i, int j) {
        int House = (SVargas[i][j] - SVargas[0][j] + 1);
        if (House < 1) House += 12;
        // Maps SVargas row i to the code the prediction data uses; rows 2 and 8 both map to 8.
        int[] plnt = {1, 2, 8, 5, 3, 6, 4, 7, 8, 9, 10, 11, 12};
        int Col = j;
        if (j == 0) Col = 1;
        return Integer.toString(plnt[i]) + "_" + Integer.toString(Col) + "_" + Integer.toString(House);

    }

    /**
     * Text version of GetDasaTable. For eight dasas starting with the birth dasa, it writes a
     * heading text and then one line for each antardasa that ends after birth, with its end date,
     * the time to that end from birth and its prediction text. The local DasaYears and DasaNames
     * hide the fields, which hold the same values.
     */
    String[] GetDasaTableWithPrediction() {
        int[] DasaYears = {7, 20, 6, 10, 7, 18, 16, 19, 17};
        String[] DasaNames = {"\u00faL\u00d5", "\u00d1d\u00a1Wu", "N\u00f8\u00acVu", "Nk\u00a7Wu", "\u00f9NqY\u00f4n",
                "W\u00f4\u00cf", "\u00aeV\u00f4Zu", "N\u00b2", "\u00d7Ru"};
        int[] DasaKeyNo = {8, 9, 1, 2, 3, 4, 5, 6, 7};

        String[] TableStr = new String[75];
        // Today is the birth day number from CalenderDate, and every date and age below is
        // measured from it.
        int Today = General.DateToDays(CalenderDate);
        double BalPrd = 365.25 * DasaYears[BalDasa.DasaNo];
        int DasaEnd = Today + BalDasa.TotalDays;
        // Start of the birth dasa, which lies before birth. Example: a birth dasa of 20 years with
        // 3000 days left gives BalPrd 7305, so the start is birth + 3000 - 7305 = birth - 4305.
        double DasaStart = DasaEnd - (int) BalPrd;

        TableStr[0] = "R\u00fbN\u00d9m, ATL\u00f4W\u00d8m : " + PredictionData.GetDasaData("20_20") + "\n";
        int AntarDasaNo;
        int DasaNo = BalDasa.DasaNo;

        int Row = 1;
        for (int i = 0; i < 8; i++) {
            // Heading for this dasa. If none of its antardasas ends after birth, the next dasa's
            // heading overwrites it in the same slot.
            TableStr[Row] = DasaNames[DasaNo] + ": " + PredictionData.GetDasaData(DasaKeyNo[DasaNo] + "_10") + "\n\n";
            AntarDasaNo = DasaNo;
            for (int j = 0; j < 9; j++) {
                // An antardasa lasts the product of the two years times 3.04375 days, which is
                // 365.25 / 120, so the nine antardasas of one dasa add up to its full years.
                // Example: 20 and 20 give 1217.5 days.
                BalPrd = DasaYears[DasaNo] * DasaYears[AntarDasaNo];
                DasaStart = BalPrd * 3.04375 + DasaStart;
                int EndDay = (int) DasaStart;

                // Only antardasas ending after birth get a row. The row counter then moves on and
                // clears the next slot for appending. At most 72 rows follow index 0, so the 75
                // slots hold them, and slots past the last row stay null.
                if (EndDay > Today) {
                    TableStr[Row] += DasaNames[DasaNo] + "->" + DasaNames[AntarDasaNo] + " :  ";
                    TableStr[Row] += General.DaysToDateString(EndDay);
                    TableStr[Row] += ",  " + General.DaysToAgeString(EndDay - Today) + "\n";
                    TableStr[Row] += PredictionData.GetDasaData(DasaKeyNo[DasaNo] + "_" + DasaKeyNo[AntarDasaNo]) + "\n";
                    Row++;
                    TableStr[Row] = "";
                }
                AntarDasaNo++;
                if (AntarDasaNo > 8) AntarDasaNo = 0;
            }
            DasaNo++;
            if (DasaNo > 8) DasaNo = 0;

        }

        return TableStr;
    }

    /**
     * Finds the Gulikan moment from the day's sunrise and sunset and returns the ascendant at that
     * moment. It reads the SunRise and SunSet fields, so they must belong to the same date. Each
     * table gives, per weekday from Sunday, an offset in seconds for a 12-hour day or night, which
     * is scaled below to the real length.
     */
    public double Gulikan(Calendar CalenderDate) {
        Calendar Cal = Calendar.getInstance();
        Cal.setTime(CalenderDate.getTime());

        long gulikamratio[] = {//For day
                10 * 3600 + 24 * 60,//Sunday
                8 * 3600 + 48 * 60,//Monday
                7 * 3600 + 12 * 60,//Tuesday
                5 * 3600 + 36 * 60,//Wednesday
                4 * 3600,//Thursday
                2 * 3600 + 24 * 60,//Friday
                48 * 60,//Saturday
        };
        long NgulikamratioTable[] = {//For night
                4 * 3600,
                2 * 3600 + 24 * 60,
                48 * 60,
                10 * 3600 + 24 * 60,
                8 * 3600 + 48 * 60,
                7 * 3600 + 12 * 60,
                5 * 3600 + 36 * 60,
        };
        // Clock times as seconds since midnight, to the minute.
        long Sunrise = SunRise.get(Calendar.HOUR_OF_DAY) * 3600 + SunRise.get(Calendar.MINUTE) * 60;
        long Sunset = SunSet.get(Calendar.HOUR_OF_DAY) * 3600 + SunSet.get(Calendar.MINUTE) * 60;

        long Duration = Sunset - Sunrise;
        long GulikamSeconds;
        int DayOfWeek = Cal.get(Calendar.DAY_OF_WEEK);
        int DayIndex = DayOfWeek - 1;
        // Before sunrise the moment belongs to the previous weekday's night: Sunday (index 0)
        // becomes 6, and any other day becomes DayOfWeek - 2. Example: Monday, DAY_OF_WEEK 2,
        // becomes index 0.
        if (Cal.before(SunRise)) {
            if (DayIndex == 0) DayIndex = 6;
            else DayIndex = DayOfWeek - 2;
        }

        if (Cal.after(SunRise) && (Cal.before(SunSet))) {//For day
            // Scales the 12-hour offset to the real day. Example: Sunday's 37440 seconds with a
            // day of 45000 seconds starting at 21600 give 37440 * 45000 / 43200 = 39000, plus
            // 21600 is 60600, that is 16:50. Long division truncates.
            GulikamSeconds = ((gulikamratio[DayIndex] * Duration) / (12 * 3600)) + Sunrise;
        } else {//For Night
            // The night is the rest of 24 hours, and its offset counts from sunset. A sum past
            // 86400 gives an hour above 23, which the lenient Calendar rolls into the next day.
            Duration = 86400 - Duration;
            GulikamSeconds = ((NgulikamratioTable[DayIndex] * Duration) / (12 * 3600)) + Sunset;
        }
        double hr = GulikamSeconds / 3600.0;
        // Splits the seconds into hour and minute, and the minute gets 1 added. Example: 60600
        // gives hour 16, then 3000 / 60 = 50, set as minute 51. A minute of 60 rolls into the next
        // hour.
        Cal.set(Calendar.HOUR_OF_DAY, (int) hr);
        hr = ((int) hr) * 3600;
        hr = GulikamSeconds - hr;
        hr = hr / 60.0;
        Cal.set(Calendar.MINUTE, (int) hr + 1);
        // A moment before sunrise moves to the previous date, in step with the weekday shift
        // above.
        if (CalenderDate.before(SunRise)) Cal.add(Calendar.DATE, -1);

        return Lagnam(Cal);

    }

    /**
     * Finds sunset as the minute at which the ascendant reaches the point opposite the Sun, first
     * with an hourly scan from midnight and then with a minute scan. Its Sun and Lagnam calls
     * write SunX, SunY and SidTime0. The loops end only through the return, so they rely on that
     * crossing; past hour 23 the lenient Calendar moves into the next day.
     */
    private Calendar SunSet(Calendar CalDate) {
        Calendar Cal = Calendar.getInstance();
        Cal.setTime(CalDate.getTime());
        Cal.set(Calendar.HOUR_OF_DAY, 0);
        Cal.set(Calendar.MINUTE, 0);
        Cal.set(Calendar.SECOND, 0);
        double LagnaPos;
        double SunPos = Sun(Cal);
        SunPos += 180;
        if (SunPos > 360) SunPos = SunPos - 360;
        double BLagna = 360.0;
        double LagData;
        int h = 0;
        int m;
        do {
            LagnaPos = Lagnam(Cal);
            // Hourly search for the point where the gap to the setting point starts growing
            LagData = SunPos > LagnaPos ? (SunPos - LagnaPos) : 360.0 - (LagnaPos - SunPos);
            if (BLagna < (LagData)) {

                h--;
                Cal.set(Calendar.HOUR_OF_DAY, h);

                // The target is recomputed for the hour where the minute scan starts.
                SunPos = Sun(Cal);
                SunPos += 180;
                SunPos = (SunPos > 360) ? SunPos - 360 : SunPos;
                BLagna = 360.0;
                m = 1;
                // Refine to the minute
                do {

                    LagnaPos = Lagnam(Cal);
                    LagData = SunPos > LagnaPos ? (SunPos - LagnaPos) : 360.0 - (LagnaPos - SunPos);
                    // Same growth test for each minute; the minute before the growth is returned.
                    if (BLagna < (LagData)) {

                        m--;
                        Cal.set(Calendar.MINUTE, m);
                        return (Cal);
                    }
                    BLagna = LagData;
                    m++;
                    // After minute 59 the scan moves to the top of the next hour.
                    if (m < 60) Cal.set(Calendar.MINUTE, m);
                    else {
                        m = 0;
                        Cal.set(Calendar.HOUR_OF_DAY, h + 1);
                        Cal.set(Calendar.MINUTE, 0);
                    }

                } while (1 == 1);
            }
            h++;
            BLagna = LagData;
            Cal.set(Calendar.HOUR_OF_DAY, h);
        } while (1 == 1);

    }


    /**
     * Draws a square chart of twelve text cells into a new bitmap whose side is Percent percent of
     * the smaller side. IB is centred and InStr[0] and InStr[13] are joined into a blue centre
     * label. Num 0 gives a 4 by 4 grid with the middle cleared, Num 1 a square with both diagonals
     * and a diamond through the edge midpoints, and any other value a 3 by 3 grid with corner
     * diagonals. InStr needs at least 14 entries.
     */
    public Bitmap DrawAshtakaCharts(int Width, int Height, String InStr[], Typeface Tf, float FontSize, Bitmap IB, int Num, int Percent) {

        // Example: 600 by 800 at 50 percent gives S 300 and M 294, so the frame spans 3..294
        // inside the 300-pixel bitmap.
        int S = Math.min(Width, Height) * Percent / 100;
        int M = S - 6;

        Bitmap bitmap = Bitmap.createBitmap(S, S, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint painter = new Paint();

        painter.setColor(Color.WHITE);
        painter.setStyle(Paint.Style.FILL);
        canvas.drawPaint(painter);
        painter.setTypeface(Tf);
        painter.setTextSize(FontSize);

        painter.setColor(Color.BLACK);
        painter.setStyle(Paint.Style.STROKE);

        canvas.drawRect(3, 3, M, M, painter);
        // Padding d and first baseline Y. With M 294 and FontSize 20, d is 298 / 12 = 24 and Y is
        // 10 + 24 = 34.
        int d = (M + 4) / 12;

        int Y = (int) FontSize / 2 + d;

        if (Num == 0) {
            canvas.drawLine(3, M / 4, M, M / 4, painter);
            canvas.drawLine(3, M / 2, M, M / 2, painter);
            canvas.drawLine(3, 3 * M / 4, M, 3 * M / 4, painter);
            canvas.drawLine(M / 4, 3, M / 4, M, painter);
            canvas.drawLine(M / 2, 3, M / 2, M, painter);
            canvas.drawLine(3 * M / 4, 3, 3 * M / 4, M, painter);


            // Paints the inner 2 by 2 cells white to clear their grid lines before the label and
            // the image go there.
            painter.setColor(Color.WHITE);
            painter.setStyle(Paint.Style.FILL);
            canvas.drawRect(M / 4 + 1, M / 4 + 1, 3 * M / 4, 3 * M / 4, painter);


            painter.setTextAlign(Paint.Align.CENTER);
            painter.setColor(Color.rgb(65, 105, 255));
            canvas.drawText(InStr[0] + ":" + InStr[13], M / 2, 3 * M / 8, painter);
            painter.setColor(Color.BLACK);

            canvas.drawBitmap(IB, M / 2 - IB.getWidth() / 2, M / 2 - IB.getHeight() / 2, painter);

            painter.setTextAlign(Paint.Align.LEFT);

            // The cells run clockwise around the ring: InStr[12] top left, 1 to 3 along the top, 4
            // to 6 down the right side, 7 to 9 back along the bottom, and 10 and 11 up the left
            // side.
            canvas.drawText(InStr[12], d, Y, painter);
            canvas.drawText(InStr[1], M / 4 + d, Y, painter);
            canvas.drawText(InStr[2], M / 2 + d, Y, painter);
            canvas.drawText(InStr[3], 3 * M / 4 + d, Y, painter);
            canvas.drawText(InStr[4], 3 * M / 4 + d, M / 4 + Y, painter);
            canvas.drawText(InStr[5], 3 * M / 4 + d, M / 2 + Y, painter);
            canvas.drawText(InStr[6], 3 * M / 4 + d, 3 * M / 4 + Y, painter);
            canvas.drawText(InStr[7], M / 2 + d, 3 * M / 4 + Y, painter);
            canvas.drawText(InStr[8], M / 4 + d, 3 * M / 4 + Y, painter);
            canvas.drawText(InStr[9], d, 3 * M / 4 + Y, painter);
            canvas.drawText(InStr[10], d, M / 2 + Y, painter);
            canvas.drawText(InStr[11], d, M / 4 + Y, painter);
        } else if (Num == 1) {
            canvas.drawLine(3, 3, M, M, painter);
            canvas.drawLine(3, M, M, 3, painter);
            // S12 is half the frame width; the four lines join the edge midpoints into a diamond.
            int S12 = (M - 3) / 2;
            canvas.drawLine(S12, 3, 3, S12, painter);
            canvas.drawLine(S12, 3, M, S12, painter);
            canvas.drawLine(S12, M, 3, S12, painter);
            canvas.drawLine(S12, M, M, S12, painter);

            canvas.drawBitmap(IB, M / 2 - IB.getWidth() / 2, M / 2 - IB.getHeight() / 2, painter);
            int T = (int) painter.getTextSize();
            painter.setTextAlign(Paint.Align.CENTER);
            painter.setUnderlineText(true);
            painter.setColor(Color.rgb(65, 105, 255));
            canvas.drawText(InStr[0] + ":" + InStr[13], M / 2, 3 * M / 8, painter);
            painter.setUnderlineText(false);
            painter.setColor(Color.BLACK);

            // Entries 1, 4, 7 and 10 sit in the four diamond cells at top, left, bottom and right;
            // the others fill the triangles along the edges.
            canvas.drawText(InStr[1], M / 2, M / 4, painter);
            canvas.drawText(InStr[7], M / 2, 3 * M / 4, painter);
            canvas.drawText(InStr[4], M / 4, M / 2, painter);
            canvas.drawText(InStr[10], 3 * M / 4, M / 2, painter);

            canvas.drawText(InStr[2], M / 4, 2 * T, painter);
            canvas.drawText(InStr[12], 3 * M / 4, 2 * T, painter);
            canvas.drawText(InStr[6], M / 4, M - 10, painter);
            canvas.drawText(InStr[8], 3 * M / 4, M - 10, painter);
            painter.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(InStr[3], 4, M / 4, painter);
            canvas.drawText(InStr[5], 4, 3 * M / 4, painter);
            painter.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(InStr[11], M, M / 4, painter);
            canvas.drawText(InStr[9], M, 3 * M / 4, painter);

        } else {
            // D and D2 are the thirds of the frame, and the four diagonals split only the corner
            // cells.
            int D = (M - 3) / 3;
            int D2 = (M - 3) * 2 / 3;
            canvas.drawLine(D, 3, D, M, painter);
            canvas.drawLine(D2, 3, D2, M, painter);
            canvas.drawLine(3, D, M, D, painter);
            canvas.drawLine(3, D2, M, D2, painter);

            canvas.drawLine(3, 3, D, D, painter);
            canvas.drawLine(M, 3, D2, D, painter);
            canvas.drawLine(3, M, D, D2, painter);
            canvas.drawLine(M, M, D2, D2, painter);
            float OneLineGap = painter.getTextSize() + 2;
            painter.setTextAlign(Paint.Align.CENTER);
            painter.setColor(Color.rgb(65, 105, 255));
            canvas.drawText(InStr[0] + ":" + InStr[13], M / 2, 5 + 3 * M / 8, painter);
            painter.setColor(Color.BLACK);
            canvas.drawBitmap(IB, M / 2 - IB.getWidth() / 2, M / 2 - IB.getHeight() / 2, painter);
            // Entries 1, 4, 7 and 10 take the middle cell of each side; the rest go to the two
            // halves of each corner cell.
            canvas.drawText(InStr[1], M / 2, M / 6, painter);
            canvas.drawText(InStr[4], M / 6, M / 2, painter);
            canvas.drawText(InStr[7], M / 2, 5 * M / 6, painter);
            canvas.drawText(InStr[10], 5 * M / 6, M / 2, painter);
            canvas.drawText(InStr[12], 5 * M / 6, OneLineGap, painter);
            canvas.drawText(InStr[3], M / 6, M / 3 - 5, painter);
            canvas.drawText(InStr[5], M / 6, 2 * M / 3 + OneLineGap, painter);
            canvas.drawText(InStr[8], 5 * M / 6, M - 5, painter);
            canvas.drawText(InStr[2], M / 6, OneLineGap, painter);
            canvas.drawText(InStr[6], M / 6, M - 5, painter);
            canvas.drawText(InStr[9], 5 * M / 6, 2 * M / 3 + OneLineGap, painter);
            canvas.drawText(InStr[11], 5 * M / 6, M / 3 - 5, painter);


        }
        return bitmap;
    }

    /**
     * Same search as SunSet, with the Sun's own longitude as the target, so sunrise is the minute
     * at which the ascendant reaches the Sun. The minute scan starts at minute 0 of the hour
     * before the jump.
     */
    public Calendar SunRise(Calendar CalDate) {
        Calendar Cal = Calendar.getInstance();
        Cal.setTime(CalDate.getTime());
        Cal.set(Calendar.HOUR_OF_DAY, 0);
        Cal.set(Calendar.MINUTE, 0);
        Cal.set(Calendar.SECOND, 0);

        double LagnaPos;
        double SunPos = Sun(Cal);
        double BLagna = 360.0;
        double LagData;
        int h = 0;
        int m;
        do {
            LagnaPos = Lagnam(Cal);
            // Hourly search for the point where the gap to the Sun starts growing
            LagData = SunPos > LagnaPos ? (SunPos - LagnaPos) : 360.0 - (LagnaPos - SunPos);
            if (BLagna < (LagData)) {
                m = 0;
                h--;
                Cal.set(Calendar.HOUR_OF_DAY, h);
                SunPos = Sun(Cal);
                BLagna = 360.0;
                // Refine to the minute
                do {

                    LagnaPos = Lagnam(Cal);
                    LagData = SunPos > LagnaPos ? (SunPos - LagnaPos) : 360.0 - (LagnaPos - SunPos);
                    if (BLagna < (LagData)) {
                        m--;
                        Cal.set(Calendar.MINUTE, m);
                        return (Cal);
                    }
                    BLagna = LagData;
                    m++;
                    if (m < 60) Cal.set(Calendar.MINUTE, m);
                    else {
                        m = 0;
                        Cal.set(Calendar.HOUR_OF_DAY, h + 1);
                        Cal.set(Calendar.MINUTE, 0);
                    }

                } while (1 == 1);
            }
            h++;
            BLagna = LagData;
            Cal.set(Calendar.HOUR_OF_DAY, h);
        } while (1 == 1);
    }

    // Steps back hour by hour to the previous yoga, then forward minute by minute to its end
    private static String NithayYogaRise(Calendar CalDate, double TimeZone, int i) {
        int NithayYoga;
        int PrevYoga;
        Calendar Cal = Calendar.getInstance();
        Cal.setTime(CalDate.getTime());
        NithayYoga = General.NithayYoga(Cal, TimeZone);

        // With i = 1 the hour steps go back to the previous yoga and the minute steps forward to
        // its end, so the result is the start of the current yoga. With i = -1 the steps go
        // forward to the next yoga and then back, so the result is the current yoga's end. The
        // loops stop only when the value changes. The result has minute resolution and no zero
        // padding, for example "7 - 6:5".
        do {
            Cal = General.AddSeconds(Cal, i * -3600);
            PrevYoga = General.NithayYoga(Cal, TimeZone);
        } while (NithayYoga == PrevYoga);
        do {
            Cal = General.AddSeconds(Cal, i * 60);
        } while (General.NithayYoga(Cal, TimeZone) == PrevYoga);
        return (Integer.toString(Cal.get(Calendar.DATE)) + " - " + Cal.get(Calendar.HOUR_OF_DAY) + ":" + Cal.get(Calendar.MINUTE));
    }

    /**
     * Same two-stage search on General.Karanam: i = 1 gives the start of the current value and i =
     * -1 gives its end.
     */
    private static String KaranamRise(Calendar CalDate, double TimeZone, int i) {
        int Karanam;
        int PrevKaranam;
        Calendar Cal = Calendar.getInstance();
        Cal.setTime(CalDate.getTime());
        Karanam = General.Karanam(Cal, TimeZone);

        do {
            Cal = General.AddSeconds(Cal, i * -3600);
            PrevKaranam = General.Karanam(Cal, TimeZone);
        } while (Karanam == PrevKaranam);
        do {
            Cal = General.AddSeconds(Cal, i * 60);
        } while (General.Karanam(Cal, TimeZone) == PrevKaranam);
        return (Integer.toString(Cal.get(Calendar.DATE)) + " - " + Cal.get(Calendar.HOUR_OF_DAY) + ":" + Cal.get(Calendar.MINUTE));
    }

    /**
     * Same two-stage search on General.Thithi, with the same meaning of i.
     */
    private static String ThithiRise(Calendar CalDate, double TimeZone, int i) {
        int Thithi;
        int PrevThithi;
        Calendar Cal = Calendar.getInstance();
        Cal.setTime(CalDate.getTime());
        Thithi = General.Thithi(Cal, TimeZone);

        do {
            Cal = General.AddSeconds(Cal, i * -3600);
            PrevThithi = General.Thithi(Cal, TimeZone);
        } while (Thithi == PrevThithi);

        do {
            Cal = General.AddSeconds(Cal, i * 60);
        } while (General.Thithi(Cal, TimeZone) == PrevThithi);
        return (Integer.toString(Cal.get(Calendar.DATE)) + " - " + Cal.get(Calendar.HOUR_OF_DAY) + ":" + Cal.get(Calendar.MINUTE));

    }


    /**
     * Same two-stage search on the Moon's star index, with the same meaning of i.
     */
    private static String StarRise(Calendar CalDate, double TimeZone, int i) {
        int Star;
        int PrevStar;
        Calendar Cal = Calendar.getInstance();
        Cal.setTime(CalDate.getTime());
        // Each star spans 40 / 3 = 13.33 degrees, so multiplying by 3 / 40 gives 0..26. Example:
        // Moon 200 gives 15.
        Star = (int) (MoonRahuKethu(Cal, TimeZone)[0] * 3.0 / 40.0);//(Moon Star)

        do {
            Cal = General.AddSeconds(Cal, i * -3600);
            PrevStar = (int) (MoonRahuKethu(Cal, TimeZone)[0] * 3.0 / 40.0);
        } while (Star == PrevStar);
        do {
            Cal = General.AddSeconds(Cal, i * 60);
        } while ((int) (MoonRahuKethu(Cal, TimeZone)[0] * 3.0 / 40.0) == PrevStar);
        return (Integer.toString(Cal.get(Calendar.DATE)) + " - " + Cal.get(Calendar.HOUR_OF_DAY) + ":" + Cal.get(Calendar.MINUTE));


    }


    /**
     * The Sun's orbit with zero inclination and planetNo 1, so Planet stores the vector in SunX
     * and SunY. The 0.007 subtraction applies only to the returned angle. For planetNo 1, Planet
     * adds the stored vector to itself, which doubles X and Y but leaves the angle unchanged.
     */
    public double Sun(double JD) { //JD is centuries
        return (Planet(General.fract(0.71455 + 99.99826 * JD) * 360.0, 0.323 * JD + 258.76, 0.0, 0.016751 - 0.000042 * JD, 0.0, 1.000000, 1) - 0.007);
    }

    /**
     * Same as Sun(JD), but JD is built from the Calendar and the instance TimeZone. It also
     * replaces SunX and SunY.
     */
    private double Sun(Calendar Cal) {
        double JD;
        JD = General.JulianDay(Cal);
        double T = ((double) Cal.get(Calendar.HOUR_OF_DAY) + ((double) Cal.get(Calendar.MINUTE)) / 60 - TimeZone) / 24;
        JD = (((JD - 694025) + T) / 36525);
        return (Planet(General.fract(0.71455 + 99.99826 * JD) * 360.0, 0.323 * JD + 258.76, 0.0, 0.016751 - 0.000042 * JD, 0.0, 1.000000, 1) - 0.007);
    }

    /**
     * Static form with the zone as an argument. It writes the same static SunX and SunY as the
     * instance forms.
     */
    public static double Sun(Calendar Cal, double TimeZone) {
        double JD;
        JD = General.JulianDay(Cal);
        double T = ((double) Cal.get(Calendar.HOUR_OF_DAY) + ((double) Cal.get(Calendar.MINUTE)) / 60 - TimeZone) / 24;
        JD = (((JD - 694025) + T) / 36525);
        return (Planet(General.fract(0.71455 + 99.99826 * JD) * 360.0, 0.323 * JD + 258.76, 0.0, 0.016751 - 0.000042 * JD, 0.0, 1.000000, 1) - 0.007);
    }


    /**
     * Returns the Moon, the node and the node plus 180, all in degrees. The Moon is its mean
     * longitude plus a series of periodic sine terms in four angles, while the node is its mean
     * value only. The method writes neither SunX nor SunY, so calling it does not upset the order
     * of Sun first, planets next.
     */
    public static double[] MoonRahuKethu(Calendar cal, double TimeZone) {
        double[] PrePlanetValue = new double[3];
        double J2 = General.JulianDay(cal);

        double T = ((double) cal.get(Calendar.HOUR_OF_DAY) + (double) cal.get(Calendar.MINUTE) / 60 - TimeZone) / 24;
        double JD = ((J2 - 694025) + T) / 36525;

        // Mean Sun longitude and its orbit angle, by the same expressions Sun uses, so the Moon
        // needs no Planet call.
        double SunPos = General.fract(0.71455 + 99.99826 * JD) * 360.0;
        double MGA = 0.323 * JD + 258.76;
        double MoonPos = General.fract(0.68882 + 1336.851353 * JD) * 360.0;
        double EOC = General.fract(0.8663 + 11.298994 * JD - 0.000030 * JD * JD) * 360.0;
        double NodePhaseMean = General.fract(0.65756 - 5.376495 * JD) * 360;
        // The node angle has a negative rate, and this step lifts a negative result into 0..360.
        if (NodePhaseMean < 0) NodePhaseMean += 360.0;

        // The four arguments in radians: SMA is the Moon minus EOC, ECM the Sun minus MGA, MD the
        // Moon-Sun elongation and MA the Moon minus the node.
        double SMA = (MoonPos - EOC) * DEG_TO_RAD;
        double ECM = (SunPos - MGA) * DEG_TO_RAD;
        double MD = (MoonPos - SunPos) * DEG_TO_RAD;
        double MA = (MoonPos - NodePhaseMean) * DEG_TO_RAD;

        // Periodic terms of the lunar longitude
        MoonPos = MoonPos + 6.2888 * Math.sin(SMA) + 0.2136 * Math.sin(2 * SMA) + 0.0100 * Math.sin(3 * SMA) + 1.2740 * Math.sin(2 * MD - SMA) + 0.0085 * Math.sin(4 * MD - 2 * SMA) - 0.0347 * Math.sin(MD) + 0.6583 * Math.sin(2 * MD) + 0.0039 * Math.sin(4 * MD) - 0.1856 * Math.sin(ECM);
        MoonPos = MoonPos - 0.0021 * Math.sin(2 * ECM) + 0.0052 * Math.sin(SMA - MD) - 0.0588 * Math.sin(2 * SMA - 2 * MD) + 0.0572 * Math.sin(2 * MD - SMA - ECM);
        MoonPos = MoonPos + 0.0533 * Math.sin(SMA + 2 * MD) + 0.0458 * Math.sin(2 * MD - ECM);
        MoonPos = MoonPos + 0.0410 * Math.sin(SMA - ECM) - 0.0305 * Math.sin(SMA + ECM) - 0.0237 * Math.sin(3 * MA - SMA);
        MoonPos = MoonPos - 0.0153 * Math.sin(2 * MA - 2 * MD);
        MoonPos = MoonPos + 0.0107 * Math.sin(4 * MD - SMA) - 0.0079 * Math.sin(-SMA + ECM + 2 * MD) - 0.0068 * Math.sin(ECM + 2 * MD);
        MoonPos = MoonPos + 0.0050 * Math.sin(ECM + MD) - 0.0023 * Math.sin(SMA + MD);
        MoonPos = MoonPos + 0.0040 * Math.sin(2 * SMA + 2 * MD) + 0.0040 * Math.sin(SMA - ECM + 2 * MD);
        MoonPos = MoonPos - 0.0037 * Math.sin(3 * SMA - 2 * MD) - 0.0026 * Math.sin(SMA - 2 * MD + 2 * MA);
        MoonPos = MoonPos + 0.0027 * Math.sin(2 * SMA - ECM);
        MoonPos = MoonPos - 0.0024 * Math.sin(2 * SMA + ECM - 2 * MD) + 0.0022 * Math.sin(2 * MD - 2 * ECM);
        MoonPos = MoonPos - 0.0021 * Math.sin(2 * SMA + ECM);
        MoonPos = MoonPos + 0.0021 * Math.sin(DEG_TO_RAD * NodePhaseMean);
        MoonPos = MoonPos + 0.0021 * Math.sin(2 * MD - SMA - 2 * ECM);
        MoonPos = MoonPos - 0.0018 * Math.sin(SMA + 2 * MD - 2 * MA);
        MoonPos = MoonPos + 0.0012 * Math.sin(4 * MD - SMA - ECM);
        MoonPos = MoonPos - 0.0008 * Math.sin(3 * MD - SMA);
        // Depends on twice the Moon's angle from the node and reads the already corrected MoonPos,
        // so it must stay after all the other terms.
        MoonPos = MoonPos - 0.1143 * Math.sin((MoonPos - NodePhaseMean) * (2 * DEG_TO_RAD));
        MoonPos = MoonPos + 0.0040;


        // One subtraction and one addition bring the sum into 0..360 as long as it lies between
        // -360 and 720.
        if (MoonPos >= 360) {
            MoonPos = MoonPos - 360;
        }
        MoonPos = ((MoonPos < 0) ? MoonPos + 360 : MoonPos);
        PrePlanetValue[0] = MoonPos;
        PrePlanetValue[1] = NodePhaseMean;
        PrePlanetValue[2] = NodePhaseMean + 180;
        // Opposite node point, wrapped once. Example: node 250 gives 430, wrapped to 70.
        PrePlanetValue[2] = (PrePlanetValue[2] >= 360) ? PrePlanetValue[2] - 360 : PrePlanetValue[2];
        return PrePlanetValue;
    }

    /**
     * Ascendant for Cal at this instance's Latitude, Longitude and TimeZone, in sidereal degrees.
     * As a side effect it stores the local sidereal time in SidTime0, which the constructor reads
     * right after its own call.
     */
    public double Lagnam(Calendar Cal) {
        double T = ((double) Cal.get(Calendar.HOUR_OF_DAY) + (double) Cal.get(Calendar.MINUTE) / 60 - TimeZone) / 24;
        double J2 = General.JulianDay(Cal), JD = ((J2 - 694025) + T) / 36525;
        double[] Parts = MoonRahuKethu(Cal, TimeZone);
        double ayan = 22.460148 + 1.396042 * JD + 0.000308 * JD * JD;
        double OBQ = 23.452294 - 0.0130125 * JD + Math.cos(Parts[1] + ayan) * 0.00426;
        double SidTime = 100.00214 * JD + 0.2769;
        SidTime = General.fract(SidTime);
        // Adds UT hours and the longitude at 15 degrees per hour, then divides by 24 so
        // fract can drop whole days. Example: longitude 76.95 adds 5.13 hours.
        SidTime = (SidTime * 24.0 + (T * 24.0) + (Longitude / 15.0)) / 24;
        SidTime = General.fract(SidTime) * 24.0;

        if (SidTime < 0) SidTime = SidTime + 24;
        // Saved in hours, before the conversion to radians below.
        SidTime0 = SidTime;
        OBQ = OBQ * DEG_TO_RAD;
        double TMC = 15.0 * SidTime + 90.0;
        if (TMC >= 360.0) TMC = TMC - 360.0;
        // Hours to radians: 24 hours make a full turn of 2π, so the factor is π / 12.
        SidTime = (SidTime * Math.PI / 12.0);
        double Lat = Latitude * DEG_TO_RAD;
        double Asc;
        if (SidTime == 0 && Lat == 0) return (90);
        else {
            Asc = Math.atan(-Math.cos(SidTime) / (Math.sin(Lat) * Math.sin(OBQ) / Math.cos(Lat) + Math.sin(SidTime) * Math.cos(OBQ))) / DEG_TO_RAD;
            if (Asc < 0) Asc = 180.0 + Asc;
            if ((TMC - Asc) > 75) Asc = Asc + 180.0;
            Asc = Asc - ayan;
            if (Asc < 0) Asc = 360.0 + Asc;
            if ((TMC - Asc) > 360) Asc = Asc - 360.0;

            return (Asc);
        }
    }

    /**
     * Tenth cusp for Mid12Bhavas, from the ascendant formula at latitude 0 with the sidereal time
     * moved back 6 hours, that is 90 degrees. Unlike Lagnam it does not write SidTime0.
     */
    public double Lagnam10(Calendar Cal) {
        double T = ((double) Cal.get(Calendar.HOUR_OF_DAY) + (double) Cal.get(Calendar.MINUTE) / 60 - TimeZone) / 24;
        double J2 = General.JulianDay(Cal), JD = ((J2 - 694025) + T) / 36525;
        double[] Parts = MoonRahuKethu(Cal, TimeZone);
        double ayan = 22.460148 + 1.396042 * JD + 0.000308 * JD * JD;
        double OBQ = 23.452294 - 0.0130125 * JD + Math.cos(Parts[1] + ayan) * 0.00426;
        double SidTime = 100.00214 * JD + 0.2769;
        SidTime = General.fract(SidTime);
        SidTime = (SidTime * 24.0 + (T * 24.0) + (Longitude / 15.0)) / 24;
        // The 6-hour shift comes before the wrap to 0..24, so 3 hours becomes 21.
        SidTime = General.fract(SidTime) * 24.0 - 6.0;
        if (SidTime < 0) SidTime = SidTime + 24;
        OBQ = OBQ * DEG_TO_RAD;
        double TMC = 15.0 * SidTime + 90.0;
        if (TMC >= 360.0) TMC = TMC - 360.0;
        SidTime = (SidTime * Math.PI / 12.0);
        // The tenth cusp is taken at the equator
        double Lat = 0;
        double Asc;
        if (SidTime == 0 && Lat == 0) return (90);
        else {
            Asc = Math.atan(-Math.cos(SidTime) / (Math.sin(Lat) * Math.sin(OBQ) / Math.cos(Lat) + Math.sin(SidTime) * Math.cos(OBQ))) / DEG_TO_RAD;
            if (Asc < 0) Asc = 180.0 + Asc;
            if ((TMC - Asc) > 75) Asc = Asc + 180.0;
            Asc = Asc - ayan;
            if (Asc < 0) Asc = 360.0 + Asc;
            if ((TMC - Asc) > 360) Asc = Asc - 360.0;

            return (Asc);
        }
    }


    /**
     * JD form. It reads SunX and SunY as the latest Sun call left them, so Sun must be called for
     * the same JD first, as the constructor does.
     */
    public double Mars(double JD) {
        double S1 = 0.75358 + 53.16751 * JD;
        double S2 = 311.76 + 0.445 * JD;
        double S3 = 26.33 - 0.625 * JD;
        double S4 = 0.093313 - 0.000092 * JD;
        double S5 = 1.850333 + 0.000675 * JD;
        double S6 = 1.5237;
        return Planet(General.fract(S1) * 360.0, S2, S3, S4, S5, S6, 4);
    }

    public double Mercury(double JD) {
        double S1 = 0.43255 + 415.20187 * JD;
        double S2 = 53.44 + 0.159 * JD;
        double S3 = 24.69 - 0.211 * JD;
        double S4 = 0.205614 + 0.000020 * JD;
        double S5 = 7.00288 + 0.001861 * JD;
        double S6 = 0.3871;
        return Planet(General.fract(S1) * 360.0, S2, S3, S4, S5, S6, 2);
    }


    /**
     * Same rule as Mars(double): the latest Sun call supplies the offset vector.
     */
    public double Venus(double JD) {
        double S1 = 0.88974 + 162.54949 * JD;
        double S2 = 107.7 + 0.012 * JD;
        double S3 = 53.22 - 0.496 * JD;
        double S4 = 0.00682 - 0.000048 * JD;
        double S5 = 3.39363 + 0.001 * JD;
        double S6 = 0.72333;
        return Planet(General.fract(S1) * 360.0, S2, S3, S4, S5, S6, 3);
    }


    // Uses the corrections from the last InitSatJup call
    public double Jupitar(double JD) {
        double S1 = General.fract(0.59886 + 8.43029 * JD) * 360.0 + JupCorrections[0];
        double S2 = 350.26 + 0.214 * JD + JupCorrections[1] / (0.048335 - 0.000164 * JD + JupCorrections[2]);
        double S3 = 76.98 - 0.386 * JD;
        double S4 = (0.048335 - 0.000164 * JD + JupCorrections[2]);
        double S5 = 1.308376 - 0.005696 * JD;
        double S6 = 5.2026 + JupCorrections[3];
        return Planet(S1, S2, S3, S4, S5, S6, 5);
    }

    // Uses the corrections from the last InitSatJup call
    public double Saturn(double JD) {
        double S1 = General.fract(0.67807 + 3.39476 * JD) * 360.0 + SatCorrections[0];
        double S2 = 68.64 + 0.562 * JD + SatCorrections[1] / (0.055862 - 0.000346 * JD + SatCorrections[2]);
        double S3 = 90.33 - 0.523 * JD;
        double S4 = (0.055862 - 0.000346 * JD + SatCorrections[2]);
        double S5 = 2.49252 - 0.003920 * JD;
        double S6 = 9.5547 + SatCorrections[3];
        return Planet(S1, S2, S3, S4, S5, S6, 6);
    }


    /**
     * Shared orbit solver. S1 and S2 in degrees give the mean anomaly, S4 is the eccentricity, S5
     * the inclination in degrees and S6 the orbit size. It returns the angle of the orbit vector
     * plus the stored Sun vector, in 0..360. planetNo 1 stores the vector first; other numbers
     * only read it.
     */
    private static double Planet(double S1, double S2, double S3, double S4, double S5, double S6, int planetNo) {
        double d1 = (S1 - S2);
        // Mean anomaly K in radians, lifted by 360 degrees when S1 is below S2. Example: S1 10 and
        // S2 350 give 20 degrees.
        double K = (((d1) < 0) ? d1 + 360 : d1) * DEG_TO_RAD;
        double Eccen = S4;
        double SemiMAxis = S6;

        // Solve Kepler's equation for the eccentric anomaly
        double G = Math.sin(K) * Eccen + K;
        double F3;
        do {
            // Newton step for the equation E - e sin E = K; the loop stops once a step is 0.01
            // radian or less. The eccentricity must stay below 1 for the square root below.
            F3 = (G - Math.sin(G) * Eccen - K) / (1 - Math.cos(G) * Eccen);
            G = G - F3;
        } while (Math.abs(F3) > 0.01);

        // Distance from the focus: r = a(1 - e cos E).
        double Radius = (1 - Math.cos(G) * Eccen) * SemiMAxis;
        // atan(e / √(1 - e²)) is asin e, so H equals √((1 - e) / (1 + e)), and A is half the true
        // anomaly from tan(v / 2) = tan(E / 2) / H. With e = 0, H is 1 and A is E / 2.
        double H = Math.tan(Math.PI / 4 - Math.atan(Eccen / Math.sqrt(1 - Eccen * Eccen)) / 2);
        double A = Math.atan(Math.tan(G / 2) / H);
        double Incl = S5 * DEG_TO_RAD;
        // A negative A is lifted by π so that the doubled angle lands in 0..2π; adding S2 gives
        // the body's angle along its orbit.
        double B = ((A < 0) ? A + Math.PI : A) * 2 + S2 * DEG_TO_RAD;
        double J = B - Incl;
        // Btm is 1 − cos of the inclination. It is zero when S5 is 0, as for the Sun, so X and Y
        // reduce to r·cos B and r·sin B.
        double Btm = 1 - Math.cos(Incl);
        double X = (Math.cos(B) + Math.sin(J) * Math.sin(Incl) * Btm) * Radius;
        double Y = (Math.sin(B) - Math.sin(J) * Math.cos(Incl) * Btm) * Radius;

        if (planetNo == 1) {// The Sun's values are kept and added to the other planets
            SunX = X;
            SunY = Y;
        }
        // Example: a stored vector of (-1, 0) and an orbit vector of (1.5, 0.2) sum to (0.5, 0.2),
        // which gives about 21.8 degrees.
        X = SunX + X;
        Y = SunY + Y;

        // atan covers only −90..90, and the sign checks below pick the quadrant. Example: X −1
        // and Y 1 give −45, returned as 135. X exactly 0 makes the ratio infinite, and the
        // checks still yield 90 or 270.
        H = Math.atan(Y / X) / DEG_TO_RAD;
        if (X < 0) {
            return (H + 180.0);
        } else {
            if (Y < 0) {
                return (H + 360.0);
            } else return (H);
        }
    }

    // Mutual perturbation corrections of Jupiter and Saturn
    public void InitSatJup(double JD) {
        // JD is in centuries. The mean angles are turns converted to radians by 2π.
        double V = JD / 5 + 0.1;
        // Jp and Sp are the mean angles of Jupiter and Saturn. Up uses the same rate as the mean
        // longitude in Uranas.
        double Jp = General.fract(8.43029 * JD + 0.65965) * (2 * Math.PI);
        double Sp = General.fract(3.39476 * JD + 0.73866) * (2 * Math.PI);
        double Up = General.fract(1.19019 * JD + 0.67644) * (2 * Math.PI);
        // V1 is 5 times Saturn's angle minus 2 times Jupiter's, V2 is Saturn's minus Jupiter's,
        // and Q is the third angle minus Saturn's; every term below is built from these.
        double V1 = 5.0 * Sp - Jp * 2.0;
        double Q = Up - Sp;
        double V2 = Sp - Jp;
        double sV1 = Math.sin(V1);
        double s2V1 = Math.sin(V1 * 2.0);
        double cV1 = Math.cos(V1);
        double c2V1 = Math.cos(V1 * 2.0);
        double sV2 = Math.sin(V2);
        double s2V2 = Math.sin(V2 * 2.0);
        double s3V2 = Math.sin(V2 * 3.0);
        double cV2 = Math.cos(V2);
        double c2V2 = Math.cos(V2 * 2.0);
        double c3V2 = Math.cos(V2 * 3.0);
        double sS = Math.sin(Sp);
        double s2S = Math.sin(2.0 * Sp);
        double s3S = Math.sin(Sp * 3.0);
        double cS = Math.cos(Sp);
        double c2S = Math.cos(2.0 * Sp);
        double c3S = Math.cos(Sp * 3.0);
        double s3Q = Math.sin(Q * 3.0);

        // Jupitar and Saturn use the four elements as follows: [0] is added to the mean longitude
        // in degrees, [1] is divided by the corrected eccentricity and added to S2, [2] is added
        // to the eccentricity (scaled by 1e-07), and [3] is added to the orbit size (scaled by
        // 1e-06).
        JupCorrections[0] = (0.331 - V * 0.01) * sV1 - 0.064 * V * cV1 + sV2 * 0.014
                + (s2V2 * 0.018 - 0.034 * cV2 * sS - 0.036 * sV2 * cS);
        JupCorrections[1] = sV1 * 0.007 - 0.02 * cV1 + (sV2 * 0.007 + 0.034 * cV2 + c2V2 * 0.006) * sS
                + (0.038 * sV2 + s2V2 * 0.006 - cV2 * 0.007) * cS
                + ((-0.005 * sV2 + cV2 * 0.004) * s2S + (0.004 * sV2 + cV2 * 0.006) * c2S);
        JupCorrections[2] = (3606.0 * sV1 + (1289.0 - 580.0 * V) * cV1
                + (-6764.0 * sV2 - 1110.0 * s2V2 - 204.0 + 1284.0 * cV2) * sS
                + (1460.0 * sV2 - 817.0 + 6074.0 * cV2 + 992.0 * c2V2 + 508.0 * c3V2) * cS
                + (-956.0 * sV2 - 997.0 * cV2 + 480.0 * c2V2) * s2S
                + (-956.0 * sV2 + 490.0 * s2V2 + 179.0 + 1024.0 * cV2 - 437.0 * c2V2) * c2S) * 1e-07;
        JupCorrections[3] = (-263.0 * cV1 + 205.0 * cV2 + 693.0 * c2V2 + 312.0 * c3V2 + ((299.0 * sV2 + 181.0 * c2V2) * sS
                + (204.0 * s2V2 + s3V2 * 111.0 - 337.0 * cV2 - 111.0 * c2V2) * cS)) * 1e-06;

        // Saturn's four corrections, in the same roles and scales as Jupiter's.
        SatCorrections[0] = (0.018 * V - 0.814 - 0.017 * V * V) * sV1
                + ((0.161 * V - 0.01) * cV1 - 0.149 * sV2 - 0.041 * s2V2 - s3V2 * 0.015)
                + (-0.006 - 0.017 * s2V2 + 0.081 * cV2 + c2V2 * 0.015) * sS
                + (0.086 * sV2 + 0.025 * cV2 + 0.014 * c2V2 + 0.006 * c3V2) * cS;
        SatCorrections[1] = (0.007 * V + 0.077) * sV1 + (0.046 - V * 0.015) * cV1 - sV2 * 0.007
                - (0.076 * sV2 + 0.025 * s2V2 + 0.009 * s3V2) * sS
                + (-0.073 - 0.15 * cV2 + 0.027 * c2V2 + 0.01 * c3V2) * cS + (-0.014 * sV2 - 0.008 * cV2 + 0.014 * c2V2) * c3S
                + (-0.014 * sV2 + 0.012 * s2V2 + 0.015 * cV2 - 0.013 * c2V2) * c2S;
        SatCorrections[2] = ((2548.0 * V - 7927.0) * sV1 + (1226.0 * V + 13381.0) * cV1
                + (s2V1 * 248.0 - 305.0 + c2V1 + 412.0 * s2V2)
                + ((390.0 - 617.0 * V) * sV2 + 12415.0 + 26599.0 * cV2 - 4687.0 * c2V2 - 1870.0 * c3V2 - Math.cos(V2 * 4.0) * 821.0) * sS
                + (163.0 - 611.0 * V - 12696.0 * sV2 - 4200.0 * s2V2 - 1503.0 * s3V2 - Math.sin(V2 * 4.0) * 619.0 - (V * 1306.0 + 282.0) * cV2) * cS
                + (2211.0 * sV2 - 350.0 - 2208.0 * s2V2 - 568.0 * s3V2 - 2780.0 * cV2 + 2022.0 * c2V2) * s2S
                + (-490.0 - 2842.0 * sV2 - 1594.0 * cV2 + 2162.0 * c2V2 + 561.0 * c3V2 + s3Q * 469.0) * c2S) * 1e-07;
        SatCorrections[3] = (sV1 * 572.0 + cV1 * 2933.0 + 33629.0 * cV2 - 3081.0 * c2V2 - 1423.0 * c3V2
                - Math.cos(V2 * 4.0) * 671.0
                + sS * (1098.0 - 2812.0 * sV2 + 688.0 * s2V2 - 393.0 * s3V2 + 2138.0 * cV2 - 999.0 * c2V2 - 642.0 * c3V2)
                + cS * (2206.0 * sV2 - 890.0 - 1590.0 * s2V2 - 647.0 * s3V2 + 2285.0 * cV2 + 2172.0 * c2V2 + 296.0 * c3V2)
                + s2S * (-267.0 * s2V2 - 778.0 * cV2 + 495.0 * c2V2 + 250.0 * c3V2)
                + c2S * (-856.0 * sV2 + s2V2 * 441.0 + c2V2 * 296.0 + 211.0 * c3V2)
                + (s3S * (sV2 * -427.0 + s3V2 * 398.0) + c3S * (cV2 * 344.0 - c3V2 * 427.0))) * 1e-06;
    }

    /**
     * Builds the varga table. For each of the first 20 PlntPos1 entries, columns 0..8 copy
     * General.SpthaVargaOfAPlanet. For entries 0..10, columns 9..11 hold house numbers counted
     * from the bhavas, from the Moon and from entry 6. PlntPos1 and Bhava must already be set. A
     * column whose search finds no match keeps 0.
     */
    private int[][] InitilizeSVarhas() {
        int[][] Vargas = new int[20][12];
        for (int i = 0; i < 20; i++) {
            int[] Varga = General.SpthaVargaOfAPlanet(PlntPos1[i]);
            for (int j = 0; j < 9; j++) {
                Vargas[i][j] = Varga[j];
            }
        }
        for (int i = 0; i < 11; i++) {
            // House by bhava
            for (int j = 0; j < 12; j++) {
                if (General.IsInnerPosition(PlntPos1[i], Bhava[j][0], Bhava[j][2])) {
                    // Bhava j counted on from the ascendant's sign, Vargas[0][0], which the first
                    // loop has already filled. Example: sign 11 and bhava 3 give 14, wrapped to 2.
                    Vargas[i][9] = j + Vargas[0][0];
                    if (Vargas[i][9] > 12) Vargas[i][9] -= 12;
                    break;
                }
            }
            // House counted from the Moon
            for (int j = 0; j < 12; j++) {
                // Twelve 30-degree segments, the first centred on the Moon; the house sign is the
                // segment number plus the Moon's sign. Example: Moon at 100 puts the first segment
                // at 85..115.
                double Start = PlntPos1[2] + j * 30 - 15.0;
                if (General.IsInnerPosition(PlntPos1[i], Start, Start + 30.0)) {
                    Vargas[i][10] = j + Vargas[2][0];
                    if (Vargas[i][10] > 12) Vargas[i][10] -= 12;
                    break;
                }
            }
            // House counted from Venus
            for (int j = 0; j < 12; j++) {
                // Same kind of segments, centred on entry 6 and counted on from that entry's sign
                // in column 0.
                double Start = PlntPos1[6] + j * 30 - 15.0;
                if (General.IsInnerPosition(PlntPos1[i], Start, Start + 30.0)) {
                    Vargas[i][11] = j + Vargas[6][0];
                    if (Vargas[i][11] > 12) Vargas[i][11] -= 12;
                    break;
                }
            }
        }
        return Vargas;
    }

    /**
     * Column 1 holds each bhava's cusp, column 0 its start and column 2 its end. The ascendant and
     * the tenth cusp come from Lagnam and Lagnam10, and their opposites give the seventh and
     * fourth cusps. General.GetNextBhava fills the two cusps between each neighbouring pair.
     */
    private double[][] Mid12Bhavas(Calendar Cal) {
        double[][] Bhavas = new double[12][3];
        Bhavas[0][1] = Lagnam(Cal);
        Bhavas[9][1] = Lagnam10(Cal);
        Bhavas[6][1] = Bhavas[0][1] + 180.0;
        if (Bhavas[6][1] >= 360.0) Bhavas[6][1] -= 360.0;
        Bhavas[3][1] = Bhavas[9][1] + 180.0;
        if (Bhavas[3][1] >= 360.0) Bhavas[3][1] -= 360.0;
        Bhavas[1][1] = General.GetNextBhava(Bhavas[0][1], Bhavas[3][1], 1);
        Bhavas[2][1] = General.GetNextBhava(Bhavas[0][1], Bhavas[3][1], 2);
        Bhavas[4][1] = General.GetNextBhava(Bhavas[3][1], Bhavas[6][1], 1);
        Bhavas[5][1] = General.GetNextBhava(Bhavas[3][1], Bhavas[6][1], 2);
        Bhavas[7][1] = General.GetNextBhava(Bhavas[6][1], Bhavas[9][1], 1);
        Bhavas[8][1] = General.GetNextBhava(Bhavas[6][1], Bhavas[9][1], 2);
        Bhavas[10][1] = General.GetNextBhava(Bhavas[9][1], Bhavas[0][1], 1);
        Bhavas[11][1] = General.GetNextBhava(Bhavas[9][1], Bhavas[0][1], 2);
        // A start is the midpoint of the previous and current cusps. When the pair wraps past 0,
        // the plain mean points the wrong way, so 180 is added. Example: 350 and 20 give 185, then
        // 365, wrapped to 5.
        Bhavas[0][0] = (Bhavas[11][1] + Bhavas[0][1]) / 2.0;
        if (Bhavas[0][1] < Bhavas[11][1]) Bhavas[0][0] += 180.0;
        if (Bhavas[0][0] >= 360.0) Bhavas[0][0] -= 360.0;
        for (int i = 1; i < 12; i++) {
            Bhavas[i][0] = (Bhavas[i - 1][1] + Bhavas[i][1]) / 2.0;
            if (Bhavas[i][1] < Bhavas[i - 1][1]) Bhavas[i][0] += 180.0;
            if (Bhavas[i][0] >= 360.0) Bhavas[i][0] -= 360.0;
            // Each bhava ends where the next one starts, and the last ends at the first one's
            // start.
            Bhavas[i - 1][2] = Bhavas[i][0];
        }
        Bhavas[11][2] = Bhavas[0][0];
        return Bhavas;
    }

    /**
     * Clears AshVarga and rebuilds it from the sign numbers 1..12 of the ascendant and the seven
     * planets in PlntPos1. Each ashcomp line adds one reference point's twelve flags into one row;
     * rows 0..6 take PlntNo 1..7, with eight reference points each. Because it clears first,
     * calling it twice gives the same table.
     */
    public int[][] AshtaVargam() {
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 13; j++) {
                AshVarga[i][j] = 0;
            }
        }
        // Sign number 1..12 from a longitude in 0..360. Example: 75 gives 3.
        int Lagna = (int) (PlntPos1[0] / 30.0) + 1;
        int Sun = (int) (PlntPos1[1] / 30.0) + 1;
        int Moon = (int) (PlntPos1[2] / 30.0) + 1;
        int Mars = (int) (PlntPos1[3] / 30.0) + 1;
        int Mercury = (int) (PlntPos1[4] / 30.0) + 1;
        int Jupiter = (int) (PlntPos1[5] / 30.0) + 1;
        int Venus = (int) (PlntPos1[6] / 30.0) + 1;
        int Saturn = (int) (PlntPos1[7] / 30.0) + 1;
        ashcomp(1, 1, 0, 1, 0, 0, 1, 1, 1, 1, 1, 0, Sun, 1);
        ashcomp(0, 0, 1, 0, 0, 1, 0, 0, 0, 1, 1, 0, Moon, 1);
        ashcomp(1, 1, 0, 1, 0, 0, 1, 1, 1, 1, 1, 0, Mars, 1);
        ashcomp(0, 0, 1, 0, 1, 1, 0, 0, 1, 1, 1, 1, Mercury, 1);
        ashcomp(0, 0, 0, 0, 1, 1, 0, 0, 1, 0, 1, 0, Jupiter, 1);
        ashcomp(0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 1, Venus, 1);
        ashcomp(1, 1, 0, 1, 0, 0, 1, 1, 1, 1, 1, 0, Saturn, 1);
        ashcomp(0, 0, 1, 1, 0, 1, 0, 0, 0, 1, 1, 1, Lagna, 1);
        ashcomp(0, 0, 1, 0, 0, 1, 1, 1, 0, 1, 1, 0, Sun, 2);
        ashcomp(1, 0, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, Moon, 2);
        ashcomp(0, 1, 1, 0, 1, 1, 0, 0, 1, 1, 1, 0, Mars, 2);
        ashcomp(1, 0, 1, 1, 1, 0, 1, 1, 0, 1, 1, 0, Mercury, 2);
        ashcomp(1, 0, 0, 1, 0, 0, 1, 1, 0, 1, 1, 1, Jupiter, 2);
        ashcomp(0, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, Venus, 2);
        ashcomp(0, 0, 1, 0, 1, 1, 0, 0, 0, 0, 1, 0, Saturn, 2);
        ashcomp(0, 0, 1, 0, 0, 1, 0, 0, 0, 1, 1, 0, Lagna, 2);
        ashcomp(0, 0, 1, 0, 1, 1, 0, 0, 0, 1, 1, 0, Sun, 3);
        ashcomp(0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 1, 0, Moon, 3);
        ashcomp(1, 1, 0, 1, 0, 0, 1, 1, 0, 1, 1, 0, Mars, 3);
        ashcomp(0, 0, 1, 0, 1, 1, 0, 0, 0, 0, 1, 0, Mercury, 3);
        ashcomp(0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 1, 1, Jupiter, 3);
        ashcomp(0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 1, 1, Venus, 3);
        ashcomp(1, 0, 0, 1, 0, 0, 1, 1, 1, 1, 1, 0, Saturn, 3);
        ashcomp(1, 0, 1, 0, 0, 1, 0, 0, 0, 1, 1, 0, Lagna, 3);
        ashcomp(0, 0, 0, 0, 1, 1, 0, 0, 1, 0, 1, 1, Sun, 4);
        ashcomp(0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 1, 0, Moon, 4);
        ashcomp(1, 1, 0, 1, 0, 0, 1, 1, 1, 1, 1, 0, Mars, 4);
        ashcomp(1, 0, 1, 0, 1, 1, 0, 0, 1, 1, 1, 1, Mercury, 4);
        ashcomp(0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 1, 1, Jupiter, 4);
        ashcomp(1, 1, 1, 1, 1, 0, 0, 1, 1, 0, 1, 0, Venus, 4);
        ashcomp(1, 1, 0, 1, 0, 0, 1, 1, 1, 1, 1, 0, Saturn, 4);
        ashcomp(1, 1, 0, 1, 0, 1, 0, 1, 0, 1, 1, 0, Lagna, 4);
        ashcomp(1, 1, 1, 1, 0, 0, 1, 1, 1, 1, 1, 0, Sun, 5);
        ashcomp(0, 1, 0, 0, 1, 0, 1, 0, 1, 0, 1, 0, Moon, 5);
        ashcomp(1, 1, 0, 1, 0, 0, 1, 1, 0, 1, 1, 0, Mars, 5);
        ashcomp(1, 1, 0, 1, 1, 1, 0, 0, 1, 1, 1, 0, Mercury, 5);
        ashcomp(1, 1, 1, 1, 0, 0, 1, 1, 0, 1, 1, 0, Jupiter, 5);
        ashcomp(0, 1, 0, 0, 1, 1, 0, 0, 1, 1, 1, 0, Venus, 5);
        ashcomp(0, 0, 1, 0, 1, 1, 0, 0, 0, 0, 0, 1, Saturn, 5);
        ashcomp(1, 1, 0, 1, 1, 1, 1, 0, 1, 1, 1, 0, Lagna, 5);
        ashcomp(0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 1, Sun, 6);
        ashcomp(1, 1, 1, 1, 1, 0, 0, 1, 1, 0, 1, 1, Moon, 6);
        ashcomp(0, 0, 1, 0, 1, 1, 0, 0, 1, 0, 1, 1, Mars, 6);
        ashcomp(0, 0, 1, 0, 1, 1, 0, 0, 1, 0, 1, 0, Mercury, 6);
        ashcomp(0, 0, 0, 0, 1, 0, 0, 1, 1, 1, 1, 0, Jupiter, 6);
        ashcomp(1, 1, 1, 1, 1, 0, 0, 1, 1, 1, 1, 0, Venus, 6);
        ashcomp(0, 0, 1, 1, 1, 0, 0, 1, 1, 1, 1, 0, Saturn, 6);
        ashcomp(1, 1, 1, 1, 1, 0, 0, 1, 1, 0, 1, 0, Lagna, 6);
        ashcomp(1, 1, 0, 1, 0, 0, 1, 1, 0, 1, 1, 0, Sun, 7);
        ashcomp(0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 1, 0, Moon, 7);
        ashcomp(0, 0, 1, 0, 1, 1, 0, 0, 0, 1, 1, 1, Mars, 7);
        ashcomp(0, 0, 0, 0, 0, 1, 0, 1, 1, 1, 1, 1, Mercury, 7);
        ashcomp(0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 1, 1, Jupiter, 7);
        ashcomp(0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 1, Venus, 7);
        ashcomp(0, 0, 1, 0, 1, 1, 0, 0, 0, 0, 1, 0, Saturn, 7);
        ashcomp(1, 0, 1, 1, 0, 1, 0, 0, 0, 1, 1, 0, Lagna, 7);
        // Row totals
        for (int i = 0; i < 7; i++) {
            // Column 12 collects each row's total over the twelve signs.
            for (int j = 0; j < 12; j++) {
                AshVarga[i][12] += AshVarga[i][j];
            }
        }
        // Column totals
        for (int j = 0; j < 13; j++) {
            // Row 7 sums rows 0..6 in every column, including column 12, so [7][12] holds the
            // grand total.
            for (int i = 0; i < 7; i++) {
                AshVarga[7][j] += AshVarga[i][j];
            }
        }
        return AshVarga;
    }

    /**
     * Adds flag k to the sign k houses on from FromRasi, using zero-based indices. Example:
     * FromRasi 11 and k 3 give 13, wrapped to index 1, the second sign. FromRasi must be 1..12.
     */
    private void ashcomp(int h1, int h2, int h3, int h4, int h5, int h6, int h7, int h8, int h9, int h10, int h11,
            int h12, int FromRasi, int PlntNo) {
        int[] Houses = {h1, h2, h3, h4, h5, h6, h7, h8, h9, h10, h11, h12};
        for (int k = 0; k < 12; k++) {
            int Rasi = FromRasi + k - 1;
            if (Rasi > 11) Rasi -= 12;
            AshVarga[PlntNo - 1][Rasi] += Houses[k];
        }
    }

    /**
     * Converts a date into the MalDateTime fields: day count, weekday, year, month, day within the
     * solar month, time since sunrise or sunset in nazika and vinazika, and two season fields. It
     * reads the SunRise and SunSet fields instead of computing them for the given date. When the
     * time is before sunrise it moves the passed Date object back one day, and the caller sees
     * that change.
     */
    private structure.MalDateTime EngDateToMalayalam(Date date) {
        int[] MonthDays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        Calendar Cal = Calendar.getInstance();
        Cal.setTime(date);
        structure.MalDateTime MalDT = new structure.MalDateTime();
        Calendar Rise = SunRise;
        Calendar Set = SunSet;
        MalDT.Kalidhinam = General.KaliDhinam(date, Rise);
        int Seconds;
        // after and before compare full instants with the stored sunrise and sunset.
        if (Cal.after(Rise)) {
            int Now;
            int StartHour;
            int StartMinute;
            if (Cal.before(Set)) {
                MalDT.AfterSunSet = false;
                Now = Cal.get(Calendar.HOUR_OF_DAY) * 3600 + Cal.get(Calendar.MINUTE) * 60;
                StartHour = Rise.get(Calendar.HOUR_OF_DAY) * 3600;
                StartMinute = Rise.get(Calendar.MINUTE);
            } else {
                MalDT.AfterSunSet = true;
                Now = Cal.get(Calendar.HOUR_OF_DAY) * 3600 + Cal.get(Calendar.MINUTE) * 60;
                StartHour = Set.get(Calendar.HOUR_OF_DAY) * 3600;
                StartMinute = Set.get(Calendar.MINUTE);
            }
            // Seconds elapsed since the start of the current day half or night half.
            Seconds = Now - (StartHour + StartMinute * 60);
        } else {
            date.setTime(date.getTime() - 86400000L);
            Cal.setTime(date);
            MalDT.AfterSunSet = true;
            // Before sunrise: the seconds from the stored sunset to midnight plus the time since
            // midnight. Example: sunset 18:30 and 04:00 give 86400 - 66600 + 14400 = 34200.
            Seconds = 86400 - (Set.get(Calendar.HOUR_OF_DAY) * 3600 + Set.get(Calendar.MINUTE) * 60)
                    + (Cal.get(Calendar.HOUR_OF_DAY) * 3600 + Cal.get(Calendar.MINUTE) * 60);
        }
        long Elapsed = Seconds;
        MalDT.Week = Cal.get(Calendar.DAY_OF_WEEK);
        double SunPos = Sun(Rise);
        // Year offset from the Gregorian year. Sign-months 4..7 add one, and so does sign-month 8
        // when the Gregorian month is December.
        MalDT.Year = Cal.get(Calendar.YEAR) - 825;
        // Solar month 0..11 from the Sun's sign at sunrise, and the day from the degree within
        // that sign plus one.
        MalDT.Month = (int) (SunPos / 30.0);
        MalDT.Day = (int) SunPos - MalDT.Month * 30 + 1;
        double SunPos2 = Sun(General.Get3by5ofDayTime(Rise, Set));
        // If the Sun changes sign by the time General.Get3by5ofDayTime returns, the day counts as
        // the first day of the next month.
        if (MalDT.Month != (int) (SunPos2 / 30.0)) {
            MalDT.Day = 1;
            MalDT.Month++;
            if (MalDT.Month > 11) {
                MalDT.Month = 0;
            }
        }
        if (MalDT.Month > 3 && MalDT.Month < 8) {
            MalDT.Year++;
        }
        if (MalDT.Month == 8 && Cal.get(Calendar.MONTH) + 1 == 12) {
            MalDT.Year++;
        }
        // Count back to the first day of the solar month
        int DayNo;
        // Walks back up to 34 days, recomputing sunrise, sunset and the solar month for each day,
        // until the month differs; DayNo then gives the day within the current month. Each step
        // runs both minute searches, so this loop dominates the cost of the method.
        for (DayNo = 1; DayNo < 35; DayNo++) {
            Cal.set(Calendar.DAY_OF_MONTH, Cal.get(Calendar.DAY_OF_MONTH) - 1);
            if (Cal.get(Calendar.DAY_OF_MONTH) < 1) {
                int PrevMonth = Cal.get(Calendar.MONTH) - 1;
                if (PrevMonth < 0) {
                    Cal.set(Calendar.YEAR, Cal.get(Calendar.YEAR) - 1);
                    Cal.set(Calendar.MONTH, 11);
                    Cal.set(Calendar.DAY_OF_MONTH, 31);
                } else {
                    Cal.set(Calendar.MONTH, PrevMonth);
                    Cal.set(Calendar.DAY_OF_MONTH, MonthDays[PrevMonth]);
                }
            }
            Calendar DayRise = SunRise(Cal);
            Calendar DaySet = SunSet(Cal);
            int SunMonth = (int) (Sun(DayRise) / 30.0);
            if (SunMonth != (int) (Sun(General.Get3by5ofDayTime(DayRise, DaySet)) / 30.0) && ++SunMonth > 11) {
                SunMonth = 0;
            }
            if (SunMonth != MalDT.Month) {
                break;
            }
        }
        MalDT.Day = DayNo;
        // Sign index to calendar month: 0 becomes 9, and 4 becomes 13, wrapped to 1.
        MalDT.Month += 9;
        if (MalDT.Month > 12) {
            MalDT.Month -= 12;
        }
        // A nazika is 1440 seconds and a vinazika 24 seconds. Example: 34200 seconds give 23
        // nazika, and the remaining 1080 seconds give 45 vinazika.
        MalDT.Nazika = (int) (Elapsed / 1440L);
        MalDT.Vinazika = (int) (Elapsed - MalDT.Nazika * 1440) / 24;
        // Ayanam is true for months 6..11.
        if (MalDT.Month > 5 && MalDT.Month < 12) {
            MalDT.Ayanam = true;
        } else {
            MalDT.Ayanam = false;
        }
        // Six season values over twelve months, each changing on day 8 of an even month. Example:
        // month 4 day 10 gives 5, month 5 gives 5 and month 6 day 3 gives 5.
        switch (MalDT.Month) {
            case 1:
                MalDT.Rethu = 3;
                break;
            case 2:
                if (MalDT.Day < 8) {
                    MalDT.Rethu = 3;
                    break;
                }
                MalDT.Rethu = 4;
                break;
            case 3:
                MalDT.Rethu = 4;
                break;
            case 4:
                if (MalDT.Day < 8) {
                    MalDT.Rethu = 4;
                    break;
                }
                MalDT.Rethu = 5;
                break;
            case 5:
                MalDT.Rethu = 5;
                break;
            case 6:
                if (MalDT.Day < 8) {
                    MalDT.Rethu = 5;
                    break;
                }
                MalDT.Rethu = 6;
                break;
            case 7:
                MalDT.Rethu = 6;
                break;
            case 8:
                if (MalDT.Day < 8) {
                    MalDT.Rethu = 6;
                    break;
                }
                MalDT.Rethu = 1;
                break;
            case 9:
                MalDT.Rethu = 1;
                break;
            case 10:
                if (MalDT.Day < 8) {
                    MalDT.Rethu = 1;
                    break;
                }
                MalDT.Rethu = 2;
                break;
            case 11:
                MalDT.Rethu = 2;
                break;
            case 12:
                if (MalDT.Day < 8) {
                    MalDT.Rethu = 2;
                    break;
                }
                MalDT.Rethu = 3;
                break;
            default:
                break;
        }
        return MalDT;
    }

    /**
     * Rows 1..9 show the derived points PlntPos1[14..22] with a label, the sign text and the star;
     * row 0 is a placeholder.
     */
    String[][] GetPrasanaSpudaTable() {
        String[] indx = {"3", "4", "5.", "6", "7", "8", "9", "10", "11"};
        String[][] TableString = new String[11][3];

        TableString[0][0] = "--";
        TableString[0][1] = "--";
        TableString[0][2] = "--";

        for (int i = 0; i < 9; i++) {
            TableString[i + 1][0] = indx[i];
            TableString[i + 1][1] = PlntRasiDeg[i + 14];
            TableString[i + 1][2] = General.GetStar(PlntPos1[i + 14], true);

        }
        return TableString;
    }

    /**
     * A header row, then one row per bhava with its number, start, cusp and end.
     */
    String[][] GetBhavaTable(boolean showSeconds) {
        String[][] TableString = new String[13][4];
        TableString[0][0] = "T\u00f4Y";
        TableString[0][1] = "ERV";
        TableString[0][2] = "Uj\u00a7U";
        TableString[0][3] = "AvRU";
        for (int i = 1; i < 13; i++) {
            TableString[i][0] = Integer.toString(i);
            TableString[i][1] = General.DegreeToString(Bhava[i - 1][0], showSeconds);
            TableString[i][2] = General.DegreeToString(Bhava[i - 1][1], showSeconds);
            TableString[i][3] = General.DegreeToString(Bhava[i - 1][2], showSeconds);
        }
        return TableString;
    }

    /**
     * CurntPositionStr must split on commas into at least four parts: a first part shown on its
     * own row, then latitude, longitude and zone. With fewer parts the method throws
     * ArrayIndexOutOfBoundsException. MalDate is computed here only when it is still null.
     */
    String[][] GetAstroDayTable(Date CalDate, String CurntPositionStr, boolean showSeconds) {
        if (MalDate == null) {
            MalDate = EngDateToMalayalam(CalDate);
        }
        String[] LocationInfo = CurntPositionStr.split(",");
        structure.MalDateTimeString str = General.MalDateTimeString(MalDate);
        String[][] TableString = {
                {"\u00a9\\kR \u00faSWm", General.GetDateStringBig(CalDate)},
                {"\u00a9\\kR CPm (Fo)", LocationInfo[0]},
                {"Time Zone", "GMT " + LocationInfo[3]},
                {"Lat,Lon,TimeZo.", LocationInfo[1] + "," + LocationInfo[2] + "," + LocationInfo[3]},
                {"\u00e3\u00acV ERVm,AvRU]m", General.GetTimeString(SunRise, true) + ", " + General.GetTimeString(SunSet, true)},
                {"AV]\u00f4mNm", General.DegreeToString(Aynamsa, showSeconds)},
                {"ShNj\u00a7W \u00faa\u00f4\u00fbW", General.DegreeToString(SidTime, showSeconds)},
                {"LX\u00f5 S\u00f4s", str.Kalidhinam},
                {"Ck\u00a7V\u00f4\u00aeu", General.SakaVarsha(CalDate)},
                {"---", str.Date},
                {"---", str.Time},
                {"AV]m", str.Ayanam},
                {"\u00ac\u00d5", str.Rethu}
        };


        return TableString;
    }

    /**
     * Rows 1..14 list PlntPos1 entries 0..13 with their sign text and star.
     */
    String[][] GetPositionTable() {
        String[][] TableString = new String[15][3];

        TableString[0][0] = "\u00a1WLm";
        TableString[0][1] = "\u00d7Pm";
        TableString[0][2] = "ShNj\u00a7Wm";

        for (int i = 1; i < 15; i++) {
            TableString[i][0] = PlntName[i - 1];
            TableString[i][1] = PlntRasiDeg[i - 1];
            TableString[i][2] = General.GetStar(PlntPos1[i - 1], true);
        }
        return TableString;
    }

    /**
     * Rows 1..11 are for PlntPos1 entries 0..10. Most columns show the varga sign followed by
     * General.GetKingPlanetofRasi's text. Column 2 shows one of two letters, depending on whether
     * varga 1 equals 1, and column 9 indexes PlntNameSht with varga 8, which must be 0..13.
     */
    String[][] GetShadVargaTable() {
        String[][] TableString = new String[12][10];

        TableString[0] = new String[]{"\u00a1WLm", "1 ", "2  ", "3", "7", "9", "10", "12", "16", "30"};

        for (int i = 1; i < 12; i++) {
            TableString[i][0] = PlntName[i - 1];
            TableString[i][1] = Integer.toString(SVargas[i - 1][0]) + General.GetKingPlanetofRasi(SVargas[i - 1][0]);
            TableString[i][2] = (SVargas[i - 1][1] == 1) ? "j" : "O";
            TableString[i][3] = Integer.toString(SVargas[i - 1][2]) + General.GetKingPlanetofRasi(SVargas[i - 1][2]);
            TableString[i][4] = Integer.toString(SVargas[i - 1][3]) + General.GetKingPlanetofRasi(SVargas[i - 1][3]);
            TableString[i][5] = Integer.toString(SVargas[i - 1][4]) + General.GetKingPlanetofRasi(SVargas[i - 1][4]);
            TableString[i][6] = Integer.toString(SVargas[i - 1][5]) + General.GetKingPlanetofRasi(SVargas[i - 1][5]);
            TableString[i][7] = Integer.toString(SVargas[i - 1][6]) + General.GetKingPlanetofRasi(SVargas[i - 1][6]);
            TableString[i][8] = Integer.toString(SVargas[i - 1][7]) + General.GetKingPlanetofRasi(SVargas[i - 1][7]);
            TableString[i][9] = PlntNameSht[SVargas[i - 1][8]];
        }
        return TableString;
    }

    /**
     * Static list of eight periods: the balance of the birth dasa from DasaStart for
     * BalDasa.TotalDays, then the next seven in cycle order at full length. Ages count from
     * DasaStart. Example: a balance of 3000 days from day 0, followed by a 6-year dasa, ends that
     * dasa at 3000 + 2191 = 5191.
     */
    public static List<structure.DasaPeriod> MahaDasaList(structure.BalanceDasa BalDasa, int DasaStart) {
        List<structure.DasaPeriod> DasaPList = new ArrayList<structure.DasaPeriod>();

        int[] DasaYears = {7, 20, 6, 10, 7, 18, 16, 19, 17};
        String[] DasaNames = {"\u00faL\u00d5", "\u00d1d\u00a1Wu", "N\u00f8\u00acVu", "Nk\u00a7Wu", "\u00f9NqY\u00f4n",
                "W\u00f4\u00cf", "\u00aeV\u00f4Zu", "N\u00b2", "\u00d7Ru"};
        int DasaNo, EndDay;

        structure.DasaPeriod DasaDt = new structure.DasaPeriod();
        DasaDt.setDasaName(BalDasa.DasaName);
        DasaDt.setDasaNo(BalDasa.DasaNo);
        DasaDt.setStartDay(DasaStart);
        DasaDt.setEndDay(DasaStart + BalDasa.TotalDays);
        DasaDt.setAgeString(General.DaysToAgeString(BalDasa.TotalDays));
        DasaPList.add(DasaDt);

        DasaNo = BalDasa.DasaNo;
        EndDay = DasaDt.getEndDay();
        for (int i = 0; i < 7; i++) {
            DasaDt = new structure.DasaPeriod();

            if (++DasaNo > 8) DasaNo = 0;
            DasaDt.setDasaName(DasaNames[DasaNo]);
            DasaDt.setDasaNo(DasaNo);
            DasaDt.setStartDay(EndDay);
            DasaDt.setEndDay(EndDay + (int) (365.25 * DasaYears[DasaNo]));
            DasaDt.setAgeString(General.DaysToAgeString(DasaDt.getEndDay() - DasaStart));

            DasaPList.add(DasaDt);
            EndDay = DasaDt.getEndDay();
        }
        return (DasaPList);

    }

    /**
     * Same walk as GetDasaTableWithPrediction, returned as rows of dasa pair, end date and time
     * from birth. Only antardasas ending after birth get rows, and unused rows stay null.
     */
    String[][] GetDasaTable() {
        int[] DasaYears = {7, 20, 6, 10, 7, 18, 16, 19, 17};
        String[] DasaNames = {"\u00faL\u00d5", "\u00d1d\u00a1Wu", "N\u00f8\u00acVu", "Nk\u00a7Wu", "\u00f9NqY\u00f4n",
                "W\u00f4\u00cf", "\u00aeV\u00f4Zu", "N\u00b2", "\u00d7Ru"};

        String[][] TableString = new String[75][3];  //{Name,Date,Age}

        // Today is the birth day number from CalenderDate here too.
        int Today = General.DateToDays(CalenderDate);
        double BalPrd = 365.25 * DasaYears[BalDasa.DasaNo];
        int DasaEnd = Today + BalDasa.TotalDays;
        // Start of the birth dasa, before the birth date
        double DasaStart = DasaEnd - (int) BalPrd;

        int AntarDasaNo;
        int DasaNo = BalDasa.DasaNo;

        int Row = 0;
        TableString[Row] = new String[]{"---", "AvRU]m", "Y\u00da`m"};
        Row = 1;

        for (int i = 0; i < 8; i++) {
            AntarDasaNo = DasaNo;
            for (int j = 0; j < 9; j++) {
                BalPrd = DasaYears[DasaNo] * DasaYears[AntarDasaNo];
                DasaStart += BalPrd * 3.04375;
                int EndDay = (int) DasaStart;
                if (EndDay > Today) {
                    TableString[Row] = new String[]{DasaNames[DasaNo] + "->" + DasaNames[AntarDasaNo], General.DaysToDateString(EndDay), General.DaysToAgeString(EndDay - Today)};
                    Row++;

                }

                AntarDasaNo++;
                if (AntarDasaNo > 8) AntarDasaNo = 0;
            }
            DasaNo++;
            if (DasaNo > 8) DasaNo = 0;

        }
        return (TableString);
    }

    /**
     * Finds the antardasa running on the real current date and returns one '?'-separated string:
     * birth star, age now, dasa>antardasa, its end date, and that end as an age from birth,
     * followed by fixed filler. The walk covers at most seven dasas from the start of the birth
     * dasa.
     */
    String GetDasaNow() {
        int[] DasaYears = {7, 20, 6, 10, 7, 18, 16, 19, 17};
        String[] DasaNames = {"\u00faL\u00d5", "\u00d1d\u00a1Wu", "N\u00f8\u00acVu", "Nk\u00a7Wu", "\u00f9NqY\u00f4n",
                "W\u00f4\u00cf", "\u00aeV\u00f4Zu", "N\u00b2", "\u00d7Ru"};
        int Today = General.DateToDays(Calendar.getInstance());
        int BirthDay = General.DateToDays(CalenderDate);

        int DasaEnd = BalDasa.TotalDays + BirthDay;

        double BalPrd = 365.25 * DasaYears[BalDasa.DasaNo];
        double DasaStart = DasaEnd - (int) BalPrd;

        int AntarDasaNo;
        int DasaNo = BalDasa.DasaNo;

        String ReturnVal = General.GetStar(PlntPos1[2], true) + "?";
        for (int i = 0; i < 7; i++) {
            AntarDasaNo = DasaNo;
            for (int j = 0; j < 9; j++) {
                BalPrd = DasaYears[DasaNo] * DasaYears[AntarDasaNo];
                DasaStart += BalPrd * 3.04375;
                // Only antardasas ending after birth count; the first one ending after today is
                // the current one.
                if ((DasaStart > BirthDay)) {
                    if (Today < DasaStart) {
                        int EndDay = (int) DasaStart;
                        ReturnVal += General.DaysToAgeStringYYMM(General.DateToDays(Calendar.getInstance()) - BirthDay)
                                + "?" + DasaNames[DasaNo] + ">" + DasaNames[AntarDasaNo] + "?" + General.DaysToDateString(EndDay) + "?" + General.DaysToAgeString(EndDay - BirthDay);
                        break;
                    }
                }
                AntarDasaNo++;
                if (AntarDasaNo > 8) AntarDasaNo = 0;
            }
            // Ends the outer walk as soon as the inner loop has found today's antardasa.
            if (Today < DasaStart) break;
            DasaNo++;
            if (DasaNo > 8) DasaNo = 0;
        }
        return (ReturnVal + "..?..?..?..?..?..");
    }


    /**
     * Recomputes AshtaVargam and turns it into a 9 by 14 string table: a header row, then eight
     * rows, each with a short label and thirteen columns including the total.
     */
    String[][] GetAhtakaTable() {
        AshVarga = AshtaVargam();

        String[][] TableStr = new String[9][14];
        String[] Plnt = new String[8];
        Plnt[0] = "\u00e3";
        Plnt[1] = "Nk";
        Plnt[2] = "\u00f9Nq";
        Plnt[3] = "\u00d7R";
        Plnt[4] = "\u00aeV\u00f4";
        Plnt[5] = "\u00d1d";
        Plnt[6] = "N\u00b2";
        Plnt[7] = "BL";
        TableStr[0] = new String[]{"C", "\u00faU", "W\u00f5", "\u00aa", "LP", "\u00a3", "L", "\u00d5", "\u00ae", "R", "U",
                "\u00cf", "\u00c1", "BL"};
        for (int i = 1; i < 9; i++) {
            TableStr[i][0] = Plnt[i - 1];
            for (int j = 0; j < 13; j++) TableStr[i][j + 1] = Integer.toString(AshVarga[i - 1][j]);
        }
        return TableStr;
    }

    /**
     * Rows for PlntPos1 entries 1, 3, 7, 8 and 9, with the scores counted from the ascendant, the
     * Moon and entry 6, and the row total. The last row totals each column, and the grand total is
     * also stored in PapaValue.
     */
    String[][] GetPapaValueTable() {
        String[][] TableStr = new String[7][5];
        TableStr[0] = new String[]{"-", "Xd\u00a1", "Nk\u00a7", "\u00d1d\u00a1", "A[\u00dc"};
        TableStr[1] = GetPapaValue(1);
        TableStr[2] = GetPapaValue(3);
        TableStr[3] = GetPapaValue(7);
        TableStr[4] = GetPapaValue(8);
        TableStr[5] = GetPapaValue(9);
        TableStr[6] = new String[]{"A[\u00dc", "", "", "", "-"};
        TableStr[6][1] = GetColTot(TableStr, 1);
        TableStr[6][2] = GetColTot(TableStr, 2);
        TableStr[6][3] = GetColTot(TableStr, 3);
        float totalv = 0;
        for (int i = 1; i < 6; i++) {
            // Parses the row totals that GetPapaValue wrote with Float.toString.
            totalv += Float.parseFloat(TableStr[i][4]);
        }
        TableStr[6][4] = Float.toString(totalv);
        PapaValue = Float.toString(totalv);
        return TableStr;
    }

    /**
     * Adds the column weight for each of rows 1..5 that is not "-": 1 for column 1, 0.75 for
     * column 2 and 0.5 for column 3. The != test compares references; the "-" that GetPapaValue
     * stores is an interned literal and so matches, while the other entries are newly built
     * strings.
     */
    private String GetColTot(Object[][] inp, int Colno) {
        float value, totalv = 0;
        for (int i = 1; i < 6; i++) {
            if (inp[i][Colno] != "-") {
                if (Colno == 1) value = 1;
                else if (Colno == 2) value = 0.75F;
                else if (Colno == 3) value = 0.5F;
                else continue;
                totalv += value;
            }
        }
        return Float.toString(totalv);
    }

    /**
     * Scores one planet row. Houses 1, 2, 4, 7, 8 and 12 earn 1 when counted from the ascendant,
     * 0.75 when counted from the Moon and 0.5 when counted from entry 6. Example: a planet in sign
     * 5 with the ascendant in sign 4 is in house 2, so column 1 reads 1(2). Only PlntNum 1, 3, 7,
     * 8 or 9 gets a label.
     */
    private String[] GetPapaValue(int PlntNum) {
        String[] Vals = new String[5];

        if (PlntNum == 1) Vals[0] = "\u00e3\u00acVu";
        else if (PlntNum == 3) Vals[0] = "\u00f9NqY\u00f4n";
        else if (PlntNum == 7) Vals[0] = "N\u00b2 ";
        else if (PlntNum == 8) Vals[0] = "W\u00f4\u00cf";
        else if (PlntNum == 9) Vals[0] = "\u00faL\u00d5";

        float value = 0;
        int House = (SVargas[PlntNum][0] - SVargas[0][0] + 1);
        if (House < 1) House += 12;
        if (House == 1 || House == 2 || House == 4 || House == 7 || House == 8 || House == 12) {
            value = 1;
            Vals[1] = "1(" + Integer.toString(House) + ")";
        } else Vals[1] = "-";

        House = (SVargas[PlntNum][0] - SVargas[2][0] + 1);
        if (House < 1) House += 12;
        if (House == 1 || House == 2 || House == 4 || House == 7 || House == 8 || House == 12) {
            Vals[2] = "0.75(" + Integer.toString(House) + ")";
            value += 0.75F;
        } else Vals[2] = "-";

        House = (SVargas[PlntNum][0] - SVargas[6][0] + 1);
        if (House < 1) House += 12;
        if (House == 1 || House == 2 || House == 4 || House == 7 || House == 8 || House == 12) {
            Vals[3] = "0.5(" + Integer.toString(House) + ")";
            value += 0.5F;
        } else Vals[3] = "-";
        Vals[4] = Float.toString(value);
        return Vals;
    }

    /**
     * Static. Builds the eleven labelled rows of the day's almanac from the Sun and Moon
     * longitudes and cal's weekday. As side effects it sets the static StarNo and PanDay. Rows 6
     * to 8 come from the comma-separated result of General.GetDasaNow, which needs at least four
     * parts.
     */
    public static String[][] GetPanchanga(double u_Sun, double u_Moon_RKK, Calendar cal, Boolean ShowSec) {
        String[] Yoga = {"\u00d7\u00dd", "\u00d7\u00ad", "L\u00dd\u00fbR", "T\u00d1", "\u00a3eLm", "Tu\u00b1",
                "V\u00f4\u00fb]", "\u00aex\u00a5", "\u00d7\u00ad", "L\u00dd\u00fbR", "T\u00d1", "\u00a3eLm ",
                "Tu\u00b1", "V\u00f4\u00fb]", "\u00aex\u00a5", "\u00d7\u00ad", "L\u00dd\u00fbR", "T\u00d1", "\u00a3eLm",
                "Tu\u00b1", "V\u00f4\u00fb]", "\u00aex\u00a5", "\u00d7\u00ad", "L\u00dd\u00fbR", "T\u00d1 ",
                "\u00a3eLm", "Tu\u00b1", "V\u00f4\u00fb]", "\u00aex\u00a5", "S\u00f4pdL\u00f4\u00ad"};
        String[] Karanam = {"\u00a3eLm", "Tu\u00b1", "V\u00f4\u00fb]", "\u00aex\u00a5", "\u00d7\u00ad", "L\u00dd\u00fbR",
                "T\u00d1", "\u00a3eLm", "Tu\u00b1", "V\u00f4\u00fb]", "\u00aex\u00a5", "\u00d7\u00ad", "L\u00dd\u00fbR",
                "T\u00d1", "\u00a5\u00a3eLm", "Tu\u00b1", "V\u00f4\u00fb]", "\u00aex\u00a5", "\u00d7\u00ad",
                "L\u00dd\u00fbR", "T\u00d1", "\u00a3eLm", "Tu\u00b1", "V\u00f4\u00fb]", "\u00aex\u00a5", "\u00d7\u00ad",
                "L\u00dd\u00fbR", "T\u00d1", "\u00a3eLm", "T\u00f4m\u00d7"};
        String[] Thithi = {"\u00a9R\u00fbU:\u00d1dXTbm", "j\u00ae\u00be\u00fbV:\u00d1dXTbm",
                "j\u00ac\u00be\u00fbV:\u00d1dXTbm ", "N\u00d5oj\u00a7:\u00d1dXTbm", "TgN\u00aa:\u00d1dXTbm ",
                "`x\u00a5:\u00d1dXTbm", "^lR\u00aa:\u00d1dXTbm ", "AxP\u00aa:\u00d1dXTbm ", "SY\u00aa:\u00d1dXTbm",
                "RN\u00aa:\u00d1dXTbm ", "HL\u00f4R\u00a3:\u00d1dXTbm ", "jY\u00f4R\u00a3:\u00d1dXTbm",
                "jW\u00faV\u00f4R\u00a3:\u00d1dXTbm ", "N\u00d5oR\u00a3:\u00d1dXTbm", "\u00f9T\u00fcoQ\u00aa",
                "\u00a9R\u00fbU:\u00a1\u00daxQT", "j\u00ae\u00be\u00fbV:\u00a1\u00daxQT",
                "j\u00ac\u00be\u00fbV:\u00a1\u00daxQT ", "N\u00d5oj\u00a7:\u00a1\u00daxQT",
                "TgN\u00aa:\u00a1\u00daxQT ", "`x\u00a5:\u00a1\u00daxQT", "^lR\u00aa:\u00a1\u00daxQT ",
                "AxP\u00aa:\u00a1\u00daxQT ", "SY\u00aa:\u00a1\u00daxQT", "RN\u00aa:\u00a1\u00daxQT",
                "HL\u00f4R\u00a3:\u00a1\u00daxQT", "jY\u00f4R\u00a3:\u00a1\u00daxQT",
                "jW\u00faV\u00f4R\u00a3:\u00a1\u00daxQT", "N\u00d5oR\u00a3:\u00a1\u00daxQT", "AU\u00f4Y\u00f4\u00fbN"};
        String[] NithyaYoga = {"\u00aexLmT", "l\u00c3\u00a7", "B\u00d9xU\u00f4u", "\u00f9^\u00fcT\u00f4dV", "\u00faN\u00f4T]",
                "A\u00a7LiP", "^\u00f7LoU", "j\u00da\u00a7", "\u00e3X", "LiP", "q\u00daj\u00a7", "j\u00daY",
                "qV\u00f4L\u00f4R", "ao`k", "Yf", "\u00b3j\u00a7", "qV\u00beT\u00f4R", "Y\u00c3V\u00f4u", "T\u00acL",
                "\u00a3Y", "\u00a3jR", "^\u00f4jV", "\u00d1T", "\u00d1lW", "\u00a9WyU", "U\u00faLk\u00a7W",
                "\u00fbYj\u00da\u00a7"};
        String[] DayNames = {"O\u00f4\u00ab\u00df", "\u00a7eLs", "\u00f9NqY\u00f4n", "\u00d7Ru", "\u00aeV\u00f4Zu",
                "\u00f9Ys\u00b0", "N\u00b2"};

        String[][] PanchTable = new String[11][2];

        // Star index and quarter: 40 / 3 degrees per star and four quarters in each. Example: Moon
        // 100 gives 7.5, which is star 7 and quarter 0.5 * 4 + 1 = 3.
        double Star = 3.0 * u_Moon_RKK / 40.0;
        StarNo = (int) Star;
        PanchTable[0][0] = "ShNj\u00a7Wm";
        PanchTable[0][1] = General.GetStarName(StarNo) + " : " + Integer.toString((int) (fract(Star) * 4.0) + 1);
        if (ShowSec) PanchTable[0][1] += " - Bm T\u00f4Rm, " + Integer.toString((int) (fract(Star) * 60.0) + 1) + " S\u00f4\u00af";

        PanchTable[1][0] = "\u00a7\u00a7";
        // The thithi is the Moon-Sun elongation in 12-degree steps, 0..29. Example: Moon 50 and
        // Sun 350 give 60, index 5.
        double Phase = u_Moon_RKK - u_Sun;
        if (Phase < 0.0) Phase += 360.0;
        int ThithiNo = (int) Phase / 12;
        PanchTable[1][1] = Thithi[ThithiNo];
        if (ShowSec) PanchTable[1][1] += Integer.toString((int) (fract(Phase / 12.0) * 60.0) + 1) + " S\u00f4\u00af";

        PanchTable[2][0] = "LWQm";
        // The first half of a thithi reads the Yoga table and the second half the Karanam table,
        // both by thithi index.
        if (fract(Phase / 12.0) < 0.5)
            PanchTable[2][1] = Yoga[ThithiNo];
        else PanchTable[2][1] = Karanam[ThithiNo];

        PanchTable[3][0] = "\u00a8jV \u00faV\u00f4Lm";
        // The sum of both longitudes in star units; one subtraction of 27 brings sums above 27
        // back down.
        double Nithya = (u_Moon_RKK + u_Sun) * 3.0 / 40.0;
        if (Nithya > 27.0) Nithya -= 27.0;
        PanchTable[3][1] = NithyaYoga[(int) Nithya];
        if (ShowSec) PanchTable[3][1] += " " + Integer.toString((int) (fract(Nithya) * 60.0) + 1);

        // DAY_OF_WEEK 1..7 becomes 0..6 for DayNames.
        PanDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
        PanchTable[4][0] = "\u00a1Z\u00fbU";
        PanchTable[4][1] = DayNames[PanDay];

        PanchTable[5][0] = "\u00faT\u00f4L \u00c1\u00a7 \u00a7\u00fbN";
        structure.BalanceDasa Balance = General.GetBalanceDasaPeriod(u_Moon_RKK);
        PanchTable[5][1] = Balance.DasaName + "-" + Balance.Years + ":" + Balance.Months + ":" + Balance.Days;

        String[] ReturnVal = General.GetDasaNow(Balance, cal).split(",");

        PanchTable[6][0] = "YV\u00d5";
        PanchTable[6][1] = ReturnVal[0];

        PanchTable[7][0] = "R\u00f4N\u00f4  Cl\u00faT\u00f4\u00d5";
        PanchTable[7][1] = ReturnVal[1];

        PanchTable[8][0] = "R\u00f4N\u00f4 \u00f9Y\u00b0\u00faV\\\u00dcm";
        PanchTable[8][1] = ReturnVal[2] + "," + ReturnVal[3];

        PanchTable[9][0] = "LQm, \u00faRY\u00fbR, UWm";
        PanchTable[9][1] = General.GetStarMis(1, StarNo);

        PanchTable[10][0] = "\u00faV\u00f4\u00b2 \u00e9Rm, \u00aa\u00daLm, T\\\u00fbY";
        PanchTable[10][1] = General.GetStarMis(2, StarNo);

        return PanchTable;
    }

    /**
     * Cuts toward zero, so a negative input keeps its sign: fract(-1.25) is -0.25, and fract(2.75)
     * is 0.75.
     */
    public static double fract(double Value) {
        return (Value - (long) Value);
    }

    /**
     * Six rows of three columns. The first data row holds sunrise, weekday with time, and sunset.
     * The rows for star, thithi, karanam and nithya yoga each hold the start, the current value
     * and the end. The start and end come from the Rise searches with i = 1 and i = -1, and the
     * middle values from GetPanchanga with the extra detail always on.
     */
    public String[][] GetPanchangaTableExt(Date CalDate, boolean ShowSecond) {
        if (MalDate == null) MalDate = EngDateToMalayalam(CalDate);
        String[][] PAngam = GetPanchanga(PlntPos1[1], PlntPos1[2], CalenderDate, true);
        double Mr;

        structure.MalDateTimeString MalDT = General.MalDateTimeString(MalDate);
        String[][] TableString = new String[6][3];
        TableString[0] = new String[]{"ERV\n", "TfO\u00f4Lm,\nS\u00f4\u00afL", "AvRU\n"};
        TableString[1][0] = General.GetTimeString(SunRise, true) + "\n";
        TableString[1][1] = MalDT.Week + "\n" + MalDT.Time;
        TableString[1][2] = General.GetTimeString(SunSet, true) + "\n";

        TableString[2][0] = StarRise(CalenderDate, TimeZone, +1) + "\n";
        TableString[2][1] = PAngam[0][1] + "\n" + General.DegreeToString(PlntPos1[2], ShowSecond);
        TableString[2][2] = StarRise(CalenderDate, TimeZone, -1) + "\n";

        // Moon minus Sun in 0..360, shown under the thithi name.
        Mr = PlntPos1[2] - PlntPos1[1];
        Mr = (Mr < 0) ? Mr + 360 : Mr;
        TableString[3][0] = ThithiRise(CalenderDate, TimeZone, 1) + "\n";
        TableString[3][1] = PAngam[1][1] + "\n" + General.DegreeToString(Mr, ShowSecond);
        TableString[3][2] = ThithiRise(CalenderDate, TimeZone, -1) + "\n";

        TableString[4][0] = KaranamRise(CalenderDate, TimeZone, 1);
        TableString[4][1] = PAngam[2][1];
        TableString[4][2] = KaranamRise(CalenderDate, TimeZone, -1);

        Mr = PlntPos1[1] + PlntPos1[2];
        Mr = (Mr > 360) ? Mr - 360 : Mr;

        TableString[5][0] = NithayYogaRise(CalenderDate, TimeZone, 1);
        TableString[5][1] = PAngam[3][1];
        TableString[5][2] = NithayYogaRise(CalenderDate, TimeZone, -1);
        return TableString;
    }

    /**
     * Uses the Aynamsa field, so it needs the constructor's value. planetNo 11..13 never replaces
     * SunX and SunY.
     */
    public double Uranas(double JD) {
        // Mean longitude plus a small sine term that includes Aynamsa. Planet then adds whichever
        // Sun vector the last Sun call stored.
        double MeanLon = General.fract(1.19019 * JD + 0.61372) * 360.0;
        return Planet(MeanLon - Math.sin((50.0 + MeanLon + Aynamsa) * DEG_TO_RAD) * 0.166, 0.088 * JD + 149.09,
                51.02 - 0.897 * JD, 2.7e-05 * JD + 0.046344, 0.000625 * JD + 0.772464, 19.218, 11);
    }

    /**
     * Same scheme as Uranas: the mean longitude gets two small sine terms, one of them using
     * Aynamsa, before the orbit is solved.
     */
    public double Neptune(double JD) {
        double MeanLon = General.fract(0.60692 * JD + 0.17361) * 360.0;
        return Planet(MeanLon + 0.1 - Math.sin((MeanLon / 2.0 - 90.0 + Aynamsa) * DEG_TO_RAD) * 0.1
                + Math.sin(JD - 1.0) * 0.166, 0.028 * JD + 24.27, 108.22 - 0.297 * JD, 6e-06 * JD + 0.009,
                0.009544 * JD + 1.779242, 30.11, 12);
    }

    /**
     * Same scheme again, with a fixed eccentricity and one Aynamsa sine term on the mean
     * longitude.
     */
    public double Pluto(double JD) {
        double MeanLon = General.fract(0.40254 * JD + 0.19434) * 360.0;
        return Planet(MeanLon - Math.sin((Aynamsa + MeanLon) * DEG_TO_RAD) * 0.1, 0.002 * JD + 200.02, 86.49 - 0.038 * JD,
                0.248644, 17.146778 - 0.005531 * JD, 39.52, 13);
    }

    /**
     * Builds a PlanetsYogas over PlntPos1, runs each yoga check in turn and returns whatever
     * GetYogaLIst has collected, as an array.
     */
    String[] GetYogaTable() {
        PlanetsYogas yogas = new PlanetsYogas(PlntPos1);
        yogas.Aashraya_RejjuYoga1();
        yogas.Aashraya_MusalYoga2();
        yogas.Aashraya_NalaYoga3();
        yogas.Dala_Maala4();
        yogas.Dala_Sarpa5();
        yogas.Aakriti_Shakata7();
        yogas.Aakriti_Pakshi_Vihaga8();
        yogas.Aakriti_Shringataka9();
        yogas.Aakriti_Hala10();
        yogas.Aakriti_Hala11();
        yogas.Aakriti_Hala12();
        yogas.Aakriti_Vajra13();
        yogas.Aakriti_Yava14();
        yogas.Aakriti_Kamala15();
        yogas.Aakriti_Vaapi16();
        yogas.Aakriti_Yoopa17();
        yogas.Aakriti_Shara18();
        yogas.Aakriti_Shakti19();
        yogas.Aakriti_Danda20();
        yogas.Aakriti_Koota22();
        yogas.Aakriti_Chhatra23();
        yogas.Aakriti_Dhanush24();
        yogas.Aakriti_Chakra26();
        yogas.Aakriti_Samudra27();
        yogas.Sankhya_Yoga28to34();
        yogas.PanchaMahaPurusha(structure.PlanetsID.Mars, 35);
        yogas.PanchaMahaPurusha(structure.PlanetsID.Mercury, 36);
        yogas.PanchaMahaPurusha(structure.PlanetsID.Jupiter, 37);
        yogas.PanchaMahaPurusha(structure.PlanetsID.Venus, 38);
        yogas.PanchaMahaPurusha(structure.PlanetsID.Saturn, 39);
        yogas.GagaKesari40_47();
        yogas.Chandra_Adhi48();
        yogas.ChandraYoga49to54_Durudhara5234to5267();
        yogas.ChandraKalpadruma63_64(0);
        yogas.ChandraKalpadruma63_64(2);
        yogas.ChandraKalpadruma66();
        yogas.Vasumna_Vasumati73();
        yogas.UttamadiYogaMadhya74to76_206to208();
        yogas.ShakataYoga79();
        yogas.RaviVeshi_UbhayChariYoga80_81_83();
        yogas.AmalaKirti_KartariShubha84_85_87();
        yogas.KartariYogaPaapa86();
        yogas.ParvataYoga88_89();
        yogas.Chamara_ShankhaYogam92to95();
        yogas.Khadga_Yoga98();
        yogas.SaraswatiYoga118();
        yogas.ShrinathaYoga120();
        yogas.HariHaraBrahmaYoga121_123();
        yogas.IndraYoga124();
        yogas.BuddhaYoga125();
        yogas.SimhasanaYoga126();
        yogas.DhwajaYoga127();
        yogas.HamsaYoga128();
        yogas.KarikaYoga129();
        yogas.AmaraYoga130();
        yogas.AmaraYoga131();
        yogas.MahapatakaYoga132();
        yogas.RajaYoga133();
        yogas.ViparithaRaja151to153();
        yogas.DhanaYoga154to171();
        yogas.MahaParivartanaYoga173to179();
        yogas.AnantKalsarpa212_1to212_12();
        yogas.PlanetConjuctYoga();
        List<String> list = yogas.GetYogaLIst();
        return list.toArray(new String[list.size()]);
    }

    // Days with the birth star from three months back to three years ahead
    public String[] GetStarList() {
        // The scan runs from three months before today to three years after.
        Calendar Start = Calendar.getInstance();
        Start.add(Calendar.MONTH, -3);
        Calendar End = Calendar.getInstance();
        End.add(Calendar.YEAR, 3);
        List<String> list = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        // Birth star index from the chart moment; each sampled time is compared with it.
        int BirthStar = (int) (MoonRahuKethu(CalenderDate, TimeZone)[0] * 3.0 / 40.0);
        list.add("\u00a9\\l\u00d7 ShNj\u00a7W S\u00f4hLs - " + General.GetStarName(BirthStar));
        while (!Start.after(End)) {
            double[] Parts = MoonRahuKethu(Start, TimeZone);
            // Steps in twelve-hour increments until the sampled Moon star matches.
            if ((int) (Parts[0] * 3.0 / 40.0) != BirthStar) {
                Start.add(Calendar.HOUR_OF_DAY, 12);
                continue;
            }
            // GetPanchanga also overwrites the static StarNo and PanDay here. EngDateToMalayalam
            // works on the new Date that getTime returns, so Start itself does not move, and it
            // reads this chart's SunRise and SunSet fields.
            String[][] PAngam = GetPanchanga(Sun(Start), Parts[0], Start, false);
            structure.MalDateTimeString MalDT = General.MalDateTimeString(EngDateToMalayalam(Start.getTime()));
            String[] StarParts = PAngam[0][1].split(":");
            list.add(format.format(Start.getTime()) + ", " + General.SakaVarsha(Start.getTime()) + ", "
                    + MalDT.Week + ", " + StarParts[0] + ", " + PAngam[1][1] + "\r\n");
            // After a match the scan jumps 27 days, close to the Moon's return to the same star,
            // and then resumes the twelve-hour steps.
            Start.add(Calendar.DATE, 27);
            if (Start.after(End)) {
                break;
            }
        }
        return list.toArray(new String[list.size()]);
    }

    // Dasa, antardasa and chidra periods from five years back to twenty years ahead
    public String[] GetFullDasaApaharChidraList() {
        // Window from five years back to twenty years ahead of today. A period is listed when it
        // overlaps the window, that is, when it ends after the window's start and starts before
        // its end.
        Calendar From = Calendar.getInstance();
        From.add(Calendar.YEAR, -5);
        int FromDay = General.DateToDays(From);
        Calendar To = Calendar.getInstance();
        To.add(Calendar.YEAR, 20);
        int ToDay = General.DateToDays(To);
        List<String> list = new ArrayList<>();
        list.add("R\u00fbN\u00d9m->ATL\u00f4W\u00d8m->\u00d5\u00fb[");
        // Lines come out in nesting order: each dasa, then each of its antardasas followed by that
        // antardasa's chidra periods.
        for (structure.DasaPeriod Dasa : GetMahaDasaList()) {
            if (Dasa.getEndDay() > FromDay && Dasa.getStartDay() < ToDay) {
                list.add(Dasa.getDasaName() + " " + General.DaysToDateString(Dasa.getStartDay()) + " - "
                        + General.DaysToDateString(Dasa.getEndDay()));
            }
            for (structure.DasaPeriod Antar : GetAntardasaList(Dasa)) {
                if (Antar.getEndDay() > FromDay && Antar.getStartDay() < ToDay) {
                    list.add(Antar.getDasaName() + " " + General.DaysToDateString(Antar.getStartDay()) + " - "
                            + General.DaysToDateString(Antar.getEndDay()));
                }
                for (structure.DasaPeriod Chidra : GetChidraDasaList(Dasa.getDasaNo(), Antar)) {
                    if (Chidra.getEndDay() > FromDay && Chidra.getStartDay() < ToDay) {
                        list.add(Chidra.getDasaName() + " " + General.DaysToDateString(Chidra.getStartDay()) + " - "
                                + General.DaysToDateString(Chidra.getEndDay()));
                    }
                }
            }
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Nine periods: the balance of the birth dasa from the birth day, then eight more in cycle
     * order at full length, each with its end given as an age from birth.
     */
    public List<structure.DasaPeriod> GetMahaDasaList() {
        List<structure.DasaPeriod> list = new ArrayList<>();
        int DasaNo = BalDasa.DasaNo;
        int BirthDay = General.DateToDays(CalenderDate);
        int EndDay = BirthDay + BalDasa.TotalDays;
        list.add(new structure.DasaPeriod(BalDasa.DasaNo, BalDasa.DasaName, General.DaysToAgeString(BalDasa.TotalDays),
                BirthDay, EndDay));
        for (int i = 1; i < 9; i++) {
            if (++DasaNo > 8) DasaNo = 0;
            // Full length in whole days, truncated; for example, 20 years give 7305.
            int NextEnd = EndDay + (int) (DasaYears[DasaNo] * 365.25);
            list.add(new structure.DasaPeriod(DasaNo, DasaNames[DasaNo], General.DaysToAgeString(NextEnd - BirthDay), EndDay, NextEnd));
            EndDay = NextEnd;
        }
        return list;
    }

    /**
     * Splits one dasa into nine antardasas, starting with its own lord. Each lasts the product of
     * the two years times 3.04375 days, and the ninth is set to end exactly at the period's end,
     * which absorbs the truncation.
     */
    public List<structure.DasaPeriod> GetAntardasaList(structure.DasaPeriod period) {
        List<structure.DasaPeriod> list = new ArrayList<>();
        int startDay = period.getStartDay();
        int endDay = period.getEndDay();
        int BirthDay = General.DateToDays(CalenderDate);
        String dasaName = period.getDasaName();
        // A period that starts after birth is split from its own start.
        if (startDay > BirthDay) {
            int AntarNo = period.getDasaNo();
            for (int j = 0; j < 9; j++) {
                int AntarEnd = startDay + (int) (DasaYears[period.getDasaNo()] * DasaYears[AntarNo] * 3.04375);
                if (j == 8) AntarEnd = period.getEndDay();
                list.add(new structure.DasaPeriod(AntarNo, dasaName + "->" + DasaNames[AntarNo],
                        General.DaysToAgeString(AntarEnd - BirthDay), startDay, AntarEnd));
                AntarNo++;
                if (AntarNo > 8) AntarNo = 0;
                startDay = AntarEnd;
            }
        } else {
            // Birth dasa: start from its real beginning and skip the part before birth
            int AntarNo = period.getDasaNo();
            // The passed period starts at birth, so its real start is its end minus its full
            // length. Example: a 20-year dasa ending at day 3000 started at 3000 - 7305 = -4305.
            int AntarStart = endDay - (int) (DasaYears[AntarNo] * 365.25);
            for (int j = 0; j < 9; j++) {
                int AntarEnd = (int) (DasaYears[period.getDasaNo()] * DasaYears[AntarNo] * 3.04375) + AntarStart;
                if (j == 8) AntarEnd = period.getEndDay();
                // Antardasas ending before birth are dropped, and the one spanning birth is shown
                // from birth.
                if (AntarEnd > BirthDay) {
                    int From = AntarStart < BirthDay ? BirthDay : AntarStart;
                    list.add(new structure.DasaPeriod(AntarNo, dasaName + "->" + DasaNames[AntarNo],
                            General.DaysToAgeString(AntarEnd - BirthDay), From, AntarEnd));
                }
                AntarNo++;
                if (AntarNo > 8) AntarNo = 0;
                AntarStart = AntarEnd;
            }
        }
        return list;
    }

    /**
     * Splits an antardasa into nine chidra periods, starting with its own lord. Each lasts the
     * product of the dasa, antardasa and chidra years divided by 40, in whole days by integer
     * division. Example: 20, 20 and 20 give 200 days; 7, 6 and 6 give 252 / 40 = 6. The ninth is
     * set to end at the antardasa's end.
     */
    public List<structure.DasaPeriod> GetChidraDasaList(int MahaDasaNo, structure.DasaPeriod period) {
        List<structure.DasaPeriod> list = new ArrayList<>();
        int startDay = period.getStartDay();
        int endDay = period.getEndDay();
        int BirthDay = General.DateToDays(CalenderDate);
        String dasaName = period.getDasaName();
        if (startDay > BirthDay) {
            int ChidraNo = period.getDasaNo();
            for (int j = 0; j < 9; j++) {
                int ChidraEnd = DasaYears[MahaDasaNo] * DasaYears[period.getDasaNo()] * DasaYears[ChidraNo] / 40 + startDay;
                if (j == 8) ChidraEnd = endDay;
                list.add(new structure.DasaPeriod(ChidraNo, dasaName + "->" + DasaNames[ChidraNo],
                        General.DaysToAgeString(ChidraEnd - BirthDay), startDay, ChidraEnd));
                ChidraNo++;
                if (ChidraNo > 8) ChidraNo = 0;
                startDay = ChidraEnd;
            }
        } else {
            // Birth antardasa: start from its real beginning and skip the part before birth
            int ChidraNo = period.getDasaNo();
            // For the antardasa spanning birth, the real start is its end minus its full length,
            // which is the antardasa years times the dasa years times 3.04375.
            int ChidraStart = endDay - (int) (DasaYears[ChidraNo] * DasaYears[MahaDasaNo] * 3.04375);
            for (int j = 0; j < 9; j++) {
                int ChidraEnd = DasaYears[MahaDasaNo] * DasaYears[period.getDasaNo()] * DasaYears[ChidraNo] / 40 + ChidraStart;
                if (j == 8) ChidraEnd = endDay;
                if (ChidraEnd > BirthDay) {
                    int From = ChidraStart < BirthDay ? BirthDay : ChidraStart;
                    list.add(new structure.DasaPeriod(ChidraNo, dasaName + "->" + DasaNames[ChidraNo],
                            General.DaysToAgeString(ChidraEnd - BirthDay), From, ChidraEnd));
                }
                ChidraNo++;
                if (ChidraNo > 8) ChidraNo = 0;
                ChidraStart = ChidraEnd;
            }
        }
        return list;
    }

    /**
     * Looks up a score for each of the five values from GetPanchangaValus: star 0..26, thithi
     * 0..29, half-thithi index 0..10, nithya yoga 0..26 and weekday 0..6. An index outside its
     * table's length throws ArrayIndexOutOfBoundsException.
     */
    public static float[] GetPanchangaStrength(int[] Values) {
        float[] Strength = new float[5];
        Strength[0] = (new float[]{20.0F, 5.0F, 5.0F, 20.0F, 20.0F, 5.0F, 20.0F, 20.0F, 5.0F, 5.0F, 5.0F, 20.0F, 20.0F, 20.0F,
                20.0F, 5.0F, 20.0F, 5.0F, 5.0F, 5.0F, 20.0F, 20.0F, 20.0F, 20.0F, 5.0F, 20.0F, 20.0F})[Values[0]];
        Strength[1] = (new float[]{20.0F, 20.0F, 20.0F, 5.0F, 20.0F, 5.0F, 20.0F, 5.0F, 5.0F, 20.0F, 20.0F, 20.0F, 20.0F,
                5.0F, 20.0F, 10.0F, 10.0F, 10.0F, 5.0F, 10.0F, 5.0F, 10.0F, 5.0F, 5.0F, 10.0F, 10.0F, 10.0F, 10.0F,
                5.0F, 10.0F})[Values[1]];
        Strength[2] = (new float[]{5.0F, 10.0F, 20.0F, 10.0F, 10.0F, 10.0F, 5.0F, 5.0F, 10.0F, 10.0F, 20.0F})[Values[2]];
        Strength[3] = (new float[]{5.0F, 20.0F, 20.0F, 20.0F, 20.0F, 5.0F, 20.0F, 20.0F, 5.0F, 5.0F, 20.0F, 20.0F, 5.0F,
                20.0F, 5.0F, 20.0F, 5.0F, 20.0F, 5.0F, 20.0F, 20.0F, 20.0F, 20.0F, 20.0F, 20.0F, 20.0F, 5.0F})[Values[3]];
        Strength[4] = (new float[]{10.0F, 10.0F, 5.0F, 20.0F, 20.0F, 10.0F, 5.0F})[Values[4]];
        return Strength;
    }

    // {star, thithi, karanam, nithya yoga, week day}
    public static int[] GetPanchangaValus(double u_Sun, double u_Moon_RKK, Calendar CalenderDate) {
        // For each thithi, a 1-based entry for the first half (Yoga) and one for the second half
        // (Karanam). Subtracting 1 gives the 0..10 range of the strength table.
        int[] Yoga = {11, 2, 4, 6, 1, 3, 5, 7, 2, 4, 6, 1, 3, 5, 7, 2, 4, 6, 1, 3, 5, 7, 2, 4, 6, 1, 3, 5, 7, 9};
        int[] Karanam = {1, 3, 5, 7, 2, 4, 6, 1, 3, 5, 7, 2, 4, 6, 1, 3, 5, 7, 2, 4, 6, 1, 3, 5, 7, 2, 4, 6, 8, 10};
        int[] yval = new int[5];

        double slam;
        yval[0] = (int) (u_Moon_RKK * 3.0 / 40.0);
        slam = u_Moon_RKK - u_Sun;

        slam = (slam < 0) ? (360.0 + slam) : slam;
        slam = slam / 12.0;
        yval[1] = (int) slam;
        // Example: Moon 50 and Sun 350 give 60 / 12 = 5.0, whose fraction 0 is below 0.5, so
        // yval[2] = Yoga[5] - 1 = 2.
        if (fract(slam) < 0.5)
            yval[2] = Yoga[yval[1]] - 1;
        else yval[2] = Karanam[yval[1]] - 1;


        slam = u_Moon_RKK + u_Sun;
        slam = slam * 3.0 / 40.0;
        // Example: Moon 200 and Sun 300 give 500 * 3 / 40 = 37.5, and minus 27 that is 10.5, so
        // the index is 10.
        slam = (slam > 27) ? slam - 27 : slam;
        yval[3] = (int) slam;
        yval[4] = CalenderDate.get(Calendar.DAY_OF_WEEK) - 1;
        return yval;
    }
}
