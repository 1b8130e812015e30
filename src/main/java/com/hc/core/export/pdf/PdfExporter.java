package com.hc.core.export.pdf;

import com.hc.core.export.entity.Column;
import com.hc.core.export.entity.ColumnParser;
import com.hc.core.orm.hibernate.EntityService;
import com.hc.core.orm.hibernate.Page;
import com.hc.core.utils.ReflectionUtils;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PdfExporter {

	protected static Logger log = LoggerFactory.getLogger(PdfExporter.class);

	/**
	 * 导出pdf文件
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static String export(String colModel, EntityService entityService,
			String filePath, String fileName, String sql) throws Exception {

		// 解析表头
		List columns = ColumnParser.parseColumn(colModel);
		// 创建文档
		Document document = new Document();
		FileOutputStream out = new FileOutputStream(filePath + File.separator
				+ fileName);
		try {
			PdfWriter.getInstance(document, out);
			document.open();
			// 填充表头
			writeHeader(columns, document);

			// 分页导出数据
			List dataList;
			int pageSize = 1000; // 每页1000条数据为一批导出
			int totalPage = 100; // 页码上限（不含）
			int size = pageSize; // 每次循环数据大小
			// The loop stops after the first page that returns fewer than 1000 rows, or when pageNo
			// reaches 100, so at most 99 pages (99,000 rows) are written. For example, 2,500 rows give
			// pages of 1000, 1000 and 500, and the loop ends after page 3. A page with no row list
			// counts as 0 rows: nothing of it is written and the loop ends.
			for (int pageNo = 1; size == pageSize && pageNo < totalPage; pageNo++) {
				Page page = new Page();
				page.setPageSize(pageSize);
				page.setPage(pageNo);
				page = entityService.findByPage(page, sql);
				dataList = page.getRows();
				// Each batch is added as its own table under the single header table, so column widths
				// must come out the same in both.
				if (dataList != null) {
					writeData(columns, dataList, document);
					size = dataList.size();
				} else {
					size = 0;
				}
			}
			// Closing the document finishes the PDF and closes the FileOutputStream that was passed to
			// PdfWriter.
			document.close();
		} finally {
			// Closes the file also when the export fails part way.
			out.close();
		}
		return fileName;
	}

	/**
	 * 添加表头
	 *
	 * @param list
	 * @param document
	 * @throws Exception
	 */
	public static void writeHeader(List<Column> list, Document document)
			throws Exception {
		try {
			// STSong-Light with UniGB-UCS2-H is an iText CJK font, used so Chinese text renders.
			// The false flag means the font is not embedded.
			BaseFont bfChinese = BaseFont.createFont("STSong-Light",
					"UniGB-UCS2-H", false);
			Font fontChinese = new Font(bfChinese, 12, Font.NORMAL);
			PdfPTable table = new PdfPTable(list.size()); // 建立一包含指定列数的表格
			table.setHorizontalAlignment(Element.ALIGN_CENTER); // 设置对齐方式
			table.setWidthPercentage(100); // 设置宽度占pdf文档的百分比
			// The widths array must have exactly list.size() entries, or iText rejects it.
			table.setWidths(ColumnParser.getWidths(list));
			for (int i = 0; i < list.size(); i++) {
				Column column = list.get(i);
				Paragraph p = new Paragraph(column.getColumnName(), fontChinese);
				p.setAlignment(getCellAlign(column.getAlign()));
				PdfPCell cell = new PdfPCell();
				cell.setUseAscender(true); // 设置可以居中
				cell.setBackgroundColor(new BaseColor(180, 180, 180)); // 设置背景颜色
				cell.addElement(p);
				table.addCell(cell);
			}
			document.add(table);
		} catch (Exception e) {
			log.error("error", e);
			throw e;
		}
	}

	/**
	 * 添加数据
	 *
	 * @param list
	 * @param dataList
	 * @param document
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	public static void writeData(List<Column> list, List<Object> dataList,
			Document document) throws Exception {
		try {
			BaseFont bfChinese = BaseFont.createFont("STSong-Light",
					"UniGB-UCS2-H", false);
			Font fontChinese = new Font(bfChinese, 12, Font.NORMAL);

			PdfPTable table = new PdfPTable(list.size()); // 建立一包含指定列数的表格
			table.setHorizontalAlignment(Element.ALIGN_CENTER); // 设置对齐方式
			table.setWidthPercentage(100); // 设置宽度占pdf文档的百分比
			table.setWidths(ColumnParser.getWidths(list));
			Object data;
			for (Iterator i = dataList.iterator(); i.hasNext();) {
				data = i.next();
				for (Column column : list) {
					String index = column.getIndex();
					Object value = null;
					// 直接属性
					if (index.indexOf(".") == -1) {
						value = ReflectionUtils.getFieldValue(data, index);
					} else {
						// 嵌套属性，形如 属性.子属性
						Object temp = ReflectionUtils.getFieldValue(data, index
								.substring(0, index.indexOf(".")));
						value = ReflectionUtils.getFieldValue(temp, index
								.substring(index.indexOf(".") + 1,
										index.length()));
					}
					// A null value becomes an empty cell, so every row still gets one cell per
					// column and stays aligned.
					if (value == null) {
						value = "";
					}
					Paragraph p = new Paragraph(value.toString(), fontChinese); // 设置文字内容

					p.setAlignment(getCellAlign(column.getAlign()));
					PdfPCell cell = new PdfPCell();
					cell.setUseAscender(true); // 设置可以居中
					cell.addElement(p);
					table.addCell(cell);
				}
			}
			document.add(table);
		} catch (IOException e) {
			log.error("error", e);
			throw e;
		}
	}

	/**
	 * Returns the iText alignment for left, right or center. Matching ignores case, and null or
	 * unknown values fall back to left.
	 */
	private static int getCellAlign(String align) {
		if (align == null) {
			return Element.ALIGN_LEFT;
		} else if (align.toLowerCase().equals("left")) {
			return Element.ALIGN_LEFT;
		} else if (align.toLowerCase().equals("right")) {
			return Element.ALIGN_RIGHT;
		} else if (align.toLowerCase().equals("center")) {
			return Element.ALIGN_CENTER;
		}
		return Element.ALIGN_LEFT;
	}

	/**
	 * Manual check of the header rendering, with a fixed output path.
	 */
	public static void main(String args[]) {
		try {
			List list = new ArrayList();
			Column column = new Column();
			column.setColumnName("中文名1");
			list.add(column);
			column = new Column();
			column.setColumnName("中文名2");
			list.add(column);
			column = new Column();
			column.setColumnName("中文名3");
			column.setAlign("center");
			list.add(column);
			Document document = new Document();
			PdfWriter.getInstance(document, new FileOutputStream("D://temp"
					+ File.separator + "text.pdf"));
			document.open();
			writeHeader(list, document);
			document.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
