// Stand-in for the maker's com.galrivio.ap library, which no registry serves.
package com.galrivio.ap.fileutils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.configuration2.io.FileHandler;

/**
 * Reads and updates .properties files with commons-configuration2, which keeps their comments and
 * layout, and deletes files older than a number of days.
 */
public final class APFileUtils {

    private APFileUtils() {
    }

    public static PropertiesConfiguration readProperties(String fileName) throws ConfigurationException {
        PropertiesConfiguration config = new PropertiesConfiguration();
        new FileHandler(config).load(new File(fileName));
        return config;
    }

    public static void writeProperties(PropertiesConfiguration config, String fileName) throws IOException {
        try {
            new FileHandler(config).save(new File(fileName));
        } catch (ConfigurationException e) {
            throw new IOException("Cannot write " + fileName + ": " + e.getMessage(), e);
        }
    }

    /** The value of the key in the file, or null when the file does not hold it. */
    public static String readPropertyFromFile(String fileName, String key) throws IOException {
        try {
            return readProperties(fileName).getString(key);
        } catch (ConfigurationException e) {
            throw new IOException("Cannot read " + fileName + ": " + e.getMessage(), e);
        }
    }

    /** Sets the key (adding it when absent) and writes the file back. */
    public static void updatePropertyInFile(String fileName, String key, String value) throws IOException {
        if (key == null || key.isBlank()) {
            throw new IllegalArgumentException("No property name given for " + fileName);
        }
        PropertiesConfiguration config;
        try {
            config = readProperties(fileName);
        } catch (ConfigurationException e) {
            throw new IOException("Cannot read " + fileName + ": " + e.getMessage(), e);
        }
        config.setProperty(key, value);
        writeProperties(config, fileName);
    }

    /**
     * Deletes the files under the folder (and its sub-folders) last modified more than ttlDays days ago.
     * A file that cannot be read or deleted fails with UncheckedIOException.
     */
    public static void deleteFilesExceedingTTL(String folder, int ttlDays) {
        Path root = Path.of(folder);
        if (!Files.isDirectory(root)) {
            return;
        }
        FileTime limit = FileTime.from(Instant.now().minus(ttlDays, ChronoUnit.DAYS));
        try (Stream<Path> walk = Files.walk(root)) {
            List<Path> files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
            for (Path file : files) {
                if (Files.getLastModifiedTime(file).compareTo(limit) < 0) {
                    Files.deleteIfExists(file);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
