/*
 * Pulls an uploaded file out of a request and splits its text into activation codes. transition
 * returns null for a request that is not multipart, a missing 'file' part or an empty upload, so
 * callers check for null before calling readFile.
 */
package com.we.biz.activation.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

public class ImportFileUtil {

    public static MultipartFile transition(HttpServletRequest request) {
        MultipartFile file = request instanceof MultipartHttpServletRequest multipartRequest
                ? multipartRequest.getFile("file") : null;
        return file == null || file.isEmpty() ? null : file;
    }

    public static ArrayList<String> readFile(MultipartFile file) throws IOException {
        ArrayList<String> codes = new ArrayList<String>();
        // Decodes the text as UTF-8 and splits it on any line break, drops blank lines and trims
        // the rest, e.g. 'A\n B \n\n' yields [A, B].
        for (String line : new String(file.getBytes(), StandardCharsets.UTF_8).split("\\R")) {
            if (!line.isBlank()) {
                codes.add(line.trim());
            }
        }
        return codes;
    }
}
