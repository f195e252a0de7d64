/*
 * Reads the first sheet of a binary-format Excel workbook at the source path with Apache POI into
 * a grid of cells, then writes each row as semicolon-separated text to the destination path. The
 * constructor stores the paths and context in static fields that the static conversion method
 * reads, so an instance must be built before conversion runs, and the most recent instance decides
 * what is converted. Cell text is rewritten on the way out: "Ω" becomes "Ohm", é becomes e, labels
 * and units get padding, and free-text columns chosen by the report type lose line breaks and
 * semicolons.
 */
package com.nordaDex;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public class ExtractExcelToCSV {

	private static String src;
	private static String dest;
	private static List<List<HSSFCell>> cellGrid;
	private static Context context;

	public static final String HZ = "Hz";
	public static final String PRCT = "%";
	public static final String OHM = "Ohm";
	public static final String VOLT = "V";
	public static final String AMPERE = "A";
	public static final String MAMPERE = "mA";
	public static final String WATT = "W";
	public static final String OMEGA = "\u03A9";

	public ExtractExcelToCSV(String src, String dest, Context context) {
		ExtractExcelToCSV.src = src;
		ExtractExcelToCSV.dest = dest;
		ExtractExcelToCSV.context = context;
	}

	/**
	 * If the source file is missing, the trace is printed and the grid stays empty, so the
	 * destination is created with no rows. Other read errors and a failure to open the destination
	 * propagate as IOException.
	 */
	public static void convertExcelToCsv() throws IOException {
		try {
			cellGrid = new ArrayList<List<HSSFCell>>();
			FileInputStream fileInputStream = new FileInputStream(src);
			POIFSFileSystem fsFileSystem = new POIFSFileSystem(fileInputStream);
			HSSFWorkbook workBook = new HSSFWorkbook(fsFileSystem);
			HSSFSheet sheet = workBook.getSheetAt(0);
			Iterator<Row> rowIterator = sheet.rowIterator();
			while (rowIterator.hasNext()) {
				Row row = rowIterator.next();
				Iterator<Cell> cellIterator = row.cellIterator();
				List<HSSFCell> cellTempList = new ArrayList<HSSFCell>();
				while (cellIterator.hasNext()) {
					HSSFCell hssfCell = (HSSFCell) cellIterator.next();
					cellTempList.add(hssfCell);
				}
				cellGrid.add(cellTempList);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		File mFile = new File(dest);
		PrintStream ps = new PrintStream(mFile);
		for (int i = 0; i < cellGrid.size(); i++) {
			List<HSSFCell> hssfCellList = cellGrid.get(i);
			for (int j = 0; j < hssfCellList.size(); j++) {

				HSSFCell hssfCell = hssfCellList.get(j);
				String stringCellValue = hssfCell.toString();
				stringCellValue = stringCellValue.replace("Ω", OHM);
				// The campaign label is looked up again for every cell; it is compared after the
				// ohm and é replacements.
				String l = context.getResources().getString(
						R.string.CampFromDevice);
				stringCellValue = stringCellValue.replace("é", "e");// pb char
				// The campaign label in any column, and a unit name in the first column only, is
				// written as ";;X;", shifting it two fields right. For example, "V" in column 0
				// becomes ";;V;".
				if (stringCellValue.equals(l) || (j == 0 && stringCellValue.equals(OHM)) || (j == 0 && stringCellValue.equals(VOLT)) || (j == 0 && stringCellValue.equals(AMPERE)) || (j == 0 && stringCellValue.equals(WATT)) || (j == 0 && stringCellValue.equals(PRCT))) {

					ps.print(";;"+stringCellValue+";"); 
				}
				else if((ReportsActivity.report_type==2  && j ==7) 
					|| (ReportsActivity.report_type==3  && j ==3 && (i>6))
					) {
					// For column 7 of report type 2, or column 3 of report type 3 from the eighth
					// row on (i > 6), CR, LF and semicolons become spaces so the text stays in one
					// field.
					stringCellValue = stringCellValue.replaceAll("\r"," ");
					stringCellValue = stringCellValue.replaceAll("\n"," ");
					stringCellValue = stringCellValue.replaceAll(";"," ");
					
					ps.print(stringCellValue+";");
				}
				else if(!(j ==0 && stringCellValue.equals(" ")) ){
					// A first-column cell holding a single space is dropped; every other cell is
					// written with a trailing semicolon.
					ps.print(stringCellValue + ";");
				}
			}

			// println adds the line separator after "\r\n", so rows are separated by an extra
			// blank line.
			ps.println("\r\n");

		}
		ps.close();
	}
}
