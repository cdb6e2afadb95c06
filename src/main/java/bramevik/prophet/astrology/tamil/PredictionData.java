/*
 * Builds short English reading texts from numeric keys, by splitting the key into numbers and
 * indexing fixed tables with them. GetGeneralData combines a chart column, a body code and a house
 * (or a rising sign), and Verdict adds a verdict that depends on whether the body is benefic.
 * GetDasaData covers an introduction, a whole dasa, or a sub-period whose closing phrase comes
 * from the friend/neutral/enemy table. Both methods share Parse, so a malformed key, or numbers
 * outside the tables' ranges, give "" instead of an exception.
 */
package bramevik.prophet.astrology.tamil;

/**
 * Short prediction texts for the keys Planets builds, composed from small tables of what each
 * sign, planet, house, dasa lord and sub-lord signifies. An unknown key gives "".
 */
public class PredictionData {
    /**
     * Indexed by sign number minus one, so 1 is Aries; SignLord and SignNature follow the same
     * order.
     */
    private static final String[] SignName = {"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio",
            "Sagittarius", "Capricorn", "Aquarius", "Pisces"};
    private static final String[] SignLord = {"Mars", "Venus", "Mercury", "the Moon", "the Sun", "Mercury", "Venus", "Mars",
            "Jupiter", "Saturn", "Saturn", "Jupiter"};
    private static final String[] SignNature = {"active, bold and quick to begin things", "steady, patient and fond of comfort",
            "curious, talkative and versatile", "caring, sensitive and attached to home", "proud, generous and born to lead",
            "careful, practical and analytical", "fair-minded, sociable and artistic", "intense, determined and private",
            "optimistic, principled and fond of learning", "ambitious, disciplined and hard-working",
            "independent, humane and inventive", "gentle, imaginative and devoted"};
    /**
     * Indexed by house number minus one.
     */
    private static final String[] HouseMatters = {"self, body and personality", "family, speech and wealth",
            "courage, siblings and short journeys", "mother, home, vehicles and happiness", "children, intellect and merit",
            "health, debts, rivals and service", "marriage, partners and business", "longevity, obstacles and hidden matters",
            "father, fortune, faith and long journeys", "career, status and deeds", "gains, income and friends",
            "expenses, losses, foreign lands and liberation"};
    // Columns 1..4 of the general keys: birth chart, D3, D7, D9.
    private static final String[] Chart = {"", "In the birth chart", "In the drekkana (D3, siblings and courage)",
            "In the saptamsa (D7, children)", "In the navamsa (D9, marriage and fortune)"};

    // Body codes of the general keys (index = code): planet, what it signifies, natural benefic.
    private static final String[] Body = {"", "", "the Sun", "Mercury", "Venus", "Mars", "Jupiter", "Saturn", "the Moon",
            "", "", "", "Neptune"};
    /**
     * Indexed by the same body codes as Body; an empty entry is a code the general keys do not
     * use.
     */
    private static final String[] BodyMeans = {"", "", "soul, father and authority", "intellect, speech and trade",
            "love, spouse and comforts", "energy, courage and property", "wisdom, children and wealth",
            "work, discipline and endurance", "mind, mother and feelings", "", "", "", "imagination, ideals and intuition"};
    /**
     * True for Mercury, Venus, Jupiter, the Moon and Neptune; it picks which half of Verdict is
     * used.
     */
    private static final boolean[] BodyBenefic = {false, false, false, true, true, false, true, false, true, false, false, false, true};

    // Dasa codes 1..9: Sun, Moon, Mars, Rahu, Jupiter, Saturn, Mercury, Kethu, Venus.
    private static final String[] Lord = {"", "Sun", "Moon", "Mars", "Rahu", "Jupiter", "Saturn", "Mercury", "Kethu", "Venus"};
    /**
     * Dasa lengths by lord code; they add up to the 120 years named in the introduction text.
     */
    private static final int[] Years = {0, 6, 10, 7, 18, 16, 19, 17, 7, 20};
    private static final String[] DasaTheme = {"",
            "authority, recognition, government and the father; watch health and pride",
            "feelings, home, the mother, travel and public contact; the mind may waver",
            "energy, courage, land and competition; avoid haste and quarrels",
            "ambition, foreign links, sudden changes and unusual gains; avoid shortcuts",
            "growth, learning, children, wealth and good counsel",
            "hard work, duty and slow but lasting results; delays teach patience",
            "study, trade, writing and skill; a busy, versatile time",
            "detachment, spiritual interests and sudden breaks; keep life simple",
            "comforts, love, marriage, vehicles, arts and pleasures"};
    /**
     * Indexed by sub-lord code, like Lord.
     */
    private static final String[] SubTheme = {"", "recognition and authority", "home and feelings", "energy and property",
            "sudden changes", "growth and good advice", "effort and delays", "learning and trade", "detachment",
            "comforts and relationships"};
    // How dasa lord a regards sub-lord b: F friend, N neutral, E enemy (row a, column b, codes 1..9).
    private static final String[] Relation = {"", "-FFEFENEE", "F-NENNFEN", "FF-EFNEEN", "EEE-NFFNF", "FFFN-NENE",
            "EEEFN-FFF", "FENFNN-FF", "EEENNFF-F", "EENFNFFF-"};

    public PredictionData() {
    }

    /**
     * Keys "code_column_house": code 1 with column 1 and the Lagnam sign 1..12; code 2 (Sun)
     * with columns 1..4; codes 3..8 and 12 with column 1; house 1..12.
     */
    public String GetGeneralData(String key) {
        // Parse accepts only values 1..99, so h is at least 1 here and the h - 1 indexes below
        // cannot go negative.
        int[] k = Parse(key);
        if (k == null || k.length != 3 || k[2] > 12) return "";
        int code = k[0], col = k[1], h = k[2];
        // Only code 1 with column 1 is a rising sign, so "1_1_5" gives "Leo rising, ruled by the
        // Sun: proud, generous and born to lead."
        if (code == 1 && col == 1)
            return SignName[h - 1] + " rising, ruled by " + SignLord[h - 1] + ": " + SignNature[h - 1] + ".";
        // Code 1 with any other column falls to false here and returns "". Code 2 may use columns
        // 1..4, and the other known codes only column 1.
        boolean known = (code >= 3 && code <= 8 || code == 12) ? col == 1 : code == 2 && col >= 1 && col <= 4;
        if (!known) return "";
        // For "2_3_10": the Sun is not benefic, so the house-10 case gives "In the drekkana (D3,
        // siblings and courage), the Sun (soul, father and authority) in the 10th house (career,
        // status and deeds): ambition and drive bring authority at work."
        return Chart[col] + ", " + Body[code] + " (" + BodyMeans[code] + ") in the " + Ord(h) + " house ("
                + HouseMatters[h - 1] + "): " + Verdict(BodyBenefic[code], h);
    }

    /**
     * The benefic and malefic branches each list their special houses, and every other house gets
     * that branch's last sentence.
     */
    private static String Verdict(boolean benefic, int h) {
        if (benefic) {
            if (h == 2 || h == 11) return "gains and support come through these matters.";
            if (h == 3) return "moderate results; effort brings rewards.";
            if (h == 6 || h == 8 || h == 12) return "results need effort; take care of these matters.";
            return "favourable; these matters flourish.";
        }
        if (h == 3 || h == 6 || h == 11) return "a strong place; success over obstacles.";
        if (h == 10) return "ambition and drive bring authority at work.";
        return "may bring strain or delays here; patience helps.";
    }

    /**
     * Keys "20_20" (introduction), "c_10" (whole dasa of lord c) and "a_b" (sub-period of b in
     * the dasa of a), with codes 1..9.
     */
    public static String GetDasaData(String key) {
        // Only two-part keys reach the tables, so a three-part general key gives "" here.
        int[] k = Parse(key);
        if (k == null || k.length != 2) return "";
        int a = k[0], b = k[1];
        // The introduction is checked before the 1..9 range test, because 20 is outside it.
        if (a == 20 && b == 20)
            return "The Vimshottari dasa divides 120 years among nine planets in a fixed order, beginning with the lord of the birth star. "
                    + "Each dasa is split into nine sub-periods in the same order. A period brings out what its lord signifies, "
                    + "as shaped by its place in the chart.";
        if (a < 1 || a > 9) return "";
        // 10 is the whole-dasa marker. "5_10" gives "Jupiter dasa (16 years): a period of growth,
        // learning, children, wealth and good counsel."
        if (b == 10)
            return Lord[a] + " dasa (" + Years[a] + " years): a period of " + DasaTheme[a] + ".";
        if (b < 1 || b > 9) return "";
        String text = Lord[b] + " sub-period in the " + Lord[a] + " dasa: " + SubTheme[b] + " within the " + Lord[a]
                + " themes; ";
        // Row a of Relation, character b - 1. For "1_4", Relation[1] is "-FFEFENEE" and index 3 is
        // 'E', so the text ends "a mixed time that needs care."
        switch (Relation[a].charAt(b - 1)) {
            case '-':
                return text + "the lord's own results are seen in full.";
            case 'F':
                return text + "a smooth, supportive time.";
            case 'E':
                return text + "a mixed time that needs care.";
            // The 'N' entries fall here.
            default:
                return text + "moderate results.";
        }
    }

    /**
     * Splits "a_b" or "a_b_c" into numbers; null unless the key is exactly those numbers.
     */
    private static int[] Parse(String key) {
        if (key == null) return null;
        // The limit -1 keeps trailing empty parts, so "1_2_" yields three parts and fails the
        // check below instead of being read as "1_2".
        String[] parts = key.split("_", -1);
        if (parts.length < 2 || parts.length > 3) return null;
        int[] n = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // The pattern rejects signs, leading zeros, empty parts and three digits, so parseInt
            // cannot throw and every value lies in 1..99.
            if (!parts[i].matches("[1-9][0-9]?")) return null;
            n[i] = Integer.parseInt(parts[i]);
        }
        return n;
    }

    private static String Ord(int h) {
        // Only 1, 2 and 3 get special suffixes, which suits the houses 1..12 passed here.
        return h + (h == 1 ? "st" : h == 2 ? "nd" : h == 3 ? "rd" : "th");
    }
}
