package app.analytics;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * Uploads straight to a storage URL the backend handed out (a match video, or a scoring sync
 * that failed, zipped), and the report of a failed sync. Each call takes its full URL.
 */
public interface UploadService {

    @PUT
    Call<ResponseBody> uploadVideo(@Header("Content-Type") String contentType, @Header("Content-Length") long contentLength,
                                   @Url String uploadUrl, @Body RequestBody file);

    @PUT
    Call<ResponseBody> uploadImage(@Header("Content-Type") String contentType, @Header("Content-Length") long contentLength,
                                   @Url String uploadUrl, @Body RequestBody file);

    @GET
    Call<JsonObject> fetchSyncUrl(@Url String url);
}
