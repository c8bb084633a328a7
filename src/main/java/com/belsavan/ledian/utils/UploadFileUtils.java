/*
 * Turns an array of files into multipart form parts that share one field name and one media type,
 * keeping each file's own name.
 */
package com.belsavan.ledian.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 文件上传：把文件转成 multipart 的 Part
 */
public class UploadFileUtils {

    /**
     * 每个文件一个 Part，都用 partName 作为表单名，保留文件名
     */
    public static List<MultipartBody.Part> fileList2Parts(String partName, File[] files, MediaType type) {
        // A null array throws NullPointerException here; an empty one gives an empty list.
        List<MultipartBody.Part> parts = new ArrayList<>(files.length);
        for (File file : files) {
            // The File body is read when the request is written, so a missing file fails at upload
            // time, not here.
            RequestBody body = RequestBody.create(type, file);
            parts.add(MultipartBody.Part.createFormData(partName, file.getName(), body));
        }
        return parts;
    }
}
