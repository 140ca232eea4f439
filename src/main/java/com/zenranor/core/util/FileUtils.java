/*
 * Manages local files for index data: it maps a base directory and an index name to a log or trace
 * subfolder, creates any missing directories, and writes objects as JSON lines. checkFile and
 * createInitFile apply the same prefix rule, so for the run, ElasticSearch and trace prefixes the
 * file that one creates is the path the other tests.
 */
package com.zenranor.core.util;

import com.alibaba.fastjson.JSON;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class FileUtils {

    private static Logger logger = LoggerFactory.getLogger(FileUtils.class);


    public static Boolean checkFile(String esIndex, String path) {
        // For example, index "plume_log_trace_a" with path "/data" checks
        // "/data/trace/plume_log_trace_a"; an index with none of these prefixes checks the base
        // path itself.
        if (esIndex.startsWith("plume_log_run_") || esIndex.startsWith("ElasticSearch")) {
            path = path + "/log/" + esIndex;
        }
        if (esIndex.startsWith("plume_log_trace_")) {
            path = path + "/trace/" + esIndex;
        }
        Path filePath = Paths.get(path);
        if (Files.exists(filePath)) {
            logger.info("文件已存在");
            return true;
        }
        return false;
    }

    /**
     * 创建目录
     *
     * @param path
     */
    public static void createDir(Path path) throws IOException {
        if (path == null || Files.exists(path)) {
            return;
        }

        // Recursion creates the parents first and stops at a null parent or an existing directory.
        createDir(path.getParent());
        Files.createDirectory(path);
    }

    /**
     * 创建文件
     */
    public static File createInitFile(String esIndex, String path) {
        try {
            if (esIndex.startsWith("plume_log_run_") || esIndex.startsWith("ElasticSearch")) {
                path = path + "/log";
            }
            if (esIndex.startsWith("plume_log_trace_")) {
                path = path + "/trace";
            }
            Path dirPath = Paths.get(path);
            createDir(dirPath);
            // Only the directory is created here; the returned File names the file but does not
            // create it.
            return new File(path, esIndex);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Writes each element as one fastjson line and flushes after every line. A null or empty list
     * writes nothing, and the writer stays open for the caller.
     */
    public static void platFromlogToFile(List auditLogDtoList, BufferedWriter bw) throws IOException {
        if (!CollectionUtils.isEmpty(auditLogDtoList)) {
            for (Object auditLogDto : auditLogDtoList) {
                bw.write(JSON.toJSONString(auditLogDto));
                bw.newLine();
                bw.flush();
            }
        }
    }
}
