package com.nortalin.cpucooler.cooldown.utils;

import android.content.Context;

import com.nortalin.cpucooler.cooldown.GlobalConfig;
import com.nortalin.cpucooler.cooldown.Logger;
import com.coolkeeper.instacooler.R;

public class TemperatureFormatter {

	/**
	 * @return String[0] : temp, String[1] : unit
	 */
	public static String[] formatTemperature(Context context, int tempInCelsiusX10) {
		String[] result = new String[2];
		String temp;
		String unit;
		try {
			if (GlobalConfig.isCelsius()) {
				// Input is in tenths of a degree, so 375 shows as "37.5".
				temp = Double.toString(tempInCelsiusX10 / 10.);
				unit = context.getString(R.string.celsius);
			} else {
				// Integer math on tenths: 375 gives 375*9/5 = 675, plus 320 is 995, shown as
				// "99.5".
				float fahrenheitX10 = Math.round(tempInCelsiusX10 * 9 / 5 + 320) / 10.0F;
				temp = Float.toString(fahrenheitX10);
				unit = context.getString(R.string.fahrenheit);
			}
			result[0] = temp;
			result[1] = unit;
		} catch (NumberFormatException e) {
			Logger.error("StringUtils", e);
			result[0] = "";
			result[1] = "";
		}

		return result;
	}

	/**
	 * Returns the first run of ASCII digits anywhere in text and ignores any sign, so "ab-42x7" gives
	 * 42. With no digits it returns defaultValue. A run too long for an int throws
	 * NumberFormatException.
	 */
	public static int parseLeadingInt(String text, int defaultValue) {
		final int length = text.length();
		for (int start = 0; start != length; ++start) {
			char ch = text.charAt(start);
			if ('0' <= ch && ch <= '9') {
				int end = start + 1;
				for (char next; end != length; ++end) {
					next = text.charAt(end);
					if (next < '0' || '9' < next) {
						break;
					}
				}
				return Integer.parseInt(text.substring(start, end));
			}
		}

		return defaultValue;
	}
}
