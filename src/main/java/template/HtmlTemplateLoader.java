/*
 * Loads HTML templates from the app's assets under a per-layout folder and caches them by layout
 * name. initialize must run before getTemplate, because it sets the context and template folder
 * and creates the cache. The cache and lastLoaded are static, so all loader instances share them,
 * and each initialize call replaces the shared cache.
 */
package template;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public abstract class HtmlTemplateLoader {

    protected Context context;
    protected String templateDir = null;
    protected String filesDir;
    public final void initialize(Context context) {
        this.context = context;
        this.templateDir = "module_1";
        // Replacing the static map here empties the cache for every instance.
        cache = new HashMap<String, String>();
        this.filesDir = context.getApplicationContext().getFilesDir().getAbsolutePath();
    }

    public static HashMap<String, String> cache = null;

    private String readAsset(String path) {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream is;
            is = context.getAssets().open(path);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            // readLine strips line terminators, so the template comes back as one line with its
            // breaks removed.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            // Set only when the whole asset was read. If an IOException occurs, whatever was read
            // so far is returned, which may be "".
            lastLoaded = sb.toString();
            is.close();
            isr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    protected final String getTemplate(String layoutName) {
        // For layoutName "news" the path is "module_1/news/template.html". The cache key is the
        // layout name alone.
        String assetPath = templateDir + "/" + layoutName + "/template.html";
        String template = cache.get(layoutName);
        // An empty cached value counts as a miss, so a layout whose asset reads as "" is re-read
        // on every call.
        if (null == template || template.equals("")) {
            template = readAsset(assetPath);
            cache.put(layoutName, template);
        }
        return template;
    }

    protected static String lastLoaded;

}
