/*
 * Builds a marriage-compatibility PDF from two birth records, labelled F and M. The constructor
 * parses each time string into a Calendar and each comma-separated place string into latitude,
 * longitude and time zone. SaveDocument then computes a Planets object for each person and one
 * Match object from those fields. It writes the sections switched on in MatchReportOptions in a
 * fixed order: a panchanga table with chart images, the star match, the papa values and the dasa
 * match. GetSvargaFemale and GetSvargaMale read PlntF and PlntM, which are assigned only inside
 * SaveDocument, so they work only during or after that call.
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

public class PdfExportMatch {
	/**
	 * Stay null until SaveDocument builds them; the varga helpers dereference them.
	 */
	private Planets PlntF = null;
	private Planets PlntM = null;
	Calendar clTimeF = Calendar.getInstance();
	Calendar clTimeM = Calendar.getInstance();
	structure.MatchReportOptions MatchOptions = new structure.MatchReportOptions();
	String PlaceF;
	private double LatF;
	private double LonF;
	private double TimZoneF;
	String PlaceM;
	private double LatM;
	private double LonM;
	private double TimZoneM;

	/**
	 * Set only when PapaMatch is on, otherwise they keep 0.0f; PapaDiff is M minus F.
	 */
	float PapaValueF = 0.0f;
	float PapaValueM = 0.0f;
	float PapaDiff = 0.0f;

	/**
	 * Each place string is split on commas: fields 1, 2 and 3 are parsed as latitude, longitude
	 * and time zone, while field 0 is kept only inside PlaceF/PlaceM. A string with fewer than
	 * four fields throws ArrayIndexOutOfBoundsException here.
	 */
	public PdfExportMatch(structure.MatchReportOptions opt, String TimeF, String PlcF,
			String TimeM, String PlcM) {
		MatchOptions = opt;
		clTimeF = General.ExtractTime(TimeF);
		PlaceF = PlcF;
		String[] arPlacF = PlcF.split(",");
		LatF = General.LatLonToDouble(arPlacF[1]);
		LonF = General.LatLonToDouble(arPlacF[2]);
		TimZoneF = General.TimeZoneToDouble(arPlacF[3]);

		clTimeM = General.ExtractTime(TimeM);
		PlaceM = PlcM;
		String[] arPlacM = PlcM.split(",");
		LatM = General.LatLonToDouble(arPlacM[1]);
		LonM = General.LatLonToDouble(arPlacM[2]);
		TimZoneM = General.TimeZoneToDouble(arPlacM[3]);
	}

	public void SaveDocument(Context context, int ChartStyle, float FontSize)
			throws DocumentException, MalformedURLException, IOException {
		Font NormalFont = new Font(Font.TIMES_ROMAN, FontSize);
		BaseFont bf = GetPdfFontFromRaw(context);
		Font FontProphet = new Font(bf, FontSize);
		Typeface typFace = Typeface.createFromAsset(context.getAssets(),
				"fonts/PROPHTML.TTF");

		Bitmap bmLogo = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);

		// Both charts and the Match are rebuilt on every SaveDocument call from the fields parsed
		// in the constructor.
		PlntF = new Planets(LatF, LonF, TimZoneF, clTimeF.getTime(), true);
		PlntM = new Planets(LatM, LonM, TimZoneM, clTimeM.getTime(), true);
		Match match = new Match(TimZoneF, clTimeF, TimZoneM, clTimeM);

		// The folder must exist before the FileOutputStream below opens. The boolean result is
		// ignored, so a failed mkdirs shows up as the stream's FileNotFoundException.
		createDirIfNotExists("Prophet");

		Document document = new Document(PageSize.A4);
		PdfWriter.getInstance(
				document,
				new FileOutputStream(Environment
						.getExternalStorageDirectory() + File.separator + "Prophet" + File.separator
						+ MatchOptions.FmName + ".pdf"));
		document.addTitle("Horoscope");
		document.addAuthor("Example Astro Studio - www.astrostudio.example");
		document.addCreator("Example Author");
		document.addSubject("Marriage Compatiblity");
		document.addKeywords("Vedic Astrology Marriage Compatiblity");

		// Metadata, header and footer are set before document.open() so the first page already
		// carries them. The header's false flag means it shows no page number.
		HeaderFooter header = new HeaderFooter(new Phrase(
				"Marriage Compatiblity : "
						+ MatchOptions.FmName + " & " + MatchOptions.MlName),
				false);
		header.setBorder(Rectangle.BOTTOM);
		header.setAlignment(Element.ALIGN_LEFT);
		document.setHeader(header);

		// The true flag makes the footer print the page number after the blank phrase,
		// right-aligned above a top border.
		HeaderFooter footer = new HeaderFooter(new Phrase(" "), true);

		footer.setBorder(Rectangle.TOP);
		footer.setAlignment(Element.ALIGN_RIGHT);
		document.setFooter(footer);

		document.open();

		if (MatchOptions.FaceMatch) {
			document.add(GetPdfTabelPanchanga(match.PanF, match.PanM, FontProphet));
			document.add(new Phrase(Chunk.NEWLINE));

			// Entries 0 and 4 select two columns of SVargas. Each loop pass adds the F chart and
			// then the M chart to the two-column table, so every row pairs the same varga for both
			// people.
			int[] svrgNos = new int[] { 0, 4 };
			String[] SvargaName = new String[] { "\u00a1WL\u00a8\u00fbX",
					"SY\u00f4mNm", };
			PdfPTable table = new PdfPTable(2);
			for (int i = 0; i < 2; i++) {
				Bitmap btmpFemale = General.DrawRasiCharts(430, 430,
						GetSvargaFemale(svrgNos[i]), "\u00f9Ti " + SvargaName[i],
						typFace, 28, bmLogo, ChartStyle, 100, PlntF.PlntNameSht);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// PNG is lossless, so Android ignores the quality value of 50. The 46% scaling
				// turns a 430-pixel bitmap into about 198 points, so two charts fit side by side
				// across an A4 page.
				btmpFemale.compress(Bitmap.CompressFormat.PNG, 50, stream);
				Image img = Image.getInstance(stream.toByteArray());
				img.setSpacingAfter(32);
				img.setAlignment(Image.MIDDLE);
				img.scalePercent(46);

				PdfPCell cell = new PdfPCell(img);
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell.setBorder(PdfPCell.NO_BORDER);
				table.addCell(cell);

				Bitmap btmpMale = General.DrawRasiCharts(430, 430,
						GetSvargaMale(svrgNos[i]), "Bi " + SvargaName[i],
						typFace, 28, bmLogo, ChartStyle, 100, PlntM.PlntNameSht);
				stream = new ByteArrayOutputStream();
				btmpMale.compress(Bitmap.CompressFormat.PNG, 50, stream);
				img = Image.getInstance(stream.toByteArray());
				img.setSpacingAfter(40);
				img.setAlignment(Image.MIDDLE);
				img.scalePercent(46);
				cell = new PdfPCell(img);
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell.setBorder(PdfPCell.NO_BORDER);

				table.addCell(cell);
			}
			document.add(table);
			Paragraph p1 = new Paragraph("Software by :Example Astro Studio, ",
					NormalFont);
			Anchor anchor = new Anchor("www.astrostudio.example", NormalFont);
			anchor.setReference("https://www.astrostudio.example");
			p1.add(anchor);
			p1.add("\n" + MatchOptions.LicencedTo);
			p1.setAlignment(Element.ALIGN_CENTER);
			document.add(p1);

			document.add(new Phrase(Chunk.NEWLINE));
		}

		// Match Report

		if (MatchOptions.StarMatch) {

			// The title reads row 10, columns 1 and 2, so the star table must have at least 11
			// rows and 3 columns.
			String[][] strTbl = match.GetStarMatchTable();
			document.add(StringArrayToPdfTable(
					strTbl,
					"ShNj\u00a7W \u00f9T\u00f4\u00dajRm : " + match.PanF[0][1] + ", "
							+ match.PanM[0][1] + "  = " + strTbl[10][1] + " ("
							+ strTbl[10][2] + ")", 1, FontProphet));
			document.add(new Phrase(Chunk.NEWLINE));
		}

		if (MatchOptions.PapaMatch) {
			String[][] PapaTbl = match.GetPapaValueTable(PlntF, PlntM);
			// The totals sit in column 4 of rows 6 (F) and 13 (M). A non-numeric cell throws
			// NumberFormatException. For example, F = 12.5 and M = 15.0 give PapaDiff = 2.5, which
			// is not below zero, so the second suffix is appended.
			PapaValueF = Float.parseFloat(PapaTbl[6][4]);
			PapaValueM = Float.parseFloat(PapaTbl[13][4]);
			PapaDiff = PapaValueM - PapaValueF;

			String strPapaTitle = "T\u00f4T N\u00f4mV \u00f9T\u00f4\u00dajRm (CW\u00f4\u00a3); "
					+ PapaTbl[13][4] + " - " + PapaTbl[6][4] + " = "
					+ Float.toString(PapaDiff);
			if (PapaDiff < 0) {
				strPapaTitle += " (ARUm)";
			} else {
				strPapaTitle += " (EjRUm)";
			}

			// A header-row count of 2 repeats the title cell and the first data row whenever the
			// table breaks across pages.
			document.add(StringArrayToPdfTable(PapaTbl, strPapaTitle, 2, FontProphet));
			document.add(new Phrase(Chunk.NEWLINE));
		}

		if (MatchOptions.DasaMatch) {
			// The Moon values and the birth dates converted to day counts drive the dasa table.
			// The title then adds DasaSanthiResult and EqualDasaResult from the same Match object.
			String[][] strTbl = match.GetDasaMatchTable(match.MoonF[0],
					match.MoonM[0],
					General.DateToDays(clTimeF),
					General.DateToDays(clTimeM), false);
			document.add(StringArrayToPdfTable(strTbl, "NUR\u00fbN  \u00f9T\u00f4\u00dajRm  :  "
					+ match.DasaSanthiResult + "\nRN\u00f4Nk\u00a7  \u00f9T\u00f4\u00dajRm  : "
					+ match.EqualDasaResult, 2, FontProphet));
			document.add(new Phrase(Chunk.NEWLINE));
		}
		// Closing the document writes the remaining pages and the PDF trailer to the file.
		document.close();
	}

	/**
	 * Builds a three-column table: a title cell spanning all columns, a label row, then names,
	 * birth dates and places. These are followed by six panchanga rows, taking the label from
	 * strPanF[i][0] and the values from column 1 of each array. Both arrays therefore need at
	 * least six rows. Names, dates and places use Times 10, while the labels and panchanga values
	 * use the passed font.
	 */
	private PdfPTable GetPdfTabelPanchanga(String[][] strPanF,
			String[][] strPanM, Font font) {
		Font fntTbl = new Font(Font.TIMES_ROMAN, 10);
		PdfPTable table = new PdfPTable(3);

		PdfPCell cell = new PdfPCell(new Phrase("\u00a7\u00daUQ \u00f9T\u00f4\u00dajRm  ", font));
		cell.setColspan(3);
		table.addCell(cell);

		table.addCell(new PdfPCell(new Phrase(" ", font)));
		table.addCell(new PdfPCell(new Phrase("\u00f9Ti", font)));
		table.addCell(new PdfPCell(new Phrase("Bi", font)));

		table.addCell(new PdfPCell(new Phrase("\u00f9TVo", font)));
		table.addCell(new PdfPCell(new Phrase(MatchOptions.FmName, fntTbl)));
		table.addCell(new PdfPCell(new Phrase(MatchOptions.MlName, fntTbl)));

		table.addCell(new PdfPCell(new Phrase("\u00a9\\kR \u00faSWm", font)));
		table.addCell(new PdfPCell(new Phrase(General.GetDateStringBig(clTimeF
				.getTime()), fntTbl)));
		table.addCell(new PdfPCell(new Phrase(General.GetDateStringBig(clTimeM
				.getTime()), fntTbl)));

		table.addCell(new PdfPCell(new Phrase("\u00a9\\kR CPm (Fo)", font)));
		table.addCell(new PdfPCell(new Phrase(PlaceF, fntTbl)));
		table.addCell(new PdfPCell(new Phrase(PlaceM, fntTbl)));

		for (int i = 0; i < 6; i++) {
			table.addCell(new PdfPCell(new Phrase(strPanF[i][0], font)));
			table.addCell(new PdfPCell(new Phrase(strPanF[i][1], font)));
			table.addCell(new PdfPCell(new Phrase(strPanM[i][1], font)));
		}
		return table;

	}

	/**
	 * Reads the raw font resource whole into memory and builds an embedded Identity-H BaseFont
	 * from those bytes. On IOException or DocumentException it prints the stack trace and returns
	 * null.
	 */
	private BaseFont GetPdfFontFromRaw(Context context) {

		BaseFont bf = null;
		try (InputStream myInput = context.getResources().openRawResource(
				R.raw.prophet)) {

			int size = myInput.available();
			byte[] buffer = new byte[size];
			myInput.read(buffer);

			bf = BaseFont.createFont("prophet.ttf",
					BaseFont.IDENTITY_H, true, false, buffer, null);
			return bf;

		} catch (IOException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}

		return bf;
	}

	/**
	 * The column count comes from row 0, so every row must be at least that long, and an empty
	 * array throws. A 12×3 array yields a three-column table with one spanning title row plus 12
	 * data rows. HeaderRow counts the title row as the first header row.
	 */
	private PdfPTable StringArrayToPdfTable(String[][] strTable,
			String strTitle, int HeaderRow, Font font) {
		int intRow = strTable.length;
		int intCol = strTable[0].length;
		PdfPTable table = new PdfPTable(intCol);

		PdfPCell cell = new PdfPCell(new Phrase(strTitle, font));
		cell.setColspan(intCol);
		table.addCell(cell);

		for (int i = 0; i < intRow; i++) {
			for (int j = 0; j < intCol; j++) {
				table.addCell(new Phrase(strTable[i][j], font));
			}
		}
		table.setHeaderRows(HeaderRow);
		return table;
	}

	/**
	 * Returns false only when the path is missing and mkdirs fails. It returns true whenever
	 * something already exists at that path.
	 */
	private boolean createDirIfNotExists(String path) {
		boolean ret = true;

		File file = new File(
				Environment.getExternalStorageDirectory(), path);
		if (!file.exists()) {
			if (!file.mkdirs()) {
				ret = false;
			}

		}
		return ret;

	}

	/**
	 * Copies column svrgNo from the first 11 rows of PlntF.SVargas into a new array for
	 * DrawRasiCharts.
	 */
	private int[] GetSvargaFemale(int svrgNo) {

		int[] svrg = new int[11];
		for (int i = 0; i < 11; i++) {
			svrg[i] = PlntF.SVargas[i][svrgNo];
		}

		return svrg;

	}

	/**
	 * Reads PlntM.SVargas the same way as the F version.
	 */
	private int[] GetSvargaMale(int svrgNo) {

		int[] svrg = new int[11];
		for (int i = 0; i < 11; i++) {
			svrg[i] = PlntM.SVargas[i][svrgNo];
		}

		return svrg;

	}
}
