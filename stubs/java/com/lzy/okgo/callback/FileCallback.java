// Stands in for OkGo's FileCallback (com.lzy.okgo.callback): saves the response body as a file.
package com.lzy.okgo.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /**
     * Writes the body to destFileDir/destFileName, creating the folder.
     */
    @Override
    public File convertSuccess(Response response) throws Exception {
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(response.body().bytes());
        }
        return file;
    }
}
