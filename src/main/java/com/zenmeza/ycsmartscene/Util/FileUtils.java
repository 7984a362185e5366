/*
 * Text files: writing a file in the app's files dir (for sharing), writing a string to a given
 * file and reading a file back, all in UTF-8.
 */
package com.zenmeza.ycsmartscene.Util;

import com.zenmeza.ycsmartscene.AD.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * Writes content to fileName in the app's files dir and returns the file's absolute path.
     */
    public static String saveAPPFile(String fileName, String content) {
        File file = new File(MyApp.getContext().getFilesDir(), fileName);
        try {
            saveStringToFile(content, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    public static void saveStringToFile(String content, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    /**
     * The whole file as text, or null when it cannot be read.
     */
    public static String readFileToString(File file) {
        try {
            return readStream(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
