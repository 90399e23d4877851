package com.renvizo.dc.util;

import java.util.Arrays;
import java.util.List;

/**
 * Helper class to contains Framework SC9 support constraints
 */
public class FrameworkConstraints {
    /**
     * List of supported vendors for SC9
     */
    public final static List<Integer> SC9SupportedVendors =
            Arrays.asList(new Integer[] {1, 211, 225, 224, 23, 231, 7,
                    70302, 26, 4});

}
