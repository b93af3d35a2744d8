/*
 * Writes a small .xls with JXL before each test: sheet 用户 with three headers and a second row
 * holding only its first cell. The tests read it by row, by column and from a URL, and check that
 * a missing or non-xls file gives false. getCount reports the records still unread, and getRecord
 * returns the next one or null when none remain.
 */
package com.gv.core.util.excel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelReaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File file;
	private ExcelReader reader = new ExcelReader();

	@Before
	public void writeWorkbook() throws Exception {
		file = folder.newFile("users.xls");
		WritableWorkbook workbook = Workbook.createWorkbook(file);
		WritableSheet sheet = workbook.createSheet("用户", 0);
		sheet.addCell(new Label(0, 0, "姓名"));
		sheet.addCell(new Label(1, 0, "年龄"));
		sheet.addCell(new Label(2, 0, "城市"));
		sheet.addCell(new Label(0, 1, "张三"));
		workbook.write();
		// Writing and then closing completes the file before the tests read it.
		workbook.close();
	}

	@Test
	public void readsRowsAsWideAsTheSheetAndTakesThemFromTheFront() {
		assertTrue(reader.parseExcel(file.getPath()));
		assertEquals(2, reader.getCount());
		assertArrayEquals(new String[] { "姓名", "年龄", "城市" }, reader.getRecord());
		// The count drops by one for each record taken.
		assertEquals(1, reader.getCount());
		// Empty cells come back as empty strings, padded to the sheet's three columns.
		assertArrayEquals(new String[] { "张三", "", "" }, reader.getRecord());
		assertNull(reader.getRecord());
	}

	@Test
	public void readsByColumnAndFromUrl() throws Exception {
		assertTrue(reader.parseExcel(file.getPath(), ExcelReader.BY_COL));
		// By column there are three records, one per column, each two cells long.
		assertEquals(3, reader.getCount());
		assertArrayEquals(new String[] { "姓名", "张三" }, reader.getRecord());

		final boolean[] closed = { false };
		// A custom handler serves the file under a made-up scheme, so no real protocol is needed
		// and the close can be observed.
		URL url = new URL(null, "xls:users", new URLStreamHandler() {
			protected URLConnection openConnection(URL u) {
				return new URLConnection(u) {
					public void connect() {
					}

					public InputStream getInputStream() throws IOException {
						return new FileInputStream(file) {
							public void close() throws IOException {
								closed[0] = true;
								super.close();
							}
						};
					}
				};
			}
		});
		assertTrue(reader.parseExcel(url));
		assertEquals(2, reader.getCount());
		assertArrayEquals(new String[] { "姓名", "年龄", "城市" }, reader.getRecord());
		// The reader must close the URL's stream itself.
		assertTrue("the URL's stream is closed", closed[0]);
	}

	@Test
	public void missingOrNotXlsFileGivesFalse() throws Exception {
		assertFalse(reader.parseExcel(new File(folder.getRoot(), "missing.xls").getPath()));
		File text = folder.newFile("text.xls");
		// Plain text under an .xls name fails to parse and yields false instead of an exception.
		Files.write(text.toPath(), "姓名,年龄".getBytes("UTF-8"));
		assertFalse(reader.parseExcel(text.getPath()));
	}
}
