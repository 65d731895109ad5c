/*
 * Checks under Robolectric that the package's R constants resolve to real resources with the
 * expected names, values and behavior. One reflective test walks every nested class of R and
 * counts every constant. The other tests each sample a resource type: colors, dimens, drawables,
 * ids, layouts, strings and styles. Style checks go through flag, which applies a style as a theme
 * and reads one boolean attribute from it.
 */
package com.anythink.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {

    /**
     * Each test instance gets the Robolectric application context, and every resource lookup in
     * these tests goes through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void everyConstantIsTheResourceOfItsTypeAndName() throws Exception {
        int count = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                // getSimpleName yields the nested class name, such as color, so the expected full
                // name has the form package:type/entry.
                String expected = "com.anythink.sdk.core:" + type.getSimpleName() + "/" + field.getName();
                assertEquals(expected, resources.getResourceName(field.getInt(null)));
                count++;
            }
        }
        // Pins the total, so adding or removing any resource fails this test until the number is
        // updated.
        assertEquals(696, count);
    }

    @Test
    public void colorsNamedByHexHoldThatValue() throws Exception {
        for (Field field : R.color.class.getFields()) {
            // The greedy match keeps only the text after the last underscore; a name with no
            // underscore is kept whole.
            String hex = field.getName().replaceAll(".*_", "");
            // Resolved before the hex check, so every color must load, even one whose suffix is
            // not hex.
            int color = resources.getColor(field.getInt(null), null);
            if (hex.matches("[0-9a-f]{6}|[0-9a-f]{8}")) {
                // For a suffix of ff0000, the six digits get an opaque alpha, giving 0xffff0000;
                // an eight-digit suffix is taken as full ARGB unchanged.
                long value = Long.parseLong(hex, 16) | (hex.length() == 6 ? 0xff000000L : 0);
                assertEquals(field.getName(), (int) value, color);
            }
        }
    }

    @Test
    public void dimensAreSizes() {
        assertTrue(resources.getDimension(R.dimen.anythink_myoffer_splash_cta_height) > 0);
        assertTrue(resources.getDimension(R.dimen.anythink_myoffer_splash_cta_text_size) > 0);
    }

    @Test
    public void drawablesLoad() {
        assertNotNull(context.getDrawable(R.drawable.anythink_core_icon_close));
    }

    @Test
    public void idsAreIdResourcesThatFindViews() {
        assertTrue(resources.getResourceName(R.id.anythink_base_media_ad_close).endsWith(":id/anythink_base_media_ad_close"));
        FrameLayout parent = new FrameLayout(context);
        View child = new View(context);
        child.setId(R.id.anythink_base_media_ad_close);
        parent.addView(child);
        assertSame(child, parent.findViewById(R.id.anythink_base_media_ad_close));
    }

    @Test
    public void layoutsInflate() {
        FrameLayout parent = new FrameLayout(context);
        // With attachToRoot false, inflate returns the layout's own root rather than parent, so
        // the instanceof check tests the root element.
        View view = LayoutInflater.from(context).inflate(R.layout.anythink_interstitial_loading_layout, parent, false);
        assertTrue(view instanceof FrameLayout);
    }

    @Test
    public void stringsHaveText() {
        assertEquals("Learn more", resources.getString(R.string.anythink_myoffer_cta_learn_more));
    }

    @Test
    public void stylesApplyAndCarryTheSettingTheirNameStates() {
        assertTrue(flag(R.style.anythink_system_dialog, android.R.attr.windowIsFloating, false));
        assertTrue(flag(R.style.anythink_myoffer_feedback_dialog, android.R.attr.windowIsFloating, false));
        int fullScreen = R.style.anythink_style_full_screen_translucent_dialog;
        assertTrue(flag(fullScreen, android.R.attr.windowIsFloating, false));
        assertTrue(flag(fullScreen, android.R.attr.windowFullscreen, false));
        assertTrue(flag(fullScreen, android.R.attr.windowIsTranslucent, false));
        assertTrue(flag(R.style.anythink_myoffer_single_line, android.R.attr.singleLine, false));
        int noPadding = R.style.anythink_myoffer_single_line_nofontpadding;
        assertTrue(flag(noPadding, android.R.attr.singleLine, false));
        // The default is true here, so the assertion passes only if the style explicitly sets
        // includeFontPadding to false.
        assertFalse(flag(noPadding, android.R.attr.includeFontPadding, true));
    }

    /** Applies the style as a theme and reads one boolean attribute from it. */
    private boolean flag(int style, int attr, boolean absent) {
        TypedArray values = new ContextThemeWrapper(context, style).obtainStyledAttributes(new int[] {attr});
        try {
            // Callers pass a default opposite to the expected value, so a style lacking the
            // attribute fails its assertion.
            return values.getBoolean(0, absent);
        } finally {
            // Recycling in finally releases the TypedArray even when reading it throws.
            values.recycle();
        }
    }
}
