// Stand-in (working) for xUtils 2 RequestParams: body parameters in order, repeated names kept ("ids[]");
// a File parameter makes the body multipart.
package com.lidroid.xutils.http;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams {

    private final List<Object[]> bodyParams = new ArrayList<>();
    private boolean hasFile;

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[]{name, file});
        hasFile = true;
    }

    /**
     * xUtils 2 builds bodies with Apache HttpClient; this stub returns an OkHttp body instead,
     * form-encoded unless a File was added, and it skips null values.
     */
    public RequestBody toRequestBody() {
        if (!hasFile) {
            FormBody.Builder form = new FormBody.Builder();
            for (Object[] p : bodyParams) {
                if (p[1] != null) {
                    form.add((String) p[0], (String) p[1]);
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Object[] p : bodyParams) {
            if (p[1] instanceof File) {
                File file = (File) p[1];
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart((String) p[0], file.getName(), RequestBody.create(mediaType, file));
            } else if (p[1] != null) {
                multipart.addFormDataPart((String) p[0], (String) p[1]);
            }
        }
        return multipart.build();
    }
}
