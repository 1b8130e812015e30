/*
 * Formats doubles as display strings and spells amounts as Chinese uppercase money. The format
 * methods share one pattern: a value flagged by Nulls.isNull, NaN, the Nulls null double or zero
 * gives an empty string. Any other value is scaled as the method needs (ten thousand, million or
 * percent), rounded half-up by roundDouble where it is called, and then rendered with a fresh
 * default-locale NumberFormat. The factory methods return configured formatters for callers to
 * use. convertBigMoney formats to at most two decimals, maps each digit and its place to
 * characters, and then tidies the zeros with ordered replacements.
 */
package com.hc.core.utils;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class MathHelper {

	/**
	 * Type "wy" divides by ten thousand and allows four decimals, and any other type allows two,
	 * so 123456 with "wy" gives 12.3456. There is no half-up pre-rounding here, so the formatter's
	 * own rounding applies.
	 */
	public static final String formatCurrency(double val, String type) {

		if (Nulls.isNull(val) || Double.isNaN(val))
			return "";
		int dem = 2;
		if ("wy".equals(type)) {
			val = (val / 10000.0D);
			dem = 4;
		}

		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(true);
		format.setMaximumFractionDigits(dem);

		if (val == Nulls.getNullDouble())
			return "";
		if (val == 0)
			return "";
		return format.format(val);
	}

	/**
	 * Minimum and maximum decimals are equal, so 1234.5 with 2 gives "1,234.50" in an English
	 * locale.
	 */
	public static final String formatCurrency(double val, int decimal) {

		if (Nulls.isNull(val) || Double.isNaN(val))
			return "";

		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(true);
		format.setMaximumFractionDigits(decimal);
		format.setMinimumFractionDigits(decimal);
   
		if (Nulls.getNullDouble() == val)
			return "";
		if (val == 0)
			return "";
		// Rounding half-up before formatting makes 2.345 with 2 decimals give 2.35, independent of
		// the formatter's rounding mode.
		return format.format(roundDouble(val, decimal));
	}
	
	/**
	 * This overload does no pre-rounding. With max 2 and min 0, 3.1 gives "3.1" and 3.0 gives "3".
	 */
	public static final String formatCurrency(double val, int maxdecimal,int mindecimal) {

		if (Nulls.isNull(val) || Double.isNaN(val))
			return "";

		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(true);
		format.setMaximumFractionDigits(maxdecimal);
		format.setMinimumFractionDigits(mindecimal);
   
		if (val == Nulls.getNullDouble())
			return "";
		if (val == 0)
			return "";
		return format.format(val);
	}
	
	public static final String formatTenThoundDouble(double val, int decimal) {
		if (Nulls.isNull(val) || Double.isNaN(val))
			return "";
		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(decimal);
		if (val == Nulls.getNullDouble())
			return "";
		if (val == 0)
			return "";
		// Without grouping, 123456 with 2 decimals becomes 12.3456, rounds to 12.35 and prints
		// "12.35".
		return format.format(roundDouble((val / 10000d), decimal));
	}

	public static final String formatMillionDouble(double val, int decimal) {

		if (Nulls.isNull(val) || Double.isNaN(val))
			return "";

		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(decimal);
		if (val == Nulls.getNullDouble())
			return "";
		if (val == 0)
			return "";
		// 2500000 with 1 decimal gives "2.5".
		return format.format(roundDouble((val / 1000000d), decimal));
	}

	public static final String formatPercent(double val, int decimal) {

		if (Nulls.isNull(val) || Double.isNaN(val))
			return "";

		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(decimal);
		if (val == Nulls.getNullDouble())
			return "";
		if (val == 0)
			return "";
		// A fraction is shown as a percentage: 0.1234 with 1 decimal gives "12.3%".
		return format.format(roundDouble(val * 100d, decimal)) + "%";
	}

	public static String formatInteger(double val) {
		// Half-up rounding with no decimals makes 2.5 print as "3".
		return formatDouble(val, 0);
	}

	public static final String formatDouble(double val, int decimal) {
		if (Nulls.isNull(val) || Double.isNaN(val))
			return "";

		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(decimal);
		if (val == Nulls.getNullDouble())
			return "";
		if (val == 0)
			return "";
		return format.format(roundDouble(val, decimal));
	}

	public static final double roundDouble(double d, int decimal) {
		if (Nulls.isNull(d) || Double.isNaN(d))
			return 0.0;
		// Double.toString gives the shortest decimal form, so 2.345 rounds to 2.35. new
		// BigDecimal(2.345) would hold the binary value just below that and round to 2.34. Half-up
		// rounds away from zero, so -2.345 gives -2.35.
		BigDecimal b = new BigDecimal(Double.toString(d));
		return b.divide(BigDecimal.ONE, decimal, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/* 格式化整数 */
	public static NumberFormat getIntegerNumberFormat() {
		// A new instance is made on each call, so a caller can change it without affecting other
		// callers.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(0);
		nf.setMinimumFractionDigits(0);
		nf.setGroupingUsed(false);
		return nf;
	}

	/* 格式化浮点数 */
	public static NumberFormat getFractionNumberFormat(int minFraction,
			int maxFraction) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(minFraction);
		nf.setMaximumFractionDigits(maxFraction);
		nf.setGroupingUsed(false);
		return nf;
	}

	/* 格式化百分数 */
	public static NumberFormat getPercentNumberFormat(int minFraction,
			int maxFraction) {
		// The percent instance multiplies by 100 and adds the percent sign itself: 0.125 with a
		// maximum of 1 gives "12.5%".
		NumberFormat nf = NumberFormat.getPercentInstance();
		nf.setMinimumFractionDigits(minFraction);
		nf.setMaximumFractionDigits(maxFraction);
		nf.setGroupingUsed(false);
		return nf;
	}

	/* 转换为中文大写金额 */
	public static String convertBigMoney(double money) {
		// Spells an amount as Chinese uppercase money, e.g. 1005.3 gives 壹仟零伍元叁角整. At most two
		// decimals are kept. A negative amount is spelled after 负.
		if (Nulls.isNull(money))
			return "";
		// No grouping and at most two decimals. The removals below strip any comma, space or
		// currency sign the locale might still produce.
		NumberFormat nf = getFractionNumberFormat(0, 2);
		String num = "";
		try {
			num = nf.format(money);
		} catch (Exception e) {
			return "";
		}

		num = StringHelper.findAndReplace(num, ",", "");
		num = StringHelper.findAndReplace(num, " ", "");
		num = StringHelper.findAndReplace(num, "￥", "");
		String sign = "";
		if (num.startsWith("-")) {
			sign = "负";
			num = num.substring(1);
		}
		String part1 = num, part2 = "";
		if (num.indexOf(".") > -1) {
			part1 = num.substring(0, num.indexOf("."));
			part2 = num.substring(num.indexOf(".") + 1);
		}
		String perchar = "";
		String tmpnewchar = "";
		String newchar = "";
		int no = 0;
		for (int i = part1.length() - 1; i >= 0; i--) {
			// An integer part of more than 12 digits, one trillion or above, has no place names,
			// so it returns "".
			if (part1.length() > 12) {
				return "";
			}
			tmpnewchar = "";
			perchar = part1.charAt(i) + "";
			no = Integer.parseInt(String.valueOf(part1.charAt(i)));
			switch (no) {
			case 0:
				tmpnewchar = "零" + tmpnewchar;
				break;
			case 1:
				tmpnewchar = "壹" + tmpnewchar;
				break;
			case 2:
				tmpnewchar = "贰" + tmpnewchar;
				break;
			case 3:
				tmpnewchar = "叁" + tmpnewchar;
				break;
			case 4:
				tmpnewchar = "肆" + tmpnewchar;
				break;
			case 5:
				tmpnewchar = "伍" + tmpnewchar;
				break;
			case 6:
				tmpnewchar = "陆" + tmpnewchar;
				break;
			case 7:
				tmpnewchar = "柒" + tmpnewchar;
				break;
			case 8:
				tmpnewchar = "捌" + tmpnewchar;
				break;
			case 9:
				tmpnewchar = "玖" + tmpnewchar;
				break;
			}

			// no is the place counted from the right: 0 takes 元, 4 takes 万 and 8 takes 亿. In the
			// lower two groups, a zero digit gets no 拾, 佰 or 仟, so its 零 can be merged later.
			no = part1.length() - i - 1;
			switch (no) {
			case 0:
				tmpnewchar = tmpnewchar + "元";
				break;
			case 1:
				if (!perchar.equals("0")) {
					tmpnewchar = tmpnewchar + "拾";
				}
				break;
			case 2:
				if (!perchar.equals("0")) {
					tmpnewchar = tmpnewchar + "佰";
				}
				break;
			case 3:
				if (!perchar.equals("0")) {
					tmpnewchar = tmpnewchar + "仟";
				}
				break;
			case 4:
				tmpnewchar = tmpnewchar + "万";
				break;
			case 5:
				if (!perchar.equals("0")) {
					tmpnewchar = tmpnewchar + "拾";
				}
				break;
			case 6:
				if (!perchar.equals("0")) {
					tmpnewchar = tmpnewchar + "佰";
				}
				break;
			case 7:
				if (!perchar.equals("0")) {
					tmpnewchar = tmpnewchar + "仟";
				}
				break;
			case 8:
				tmpnewchar = tmpnewchar + "亿";
				break;
			case 9:
				tmpnewchar = tmpnewchar + "拾";
				break;
			case 10:
				tmpnewchar = tmpnewchar + "佰";
				break;
			case 11:
				tmpnewchar = tmpnewchar + "仟";
				break;
			}
			// Digits are read right to left, so each new character group is put in front.
			newchar = tmpnewchar + newchar;
		}
		if (num.indexOf(".") != -1) {
			// Only two decimal digits are spelled: the first as 角 and the second as 分.
			if (part2.length() > 2) {
				part2 = part2.substring(0, 2);
			}
			for (int i = 0; i < part2.length(); i++) {
				tmpnewchar = "";
				perchar = part2.charAt(i) + "";
				no = Integer.parseInt(String.valueOf(part2.charAt(i)));
				switch (no) {
				case 0:
					tmpnewchar = "零" + tmpnewchar;
					break;
				case 1:
					tmpnewchar = "壹" + tmpnewchar;
					break;
				case 2:
					tmpnewchar = "贰" + tmpnewchar;
					break;
				case 3:
					tmpnewchar = "叁" + tmpnewchar;
					break;
				case 4:
					tmpnewchar = "肆" + tmpnewchar;
					break;
				case 5:
					tmpnewchar = "伍" + tmpnewchar;
					break;
				case 6:
					tmpnewchar = "陆" + tmpnewchar;
					break;
				case 7:
					tmpnewchar = "柒" + tmpnewchar;
					break;
				case 8:
					tmpnewchar = "捌" + tmpnewchar;
					break;
				case 9:
					tmpnewchar = "玖" + tmpnewchar;
					break;
				}
				if (i == 0) {
					tmpnewchar += "角";
				}
				if (i == 1) {
					tmpnewchar += "分";
				}

				newchar = newchar + tmpnewchar;
			}
		}

		// Order matters because each replacement works on the previous result. Zero units collapse
		// to 零 first, then runs of 零 merge, then 零 is dropped before 亿, 万 and 元, and only then an
		// empty 万 group after 亿 goes. For 1005.3 the raw text 壹仟零零伍元叁角 becomes 壹仟零伍元叁角.
		newchar = StringHelper.findAndReplace(newchar, "零仟", "零");
		newchar = StringHelper.findAndReplace(newchar, "零佰", "零");
		newchar = StringHelper.findAndReplace(newchar, "零拾", "零");
		newchar = StringHelper.findAndReplace(newchar, "零角", "零");
		newchar = StringHelper.findAndReplace(newchar, "零分", "");
		newchar = StringHelper.findAndReplace(newchar, "零零零", "零");
		newchar = StringHelper.findAndReplace(newchar, "零零", "零");
		newchar = StringHelper.findAndReplace(newchar, "零亿", "亿");
		newchar = StringHelper.findAndReplace(newchar, "零万", "万");
		newchar = StringHelper.findAndReplace(newchar, "亿万", "亿");
		newchar = StringHelper.findAndReplace(newchar, "零元", "元");
		// 整 is added when no 分 digit remains. For 0.5 the raw text 零元伍角 becomes 元伍角, then 元伍角整,
		// and the leading 元 is cut to give 伍角整.
		if (newchar.endsWith("元") || newchar.endsWith("角")) {
			newchar += "整";
		}
		if (newchar.startsWith("元")) {
			newchar = newchar.substring(1);
		}
		// Zero ends here: 零元 becomes 元, then 元整, then 整 once the 元 is cut, and the result is "".
		if ("整".equals(newchar) || "零".equals(newchar)) {
			newchar = "";
		}

		return newchar.length() > 0 ? sign + newchar : newchar;
	}

	/**
	 * Prints sample calls: 0 and NaN print empty strings, and Double.MAX_VALUE prints its full
	 * grouped integer digits.
	 */
	public static void main(String[] args) {
		double a = 0;
		double b = Double.NaN;
		double c = Double.MAX_VALUE;
		System.out.println("a = " + formatCurrency(a, 0));
		System.out.println("b = " + formatCurrency(b, 0));
		System.out.println("c = " + formatCurrency(c, 0));
		System.out.println("c = " + formatCurrency(Double.MIN_VALUE, 0));

	}
}
