/*
 * Streams a file as an OkHttp request body while reporting upload progress as a percentage on the
 * Android main thread. The static factories build the body, set its media type from either the
 * file extension or a given string, and can wrap it in a multipart part named "file". writeTo
 * copies the file to the sink in chunks of up to 2048 bytes and, for each chunk read, posts a
 * ProgressUpdater to the main looper before writing it; that runnable calls the listener only if
 * one is set.
 */
package com.norvirex.norvirex.api.request;

import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {
    public File mFile;
    public UploadCallbacks mListener;
    public MediaType contentType;
    public static final int DEFAULT_BUFFER_SIZE = 2048;

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);
    }

    // multipart form part named "file" carrying this body
    public static MultipartBody.Part createMultipartBodyPart(File file, UploadCallbacks listener){
        return  MultipartBody.Part.createFormData("file", file.getName(), ProgressRequestBody.create(file, listener));
    }

    public static MultipartBody.Part createMultipartBodyPart(File file, String contentType, UploadCallbacks listener){
        return  MultipartBody.Part.createFormData("file", file.getName(), ProgressRequestBody.create(file,contentType, listener));
    }

    /**
     * The extension is taken from the absolute path; when none is found it falls back to jpg, and
     * if MimeTypeMap knows no type for the extension the content type stays null.
     */
    public static ProgressRequestBody create(File file, UploadCallbacks listener){

        ProgressRequestBody body = new ProgressRequestBody(file, listener);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());

        Logger.d("extension " + extension);

        // fall back to jpg when the path has no extension
        if (extension == null || extension.equalsIgnoreCase("")) {
            extension = "jpg";
        }

        String type = null;
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        type = mime.getMimeTypeFromExtension(extension.toLowerCase());

        Logger.d("MIME type " + type);

        body.contentType = type == null ? null : MediaType.parse(type);
        Logger.d("contentType " + body.contentType);

        return body;
    }

    public static ProgressRequestBody create(File file,String contentType, UploadCallbacks listener){
        ProgressRequestBody body = new ProgressRequestBody(file, listener);
        // Uses the given string as the media type directly, skipping the extension lookup.
        body.contentType = MediaType.parse(contentType);

        return body;
    }

    public ProgressRequestBody(File file, UploadCallbacks listener) {
        mFile = file;
        mListener = listener;
    }

    // plain form field named "category"
    public static MultipartBody.Part createMultipartBodyPartString(String category) {
        return MultipartBody.Part.createFormData("category", category);
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Length is read once up front and used as the total for every progress update in this
        // write.
        long fileLength = mFile.length();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        FileInputStream in = new FileInputStream(mFile);
        long uploaded = 0;

        try {
            int read;
            Handler handler = new Handler(Looper.getMainLooper());
            // Example for a 5000-byte file where each read fills the buffer: reads of 2048, 2048
            // and 904 bytes give totals 2048, 4096 and 5000, reported as 40, 81 and 100 percent.
            // An empty file reads -1 at once, so no update is posted and no division by zero
            // happens.
            while ((read = in.read(buffer, 0, DEFAULT_BUFFER_SIZE)) != -1) {
                uploaded += read;
                // update progress on UI thread
                handler.post(new ProgressUpdater(uploaded, fileLength));
                sink.write(buffer, 0, read);
            }
        } finally {
            // The stream is closed even when a read or a sink write throws.
            in.close();
        }
    }

    public class ProgressUpdater implements Runnable {
        public long mUploaded;
        public long mTotal;
        public ProgressUpdater(long uploaded, long total) {
            mUploaded = uploaded;
            mTotal = total;
        }

        @Override
        public void run() {
            // Multiplying by 100 before dividing keeps whole percentages; dividing first would
            // give 0 until the upload finishes.
            if (mListener != null)
                mListener.onProgressUpdate((int)(100 * mUploaded / mTotal));
        }
    }
}
