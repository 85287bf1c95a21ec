// Stand-in for the maker's hy plugin frame: loads the plugins a plugin XML asset lists and keeps them by id.
// Asset format: <plugins><plugin id="@+id/x" class="a.b.C" layout="layout_name" visible="true"/>...</plugins>
package com.nd.hy.android.plugin.frame.core;

import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();

    public void load(PluginContext context, String assetPath) throws Exception {
        InputStream in = context.getActivity().getAssets().open(assetPath);
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    PluginEntry entry = new PluginEntry(parser.getAttributeValue(null, "id"),
                            parser.getAttributeValue(null, "class"), parser.getAttributeValue(null, "layout"),
                            !"false".equals(parser.getAttributeValue(null, "visible")));
                    Plugin plugin = (Plugin) Class.forName(entry.getClassName())
                            .getConstructor(PluginContext.class, PluginEntry.class).newInstance(context, entry);
                    plugin.attach();
                    plugins.put(entry.getId(), plugin);
                }
            }
        } finally {
            in.close();
        }
        for (Plugin plugin : plugins.values()) {
            plugin.onCreated();
        }
    }

    public Plugin getPlugin(String id) {
        return plugins.get(id);
    }

    public List<Plugin> getPlugins() {
        return new ArrayList<>(plugins.values());
    }

    public void destroy() {
        for (Plugin plugin : plugins.values()) {
            plugin.onDestroy();
        }
        plugins.clear();
    }
}
