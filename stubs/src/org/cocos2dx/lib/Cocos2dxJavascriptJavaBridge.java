// Stand-in for the Cocos2d-x engine (not served as a usable jar): there is no JS engine, so each
// script handed to the JS side is printed as "JS <- script" and kept in `scripts`.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    /** Every script handed to the JS side, oldest first (the start and tests read or clear it). */
    public static final List<String> scripts = Collections.synchronizedList(new ArrayList<String>());

    /** Returns 1: the script was handed on. */
    public static int evalString(String value) {
        scripts.add(value);
        System.out.println("JS <- " + value);
        return 1;
    }
}
