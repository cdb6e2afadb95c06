package bramevik.prophet.astrology.tamil;

/**
 * Plain data holders shared by Planets, Match, General, the activities and the PDF exports.
 */
public class structure {

    /**
     * Dasa running at birth. DasaNo indexes the Planets.DasaNames order (0 Kethu .. 8 Venus) and
     * TotalDays is the part of it still left at birth; Years, Months and Days break it down.
     */
    public static class BalanceDasa {
        public int DasaNo = 0;
        public String DasaName = "";
        public int TotalDays = 0;
        public int Years = 0;
        public int Months = 0;
        public int Days = 0;
    }

    /**
     * One dasa, antardasa or chidra period. Start and end are General.DateToDays day numbers.
     */
    public static class DasaPeriod {
        private int DasaNo;
        private String DasaName = "";
        private String AgeString = "";
        private int StartDay;
        private int EndDay;

        public DasaPeriod() {
        }

        public DasaPeriod(int dasaNo, String dasaName, String ageString, int startDay, int endDay) {
            DasaNo = dasaNo;
            DasaName = dasaName;
            AgeString = ageString;
            StartDay = startDay;
            EndDay = endDay;
        }

        public int getDasaNo() {
            return DasaNo;
        }

        public void setDasaNo(int dasaNo) {
            DasaNo = dasaNo;
        }

        public String getDasaName() {
            return DasaName;
        }

        public void setDasaName(String dasaName) {
            DasaName = dasaName;
        }

        public void setAgeString(String ageString) {
            AgeString = ageString;
        }

        public int getStartDay() {
            return StartDay;
        }

        public void setStartDay(int startDay) {
            StartDay = startDay;
        }

        public int getEndDay() {
            return EndDay;
        }

        public void setEndDay(int endDay) {
            EndDay = endDay;
        }
    }

    /**
     * Sections chosen for the horoscope PDF.
     */
    public static class HoroReportOptions {
        public String Name = "";
        public String LicencedTo = "";
        public boolean Cover, Face, Rasi, PlntPos, OtherCharts, BhavaPos, BhavaCharts, PapaValues, Ephemeris,
                AshtakaVarga, BhavPred, DasaPred, DasaTable, PrasanaSpudas, ShadVarga;
    }

    /**
     * Sections chosen for the match PDF.
     */
    public static class MatchReportOptions {
        public String FmName = "";
        public String MlName = "";
        public String LicencedTo = "";
        public boolean FaceMatch, StarMatch, PapaMatch, DasaMatch;
    }

    /**
     * Place ("name,lat,lon,zone") and bodies chosen for the rasi turn pages and PDF.
     */
    public static class rasiTurnOPtions {
        public String rtPlace = "";
        public String LicencedTo = "";
        public boolean isLagnam, isSun, isMoon, isMars, isMercury, isJupiter, isVenus, isSaturn, isRahu, isKethu;
    }

    /**
     * Solar calendar date filled by Planets.EngDateToMalayalam. Month is 1..12 from Chingam,
     * Week is DAY_OF_WEEK, Rethu 1..6, Ayanam true for Uttarayana.
     */
    public static class MalDateTime {
        public long Kalidhinam;
        public boolean AfterSunSet;
        public boolean Ayanam;
        public int Week, Year, Month, Day, Nazika, Vinazika, Rethu;
    }

    /**
     * MalDateTime as display text, made by General.MalDateTimeString.
     */
    public static class MalDateTimeString {
        public String Kalidhinam = "";
        public String Date = "";
        public String Time = "";
        public String Ayanam = "";
        public String Rethu = "";
        public String Week = "";
    }

    /**
     * Ordinal equals the Planets.PlntPos1 index.
     */
    public enum PlanetsID {
        Lagnam, Sun, Moon, Mars, Mercury, Jupiter, Venus, Saturn, Rahu, Kethu
    }
}
