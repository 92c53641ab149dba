/*
 * Unpacks a zip archive into a directory, and writes a folder tree into a caller-supplied
 * ZipOutputStream. unzipFile owns its input stream. For writing, the caller opens the output
 * stream, calls zipFolderRecursively, and closes the stream afterwards. zipFolderRecursively walks
 * the tree depth-first and hands each regular file to addFileToZip under a slash-joined entry
 * name. Directories get no entries of their own, so empty folders are not stored.
 */
package at.chaos.hungry_hungry_hippo.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtility {
    public static final String TAG = ZipUtility.class.getSimpleName();

    public static void unzipFile(String filePath, String destination) throws IOException {
        Logger.logInfo("Unzipping: " + filePath + " to " + destination, TAG);
        final File destinationFile = new File(destination);
        if (!destinationFile.exists()) {
            destinationFile.mkdirs();
        }

        // The canonical form resolves "..", "." and symbolic links, so every entry path below is
        // compared against a normalised root.
        final String destinationPath = destinationFile.getCanonicalPath();

        try (ZipInputStream zipInputStream = new ZipInputStream(Files.newInputStream(Paths.get(filePath)))) {
            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                File newFile = new File(destination, entry.getName());
                final String newFilePath = newFile.getCanonicalPath();
                // This rejects any entry that resolves outside the target. With a root of
                // /data/out, "../x" becomes /data/x and throws. The separator suffix stops a
                // sibling such as /data/out2 from passing a plain prefix test. Entries extracted
                // before the rejected one stay on disk.
                if (!newFilePath.equals(destinationPath) && !newFilePath.startsWith(destinationPath + File.separator)) {
                    throw new IOException("Entry is outside of the target directory: " + entry.getName());
                }

                if (entry.isDirectory()) {
                    newFile.mkdirs();
                } else {
                    // Parent folders are created for file entries as well, because an archive may
                    // list a file without a separate entry for its directory.
                    new File(Objects.requireNonNull(newFile.getParent())).mkdirs();
                    try (FileOutputStream fos = new FileOutputStream(newFile)) {
                        byte[] buffer = new byte[1024];
                        int length;
                        // Reads from the stream are limited to the current entry, so the loop ends
                        // at that entry's end and not at the archive's end.
                        while ((length = zipInputStream.read(buffer)) > 0) {
                            fos.write(buffer, 0, length);
                        }
                    }
                }

                zipInputStream.closeEntry();
            }
        }
    }

    /**
     * Entry names grow by "/" plus each file name. With parentFolder "root", a file sub/a.txt
     * inside folder becomes "root/sub/a.txt". With an empty parentFolder, the name starts with
     * "/". When listFiles returns null (not a directory, or unreadable), nothing is added.
     */
    public static void zipFolderRecursively(File folder, String parentFolder, ZipOutputStream zipOutputStream) throws IOException {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                zipFolderRecursively(file, parentFolder + "/" + file.getName(), zipOutputStream);
            } else {
                addFileToZip(file, parentFolder + "/" + file.getName(), zipOutputStream);
            }
        }
    }

    /**
     * This writes one entry and closes it, so several calls can share one open ZipOutputStream.
     * Closing that stream is left to the caller.
     */
    public static void addFileToZip(File file, String entryName, ZipOutputStream zipOutputStream) throws IOException {
        try (FileInputStream fis = new FileInputStream(file)) {
            ZipEntry zipEntry = new ZipEntry(entryName);
            zipOutputStream.putNextEntry(zipEntry);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) >= 0) {
                zipOutputStream.write(buffer, 0, length);
            }

            zipOutputStream.closeEntry();
        }
    }
}
