package com.we.biz.activation.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.util.WebUtils;

public class ImportFileUtil {

    /**
     * 取得上传的文件，没有或为空时返回null
     */
    public static MultipartFile transition(HttpServletRequest request) {
        MultipartHttpServletRequest multipartRequest = WebUtils.getNativeRequest(request,
                MultipartHttpServletRequest.class);
        MultipartFile file = multipartRequest == null ? null : multipartRequest.getFile("file");
        return file == null || file.isEmpty() ? null : file;
    }

    /**
     * 每行一个激活码，跳过空行
     */
    public static ArrayList<String> readFile(MultipartFile file) throws IOException {
        ArrayList<String> codes = new ArrayList<String>();
        for (String line : new String(file.getBytes(), StandardCharsets.UTF_8).split("\\R")) {
            if (!line.isBlank()) {
                codes.add(line.trim());
            }
        }
        return codes;
    }
}
