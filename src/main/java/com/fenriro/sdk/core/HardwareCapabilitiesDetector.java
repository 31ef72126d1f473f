/*
 * Maps hardware identifiers to a HardwareClass through three static tables: exact device names,
 * and SoC and GPU keyword pairs that match when both words appear in a string, ignoring case. The
 * static initializer fills the tables and loads the native library behind getAbi. findClassForKey
 * scans one pair table and returns a match or null; HashMap iteration order is not defined, so if
 * several keys match one string, which one is returned is not fixed.
 */
package com.fenriro.sdk.core;

import android.text.TextUtils;
import android.util.Pair;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HardwareCapabilitiesDetector {
    public static final Map<String, HardwareClass> deviceClasses = new HashMap<>();
    public static final Map<Pair<String, String>, HardwareClass> socClasses = new HashMap<>();
    public static final Map<Pair<String, String>, HardwareClass> gpuClasses = new HashMap<>();

	/**
	 * Null or empty input gives false even with no keywords, while a non-empty string with no
	 * keywords gives true. Lowercasing with Locale.ENGLISH keeps the comparison independent of the
	 * device locale; for example "Adreno (TM) 630" with ("adreno", "630") is true.
	 */
	public static boolean containsAllIgnoreCase(String str, String... keywords) {
        if (!TextUtils.isEmpty(str)) {
            final String lowerCaseStr = str.toLowerCase(Locale.ENGLISH);
			for(String key:keywords) {
				if (!lowerCaseStr.contains(key.toLowerCase(Locale.ENGLISH)))
					return false;
			}
            return true;
        }
        return false;
    }

	public static HardwareClass findClassForKey(String socOrGpu, Map<Pair<String, String>, HardwareClass> map) {
        HardwareClass foundHcls = null;
        // A null string yields null without scanning.
        if (socOrGpu != null) {
            for (Map.Entry<Pair<String, String>, HardwareClass> entry : map.entrySet()) {
                Pair<String, String> key = entry.getKey();
                if (containsAllIgnoreCase(socOrGpu, key.first, key.second)) {
                    foundHcls = entry.getValue();
                    break;
                }
            }
        }
        return foundHcls;
    }

    public static native DeviceAbi getAbi();

    static {
        // Unlike the pair tables, device names are looked up exactly and case-sensitively.
        deviceClasses.put("SM-A105F", HardwareClass.PERF_C3_MEDIUM);

        //HardwareClass.PERF_C1_LOWEST
        deviceClasses.put("SM-J260F", HardwareClass.PERF_C1_LOWEST);
        deviceClasses.put("Redmi 6A", HardwareClass.PERF_C1_LOWEST);


        //HardwareClass.PERF_C0_NOT_SUPPORTED
        deviceClasses.put("exynos7580", HardwareClass.PERF_C0_NOT_SUPPORTED);
        deviceClasses.put("a5xelte", HardwareClass.PERF_C0_NOT_SUPPORTED);
        deviceClasses.put("SM-A510F", HardwareClass.PERF_C0_NOT_SUPPORTED);

        //SOCs
        socClasses.put(new Pair<>("exynos","8895"), HardwareClass.PERF_C4_HIGH);
        socClasses.put(new Pair<>("exynos","9810"), HardwareClass.PERF_C4_HIGH);
        socClasses.put(new Pair<>("exynos","9820"), HardwareClass.PERF_C4_HIGH);
        socClasses.put(new Pair<>("exynos","990"), HardwareClass.PERF_C5_HIGHEST);

        socClasses.put(new Pair<>("kirin","970"), HardwareClass.PERF_C4_HIGH);
        socClasses.put(new Pair<>("kirin","980"), HardwareClass.PERF_C4_HIGH);
        socClasses.put(new Pair<>("kirin","990"), HardwareClass.PERF_C5_HIGHEST);

        //GPUs
        gpuClasses.put(new Pair<>("adreno", "512"), HardwareClass.PERF_C4_HIGH);
        gpuClasses.put(new Pair<>("adreno", "530"), HardwareClass.PERF_C4_HIGH);
        gpuClasses.put(new Pair<>("adreno", "540"), HardwareClass.PERF_C4_HIGH);
        // Adds 30 keys, 610 through 639, all PERF_C4_HIGH, before 640 and 650 are given
        // PERF_C5_HIGHEST.
        for (int i = 610; i < 640; i++)
            gpuClasses.put(new Pair<>("adreno", Integer.toString(i)), HardwareClass.PERF_C4_HIGH);
        gpuClasses.put(new Pair<>("adreno", "640"), HardwareClass.PERF_C5_HIGHEST);
        gpuClasses.put(new Pair<>("adreno", "650"), HardwareClass.PERF_C5_HIGHEST);

        System.loadLibrary("native-core-sdk");
    }
}
