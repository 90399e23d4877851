package com.renvizo.dc.util.iterators;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.renvizo.dc.util.common.utils.Predicate;

/**
 * Records split at header lines, as the NFS exports parser reads them: consumeWhile skips the
 * preamble and leaves the header next, takeWhile leaves the next header in its source().
 */
class SequencesTest {

    @Test
    void recordsBetweenHeaders() {
        final String[] header = new String[1];
        Predicate<String> notHeader = new Predicate<String>() {
            public Boolean apply(String line) {
                if (!line.startsWith("Export "))
                    return true;
                header[0] = line;
                return false;
            }
        };
        Sequence<String> lines = Sequences.create("preamble", "Export 1:", "a", "b", "Export 2:", "c");
        lines = Sequences.consumeWhile(notHeader, lines);
        assertEquals("Export 1:", header[0]);

        lines = Sequences.takeWhile(notHeader, Sequences.consume(lines.source(), 1));
        assertEquals(Arrays.asList("a", "b"), Sequences.asList(lines));
        assertEquals("Export 2:", header[0]);

        header[0] = null;
        lines = Sequences.takeWhile(notHeader, Sequences.consume(lines.source(), 1));
        List<String> last = Sequences.asList(lines);
        assertEquals(Arrays.asList("c"), last);
        assertEquals(null, header[0]);
    }
}
