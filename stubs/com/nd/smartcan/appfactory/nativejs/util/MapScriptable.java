// Stand-in for the maker's AppFactory SDK (com.nd.smartcan.appfactory.nativejs.util.MapScriptable): the key/value bag passed with events.
package com.nd.smartcan.appfactory.nativejs.util;

import java.util.HashMap;

public class MapScriptable<K, V> extends HashMap<K, V> {
}
