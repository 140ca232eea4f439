/*
 * Checks three things. createInitFile sorts index names into a trace or log folder under the root.
 * checkFile reports false for an empty file and true after writing. platFromlogToFile writes each
 * map as one JSON line.
 */
package com.zenranor.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedWriter;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilsTest {

    @Test
    void createsIndexFoldersAndWritesJsonLines(@TempDir Path dir) throws Exception {
        String root = dir.toString();
        // This trace index lands in the trace folder, and the file takes the index name.
        File trace = FileUtils.createInitFile("plume_log_trace_20261215", root);
        assertTrue(Files.isDirectory(dir.resolve("trace")));
        assertEquals(dir.resolve("trace/plume_log_trace_20261215").toFile(), trace);

        String index = "plume_log_run_20261215";
        File run = FileUtils.createInitFile(index, root);
        assertTrue(Files.isDirectory(dir.resolve("log")));
        // The run file exists but is still empty, and checkFile is expected false for it.
        assertFalse(FileUtils.checkFile(index, root));

        try (BufferedWriter bw = Files.newBufferedWriter(run.toPath())) {
            FileUtils.platFromlogToFile(Arrays.asList(Collections.singletonMap("a", 1), Collections.singletonMap("b", 2)), bw);
        }

        assertTrue(FileUtils.checkFile(index, root));
        List<String> lines = Files.readAllLines(run.toPath());
        // One compact JSON line per map, in list order.
        assertEquals(Arrays.asList("{\"a\":1}", "{\"b\":2}"), lines);
    }
}
