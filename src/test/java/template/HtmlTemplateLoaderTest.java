/*
 * Checks that a layout read from the app's assets comes back as a single line and is kept in
 * HtmlTemplateLoader's static cache under the layout's name. A small subclass exposes getTemplate,
 * and initialize gets the Robolectric application before any load.
 */
package template;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HtmlTemplateLoaderTest {

    /** HtmlTemplateLoader is abstract and nothing in the app extends it yet. */
    static class Loader extends HtmlTemplateLoader {
        String load(String layout) {
            return getTemplate(layout);
        }
    }

    @Test
    public void readsTemplateFromAssetsAsOneLineAndCachesIt() {
        Loader loader = new Loader();
        loader.initialize(RuntimeEnvironment.getApplication());

        String html = loader.load("test_layout");

        assertEquals("<html><body>{content}</body></html>", html);
        // The cache is static and keyed by layout name, so it can be read without the loader
        // instance.
        assertEquals(html, HtmlTemplateLoader.cache.get("test_layout"));
    }
}
