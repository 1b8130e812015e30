/*
 * Checks the number and money formatters of MathHelper with the default locale pinned to US, so
 * that grouping and decimal separators are predictable. The locale is set once before the class
 * and restored after it. The tests cover currency, ten-thousand, million, percent and integer
 * formats, rounding, the format factories and the Chinese upper-case money text, and they show
 * that zero, NaN and Nulls' null double all format as empty strings. The main method's printed
 * output is captured and checked as well.
 */
package com.hc.core.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MathHelperTest {
	private static Locale locale;

	@BeforeClass
	public static void pinLocale() {
		locale = Locale.getDefault();
		Locale.setDefault(Locale.US);
	}

	@AfterClass
	public static void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void formatsNumbersForDisplay() throws Exception {
		// The wy unit divides by 10000 and keeps four decimals, 12345678 / 10000 = 1234.5678.
		assertEquals("1,234.5678", MathHelper.formatCurrency(12345678, "wy"));
		assertEquals("1,234.57", MathHelper.formatCurrency(1234.567, ""));
		// 0.125 at two digits gives 0.13, so halves round up.
		assertEquals("1,234.50 0.13", MathHelper.formatCurrency(1234.5, 2) + " " + MathHelper.formatCurrency(0.125, 2));
		// Three maximum and one minimum fraction digits keep 1,234.0 for a whole number.
		assertEquals("1,234.568 1,234.0", MathHelper.formatCurrency(1234.5678, 3, 1) + " " + MathHelper.formatCurrency(1234, 3, 1));
		assertEquals("12.35", MathHelper.formatTenThoundDouble(123456, 2));
		assertEquals("2.5", MathHelper.formatMillionDouble(2500000, 1));
		assertEquals("12.34%", MathHelper.formatPercent(0.1234, 2));
		assertEquals("12346", MathHelper.formatInteger(12345.5));
		// The result is 2.68 even though the double 2.675 lies just below 2.675.
		assertEquals("2.68", MathHelper.formatDouble(2.675, 2));
		assertEquals(2.68, MathHelper.roundDouble(2.675, 2), 0);
		assertEquals("1235", MathHelper.getIntegerNumberFormat().format(1234.6));
		// Two to three fraction digits and no grouping give 1234.50.
		assertEquals("1234.50", MathHelper.getFractionNumberFormat(2, 3).format(1234.5));
		assertEquals("12.3%", MathHelper.getPercentNumberFormat(0, 1).format(0.1234));
		// 零 marks the skipped hundreds and tens between 壹仟 and 伍元.
		assertEquals("壹仟零伍元叁角整", MathHelper.convertBigMoney(1005.3));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// System.out is swapped for a buffer while main runs and is restored in finally even if
		// main throws.
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			MathHelper.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		String[] lines = out.toString().split(System.lineSeparator());
		assertEquals("a = |b = |c = ", lines[0] + "|" + lines[1] + "|" + lines[3]);
		// Line c begins with Double.MAX_VALUE printed in full with grouping separators.
		assertEquals("c = 179,769,313,486,231,570,000,000", lines[2].substring(0, 35));
	}

	@Test
	public void bigMoneyDropsZeroUnitsAndKeepsGroupUnits() {
		assertEquals("壹亿元整", MathHelper.convertBigMoney(100000000));
		// One 零 covers the empty ten-million place, and the 亿 group unit is kept.
		assertEquals("壹佰零壹亿元整", MathHelper.convertBigMoney(10100000000.0));
		assertEquals("壹亿零壹元整", MathHelper.convertBigMoney(100000001));
		assertEquals("壹万零壹拾元整", MathHelper.convertBigMoney(10010));
		// The empty 角 place becomes 零 before 柒分, and 整 is dropped once 分 is present.
		assertEquals("壹拾贰万元零柒分", MathHelper.convertBigMoney(120000.07));
		assertEquals("贰万元伍角整", MathHelper.convertBigMoney(20000.5));
		assertEquals("伍角整", MathHelper.convertBigMoney(0.5));
		assertEquals("负壹佰元伍角整", MathHelper.convertBigMoney(-100.5));
		assertEquals("", MathHelper.convertBigMoney(0));
		// 1e12 and above fall outside the supported range and give an empty string, as 0 does.
		assertEquals("", MathHelper.convertBigMoney(1000000000000.0));
		assertEquals("", MathHelper.convertBigMoney(Nulls.getNullDouble()));
	}

	@Test
	public void noValueZeroAndNaNFormatAsEmpty() {
		// Each of the three values has to give an empty string from every formatter, so the joined
		// result is empty.
		for (double value : new double[] { 0, Double.NaN, Nulls.getNullDouble() }) {
			String all = MathHelper.formatCurrency(value, "wy") + MathHelper.formatCurrency(value, 2)
					+ MathHelper.formatCurrency(value, 2, 0) + MathHelper.formatTenThoundDouble(value, 2)
					+ MathHelper.formatMillionDouble(value, 2) + MathHelper.formatPercent(value, 2)
					+ MathHelper.formatInteger(value) + MathHelper.formatDouble(value, 2);
			assertEquals("", all);
		}
		// roundDouble turns NaN into 0.0 rather than passing it through.
		assertEquals(0.0, MathHelper.roundDouble(Double.NaN, 2), 0);
	}
}
