/*
 * Builds an A5 horoscope PDF on external storage from a birth-time string and a comma-separated
 * place string. The constructor parses the time, latitude, longitude and time zone into fields.
 * SaveDocument then creates the Planets calculator from those fields and writes the sections the
 * option flags select, always in the same fixed order: cover, face table, charts, data tables and
 * predictions. The helpers that read Plnt (GetPdfTabelFace and GetSvarga) only work after
 * SaveDocument has assigned it.
 */
package bramevik.prophet.astrology.tamil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Environment;

import com.lowagie.text.Anchor;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Calendar;

public class PdfExportHoro
{
	
	/**
	 * Stays null until SaveDocument assigns it, so every helper that dereferences it must be
	 * reached through SaveDocument.
	 */
	private Planets Plnt=null;

	Calendar clTime = Calendar.getInstance();
	structure.HoroReportOptions HoroOPtions = new structure.HoroReportOptions();
	private double Lat,Lon,TimZone;
	String Place;
	
	/**
	 * The place is split on commas and fields 1, 2 and 3 become latitude, longitude and time zone;
	 * field 0 is not read here. A place with fewer than four fields throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public PdfExportHoro(structure.HoroReportOptions HorOp,String Horstr,String place)
	{
		HoroOPtions = HorOp;
		clTime = General.ExtractTime(Horstr);
		Place = place;
		String[] Spt=place.split(",");
	    Lat = General.LatLonToDouble(Spt[1]);
        Lon = General.LatLonToDouble(Spt[2]);
        TimZone = General.TimeZoneToDouble(Spt[3]);
	}
	
	/**
	 * BckColr is passed only to the chart bitmap drawing, and FontSz sets the starting size of
	 * both the Times Roman and embedded fonts. Checked exceptions from iText and file I/O
	 * propagate to the caller.
	 */
	public void SaveDocument(Context cntx,int BckColr,float FontSz) throws DocumentException, MalformedURLException, IOException  
	{
	    // This Font object is shared and resized in place (to 8 on the cover, 9 under the Rasi
	    // charts), so a size set in one section carries into later uses.
	    Font FnttNml=new Font(Font.TIMES_ROMAN,FontSz);   
        // Can be null, because GetPdfFontFromRaw returns null when loading fails.
        BaseFont bfProphet = GetPdfFontFromRaw(cntx);
        Font FontProphet = new Font(bfProphet,FontSz);   
        
        // Android Typeface used only for drawing chart bitmaps; PDF text uses the BaseFont above
        // instead.
        Typeface typefaceTmlSm=Typeface.createFromAsset(cntx.getAssets(),"fonts/PROPHTML.TTF");
    	Bitmap icStr=BitmapFactory.decodeResource(cntx.getResources(),R.drawable.ic_launcher);
    	Plnt = new Planets(Lat,Lon,TimZone,clTime.getTime(),true);
        
    	// The directory must exist before FileOutputStream opens the file. The file name comes
    	// from HoroOPtions.Name, and an existing file with that name is truncated and overwritten.
    	createDirIfNotExists("Prophet"); 
    	Document document = new Document(PageSize.A5); 
    	@SuppressWarnings("unused")
    	PdfWriter pdfWriter = PdfWriter.getInstance(document, 
	    	    					new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + 
	    	    							"Prophet" + File.separator + HoroOPtions.Name + ".pdf"));

    	// iText only records metadata, header and footer that are set before document.open(), so
    	// these calls must stay above it.
    	document.addTitle("Horoscope");
    	document.addAuthor("Acme Horoscope - www.acme-horo.example");
    	document.addCreator("Jane Doe");
    	document.addSubject("Vedic Horoscope");
    	document.addKeywords("Astrology Horoscope");
    	HeaderFooter header = new HeaderFooter(new Phrase(HoroOPtions.Name), false);
    	header.setBorder(Rectangle.BOTTOM);
    	header.setAlignment(Element.ALIGN_LEFT);
    	document.setHeader(header);
    	// The true flag numbers the footer, so each page shows the blank phrase followed by the
    	// page number, right-aligned.
    	HeaderFooter footer = new HeaderFooter(new Phrase(" "), true);
    	footer.setBorder(Rectangle.TOP);
    	footer.setAlignment(Element.ALIGN_RIGHT);
    	document.setFooter(footer);
    
	    document.open(); 

	    // The cover ends with NEXTPAGE, so whichever section comes next starts on a fresh page.
	    if(HoroOPtions.Cover)
	    {
	    	document.add(new Phrase(Chunk.NEWLINE));
	    	document.add(new Phrase(Chunk.NEWLINE));
	    	
	    	Paragraph par = new Paragraph("_ôRLm",new Font(bfProphet,24));
	    	par.setAlignment(Paragraph.ALIGN_CENTER);
	    	document.add(par);
	    	par = new Paragraph(HoroOPtions.Name,new Font(Font.TIMES_ROMAN,18));
	    	par.setAlignment(Paragraph.ALIGN_CENTER);
	    	document.add(par);
	    	document.add(new Phrase(Chunk.NEWLINE));
	    	document.add(new Phrase(Chunk.NEWLINE));
	    	Bitmap mbp1 = BitmapFactory.decodeResource(cntx.getResources(),R.drawable.star);
	      	ByteArrayOutputStream bmpstrm1 = new ByteArrayOutputStream();
	    	// JPEG at quality 50, then shown at 50% of its pixel size.
	    	mbp1.compress(Bitmap.CompressFormat.JPEG, 50, bmpstrm1);
	    	Image img1  = Image.getInstance(bmpstrm1.toByteArray());
	    	img1.scalePercent(50);
	    	
	    	img1.setAlignment(Image.ALIGN_CENTER);
	    	document.add(img1);
	    	document.add(new Phrase(Chunk.NEWLINE));
	    	document.add(new Phrase(Chunk.NEWLINE));
	    	document.add(new Phrase(Chunk.NEWLINE));
		    FnttNml.setSize(8);
		    Anchor anchor = new Anchor("www.acme-horo.example",FnttNml);
		    par = new Paragraph("Software by :Acme Horoscope, ",FnttNml);
		    anchor.setReference("https://www.acme-horo.example");
	        par.add(anchor);
	        par.add("\n\n" +HoroOPtions.LicencedTo);
	        par.setAlignment(Paragraph.ALIGN_CENTER);
	    	document.add(par);
	    	document.add(new Phrase(Chunk.NEXTPAGE));
	    }
	    if(HoroOPtions.Face)
	    {
	    	document.add(new Phrase(Chunk.NEWLINE));
	    	document.add(new Phrase(Chunk.NEWLINE));
	    	document.add(GetPdfTabelFace(FontProphet)); 
	    	document.add(new Phrase(Chunk.NEWLINE));
	    }
	    // Two charts from SVargas columns 0 and 4. The one-column table stacks them vertically,
	    // and each 400-pixel bitmap is scaled to 46%, about 184 units wide.
	    if(HoroOPtions.Rasi)
	    {
	    	int[] dVrg= {0,4};
	    	String[] Title = {"¡WL¨ûX","SYômNm"};
	    	int DdSz = 400;
	    	PdfPTable tbl = new PdfPTable(1);
	    	for(int tel=0;tel<2;tel++)
	    	{
	    		ByteArrayOutputStream bmpstrm1 = new ByteArrayOutputStream();
		    	Bitmap  mbp = General.DrawRasiCharts(DdSz, DdSz, GetSvarga(dVrg[tel]),Title[tel],typefaceTmlSm,28,icStr,BckColr,100,Plnt.PlntNameSht);
		    	// Android ignores the quality argument for PNG, which is lossless.
		    	mbp.compress(Bitmap.CompressFormat.PNG, 50, bmpstrm1);
		    	Image img  = Image.getInstance(bmpstrm1.toByteArray());
		    	img.setSpacingAfter(32);
		    	img.scalePercent(46);
		    	PdfPCell cell = new PdfPCell(img);
		        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		        cell.setBorder(Rectangle.NO_BORDER);
		    	tbl.addCell(cell);
	    	}
	    	
	    	document.add(tbl);
	    	FnttNml.setSize(9);
	    	Anchor anchor = new Anchor("www.acme-horo.example",FnttNml);
		    Paragraph par = new Paragraph("Software by :Acme Horoscope, ",FnttNml);
		    anchor.setReference("https://www.acme-horo.example");
	        par.add(anchor);
	        par.add("\n" +HoroOPtions.LicencedTo);
	        par.setAlignment(Paragraph.ALIGN_CENTER);
	    	document.add(par);
	    }
	    // dVrg has eight entries, but the loop reads only the first five (2, 3, 5, 6, 7).
	    if(HoroOPtions.OtherCharts)
	    {
	    	int[] dVrg= {2,3,5,6,7,9,10,11};
	    	String[] Title = {"júWdLôQm","NlRômNm","RNômNm","jYôRNômNm","ú`ôPmNm"};
	    	int DdSz = 400;
	    	PdfPTable tbl = new PdfPTable(2);
	    	
	    	for(int tel=0;tel<5;tel++)
	    	{
	    		ByteArrayOutputStream bmpstrm1 = new ByteArrayOutputStream();
		    	Bitmap  mbp = General.DrawRasiCharts(DdSz, DdSz, GetSvarga(dVrg[tel]),Title[tel],typefaceTmlSm,24,icStr,BckColr,100,Plnt.PlntNameSht);
		    	mbp.compress(Bitmap.CompressFormat.PNG, 50, bmpstrm1);
		    	Image img  = Image.getInstance(bmpstrm1.toByteArray());
		    	img.setSpacingAfter(32);
		    	img.scalePercent(35);
		    	PdfPCell cell = new PdfPCell(img);
		    	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		        cell.setBorder(Rectangle.NO_BORDER);
		        // In the two-column table the fifth chart spans both columns, so five cells fill
		        // exactly three rows: 2 + 2 + 1 spanning cell.
		        if(tel==4) cell.setColspan(2);
		    	tbl.addCell(cell);
	    	}
	    	
	    	document.add(tbl);
	    	
	    }
	    // Three charts from SVargas columns 9, 10 and 11, stacked in one column at 36% scale.
	    if(HoroOPtions.BhavaCharts)
	    {
	    	int[] dVrg= {9,10,11};
	    	String[] Title = {"Xd¡]m TôYm","Nk§Wu","Ñd¡Wu"};
	    	int DdSz = 400;
	    	PdfPTable tbl = new PdfPTable(1);
	    	for(int tel=0;tel<3;tel++)
	    	{
		    	ByteArrayOutputStream bmpstrm1 = new ByteArrayOutputStream();
		    	Bitmap  mbp = General.DrawRasiCharts(DdSz, DdSz, GetSvarga(dVrg[tel]),Title[tel],typefaceTmlSm,24,icStr,BckColr,100,Plnt.PlntNameSht);
		    	mbp.compress(Bitmap.CompressFormat.PNG, 50, bmpstrm1);
		    	Image img  = Image.getInstance(bmpstrm1.toByteArray());
		    	img.setSpacingAfter(32);
		    	img.scalePercent(36);
		    	PdfPCell cell = new PdfPCell(img);
		    	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		        cell.setBorder(Rectangle.NO_BORDER);
		        tbl.addCell(cell);
	    	}
	    	document.add(tbl);
	    	document.add(new Phrase(Chunk.NEWLINE));
	    }
	    if(HoroOPtions.PlntPos)
	    {
	    	// With NoOfRowHdr 2, the title cell and the first data row repeat at the top of each
	    	// page the table spans.
	    	document.add(StringArrayToPdfTable(Plnt.GetPositionTable(),"¡WLv×Pm",2,FontProphet)); 
	    	document.add(new Phrase(Chunk.NEWLINE));
	    }
	    if(HoroOPtions.Ephemeris)
	    {
	    	document.add(StringArrayToPdfTable(Plnt.GetPanchangaTableExt(clTime.getTime(),true),"TfOôLm",2,FontProphet));
	    	document.add(new Phrase(Chunk.NEWLINE));
	    }
	    if(HoroOPtions.BhavaPos)
	    {
	    	document.add(StringArrayToPdfTable(Plnt.GetBhavaTable(true),"TôYv×Pm",2,FontProphet)); 
	    	document.add(new Phrase(Chunk.NEWLINE));
	    }
	    if(HoroOPtions.PapaValues)
	    {
	    	document.add(StringArrayToPdfTable(Plnt.GetPapaValueTable(),"TôT A[Ü",2,FontProphet)); 
	    	document.add(new Phrase(Chunk.NEWLINE));
	    }
	    if(HoroOPtions.DasaTable)
	    {
	    	document.add(StringArrayToPdfTable(Plnt.GetDasaTable(),"RûNÙm, ATLôWØm",2,FontProphet)); 
	    	document.add(new Phrase(Chunk.NEWLINE));
	    }
	    if(HoroOPtions.ShadVarga)
	    {
	    	document.add(StringArrayToPdfTable(Plnt.GetShadVargaTable(),"NlRYodL Th¥Vp",2,FontProphet)); 
	    	document.add(new Phrase(Chunk.NEWLINE));
	    }
	    if(HoroOPtions.AshtakaVarga)
	    {
	    	document.add(StringArrayToPdfTable(Plnt.GetAhtakaTable(),"AxPYoLm",2,FontProphet)); 
	    	document.add(new Phrase(Chunk.NEWLINE));
	    }
	    if(HoroOPtions.PrasanaSpudas)
	    {
	    	document.add(StringArrayToPdfTable(Plnt.GetPrasanaSpudaTable()," ",2,FontProphet)); 
	    	document.add(new Phrase(Chunk.NEWLINE));
	    }
	    // Each returned string becomes its own paragraph under the title.
	    if(HoroOPtions.DasaPred)
	    {
	    	Paragraph par = new Paragraph("RûNÙm, ATLôWØm",FontProphet);
	    	String[] StrPars = Plnt.GetDasaTableWithPrediction();
	    	document.add(par);
	    	for(String Stg:StrPars)  document.add(new Paragraph(Stg,FontProphet));
	    	document.add(new Phrase(Chunk.NEWLINE));
	    }
	    if(HoroOPtions.BhavPred)
	    {
	    	Paragraph par = new Paragraph("TXuLs",FontProphet);
	    	String[] StrPars = Plnt.PradictionTable();
	    	document.add(par);
	    	for(String Stg:StrPars)  document.add(new Paragraph(Stg,FontProphet));
	    	document.add(new Phrase(Chunk.NEWLINE));
	    }

	    // Closing finishes the PDF and flushes it to the file; the file is incomplete until then.
	    document.close(); 

	}
	/**
	 * The buffer is sized by available() and filled by a single read, then the font is embedded
	 * with Identity-H encoding. Any IOException or DocumentException is printed and null is
	 * returned.
	 */
	private BaseFont GetPdfFontFromRaw(Context cntx)   
	{BaseFont bseFont = null;
	 byte[] buffer;

		 	try (InputStream isPrft =
				cntx.getResources().openRawResource(R.raw.prophet))
		 	{
			 buffer = new byte[isPrft.available()];
			 isPrft.read(buffer);
			 bseFont = BaseFont.createFont("prophet.ttf", BaseFont.IDENTITY_H,true,false,buffer,null); 
		 	} catch (IOException e) {
			e.printStackTrace();
			} catch (DocumentException e) {
			e.printStackTrace();
			}
		 	
	   return bseFont;
	}
	/**
	 * The column count comes from row 0, so an empty array throws, and a shorter later row throws
	 * when it is indexed. Extra cells in longer rows are ignored. The header cell spans every
	 * column and counts as the first header row. Example: a 3×2 array gives a 2-column table with
	 * 4 rows, of which rows 0 and 1 repeat when NoOfRowHdr is 2.
	 */
	private PdfPTable StringArrayToPdfTable(String[][] StArray,String Header,int NoOfRowHdr,Font Fnt)
	{
		int NoOfrows= StArray.length;
		int NoOfColr= StArray[0].length;
		PdfPTable tbl = new PdfPTable(NoOfColr); 
		
		//Adds Headers
		PdfPCell cell = new PdfPCell(new Phrase(Header,Fnt)); 
		cell.setColspan(NoOfColr);
		tbl.addCell(cell);
		for(int tl1=0;tl1 <NoOfrows;tl1++)
		  {
			for(int tl2=0;tl2 <NoOfColr;tl2++)
			{
				tbl.addCell(new Phrase(StArray[tl1][tl2],Fnt));
			}
		  }
	   tbl.setHeaderRows(NoOfRowHdr);
	   return tbl;
	}
	
	/**
	 * Create a directory under external storage if needed - where the exported pdf files are stored
	 */
	private boolean createDirIfNotExists(String path) 
	{
	    // Returns true if the directory already existed or mkdirs created it, and false only when
	    // creation fails.
	    boolean ret = true;

	    File file = new File(Environment.getExternalStorageDirectory(), path);
	    if (!file.exists()) 
	    {
	        if (!file.mkdirs()) {
	           ret = false;
	        }
	    }
	    return ret;
	}
	/**
	 * Borderless cell used for every entry of the face table.
	 */
	private PdfPCell CreateNewCell(String Txt,Font Fnt)
	{
	    PdfPCell clnw = new PdfPCell(new Phrase(Txt,Fnt));
	    clnw.setBorder(Rectangle.NO_BORDER);
	    return clnw;
	}
	
	/**
	 * Two-column label/value table. It starts with the name row, then adds 9 rows from
	 * GetAstroDayTable and 6 from GetPanchanga, so those arrays must have at least 9 and 6 rows
	 * with 2 columns each. Labels of rows 2 and 3 and values of rows 0 to 4 use 10-point Times
	 * Roman; all other cells use the passed font.
	 */
	private PdfPTable GetPdfTabelFace(Font Fnt)
	{ String[][] Plntdeatails;
	  Font FnttNmSm =new Font(Font.TIMES_ROMAN,10);   
	  PdfPTable tblFce= new PdfPTable(2);
	  tblFce.addCell(CreateNewCell("ùTVo",Fnt));
	  tblFce.addCell(CreateNewCell(HoroOPtions.Name,FnttNmSm));
      Plntdeatails = Plnt.GetAstroDayTable(clTime.getTime(),Place,true);
	     for(int tl1=0;tl1 <9;tl1++)
		  { if(tl1==2 || tl1==3) 
			{ 
	    	 tblFce.addCell(CreateNewCell(Plntdeatails[tl1][0],FnttNmSm));
	    	}else
	         tblFce.addCell(CreateNewCell(Plntdeatails[tl1][0],Fnt));
	         
	        if(tl1<5) tblFce.addCell(CreateNewCell(Plntdeatails[tl1][1],FnttNmSm));
	        else      tblFce.addCell(CreateNewCell(Plntdeatails[tl1][1],Fnt));
		  }
	    // Passes the Sun result and element 0 of the MoonRahuKethu result, both computed from the
	    // same time and zone as the chart.
	    String[][] PnchngStrs = Planets.GetPanchanga(Planets.Sun(clTime, TimZone),Planets.MoonRahuKethu(clTime,TimZone)[0],clTime,true);
	    for(int tl1=0;tl1 <6;tl1++)
		  {
	       tblFce.addCell(CreateNewCell(PnchngStrs[tl1][0],Fnt));
	       tblFce.addCell(CreateNewCell(PnchngStrs[tl1][1],Fnt));
		  }
	    
	    return tblFce;
	}
	/**
	 * Copies column varga of Plnt.SVargas across its first 11 rows into a new array. For example,
	 * varga 4 yields SVargas[0][4] through SVargas[10][4]. SVargas must have at least 11 rows.
	 */
	private int[] GetSvarga(int varga)
	{
		int[] SVarga= new int[11];
		for(int tl=0;tl<11;tl++) SVarga[tl] = Plnt.SVargas[tl][varga];
		return SVarga;
	}
}
