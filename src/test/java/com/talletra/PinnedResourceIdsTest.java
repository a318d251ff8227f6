package com.talletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The first commit's hand-written R values are the ids of the built resource table and R classes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinnedResourceIdsTest {
    private static final Pattern TYPE = Pattern.compile("class (\\w+) \\{([^{}]*)\\}");
    private static final Pattern FIELD = Pattern.compile("int (\\w+) = (0x[0-9a-fA-F]+|\\d+);");

    @Test
    public void handWrittenIdsAreTheResourceTableIds() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<Path> files;
        try (Stream<Path> s = Files.walk(Paths.get("src/main/pinned-r"))) {
            files = s.filter(p -> p.toString().endsWith("R.java")).collect(Collectors.toList());
        }
        int checked = 0;
        for (Path file : files) {
            String src = new String(Files.readAllBytes(file), "UTF-8");
            String pkg = src.replaceFirst("(?s)^.*?package ([\\w.]+);.*$", "$1");
            Matcher type = TYPE.matcher(src);
            while (type.find()) {
                String t = type.group(1);
                if (t.equals("attr") || t.equals("styleable")) {
                    continue;
                }
                Matcher field = FIELD.matcher(type.group(2));
                while (field.find()) {
                    String name = field.group(1);
                    int value = Integer.decode(field.group(2));
                    String resName = t.equals("style") ? name.replace('_', '.') : name;
                    assertEquals(pkg + " " + t + "/" + name, value, res.getIdentifier(resName, t, "com.talletra"));
                    assertEquals(pkg + ".R." + t + "." + name, value,
                            Class.forName(pkg + ".R$" + t).getField(name).getInt(null));
                    checked++;
                }
            }
        }
        assertTrue(checked > 1000);
    }
}
