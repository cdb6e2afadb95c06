package bramevik.prophet.astrology.tamil;

import java.util.ArrayList;
import java.util.List;

/**
 * Classical yogas of one chart, tested on whole-sign houses counted from the Lagnam sign. Every
 * detector adds one line, "name: meaning", for each yoga it finds; GetYogaLIst returns them in
 * the order the detectors ran. Indexes follow PlntPos1: 0 Lagnam, 1 Sun .. 7 Saturn, 8 Rahu,
 * 9 Kethu. "All planets" means Sun to Saturn, as in the Nabhasa yogas.
 */
public class PlanetsYogas {
    private static final String[] Name = {"Lagna", "Sun", "Moon", "Mars", "Mercury", "Jupiter", "Venus", "Saturn", "Rahu", "Kethu"};
    // Lord of each sign, Aries..Pisces, as a PlntPos1 index.
    private static final int[] Lord = {3, 6, 4, 2, 1, 4, 6, 3, 5, 7, 7, 5};
    // Exaltation sign of Sun..Saturn (index 1..7); the debilitation sign is the 7th from it.
    private static final int[] Exalt = {-1, 0, 1, 9, 5, 3, 11, 6};
    // Natural friends of Sun..Saturn, bit i set for PlntPos1 index i.
    private static final int[] Friends = {0, 0x2C, 0x12, 0x26, 0x42, 0x0E, 0x90, 0x50};
    private static final int[] Benefics = {4, 5, 6}, Malefics = {1, 3, 7}, Seven = {1, 2, 3, 4, 5, 6, 7};

    private final double[] lon = new double[10];
    private final int[] sign = new int[10];
    private final boolean waxing;
    private final List<String> yogas = new ArrayList<>();

    public PlanetsYogas(double[] PlntPos1) {
        for (int i = 0; i < 10; i++) {
            lon[i] = General.NormalizeDegree(PlntPos1[i]);
            sign[i] = (int) (lon[i] / 30);
        }
        waxing = General.NormalizeDegree(lon[2] - lon[1]) < 180;
    }

    public List<String> GetYogaLIst() {
        return new ArrayList<>(yogas);
    }

    // ---- helpers -------------------------------------------------------------------------

    private void Add(String name, String meaning) {
        yogas.add(name + ": " + meaning);
    }

    /** House 1..12 of planet i counted from the sign of ref. */
    private int From(int i, int ref) {
        return (sign[i] - sign[ref] + 12) % 12 + 1;
    }

    private int H(int i) {
        return From(i, 0);
    }

    /** Lord of house h from the Lagnam. */
    private int LordOf(int h) {
        return Lord[(sign[0] + h - 1) % 12];
    }

    private static boolean Kendra(int h) {
        return h % 3 == 1;
    }

    private static boolean Trikona(int h) {
        return h == 1 || h == 5 || h == 9;
    }

    private static boolean Dusthana(int h) {
        return h == 6 || h == 8 || h == 12;
    }

    private boolean Own(int i) {
        return i >= 1 && i <= 7 && Lord[sign[i]] == i;
    }

    private boolean Exalted(int i) {
        return i >= 1 && i <= 7 && Exalt[i] == sign[i];
    }

    private boolean Debilitated(int i) {
        return i >= 1 && i <= 7 && (Exalt[i] + 6) % 12 == sign[i];
    }

    private boolean Strong(int i) {
        return Own(i) || Exalted(i);
    }

    /** Jupiter, Venus, Mercury, and the Moon while waxing. */
    private boolean Benefic(int i) {
        return i == 4 || i == 5 || i == 6 || (i == 2 && waxing);
    }

    /** Sun, Mars, Saturn, Rahu, Kethu. */
    private static boolean Malefic(int i) {
        return i == 1 || i == 3 || i == 7 || i == 8 || i == 9;
    }

    /** Whole-sign aspect of planet i on planet j (the 7th for all; Mars 4, 8; Jupiter 5, 9; Saturn 3, 10). */
    private boolean Aspects(int i, int j) {
        int d = From(j, i);
        return d == 7 || (i == 3 && (d == 4 || d == 8)) || (i == 5 && (d == 5 || d == 9)) || (i == 7 && (d == 3 || d == 10));
    }

    private static int Mask(int... houses) {
        int m = 0;
        for (int h : houses) m |= 1 << h;
        return m;
    }

    /** Houses first..first+count-1 (wrapping) as a mask. */
    private static int Run(int first, int count) {
        int m = 0;
        for (int k = 0; k < count; k++) m |= 1 << ((first + k - 1) % 12 + 1);
        return m;
    }

    /** True if every planet of the set sits in a house of the mask. */
    private boolean AllIn(int[] planets, int mask) {
        for (int i : planets) if ((mask & (1 << H(i))) == 0) return false;
        return true;
    }

    /** Houses (mask) holding at least one planet for which the test holds, among 1..9. */
    private int Held(boolean benefic) {
        int m = 0;
        for (int i = 1; i <= 9; i++) if (benefic ? Benefic(i) : Malefic(i)) m |= 1 << H(i);
        return m;
    }

    /** True if each of the houses, counted from planet ref, holds a benefic. */
    private boolean BeneficsIn(int ref, int... houses) {
        for (int h : houses) {
            boolean found = false;
            for (int i = 2; i <= 6; i++) if (Benefic(i) && From(i, ref) == h) found = true;
            if (!found) return false;
        }
        return true;
    }

    private String Names(List<Integer> planets) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < planets.size(); k++) sb.append(k == 0 ? "" : ", ").append(Name[planets.get(k)]);
        return sb.toString();
    }

    /** Planets Mars..Saturn in house h counted from ref. */
    private List<Integer> InHouseFrom(int ref, int h) {
        List<Integer> l = new ArrayList<>();
        for (int i = 3; i <= 7; i++) if (From(i, ref) == h) l.add(i);
        return l;
    }

    private static String Ord(int h) {
        return h + (h == 1 ? "st" : h == 2 ? "nd" : h == 3 ? "rd" : "th");
    }

    private static int Count(int mask) {
        return Integer.bitCount(mask);
    }

    // ---- Nabhasa yogas: Ashraya, Dala, Akriti, Sankhya -----------------------------------------

    public void Aashraya_RejjuYoga1() {
        if (Modality(0)) Add("Rajju yoga", "all planets in movable signs; fond of travel and change, ambitious, may live away from home.");
    }

    public void Aashraya_MusalYoga2() {
        if (Modality(1)) Add("Musala yoga", "all planets in fixed signs; steady, proud, learned and wealthy.");
    }

    public void Aashraya_NalaYoga3() {
        if (Modality(2)) Add("Nala yoga", "all planets in dual signs; skilful and resourceful, but restless.");
    }

    /** 0 movable, 1 fixed, 2 dual. */
    private boolean Modality(int m) {
        for (int i : Seven) if (sign[i] % 3 != m) return false;
        return true;
    }

    public void Dala_Maala4() {
        if (Count(Kendras(Benefics)) >= 3 && Kendras(Malefics) == 0)
            Add("Maala yoga", "benefics hold three kendras; comforts, vehicles and a happy life.");
    }

    public void Dala_Sarpa5() {
        if (Count(Kendras(Malefics)) >= 3 && Kendras(Benefics) == 0)
            Add("Sarpa yoga", "malefics hold three kendras; hardship, depends on others.");
    }

    private int Kendras(int[] planets) {
        int m = 0;
        for (int i : planets) if (Kendra(H(i))) m |= 1 << H(i);
        return m;
    }

    private void Akriti(int mask, String name, String meaning) {
        if (AllIn(Seven, mask)) Add(name, meaning);
    }

    public void Aakriti_Shakata7() {
        Akriti(Mask(1, 7), "Shakata yoga", "all planets in the 1st and 7th; fortunes rise and fall like a cart wheel, lives by labour.");
    }

    public void Aakriti_Pakshi_Vihaga8() {
        Akriti(Mask(4, 10), "Vihaga yoga", "all planets in the 4th and 10th; a messenger or traveller, fond of roaming.");
    }

    public void Aakriti_Shringataka9() {
        Akriti(Mask(1, 5, 9), "Shringataka yoga", "all planets in the 1st, 5th and 9th; fortunate, happy in later life.");
    }

    public void Aakriti_Hala10() {
        Akriti(Mask(2, 6, 10), "Hala yoga", "all planets in the 2nd, 6th and 10th; lives by the land or by hard work.");
    }

    public void Aakriti_Hala11() {
        Akriti(Mask(3, 7, 11), "Hala yoga", "all planets in the 3rd, 7th and 11th; lives by the land or by hard work.");
    }

    public void Aakriti_Hala12() {
        Akriti(Mask(4, 8, 12), "Hala yoga", "all planets in the 4th, 8th and 12th; lives by the land or by hard work.");
    }

    public void Aakriti_Vajra13() {
        if (AllIn(Benefics, Mask(1, 7)) && AllIn(Malefics, Mask(4, 10)))
            Add("Vajra yoga", "benefics in the 1st and 7th, malefics in the 4th and 10th; happy in youth and old age, brave.");
    }

    public void Aakriti_Yava14() {
        if (AllIn(Malefics, Mask(1, 7)) && AllIn(Benefics, Mask(4, 10)))
            Add("Yava yoga", "malefics in the 1st and 7th, benefics in the 4th and 10th; happy in middle life, steady and charitable.");
    }

    public void Aakriti_Kamala15() {
        Akriti(Mask(1, 4, 7, 10), "Kamala yoga", "all planets in the kendras; famous, virtuous and long-lived.");
    }

    public void Aakriti_Vaapi16() {
        if (AllIn(Seven, Mask(2, 5, 8, 11)) || AllIn(Seven, Mask(3, 6, 9, 12)))
            Add("Vaapi yoga", "all planets outside the kendras; saves and hoards wealth, enjoys comforts.");
    }

    public void Aakriti_Yoopa17() {
        Akriti(Run(1, 4), "Yoopa yoga", "all planets in the 1st to 4th; generous and religious.");
    }

    public void Aakriti_Shara18() {
        Akriti(Run(4, 4), "Shara yoga", "all planets in the 4th to 7th; a maker of tools or weapons, harsh in ways.");
    }

    public void Aakriti_Shakti19() {
        Akriti(Run(7, 4), "Shakti yoga", "all planets in the 7th to 10th; slow start in life, a good fighter, long-lived.");
    }

    public void Aakriti_Danda20() {
        Akriti(Run(10, 4), "Danda yoga", "all planets in the 10th to 1st; parted from family, serves others.");
    }

    public void Aakriti_Koota22() {
        Akriti(Run(4, 7), "Koota yoga", "all planets in the 4th to 10th; hard-hearted, may deal with prisons or forts.");
    }

    public void Aakriti_Chhatra23() {
        Akriti(Run(7, 7), "Chhatra yoga", "all planets in the 7th to 1st; kind, helps others, happy at the start and end of life.");
    }

    public void Aakriti_Dhanush24() {
        Akriti(Run(10, 7), "Chapa yoga", "all planets in the 10th to 4th; brave, roams far, happy in middle age.");
    }

    public void Aakriti_Chakra26() {
        int odd = Mask(1, 3, 5, 7, 9, 11);
        if (AllIn(Seven, odd) && Occupied() == odd) Add("Chakra yoga", "planets in the six odd houses from the Lagna; a ruler honoured by many.");
    }

    public void Aakriti_Samudra27() {
        int even = Mask(2, 4, 6, 8, 10, 12);
        if (AllIn(Seven, even) && Occupied() == even) Add("Samudra yoga", "planets in the six even houses; wealthy, many pleasures, like an ocean.");
    }

    private int Occupied() {
        int m = 0;
        for (int i : Seven) m |= 1 << H(i);
        return m;
    }

    public void Sankhya_Yoga28to34() {
        String[][] s = {{"Gola yoga", "all planets in one sign; struggles, wanders, must build learning."},
                {"Yuga yoga", "planets in two signs; few means, unconventional views."},
                {"Shoola yoga", "planets in three signs; sharp, brave and quarrelsome."},
                {"Kedara yoga", "planets in four signs; works the land, useful to others."},
                {"Paasha yoga", "planets in five signs; clever at earning, many dependants."},
                {"Daama yoga", "planets in six signs; generous, helpful and rich."},
                {"Veena yoga", "planets in seven signs; fond of music and arts, many friends."}};
        int signs = 0;
        for (int i : Seven) signs |= 1 << sign[i];
        String[] y = s[Count(signs) - 1];
        Add(y[0], y[1]);
    }

    // ---- Planet yogas ----------------------------------------------------------------------

    /**
     * Ruchaka, Bhadra, Hamsa, Malavya, Sasa: the planet in its own or exaltation sign in a
     * kendra. yogaNo is the catalogue number of the caller's list; the planet decides the name.
     */
    public void PanchaMahaPurusha(structure.PlanetsID planet, int yogaNo) {
        int i = planet.ordinal();
        if (i < 3 || i > 7 || !Kendra(H(i)) || !Strong(i)) return;
        String[][] s = {{"Ruchaka yoga", "courageous, commanding and strong of body."},
                {"Bhadra yoga", "intelligent, eloquent and learned."},
                {"Hamsa yoga", "righteous, wise and respected."},
                {"Malavya yoga", "charming, prosperous, enjoys comforts and the arts."},
                {"Sasa yoga", "disciplined, a leader with authority over many."}};
        Add(s[i - 3][0], Name[i] + " strong in a kendra; " + s[i - 3][1]);
    }

    public void GagaKesari40_47() {
        if (Kendra(From(5, 2)) && !Debilitated(5))
            Add("Gaja Kesari yoga", "Jupiter in a kendra from the Moon; fame, wealth, overcomes rivals.");
    }

    public void Chandra_Adhi48() {
        for (int i : Benefics) if (From(i, 2) < 6 || From(i, 2) > 8) return;
        Add("Adhi yoga", "benefics in the 6th, 7th and 8th from the Moon; a leader, healthy and long-lived.");
    }

    public void ChandraYoga49to54_Durudhara5234to5267() {
        List<Integer> second = InHouseFrom(2, 2), twelfth = InHouseFrom(2, 12);
        if (!second.isEmpty() && !twelfth.isEmpty())
            Add("Durudhara yoga", Names(second) + " in the 2nd and " + Names(twelfth) + " in the 12th from the Moon; wealth, vehicles and generosity.");
        else if (!second.isEmpty())
            Add("Sunapha yoga", Names(second) + " in the 2nd from the Moon; self-earned wealth, intelligence and good name.");
        else if (!twelfth.isEmpty())
            Add("Anapha yoga", Names(twelfth) + " in the 12th from the Moon; good health, pleasing manners and comforts.");
        else {
            for (int i : Seven) if (i != 2 && Kendra(From(i, 2))) return;
            Add("Kemadruma yoga", "no planet beside the Moon or in a kendra from it; must rely on own effort.");
        }
    }

    /**
     * Kalpadruma counted from ref (0 Lagnam, 2 Moon): the lord of ref's sign, its dispositor,
     * and the lords of that dispositor's sign and navamsa all in kendras or trikonas from ref,
     * or exalted.
     */
    public void ChandraKalpadruma63_64(int ref) {
        int l1 = Lord[sign[ref]], l2 = Lord[sign[l1]], l3 = Lord[sign[l2]];
        int l4 = Lord[(int) (lon[l2] / (10.0 / 3.0)) % 12];
        for (int l : new int[]{l1, l2, l3, l4}) {
            int h = From(l, ref);
            if (!Kendra(h) && !Trikona(h) && !Exalted(l)) return;
        }
        Add("Kalpadruma yoga", "the lord of the " + (ref == 0 ? "Lagna" : Name[ref]) + " sign and its dispositors well placed; wishes fulfilled, prosperity and generosity.");
    }

    /** The lord of the Moon's sign in its own or exaltation sign, in a kendra or trikona from the Lagna. */
    public void ChandraKalpadruma66() {
        int l = Lord[sign[2]];
        if (Strong(l) && (Kendra(H(l)) || Trikona(H(l))))
            Add("Chandra Kalpadruma yoga", "the lord of the Moon sign strong and well placed; a contented, prosperous life.");
    }

    public void Vasumna_Vasumati73() {
        int up = Mask(3, 6, 10, 11);
        boolean fromMoon = true, fromLagna = true;
        for (int i : Benefics) {
            fromMoon &= (up & (1 << From(i, 2))) != 0;
            fromLagna &= (up & (1 << H(i))) != 0;
        }
        if (fromMoon || fromLagna)
            Add("Vasumati yoga", "benefics in the 3rd, 6th, 10th and 11th from the " + (fromLagna ? "Lagna" : "Moon") + "; steady wealth.");
    }

    public void UttamadiYogaMadhya74to76_206to208() {
        int h = From(2, 1);
        if (Kendra(h)) Add("Adhama yoga", "the Moon in a kendra from the Sun; modest wealth and learning, gains come by effort.");
        else if (h % 3 == 2) Add("Madhya yoga", "the Moon in the 2nd, 5th, 8th or 11th from the Sun; moderate wealth, learning and skill.");
        else Add("Uttama yoga", "the Moon in the 3rd, 6th, 9th or 12th from the Sun; wealth, learning and good qualities at their best.");
    }

    public void ShakataYoga79() {
        if (Dusthana(From(2, 5)) && !Kendra(H(2)))
            Add("Shakata yoga", "the Moon in the 6th, 8th or 12th from Jupiter; fortune rises and falls, gains need hard work.");
    }

    public void RaviVeshi_UbhayChariYoga80_81_83() {
        List<Integer> second = InHouseFrom(1, 2), twelfth = InHouseFrom(1, 12);
        if (!second.isEmpty() && !twelfth.isEmpty())
            Add("Ubhayachari yoga", "planets on both sides of the Sun; eloquent, wealthy and respected.");
        else if (!second.isEmpty())
            Add("Vesi yoga", Names(second) + " in the 2nd from the Sun; truthful, balanced and well off.");
        else if (!twelfth.isEmpty())
            Add("Vasi yoga", Names(twelfth) + " in the 12th from the Sun; charitable, skilful and famous.");
    }

    public void AmalaKirti_KartariShubha84_85_87() {
        for (int ref : new int[]{0, 2})
            if (BeneficsIn(ref, 10)) {
                Add("Amala yoga", "a benefic in the 10th from the " + Name[ref] + "; spotless reputation and lasting fame.");
                break;
            }
        if (BeneficsIn(0, 2, 12)) Add("Shubha Kartari yoga", "benefics on both sides of the Lagna; health, wealth and eloquence.");
        if (BeneficsIn(0, 1)) Add("Shubha yoga", "a benefic in the Lagna; pleasant, well spoken and fortunate.");
    }

    public void KartariYogaPaapa86() {
        int m = Held(false);
        if ((m & Mask(2)) != 0 && (m & Mask(12)) != 0)
            Add("Papa Kartari yoga", "malefics on both sides of the Lagna; obstacles, worries over health and money.");
    }

    public void ParvataYoga88_89() {
        int ben = Held(true), mal = Held(false), kendras = Mask(1, 4, 7, 10);
        if ((ben & kendras) != 0 && (mal & (kendras | Mask(6, 8))) == 0)
            Add("Parvata yoga", "benefics in the kendras, no malefic there or in the 6th and 8th; prosperity, charity and fame.");
        int l1 = LordOf(1), l12 = LordOf(12);
        if (l1 != l12 && Kendra(From(l12, l1)) && (BeneficTouches(l1) || BeneficTouches(l12)))
            Add("Parvata yoga", "the lords of the 1st and 12th in kendras from each other, under benefic influence; fortune and renown.");
    }

    /** A benefic joins or aspects planet j. */
    private boolean BeneficTouches(int j) {
        for (int i = 2; i <= 6; i++) if (i != j && Benefic(i) && (sign[i] == sign[j] || Aspects(i, j))) return true;
        return false;
    }

    public void Chamara_ShankhaYogam92to95() {
        int l1 = LordOf(1);
        if (Exalted(l1) && Kendra(H(l1)) && (l1 == 5 || sign[5] == sign[l1] || Aspects(5, l1)))
            Add("Chamara yoga", "the Lagna lord exalted in a kendra under Jupiter; eminent, eloquent and long-lived.");
        else
            for (int h : new int[]{1, 7, 9, 10}) {
                int n = 0;
                for (int i = 2; i <= 6; i++) if (Benefic(i) && H(i) == h) n++;
                if (n >= 2) {
                    Add("Chamara yoga", "two benefics together in the " + Ord(h) + " house; learned, eloquent and honoured.");
                    break;
                }
            }
        boolean a = LordOf(5) != LordOf(6) && Kendra(From(LordOf(6), LordOf(5))) && Strong(l1);
        boolean b = sign[l1] % 3 == 0 && sign[LordOf(10)] % 3 == 0 && Strong(LordOf(9));
        if (a || b) Add("Shankha yoga", (a ? "the lords of the 5th and 6th in mutual kendras with a strong Lagna lord" : "the lords of the 1st and 10th in movable signs with a strong 9th lord") + "; humane, blessed with family and land, long-lived.");
    }

    public void Khadga_Yoga98() {
        int l1 = LordOf(1);
        if (H(LordOf(2)) == 9 && H(LordOf(9)) == 2 && (Kendra(H(l1)) || Trikona(H(l1))))
            Add("Khadga yoga", "the lords of the 2nd and 9th exchange houses; wealth, learning, skill and good fortune.");
    }

    public void SaraswatiYoga118() {
        int good = Mask(1, 2, 4, 5, 7, 9, 10);
        if (AllIn(Benefics, good) && (Strong(5) || (Friends[5] & (1 << Lord[sign[5]])) != 0))
            Add("Saraswati yoga", "Jupiter, Venus and Mercury in kendras, trikonas or the 2nd, Jupiter strong; learning, eloquence and gifts in the arts.");
    }

    public void ShrinathaYoga120() {
        int l7 = LordOf(7);
        if (Exalted(l7) && H(l7) == 10 && sign[LordOf(10)] == sign[LordOf(9)])
            Add("Srinatha yoga", "the 7th lord exalted in the 10th, the 10th lord with the 9th lord; prosperity, good family, devotion.");
    }

    public void HariHaraBrahmaYoga121_123() {
        if (BeneficsIn(LordOf(2), 2, 12, 8)) Add("Hari yoga", "benefics in the 2nd, 8th and 12th from the 2nd lord; wealth, learning and happiness.");
        if (BeneficsIn(LordOf(7), 4, 9, 8)) Add("Hara yoga", "benefics in the 4th, 8th and 9th from the 7th lord; comforts, learning and good name.");
        if (BeneficsIn(LordOf(1), 4, 10, 11)) Add("Brahma yoga", "benefics in the 4th, 10th and 11th from the Lagna lord; learned, long-lived and charitable.");
    }

    public void IndraYoga124() {
        if (Exchange(5, 11) && H(2) == 5)
            Add("Indra yoga", "the lords of the 5th and 11th exchange signs with the Moon in the 5th; courage and fame.");
    }

    public void BuddhaYoga125() {
        if (H(5) == 1 && Kendra(From(2, 5)) && From(8, 2) == 2 && From(1, 8) == 3 && From(3, 8) == 3)
            Add("Buddha yoga", "Jupiter in the Lagna, the Moon in a kendra from it, Rahu 2nd from the Moon, Sun and Mars 3rd from Rahu; wisdom, wealth and renown.");
    }

    public void SimhasanaYoga126() {
        Akriti(Mask(2, 6, 8, 12), "Simhasana yoga", "all planets in the 2nd, 6th, 8th and 12th; rises to a seat of authority.");
    }

    public void DhwajaYoga127() {
        int ben = Held(true), mal = Held(false);
        if ((mal & Mask(8)) != 0 && (ben & Mask(1)) != 0 && (mal & Mask(1)) == 0)
            Add("Dhwaja yoga", "malefics in the 8th and benefics in the Lagna; stands out like a banner, a leader.");
    }

    public void HamsaYoga128() {
        Akriti(Mask(1, 5, 7, 9), "Hamsa yoga", "all planets in the 1st, 5th, 7th and 9th; pure-minded, happy and respected.");
    }

    public void KarikaYoga129() {
        int l1 = LordOf(1);
        if (LordOf(4) != LordOf(9) && Kendra(From(LordOf(9), LordOf(4))) && Strong(l1))
            Add("Karika yoga", "the lords of the 4th and 9th in mutual kendras with a strong Lagna lord; bold, heads a group or army.");
    }

    public void AmaraYoga130() {
        if ((Held(true) & Mask(1, 4, 7, 10)) == Mask(1, 4, 7, 10))
            Add("Amara yoga", "benefics in all four kendras; lasting wealth and honour.");
    }

    public void AmaraYoga131() {
        if ((Held(false) & Mask(1, 4, 7, 10)) == Mask(1, 4, 7, 10))
            Add("Amara yoga", "malefics in all four kendras; power and command over lands.");
    }

    public void MahapatakaYoga132() {
        boolean solar = sign[1] == sign[2] && (sign[8] == sign[1] || sign[9] == sign[1]);
        boolean lunar = (sign[1] == sign[8] && sign[2] == sign[9]) || (sign[1] == sign[9] && sign[2] == sign[8]);
        if (solar || lunar)
            Add("Mahapataka yoga", "the Sun and Moon joined with the nodes, an eclipse at birth; health and reputation need care.");
    }

    public void RajaYoga133() {
        StringBuilder sb = new StringBuilder();
        for (int k : new int[]{1, 4, 7, 10})
            for (int t : new int[]{5, 9}) {
                int lk = LordOf(k), lt = LordOf(t);
                if (lk == lt || sign[lk] == sign[lt]) sb.append(sb.length() == 0 ? "" : ", ").append(Ord(k)).append(" and ").append(Ord(t));
            }
        if (sb.length() > 0) Add("Raja yoga", "lords of a kendra and a trikona joined (" + sb + "); power, status and success.");
    }

    public void ViparithaRaja151to153() {
        String[][] s = {{"Harsha yoga", "the 6th lord in a dusthana; good health, wins over enemies."},
                {"Sarala yoga", "the 8th lord in a dusthana; long life, fearless and prosperous."},
                {"Vimala yoga", "the 12th lord in a dusthana; frugal, independent and upright."}};
        int[] houses = {6, 8, 12};
        for (int k = 0; k < 3; k++) if (Dusthana(H(LordOf(houses[k])))) Add(s[k][0], s[k][1]);
    }

    public void DhanaYoga154to171() {
        int[] wealth = {1, 2, 5, 9, 11};
        StringBuilder sb = new StringBuilder();
        for (int a = 0; a < 5; a++)
            for (int b = a + 1; b < 5; b++) {
                int la = LordOf(wealth[a]), lb = LordOf(wealth[b]);
                if (la != lb && sign[la] == sign[lb]) sb.append(sb.length() == 0 ? "" : ", ").append(Ord(wealth[a])).append(" and ").append(Ord(wealth[b]));
            }
        if (sb.length() > 0) Add("Dhana yoga", "lords of wealth houses joined (" + sb + "); gains of money and property.");
    }

    private boolean Exchange(int a, int b) {
        int la = LordOf(a), lb = LordOf(b);
        return la != lb && H(la) == b && H(lb) == a;
    }

    public void MahaParivartanaYoga173to179() {
        for (int a = 1; a <= 12; a++)
            for (int b = a + 1; b <= 12; b++) {
                if (!Exchange(a, b)) continue;
                String pair = "the lords of the " + Ord(a) + " and " + Ord(b) + " exchange signs; ";
                if (Dusthana(a) || Dusthana(b)) Add("Dainya yoga", pair + "setbacks that turn out well with effort.");
                else if (a == 3 || b == 3) Add("Khala yoga", pair + "bold but changeable fortunes.");
                else Add("Maha Parivartana yoga", pair + "both houses prosper: wealth, status and comforts.");
            }
    }

    public void AnantKalsarpa212_1to212_12() {
        boolean ahead = true, behind = true;
        for (int i : Seven) {
            double d = General.NormalizeDegree(lon[i] - lon[8]);
            ahead &= d < 180;
            behind &= d > 180;
        }
        if (!ahead && !behind) return;
        String[] n = {"Ananta", "Kulika", "Vasuki", "Shankhapala", "Padma", "Mahapadma", "Takshaka", "Karkotaka",
                "Shankhachuda", "Ghataka", "Vishadhara", "Sheshanaga"};
        Add("Kala Sarpa yoga (" + n[H(8) - 1] + ")", "all planets on one side of the Rahu-Kethu axis, Rahu in the " + Ord(H(8)) + "; sudden ups and downs, success after struggle.");
    }

    public void PlanetConjuctYoga() {
        for (int s = 0; s < 12; s++) {
            List<Integer> l = new ArrayList<>();
            for (int i = 1; i <= 9; i++) if (sign[i] == s) l.add(i);
            if (l.size() < 2) continue;
            String what = "their natures blend in the matters of this house.";
            if (l.contains(1) && l.contains(4)) what = "Budha-Aditya yoga, sharp intelligence and skill.";
            else if (l.contains(2) && l.contains(3)) what = "Chandra-Mangala yoga, earnings through enterprise.";
            else if (l.contains(5) && l.contains(8)) what = "Guru-Chandala yoga, unconventional beliefs, care with advisers.";
            Add("Conjunction in the " + Ord((s - sign[0] + 12) % 12 + 1) + " house", Names(l) + " together; " + what);
        }
    }
}
