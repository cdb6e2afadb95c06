/*
 * Writes an A5 PDF of RasiTurn tables for one location and date range. There is one table for the
 * lagnam and one for each body whose flag is set in rasiTurnOPtions, in a fixed order, followed by
 * a credit paragraph. The constructor copies the inputs, and SaveDocument does all the work in one
 * pass. The font and output folder come from General helpers, and RtTitle names the file.
 */
package bramevik.prophet.astrology.tamil;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.lowagie.text.Anchor;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Calendar;

public class PdfExportRasiTurn {

	/**
	 * Filled through setTime in the constructor, so later changes to the caller's Calendars don't
	 * reach the report.
	 */
	Calendar clDateFrom = Calendar.getInstance();
	Calendar clDateTo = Calendar.getInstance();
	structure.rasiTurnOPtions rtOptions = new structure.rasiTurnOPtions();
	double Latitude;
	double Longitude;
	double TimeZone;

	public PdfExportRasiTurn(structure.rasiTurnOPtions rtOPt, double Lat, double Lon,
			double TimZ, Calendar DateFrom, Calendar DateTo) {
		Latitude = Lat;
		Longitude = Lon;
		TimeZone = TimZ;
		clDateFrom.setTime(DateFrom.getTime());
		clDateTo.setTime(DateTo.getTime());
		rtOptions = rtOPt;
	}

	/**
	 * RtTitle serves both as the file name under the Prophet folder and as text in the page
	 * header.
	 */
	public void SaveDocument(Context context, String RtTitle, float FontSize)
			throws DocumentException, MalformedURLException, IOException {

		Font FontProphet;

		// The same BaseFont feeds the table font at FontSize and the 15-point header phrase.
		BaseFont bf = General.GetPdfFontFromRaw(context);
		FontProphet = new Font(bf, FontSize);
		Font NormalFont = new Font(Font.TIMES_ROMAN, 8);

		BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);

		// The folder must exist before the FileOutputStream below opens it.
		General.createDirIfNotExists("Prophet");

		Document document = new Document(PageSize.A5);
		PdfWriter.getInstance(
				document,
				new FileOutputStream(Environment
						.getExternalStorageDirectory() + File.separator + "Prophet" + File.separator
						+ RtTitle + ".pdf"));
		document.addTitle("Rasi Turn");
		document.addAuthor("Example Astro Studio - www.astrostudio.example");
		document.addCreator("Example Author");
		document.addSubject("Vedic Horoscope");
		document.addKeywords("Astrology Horoscope");

		// With two phrases, HeaderFooter puts the page number between them. Each header therefore
		// reads first phrase, page number, then ". title @ place" in 8-point Times.
		HeaderFooter header = new HeaderFooter(new Phrase(
				"\u00b1LpdJt\u00b5 .", new Font(bf,15)), new Phrase(
				". " + RtTitle + " @ " +rtOptions.rtPlace, NormalFont));
		header.setBorder(Rectangle.BOTTOM);
		header.setAlignment(Element.ALIGN_LEFT);
		document.setHeader(header);

		// The false flag keeps page numbers out of the footer.
		HeaderFooter footer = new HeaderFooter(new Phrase(
				rtOptions.LicencedTo + ". By www.astrostudio.example", NormalFont),
				false);

		footer.setBorder(Rectangle.TOP);
		footer.setAlignment(Element.ALIGN_RIGHT);
		document.setFooter(footer);

		document.open();

		// Only the Mars, Mercury, Jupiter, Venus and Saturn tables use this instance. The lagnam,
		// Sun, Moon, Rahu and Kethu tables use static methods, with RasiTurnMoon selecting its
		// body by the int argument: 1, 2 or 3.
		RasiTurn rt = new RasiTurn(Latitude, Longitude, TimeZone, clDateFrom,
				clDateTo);

		// Each table is followed by a blank line. A header-row count of 2 repeats the title and
		// the first data row on every page the table spans.
		if (rtOptions.isLagnam) {
			document.add(StringArrayToPdfTable(RasiTurn.RasiTurnLagnam(
					clDateFrom, clDateTo, Latitude, Longitude, TimeZone, true),
					"k\u00de\u00ab", 2, FontProphet));
			document.add(new Phrase(Chunk.NEWLINE));
		}
		if (rtOptions.isSun) {
			document.add(StringArrayToPdfTable(RasiTurn.RasiTurnSun(clDateFrom,
					clDateTo, TimeZone, true),
					"jl\u00a2", 2, FontProphet));
			document.add(new Phrase(Chunk.NEWLINE));
		}
		if (rtOptions.isMoon) {
			document.add(StringArrayToPdfTable(RasiTurn.RasiTurnMoon(clDateFrom,
					clDateTo, TimeZone, 1, true),
					"O\u00b1zu", 2, FontProphet));
			document.add(new Phrase(Chunk.NEWLINE));
		}
		if (rtOptions.isMars) {
			document.add(StringArrayToPdfTable(rt.RasiTurnMars(clDateFrom,
					clDateTo, TimeZone, true),
					"J\u00a4Qu", 2, FontProphet));
			document.add(new Phrase(Chunk.NEWLINE));
		}
		if (rtOptions.isMercury) {
			document.add(StringArrayToPdfTable(rt.RasiTurnMercury(clDateFrom,
					clDateTo, TimeZone, true),
					"f\u00a4bu", 2, FontProphet));
			document.add(new Phrase(Chunk.NEWLINE));
		}
		if (rtOptions.isJupiter) {
			document.add(StringArrayToPdfTable(rt.RasiTurnJupitar(clDateFrom,
					clDateTo, TimeZone, true),
					"L\u00a4j\u00a4", 2, FontProphet));
			document.add(new Phrase(Chunk.NEWLINE));
		}
		if (rtOptions.isVenus) {
			document.add(StringArrayToPdfTable(rt.RasiTurnVenus(clDateFrom,
					clDateTo, TimeZone, true),
					"m\u00a4\u00b1Ju", 2, FontProphet));
			document.add(new Phrase(Chunk.NEWLINE));
		}
		if (rtOptions.isSaturn) {
			document.add(StringArrayToPdfTable(rt.RasiTurnSaturn(clDateFrom,
					clDateTo, TimeZone, true),
					"mc\u00a2", 2, FontProphet));
			document.add(new Phrase(Chunk.NEWLINE));
		}
		if (rtOptions.isRahu) {
			document.add(StringArrayToPdfTable(RasiTurn.RasiTurnMoon(clDateFrom,
					clDateTo, TimeZone, 2, true),
					"j\u00a1p\u00a4", 2, FontProphet));
			document.add(new Phrase(Chunk.NEWLINE));
		}
		if (rtOptions.isKethu) {
			document.add(StringArrayToPdfTable(RasiTurn.RasiTurnMoon(clDateFrom,
					clDateTo, TimeZone, 3, true),
					"\u00a9JY\u00a4", 2, FontProphet));
			document.add(new Phrase(Chunk.NEWLINE));
		}

		// Three blank lines separate the last table from the credit paragraph, which also prints
		// the licence holder.
		document.add(new Phrase(Chunk.NEWLINE));
		document.add(new Phrase(Chunk.NEWLINE));
		document.add(new Phrase(Chunk.NEWLINE));
		Paragraph p1 = new Paragraph("Software by :Example Astro Studio, ",
				NormalFont);
		Anchor anchor = new Anchor("www.astrostudio.example", NormalFont);
		anchor.setReference("https://www.astrostudio.example");
		p1.add(anchor);
		p1.add("\n\n" + rtOptions.LicencedTo);
		p1.setAlignment(Element.ALIGN_CENTER);
		document.add(p1);
		document.close();
	}

	/**
	 * The column count comes from row 0, and the title cell spans all of them. An empty array
	 * throws, and shorter rows would leave the table's rows misaligned.
	 */
	private PdfPTable StringArrayToPdfTable(String[][] strTable,
			String strTitle, int HeaderRow, Font FontProphet) {
		int intRow = strTable.length;
		int intCol = strTable[0].length;
		PdfPTable table = new PdfPTable(intCol);

		PdfPCell cell = new PdfPCell(new Phrase(strTitle, FontProphet));
		cell.setColspan(intCol);
		table.addCell(cell);

		for (int i = 0; i < intRow; i++) {
			for (int j = 0; j < intCol; j++) {
				table.addCell(new Phrase(strTable[i][j], FontProphet));
			}
		}
		table.setHeaderRows(HeaderRow);
		return table;
	}

}
