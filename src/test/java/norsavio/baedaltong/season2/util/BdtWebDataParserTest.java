/*
 * Checks that BdtWebDataParser.parseKeyValues splits on "||" and cuts each pair at its first '='.
 * An empty value is kept, while pairs with no key or no '=' are dropped. A later duplicate wins,
 * and null or blank input gives an empty map.
 */
package norsavio.baedaltong.season2.util;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** How a page's toBdtMoveScene / toBdtGoogleTagManager argument is read: "k=v||k=v". */
public class BdtWebDataParserTest {

    @Test
    public void readsPairsSplitByTwoBars() {
        Map<String, String> data = BdtWebDataParser.parseKeyValues(
                "type=inWeb||url=https://m.example/a.php?b=1&c=2||param=x=1|y||title=");
        assertEquals("inWeb", data.get("type"));
        assertEquals("a value keeps its own = and &", "https://m.example/a.php?b=1&c=2", data.get("url"));
        assertEquals("a single bar stays in the value", "x=1|y", data.get("param"));
        assertEquals("", data.get("title"));
        assertEquals(4, data.size());
    }

    @Test
    public void skipsPairsWithoutKeyAndKeepsTheLastOfADuplicate() {
        // Of the four pairs only the two typed ones survive, and the later "join" replaces
        // "login".
        Map<String, String> data = BdtWebDataParser.parseKeyValues("=v||noequals||type=login||type=join");
        assertEquals(1, data.size());
        assertEquals("join", data.get("type"));
        // Whitespace-only input yields no pairs.
        assertTrue(BdtWebDataParser.parseKeyValues("   ").isEmpty());
        assertTrue(BdtWebDataParser.parseKeyValues(null).isEmpty());
        assertFalse(BdtWebDataParser.parseKeyValues("type=market").isEmpty());
    }
}
