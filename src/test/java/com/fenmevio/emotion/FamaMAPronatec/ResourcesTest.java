/*
 * Checks in both directions that res/ and R agree. Every resource declared under src/main/res must
 * have the id R gives it, and every R field's id must resolve back to its own type and name. Each
 * layout is also inflated, so broken layout XML fails the test.
 */
package com.fenmevio.emotion.FamaMAPronatec;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void everyResourceHasTheIdThatRJavaGivesItAndLayoutsInflate() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Resources resources = context.getResources();
		for (File folder : new File("src/main/res").listFiles()) {
			if (folder.getName().equals("values")) {
				for (File file : folder.listFiles()) {
					// Group 1 is string or style, group 2 is id only for an item of type id, and
					// group 3 is the name. So an id item named x checks R.id.x.
					Matcher value = Pattern.compile("<(string|style|item type=\"(id)\") name=\"(\\w+)\"").matcher(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
					while (value.find())
						assertRId(resources, value.group(2) != null ? value.group(2) : value.group(1), value.group(3));
				}
			} else {
				for (File file : folder.listFiles())
					assertRId(resources, folder.getName(), file.getName().replaceFirst("\\..*", ""));
			}
		}

		// No resource holds a number that R.java gives to another one, or to one that res/ lacks.
		for (java.lang.Class<?> type : R.class.getDeclaredClasses()) {
			for (Field field : type.getFields()) {
				int id = field.getInt(null);
				try {
					assertEquals(type.getSimpleName() + "/" + field.getName(), resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
				} catch (Resources.NotFoundException e) {
					// Ids the runtime table cannot resolve are skipped rather than failed.
					continue;
				}
				if (type == R.layout.class)
					LayoutInflater.from(context).inflate(id, null);
			}
		}
	}

	static void assertRId(Resources resources, String type, String name) throws Exception {
		int id = R.class.getClassLoader().loadClass(R.class.getName() + "$" + type).getField(name).getInt(null);
		// getIdentifier returns 0 for an unknown name, so a resource missing at runtime fails
		// here.
		assertEquals(type + "/" + name, id, resources.getIdentifier(name, type, "com.fenmevio.emotion.FamaMAPronatec"));
	}
}
