/*
 * Lazily created singleton that forwards each StatisticaInfo event code, as a string, to
 * CloudAtlasUtils.onEvent; getInstance guards creation with a class lock after the first null
 * check.
 */
package com.nd.pptshell.util;

import com.nd.pptshell.bean.StatisticaInfo;

public class StatisticalUtil {

    private String TAG = "StatisticalUtil";

	private static StatisticalUtil instance;

	private StatisticalUtil() {
	}

	public static StatisticalUtil getInstance() {

		if (instance == null) {
			synchronized (StatisticalUtil.class) {
				if (instance == null) {
					instance = new StatisticalUtil();
				}
			}
		}

		return instance;
	}

	public void add(StatisticaInfo info){
        CloudAtlasUtils.onEvent(String.valueOf(info.event));
	}
}
