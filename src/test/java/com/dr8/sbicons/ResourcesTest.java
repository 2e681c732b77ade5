/*
 * Robolectric tests that load the app's compiled resources through one Resources instance and
 * check that they resolve. One test walks every static int field of both R classes by reflection
 * and checks that each id maps back to its package, type and entry name. The others inflate two
 * layouts, parse two preference XML files, and load a theme and an animation.
 */
package com.dr8.sbicons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * Field initializers run in order, so context exists before res reads its Resources from it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void everyIdOfBothRClassesNamesItsResource() throws Exception {
        int checked = 0;
        // Both R classes must report the app's package, so ids from the library R have to resolve
        // under com.dr8.sbicons too.
        for (Class<?> r : new Class<?>[] {R.class, de.robv.android.xposed.library.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field field : type.getDeclaredFields()) {
                    // Skips array fields such as int[] so that only single resource ids are looked
                    // up.
                    if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
                        continue;
                    }
                    // The null receiver works because the field has just been checked to be
                    // static.
                    int id = field.getInt(null);
                    String where = type.getName() + "." + field.getName();
                    assertEquals(where, "com.dr8.sbicons", res.getResourcePackageName(id));
                    assertEquals(where, type.getSimpleName(), res.getResourceTypeName(id));
                    assertEquals(where, field.getName(), res.getResourceEntryName(id));
                    checked++;
                }
            }
        }
        // The total pins how many ids the two classes hold together, so adding or removing a
        // resource means updating this count.
        assertEquals(613, checked);
    }

    @Test
    public void layoutsInflateWithTheirViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View picker = inflater.inflate(R.layout.dialog_color_picker, null);
        assertNotNull(picker.findViewById(R.id.color_picker_view));
        assertNotNull(picker.findViewById(R.id.old_color_panel));
        assertNotNull(picker.findViewById(R.id.new_color_panel));
        TextView label = picker.findViewById(R.id.textView1);
        assertEquals(res.getString(R.string.hex_text), label.getText().toString());
        EditText hex = picker.findViewById(R.id.editText1);
        // The cast assumes the first input filter is the length limit; any other filter there
        // throws ClassCastException.
        InputFilter.LengthFilter limit = (InputFilter.LengthFilter) hex.getFilters()[0];
        assertEquals(res.getInteger(R.integer.hex_max_len), limit.getMax());

        View row = inflater.inflate(de.robv.android.xposed.library.R.layout.preference_valueseekbar_extension, null);
        assertTrue(row.findViewById(de.robv.android.xposed.library.R.id.valueseekbar_preference_seekbar) instanceof SeekBar);
        assertTrue(row.findViewById(de.robv.android.xposed.library.R.id.valueseekbar_preference_value) instanceof TextView);
    }

    @Test
    public void preferenceScreensParseWithTheirLists() throws Exception {
        int lists = 0;
        try (XmlResourceParser xml = res.getXml(R.xml.preferences)) {
            for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG && xml.getName().equals("ListPreference")) {
                    // A missing or non-reference attribute yields the default 0, and looking up id
                    // 0 throws, so a list without an array reference fails here.
                    String[] entries = res.getStringArray(xml.getAttributeResourceValue(ANDROID_NS, "entries", 0));
                    String[] values = res.getStringArray(xml.getAttributeResourceValue(ANDROID_NS, "entryValues", 0));
                    assertTrue(xml.getAttributeValue(ANDROID_NS, "key"), entries.length > 0);
                    assertEquals(xml.getAttributeValue(ANDROID_NS, "key"), entries.length, values.length);
                    lists++;
                }
            }
        }
        // The count must match the number of ListPreference tags in the file.
        assertEquals(7, lists);

        int colors = 0;
        try (XmlResourceParser xml = res.getXml(R.xml.settings)) {
            for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG && xml.getName().equals("Preference")) {
                    colors++;
                    // The counter rises before the comparison, so tags must be keyed color1,
                    // color2 and so on, in document order.
                    assertEquals("color" + colors, xml.getAttributeValue(ANDROID_NS, "key"));
                    // The results are dropped; these calls only prove that the title and summary
                    // strings resolve, since a bad id throws.
                    res.getString(xml.getAttributeResourceValue(ANDROID_NS, "title", 0));
                    res.getString(xml.getAttributeResourceValue(ANDROID_NS, "summary", 0));
                }
            }
        }
        assertEquals(4, colors);
    }

    @Test
    public void themeAndAnimationLoad() {
        context.setTheme(R.style.AppTheme);
        // Reads windowBackground from the theme just set; hasValue fails if the style chain never
        // defines it.
        TypedArray theme = context.obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
        assertTrue(theme.hasValue(0));
        theme.recycle();
        assertTrue(AnimationUtils.loadAnimation(context, R.anim.all_apps_2d_fade_in) instanceof AlphaAnimation);
    }
}
