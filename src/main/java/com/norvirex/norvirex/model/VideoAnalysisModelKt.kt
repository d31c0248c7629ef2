/*
 * Holds one video record and converts it between four forms: Gson JSON through the annotated
 * fields, SQLite rows through the VideoAnalysis column constants (ContentValues out, Cursor in), a
 * smaller org.json payload, and an Android Parcel. The Parcel constructor and writeToParcel must
 * handle the same 18 values in the same order. Fields without @Expose/@SerializedName are not
 * mapped by a Gson instance that honours only exposed fields. downloadUrl, createdById and
 * uploadProgress are left out of both database paths, so they survive only through Gson or a
 * Parcel.
 */
package com.norvirex.norvirex.model

import android.content.ContentValues
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import app.db.scoring.VideoAnalysis
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

class VideoAnalysisModelKt() : Parcelable {
    @SerializedName("video_id")
    @Expose
    var pkVideoId: Int = 0

    @SerializedName("video_display_name")
    @Expose
    var videoDisplayName: String? = ""

    @SerializedName("video_file_name")
    @Expose
    var videoFileName: String? = ""

    /**
     * Gson reads this from "video_url", but jsonObjData sends it back under "video_path".
     */
    @SerializedName("video_url")
    @Expose
    var videoPath: String? = ""

    @SerializedName("video_length")
    @Expose
    var videoLength: String? = ""

    /**
     * Filled from the "batch_name" key.
     */
    @SerializedName("batch_name")
    @Expose
    var teamName: String? = ""

    /**
     * Non-null and not mapped by Gson; it is set locally and written to both ContentValues and
     * jsonObjData.
     */
    var status: String = ""

    @SerializedName("thumb_url")
    @Expose
    var videoThumbPath: String? = ""

    @SerializedName("video_thumb_file_name")
    @Expose
    var videoThumbFileName: String? = ""
    /**
     * These four Int fields are stored locally and not mapped by Gson; fkBatchId and isUploaded
     * also go out in jsonObjData.
     */
    var fkBatchId: Int = 0
    var fkCreatedBy: Int = 0
    var isUploaded: Int = 0
    var isDeleted: Int = 0

    @SerializedName("download_url")
    @Expose
    var downloadUrl: String? = ""

    /**
     * Defaults to -1 rather than 0, and the Cursor constructor never sets it, so a record loaded
     * from the database keeps -1.
     */
    @SerializedName("created_by")
    @Expose
    var createdById: Int = -1

    /**
     * Filled from the "uploaded_date" key.
     */
    @SerializedName("uploaded_date")
    @Expose
    var createdDate: String? = ""

    var modifiedDate: String = ""
    /**
     * Travels only through a Parcel; it is neither stored in the database nor sent in any JSON.
     */
    var uploadProgress: Int = 0

    /**
     * Each read builds a new ContentValues with 15 columns, including the video id, so an insert
     * writes an explicit key.
     */
    val contentValueVideo: ContentValues
        get() {
            val contentValue = ContentValues()
            contentValue.put(VideoAnalysis.C_VIDEO_ID, pkVideoId)
            contentValue.put(VideoAnalysis.C_VIDEO_DISPLAY_NAME, videoDisplayName)
            contentValue.put(VideoAnalysis.C_VIDEO_FILE_NAME, videoFileName)
            contentValue.put(VideoAnalysis.C_VIDEO_PATH, videoPath)
            contentValue.put(VideoAnalysis.C_VIDEO_LENGTH, videoLength)
            contentValue.put(VideoAnalysis.C_TEAM_NAME, teamName)
            contentValue.put(VideoAnalysis.C_STATUS, status)
            contentValue.put(VideoAnalysis.C_THUMB_PATH, videoThumbPath)
            contentValue.put(VideoAnalysis.C_THUMB_FILE_NAME, videoThumbFileName)
            contentValue.put(VideoAnalysis.C_BATCH_ID, fkBatchId)
            contentValue.put(VideoAnalysis.C_CREATED_BY, fkCreatedBy)
            contentValue.put(VideoAnalysis.C_IS_UPLOADED, isUploaded)
            contentValue.put(VideoAnalysis.C_IS_DELETED, isDeleted)
            contentValue.put(VideoAnalysis.C_CREATED_DATE, createdDate)
            contentValue.put(VideoAnalysis.C_MODIFIEDDATE, modifiedDate)
            return contentValue
        }

    /**
     * Sends only seven fields. Because org.json's put removes the key when the value is null, a
     * null videoFileName means "video_file_name" is left out entirely rather than sent as null.
     */
    val jsonObjData: JSONObject
        @Throws(JSONException::class)
        get() {
            val jsonObject = JSONObject()
            jsonObject.put("video_id", pkVideoId)
            jsonObject.put("video_file_name", videoFileName)
            jsonObject.put("video_thumb_file_name", videoThumbFileName)
            jsonObject.put("video_path", videoPath)
            jsonObject.put("batch_id", fkBatchId)
            jsonObject.put("is_uploaded", isUploaded)
            jsonObject.put("status", status)
            return jsonObject
        }

    /**
     * Reads in exactly the order writeToParcel writes. Moving or adding a field on only one side
     * shifts every later read. status and modifiedDate are non-null properties, so !! asserts that
     * a string was written for them.
     */
    constructor(parcel: Parcel) : this() {
        pkVideoId = parcel.readInt()
        videoDisplayName = parcel.readString()
        videoFileName = parcel.readString()
        videoPath = parcel.readString()
        videoLength = parcel.readString()
        teamName = parcel.readString()
        status = parcel.readString()!!
        videoThumbPath = parcel.readString()
        videoThumbFileName = parcel.readString()
        fkBatchId = parcel.readInt()
        fkCreatedBy = parcel.readInt()
        isUploaded = parcel.readInt()
        isDeleted = parcel.readInt()
        createdById = parcel.readInt()
        uploadProgress = parcel.readInt()
        createdDate = parcel.readString()
        modifiedDate = parcel.readString()!!
        downloadUrl = parcel.readString()
    }

    /**
     * The cursor must already be positioned on a row that has every listed column. downloadUrl,
     * createdById and uploadProgress keep their defaults.
     */
    constructor(cursor: Cursor) : this() {
        pkVideoId = cursor.getInt(cursor.getColumnIndex(VideoAnalysis.C_VIDEO_ID))
        videoDisplayName = cursor.getString(cursor.getColumnIndex(VideoAnalysis.C_VIDEO_DISPLAY_NAME))
        videoFileName = cursor.getString(cursor.getColumnIndex(VideoAnalysis.C_VIDEO_FILE_NAME))
        videoPath = cursor.getString(cursor.getColumnIndex(VideoAnalysis.C_VIDEO_PATH))
        videoLength = cursor.getString(cursor.getColumnIndex(VideoAnalysis.C_VIDEO_LENGTH))
        teamName = cursor.getString(cursor.getColumnIndex(VideoAnalysis.C_TEAM_NAME))
        status = cursor.getString(cursor.getColumnIndex(VideoAnalysis.C_STATUS))
        videoThumbPath = cursor.getString(cursor.getColumnIndex(VideoAnalysis.C_THUMB_PATH))
        videoThumbFileName = cursor.getString(cursor.getColumnIndex(VideoAnalysis.C_THUMB_FILE_NAME))
        fkBatchId = cursor.getInt(cursor.getColumnIndex(VideoAnalysis.C_BATCH_ID))
        fkCreatedBy = cursor.getInt(cursor.getColumnIndex(VideoAnalysis.C_CREATED_BY))
        isUploaded = cursor.getInt(cursor.getColumnIndex(VideoAnalysis.C_IS_UPLOADED))
        isDeleted = cursor.getInt(cursor.getColumnIndex(VideoAnalysis.C_IS_DELETED))
        createdDate = cursor.getString(cursor.getColumnIndex(VideoAnalysis.C_CREATED_DATE))
        modifiedDate = cursor.getString(cursor.getColumnIndex(VideoAnalysis.C_MODIFIEDDATE))
    }

    /**
     * Order here defines the Parcel layout that the Parcel constructor reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pkVideoId)
        parcel.writeString(videoDisplayName)
        parcel.writeString(videoFileName)
        parcel.writeString(videoPath)
        parcel.writeString(videoLength)
        parcel.writeString(teamName)
        parcel.writeString(status)
        parcel.writeString(videoThumbPath)
        parcel.writeString(videoThumbFileName)
        parcel.writeInt(fkBatchId)
        parcel.writeInt(fkCreatedBy)
        parcel.writeInt(isUploaded)
        parcel.writeInt(isDeleted)
        parcel.writeInt(createdById)
        parcel.writeInt(uploadProgress)
        parcel.writeString(createdDate)
        parcel.writeString(modifiedDate)
        parcel.writeString(downloadUrl)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcel uses to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<VideoAnalysisModelKt> {
        override fun createFromParcel(parcel: Parcel): VideoAnalysisModelKt {
            return VideoAnalysisModelKt(parcel)
        }

        override fun newArray(size: Int): Array<VideoAnalysisModelKt?> {
            return arrayOfNulls(size)
        }
    }
}
