// Stands in for the phone's WebView engine: a loaded http page is fetched, its scripts run (Rhino) against the objects the app
// adds with addJavascriptInterface (their @JavascriptInterface methods) and the page's localStorage, and its text is drawn;
// click(root, text) taps the page element showing that text (its onclick runs).
package devicestandin;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(WebView.class)
public class ShadowScriptWebView extends ShadowWebView {
    private static final Pattern SCRIPT = Pattern.compile("(?is)<script[^>]*>(.*?)</script>");
    private static final Pattern ELEMENT = Pattern.compile("(?is)<(p|h\\d|div|span|a|button)\\b([^>]*)>(.*?)</\\1>");
    private static final Pattern ONCLICK = Pattern.compile("(?is)onclick=\"([^\"]*)\"");
    private static final Map<String, NativeObject> STORAGE = new HashMap<>(); // localStorage by origin, kept across loads
    @RealObject
    private WebView real;
    private final Map<String, Object> interfaces = new LinkedHashMap<>();
    private ScriptableObject scope;
    private final List<String[]> elements = new ArrayList<>(); // {tag, text, onclick} in page order

    @Implementation
    protected void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        interfaces.put(name, object);
        if (scope != null) expose(name, object);
    }

    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        if (url.startsWith("javascript:")) {
            run(url.substring(11));
            return;
        }
        if (!url.startsWith("http")) return;
        String html;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            try (InputStream in = c.getInputStream()) {
                html = new String(org.apache.commons.io.IOUtils.toByteArray(in), "UTF-8");
            }
        } catch (Exception e) {
            if (getWebViewClient() != null) getWebViewClient().onReceivedError(real, -2, String.valueOf(e), url);
            if (getWebViewClient() != null) getWebViewClient().onPageFinished(real, url); // the error page has loaded
            return;
        }
        URL u;
        try {
            u = new URL(url);
        } catch (Exception e) {
            return;
        }
        Context cx = Context.enter();
        try {
            cx.setLanguageVersion(Context.VERSION_ES6);
            scope = cx.initStandardObjects();
            String origin = u.getProtocol() + "://" + u.getAuthority();
            if (!STORAGE.containsKey(origin)) STORAGE.put(origin, new NativeObject());
            ScriptableObject.putProperty(scope, "localStorage", STORAGE.get(origin));
            for (Map.Entry<String, Object> e : interfaces.entrySet()) expose(e.getKey(), e.getValue());
        } finally {
            Context.exit();
        }
        elements.clear();
        Matcher m = ELEMENT.matcher(html.replaceAll("(?is)<head.*?</head>|<script.*?</script>", ""));
        while (m.find()) {
            Matcher click = ONCLICK.matcher(m.group(2));
            elements.add(new String[] {m.group(1).toLowerCase(), m.group(3).replaceAll("<[^>]*>", "").trim(), click.find() ? click.group(1) : null});
        }
        if (getWebViewClient() != null) getWebViewClient().onPageStarted(real, url, null);
        for (Matcher s = SCRIPT.matcher(html); s.find(); ) run(s.group(1));
        if (getWebChromeClient() != null) getWebChromeClient().onProgressChanged(real, 100);
        if (getWebViewClient() != null) getWebViewClient().onPageFinished(real, url);
        real.setWillNotDraw(false); // the page draws its text
        real.invalidate();
    }

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        Object result = run(script.startsWith("javascript:") ? script.substring(11) : script);
        if (callback != null) callback.onReceiveValue(String.valueOf(result));
    }

    /** Takes the size its parent gives, as the phone's WebView does. */
    @Implementation
    protected void onMeasure(int widthSpec, int heightSpec) {
        ReflectionHelpers.callInstanceMethod(View.class, real, "setMeasuredDimension",
                ReflectionHelpers.ClassParameter.from(int.class, View.getDefaultSize(0, widthSpec)),
                ReflectionHelpers.ClassParameter.from(int.class, View.getDefaultSize(0, heightSpec)));
    }

    /** Takes the place its parent gives (the engine behind the frame is absent). */
    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(ViewReflector.class, real).setFrame(left, top, right, bottom);
    }

    /** Draws the page's text, one element a paragraph; a button's text on a grey box. */
    @Implementation
    protected void dispatchDraw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float density = real.getResources().getDisplayMetrics().density;
        paint.setTextSize(16 * density);
        float y = 16 * density;
        for (String[] e : elements) {
            y += 24 * density;
            if (e[0].equals("button")) {
                paint.setColor(Color.LTGRAY);
                canvas.drawRect(16 * density, y - 20 * density, 32 * density + paint.measureText(e[1]), y + 8 * density, paint);
            }
            paint.setColor(Color.BLACK);
            String text = e[1];
            do { // lines wrap at the view's width, as a page's text does
                int n = Math.max(1, paint.breakText(text, true, real.getWidth() - 48 * density, null));
                if (n < text.length() && text.lastIndexOf(' ', n) > 0) n = text.lastIndexOf(' ', n);
                canvas.drawText(text, 0, n, 24 * density, y, paint);
                text = text.substring(n).trim();
                if (!text.isEmpty()) y += 22 * density;
            } while (!text.isEmpty());
            y += 16 * density;
        }
    }

    /** Taps the element showing the text on a page a visible WebView under root holds; false when none shows it. */
    public static boolean click(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof WebView) {
            ShadowScriptWebView page = Shadow.extract(root);
            for (String[] e : page.elements) {
                if (e[1].equals(text) && e[2] != null) {
                    page.run(e[2]);
                    return true;
                }
            }
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (click(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    private Object run(String script) {
        if (scope == null) return null;
        Context cx = Context.enter();
        try {
            cx.setLanguageVersion(Context.VERSION_ES6);
            return Context.toString(cx.evaluateString(scope, script, real.getUrl(), 1, null));
        } catch (RuntimeException e) {
            System.out.println("(page script: " + e.getMessage() + ")");
            return null;
        } finally {
            Context.exit();
        }
    }

    /** The object under its name, showing the page only its @JavascriptInterface methods, as the WebView does. */
    private void expose(String name, Object object) {
        ScriptableObject.putProperty(scope, name, new NativeJavaObject(scope, object, object.getClass()) {
            @Override
            public Object get(String member, Scriptable start) {
                for (Method method : object.getClass().getMethods()) {
                    if (method.getName().equals(member) && method.isAnnotationPresent(JavascriptInterface.class)) return super.get(member, start);
                }
                return NOT_FOUND;
            }
        });
    }

    @ForType(View.class)
    interface ViewReflector {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }
}
