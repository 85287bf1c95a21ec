// Stands in for the phone's WebView engine: a loaded http page is fetched in the app's language (a file: page read from the
// phone's disk), its scripts run (Rhino) against the objects the app adds with addJavascriptInterface (their
// @JavascriptInterface methods) and the page's localStorage, and its text and pictures are drawn;
// click(root, text) taps the page element showing that text (its onclick runs); a finger dragged on it scrolls the page.
package devicestandin;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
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
import java.net.URL;
import java.net.URLConnection;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(WebView.class)
public class ShadowScriptWebView extends ShadowWebView {
    private static final Pattern SCRIPT = Pattern.compile("(?is)<script[^>]*>(.*?)</script>");
    private static final Pattern ELEMENT = Pattern.compile("(?is)<(img)\\b([^>]*)>|<(p|h\\d|div|span|a|button|td|th|li)\\b([^>]*)>(.*?)</\\3>");
    private static final Pattern BLOCK = Pattern.compile("(?i)<(p|h\\d|div|td|th|li|img)\\b"); // an element inside shows on its own
    private static final Pattern SRC = Pattern.compile("(?is)src=\"([^\"]*)\"");
    private static final Pattern ONCLICK = Pattern.compile("(?is)onclick=\"([^\"]*)\"");
    private static final Map<String, NativeObject> STORAGE = new HashMap<>(); // localStorage by origin, kept across loads
    @RealObject
    private WebView real;
    private final Map<String, Object> interfaces = new LinkedHashMap<>();
    private ScriptableObject scope;
    private final List<String[]> elements = new ArrayList<>(); // {tag, text, onclick} in page order
    private final Map<String[], Bitmap> pictures = new HashMap<>(); // an img element's picture
    private int pageHeight; // the page's height as last drawn
    private float fingerY; // where the finger last was on the view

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
        if (!url.startsWith("http") && !url.startsWith("file:")) return;
        String html;
        try {
            html = new String(fetch(url), "UTF-8");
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
        pictures.clear();
        Matcher m = ELEMENT.matcher(html.replaceAll("(?is)<head.*?</head>|<script.*?</script>", ""));
        for (int from = 0; m.find(from); ) {
            from = m.end();
            Matcher src = SRC.matcher(m.group(1) != null ? m.group(2) : "");
            if (src.find()) { // a picture, its address taken from the page's
                String[] img = {"img", "", null};
                try {
                    byte[] data = fetch(new URL(u, src.group(1)).toString());
                    Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (picture != null) {
                        elements.add(img);
                        pictures.put(img, picture);
                    }
                } catch (Exception e) {
                    System.out.println("(page picture " + src.group(1) + ": " + e + ")");
                }
                continue;
            }
            if (m.group(1) != null) continue;
            if (BLOCK.matcher(m.group(5)).find()) { // its cells, paragraphs or pictures show each on its own
                from = m.end(4) + 1;
                continue;
            }
            Matcher click = ONCLICK.matcher(m.group(4));
            elements.add(new String[] {m.group(3).toLowerCase(), org.apache.commons.lang.StringEscapeUtils.unescapeHtml(m.group(5).replaceAll("<[^>]*>", "")).trim(), click.find() ? click.group(1) : null});
        }
        if (getWebViewClient() != null) getWebViewClient().onPageStarted(real, url, null);
        for (Matcher s = SCRIPT.matcher(html); s.find(); ) run(s.group(1));
        if (getWebChromeClient() != null) getWebChromeClient().onProgressChanged(real, 100);
        if (getWebViewClient() != null) getWebViewClient().onPageFinished(real, url);
        real.setWillNotDraw(false); // the page draws its text
        real.scrollTo(0, 0); // a new page shows from its top
        real.invalidate();
    }

    /** The bytes at address: an http one asked for in the app's language, as the phone's WebView asks; a file: one from the
     * disk (file:///android_asset/ from the app's assets). */
    private byte[] fetch(String address) throws Exception {
        if (address.startsWith("file:///android_asset/")) {
            try (InputStream in = real.getContext().getAssets().open(address.substring(22))) {
                return org.apache.commons.io.IOUtils.toByteArray(in);
            }
        }
        URLConnection c = new URL(address).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        c.setRequestProperty("Accept-Language", Locale.getDefault().toLanguageTag());
        try (InputStream in = c.getInputStream()) {
            return org.apache.commons.io.IOUtils.toByteArray(in);
        }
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

    /** Draws the page's text, one element a paragraph; a button's text on a grey box; a picture at the view's width. */
    @Implementation
    protected void dispatchDraw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float density = real.getResources().getDisplayMetrics().density;
        paint.setTextSize(16 * density);
        float y = 16 * density;
        BreakIterator lines = BreakIterator.getLineInstance(Locale.getDefault());
        for (String[] e : elements) {
            Bitmap picture = pictures.get(e);
            if (picture != null) {
                int h = picture.getHeight() * real.getWidth() / Math.max(1, picture.getWidth());
                canvas.drawBitmap(picture, null, new Rect(0, (int) y, real.getWidth(), (int) y + h), paint);
                y += h + 5 * density;
                continue;
            }
            y += 24 * density;
            if (e[0].equals("button")) {
                paint.setColor(Color.LTGRAY);
                canvas.drawRect(16 * density, y - 20 * density, 32 * density + paint.measureText(e[1]), y + 8 * density, paint);
            }
            paint.setColor(Color.BLACK);
            String text = e[1];
            do { // lines wrap at the view's width where the language lets a line break, as a page's text does
                int n = Math.min(text.length(), Math.max(1, paint.breakText(text, true, real.getWidth() - 48 * density, null))); // an empty paragraph draws no line
                lines.setText(text);
                if (n < text.length() && lines.preceding(n + 1) > 0) n = lines.preceding(n + 1);
                canvas.drawText(text, 0, n, 24 * density, y, paint);
                text = text.substring(n).trim();
                if (!text.isEmpty()) y += 22 * density;
            } while (!text.isEmpty());
            y += 16 * density;
        }
        pageHeight = (int) (y + 16 * density);
    }

    /** A finger dragged on the page scrolls it, within the page, as the phone's WebView does. */
    @Implementation(methodName = "onTouchEvent") // ShadowView's onTouchEvent takes the name
    protected boolean scrollOnDrag(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            real.scrollTo(0, Math.max(0, Math.min(pageHeight - real.getHeight(), real.getScrollY() + (int) (fingerY - event.getY()))));
        }
        fingerY = event.getY();
        return true;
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
