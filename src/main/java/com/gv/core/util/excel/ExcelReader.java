/*
 * Reads every sheet of a JXL workbook, from a file path or a URL, into one list of string arrays
 * held by the instance. Each array holds the display contents of one row or one column. Each
 * parseExcel call clears that list, runs parseSheet on each sheet in order and appends the arrays
 * it returns. Callers parse first, then take records one at a time with getRecord, or use getCount
 * and getList. The list is kept between calls, so the next parse replaces it.
 */
package com.gv.core.util.excel;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * excel 解析
 *
 */
public class ExcelReader {

    private static final Log logger = LogFactory.getLog(ExcelReader.class);

    /**
     * Filled by parseExcel, emptied from the front by getRecord, and replaced wholesale by
     * setList.
     */
    private List<String[]> list = new LinkedList<String[]>();

    public static final int BY_ROW = 1; // 按行读取方式
    public static final int BY_COL = 2; // 提取单元列读取方式

    /**
     * 从文件中解析，按行读取excel内容
     * 文件解析,EXCEL文件分页解释，按行读取
     */
    public boolean parseExcel(String filePath) {
        return parseExcel(filePath, BY_ROW);
    }

    /**
     * 文件解析<br>
     * byRowOrCol 按那种方式读取：　按行读取，还是按列{提取单元}读取
     */
    public boolean parseExcel(String filePath, int byRowOrCol) {
        // Clearing first keeps results of an earlier parse out of this one; if parsing fails
        // partway, arrays from sheets already read stay in the list.
        list.clear();
        // try-with-resources closes the stream on both success and exception.
        try (FileInputStream fin = new FileInputStream(new File(filePath))) {
            Workbook workBook = Workbook.getWorkbook(fin);
            int sheetNum = workBook.getNumberOfSheets();
            Sheet sheet = null;
            for (int i = 0; i < sheetNum; i++) {
                sheet = workBook.getSheet(i);
                list.addAll(parseSheet(sheet, byRowOrCol));
            }
            return true;
        } catch (Exception be) {
            logger.error("Parse file fail!fileName:" + filePath + " error:" + be.getMessage());
            return false;
        }
    }

    /**
     * 从URL中解析，按行读取excel内容
     */
    public boolean parseExcel(URL url) {
        list.clear();
        try (InputStream in = url.openStream()) {
            Workbook workBook = Workbook.getWorkbook(in);
            int sheetNum = workBook.getNumberOfSheets();
            Sheet sheet = null;
            for (int i = 0; i < sheetNum; i++) {
                sheet = workBook.getSheet(i);
                // The URL overload always reads in row mode.
                list.addAll(parseSheet(sheet));
            }
            return true;
        } catch (Exception be) {
            logger.error("The execel file from url '" + url.toString() + "' is invalid!  cause:" + be.getMessage());
            return false;
        }
    }

    /**
     * 读取Sheet中的内容 ,按行read
     */
    public List<String[]> parseSheet(Sheet sheet) {
        return parseSheet(sheet, BY_ROW);
    }


    /**
     * 读取Sheet中的内容
     *
     * @param byRowOrCol 按那种方式读取
     */
    public List<String[]> parseSheet(Sheet sheet, int byRowOrCol) {
        int rsRowNum = sheet.getRows();// 获取行数
        int rsColumnNum = sheet.getColumns();// 获取列数

        logger.info(sheet.getName() + ": " + "row:" + rsRowNum + "  colum:" + rsColumnNum);

        Cell cell = null;
        List<String[]> list = new LinkedList<String[]>();
        // A byRowOrCol value other than BY_ROW or BY_COL returns an empty list.
        if (byRowOrCol == BY_ROW) {
            // byRow of Excel ===> 'String[]' that a row is a element
            for (int i = 0; i < rsRowNum; i++) {
                // Every row array is as wide as the sheet's column count, so a 3-row, 4-column
                // sheet gives three arrays of length 4.
                String[] excelRow = new String[rsColumnNum];// 一行的记录
                for (int j = 0; j < rsColumnNum; j++) {
                    // getCell takes the column index first and the row index second.
                    cell = sheet.getCell(j, i);// 读取Cell
                    excelRow[j] = cell.getContents();// 放入elements数组中
                }
                list.add(excelRow);
                logger.debug("[" + excelRow + "]");
            }
        } else if (byRowOrCol == BY_COL) {
            // byColumn of Excel ===>'String[]' that a column is a element
            for (int i = 0; i < rsColumnNum; i++) {
                Cell[] col = sheet.getColumn(i);// 某列的记录
                // In column mode each array's length comes from the array getColumn returns, not
                // from the sheet's row count.
                String[] cellRow = new String[col.length];
                for (int j = 0; j < col.length; j++) {
                    cell = col[j];
                    cellRow[j] = cell.getContents();
                }
                list.add(cellRow);
                logger.debug("[" + cellRow + "]");
            }
        }
        return list;
    }


    /**
     * 返回单行记录
     */
    public String[] getRecord() {
        if (list.size() > 0) {
            // Removing the head makes each call return the next unread array and lowers getCount;
            // null means nothing is left.
            return list.remove(0);
        } else {
            return null;
        }
    }

    /**
     * 返回总记录数
     */
    public int getCount() {
        return list.size();
    }

    public List<String[]> getList() {
        // The internal list itself is returned, so changes the caller makes also affect getRecord
        // and getCount.
        return list;
    }

    public void setList(List<String[]> list) {
        this.list = list;
    }
}
