/*
 * Checks that texts in the language file replace the built-in messages, and that the lang command
 * stores a locale used only from the next start.
 */
package com.github.elvonia.announcements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

public class ServerMessagesIT extends ServerTest {

    @Test
    public void languageFileTextsReplaceTheBuiltInOnes() throws Exception {
        configure();
        File lang = new File(dataFolder(), "lang/messages_en.yml");
        // The lang folder is created before the file is written so that the edited file is there
        // at the first start.
        lang.getParentFile().mkdirs();
        // reload-message is a list, so it becomes two chat lines.
        edit(lang, "send-successful", "&bDone", "reload-message", Arrays.asList("&aline one", "line two"),
                "no-permission", "&cNope");
        start();
        // Bob has no permissions, so his send gets the replaced refusal, while the console's send
        // reaches him as a title.
        run("join Bob", "ae send title x", "aereload", "as Bob ae send title x");
        assertEquals(Arrays.asList("chat: Done", "chat: line one", "chat: line two"), received("CONSOLE"));
        assertEquals(Arrays.asList("title: x", "chat: Nope"), received("Bob"));
    }

    @Test
    public void langSetsTheLocaleForTheNextStart() throws Exception {
        configure();
        start();
        // lang with no argument reports the current language; an unknown code is refused; DE is
        // accepted and stored lowercase.
        run("lang", "lang xx", "lang DE");
        assertEquals(Arrays.asList("chat: Current language: en. Available: en, bg, de, it, nl, ro, se, vi",
                "chat: Unknown language xx. Available: en, bg, de, it, nl, ro, se, vi",
                "chat: Language set to de. It applies from the next start."), received("CONSOLE"));
        assertEquals("de", YamlConfiguration.loadConfiguration(new File(dataFolder(), "config.yml")).getString("locale"));
        // After the restart the console reads the German text, messages_de.yml has been written,
        // and messages_en.yml is no longer present.
        restart();
        run("ae send title x");
        assertEquals("chat: Erfolgreich gesendet!", received("CONSOLE").get(received("CONSOLE").size() - 1));
        assertTrue(new File(dataFolder(), "lang/messages_de.yml").isFile());
        assertFalse(new File(dataFolder(), "lang/messages_en.yml").exists());
    }
}
