/*
 * Adjusts the look of Android time pickers. It finds their NumberPicker children, switches the
 * minute picker to a fixed set of labels, sets picker widths, and recolors the selection divider
 * by writing a private NumberPicker field through reflection.
 */
package com.zalvedex.oneheartb.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TimePickerUtils {
	/**
	 * MINUTES holds one label per 15-minute step, so the minute picker's value is an index: 2
	 * shows 30.
	 */
	public static final int MINUTES_INTERVAL = 15; // Minutes
	public static final String[] MINUTES = { "00", "15", "30", "45" };
	public static final int NUMBERPICKER_WIDTH_DP = 40; // DP

	/**
	 * Collects the NumberPicker children of the group; returns the first
	 * non-empty result found inside a nested LinearLayout.
	 */
	public static List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
		List<NumberPicker> result = new ArrayList<NumberPicker>();
		if (null != viewGroup) {
			int count = viewGroup.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = viewGroup.getChildAt(i);
				if (child instanceof NumberPicker) {
					result.add((NumberPicker) child);
				} else if (child instanceof LinearLayout) {
					// Direct pickers collected before this point are dropped when a nested layout
					// yields any; the result is never null, only possibly empty.
					List<NumberPicker> nested = findNumberPicker((ViewGroup) child);
					if (nested.size() > 0) {
						return nested;
					}
				}
			}
		}
		return result;
	}

	public static void setNumberPickerMinutesSize(Context context,
			ViewGroup viewGroup, String[] strings, int numberpickerWidthInDp) {
		List<NumberPicker> nps = findNumberPicker(viewGroup);
		if (null == nps) {
			return;
		}
		for (NumberPicker np : nps) {
			// Pickers are told apart by their toString text, which must contain the resource id
			// name; a picker matching neither is left unchanged.
			if (np.toString().contains("id/minute")) {
				np.setMinValue(0);
				// The range must match the labels array: four labels give values 0 to 3.
				np.setMaxValue(strings.length - 1);
				np.setDisplayedValues(strings);
				setPickerSize(context, np, numberpickerWidthInDp);
			} else if (np.toString().contains("id/hour")) {
				setPickerSize(context, np, numberpickerWidthInDp);
			}
		}
	}

	/**
	 * Replaces the picker's selection divider with a drawable of the given color.
	 * 
	 * @param picker
	 * @param color
	 */
	public static void setNumberPickerDividerColor(final NumberPicker picker,
			int color) {
		// Color divider
		for (Field pf : NumberPicker.class.getDeclaredFields()) {
			// If no field has this name, the loop ends without changing anything; errors while
			// setting it are printed and ignored.
			if (!pf.getName().equals("mSelectionDivider")) {
				continue;
			}
			pf.setAccessible(true);
			try {
				ColorDrawable cd = new ColorDrawable(color);
				pf.set(picker, cd);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			break;
		}

	}

	public static void setPickerSize(Context context, NumberPicker np,
			int numberpickerWidthInDp) {
		int width = DensityUtils.dp2px(context, numberpickerWidthInDp);
		// LinearLayout params fix the width in pixels converted from dp and let the height wrap
		// its content.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		np.setLayoutParams(params);
	}

	public static void setTimePickerDividerColor(TimePicker picker, int color) {
		Resources systemResources = Resources.getSystem();
		// These are the framework ids for the hour and minute pickers, looked up by name in the
		// android package.
		int hourNumberPickerId = systemResources.getIdentifier("hour", "id", "android");
		int minuteNumberPickerId = systemResources.getIdentifier("minute", "id", "android");
		NumberPicker hourNumberPicker = (NumberPicker) picker.findViewById(hourNumberPickerId);
		NumberPicker minuteNumberPicker = (NumberPicker) picker.findViewById(minuteNumberPickerId);
		setNumberPickerDividerColor(hourNumberPicker, color);
		setNumberPickerDividerColor(minuteNumberPicker, color);
	}
}
