/*
 * Compares two birth charts, labelled F (female) and M (male), each built from a Calendar and a
 * time-zone offset. The constructor gets the Sun, Moon and panchanga for both through Planets.
 * GetStarMatchTable turns the two Moon longitudes into star, pada and rasi indices, and ten
 * private scorers rate each pair 0, 1 or 2, always with the female value first; the ratings are
 * halved and summed to a total out of 10. GetDasaMatchTable lists seven maha dasa periods per side
 * and, from the same lists, fills EqualDasaResult and DasaSanthiResult, so those fields stay null
 * until it has run.
 */
package bramevik.prophet.astrology.tamil;

import java.util.Calendar;
import java.util.List;

public class Match
{
	/**
	 * Set only by GetDasaMatchTable; the constructor resets it to null, so read it only after that
	 * call.
	 */
	protected String EqualDasaResult = null;
	protected String DasaSanthiResult = null;
	String[][]papa;
	private double TimZoneF,TimZoneM;
	private Calendar ClTimeF=Calendar.getInstance();//Just Init!
	private Calendar ClTimeM=Calendar.getInstance();//Just Init!
	private double SunF,SunM;
	/**
	 * Filled by Planets.MoonRahuKethu; element 0 is the Moon longitude that feeds GetPanchanga and
	 * every star, pada and rasi index in GetStarMatchTable.
	 */
	double[]MoonF;
	double[]MoonM;
	String[][]PanF;
	String[][]PanM;
	float PapaDiff=0;
	/**
	 * All derived values are computed here, once, so later changes to the passed Calendar objects
	 * do not update SunF, MoonF or the panchanga tables.
	 */
	public Match(double _TimZoneF,Calendar _ClTimeF, double _TimZoneM,Calendar _ClTimeM)
	{
		TimZoneF=_TimZoneF;ClTimeF=_ClTimeF;TimZoneM=_TimZoneM;ClTimeM=_ClTimeM;
		this.SunF=Planets.Sun(ClTimeF,TimZoneF);		//--Sun
		this.MoonF=Planets.MoonRahuKethu(ClTimeF,TimZoneF);	//--Moon,Rahu,Ketu
		this.SunM=Planets.Sun(ClTimeM,TimZoneM);		//--Sun
		this.MoonM=Planets.MoonRahuKethu(ClTimeM,TimZoneM);	//--Moon,Rahu,Ketu
		this.PanF=Planets.GetPanchanga(SunF,MoonF[0],ClTimeF,false);//panchanga
		this.PanM=Planets.GetPanchanga(SunM,MoonM[0],ClTimeM,false);//panchanga
		this.EqualDasaResult = null;
		this.DasaSanthiResult = null;
	}
	/**
	 * Builds a 14x5 table with rows 0-6 from the female Planets object and rows 7-13 from the male
	 * one; each source table must have at least 7 rows.
	 */
	public String[][]GetPapaValueTable(Planets PlanetsF,Planets PlanetsM)
	{
		String[][] PapaValueAll = new String[14][5];
		// arraycopy copies the row references, so writing [0][0] and [7][0] below also changes the
		// row arrays that the two GetPapaValueTable calls returned.
		System.arraycopy(PlanetsF.GetPapaValueTable(), 0, PapaValueAll, 0, 7);
		System.arraycopy(PlanetsM.GetPapaValueTable(), 0, PapaValueAll, 7, 7);
		PapaValueAll[0][0]="\u00f9Ti";
		PapaValueAll[7][0]="Bi";
		return PapaValueAll;
	}
	/**
	 * Column 0 is female and column 1 is male, with headers in row 0; each list must hold at least
	 * 7 periods. Rows that are never filled stay null.
	 */
	public String[][] GetDasaMatchTable(double moonLongF, double moonLongM, int yearF, int yearM, boolean vertical)
	{
		// Today as a day number, compared against the periods' start and end days, which use the
		// same scale.
		int dateNow=General.DateToDays(Calendar.getInstance());
		
		String[][] DasaMatchTable = new String[10][2];
		structure.BalanceDasa BD1 =General.GetBalanceDasaPeriod(moonLongF);
		structure.BalanceDasa BD2 =General.GetBalanceDasaPeriod(moonLongM);
		List<structure.DasaPeriod> DasaPListF =Planets.MahaDasaList(BD1,yearF);
		List<structure.DasaPeriod> DasaPListM =Planets.MahaDasaList(BD2,yearM);
		//------Female Maha dasa-----------
		DasaMatchTable[0][0]="\u00f9Ti";
		DasaMatchTable[0][1]="Bi";
		// Next free row; a blank marker row can push later periods down, so at most 9 of the 10
		// rows are used when one period holds today.
		int cntF=1;
		for (int i=0;i<7;i++)//7
		{
			structure.DasaPeriod DPF =DasaPListF.get(i);
			int SDay = DPF.getStartDay();
			int EDay = DPF.getEndDay();
			// A period that strictly contains today gets a blank row inserted above it, so the
			// running period stands out in the column.
			if(dateNow>SDay && dateNow<EDay)
			{
				DasaMatchTable[cntF][0]=" ";	
				cntF=cntF+1;
			}
			String Ftext="";
			// The vertical flag only picks the separator: "..." keeps start and end on one line,
			// while "\n..." splits them over two lines.
			if(vertical==true)
				Ftext =DPF.getDasaName()+"."+General.DaysToDateString(DPF.getStartDay())+"..."+General.DaysToDateString(DPF.getEndDay());
			else
				Ftext =DPF.getDasaName()+"."+General.DaysToDateString(DPF.getStartDay())+"\n..."+General.DaysToDateString(DPF.getEndDay());
			DasaMatchTable[cntF][0]= Ftext;
			cntF=cntF+1;
		}
		//------Male Maha dasa-----------
		int cntM=1;
		for (int i=0;i<7;i++)//7
		{
			structure.DasaPeriod DPM =DasaPListM.get(i);
			int SDay = DPM.getStartDay();
			int EDay = DPM.getEndDay();
			if(dateNow>SDay && dateNow<EDay)
			{
				DasaMatchTable[cntM][1]=" ";	
				cntM=cntM+1;
			}
			String Mtext="";
			if(vertical==true)
				Mtext =DPM.getDasaName()+"."+General.DaysToDateString(DPM.getStartDay())+"..."+General.DaysToDateString(DPM.getEndDay());
			else
				Mtext =DPM.getDasaName()+"."+General.DaysToDateString(DPM.getStartDay())+"\n..."+General.DaysToDateString(DPM.getEndDay());
			DasaMatchTable[cntM][1]= Mtext;
			cntM=cntM+1;
		}
		// Both summaries reuse the same two period lists; this is the only place the two result
		// fields are set.
		this.EqualDasaResult =GetEqualDasaMatch(DasaPListF,DasaPListM);
		this.DasaSanthiResult =GetDasaSanthiMatch(DasaPListF,DasaPListM);
		return DasaMatchTable;
	}
	
	/**
	 * For each female period that has not ended, finds male periods with the same dasa number that
	 * overlap it. Example: female 1000..2000 and male 1500..2500 give the male name with
	 * 1500...2000; male 500..1200 takes the second branch and gives 1000...1200.
	 */
	private static String GetEqualDasaMatch(List<structure.DasaPeriod> DasaPeriodListF,List<structure.DasaPeriod>  DasaPeriodListM)
	{
		int dateNow = General.DateToDays(Calendar.getInstance());
		String result="EjRUm ";
		int i,k;
		for (i=0;i<7;i++)//7 dasa
		{
			// Female periods that ended before today are skipped; male periods are not filtered by
			// date here.
			if(DasaPeriodListF.get(i).getEndDay() >= dateNow)
			for (k=0;k<7;k++)//7 dasa
			{
				if(DasaPeriodListF.get(i).getDasaNo() == DasaPeriodListM.get(k).getDasaNo())
				{
					//---------------------------
					if(DasaPeriodListM.get(k).getStartDay()>=DasaPeriodListF.get(i).getStartDay() && DasaPeriodListM.get(k).getStartDay()<=DasaPeriodListF.get(i).getEndDay())
					{
						// The starting text is replaced by the other header only when the first
						// line is added, so a result with no matches keeps the starting text.
						if(result=="EjRUm ")result="ARUm\n ";
							
						result=result+DasaPeriodListM.get(k).getDasaName()+": "+General.DaysToDateString(DasaPeriodListM.get(k).getStartDay())+"..."+General.DaysToDateString(Math.min(DasaPeriodListF.get(i).getEndDay(),DasaPeriodListM.get(k).getEndDay()))+"\n";
					}
					else if(DasaPeriodListM.get(k).getEndDay()>=DasaPeriodListF.get(i).getStartDay() && DasaPeriodListM.get(k).getStartDay()<=DasaPeriodListF.get(i).getEndDay())
					{
						// Reached when the male period starts before the female one but still
						// reaches into it, so the range starts at the female start day.
						if(result=="EjRUm ")result="ARUm\n ";
						
						result=result+DasaPeriodListM.get(k).getDasaName()+": "+General.DaysToDateString(DasaPeriodListF.get(i).getStartDay())+"..."+General.DaysToDateString(Math.min(DasaPeriodListF.get(i).getEndDay(),DasaPeriodListM.get(k).getEndDay()))+"\n";
					}
				}
			}
		}
		return result;
	}
	/**
	 * Lists every pair of unfinished female and male periods whose start days are fewer than 180
	 * day units apart. Example: starts 1000 and 1150 differ by 150 and are listed; starts 1000 and
	 * 1200 differ by 200 and are not.
	 */
	private static String GetDasaSanthiMatch(List<structure.DasaPeriod> DasaPeriodListF,List<structure.DasaPeriod>  DasaPeriodListM)
	{
		int dateNow = General.DateToDays(Calendar.getInstance());
		String result="EjRUm ";
		int i,k;
		for (i=0;i<7;i++)//7 dasas
		{
			if(DasaPeriodListF.get(i).getEndDay()>=dateNow)
			{
				for (k=0;k<7;k++)//7 dasas
				{
					if(DasaPeriodListM.get(k).getEndDay()>=dateNow)
					{
						int DasaDiff = DasaPeriodListM.get(k).getStartDay() - DasaPeriodListF.get(i).getStartDay();
						if(Math.abs(DasaDiff)<180)
						{
							if(result=="EjRUm ")result="ARUm\n ";
							result=result+DasaPeriodListF.get(i).getDasaName()+" : "+General.DaysToDateString(DasaPeriodListF.get(i).getStartDay())+"..."+DasaPeriodListM.get(k).getDasaName()+" : "+General.DaysToDateString(DasaPeriodListM.get(k).getStartDay())+"\n";
						}
					}
				}
			}
		}
		return result;
	}
	/**
	 * Keeps the part after the point for positive x; the cast truncates toward zero.
	 */
	private double fract(double x){	return x-(long)x;}
	
	/**
	 * Looks up a value in 0..2 for a star index; starNo must be 0..26, or the array access throws.
	 */
	private int GetGanam(int starNo){
		int []Ganam = new int[] {2,1,0,1,2,1,2,2,0,0,1,1,2,0,2,0,2, 0,0,1,1,2,0,0,1,1,2};
		return Ganam[starNo];//No 0-26
	}
	/**
	 * Looks up a value of 0 or 1 for a star index in 0..26.
	 */
	private int GetYoni(int starNo){
		int []yoniGR = new int[] {1,1,0,0,0,0,0,1,1,1,0,1,0,0,1,1,0,1,1,1,1,1,0,0,1,0,0};
		return yoniGR[starNo];//No 0-26
	}
	
	/**
	 * Each score is 0, 1 or 2 and indexes Marks. It is halved into points, so the total of ten
	 * points runs from 0 to 10.
	 */
	public String[][]GetStarMatchTable()
	{
		String []Marks =new String[] {"ARUm","Uj\u00a7Um","EjRUm","\u00a3\\kR\u00d5"};
		// 27 stars of 40/3 degrees each. Example: a longitude of 100 gives 300/40 = 7.5, so star
		// 7. This needs a longitude in [0,360) so that the index stays within 0..26.
		int starF =  (int)(MoonF[0]*3/40);
		int starM =  (int)(MoonM[0]*3/40);
		// Rasi is numbered 1..12; a longitude of 100 gives 3+1 = 4.
		int rasiF =  (int)(MoonF[0]/30)+1;
		int rasiM =  (int)(MoonM[0]/30)+1;
		
		String[][] MatchTable = new String[11][3];
		int iRP = GetRasiPorutham(rasiF,rasiM);
		float MatchRP = iRP/2f;
		MatchTable[0]= new String[]{"1.CW\u00f4\u00a3 \u00f9T\u00f4\u00dajRm",Float.toString(MatchRP),Marks[iRP]};
		
		//---Rasi Lord Porutham
		int RAP = RasiAdhipaPorutham(GetKingPlanetofRasi(rasiF),GetKingPlanetofRasi(rasiM));
		float MatchRAP = RAP/2f;
		MatchTable[1]=new String[]{"2.W\u00f4\u00a3V\u00a7T\u00a7 \u00f9T\u00f4\u00dajRm",Float.toString(MatchRAP),Marks[RAP]};
		
		//---Vasya Porutham
		int VAP = VasyaPorutham(rasiF,rasiM);
		float MatchVAP = VAP/2f;
		MatchTable[2]=new String[]{"3.Y\u00a3V \u00f9T\u00f4\u00dajRm",Float.toString(MatchVAP),Marks[VAP]};
		
		//---Ganam Porutham
		int iGP = GanaPorutham(GetGanam(starF),GetGanam(starM));
		float MatchGP = iGP/2f;
		MatchTable[3]=new String[]{"4.LQ \u00f9T\u00f4\u00dajRm",Float.toString(MatchGP),Marks[iGP]};
		
		//---Yoni Porutham
		int YP = YoniPorutham(GetYoni(starF),GetYoni(starM));
		float MatchYP = YP/2f;
		MatchTable[4]=new String[]{"5.\u00faV\u00f4\u00b2l \u00f9T\u00f4\u00dajRm",Float.toString(MatchYP),Marks[YP]};
		
		//---Dhina Porutham
		int padaF = (int)(fract(MoonF[0]*3/40)*4)+1;
		int padaM = (int)(fract(MoonM[0]*3/40)*4)+1;
		int DP = DhinaPorutham(starF,starM,padaF,padaM);
		float MatchDP = DP/2f;
		MatchTable[5]=new String[]{"6.\u00a7]l \u00f9T\u00f4\u00dajRm ",Float.toString(MatchDP),Marks[DP]};
		
		//---Mahendhra Porutham
		int MEP = MahendhraPorutham(starF,starM);
		float MatchMEP = MEP/2f;
		MatchTable[6]=new String[]{"7.U\u00f4\u00faLk\u00a7Wl \u00f9T\u00f4\u00dajRm",Float.toString(MatchMEP),Marks[MEP]};
		
		//---Sthree Dheergha Porutham
		int SP = SthreeDheerghaPorutham(starF,starM);
		float MatchSP = SP/2f;
		MatchTable[7]=new String[]{"8.vj\u00c3\u00beodLl \u00f9T\u00f4\u00dajRm ",Float.toString(MatchSP),Marks[SP]};
		
		//---Rejju Porutham
		int RP = RejjuPorutham(starF,starM);
		float MatchRJP = RP/2f;
		MatchTable[8]=new String[]{"9.Ww_\u00f7l \u00f9T\u00f4\u00dajRm",Float.toString(MatchRJP),Marks[RP]};

		//---Vedha Porutham
		int VP = VedhaPorutham(starF,starM);
		float MatchVP = VP/2f;
		// Adds all ten halved scores, including the Vedha one whose row is written just below.
		float total = MatchRP+MatchRAP+MatchVAP+MatchGP+MatchYP+MatchDP+MatchMEP+MatchSP+MatchRJP+MatchVP;
		MatchTable[9]=new String[]{"10.\u00faY\u00fbR \u00f9T\u00f4\u00dajRm",Float.toString(MatchVP),Marks[VP]};
		
		// Example: a total of 6.5 is not below 4 or 5 but is below 7, so the remark is Marks[2];
		// Marks[3] is kept only when the total is 7 or more.
		String remarks=Marks[3];
		if (total < 4.0f) remarks = Marks[0];
		else if (total < 5.0f) remarks = Marks[1];
		else if (total < 7.0f) remarks = Marks[2];
		
		MatchTable[10]=new String[]{"BL \u00f9T\u00f4\u00dajRj\u00a7u A[\u00dc ",Float.toString(total),remarks};
		
		return MatchTable;
	}
	
	/**
	 * Maps rasi 1..12 to a planet code 1..7, with some codes shared by two rasis; any other input
	 * returns 0.
	 */
	private int GetKingPlanetofRasi(int rasi){
		int RasiKing=0;
		switch(rasi){
		case 1:
		case 8: RasiKing = 3; break;
		case 2:
		case 7: RasiKing = 6; break;
		case 3:
		case 6: RasiKing = 4; break;
		case 4: RasiKing = 2; break;
		case 5: RasiKing = 1; break;
		case 9:	
		case 12:RasiKing = 5; break;
		case 10:	
		case 11:RasiKing = 7; break;
		}
		return RasiKing;
	}
	
	/**
	 * Counts from rasi1 to rasi2 inclusive and wraps into 1..12. Example: 10 to 3 gives -6+12 = 6
	 * and scores 0; 4 to 7 gives 4 and scores 1.
	 */
	private int GetRasiPorutham(int rasi1, int rasi2){
		int match = 0;
		int Diff_RPP = rasi2-rasi1+1;
		if(Diff_RPP<1) Diff_RPP+=12;
		if(Diff_RPP == 1) match=2;
		else if(Diff_RPP == 4)match=1;
		else if(Diff_RPP == 7)match=2;
		else if(Diff_RPP == 8)match=1;
		else if(Diff_RPP == 9)match=2;
		else if(Diff_RPP == 10)match=2;
		else if(Diff_RPP == 11)match=2;
		else if(Diff_RPP == 12)match=2;
		else match=0;
		
		return match;
	}
	//-- Rasi Lord Porutham
	private int RasiAdhipaPorutham(int King1, int King2){//--King1: Ruling planet of rasi 1..7-Planets.
	int match = 0;
			if(King1 == King2) return 2;
			switch(King1){
				case 1:
					switch(King2){
						case 2:match=2;break;
						case 3:match=2;break;
						case 4:match=1;break;
						case 5:match=2;break;
					}
				break;
				case 2:
					switch(King2){
						case 3:match=1;break;
						case 5:match=1;break;
						case 6:match=1;break;
						case 7:match=1;break;
						case 1:match=2;break;
						case 4:match=2;break;
					}
				break;
				case 3:
					switch(King2){
						case 1:match=2;break;
						case 2:match=2;break;
						case 5:match=2;break;
						case 6:match=1;break;
						case 7:match=1;break;
					}
				break;
				case 4:
					switch(King2){
						case 1:match=2;break;
						case 3:match=1;break;
						case 5:match=1;break;
						case 6:match=2;break;
						case 7:match=1;break;
					}
				break;
				case 5:
					switch(King2){
						case 1:match=2;break;
						case 2:match=2;break;
						case 3:match=2;break;
						case 7:match=1;break;
					}
				break;
				case 6:
					switch(King2){
						case 3:match=1;break;
						case 4:match=2;break;
						case 5:match=1;break;
						case 7:match=2;break;
					}
				break;
				case 7:
					switch(King2){
						case 4:match=2;break;
						case 5:match=1;break;
						case 6:match=2;break;
						case 1:match=0;break;
						case 2:match=0;break;
						case 3:match=0;break;
					}
				break;
			}
		return match;
	}
	
	/**
	 * Scores 2 only for the listed ordered female-male rasi pairs and 0 for all others, so this
	 * scorer never yields 1.
	 */
	private int VasyaPorutham(int rasi1, int rasi2){
	int match = 0;
		switch(rasi1){
			case 1:
				if(rasi2 == 5) match=2;
				else if(rasi2 == 8) match=2;
				break;
			case 2:
				if(rasi2 == 4) match=2;
				else if(rasi2 == 7) match=2;
				break;
			case 3:
				if(rasi2 == 6) match=2;
				break;
			case 4:
				if(rasi2 == 9) match=2;
				else if(rasi2 == 8) match=2;
				break;
			case 5:
				if(rasi2 == 7) match=2;
				break;
			case 6:
				if(rasi2 == 3) match=2;
				else if(rasi2 == 12) match=2;
				break;
			case 7:
				if(rasi2 == 6) match=2;
				else if(rasi2 == 10) match=2;
				break;
			case 8:
				if(rasi2 == 4) match=2;
				break;
			case 9:
				if(rasi2 == 12) match=2;
				break;
			case 10:
				if(rasi2 == 11) match=2;
				else if(rasi2 == 1) match=2;
				break;
			case 11:
				if(rasi2 == 1) match=2;
				break;
			case 12:
				if(rasi2 == 10) match=2;
				break;
		}
		return match;
	}
	
	
	/**
	 * Equal values score 2; a female 1 scores 2 against a male 2 and 1 against a male 0; every
	 * other pair scores 0.
	 */
	private int GanaPorutham(int Ganam_A, int Ganam_B){
		int GanaPP = 0;
		if(Ganam_A == Ganam_B) GanaPP=2;
		else if((Ganam_B == 2) && (Ganam_A == 1)) GanaPP=2;
		else if((Ganam_B == 0) && (Ganam_A == 1)) GanaPP=1;
		else GanaPP=0;
		return GanaPP;
	}
	
	/**
	 * Only a female value of 0 can score: 2 against a male 1 and 1 against a male 0.
	 */
	private int YoniPorutham(int YoniG1, int YoniG2){
		int match;
		if((YoniG1 == 0) && (YoniG2 == 1)) match=2;
		else if((YoniG1 == 0) && (YoniG2 == 0))match=1;
		else match=0;
		return match;
	}
	
	/**
	 * Scores by the inclusive star count from star1 to star2, in 1..27. For some counts the male
	 * pada decides the score, and a pada distance of 88 or 108 then forces 0.
	 */
	private int DhinaPorutham(int star1, int star2, int pada1, int pada2){
		int match = 0;
		int dhina = 0;
		int padaCount = 0;
		dhina = star2-star1+1;
		if(dhina<=0)dhina=dhina+27;
		if(dhina == 3)match=0;
		else if(dhina == 5)match=0;
		else if(dhina == 7)match=0;
		else if(dhina == 12)
		{
			if(pada2 == 1)match=0;
			else match=2;
		}
		else if(dhina == 14)
		{
			if(pada2 == 4)match=0;
			else match=2;
		}
		else if(dhina == 16)
		{
			if(pada2 == 1)match=0;
			else match=2;
		}
		else if(dhina == 21)
		{
			if(pada2 == 3)match=0;
			else match=2;
		}
		else if(dhina == 23)
		{
			if(pada2 == 4)match=0;
			else match=2;
		}
		else if(dhina == 25)
		{
			if(pada2 == 3)match=0;
			else match=2;
		}
		else match=2;
		// Absolute pada positions differenced and wrapped into 1..108. Example: star1 0 pada 1 and
		// star2 22 pada 1 give 93-5 = 88, which scores 0 although their star count of 23 scored 2.
		// The same star and pada wrap to 108.
		padaCount=(star2+1)*4+pada2-((star1+1)*4+pada1);
		if(padaCount<=0)padaCount=padaCount+108;
		if(padaCount == 88)match=0;
		else if(padaCount == 108)match=0;
		return match;
	}
	
	/**
	 * Example: stars 5 and 8 give a count of 4 and score 2; a count that is not listed scores 0.
	 */
	private int MahendhraPorutham(int star_x, int star_y){
		int match = 0;
		int star_z = 0;
		star_z = star_y-star_x+1;
		if(star_z<=0)star_z=star_z+27;
		if(star_z == 4)match=2;
		else if(star_z == 7)match=2;
		else if(star_z == 10)match=2;
		else if(star_z == 13)match=2;
		else if(star_z == 16)match=2;
		else if(star_z == 19)match=2;
		else if(star_z == 25)match=2;
		else match=0;
		return match;
	}

	/**
	 * Example: stars 20 and 5 give 5-20+1 = -14, which wraps to 13; that falls in 8..13 and scores
	 * 1.
	 */
	private int SthreeDheerghaPorutham(int star1, int star2){	
		int match = 0;
		int sp = 0;
		sp = star2-star1+1;
		if(sp<=0)sp=sp+27;
		if(sp>13)	match=2;
		else if(sp<8)match=0;
		else	match=1;
		return match;
	}
	
	private int RejjuPorutham(int star1, int star2){	    
		int[] RedJu = new int[] {10,20,30,31,21,11,10,20,30,31,21,11,10,20,30,31,21,11,10,20,30,31,21,11,10,20,30};
		// The table repeats 10,20,30,31,21,11 over the 27 stars. Example: stars 0 (10) and 5 (11)
		// differ by 1 and score 1; stars 0 and 1 (10 and 20) differ by 10 and score 2; equal
		// values score 0.
		int RedjuD = RedJu[star2] - RedJu[star1];
		if(RedjuD<0) RedjuD=RedjuD*(-1);
		if(RedjuD>1)return 2;
		else if(RedjuD==1){
			//---Adjacent groups score 1, unless the second star is in a middle group (20/21)
			if(RedJu[star2]==21 || RedJu[star2]==20)return 0;
			else return 1;
		}
		else return 0;
	}
	
	private int VedhaPorutham(int star1, int star2){				
		int vp = 0;	
		// Star 0 and star 17 point at each other, but 4, 13 and 22 form a cycle in this table, so
		// the checks below make every pair of different stars among them score 0.
		int[] VedhaPoruthamStarsF = new int[] {17,16,15,14,13,21,20,19,18,26,25,24,23,22,3,2,1,0,8,7,6,5,4,12,11,10,9};
		if(VedhaPoruthamStarsF[star1] == star2)vp = 0;
		else if ((star1 == 4) && ((star2 == 13) || (star2 == 22)))vp = 0;
		else if ((star1 == 13) && ((star2 == 4) || (star2 == 22)))vp = 0;
		else if ((star1 == 22) && ((star2 == 4) || (star2 == 13)))vp = 0;
		else vp = 2;
		return vp;
	}
}
